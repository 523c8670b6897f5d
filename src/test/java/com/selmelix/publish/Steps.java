/*
 * Steps a user takes on the publishing forms, plus a media store that the photo picker reads. pick
 * and districtList both find their popup as the latest window the application showed, so they must
 * be called just after the tap that opens it. deviceImages registers MediaProvider under the
 * MediaStore authority and fills it with real PNG files. openPicker and pickPhotos then drive
 * SelectPhotosActivity from a form's add slot and feed its result back to the form.
 */
package com.selmelix.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selmelix.R;
import com.selmelix.ui.rent.SelectPhotosActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** Steps a user takes on the publishing forms, and the device's image store. */
final class Steps {

	private Steps() {
	}

	static PopupWindow popup() {
		// This is the most recent popup window, whichever view opened it.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Opens a PopPull picker by its row and taps the option with this text. */
	static void pick(Activity form, int row, String option) {
		form.findViewById(row).performClick();
		// Each child of the popup's content is one option.
		ViewGroup options = (ViewGroup) popup().getContentView();
		for (int i = 0; i < options.getChildCount(); i++) {
			TextView tv = (TextView) options.getChildAt(i);
			// Hidden options are skipped; for example, pick(form, row, "2") taps the visible child
			// whose text is exactly "2".
			if (tv.getVisibility() == View.VISIBLE && option.equals(tv.getText().toString())) {
				tv.performClick();
				idle();
				return;
			}
		}
		// Fails the test rather than returning quietly when no visible option matches.
		fail("no option " + option);
	}

	/** The list of the district popup (PopDialog) once it shows, else null. */
	static ListView districtList() {
		PopupWindow popup = popup();
		// Returns null until the popup is showing, so the call can sit inside waitUntil.
		return popup != null && popup.isShowing()
				? (ListView) popup.getContentView().findViewById(R.id.lv_pop_dialog2) : null;
	}

	static void tapRow(AdapterView<?> list, int position) {
		// Unlike MemberBase.tapRow, the id passed here comes from the adapter, not from the
		// position.
		list.performItemClick(list.getAdapter().getView(position, null, (ViewGroup) list), position,
				list.getAdapter().getItemId(position));
		idle();
	}

	/** Row views of a list, as its adapter builds them. */
	static View row(AdapterView<?> list, int position) {
		// Each call builds a new view rather than returning the one on screen; clicks still reach
		// the listeners the adapter attached.
		return list.getAdapter().getView(position, null, (ViewGroup) list);
	}

	/** The text of a view in the first row of a list. */
	static String rowText(AdapterView<?> list, int id) {
		return ((TextView) row(list, 0).findViewById(id)).getText().toString();
	}

	/** The device's media store: rows inserted through the ContentResolver, read back by query. */
	public static class MediaProvider extends ContentProvider {
		/**
		 * Rows are kept in insertion order, and none is ever removed.
		 */
		private final List<ContentValues> rows = new ArrayList<ContentValues>();

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			rows.add(values);
			// The id is the row count after the add, so the first image gets id 1 and the ninth
			// gets id 9.
			return ContentUris.withAppendedId(uri, rows.size());
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Selection, arguments and sort order are ignored, so every row comes back. A column
			// missing from a row reads as null, and a null projection fails at its length.
			MatrixCursor cursor = new MatrixCursor(projection);
			for (ContentValues v : rows) {
				Object[] row = new Object[projection.length];
				for (int i = 0; i < projection.length; i++) {
					row[i] = v.get(projection[i]);
				}
				cursor.addRow(row);
			}
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return "image/png";
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** Writes count small PNG files into Pictures and adds them to the media store; their paths. */
	static List<String> deviceImages(int count) {
		// Registering under MediaStore.AUTHORITY routes the app's image queries to MediaProvider.
		Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
		File dir = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES);
		dir.mkdirs();
		List<String> paths = new ArrayList<String>();
		for (int i = 0; i < count; i++) {
			File file = new File(dir, "photo" + i + ".png");
			Bitmap bitmap = Bitmap.createBitmap(24, 16, Bitmap.Config.ARGB_8888);
			// Each index adds its own step of 0x101010 to the fill color, so the files differ from
			// one another.
			bitmap.eraseColor(0xff103050 + i * 0x101010);
			try (FileOutputStream out = new FileOutputStream(file)) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			} catch (IOException e) {
				// A write failure becomes unchecked, so callers need no throws clause.
				throw new IllegalStateException(e);
			}
			ContentValues values = new ContentValues();
			// DATA holds the file path, which is what the picker hands back.
			values.put(MediaStore.Images.Media.DATA, file.getPath());
			values.put(MediaStore.Images.Media.TITLE, file.getName());
			values.put(MediaStore.Images.Media.DISPLAY_NAME, file.getName());
			RuntimeEnvironment.getApplication().getContentResolver()
					.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			paths.add(file.getPath());
		}
		return paths;
	}

	/** Taps the form's add-photo slot (the last cell of its grid) and returns the picker it starts. */
	static Intent openPicker(Activity form) {
		AdapterView<?> grid = (AdapterView<?>) form.findViewById(R.id.mgv_rent_out);
		// The last cell is the add slot, marked by an empty-string item.
		int last = grid.getAdapter().getCount() - 1;
		assertEquals("", grid.getAdapter().getItem(last));
		row(grid, last).findViewById(R.id.iv_rent_out_img_item).performClick();
		// Returns the intent the tap started, so the caller can build the picker from it.
		return shadowOf(form).getNextStartedActivity();
	}

	/** Picks these device images (by grid position) in the picker and hands its result to the form. */
	static SelectPhotosActivity pickPhotos(Activity form, int... positions) {
		Intent request = openPicker(form);
		SelectPhotosActivity picker = Robolectric.buildActivity(SelectPhotosActivity.class, request).setup().get();
		AdapterView<?> grid = (AdapterView<?>) picker.findViewById(R.id.photo_selecter_gv);
		for (int position : positions) {
			// Boxes are ticked in the order the positions are given.
			row(grid, position).findViewById(R.id.photo_selecter_item_cb).performClick();
		}
		picker.findViewById(R.id.head_view_right).performClick();
		// The picker's code and intent are delivered to the form by hand, then idled so the form
		// applies them.
		shadowOf(form).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		idle();
		return picker;
	}
}
