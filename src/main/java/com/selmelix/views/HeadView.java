/*
 * Wraps an inflated header layout, looking up its title text and left and right buttons once at
 * construction so callers can set text or click handlers through the getters.
 */
package com.selmelix.views;

import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.selmelix.R;

public class HeadView {
	private ViewGroup mViewGroup;
	private TextView tv_title;
	private Button btn_left;
	private Button btn_right;
	
	/**
	 * findViewById returns null for an id absent from vg, so that getter would then return null.
	 */
	public HeadView(ViewGroup vg) {
		this.mViewGroup = vg;
		tv_title = (TextView)mViewGroup.findViewById(R.id.head_view_title);
		btn_left = (Button)mViewGroup.findViewById(R.id.head_view_left);
		btn_right = (Button)mViewGroup.findViewById(R.id.head_view_right);
	}
	
	public TextView getTitleView() {
		return tv_title;
	}
	
	public Button getBtnLeft() {
		return btn_left;
	}
	
	public Button getBtnRight() {
		return btn_right;
	}
}
