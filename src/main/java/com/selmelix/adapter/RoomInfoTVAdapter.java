/*
 * Shows an array of strings as a numbered list, one rent_room_info_tv_item row per element.
 * setStrArr swaps the array and redraws, and a null array gives an empty list.
 */
package com.selmelix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selmelix.R;

public class RoomInfoTVAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private String[] strArr;

	public RoomInfoTVAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	public void setStrArr(String[] strArr) {
		this.strArr = strArr;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return strArr != null ? strArr.length : 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.rent_room_info_tv_item,
					null);
		}

		TextView tv_rent_room_info_tv_item = (TextView) convertView
				.findViewById(R.id.tv_rent_room_info_tv_item);
		// Java evaluates this left to right, so position + 1 is added as an int before the text is
		// joined, and position 0 shows "1. " followed by the first string.
		tv_rent_room_info_tv_item.setText(position + 1 + ". " + strArr[position]);

		return convertView;
	}
}
