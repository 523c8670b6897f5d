/*
 * Builds every banner page up front in the constructor and starts each image load there. Whenever
 * the pager instantiates a page, it gets back the same ImageView.
 */
package com.selmelix.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lidroid.xutils.BitmapUtils;
import com.selmelix.R;
import com.selmelix.beans.AdvertisementBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner pages: one ImageView per advertisement, showing its images. The pages are built once and
 * page i carries the tag i, by which ViewPagerUtils finds it among the pager's children.
 */
public class MyPagerAdapter extends PagerAdapter {
	private List<View> listView = new ArrayList<View>();

	public MyPagerAdapter(Context context, List<AdvertisementBean> list) {
		BitmapUtils bitmapUtils = new BitmapUtils(context);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.fail_img_load);
		for (AdvertisementBean advertisementBean : list) {
			ImageView image = new ImageView(context);
			image.setScaleType(ImageView.ScaleType.FIT_XY);
			// The list size before the add is the index this view will take, so the first image
			// gets tag 0 and the second gets tag 1.
			image.setTag(listView.size());
			bitmapUtils.display(image, advertisementBean.getImages());
			listView.add(image);
		}
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The pre-built view must have been removed by destroyItem before it is added again, since
		// a view can have only one parent.
		container.addView(listView.get(position));
		return listView.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removing by position matches the object argument, because instantiateItem returned
		// listView.get(position).
		container.removeView(listView.get(position));
	}

	@Override
	public int getCount() {
		return listView.size();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}
}
