/*
 * Lists the path of every image in the device's external media store in a grid of tickable cells,
 * lets the user tick up to a limit the caller passes in, and hands the ticked paths back to the
 * caller. onCreate runs init (reads the limit, finds views, sets up the image loader), then
 * headView (wires the back and confirm buttons), then gridView (queries the media store and
 * attaches the adapter). The adapter's checkbox listeners and the confirm button share
 * map_selected: listeners add and remove paths, and confirm reads them out.
 */
package com.selmelix.ui.rent;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.selmelix.R;
import com.selmelix.views.HeadView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class SelectPhotosActivity extends Activity {
	
	public static final String ACTION_GET_PHOTO="com.rhzi.intent.PHOTO_SELECTER";
	public static final String KEY_PHOTOS = "KEY_PHOTOS";
	/**
	 * Passed as the result code to setResult rather than RESULT_OK, so callers must test for this
	 * value in onActivityResult.
	 */
	public static final int REQUEST_PHOTOS = 10011;
	public static final String KEY_MAX_PHOTOS = "KEY_MAX_PHOTOS";
	
	private HeadView hv;
	private GridView gv;
	
	private BitmapUtils bitmapUtils;
	private photosAdapter adapter;
	private int max = 9;
	
	private ArrayList<String> list = new ArrayList<String>();
	/**
	 * A LinkedHashMap keeps insertion order, so keySet yields paths in tick order; only the keys
	 * matter, and every value stored is an empty string.
	 */
	private HashMap<String, String> map_selected = new LinkedHashMap<String, String>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tukugridview);
		
		init();
		headView();
		gridView();
	}
	private void init() {
		// A missing extra gives 9; with zero or a negative limit, size()<max is never true, so
		// every tick is refused.
		max = this.getIntent().getIntExtra(KEY_MAX_PHOTOS, 9);
		hv = new HeadView((ViewGroup) findViewById(R.id.photo_selecter_hv));
		gv = (GridView) findViewById(R.id.photo_selecter_gv);
		
		bitmapUtils = new BitmapUtils(getApplicationContext());
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.ic_launcher);
		
	}

	
	private void headView() {
		hv.getTitleView().setText("相册");
		hv.getBtnLeft().setBackgroundResource(R.drawable.back);
		hv.getBtnLeft().setTextSize(0f);
		hv.getBtnLeft().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		hv.getBtnRight().setVisibility(View.VISIBLE);
		hv.getBtnRight().setText("确定");
		hv.getBtnRight().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With nothing ticked, setResult is never called, so the caller receives the
				// default RESULT_CANCELED with no data.
				if(map_selected.size()>0){
					Intent data=new Intent(ACTION_GET_PHOTO);
					ArrayList<String> list=new ArrayList<String>();
					// Paths come out in the order they were ticked.
					for(String path:map_selected.keySet()){
						list.add(path);
					}
					data.putStringArrayListExtra(KEY_PHOTOS, list);
					
					SelectPhotosActivity.this.setResult(REQUEST_PHOTOS,data);
				}
				SelectPhotosActivity.this.finish();
			}
		});
	}
	
	private void gridView() {
		// list must be filled before setAdapter, because getCount and getView read it directly.
		list = getPhotos();
		adapter = new photosAdapter();
		gv.setAdapter(adapter);
	}
	private ArrayList<String> getPhotos(){
		String[] proj = { MediaStore.Images.Media.DATA,  
                MediaStore.Images.Media._ID, MediaStore.Images.Media.TITLE,  
                MediaStore.Images.Media.DISPLAY_NAME };  
		
		// No selection or sort order is given, so the grid shows every image in the provider's
		// default order.
		Cursor thumbCursor=getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, proj, null, null, null);
		int photoIndex=thumbCursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		
		ArrayList<String> photo_list=new ArrayList<String>();
		while(thumbCursor.moveToNext()){
			String photo_path=thumbCursor.getString(photoIndex);
			photo_list.add(photo_path);
		}
		thumbCursor.close();
		
		return photo_list;
	}
	
	class photosAdapter extends BaseAdapter{
		@Override
		public int getCount() {
			return list.size();
		}
		@Override
		public Object getItem(int position) {
			return list.get(position);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}

		

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Cells are recycled, so the steps below reset the image, check state and listeners
			// left over from another position.
			if(convertView==null){
				convertView=LayoutInflater.from(SelectPhotosActivity.this).inflate(R.layout.photo_selecter_item,
						null);
			}
			final CheckBox cb=(CheckBox) convertView.findViewById(R.id.photo_selecter_item_cb);
			final ImageView iv=(ImageView) convertView.findViewById(R.id.photo_selecter_item_iv);
			
			// Shows the placeholder at once so a recycled cell does not keep the previous photo
			// while the asynchronous load runs.
			iv.setImageResource(R.drawable.ic_launcher);
			bitmapUtils.display(iv, "file:///"+list.get(position));
			
			// Detaching first stops the setChecked calls below from firing the previous position's
			// listener and adding or removing the wrong path.
			cb.setOnCheckedChangeListener(null);
			if(map_selected.get(list.get(position))!=null){
				cb.setChecked(true);
			}else{
				cb.setChecked(false);
			}
			cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					if(isChecked){
						// Example with max 9: nine paths are already stored, so a tenth tick finds
						// size 9, which is not below 9, and the box is reverted with a toast.
						if(map_selected.size()<max){
							map_selected.put(list.get(position), "");
						}else{
							// The listener is removed while unchecking so the revert does not
							// re-enter this callback through the uncheck branch.
							cb.setOnCheckedChangeListener(null);
							cb.setChecked(false);
							cb.setOnCheckedChangeListener(this);
							Toast.makeText(getApplicationContext(), "最多选择"+max+"张图片", Toast.LENGTH_LONG).show();
						}
					}else{
						map_selected.remove(list.get(position));
					}
					
				}
			});
			
			iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Toggling the checkbox fires the same listener, so tapping the image obeys
					// the same limit.
					cb.setChecked(cb.isChecked()?false:true);
				}
			});
			return convertView;
		}
		
	}
		
}
