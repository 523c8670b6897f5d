/*
 * Shows one project manager's profile. network requests the manager-info URL with the "mid" extra
 * from the starting intent, checks the BaseBean envelope, and passes its data string to
 * networkSuccess, which fills the photo and the text fields. networkSuccess relies on the
 * BitmapUtils built in prepareData to load the head photo. The call and message actions read their
 * number back from the phone field that networkSuccess fills, so before a successful load they use
 * whatever text the layout gives that field.
 */
package com.selmelix.ui.vip;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.BitmapUtils;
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
import com.selmelix.beans.AddressBean;
import com.selmelix.beans.BaseBean;
import com.selmelix.beans.ManageInfoBean;
import com.selmelix.ui.BaseUI;
import com.selmelix.utils.Utils;

/**
 * @TODO 经理资料界面
 */
@ContentView(R.layout.vip_manager_info)
public class ManagerInfoUI extends BaseUI {

	/**
	 * Built in prepareData and used only to load the manager's head photo into
	 * iv_vip_manager_info.
	 */
	private BitmapUtils bitmapUtils;
	@ViewInject(R.id.iv_vip_manager_info)
	private ImageView iv_vip_manager_info;
	@ViewInject(R.id.tv_vip_manager_info_name)
	private TextView tv_vip_manager_info_name;
	@ViewInject(R.id.tv_vip_manager_info_sex)
	private TextView tv_vip_manager_info_sex;
	@ViewInject(R.id.tv_vip_manager_info_phone)
	private TextView tv_vip_manager_info_phone;
	@ViewInject(R.id.tv_vip_manager_info_address)
	private TextView tv_vip_manager_info_address;
	@ViewInject(R.id.tv_vip_manager_info_data)
	private TextView tv_vip_manager_info_data;

	@Override
	protected void back() {
		finish();
	}

	@Override
	protected void setControlBasis() {
		setTitle("经理资料");
	}

	@Override
	protected void prepareData() {
		bitmapUtils = new BitmapUtils(this);
		// A photo that fails to load is replaced by news_ico. RGB_565 stores two bytes per pixel
		// instead of four, which halves bitmap memory.
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.news_ico);
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
	}
	
	@Override
	protected void network() {
		String module=getString(R.string.url_getProjectManageInfo);
		if (!Utils.getUtils().isNetworkConnected(this)) {
			makeText("请检查网络连接是否正常");
			return;
		}
		Utils.getUtils().showProgressDialog(this, null);
		MyApplication application=(MyApplication) getApplication();
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("mid", getIntent().getStringExtra("mid"));
		String url = getResources().getString(R.string.service_host_address).concat(module);
		// Sets the HTTP cache expiry to 10000 ms, which is ten seconds, before the GET is sent.
		application.getHttpUtils().configCurrentHttpCacheExpiry(10000);
		application.getHttpUtils().send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {

			@Override
			public void onStart() {
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// Strips the underscore after any quote, so keys such as "_data" bind to BaseBean.
				// Unlike LoginUI, no trimStr pass follows.
				responseInfo.result=(responseInfo.result.replaceAll("\"_", "\""));
				BaseBean baseBean = JSONObject.parseObject(responseInfo.result, BaseBean.class);
				if(baseBean.isSuccess()){
					networkSuccess(baseBean.getData());
				}else{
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
	@SuppressWarnings("unchecked")
	private void networkSuccess(String result) {
		// "[]" means no manager was found, and every field keeps its layout text. Any other data
		// is treated as a non-empty array, and only its first element is shown.
		if(!"[]".equals(result)){
			ManageInfoBean managerBean=JSONObject.parseArray(result, ManageInfoBean.class).get(0);
			bitmapUtils.display(iv_vip_manager_info, managerBean.getHead());
			// The address field is itself a JSON array string. The qu value of its first entry
			// replaces the whole address, so only that part is displayed.
			AddressBean addressBean=JSONObject.parseArray(managerBean.getAddress(),AddressBean.class).get(0);
			managerBean.setAddress(addressBean.getQu());
			tv_vip_manager_info_name.setText(managerBean.getName());
			tv_vip_manager_info_sex.setText(managerBean.getSex());
			tv_vip_manager_info_address.setText(managerBean.getAddress());
			tv_vip_manager_info_phone.setText(managerBean.getPhone());
			tv_vip_manager_info_data.setText(managerBean.getJianjie());
		}
	}
	/**
	 * 呼叫
	 * @param v
	 */
	@OnClick(R.id.iv_vip_manager_info_phone)
	private void dialOnClick(View v){
		// The number is read from the text view, so it is whatever networkSuccess last put there,
		// trimmed of surrounding spaces.
		final String phoneNum=tv_vip_manager_info_phone.getText().toString().trim();
		// The number is shown in a confirmation dialog. Only the 呼叫 button starts a call; 取消 has a
		// null listener and just closes the dialog.
		AlertDialog.Builder builder=new AlertDialog.Builder(this).setMessage(phoneNum)
		.setPositiveButton("呼叫", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// ACTION_CALL dials at once instead of opening the dialer, and Android requires
				// the CALL_PHONE permission for it.
				Intent intent=new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+phoneNum));
				startActivity(intent);
			}
		}).setNegativeButton("取消", null);
		builder.show();
	}
	/**
	 * 短信号码
	 * @param v
	 */
	@OnClick(R.id.iv_vip_manager_info_message)
	private void messageOnClick(View v){
		final String phoneNum=tv_vip_manager_info_phone.getText().toString().trim();
		// Opens a messaging screen for the same trimmed number through an smsto URI.
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setType("vnd.android-dir/mms-sms");
		intent.setData(Uri.parse("smsto://"+phoneNum));
		startActivity(intent);
	}
}
