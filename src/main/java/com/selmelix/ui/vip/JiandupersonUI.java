/*
 * Shows the contact card of a supervising manager and lets the user call or text them. network
 * sends the intent's "id" extra as parameter "c" and takes the first ManageInfoBean from the
 * returned array. It loads that bean's head image and fills the name, service-area and phone
 * views. The call and SMS handlers read the number back from the phone view, so they act on
 * whatever it shows, including layout text before any reply arrives.
 */
package com.selmelix.ui.vip;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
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

@ContentView(R.layout.jianduren)
public class JiandupersonUI extends BaseUI {

	/*头像*/
	@ViewInject(R.id.iv_touxiang)
	private ImageView iv_touxiang;
	
	/*姓名*/
	@ViewInject(R.id.tv_name)
	private TextView tv_name;

	/*地址*/
	@ViewInject(R.id.tv_address)
	private TextView tv_address;
	
	/*电话*/
	@ViewInject(R.id.tv_tel)
	private TextView tv_tel;
	
	/*拨打电话*/
	@ViewInject(R.id.tv_bodadianhua)
	private TextView tv_bodadianhua;
	
	/*发消息*/
	@ViewInject(R.id.tv_sendmese)
	private TextView tv_sendmese;

	/* 图片加载工具 */
	private BitmapUtils bitmapUtils;

	/*监督人资料*/
	private ManageInfoBean managerBean;

	@Override
	protected void back() {
		finish();
	}

	@Override
	protected void setControlBasis() {
		setTitle("监督人资料");
	}

	@Override
	protected void prepareData() {
		bitmapUtils = new BitmapUtils(this);
	}

	@Override
	protected void network() {
		String module = getString(R.string.url_getProjectManageInfo);

		if (!Utils.getUtils().isNetworkConnected(this)) {
			makeText("请检查网络连接是否正常");
			return;
		}
		/**打开进度对话框*/
		Utils.getUtils().showProgressDialog(this, null);
		MyApplication myApplication = (MyApplication) getApplication();
		/*创建请求数据对象*/
		RequestParams requestParams = new RequestParams();
		requestParams.addQueryStringParameter("c", getIntent().getStringExtra("id"));

		String url = getResources().getString(R.string.service_host_address).concat(module);

		/* 交互方式，地址，交互内容，回调 */
		myApplication.getHttpUtils().send(HttpRequest.HttpMethod.GET, url, requestParams, new RequestCallBack<String>() {
			/**开始*/
			@Override
			public void onStart() {
			}

			/**正在*/
			@Override
			public void onLoading(long total, long current, boolean isUploading) {
			}

			/**成功*/
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				responseInfo.result = responseInfo.result.replaceAll("\"_", "\""); // 去掉字段名前的下划线
				BaseBean baseBean = JSONObject.parseObject(responseInfo.result, BaseBean.class);
				if (baseBean.isSuccess()) {
					String result = baseBean.getData();
					// An empty array means no manager is on record; the dialog is closed and the
					// views keep their layout contents.
					if ("[]".equals(result)) { // 空的
						Utils.getUtils().dismissDialog();
						return;
					}
					/*将JSON字符转化成JavaBean集合*/
					managerBean = JSONObject.parseArray(result, ManageInfoBean.class).get(0);
					bitmapUtils = new BitmapUtils(JiandupersonUI.this);
					// If the head URL fails to load, the fail_img_head drawable is shown in its
					// place.
					bitmapUtils.configDefaultLoadFailedImage(R.drawable.fail_img_head);
					bitmapUtils.display(iv_touxiang, managerBean.getHead());
					// The address field is itself a JSON array string; its first entry's qu value
					// replaces it, so the service-area line shows only that value.
					AddressBean addressBean = JSONObject.parseArray(managerBean.getAddress(), AddressBean.class).get(0);
					managerBean.setAddress(addressBean.getQu());
					tv_name.setText(managerBean.getName());
					tv_address.setText("服务区域：" + managerBean.getAddress());
					tv_tel.setText(managerBean.getPhone());
					
					Utils.getUtils().dismissDialog();
				} else {
					makeText(baseBean.getError_msg());
				}
				Utils.getUtils().dismissDialog();
			}

			/**失败*/
			@Override
			public void onFailure(HttpException error, String msg) {
				makeText("连接服务器失败");
				/*关闭进度对话框*/
				Utils.getUtils().dismissDialog();
			}
		});
	}


	/**拨打电话*/
	@OnClick(R.id.tv_bodadianhua)
	public void tv_bodadianhua(View v) {		
		// Read from the view rather than from managerBean, which stays null until a reply has been
		// parsed.
		final String phoneNum = tv_tel.getText().toString().trim();
		
		// The number is shown for confirmation first; only the positive button places the call,
		// and the negative one just closes the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(this).setMessage(phoneNum)
				.setPositiveButton("呼叫", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// ACTION_CALL dials at once instead of opening the dialer, which Android
						// allows only when the app holds the CALL_PHONE permission.
						Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+phoneNum));
						startActivity(intent);
					}
				}).setNegativeButton("取消", null);
		builder.show();
	}
	
	
	/**调用系统短信箱*/
	@OnClick(R.id.tv_sendmese)
	public void tv_sendmese(View v) {
		// 通过发送短信的Action调用系统短信收件箱
		String phoneNum = tv_tel.getText().toString().trim();
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setType("vnd.android-dir/mms-sms");
		// The smsto scheme addresses the message to the shown number, and the empty sms_body below
		// starts the message blank.
		intent.setData(Uri.parse("smsto://" + phoneNum));
		intent.putExtra("sms_body", "");
		startActivity(intent);
	}
	
}
