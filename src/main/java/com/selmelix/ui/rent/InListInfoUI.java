/*
 * Shows one rent-wanted post, fetched by the "infoid" intent extra, and lets the user save it,
 * call the contact or text them. network() requests the post and passes the response data to
 * networkSuccess, which fills the text views from the first array element. Tapping the right title
 * button checks login, then asks the server whether the post is already saved, and only when that
 * check does not report success does it chain to collectionOnClick to add it. Each request shows
 * the shared progress dialog from Utils, which is dismissed when that request, or the request it
 * chains to, ends. The call and SMS actions read the phone number back from the phone text view,
 * so they depend on networkSuccess having filled it.
 */
package com.selmelix.ui.rent;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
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
import com.selmelix.beans.QiuzuinformationBean;
import com.selmelix.ui.BaseUI;
import com.selmelix.ui.vip.LoginUI;
import com.selmelix.utils.Utils;

@ContentView(R.layout.rent_in_list_info)
public class InListInfoUI extends BaseUI {

	@ViewInject(R.id.tv_right)
	private TextView tv_right;

	@Override
	protected void back() {
		finish();
	}

	@Override
	protected void setControlBasis() {
		setTitle("求租详情");
		// The right-hand title text becomes the save action that rightOnClick handles.
		tv_right.setText("收藏");
		tv_right.setVisibility(View.VISIBLE);
	}

	@Override
	protected void prepareData() {

	}

	@Override
	protected void network() {
		String module = getString(R.string.url_qiuzuinformation);
		// When offline this shows a toast and returns before the progress dialog is shown, so
		// nothing needs dismissing.
		if(!Utils.getUtils().isNetworkConnected(this)){
			makeText("请检查网络连接是否正常");
			return;
		}
		Utils.getUtils().showProgressDialog(this, null);

		MyApplication application = (MyApplication) getApplication();

		RequestParams params = new RequestParams();
		// The post id comes from the launching intent; InListUI.onItemClick puts it there.
		params.addQueryStringParameter("infoid", getIntent().getStringExtra("infoid"));

		String url = getResources().getString(R.string.service_host_address).concat(module);
		// Identical GET URLs may be answered from the HttpUtils cache for up to 10 seconds (1000 *
		// 10 ms).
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
				// Removes an underscore that follows any double quote, so a key such as "_data"
				// becomes "data" before parsing into BaseBean; a string value starting with an
				// underscore is changed the same way.
				responseInfo.result = responseInfo.result.replaceAll("\"_", "\"");
				BaseBean baseBean = JSONObject.parseObject(responseInfo.result, BaseBean.class);
				if (baseBean.isSuccess()) {
					networkSuccess(baseBean.getData());
				} else {
					makeText(baseBean.getError_msg());
				}
				// Placed after both branches so the dialog closes whether or not the server
				// reports success.
				Utils.getUtils().dismissDialog();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				makeText("连接服务器失败");
				Utils.getUtils().dismissDialog();
			}

		});
	}

	@ViewInject(R.id.tv_rent_in_list_info_title)
	// 标题
	private TextView tv_rent_in_list_info_title;
	@ViewInject(R.id.tv_rent_in_list_info_number)
	// 编号
	private TextView tv_rent_in_list_info_number;
	@ViewInject(R.id.tv_rent_in_list_info_price)
	// 价格
	private TextView tv_rent_in_list_info_price;
	@ViewInject(R.id.tv_rent_in_list_info_type)
	// 户型
	private TextView tv_rent_in_list_info_type;
	@ViewInject(R.id.tv_rent_in_list_info_area)
	// 地区
	private TextView tv_rent_in_list_info_area;
	@ViewInject(R.id.tv_rent_in_list_info_street)
	// 街道
	private TextView tv_rent_in_list_info_street;
	@ViewInject(R.id.tv_rent_in_list_info_address)
	// 期望地址
	private TextView tv_rent_in_list_info_address;
	@ViewInject(R.id.tv_rent_in_list_info_explain)
	// 详细说明
	private TextView tv_rent_in_list_info_explain;
	@ViewInject(R.id.tv_rent_in_list_info_name)
	// 名字
	private TextView tv_rent_in_list_info_name;
	@ViewInject(R.id.tv_rent_in_list_info_phone)
	// 电话号码
	private TextView tv_rent_in_list_info_phone;
	@ViewInject(R.id.tv_rent_in_list_info_renter_info)
	// 租住人情况
	private TextView tv_rent_in_list_info_renter_info;
	@ViewInject(R.id.tv_rent_in_list_info_work)
	// 职业
	private TextView tv_rent_in_list_info_work;

	@SuppressLint("NewApi")
	private void networkSuccess(String result) {
		// Data is a JSON array and only its first element is shown; an empty array shows nothing.
		if ("[]".equals(result)) {
			return;
		}
		QiuzuinformationBean qiuzu = JSONObject.parseArray(result, QiuzuinformationBean.class).get(0);

		tv_rent_in_list_info_title.setText(qiuzu.getTitle());
		tv_rent_in_list_info_number.setText("求租编号：" + qiuzu.getId());
		// A price unit of "0" means yuan per month, and any other value means ten-thousand yuan
		// per month; e.g. price "1500" with unit "0" shows "期望租金：1500元/月".
		tv_rent_in_list_info_price.setText("期望租金：" + qiuzu.getPrice() + ("0".equals(qiuzu.getPrice_unit()) ? "元/月" : "万元/月"));

		// Builds the layout from the room, hall and bath counts and skips any count equal to "0";
		// e.g. counts 2, 1 and 0 give "2室1厅".
		String type = "";
		if(!"0".equals(qiuzu.getHousetype_shi())){
			type += qiuzu.getHousetype_shi() + "室";
		}
		if(!"0".equals(qiuzu.getHousetype_ting())){
			type += qiuzu.getHousetype_ting() + "厅";
		}
		if(!"0".equals(qiuzu.getHousetype_wei())){
			type += qiuzu.getHousetype_wei() + "卫";
		}

		tv_rent_in_list_info_type.setText("期望户型：" + type);
		tv_rent_in_list_info_area.setText("期望地区：" + qiuzu.getQuname());
		tv_rent_in_list_info_street.setText("街道/小区：" + qiuzu.getStreet());
		tv_rent_in_list_info_address.setText("期望地点：" + qiuzu.getAddress());
		tv_rent_in_list_info_explain.setText("详细说明："+qiuzu.getRemark());
		tv_rent_in_list_info_name.setText(qiuzu.getContact());
		tv_rent_in_list_info_phone.setText(qiuzu.getContact_tel());


		// An empty renter description or occupation shows a "no description" placeholder instead
		// of a bare label.
		if(qiuzu.getPeople().isEmpty()){
			tv_rent_in_list_info_renter_info.setText("租住人情况：暂无说明");
		}else{
			tv_rent_in_list_info_renter_info.setText("租住人情况：" + qiuzu.getPeople());
		}
		if(qiuzu.getZhiye().isEmpty()){
			tv_rent_in_list_info_work.setText("职业：暂无说明");
		}else{
			tv_rent_in_list_info_work.setText("职业：" + qiuzu.getZhiye());
		}
	}

	@OnClick(R.id.tv_right)
	private void rightOnClick(View view){
		MyApplication app = (MyApplication) getApplication();
		// An empty or null user id counts as logged out, so the user is sent to login and nothing is
		// requested.
		if ("".equals(app.getLoginId()) || app.getLoginId() == null) {
			makeText("请先登录！");
			startActivity(new Intent(this, LoginUI.class));
			return;
		}
		// 当用户点击一套房子的时候，先验证该房子是否被收藏过，如果没有收藏，
		// 则提交收藏，否则不提交
		String module = getString(R.string.url_ckCollection);
		if(!Utils.getUtils().isNetworkConnected(this)){
			makeText("请检查网络连接是否正常");
			return;
		}
		Utils.getUtils().showProgressDialog(this, null);
		MyApplication application = (MyApplication) getApplication();
		RequestParams params = new RequestParams();
		// The check sends the same "c" (login id) and "houser" (post id) parameters as the add
		// request in collectionOnClick.
		params.addQueryStringParameter("c", application.getLoginId());
		params.addQueryStringParameter("houser", getIntent().getStringExtra("infoid"));
		String url = getResources().getString(R.string.service_host_address).concat(module);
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
				responseInfo.result = responseInfo.result.replaceAll("\"_", "\"");
				BaseBean baseBean = JSONObject.parseObject(responseInfo.result, BaseBean.class);
				// A success flag from this check means the post is already saved; any other result
				// falls through to the add request.
				if (baseBean.isSuccess()) {
					// 已经收藏过
					makeText("您已经收藏过");
					Utils.getUtils().dismissDialog();
				}else{
					// The dialog stays open here, and collectionOnClick shows it again and
					// dismisses it when its own request ends.
					collectionOnClick();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				makeText("连接服务器失败");
				Utils.getUtils().dismissDialog();
			}

		});
	}
	/**
	 * Sends the save request. It is called only from the check callback while the progress dialog
	 * from rightOnClick is still showing, so its offline branch must dismiss that dialog itself.
	 */
	private void collectionOnClick(){
		String module = getString(R.string.url_addCollection);
		if(!Utils.getUtils().isNetworkConnected(this)){
			makeText("请检查网络连接是否正常");
			Utils.getUtils().dismissDialog();
			return;
		}
		Utils.getUtils().showProgressDialog(this, null);
		MyApplication application = (MyApplication) getApplication();
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("c", application.getLoginId());
		params.addQueryStringParameter("houser", getIntent().getStringExtra("infoid"));
		String url = getResources().getString(R.string.service_host_address).concat(module);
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
				responseInfo.result = responseInfo.result.replaceAll("\"_", "\"");
				BaseBean baseBean = JSONObject.parseObject(responseInfo.result, BaseBean.class);
				if (baseBean.isSuccess()) {
					makeText("收藏成功");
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

	@OnClick(R.id.submit)
	private void submitOnClick(View view){
		// The number is read from the text view that networkSuccess fills, so before the detail
		// loads it holds whatever the layout put there.
		final String phoneNum = tv_rent_in_list_info_phone.getText().toString().trim();
		AlertDialog.Builder builder = new AlertDialog.Builder(this).setMessage(phoneNum)
				.setPositiveButton("呼叫", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// ACTION_CALL dials directly without showing the dialer screen, which
						// requires the CALL_PHONE permission.
						Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNum));
						startActivity(intent);
					}
				}).setNegativeButton("取消", null);
		builder.show();
	}
	@OnClick(R.id.sms)
	private void smsClick(View view){
		String phoneNum = tv_rent_in_list_info_phone.getText().toString().trim();
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setType("vnd.android-dir/mms-sms");
		intent.setData(Uri.parse("smsto://" + phoneNum));
		// The message body is prefilled with a viewing request that quotes the post id from the
		// intent.
		intent.putExtra("sms_body", "您好,我想约看编号为" + getIntent().getStringExtra("infoid") + "的房,请和我联系并确认看房时间");
		startActivity(intent);
	}


}
