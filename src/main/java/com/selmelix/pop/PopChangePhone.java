/*
 * Shows a full-screen popup where the user enters a new phone number, requests an SMS code for it,
 * then submits number and code to change the logged-in user's phone. Clicks route through onClick
 * to getChack or changePhone; each checks its input and the network, shows the shared progress
 * dialog and sends a GET to the host address joined with a module path from string resources.
 * Replies are parsed into BaseBean, and the dialog is closed on success or failure. A successful
 * change is reported through the callback set by setOnPopChangePhoneCallBack, if any.
 */
package com.selmelix.pop;

import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.selmelix.MyApplication;
import com.selmelix.R;
import com.selmelix.beans.BaseBean;
import com.selmelix.ui.BaseUI;
import com.selmelix.utils.Utils;

public class PopChangePhone implements View.OnClickListener {
	private OnPopChangePhoneCallBack callBack;// 接口回调对象
	private BaseUI baseUI;// BaseUI界面对象
	private View v;// 弹框相对父容器
	private PopupWindow popupWindow;
	private EditText et_pop_change_phone_phone;
	private EditText et_pop_change_phone_chack;
	
	public PopChangePhone(View v, BaseUI baseUI) {
		this.v = v;
		this.baseUI = baseUI;
		// 加载布局文件
		View view = LayoutInflater.from(baseUI).inflate(R.layout.pop_change_phone, null);
		// The popup fills its parent in both directions; the three TextViews act as buttons wired
		// to this class's onClick, and the two EditTexts are kept as fields for the request
		// methods to read.
		popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		TextView tv_pop_change_phone_phone = (TextView) view.findViewById(R.id.tv_pop_change_phone_phone);
		tv_pop_change_phone_phone.setOnClickListener(this);
		TextView tv_pop_change_phone_back = (TextView) view.findViewById(R.id.tv_pop_change_phone_back);
		tv_pop_change_phone_back.setOnClickListener(this);
		TextView tv_pop_change_phone_submit = (TextView) view.findViewById(R.id.tv_pop_change_phone_submit);
		tv_pop_change_phone_submit.setOnClickListener(this);
		et_pop_change_phone_phone = (EditText) view.findViewById(R.id.et_pop_change_phone_phone);
		et_pop_change_phone_chack = (EditText) view.findViewById(R.id.et_pop_change_phone_chack);
	}
	
	// 回调接口
	public interface OnPopChangePhoneCallBack {
		// phone:修改成功后的新手机号
		public void onPopChangePhoneCallBack(String phone);
	}
	
	// 设置回调接口实现
	public void setOnPopChangePhoneCallBack(OnPopChangePhoneCallBack callBack) {
		this.callBack = callBack;
	}
	
	// 菜单显示
	public void showAsDropDown() {
		// A background drawable is set so that, together with setOutsideTouchable, a touch outside
		// the window dismisses it; focusable lets the EditTexts receive keyboard input.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.showAtLocation(v, Gravity.TOP, 0, 0);
		popupWindow.update();
	}
	
	// 菜单消失
	public void dismiss() {
		popupWindow.dismiss();
	}
	
	// 实现元素点击接口
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_pop_change_phone_phone:
			getChack();
			break;
		case R.id.tv_pop_change_phone_back:
			popupWindow.dismiss();
			break;
		case R.id.tv_pop_change_phone_submit:
			changePhone();
			break;
		}
	}
	
	/**
	 * 获取短信验证码
	 */
	private void getChack() {
		// Only an exactly empty field is rejected; a number made of spaces is sent as typed.
		if ("".equals(et_pop_change_phone_phone.getText().toString())) {
			baseUI.makeText("新手机号不能为空");
		} else {
			String module = baseUI.getString(R.string.url_ChangetelSendCode);// 拼地址
			// This check returns before the progress dialog is shown, so no dialog is left open on
			// this path.
			if (!Utils.getUtils().isNetworkConnected(baseUI)) {
				baseUI.makeText("请检查网络连接是否正常");
				return;
			}
			Utils.getUtils().showProgressDialog(baseUI, null);
			// 发送请求
			MyApplication mApplication = (MyApplication) baseUI.getApplication();
			RequestParams params = new RequestParams();
			// 增加请求参数
			params.addQueryStringParameter("tel", et_pop_change_phone_phone.getText().toString());
			String url = baseUI.getResources().getString(R.string.service_host_address).concat(module);
			// Sets a cache expiry of 1000*10 ms, that is 10 seconds, on the HttpUtils obtained
			// from MyApplication before sending.
			mApplication.getHttpUtils().configCurrentHttpCacheExpiry(1000*10);
			mApplication.getHttpUtils().send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
				// 开始请求时候回调
				@Override
				public void onStart() {
				}
				
				// 加载过程中回调
				@Override
				public void onLoading(long total, long current, boolean isUploading) {
				}
				
				// 请求成功回调
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					// Every string that starts with an underscore, key or value, loses it before
					// parsing, e.g. {"_a":"_b"} becomes {"a":"b"}.
					responseInfo.result = responseInfo.result.replaceAll("\"_", "\"");
					BaseBean bean = JSONObject.parseObject(responseInfo.result, BaseBean.class);
					if (bean.isSuccess()) {
						baseUI.makeText("发送验证码成功");
					} else {
						baseUI.makeText(bean.getError_msg());
					}
					// Each outcome closes the progress dialog that was opened before sending.
					Utils.getUtils().dismissDialog();
				}

				// 请求失败回调
				@Override
				public void onFailure(HttpException error, String msg) {
					baseUI.makeText("连接服务器失败");
					Utils.getUtils().dismissDialog();
				}
			});
		}
			
	}
	
	/**
	 * 修改手机号
	 */
	private void changePhone() {
		// Both fields must be non-empty before anything is sent; the number is checked first, so
		// with both empty only the number message appears.
		if ("".equals(et_pop_change_phone_phone.getText().toString())) {
			baseUI.makeText("新手机号不能为空");
		} else if ("".equals(et_pop_change_phone_chack.getText().toString())) {
			baseUI.makeText("验证码不能为空");
		} else {
			String module = baseUI.getString(R.string.url_Changetel);// 拼地址
			if (!Utils.getUtils().isNetworkConnected(baseUI)) {
				baseUI.makeText("请检查网络连接是否正常");
				return;
			}
			Utils.getUtils().showProgressDialog(baseUI, null);
			// 发送请求
			final MyApplication mApplication = (MyApplication) baseUI.getApplication();
			RequestParams params = new RequestParams();
			// 增加请求参数
			params.addQueryStringParameter("uid", mApplication.getLoginId());
			params.addQueryStringParameter("tel", et_pop_change_phone_phone.getText().toString());
			params.addQueryStringParameter("Telcode", et_pop_change_phone_chack.getText().toString());
			String url = baseUI.getResources().getString(R.string.service_host_address).concat(module);
			mApplication.getHttpUtils().configCurrentHttpCacheExpiry(1000*10);
			mApplication.getHttpUtils().send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
				// 开始请求时候回调
				@Override
				public void onStart() {
				}
				
				// 加载过程中回调
				@Override
				public void onLoading(long total, long current, boolean isUploading) {
				}
				
				// 请求成功回调
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					responseInfo.result = responseInfo.result.replaceAll("\"_", "\"");
					BaseBean bean = JSONObject.parseObject(responseInfo.result, BaseBean.class);
					if (bean.isSuccess()) {
						baseUI.makeText("修改成功");
						// The new number is read from the field when the reply arrives, not when
						// submit was pressed; the popup is not dismissed here.
						if (callBack != null) {
							callBack.onPopChangePhoneCallBack(et_pop_change_phone_phone.getText()
									.toString());
						}
					} else {
						baseUI.makeText(bean.getError_msg());
					}
					Utils.getUtils().dismissDialog();
				}

				// 请求失败回调
				@Override
				public void onFailure(HttpException error, String msg) {
					baseUI.makeText("连接服务器失败");
					Utils.getUtils().dismissDialog();
				}
			});
		}
	}
	
}
