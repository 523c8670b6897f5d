/*
 * Drives a banner pager with one radio dot per advertisement. The constructor adds a dot per list
 * item to the radio group, checks the first, sets the adapter and registers this object as the
 * page listener. onPageScrolled keeps the dot on the page in view; onPageSelected records the page
 * in position and, when tag is 1, makes that page open NewsInfoUI for the advertisement at
 * position. The list must hold at least one item.
 */
package com.selmelix.utils;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.selmelix.R;
import com.selmelix.adapter.MyPagerAdapter;
import com.selmelix.beans.AdvertisementBean;
import com.selmelix.ui.BaseUI;
import com.selmelix.ui.information.NewsInfoUI;

import java.util.List;

public class ViewPagerUtils implements ViewPager.OnPageChangeListener {
	private ViewPager vp_my_view_pager;
	private RadioGroup rg_my_view_pager;
	private RadioButton[] rb_my_view_pager;
	private int vpIdx = 0;
	/**
	 * Only the value 1 makes a page tap open the news screen.
	 */
	private int tag;
	private BaseUI baseUI;
	public List<AdvertisementBean> list;
	/**
	 * Index of the last selected page, 0 until a selection; click listeners read it when tapped,
	 * not when attached.
	 */
	public int position;

	public ViewPagerUtils(BaseUI uI, List<AdvertisementBean> list, int tag) {
		this.tag = tag;
		this.list = list;
		this.baseUI = uI;
		vp_my_view_pager = (ViewPager) uI
				.findViewById(R.id.vp_my_view_pager);
		rg_my_view_pager = (RadioGroup) uI
				.findViewById(R.id.rg_my_view_pager);
		RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(
				new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
		// Each margin is 10 converted from pixels to dp, so on a density-2 screen it is 5.
		layoutParams.leftMargin = Utils.getUtils().px2dip(uI, 10);
		layoutParams.rightMargin = Utils.getUtils().px2dip(uI, 10);
		layoutParams.bottomMargin = Utils.getUtils().px2dip(uI, 10);
		// 初始化小点
		rb_my_view_pager = new RadioButton[list.size()];
		for (int i = 0; i < rb_my_view_pager.length; i++) {
			rb_my_view_pager[i] = (RadioButton) View.inflate(uI,
					R.layout.my_view_pager_point, null);
			// Each dot gets a distinct id: dot 2 gets 1048578.
			rb_my_view_pager[i].setId(1024 * 1024 + i);
			rg_my_view_pager.addView(rb_my_view_pager[i], layoutParams);
		}
		// Index 0 requires a non-empty list.
		rb_my_view_pager[0].setChecked(true);
		// 初始化图片
		MyPagerAdapter myPagerAdapter = new MyPagerAdapter(uI, list);
		vp_my_view_pager.setAdapter(myPagerAdapter);
		vp_my_view_pager.setOnPageChangeListener(this);
		// This pager reports no scroll at its first layout, so page 0 gets its listener now.
		onPageScrolled(0, 0, 0);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		// arg0 is the first page shown during a scroll, so the checked dot follows it.
		rb_my_view_pager[arg0].setChecked(true);
		// The lookup finds page 0 only when its view is tagged with Integer 0; the listener is
		// attached again on each scroll while page 0 leads.
		if (arg0 == 0) {
			View view = vp_my_view_pager.findViewWithTag(0);
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (tag == 1) {
						Intent intent = new Intent(baseUI, NewsInfoUI.class);
						intent.putExtra("Infoid",
								list.get(position).getInfoid());
						intent.putExtra("type", "2");
						baseUI.startActivity(intent);
					}
				}
			});
		}
	}

	@Override
	public void onPageSelected(int arg0) {
		// The pager holds only the pages near the current one, so page arg0 is found by its tag.
		View view = vp_my_view_pager.findViewWithTag(arg0);
		// Stored before any tap so the listener opens the item of this page.
		position = arg0;
		if (tag == 1) {
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (tag == 1) {
						Intent intent = new Intent(baseUI, NewsInfoUI.class);
						intent.putExtra("Infoid",
								list.get(position).getInfoid());
						intent.putExtra("type", "2");
						baseUI.startActivity(intent);
					}
				}
			});
		}

	}
}
