/*
 * Binds price log entries to vip_list_item rows, each with an image, a title and two monthly
 * amounts: the bean's price in the owner field and its uprice in the me field. setList replaces
 * the data and addList appends to it, each followed by a redraw. getView rebinds all four views
 * every time so recycled rows stay current.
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
import com.selmelix.beans.PriceLogBean;

import java.util.List;

public class VIPListAdapter extends BaseAdapter {

	private List<PriceLogBean> list;
	private LayoutInflater inflater;
	private BitmapUtils bitmapUtils;

	/**
	 * ico_collect stands in while an image loads and when loading fails, and RGB_565 keeps decoded
	 * bitmaps at two bytes per pixel.
	 */
	public VIPListAdapter(Context context) {

		inflater = LayoutInflater.from(context);
		bitmapUtils = new BitmapUtils(context);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.ico_collect);
		bitmapUtils.configDefaultLoadingImage(R.drawable.ico_collect);
		bitmapUtils
				.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
	}

	public void setList(List<PriceLogBean> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	/**
	 * Requires setList to have supplied a list that accepts addAll.
	 */
	public void addList(List<PriceLogBean> list) {
		this.list.addAll(list);
		notifyDataSetChanged();
	}

	public List<PriceLogBean> getList() {
		return list;
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Always null, so row data is reached through getList().
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.vip_list_item, null);
		}
		PriceLogBean priceLogBean = list.get(position);
		ImageView iv_vip_list_item = (ImageView) convertView
				.findViewById(R.id.iv_vip_list_item);
		bitmapUtils.display(iv_vip_list_item, priceLogBean.getImg());

		TextView tv_vip_list_item_title = (TextView) convertView
				.findViewById(R.id.tv_vip_list_item_title);
		tv_vip_list_item_title.setText(priceLogBean.getTitle());

		TextView tv_vip_list_item_owner = (TextView) convertView
				.findViewById(R.id.tv_vip_list_item_owner);
		// A price of 1500 shows "￥1500元/月", and uprice below uses the same format.
		tv_vip_list_item_owner.setText("￥"
				+ priceLogBean.getPrice() + "元/月");

		TextView tv_vip_list_item_me = (TextView) convertView
				.findViewById(R.id.tv_vip_list_item_me);
		tv_vip_list_item_me.setText("￥"
				+ priceLogBean.getUprice() + "元/月");

		return convertView;
	}
}
