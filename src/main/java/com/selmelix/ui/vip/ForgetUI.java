/*
 * Resets a forgotten password in two steps against the server. The code button sends the phone
 * number to an SMS endpoint so a verification code is texted. The confirm button then posts the
 * phone number, that code and the new password to the reset endpoint, and closes the screen when
 * the server reports success. Both requests check for a network, show the progress dialog, strip
 * underscore prefixes from the reply and read it as a BaseBean, dismissing the dialog on every
 * outcome.
 */
package com.selmelix.ui.vip;

import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.selmelix.MyApplication;
import com.selmelix.R;
import com.selmelix.beans.BaseBean;
import com.selmelix.ui.BaseUI;
import com.selmelix.utils.Utils;

@ContentView(R.layout.vip_forget)
public class ForgetUI extends BaseUI {

	/** 手机 */
	@ViewInject(R.id.et_vip_forget_phone)
	private EditText et_vip_forget_phone;

	/** 验证码 */
	@ViewInject(R.id.et_vip_forget_chack)
	private EditText et_vip_forget_chack;

	/** 密码 */
	@ViewInject(R.id.et_vip_forget_pwd)
	private EditText et_vip_forget_pwd;

	@Override
	protected void back() {
		finish();
	}

	@Override
	protected void setControlBasis() {
		setTitle("忘记密码");
	}

	@Override
	protected void prepareData() {
	}
	
	/**
	 * 验证码
	 * @param view
	 */
	@OnClick(R.id.btn_vip_forget_chack)
	private void chackOnClick(View view) {

		// 1. 获取输入框
		String phone = et_vip_forget_phone.getText().toString();
		/* 判断输入框是否为空 */
		if ("".equals(phone)) {
			// Only an exactly empty field is refused; a number made of spaces is sent as it is.
			makeText("手机号不能为空");
		} else {
			String module = getString(R.string.url_sendmessages);
			if (!Utils.getUtils().isNetworkConnected(this)) {
				makeText("请检查网络连接是否正常");
				return;
			}
			/** 打开进度对话框 */
			Utils.getUtils().showProgressDialog(this, null);
			MyApplication myApplication = (MyApplication) getApplication();
			/* 创建请求数据对象 */
			RequestParams requestParams = new RequestParams();
			requestParams.addQueryStringParameter("tel", phone);
			// The phone number and this send type go in the query string of a GET; the reply's
			// data is handed to chackOnClickSuccess, which does not read it.
			requestParams.addQueryStringParameter("sendtype", "0");

			String url = getResources().getString(
					R.string.service_host_address).concat(module);

			// Sets the xUtils cache lifetime for this request to 1000 * 10 ms, that is 10 seconds.
			myApplication.getHttpUtils().configCurrentHttpCacheExpiry(
					1000 * 10);

			/* 交互方式，地址，交互内容，回调 */
			myApplication.getHttpUtils().send(HttpRequest.HttpMethod.GET, url,
					requestParams, new RequestCallBack<String>() {

						/** 开始 */
						@Override
						public void onStart() {
						}

						/** 正在 */
						@Override
						public void onLoading(long total, long current,
								boolean isUploading) {
						}

						/** 成功 */
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							responseInfo.result = responseInfo.result
									.replaceAll("\"_", "\""); // 去掉字段名前的下划线
							// Unlike the reset reply below, this reply also passes through trimStr
							// before it is parsed.
							responseInfo.result = Utils.getUtils()
									.trimStr(responseInfo.result); // 去空格

							BaseBean baseBean = JSONObject.parseObject(
									responseInfo.result, BaseBean.class);
							if (baseBean.isSuccess()) {
								chackOnClickSuccess(baseBean.getData());
							} else {
								makeText(baseBean.getError_msg());
							}
							Utils.getUtils().dismissDialog();
						}

						/** 失败 */
						@Override
						public void onFailure(HttpException error, String msg) {
							makeText("连接服务器失败");
							/* 关闭进度对话框 */
							Utils.getUtils().dismissDialog();
						}
					});

		}

	}

	/**
	 * Only confirms to the user; the code they receive is typed into the code field by hand and
	 * sent later by okOnClick.
	 */
	private void chackOnClickSuccess(String result) {

		makeText("发送成功");

	}

	/**
	 * 确定
	 * @param view
	 */
	@OnClick(R.id.btn_vip_forget_ok)
	private void okOnClick(View view) {
		
		// 1. 获取输入框
		String phone = et_vip_forget_phone.getText().toString();
		String chack = et_vip_forget_chack.getText().toString();
		String pwd = et_vip_forget_pwd.getText().toString();
		// 2. 判断输入框是否为空
		if ("".equals(phone)) {
			// Fields are checked in screen order and only the first empty one is reported, so the
			// request goes out only when all three are non-empty.
			makeText("手机号不能为空");
		} else if ("".equals(chack)) {
			makeText("验证码不能为空");
		} else if ("".equals(pwd)) {
			makeText("密码不能为空");
		} else {
			// 3. 向服务器发起请求
			String module = getString(R.string.url_findpass);
			if (!Utils.getUtils().isNetworkConnected(this)) {
				makeText("请检查网络连接是否正常");
				return;
			}
			/** 打开进度对话框 */
			Utils.getUtils().showProgressDialog(this, null);
			MyApplication myApplication = (MyApplication) getApplication();
			/* 创建请求数据对象 */
			RequestParams requestParams = new RequestParams();
			// The phone number travels in the query string, while the code and the new password go
			// in the POST body.
			requestParams.addQueryStringParameter("tel", phone);
			requestParams.addBodyParameter("Telcode", chack);
			requestParams.addBodyParameter("pwd", pwd);

			String url = getResources().getString(
					R.string.service_host_address).concat(module);

			myApplication.getHttpUtils().configCurrentHttpCacheExpiry(
					1000 * 10);

			/* 交互方式，地址，交互内容，回调 */
			myApplication.getHttpUtils().send(HttpRequest.HttpMethod.POST, url,
					requestParams, new RequestCallBack<String>() {

						/** 开始 */
						@Override
						public void onStart() {
						}

						/** 正在 */
						@Override
						public void onLoading(long total, long current,
								boolean isUploading) {
						}

						/** 成功 */
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							responseInfo.result = responseInfo.result
									.replaceAll("\"_", "\""); // 去掉字段名前的下划线

							BaseBean baseBean = JSONObject.parseObject(
									responseInfo.result, BaseBean.class);
							if (baseBean.isSuccess()) {
								// The reply's data is not needed here, so an empty string is
								// passed.
								okOnClickSuccess("");
							} else {
								makeText(baseBean.getError_msg());
							}
							Utils.getUtils().dismissDialog();
						}

						/** 失败 */
						@Override
						public void onFailure(HttpException error, String msg) {
							makeText("连接服务器失败");
							/* 关闭进度对话框 */
							Utils.getUtils().dismissDialog();
						}
					});
		}

	}

	/**
	 * Shows the success message and closes the screen; on any failure the screen stays open with
	 * the fields kept for another try.
	 */
	private void okOnClickSuccess(String result) {
		makeText("找回密码成功");
		finish();
	}

}
