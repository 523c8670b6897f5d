/*
 * Pages through the signed-in user's published listings of one kind, named by the houseType intent
 * extra, ten rows per request. Scrolling to the last row calls network(), which sends the current
 * pageindex and advances it. networkSuccess() then replaces the adapter's rows for the first page
 * and appends later pages. It sets blNet once a short page shows there is no more. The houseType
 * read in setControlBasis() is needed by both network() and onItemClick(), so it must be set
 * before either of them runs.
 */
package com.selmelix.ui.vip;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.selmelix.MyApplication;
import com.selmelix.R;
import com.selmelix.adapter.PublishRentAdapter;
import com.selmelix.beans.BaseBean;
import com.selmelix.beans.HasissuedhousingBean;
import com.selmelix.ui.BaseUI;
import com.selmelix.utils.Log;
import com.selmelix.utils.Utils;

import java.util.List;

/**
 * 我的发布房源列表
 */
@ContentView(R.layout.vip_list)
public class PublishRentUI extends BaseUI implements AdapterView.OnItemClickListener {

	/**
	 * 列表结构
	 */
	@ViewInject(R.id.lv_vip_list)
	private ListView lv_vip_list;

	/**
	 * 列表适配器
	 */
	private PublishRentAdapter publishRentAdapter;

	/**
	 * 房源标识
	 */
	private String houseType;

	/**
	 * 获取的列表数据集合
	 */
	private List<HasissuedhousingBean> list;

	/**
	 * 页码
	 */
	private int pageindex = 1;

	/**
	 * 已无更多数据时为 true，停止分页加载
	 */
	private boolean blNet;

	/**
	 * 每页条数
	 */
	private final int pagesize = 10;

	@Override
	protected void back() {
		finish();
	}

	@Override
	protected void setControlBasis() {
		// No branch below matches a missing or unknown code, so in that case no title is set here.
		houseType = getIntent().getStringExtra("houseType");
		if ("1".equals(houseType)) {
			setTitle("我的出租");
		} else if ("2".equals(houseType)) {
			setTitle("我的出售");
		} else if ("4".equals(houseType)) {
			setTitle("我的求租");
		} else if ("5".equals(houseType)) {
			setTitle("我的求购");
		}
	}

	@Override
	protected void prepareData() {
		blNet = false;
		publishRentAdapter = new PublishRentAdapter(this);
		lv_vip_list.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int arg1, int arg2, int arg3) {
				// The arguments are first visible row, visible row count and total rows. An empty
				// list never triggers paging from here; a full page that fits on screen does.
				if (arg3 == 0) {
					return;
				}

				if (blNet) {
					return;
				}
				Log.e("arg1 = " + arg1 + " arg2 = " + arg2 + " arg3 = " + arg3);
				// network() shows the progress dialog before sending and its callbacks dismiss it.
				// While it is up, repeated scroll callbacks from one gesture cannot send the same
				// page a second time.
				if (arg1 + arg2 == arg3 && !Utils.getUtils().isShowDialog()) {
					network();
				}
			}
		});
		lv_vip_list.setAdapter(publishRentAdapter);
		lv_vip_list.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// Codes 1 and 2, as well as 4 and 5, all open VipReportedDetailUI with the tapped row's
		// id. Any other code opens nothing.
		if ("1".equals(houseType) || "2".equals(houseType)) {
			Intent intent = new Intent(this, VipReportedDetailUI.class);
			intent.putExtra("id", publishRentAdapter.getList().get(position).getId());
			startActivity(intent);
		} else if ("4".equals(houseType) || "5".equals(houseType)) {
			Intent intent = new Intent(this, VipReportedDetailUI.class);
			intent.putExtra("id", publishRentAdapter.getList().get(position).getId());
			startActivity(intent);
		}

	}

	@Override
	protected void network() {
		String module = getString(R.string.url_hasissuedhousing);

		if (!Utils.getUtils().isNetworkConnected(this)) {
			makeText("请检查网络连接是否正常");
			return;
		}
		Utils.getUtils().showProgressDialog(this, null);
		MyApplication myApplication = (MyApplication) getApplication();

		RequestParams params = new RequestParams();
		params.addQueryStringParameter("Uid", myApplication.getLoginId());
		params.addQueryStringParameter("houseType", houseType);
		params.addQueryStringParameter("pagesize", String.valueOf(pagesize));
		params.addQueryStringParameter("pageindex", String.valueOf(pageindex));
		// The page number advances before the reply, and a failure steps it back. After the first
		// request it equals 2.
		pageindex++;

		String url = getResources().getString(R.string.service_host_address).concat(module);

		myApplication.getHttpUtils().configCurrentHttpCacheExpiry(1000 * 10);
		myApplication.getHttpUtils().send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {

			@Override
			public void onStart() {

			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {

			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				responseInfo.result = responseInfo.result.replaceAll("\"_", "\"");
				BaseBean baseBean = JSONObject.parseObject(responseInfo.result, BaseBean.class);
				if (baseBean.isSuccess()) {
					networkSuccess(baseBean.getData());
				} else {
					makeText(baseBean.getError_msg());
					// Undoes the advance made before sending, so the next scroll to the bottom
					// asks for the same page again.
					pageindex--;
				}
				Utils.getUtils().dismissDialog();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				makeText("连接服务器失败");
				pageindex--;
				Utils.getUtils().dismissDialog();
			}
		});

	}

	/**
	 * 网络连接成功
	 * 
	 * @param result
	 */
	private void networkSuccess(String result) {
		list = JSONObject.parseArray(result, HasissuedhousingBean.class);
		// pageindex is already one past the page just received. After page 1 it is 2, so the first
		// page replaces the rows and pages 2, 3 and onward are appended.
		if (pageindex == 2) {
			publishRentAdapter.setList(list);
		} else {
			publishRentAdapter.addList(list);
		}

		// A page of exactly ten rows keeps paging on. If the next page then comes back empty, 0 <
		// 10 ends paging.
		blNet = list.size() < pagesize;
	}
}
