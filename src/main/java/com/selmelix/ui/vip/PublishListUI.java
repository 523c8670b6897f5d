/*
 * Offers a fixed menu of four entries, built in memory without any request, for the user's own
 * published listings: rent out, wanted to rent, sale and wanted to buy. A tap opens PublishRentUI
 * with a houseType code chosen by the tapped position. The menu order in prepareData() and the
 * cases in onItemClick() must therefore change together.
 */
package com.selmelix.ui.vip;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.selmelix.R;
import com.selmelix.adapter.InformationAdapter;
import com.selmelix.beans.InformationBean;
import com.selmelix.ui.BaseUI;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的发布列表
 */
@ContentView(R.layout.vip_list)
public class PublishListUI extends BaseUI implements AdapterView.OnItemClickListener {

	/**
	 * 列表结构
	 */
	@ViewInject(R.id.lv_vip_list)
	private ListView lv_vip_list;

	/**
	 * 获取的列表数据集合
	 */
	private List<InformationBean> list;

	@Override
	protected void back() {
		finish();
	}

	@Override
	protected void setControlBasis() {
		setTitle("我的发布");
	}

	@Override
	protected void prepareData() {

		list = new ArrayList<InformationBean>();
		// The ID values set here ("1" to "4") are not read by this class, because the click
		// handler goes by list position rather than by ID.
		InformationBean publishListBean = new InformationBean();
		publishListBean.setID("1");
		publishListBean.setImg(R.drawable.vip_out);
		publishListBean.setNode_name("我的出租");
		list.add(publishListBean);

		publishListBean = new InformationBean();
		publishListBean.setID("2");
		publishListBean.setImg(R.drawable.vip_out);
		publishListBean.setNode_name("我的求租");
		list.add(publishListBean);

		publishListBean = new InformationBean();
		publishListBean.setID("3");
		publishListBean.setImg(R.drawable.vip_out);
		publishListBean.setNode_name("我的出售");
		list.add(publishListBean);

		publishListBean = new InformationBean();
		publishListBean.setID("4");
		publishListBean.setImg(R.drawable.vip_out);
		publishListBean.setNode_name("我的求购");
		list.add(publishListBean);

		InformationAdapter publishListAdapter = new InformationAdapter(this, list);
		lv_vip_list.setAdapter(publishListAdapter);
		lv_vip_list.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position maps to houseType as follows: 0 gives "1", 1 gives "4", 2 gives "2" and 3 gives
		// "5". PublishRentUI uses the same codes for its title and its request. Any other position
		// does nothing.
		switch (position) {
		case 0:
			Intent rentIntent = new Intent(this, PublishRentUI.class);
			rentIntent.putExtra("houseType", "1");
			startActivity(rentIntent);
			break;

		case 1:
			Intent seekIntent = new Intent(this, PublishRentUI.class);
			seekIntent.putExtra("houseType", "4");
			startActivity(seekIntent);
			break;
		case 2:
			Intent saleIntent = new Intent(this, PublishRentUI.class);
			saleIntent.putExtra("houseType", "2");
			startActivity(saleIntent);
			break;
		case 3:
			Intent buyIntent = new Intent(this, PublishRentUI.class);
			buyIntent.putExtra("houseType", "5");
			startActivity(buyIntent);
			break;
		default:
			break;
		}
	}
}
