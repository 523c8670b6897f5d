/*
 * Binds InformationBean items to rows of information_item, reusing rows the list recycles. Each
 * getView looks up the icon and label views again and sets both. For each bean it chooses between
 * a bundled drawable and an image loaded by BitmapUtils.
 */
package com.selmelix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.selmelix.R;
import com.selmelix.beans.InformationBean;

import java.util.List;

/**
 * Menu rows: an icon and the node name. The icon is the drawable id in img, or else the nodeimg
 * image.
 */
public class InformationAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private BitmapUtils bitmapUtils;
	private List<InformationBean> list;

	public InformationAdapter(Context context, List<InformationBean> list) {
		inflater = LayoutInflater.from(context);
		bitmapUtils = new BitmapUtils(context);
		// Shown when loading a nodeimg URL fails.
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.news_ico);
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, but getItem and getView still expect it to be set.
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
			// Inflated without a parent, so the root's layout params from the XML are not applied.
			convertView = inflater.inflate(R.layout.information_item, null);
		}
		InformationBean informationBean = list.get(position);
		ImageView iv_information_item = (ImageView) convertView.findViewById(R.id.iv_information_item);
		// 0 is never a valid resource id, so it marks beans with no bundled icon. For example, img
		// 0 with a nodeimg URL takes the else branch and loads that URL.
		if (informationBean.getImg() != 0) {
			iv_information_item.setImageResource(informationBean.getImg());
		} else {
			bitmapUtils.display(iv_information_item, informationBean.getNodeimg());
		}
		TextView tv_information_item = (TextView) convertView.findViewById(R.id.tv_information_item);
		tv_information_item.setText(informationBean.getNode_name());
		return convertView;
	}
}
