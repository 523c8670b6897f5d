/*
 * Shows a list of records fetched from the url_projectmanagers endpoint and opens a detail screen
 * for the tapped row. network sends the login id, the parentid extra, a page size of ten and the
 * current pageindex as a GET request. On success the reply's data array is parsed into list and
 * given to the adapter that prepareData created. onItemClick reads list by row position, so it
 * relies on a successful reply having filled it.
 */
package com.selmelix.ui.information;

import android.content.Intent;
import android.view.View;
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
import com.selmelix.adapter.ManagerAdapter;
import com.selmelix.beans.BaseBean;
import com.selmelix.beans.ManagerBean;
import com.selmelix.ui.BaseUI;
import com.selmelix.ui.vip.ManagerInfoUI;
import com.selmelix.utils.Utils;

import java.util.List;

/**
 * 小蜂监督人
 */

@ContentView(R.layout.information_manager)
public class ManagerUI extends BaseUI implements AdapterView.OnItemClickListener {

	/**
	 * Replaced as a whole on each successful reply and read by onItemClick, so it stays null until
	 * the first success.
	 */
	private List<ManagerBean> list;// 数据
	private ManagerAdapter managerAdapter;// 适配器

	@ViewInject(R.id.lv_information_manager)
	private ListView lv_information_manager;
	/**
	 * Page number sent with each request; it goes up by one on every sent request and is never
	 * stepped back or reset here.
	 */
	private int pageindex = 1;

	@Override
	protected void back() {
		finish();
	}

	@Override
	protected void setControlBasis() {
		setTitle("小蜂监督人");
	}

	@Override
	protected void prepareData() {
		// The adapter must exist before a reply arrives, because networkSuccess hands the parsed
		// list straight to it.
		managerAdapter = new ManagerAdapter(this);

		lv_information_manager.setAdapter(managerAdapter);
		lv_information_manager.setOnItemClickListener(this);
	}

	@Override
	protected void network() {
		String module = getString(R.string.url_projectmanagers);

		// With no connection the method shows a toast and returns before the dialog is shown and
		// before pageindex changes.
		if (!Utils.getUtils().isNetworkConnected(this)) {
			makeText("请检查网络连接是否正常");
			return;
		} else
			Utils.getUtils().showProgressDialog(this, null);

		MyApplication application = (MyApplication) getApplication();

		RequestParams params = new RequestParams();
		params.addQueryStringParameter("c", application.getLoginId());
		params.addQueryStringParameter("parentid", getIntent().getStringExtra("parentid"));
		params.addQueryStringParameter("pagesize", "10");
		params.addQueryStringParameter("pageindex", String.valueOf(pageindex));
		// Raised after being added to params, so this request still sends the old value: the first
		// call sends 1 and leaves 2.
		pageindex++;

		String url = getResources().getString(R.string.service_host_address).concat(module);

		// 配置缓存
		application.getHttpUtils().configCurrentHttpCacheExpiry(1000 * 10);

		application.getHttpUtils().send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {

			@Override
			public void onStart() {
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// Removes an underscore that follows any double quote, so a key such as "_ID"
				// becomes "ID" before parsing; a string value starting with an underscore loses it
				// too.
				responseInfo.result = responseInfo.result.replaceAll("\"_", "\"");

				BaseBean baseBean = JSONObject.parseObject(responseInfo.result, BaseBean.class);
				if (baseBean.isSuccess()) {
					networkSuccess(baseBean.getData());
				} else
					makeText(baseBean.getError_msg());

				// Runs on both branches, so the dialog closes whether or not the reply reports
				// success.
				Utils.getUtils().dismissDialog();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				makeText("连接服务器失败");
				Utils.getUtils().dismissDialog();
			}
		});
	}

	/**
	 * 联网成功后参数
	 * 
	 * @param result
	 */
	private void networkSuccess(String result) {
		// The same list object goes to the adapter, which keeps row positions and list indexes
		// matched.
		list = JSONObject.parseArray(result, ManagerBean.class);

		managerAdapter.setList(list);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		Intent intent = new Intent(this, ManagerInfoUI.class);
		// arg2 is the tapped row's position, used directly as the index into list.
		intent.putExtra("mid", list.get(arg2).getID());
		startActivity(intent);
	}
}
