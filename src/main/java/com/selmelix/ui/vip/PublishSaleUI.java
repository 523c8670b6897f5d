/*
 * Lists the signed-in user's published sale listings (houseType "2"), ten per request. There is no
 * scroll paging here, so network() runs only when called from outside this class. Each successful
 * reply replaces the adapter's rows with the page just received. Tapping a row opens
 * PublishInfoUI, passing the row id as the "infoid" extra that screen reads.
 */
package com.selmelix.ui.vip;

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
import com.selmelix.adapter.PublishRentAdapter;
import com.selmelix.beans.BaseBean;
import com.selmelix.beans.HasissuedhousingBean;
import com.selmelix.ui.BaseUI;
import com.selmelix.utils.Utils;

import java.util.List;

/**
 * 已发布出售房源列表
 */
@ContentView(R.layout.vip_list)
public class PublishSaleUI extends BaseUI implements AdapterView.OnItemClickListener {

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
	 * 获取的列表数据集合
	 */
	private List<HasissuedhousingBean> list;

	/**
	 * 页码
	 */
	private int pageindex = 1;

	@Override
	protected void back() {
		finish();
	}

	@Override
	protected void setControlBasis() {
		setTitle("已发布出售房源");
	}

	@Override
	protected void prepareData() {
		publishRentAdapter = new PublishRentAdapter(this);
		lv_vip_list.setAdapter(publishRentAdapter);
		lv_vip_list.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		Intent intent = new Intent(this, PublishInfoUI.class);
		// "infoid" is the key PublishInfoUI reads for its own request.
		intent.putExtra("infoid", publishRentAdapter.getList().get(position).getId());
		startActivity(intent);
	}

	@Override
	protected void network() {

		if (!Utils.getUtils().isNetworkConnected(this)) {
			makeText("请检查网络连接是否正常");
			return;
		}

		Utils.getUtils().showProgressDialog(this, null);
		MyApplication myApplication = (MyApplication) getApplication();
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("Uid", myApplication.getLoginId());
		params.addQueryStringParameter("houseType", "2");
		params.addQueryStringParameter("pagesize", "10");
		// Sends the current page and advances it immediately. No callback steps it back, so after
		// any call, failed or not, the next call asks for the following page.
		params.addQueryStringParameter("pageindex", String.valueOf(pageindex));
		pageindex++;

		String url = getResources().getString(R.string.service_host_address).concat(getString(R.string.url_hasissuedhousing));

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
				// Strips an underscore after any double quote before parsing. For example, "_id"
				// becomes "id".
				responseInfo.result = responseInfo.result.replaceAll("\"_", "\"");
				BaseBean baseBean = JSONObject.parseObject(responseInfo.result, BaseBean.class);
				if (baseBean.isSuccess()) {
					list = JSONObject.parseArray(baseBean.getData(), HasissuedhousingBean.class);
					// setList is used rather than addList, so the adapter shows only this page.
					// For example, page 2's rows replace page 1's.
					publishRentAdapter.setList(list);
				} else {
					makeText(baseBean.getError_msg());
				}
				Utils.getUtils().dismissDialog();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				makeText("连接服务器失败");
				Utils.getUtils().dismissDialog();
			}
		});
	}

}
