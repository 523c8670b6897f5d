/*
 * Makes a fresh ImageView each time the pager instantiates a page and removes it when the page is
 * destroyed. Only the pages the pager keeps alive hold views.
 */
package com.selmelix.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lidroid.xutils.BitmapUtils;
import com.selmelix.R;
import com.selmelix.beans.imgBean;

import java.util.List;

/**
 * Pages of a house's images, one ImageView each.
 */
public class RoomInfoViewPager extends PagerAdapter {
	private Context context;
	private List<imgBean> list;
	private BitmapUtils bitmapUtils;

	public RoomInfoViewPager(Context context, List<imgBean> list) {
		this.context = context;
		this.list = list;
		bitmapUtils = new BitmapUtils(context);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.fail_img_load);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView image = new ImageView(context);
		image.setScaleType(ImageView.ScaleType.FIT_XY);
		// Starts the image load for this page; a failed load shows fail_img_load.
		bitmapUtils.display(image, list.get(position).getImg());
		container.addView(image);
		return image;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removes the view returned by instantiateItem, since the adapter keeps no reference to
		// it.
		container.removeView((View) object);
	}

	@Override
	public int getCount() {
		// The list must not be null; an empty list gives no pages.
		return list.size();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}
}
