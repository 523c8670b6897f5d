/*
 * Shows sale records, each with an image, a title, a tenant label with the name partly masked, and
 * a time. setList replaces the list and addList appends to it, and both redraw. getItem returns
 * the bean at the position, and every field is rebound on each getView call so recycled rows show
 * the current record.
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
import com.selmelix.beans.SalesrecordBean;

import java.util.List;

public class SalesrecordAdapter extends BaseAdapter {

	private List<SalesrecordBean> list;
	private LayoutInflater inflater;
	private BitmapUtils bitmapUtils;

	/**
	 * A head-style drawable serves as both the loading and the failed placeholder, and RGB_565
	 * stores no alpha at two bytes per pixel.
	 */
	public SalesrecordAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		bitmapUtils = new BitmapUtils(context);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.fail_img_head);
		bitmapUtils.configDefaultLoadingImage(R.drawable.fail_img_head);
		bitmapUtils
				.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
	}

	public void setList(List<SalesrecordBean> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	/**
	 * Appends into the list passed to setList, so that list must exist and accept addAll.
	 */
	public void addList(List<SalesrecordBean> list) {
		this.list.addAll(list);
		notifyDataSetChanged();
	}

	public List<SalesrecordBean> getList() {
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
			convertView = inflater.inflate(R.layout.vip_collect_item, null);
		}
		SalesrecordBean salesrecordBean = list.get(position);
		ImageView iv_vip_collect_item = (ImageView) convertView
				.findViewById(R.id.iv_vip_collect_item);
		// getImglist() is passed as the image URI, and the placeholder set in the constructor
		// shows while it loads or if loading fails.
		bitmapUtils.display(iv_vip_collect_item, salesrecordBean.getImglist());

		TextView tv_vip_collect_item_title = (TextView) convertView
				.findViewById(R.id.tv_vip_collect_item_title);
		tv_vip_collect_item_title.setText(salesrecordBean.getTitle());

		TextView tv_vip_collect_item_type = (TextView) convertView
				.findViewById(R.id.tv_vip_collect_item_type);
        // 较长的名字只显示前三位和后四位
        if (salesrecordBean.getUname().trim().length()<=3) {
            // Names of three characters or fewer after trimming are shown whole.
            tv_vip_collect_item_type.setText("房客:"+salesrecordBean.getUname());
        }else{
            // The masked branch works on the untrimmed name, so surrounding spaces count, and
            // "abcde" gives head "abc" and a tail starting at index max(1, 4) = 4, showing
            // "abc****e".
            String name=salesrecordBean.getUname();
            String nameHead=name.substring(0, 3);
            // For an 11-character name this shows 3 + 4 characters around "****", so 4 of the 11
            // stay hidden. The tail never starts before index 4, so the fourth character of a
            // shorter name stays hidden too.
            String nameTail=name.substring(Math.max(name.length()-4, 4), name.length());
            tv_vip_collect_item_type.setText("房客:"+nameHead+"****"+nameTail);
        }

		TextView tv_vip_collect_item_time = (TextView) convertView
				.findViewById(R.id.tv_vip_collect_item_time);
		tv_vip_collect_item_time.setText(salesrecordBean.getAddtime());

		return convertView;
	}

}
