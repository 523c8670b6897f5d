/*
 * Checks the photo hand-off between RentOutUI and SelectPhotosActivity. Nine images are put in the
 * device media store. The form's add slot starts the picker with the number of photos it still
 * accepts, boxes are ticked, and the head's right button finishes the picker. Its result is then
 * handed to the form through receiveResult. The second round shows that the limit shrinks to what
 * is left, and that new paths are appended after the kept ones.
 */
package com.selmelix.publish;

import static com.selmelix.publish.Steps.deviceImages;
import static com.selmelix.publish.Steps.openPicker;
import static com.selmelix.publish.Steps.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.AdapterView;
import android.widget.CheckBox;

import com.selmelix.AppTest;
import com.selmelix.R;
import com.selmelix.ui.rent.RentOutUI;
import com.selmelix.ui.rent.SelectPhotosActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/** J15: SelectPhotosActivity lists the device images, ticks up to the max and returns the ticked paths. */
public class PickPhotosTest extends AppTest {

	private static SelectPhotosActivity open(Intent request) {
		// setup() takes the activity through create, start and resume, so the grid and its adapter
		// exist.
		return Robolectric.buildActivity(SelectPhotosActivity.class, request).setup().get();
	}

	private static CheckBox box(SelectPhotosActivity picker, int position) {
		// The box belongs to a row view built fresh by the adapter; a click on it goes through the
		// listener the adapter attached.
		AdapterView<?> grid = (AdapterView<?>) picker.findViewById(R.id.photo_selecter_gv);
		return (CheckBox) row(grid, position).findViewById(R.id.photo_selecter_item_cb);
	}

	private static List<String> returned(RentOutUI form, Intent request, SelectPhotosActivity picker) {
		// The head's right button confirms the choice; the picker must then be finishing and must
		// carry its result.
		picker.findViewById(R.id.head_view_right).performClick();
		assertTrue(picker.isFinishing());
		Intent result = shadowOf(picker).getResultIntent();
		shadowOf(form).receiveResult(request, shadowOf(picker).getResultCode(), result);
		// Idling lets the form rebuild its grid from the result before the test reads it.
		Steps.idle();
		return result.getStringArrayListExtra(SelectPhotosActivity.KEY_PHOTOS);
	}

	@Test
	public void pickerListsDeviceImagesCapsTheTicksAndReturnsThemToTheFormGrid() {
		app().setLoginId(DEMO_ID);
		List<String> images = deviceImages(9);
		RentOutUI form = launch(RentOutUI.class, "house_typeid", "1");
		AdapterView<?> formGrid = (AdapterView<?>) form.findViewById(R.id.mgv_rent_out);

		Intent request = openPicker(form);
		// The form accepts nine photos and holds none yet, so all nine are offered.
		assertEquals(9, request.getIntExtra(SelectPhotosActivity.KEY_MAX_PHOTOS, 0));
		SelectPhotosActivity picker = open(request);
		assertEquals("相册", text(picker, R.id.head_view_title));
		assertEquals(9, ((AdapterView<?>) picker.findViewById(R.id.photo_selecter_gv)).getCount());
		for (int i = 0; i < 7; i++) {
			box(picker, i).performClick();
		}
		AdapterView<?> grid = (AdapterView<?>) picker.findViewById(R.id.photo_selecter_gv);
		// With seven boxes ticked, this eighth tick goes through the image view rather than the
		// box.
		row(grid, 7).findViewById(R.id.photo_selecter_item_iv).performClick(); // a tap on the image ticks it too
		assertEquals(images.subList(0, 8), returned(form, request, picker)); // in the order they were ticked
		// Eight photos plus the add slot make nine cells.
		assertEquals(9, formGrid.getCount()); // eight photos and the add slot
		List<String> kept = new ArrayList<String>();
		for (int i = 0; i < 8; i++) {
			kept.add((String) formGrid.getAdapter().getItem(i));
		}

		// the add slot now allows one more
		request = openPicker(form);
		// The limit is nine, eight are held, so 9 - 8 = 1 is left.
		assertEquals(1, request.getIntExtra(SelectPhotosActivity.KEY_MAX_PHOTOS, 0));
		picker = open(request);
		box(picker, 8).performClick();
		CheckBox second = box(picker, 0);
		// Image 8 already used the single slot, so this tick is refused: the box stays clear and a
		// toast names the limit of one.
		second.performClick();
		assertFalse(second.isChecked());
		assertEquals("最多选择1张图片", ShadowToast.getTextOfLatestToast());
		assertEquals(List.of(images.get(8)), returned(form, request, picker));
		// The form now holds nine photos and shows its own limit toast.
		assertEquals("最多可以添加9张图片", ShadowToast.getTextOfLatestToast());
		List<String> shown = new ArrayList<String>();
		for (int i = 0; i < formGrid.getCount(); i++) {
			shown.add((String) formGrid.getAdapter().getItem(i));
		}
		// Nine distinct paths and no empty add-slot marker mean the add slot is gone once the form
		// is full.
		assertEquals(9, new HashSet<String>(shown).size());
		assertEquals(kept, shown.subList(0, 8)); // the kept photos stay first, in their order
		assertFalse(shown.contains(""));
		assertTrue(new File(shown.get(0)).length() > 0); // the form keeps its own compressed copies
	}
}
