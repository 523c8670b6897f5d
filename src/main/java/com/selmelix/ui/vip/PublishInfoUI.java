/*
 * Shows the bid history for one published listing, whose id arrives as the "infoid" intent extra.
 * network() sends that id to the informationpublished service with a GET. On success it hands the
 * first returned record's bid history to the adapter built in prepareData(), so prepareData() must
 * have run before a reply is handled. Both callbacks show a message on failure and dismiss the
 * progress dialog opened before sending.
 */
package com.selmelix.ui.vip;

import android.widget.ScrollView;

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
import com.selmelix.adapter.PublishInfoAdapter;
import com.selmelix.beans.BaseBean;
import com.selmelix.beans.InformationPublishedBean;
import com.selmelix.ui.BaseUI;
import com.selmelix.utils.Utils;
import com.selmelix.views.MyListView;

import java.util.List;

/**
 * 我的房源详细
 */
@ContentView(R.layout.vip_publish_info)
public class PublishInfoUI extends BaseUI {

	@ViewInject(R.id.sv_vip_publish_info)
	private ScrollView sv_vip_publish_info;

	/**
	 * 出价记录列表
	 */
	@ViewInject(R.id.lv_vip_publish_info)
	private MyListView lv_vip_publish_info;

	private PublishInfoAdapter publishInfoAdapter;

	@Override
	protected void back() {
		finish();
	}

	@Override
	protected void setControlBasis() {
		setTitle("已发布详情");
		// smoothScrollTo(0, 20) animates the page to 20 pixels below its top.
		sv_vip_publish_info.smoothScrollTo(0, 20);
		// A non-focusable list cannot take focus inside the enclosing scroll view.
		lv_vip_publish_info.setFocusable(false);
	}

	@Override
	protected void prepareData() {

		publishInfoAdapter = new PublishInfoAdapter(this);
		lv_vip_publish_info.setAdapter(publishInfoAdapter);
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
		params.addQueryStringParameter("infoid", getIntent().getStringExtra("infoid"));
        String url = getResources().getString(R.string.service_host_address).concat(getString(R.string.url_informationpublished));

		// The expiry is in milliseconds: 1000 * 10 = 10000 ms, or ten seconds.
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
				// Drops an underscore that follows any double quote, in keys and values alike,
				// before fastjson reads the text. For example, {"_id":"_7"} becomes {"id":"7"}.
				responseInfo.result = responseInfo.result.replaceAll("\"_", "\"");
				BaseBean baseBean = JSONObject.parseObject(responseInfo.result, BaseBean.class);
				if (baseBean.isSuccess()) {
					List<InformationPublishedBean> list = JSONObject.parseArray(baseBean.getData(), InformationPublishedBean.class);
					// Only the first record of the data array is read, and its bid history
					// replaces whatever the adapter held.
					publishInfoAdapter.setList(list.get(0).getBidhistory());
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
