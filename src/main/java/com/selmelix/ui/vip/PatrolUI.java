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
import com.selmelix.adapter.PatrolAdapter;
import com.selmelix.beans.BaseBean;
import com.selmelix.beans.OnSiteInspectionBean;
import com.selmelix.ui.BaseUI;
import com.selmelix.utils.Log;
import com.selmelix.utils.Utils;

import java.util.List;

/**
 * 巡视记录列表
 */
@ContentView(R.layout.vip_list)
public class PatrolUI extends BaseUI implements AdapterView.OnItemClickListener {

	/**
	 * 列表结构
	 */
	@ViewInject(R.id.lv_vip_list)
	private ListView lv_vip_list;

	/**
	 * 列表适配器
	 */
	private PatrolAdapter patrolAdapter;

	/**
	 * 获取的列表数据集合
	 */
	private List<OnSiteInspectionBean> list;

	/**
	 * 已无更多数据时为 true，停止分页加载
	 */
	private boolean blNet;

	/**
	 * 页码
	 */
	private int pageindex = 1;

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
		setTitle("巡视记录");
	}

	@Override
	protected void prepareData() {
		blNet = false;
		patrolAdapter =  new PatrolAdapter(this);
		lv_vip_list.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int arg1, int arg2, int arg3) {
				// The arguments are first visible row, visible row count and total rows. An empty
				// list asks for nothing; a full page that fits on screen asks for the next one.
				if (arg3 == 0) {
					return;
				}

				if (blNet) {
					return;
				}
				Log.e("arg1 = " + arg1 + " arg2 = " + arg2 + " arg3 = " + arg3);
				// True once the last row is on screen. The dialog check stops the repeated
				// onScroll calls from sending the same page again while a request is still
				// running.
				if (arg1 + arg2 == arg3 && !Utils.getUtils().isShowDialog()) {
					network();
				}
			}
		});
		lv_vip_list.setAdapter(patrolAdapter);
		lv_vip_list.setOnItemClickListener(this);
	}

	@Override
	protected void network() {

		String module = getString(R.string.url_getOnSiteInspection);

		if (!Utils.getUtils().isNetworkConnected(this)) {
			makeText("请检查网络连接是否正常");
			return;
		}
		Utils.getUtils().showProgressDialog(this, null);
		MyApplication myApplication = (MyApplication) getApplication();

		RequestParams params = new RequestParams();
		params.addQueryStringParameter("c", myApplication.getLoginId());

		params.addQueryStringParameter("pagesize", String.valueOf(pagesize));
		params.addQueryStringParameter("pageindex", String.valueOf(pageindex));
		// The page number advances before the reply arrives, and a failed request steps it back.
		// After the first request it is 2.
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
				// Strips a leading underscore from every quoted token, so "_id" becomes "id". This
				// also applies to any string value that starts with "_".
				responseInfo.result = responseInfo.result.replaceAll("\"_", "\"");
				BaseBean baseBean = JSONObject.parseObject(responseInfo.result, BaseBean.class);
				if (baseBean.isSuccess()) {
					networkSuccess(baseBean.getData());
				} else {
					makeText(baseBean.getError_msg());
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
		list = JSONObject.parseArray(result, OnSiteInspectionBean.class);
		//处理title
		for (OnSiteInspectionBean bean : list) {

			 // Each row's title arrives as a JSON array string. It is replaced by the housing of
			 // the array's first element, or by "" when the array is empty or missing.
			 List<OnSiteInspectionBean> items = JSONObject.parseArray(bean.getTitle(), OnSiteInspectionBean.class);
			bean.setTitle(items == null || items.isEmpty() ? "" : items.get(0).getHousing());
		}
		// A page index of 2 means this reply is for page 1, so it replaces the list instead of
		// appending to it.
		if (pageindex == 2) {
			patrolAdapter.setList(list);
		} else {
			patrolAdapter.addList(list);
		}

		// A page shorter than pagesize, for example 7 < 10, ends paging.
		blNet = list.size() < pagesize;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		Intent intent = new Intent(this, PatrolInfoUI.class);
		// The position indexes the adapter's accumulated list across all pages loaded.
		intent.putExtra("id", patrolAdapter.getList().get(position).getId());
		intent.putExtra("title", patrolAdapter.getList().get(position).getTitle());
		startActivity(intent);
	}
}
