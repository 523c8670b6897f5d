/*
 * Signs a VIP user in. The username and password fields are prefilled from MyApplication. The
 * login button checks both fields, checks connectivity and POSTs them to the login URL, which is
 * built from the service_host_address and url_login string resources. A successful reply gives a
 * login id, which loginOnClickSuccess stores on MyApplication with the username, and with the
 * password only when the remember box is checked; then the screen closes. The title bar's right
 * area opens registration, and a separate link opens the forgot-password screen.
 */
package com.selmelix.ui.vip;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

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
import com.selmelix.beans.RegisterBean;
import com.selmelix.ui.BaseUI;
import com.selmelix.utils.Utils;

/**
 * VIP登录界面
 */
@ContentView(R.layout.vip_login)
public class LoginUI extends BaseUI {

	@ViewInject(R.id.tv_left)
	private TextView tv_left;
	@ViewInject(R.id.tv_right)
	private TextView tv_right;
	@ViewInject(R.id.et_vip_login_user)
	private EditText et_vip_login_user;
	@ViewInject(R.id.et_vip_login_pwd)
	private EditText et_vip_login_pwd;
	@ViewInject(R.id.cb_login_remember)
	private CheckBox cb_login_remember;

	@Override
	protected void back() {
		finish();
	}

	@Override
	protected void setControlBasis() {
		setTitle("登录");
		setVisibility();
		tv_left.setVisibility(View.VISIBLE);
		tv_right.setVisibility(View.VISIBLE);
		tv_right.setText("注册");
	}

	@Override
	protected void prepareData() {
		MyApplication application = (MyApplication) getApplication();
		// These are the values loginOnClickSuccess wrote after the last successful login, so the
		// password field is empty unless the remember box was checked then.
		et_vip_login_user.setText(application.getUserName());
		et_vip_login_pwd.setText(application.getPwd());
	}

	@OnClick(R.id.left_layout)
	private void backOnClick(View v) {
		back();
	}

	/**
	 * 注册页面
	 * 
	 * @param v
	 */
	@OnClick(R.id.right_layout)
	private void registerOnClick(View v) {
		Intent intent = new Intent(this, RegisterUI.class);
		startActivity(intent);
	}
	
	/**
	 * 记住密码
	 * 
	 * @param v
	 */
	@OnClick(R.id.ll_login_checked)
	private void checkOnClick(View v) {
		// The whole row toggles the box, and its state is read only after the server accepts a
		// login.
		cb_login_remember.setChecked(!cb_login_remember.isChecked());
	}

	/**
	 * 登录
	 * 
	 * @param v
	 */
	@OnClick(R.id.bt_longin)
	private void loginOnClick(View v) {
		final String user = et_vip_login_user.getText().toString();
		final String pwd = et_vip_login_pwd.getText().toString();
		// Both empty checks run before the connectivity check, so blank input never opens the
		// progress dialog or sends a request. A username made only of spaces still passes.
		if ("".equals(user)) {
			makeText("账号不能为空");
			return;
		}
		if ("".equals(pwd)) {
			makeText("密码不能为空");
			return;
		}
		String module = getString(R.string.url_login);
		if (!Utils.getUtils().isNetworkConnected(this)) {
			makeText("请检查网络连接是否正常");
			return;
		}
		Utils.getUtils().showProgressDialog(this, null);
		MyApplication application = (MyApplication) getApplication();
		RequestParams params = new RequestParams();
		// The username goes in the query string, while the password goes in the POST body.
		params.addQueryStringParameter("Username", user);
		params.addBodyParameter("pwd", pwd);
		String url = getResources().getString(R.string.service_host_address)
				.concat(module);
		application.getHttpUtils().configCurrentHttpCacheExpiry(10000);
		application.getHttpUtils().send(HttpRequest.HttpMethod.POST, url,
				params, new RequestCallBack<String>() {

					@Override
					public void onStart() {
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// Every quote followed directly by an underscore loses the underscore, so
						// a key sent as "_success" reaches fastjson as "success" and can bind to
						// BaseBean.
						responseInfo.result=(responseInfo.result.replaceAll("\"_", "\""));
						responseInfo.result=Utils.getUtils().trimStr(responseInfo.result);
						BaseBean baseBean = JSONObject.parseObject(
								responseInfo.result, BaseBean.class);
						if (baseBean.isSuccess()) {
							loginOnClickSuccess(baseBean.getData(), user, pwd);
						} else {
							makeText(baseBean.getError_msg());
						}
						// The dialog is dismissed after either branch, and also in onFailure, so
						// every request closes the progress dialog it opened.
						Utils.getUtils().dismissDialog();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						makeText("连接服务器失败");
						Utils.getUtils().dismissDialog();
					}
				});
	}

	private void loginOnClickSuccess(String result, String user, String pwd) {
		MyApplication application = (MyApplication) getApplication();
		RegisterBean registerBean = JSONObject.parseObject(result,
				RegisterBean.class);
		// The data string is JSON in its own right and is parsed a second time. Only its id is
		// kept; PatrolInfoUI later sends it as "c".
		application.setLoginId(registerBean.getId());
		finish();
		application.setUserName(user);
		// An unchecked box overwrites any stored password with an empty string rather than leaving
		// an older one in place.
		if (cb_login_remember.isChecked()) {
			application.setPwd(pwd);
		} else {
			application.setPwd("");
		}
	}

	/**
	 * 忘记密码界面
	 * 
	 * @param v
	 */
	@OnClick(R.id.tv_longin_forget)
	private void forgetOnClick(View v) {
		Intent intent = new Intent(this, ForgetUI.class);
		startActivity(intent);
	}

}
