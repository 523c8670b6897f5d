/*
 * Collects registration details, checks them locally and posts them to the server; a second button
 * requests a verification code for the entered phone number. Both click handlers follow the same
 * path: check the fields, check connectivity, show a progress dialog and send through the
 * application's shared HttpUtils. In the callback they strip quote-underscores, trim the text,
 * parse a BaseBean, and then either pass its data to a success method or show the server's error.
 * The code field is required before registering, and chackOnClick is how this screen requests that
 * code.
 */
package com.selmelix.ui.vip;

import android.app.AlertDialog;
import android.content.DialogInterface;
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
import com.selmelix.beans.RegisterBean;
import com.selmelix.ui.BaseUI;
import com.selmelix.utils.Utils;

@ContentView(R.layout.vip_register)
public class RegisterUI extends BaseUI {

	@ViewInject(R.id.et_vip_register_user)
	private EditText et_vip_register_user;
	@ViewInject(R.id.et_vip_register_pwd)
	private EditText et_vip_register_pwd;
	@ViewInject(R.id.et_vip_register_pwd_con)
	private EditText et_vip_register_pwd_con;
	@ViewInject(R.id.et_vip_register_phone)
	private EditText et_vip_register_phone;
	@ViewInject(R.id.et_vip_register_chack)
	private EditText et_vip_register_chack;
	@ViewInject(R.id.et_vip_register_manager)
	private EditText et_vip_register_manager;
	
	@Override
	protected void back() {
		finish();
	}

	@Override
	protected void setControlBasis() {
		setTitle("注册");
	}

	@Override
	protected void prepareData() {
		
	}

	/**
	 * Runs when the register button is tapped. Nothing is sent unless every field passes the
	 * checks below and the device reports a network connection.
	 */
	@OnClick(R.id.btn_vip_register)
	private void registerOnClick(View v){
		String user=et_vip_register_user.getText().toString();
		String pwd=et_vip_register_pwd.getText().toString();
		String pwdc=et_vip_register_pwd_con.getText().toString();
		String phone=et_vip_register_phone.getText().toString();
		String chack=et_vip_register_chack.getText().toString();
		String manager=et_vip_register_manager.getText().toString();

		// The checks run in a fixed order and stop at the first failure, so only one message
		// appears. For example, with an empty account and mismatched passwords, only the
		// empty-account message is shown.
		if("".equals(user)) { makeText("账号不能为空"); return;}
		if("".equals(pwd)) { makeText("密码不能为空"); return;}
		if("".equals(pwdc)) { makeText("确认密码不能为空"); return;}
		// Exact, case-sensitive comparison, made only after both passwords are known to be
		// non-empty. No field is trimmed, so a field holding only spaces passes the empty checks.
		if(!pwd.equals(pwdc)) { makeText("确认密码不正确"); return;}
		if("".equals(phone)) { makeText("手机号不能为空"); return;}
		if("".equals(chack)) { makeText("验证码不能为空"); return;}
		if("".equals(manager)) { makeText("小蜂经理编号不能为空"); return;}
		
		String module=getString(R.string.url_register);
		
		if(!Utils.getUtils().isNetworkConnected(this)){
			makeText("请检查网络连接是否正常");
			return;
		} 
		Utils.getUtils().showProgressDialog(this, null);
		MyApplication mApplication=(MyApplication) getApplication();
		RequestParams params = new RequestParams();
		// Account, phone and manager number go in the query string, while the password and the
		// code go in the body of the POST.
		params.addQueryStringParameter("username", user);
		params.addBodyParameter("pwd", pwd);
		params.addQueryStringParameter("tel", phone);
		params.addBodyParameter("Telcode", chack);
		params.addQueryStringParameter("managerid", manager);
	    
	    String httpModule=getResources().getString(R.string.service_host_address)
	    		.concat(module);
	    
	    // Ten second cache expiry on the shared HttpUtils, the same value the code request below
	    // uses.
	    mApplication.getHttpUtils().configCurrentHttpCacheExpiry(10*1000);
	    
	    mApplication.getHttpUtils().send(HttpRequest.HttpMethod.POST, 
	    		httpModule, params,new RequestCallBack<String>() {
	    
				@Override
				public void onStart() {
				}
	    
				@Override
				public void onLoading(long total, long current,boolean isUploading) {
				}
	    
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					// remove the underscore that follows a quote, e.g. "_key" -> "key"
					responseInfo.result=responseInfo.result.replaceAll("\"_","\"");
					// The cleaned text is trimmed before fastjson parses it into the common
					// BaseBean envelope.
					responseInfo.result=Utils.getUtils().trimStr(responseInfo.result);
					
					BaseBean base=JSONObject.parseObject(responseInfo.result, BaseBean.class);
					if(base.isSuccess()){
						// The data field carries the registration result, which
						// registerOnClickSuccess parses separately.
						registerOnClickSuccess(base.getData());
					}else{
						makeText(base.getError_msg());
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
	
	/**
	 * Parses the data string into a RegisterBean and shows the new id in a dialog. The screen
	 * closes only when the user confirms, so the id stays visible until then.
	 */
	private void registerOnClickSuccess(String data){
		RegisterBean registerBean=JSONObject.parseObject(data, RegisterBean.class);
		new AlertDialog.Builder(this) 
		.setTitle("标题") 
		.setMessage("您的ID是："+registerBean.getId()) 
		.setPositiveButton("确定", 
		new DialogInterface.OnClickListener() {    
		
			@Override
			public void onClick(DialogInterface dialog, 
			int which) { 
	        // Calls the activity's finish, ending registration and returning to the screen that
	        // started it.
	        finish();
		} 
		}).show();
		
	}
	
	/**
	 * Only the phone number is required here and the other fields are ignored. The request is a
	 * GET carrying tel and sendtype 0.
	 */
	@OnClick(R.id.btn_vip_register_chack)
	private void chackOnClick(View v){
		String phone=et_vip_register_phone.getText().toString();
		if("".equals(phone)) { makeText("手机号不能为空"); return;}
		String module=getString(R.string.url_sendmessages);
		
		if(!Utils.getUtils().isNetworkConnected(this)){
			makeText("请检查网络连接是否正常");
			return;
		} 
		Utils.getUtils().showProgressDialog(this, null);
		MyApplication mApplication=(MyApplication) getApplication();
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("tel", phone);
		params.addQueryStringParameter("sendtype", "0");
	    
	    String httpModule=getResources().getString(R.string.service_host_address)
	    		.concat(module);
	    
	    mApplication.getHttpUtils().configCurrentHttpCacheExpiry(10*1000);
	    
	    mApplication.getHttpUtils().send(HttpRequest.HttpMethod.GET, 
	    		httpModule, params,new RequestCallBack<String>() {
	    
				@Override
				public void onStart() {
				}
	    
				@Override
				public void onLoading(long total, long current,boolean isUploading) {
				}
	    
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					// remove the underscore that follows a quote, e.g. "_key" -> "key"
					responseInfo.result=responseInfo.result.replaceAll("\"_","\"");
					// Trimmed the same way as the registration response before parsing.
					responseInfo.result=Utils.getUtils().trimStr(responseInfo.result);
					
					BaseBean base=JSONObject.parseObject(responseInfo.result, BaseBean.class);
					if(base.isSuccess()){
						// On success only a toast is shown; the returned data is not read.
						chackOnClickSuccess(base.getData());
					}else{
						makeText(base.getError_msg());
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
	
	private void chackOnClickSuccess(String data){
    	makeText("发送成功");
	}

}
