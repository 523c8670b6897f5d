/*
 * Shows the publish form's photo list. The caller owns the list and replaces it through setList.
 * Tapping the add slot starts SelectPhotosActivity for a result, and that result goes to the
 * hosting activity, not to this adapter.
 */
package com.selmelix.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lidroid.xutils.BitmapUtils;
import com.selmelix.R;
import com.selmelix.ui.rent.SelectPhotosActivity;

import java.util.List;

/**
 * Photo slots of the publish form: a path shows its image, and the "" slot opens the photo picker
 * for the photos still allowed (9 in all).
 */
public class OutImgAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private BitmapUtils bitmapUtils;
	private List<String> list;

	public OutImgAdapter(Context context) {
		// Must be an Activity, because the add slot casts it to start the picker for a result.
		this.context = context;
		inflater = LayoutInflater.from(context);
		bitmapUtils = new BitmapUtils(context);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.fail_img_load);
	}

	public void setList(List<String> list) {
		this.list = list;
		// Redraws the grid so a new or edited list shows at once.
		notifyDataSetChanged();
	}

	/**
	 * Returns the held list itself, so changes made through it appear only after
	 * notifyDataSetChanged.
	 */
	public List<String> getList() {
		return list;
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.rent_out_img_item, null);
		}
		ImageView iv_rent_out_img_item = (ImageView) convertView.findViewById(R.id.iv_rent_out_img_item);
		String path = list.get(position);
		if ("".equals(path)) {
			iv_rent_out_img_item.setImageResource(R.drawable.out_img_add);
			iv_rent_out_img_item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The limit counts every entry except the add slot. Three photos plus the slot
					// give getCount 4, so 9 - 3 = 6 more may be picked.
					Intent intent = new Intent(context, SelectPhotosActivity.class);
					// The empty add slot is not a photo.
					intent.putExtra(SelectPhotosActivity.KEY_MAX_PHOTOS, 9 - (getCount() - 1));
					((Activity) context).startActivityForResult(intent, SelectPhotosActivity.REQUEST_PHOTOS);
				}
			});
		} else {
			// Clears any picker listener left on a recycled add-slot row, so tapping a photo does
			// nothing.
			iv_rent_out_img_item.setOnClickListener(null);
			bitmapUtils.display(iv_rent_out_img_item, path);
		}
		return convertView;
	}
}
