/*
 * Binds house listings to rent_list_item rows, one row per bean, with an image loaded through a
 * shared BitmapUtils and four text lines built from the bean's fields. setList replaces the data
 * and addList appends to it, and both redraw the list. getView reuses convertView but rebinds
 * every field on each call, so a recycled row never shows an earlier listing's values.
 */
package com.selmelix.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.selmelix.R;
import com.selmelix.beans.HouseListListBean;

import java.util.List;

public class RentListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<HouseListListBean> list;
	private BitmapUtils bitmapUtils;

	/**
	 * One drawable serves as both the loading and the failed placeholder, and RGB_565 stores
	 * decoded bitmaps at two bytes per pixel with no alpha.
	 */
	public RentListAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		bitmapUtils = new BitmapUtils(context);
		bitmapUtils.configDefaultLoadingImage(R.drawable.fail_img_load);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.fail_img_load);
		bitmapUtils
				.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
	}

	public List<HouseListListBean> getList() {
		return list;
	}

	public void setList(List<HouseListListBean> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	/**
	 * Appends to the current list in place, so setList must first have supplied a list that
	 * accepts addAll.
	 */
	public void addList(List<HouseListListBean> list) {
		this.list.addAll(list);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Always null, so row data is reached through getList() instead.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.rent_list_item, null);
		}
		HouseListListBean house = list.get(position);
		ImageView iv_rent_list_item = (ImageView) convertView
				.findViewById(R.id.iv_rent_list_item);// 左侧图片
		bitmapUtils.display(iv_rent_list_item, house.getImg());

		TextView tv_rent_list_item_price = (TextView) convertView
				.findViewById(R.id.tv_rent_list_item_price);// 右侧价格
		// A price unit of exactly "0" gives 元/月 and any other value gives 万元, so price 3000 with
		// unit "0" shows 3000元/月.
		tv_rent_list_item_price.setText((house.getPrice())
				+ ("0".equals(house.getPriceunit()) ? "元/月" : "万元"));

		TextView tv_rent_list_item_title = (TextView) convertView
				.findViewById(R.id.tv_rent_list_item_title);// 标题
		tv_rent_list_item_title.setText(house.getTitle());


		// Room counts of "0" are left out, so 2 室, 1 厅, 0 卫, area 80, floor 5 of 18 gives "2室1厅
		// 80平米  5层/18层".
		String introduction = "";
		if (!"0".equals(house.getRoomshi())) {
			introduction += house.getRoomshi() + "室";
		}
		if (!"0".equals(house.getRoomting())) {
			introduction += house.getRoomting() + "厅";
		}
		if (!"0".equals(house.getRoomwei())) {
			introduction += house.getRoomwei() + "卫";
		}
		introduction += "  " + house.getMianji() + "平米  ";
		introduction += house.getFloor() + "层/";
		introduction += house.getFloorcount() + "层";

		TextView tv_rent_list_item_introduction = (TextView) convertView
				.findViewById(R.id.tv_rent_list_item_introduction);// 介绍
		tv_rent_list_item_introduction.setText(introduction);

		TextView tv_rent_list_item_address = (TextView) convertView
				.findViewById(R.id.tv_rent_list_item_address);// 地址
		tv_rent_list_item_address.setText("地址：" + house.getAddress());

		return convertView;
	}
}
