/*
 * Lists bid history entries as single text rows made of the bidder's name, 出价：, ¥ and the price,
 * and gives odd rows the green color resource. Data comes either through the two-argument
 * constructor or through updata, which replaces the list and redraws. The one-argument constructor
 * starts with no list, so getCount is 0 until updata is called.
 */
package com.selmelix.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selmelix.R;
import com.selmelix.beans.GetHouseInfoBidhistoryBean;

import java.util.List;

public class RoomInfoBidAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<GetHouseInfoBidhistoryBean> list;
	/**
	 * Kept so getView can read the green color from resources.
	 */
	private Context context;

	public RoomInfoBidAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	public RoomInfoBidAdapter(Context context,
			List<GetHouseInfoBidhistoryBean> list) {
		inflater = LayoutInflater.from(context);
		this.context = context;
		this.list = list;
	}

	public void updata(List<GetHouseInfoBidhistoryBean> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Always null, so AdapterView.getItemAtPosition returns null for every row.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.rent_room_info_bid_item,
					null);
		}

		// Row 0 and other even rows get no background, since a recycled row may carry one. Odd rows
		// get the green background.
		if (position == 0) {
			TextView tv1 = (TextView) convertView
					.findViewById(R.id.tv_rent_room_info_bid_item1);
			tv1.setText(list.get(position).getUname() + "出价：" + "¥"
					+ list.get(position).getPrice());
			tv1.setBackgroundColor(Color.TRANSPARENT);
		} else if (position % 2 == 0) {
			// Reached for positions 2, 4, 6 and so on, while position 3 falls to the green branch
			// below.
			TextView tv1 = (TextView) convertView
					.findViewById(R.id.tv_rent_room_info_bid_item1);
			tv1.setText(list.get(position).getUname() + "出价：" + "¥"
					+ list.get(position).getPrice());
			tv1.setBackgroundColor(Color.TRANSPARENT);
		} else {
			TextView tv1 = (TextView) convertView
					.findViewById(R.id.tv_rent_room_info_bid_item1);
			tv1.setText(list.get(position).getUname() + "出价：" + "¥"
					+ list.get(position).getPrice());
			// The color resource is resolved at bind time, and odd positions 1, 3, 5 land here.
			tv1.setBackgroundColor(context.getResources().getColor(
					R.color.green));
		}
		return convertView;
	}
}
