/*
 * Screen for booking a house viewing: it prefills a message from intent extras, checks the form,
 * and sends the booking to the server as a GET request. prepareData stores the extras and fills
 * the message box; tv_send validates name, phone, message text and the network, then builds the
 * query. A logged-in user is identified only by the login id. A guest sends c=0 plus name, sex and
 * phone. On a reply it parses a BaseBean and finishes the screen only when the server reports
 * success.
 */
package com.selmelix.ui.rent;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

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

/**
 * @ClassName YuyueLookHouseUI
 * @Description 预约看房页面
 */
@ContentView(R.layout.yuyue_look_house)
public class YuyueLookHouseUI extends BaseUI {

	@ViewInject(R.id.et_name)
	private EditText et_name;

	@ViewInject(R.id.et_add)
	private EditText et_add;

	@ViewInject(R.id.et_sms_content)
	private EditText et_sms_content;

	@ViewInject(R.id.rg)
	private RadioGroup rg;

	@ViewInject(R.id.rb1)
	private RadioButton rb1;

	@ViewInject(R.id.rb2)
	private RadioButton rb2;

	@ViewInject(R.id.ll_sex_nan)
	private LinearLayout ll_sex_nan;

	@ViewInject(R.id.tv_send)
	private TextView tv_send;

	private MyApplication application;

	/**
	 * These copies are only filled in prepareData; tv_send reads the same extras from the intent
	 * again.
	 */
	String typeid;
	String house_id;
	String huid;
	String supervisor_id;
	String jtel;
	String message;

	@Override
	protected void back() {
		finish();
	}

	@Override
	protected void setControlBasis() {
		setTitle("预约看房");
	}

	@Override
	protected void prepareData() {
		application = (MyApplication) getApplication();
		Intent it = getIntent();
		typeid = it.getStringExtra("typeid");
		house_id = it.getStringExtra("house_id");
		huid = it.getStringExtra("huid");
		supervisor_id = it.getStringExtra("supervisor_id");
		jtel = it.getStringExtra("jtel");
		message = it.getStringExtra("message");

		// Java string concatenation turns a missing message extra into the text "null" inside the
		// prefilled sentence.
		et_sms_content.setText("您好，我想约看编号为" + message + "的房，请和我联系并确认看房的时间。");

	}

	@OnClick(R.id.tv_send)
	public void tv_send(View v) {

		final String name = et_name.getText().toString();
		String add = et_add.getText().toString();
		String content = et_sms_content.getText().toString();

		// Checks run in order, and the first failure shows its toast and stops; fields are not
		// trimmed, so spaces alone pass the empty checks.
		if ("".equals(name)) {
			makeText("请输入姓名");
			return;
		} else if ("".equals(add)) {
			makeText("请输入联系方式");
			return;
		} else if (!application.isMobileNO(add)) {
			Toast.makeText(this, "手机号码不正确", Toast.LENGTH_SHORT).show();
			return;
		} else if ("".equals(content)) {
			makeText("请输入短信内容");
			return;
		}
		String module = getString(R.string.url_appointment);

		// 判断网络是否有问题
		if (!Utils.getUtils().isNetworkConnected(this)) {
			makeText("请检查网络连接是否正常");
			return;
		}
		// 显示进度条
		Utils.getUtils().showProgressDialog(this, null);

		MyApplication application = (MyApplication) getApplication();

		RequestParams params = new RequestParams();
		// 验证c是否存在
		if ("".equals(application.getLoginId()) || application.getLoginId() == null) {
			params.addQueryStringParameter("c", "0");
			params.addQueryStringParameter("uname", et_name.getText().toString());
			// Any state other than rb1 checked, including no selection, sends rsex 1.
			if (rb1.isChecked()) {
				params.addQueryStringParameter("rsex", "0");
			} else {
				params.addQueryStringParameter("rsex", "1");
			}
			params.addQueryStringParameter("rtel", et_add.getText().toString());
		} else {
			// Logged-in users send only their id; the typed name, sex and phone are not sent.
			params.addQueryStringParameter("c", application.getLoginId());
		}

		params.addQueryStringParameter("type", getIntent().getStringExtra("typeid"));
		params.addQueryStringParameter("houser", getIntent().getStringExtra("house_id"));
		params.addQueryStringParameter("huid", getIntent().getStringExtra("huid"));
		params.addQueryStringParameter("supervisor_id", getIntent().getStringExtra("supervisor_id"));
		params.addQueryStringParameter("jtel", getIntent().getStringExtra("jtel"));
		params.addQueryStringParameter("message", getIntent().getStringExtra("message"));

		String url = getResources().getString(R.string.service_host_address).concat(module);
		// 1000 * 10 milliseconds gives a 10-second cache expiry for this request.
		application.getHttpUtils().configCurrentHttpCacheExpiry(1000 * 10);
		application.getHttpUtils().send(HttpRequest.HttpMethod.GET, url,params, new RequestCallBack<String>() {
			@Override
			public void onStart() {

			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {

			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {

				// Strips an underscore that directly follows a quote, so a key like "_x" becomes
				// "x" before fastjson maps keys onto BaseBean properties.
				responseInfo.result = responseInfo.result.replaceAll("\"_", "\"");
				BaseBean baseBean = JSONObject.parseObject(responseInfo.result, BaseBean.class);
				if (baseBean.isSuccess()) {
					makeText("发送成功！");
					finish();
				} else {
					makeText(baseBean.getError_msg());
				}
				// finish() does not end this method, so the dialog is still dismissed after a
				// successful send.
				Utils.getUtils().dismissDialog();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// Any transport or HTTP failure lands here; the dialog is dismissed and the screen
				// stays open for another try.
				makeText("连接服务器失败");
				Utils.getUtils().dismissDialog();
			}
		});

	}

}
