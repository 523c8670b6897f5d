/*
 * Serves as the entry screen of the rental section: network() loads a list of advertisements and
 * hands it to ViewPagerUtils, and each clickable panel opens another rental screen. RentOutUI and
 * RentInUI are opened only when MyApplication has a non-empty login id; otherwise the user is sent
 * to LoginUI.
 */
package com.selmelix.ui.rent;

import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.selmelix.MyApplication;
import com.selmelix.R;
import com.selmelix.beans.AdvertisementBean;
import com.selmelix.beans.BaseBean;
import com.selmelix.ui.BaseUI;
import com.selmelix.ui.vip.LoginUI;
import com.selmelix.utils.Utils;
import com.selmelix.utils.ViewPagerUtils;

import java.util.List;

/**
 * 租房
 */
@ContentView(R.layout.rent)
public class RentUI extends BaseUI
{
	private ViewPagerUtils viewPagerUtils;

	@Override
	protected void back()
	{
		exit();
	}

	@Override
	protected void setControlBasis()
	{
		setTitle("直租");
		setVisibility();
	}

	@Override
	protected void prepareData()
	{
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	@Override
	protected void network()
	{
		// Without a connection the request is skipped and no progress dialog is shown.
		if (!Utils.getUtils().isNetworkConnected(this))
		{
			makeText("请检查网络连接是否正常");

			return;
		}

		Utils.getUtils().showProgressDialog(this, null);

		MyApplication application = (MyApplication) getApplication();
		String module = getString(R.string.url_getAdvertisement);

		RequestParams params = new RequestParams();
		// The id is fixed, so this screen always requests the same advertisement set.
		params.addQueryStringParameter("id", "12");
		// 服务器地址
		String url = getResources().getString(R.string.service_host_address).concat(module);

		// 设置缓存 10秒钟之内不会发起重复的请求
		application.getHttpUtils().configCurrentHttpCacheExpiry(10000L);

		application.getHttpUtils().send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>()
		{

			@Override
			public void onStart()
			{
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading)
			{
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo)
			{
				// Strips an underscore that follows a quote, as RentListUI does, before parsing
				// the response into BaseBean.
				responseInfo.result = responseInfo.result.replaceAll("\"_", "\"");
				BaseBean baseBean = JSONObject.parseObject(responseInfo.result, BaseBean.class);

				if (baseBean.isSuccess())
				{
					String data = baseBean.getData();

					// The data field is a JSON array of advertisements. A ViewPagerUtils is built
					// from the list and 0 only while viewPagerUtils is null, and the dialog is
					// closed within that branch.
					List<AdvertisementBean> list = JSONObject.parseArray(data, AdvertisementBean.class);

					if (viewPagerUtils == null)
					{
						new ViewPagerUtils(RentUI.this, list, 0);

						Utils.getUtils().dismissDialog();
					}
				}
				else
				{
					makeText(baseBean.getError_msg());

					Utils.getUtils().dismissDialog();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg)
			{
				makeText("连接服务器失败");
				Utils.getUtils().dismissDialog();
			}
		});
	}

	@OnClick(value = { R.id.ll_rent_long })
	private void longOnClick(View v)
	{
		Intent intent = new Intent(this, RentListUI.class);
		// RentListUI sends this value as "type" to the conditions request and as "typeid" to the
		// house list request.
		intent.putExtra("type", "1");
		startActivity(intent);
	}

	@OnClick(value = { R.id.ll_rent_shot })
	private void shotOnClick(View v)
	{
		Intent intent = new Intent(this, JianZuUI.class);
		// JianZuUI is opened without extras.
		startActivity(intent);
	}

	@OnClick(value = { R.id.ll_rent_out })
	private void outOnClick(View v)
	{
		MyApplication application = (MyApplication) getApplication();
		
		// A null or empty value from getLoginId is treated as not logged in. The user is sent to LoginUI
		// and the target screen is not opened.
		if (application.getLoginId() == null || "".equals(application.getLoginId()))
		{
			makeText("请先登录");
			
			Intent intent = new Intent(this, LoginUI.class);
			startActivity(intent);
			
			return;
		}
		
		Intent intent = new Intent(this, RentOutUI.class);
		// RentOutUI receives house_typeid "1", while RentInUI below receives "4".
		intent.putExtra("house_typeid", "1");
		startActivity(intent);
	}

	@OnClick(value = { R.id.ll_rent_in })
	private void inOnClick(View v)
	{
		MyApplication application = (MyApplication) getApplication();
		// Same login check as outOnClick: a null or empty id sends the user to LoginUI instead.
		if (application.getLoginId() == null || "".equals(application.getLoginId()))
		{
			makeText("请先登录");
			
			Intent intent = new Intent(this, LoginUI.class);
			startActivity(intent);
			
			return;
		}
		
		Intent intent = new Intent(this, RentInUI.class);
		intent.putExtra("house_typeid", "4");
		startActivity(intent);
	}

	@OnClick(value = { R.id.ll_rent_list })
	private void listOnClick(View v)
	{
		Intent intent = new Intent(this, InListUI.class);

		// InListUI gets the same "type" value of "1" that the long-rent panel gives RentListUI.
		intent.putExtra("type", "1");

		startActivity(intent);
	}
}
