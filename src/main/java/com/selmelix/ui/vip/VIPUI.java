/*
 * Shows the member center screen: a fixed menu of six entries in a list view and a login/logout
 * label with an icon. The application's login id is the shared login state; onResume and the
 * label's click handler both set the label text and icon from it. The click handler then reads the
 * label text to choose between clearing the id and opening the login screen. Menu taps are refused
 * while the id is null or empty; otherwise the tapped position chooses the screen to start.
 */
package com.selmelix.ui.vip;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.selmelix.MyApplication;
import com.selmelix.R;
import com.selmelix.adapter.InformationAdapter;
import com.selmelix.beans.InformationBean;
import com.selmelix.ui.BaseUI;
import com.selmelix.views.MyListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 会员中心
 *
 */
@ContentView(R.layout.vip)
public class VIPUI extends BaseUI implements AdapterView.OnItemClickListener {
	/***
	 * 会员操作:登录/注销
	 */
	@ViewInject(R.id.tv_vip_logout)
	private TextView tv_vip_logout;
	/***
	 * 会员操作:图标
	 */
	@ViewInject(R.id.iv_vip_logout)
	private ImageView iv_vip_logout;
	/***
	 * ScrollView
	 */
	@ViewInject(R.id.sv_vip)
	private ScrollView sv_vip;
	/***
	 * MyListView
	 */
	@ViewInject(R.id.mlv_vip)
	private MyListView mlv_vip;
	/** 数据源 */
	private List<InformationBean> list;

	@Override
	protected void back() {
		exit();
	}

	@Override
	protected void setControlBasis() {
		setTitle("会员中心");
		setVisibility();
		// ScrollView滚动到顶部
		sv_vip.smoothScrollTo(0, 20);
		// Keeps the list from taking focus inside the ScrollView, which could otherwise move the
		// scroll away from the top position set just above.
		mlv_vip.setFocusable(false);
	}

	@Override
	protected void prepareData() {
		// Entries are added in a fixed order because onItemClick switches on the row position, not
		// on the ID string, so row 0 must stay "基本信息" and row 5 "我的巡视记录".
		list = new ArrayList<InformationBean>();
		InformationBean bean_basis = new InformationBean();
		bean_basis.setID("1");
		bean_basis.setImg(R.drawable.vip_basis);
		bean_basis.setNode_name("基本信息");
		list.add(bean_basis);

		InformationBean bean_collect = new InformationBean();
		bean_collect.setID("2");
		bean_collect.setImg(R.drawable.vip_collect);
		bean_collect.setNode_name("我的收藏");
		list.add(bean_collect);

		InformationBean bean_bid = new InformationBean();
		bean_bid.setID("3");
		bean_bid.setImg(R.drawable.vip_list);
		bean_bid.setNode_name("我的出价");
		list.add(bean_bid);

		InformationBean bean_publish = new InformationBean();
		bean_publish.setID("4");
		bean_publish.setImg(R.drawable.vip_list);
		bean_publish.setNode_name("我的发布");
		list.add(bean_publish);

		InformationBean bean_deal = new InformationBean();
		bean_deal.setID("5");
		bean_deal.setImg(R.drawable.vip_out);
		bean_deal.setNode_name("我的成交");
		list.add(bean_deal);

		InformationBean bean_patrol = new InformationBean();
		bean_patrol.setID("6");
		bean_patrol.setImg(R.drawable.vip_out);
		bean_patrol.setNode_name("我的巡视记录");
		list.add(bean_patrol);

		// The adapter gets this same list of six beans; nothing here changes it afterwards.
		InformationAdapter informationAdapter = new InformationAdapter(this,
				list);
		mlv_vip.setAdapter(informationAdapter);
		mlv_vip.setOnItemClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MyApplication application = (MyApplication) getApplication();
		// A null or empty login id both count as logged out, so either one shows the "登录" label
		// and login icon.
		if (application.getLoginId() == null || "".equals(application.getLoginId())) {
			tv_vip_logout.setText("登录");
			iv_vip_logout.setImageResource(R.drawable.vip_login);
		} else {
			tv_vip_logout.setText("注销");
			iv_vip_logout.setImageResource(R.drawable.vip_logout);
		}
	}

	@OnClick(R.id.tv_vip_logout)
	private void logoutOnClick(View v) {
		// 注销
		if ("注销".equals(tv_vip_logout.getText())) {
			MyApplication application = (MyApplication) getApplication();
			// Logout stores an empty string rather than null; the null-or-empty checks in onResume
			// and onItemClick treat both the same.
			application.setLoginId("");
			tv_vip_logout.setText("登录");
			iv_vip_logout.setImageResource(R.drawable.vip_login);
		} else {
			// 登录
			Intent intent = new Intent(this, LoginUI.class);
			// When the login screen closes, onResume runs again and refreshes the label from the
			// login id.
			startActivity(intent);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		MyApplication application = (MyApplication) getApplication();
		// Any row tap while logged out only shows a message and opens nothing.
		if (application.getLoginId() == null || "".equals(application.getLoginId())) {
			makeText("请先登录");
			return;
		}
		
		// The position is the row index from prepareData, e.g. a tap on the third row gives 2,
		// which is "我的出价" and starts VIPListUI.
		switch (position) {
		case 0:// 基本信息
			Intent intent_basis = new Intent(this, BasisUI.class);
			startActivity(intent_basis);
			break;
		case 1:// 我的收藏
			Intent intent_collect = new Intent(this, CollectListUI.class);
			startActivity(intent_collect);
			break;
		case 2:// 我的出价
			Intent intent_bid = new Intent(this, VIPListUI.class);
			startActivity(intent_bid);
			break;
		case 3:// 我的发布
			Intent intent_publish = new Intent(this, PublishListUI.class);
			startActivity(intent_publish);
			break;
		case 4:// 我的成交
			Intent intent_success = new Intent(this, VIPSendListUI.class);
			startActivity(intent_success);
			break;
		case 5:// 我的巡视记录
			Intent intent_patrol = new Intent(this, PatrolUI.class);
			startActivity(intent_patrol);
			break;

		// Positions other than 0 to 5 do nothing.
		default:
			break;
		}
	}
}
