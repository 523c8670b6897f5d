/*
 * Form for posting a rent-wanted or buy-wanted request, chosen by the house_typeid intent extra,
 * which also sets the title and is sent as the type parameter. Room, hall and bathroom counts come
 * from PopPull drop-downs; each pick reaches the OnPopCallBack method whose id matches the one
 * passed to that PopPull. The district list is fetched once, kept in popDialog and reused; the
 * picked district code is stored in addHireBean. submitOnClick checks required fields in a fixed
 * order, copies the form into addHireBean and sends it all as query parameters of one GET; on
 * success it shows a message and closes.
 */
package com.selmelix.ui.rent;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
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
import com.selmelix.beans.AddHireBean;
import com.selmelix.beans.BaseBean;
import com.selmelix.beans.DialogBean;
import com.selmelix.pop.PopDialog;
import com.selmelix.pop.PopPull;
import com.selmelix.ui.BaseUI;
import com.selmelix.utils.Utils;

import java.util.List;

@ContentView(R.layout.rent_in)
public class RentInUI extends BaseUI {

	/**
	 * Read from the intent; "4" and "5" change the title, and "5" also changes the price unit
	 * label. Any value, including null, is passed on as the type parameter.
	 */
	private String type;

	private PopDialog popDialog;
	/**
	 * Position of the last district picked, passed to showAsDropDown so the list reopens at that
	 * entry; starts at 0.
	 */
	private int dialogIdx = 0;

	/**
	 * Collects the drop-down picks as they are made and the text fields at submit time, then
	 * supplies the request parameters.
	 */
	private AddHireBean addHireBean = new AddHireBean();

	@ViewInject(R.id.rent_in_yuan)
	private TextView rent_in_yuan;

	@ViewInject(R.id.tv_rent_in_room)
	private TextView tv_rent_in_room;
	@ViewInject(R.id.ll_rent_in_room)
	private LinearLayout ll_rent_in_room;

	@ViewInject(R.id.tv_rent_in_hall)
	private TextView tv_rent_in_hall;
	@ViewInject(R.id.ll_rent_in_hall)
	private LinearLayout ll_rent_in_hall;

	@ViewInject(R.id.tv_rent_in_wc)
	private TextView tv_rent_in_wc;
	@ViewInject(R.id.ll_rent_in_wc)
	private LinearLayout ll_rent_in_wc;

	@ViewInject(R.id.et_rent_in_title)
	private EditText et_rent_in_title;
	@ViewInject(R.id.et_rent_in_price)
	private EditText et_rent_in_price;

	@ViewInject(R.id.tv_rent_in_area)
	private TextView tv_rent_in_area;
	@ViewInject(R.id.et_rent_in_street)
	private EditText et_rent_in_street;

	@ViewInject(R.id.et_rent_in_address)
	private EditText et_rent_in_address;
	@ViewInject(R.id.et_rent_in_area)
	private EditText et_rent_in_area;
	
	@ViewInject(R.id.et_rent_in_area_max)
	private EditText et_rent_in_area_max;
	@ViewInject(R.id.et_rent_in_people)
	private EditText et_rent_in_people;
	@ViewInject(R.id.et_rent_in_zhiye)
	private EditText et_rent_in_zhiye;

	@ViewInject(R.id.et_rent_in_explain)
	private EditText et_rent_in_explain;
	@ViewInject(R.id.et_rent_in_name)
	private EditText et_rent_in_name;
	@ViewInject(R.id.et_rent_in_phone)
	private EditText et_rent_in_phone;

	@Override
	protected void back() {
		finish();
	}

	@Override
	protected void setControlBasis() {
		// Other values leave the title as it was set before this method.
		type = getIntent().getStringExtra("house_typeid");
		if ("4".equals(type)) {
			setTitle("我要求租");
		} else if ("5".equals(type)) {
			setTitle("我要买房");
			rent_in_yuan.setText("万元");
		}
	}

	@Override
	protected void prepareData() {
		// Done before any drop-down can be opened, so each pick can reach the OnPopCallBack method
		// with the matching view id.
		PopPull.callBack(this);
		// Counts default to "0", so a submit without opening the pickers still sends roomshi,
		// roomting and roomwei as 0.
		addHireBean.setRoomshi("0");
		addHireBean.setRoomting("0");
		addHireBean.setRoomwei("0");
	}

	@OnClick(R.id.ll_rent_in_room)
	public void roomOnClick(View v) {
		PopPull popPull = new PopPull(ll_rent_in_room,
				RentInUI.this, R.id.ll_rent_in_room);
		// The options are listed high to low; tapping "2" later sets roomshi to "2" through
		// roomCallBack.
		popPull.setTitle(new String[] { "3", "2", "1", "0" });
		popPull.showAsDropDown();
	}

	@PopPull.OnPopCallBack(R.id.ll_rent_in_room)
	public void roomCallBack(View v) {
		// The picked item view is cast to TextView; its text becomes both the stored count and the
		// label.
		addHireBean.setRoomshi(((TextView) v).getText().toString());
		tv_rent_in_room.setText(addHireBean.getRoomshi());
	}

	@OnClick(R.id.ll_rent_in_hall)
	public void hallOnClick(View v) {
		PopPull popPull = new PopPull(ll_rent_in_hall,
				RentInUI.this, R.id.ll_rent_in_hall);
		popPull.setTitle(new String[] { "3", "2", "1", "0" });
		popPull.showAsDropDown();
	}

	@PopPull.OnPopCallBack(R.id.ll_rent_in_hall)
	public void hallCallBack(View v) {
		addHireBean.setRoomting(((TextView) v).getText().toString());
		tv_rent_in_hall.setText(addHireBean.getRoomting());
	}

	@OnClick(R.id.ll_rent_in_wc)
	public void wcOnClick(View v) {
		PopPull popPull = new PopPull(ll_rent_in_wc, RentInUI.this,
				R.id.ll_rent_in_wc);
		popPull.setTitle(new String[] { "3", "2", "1", "0" });
		popPull.showAsDropDown();
	}

	@PopPull.OnPopCallBack(R.id.ll_rent_in_wc)
	public void wcCallBack(View v) {
		addHireBean.setRoomwei(((TextView) v).getText().toString());
		tv_rent_in_wc.setText(addHireBean.getRoomwei());
	}

	@OnClick(R.id.ll_rent_in_list_area)
	public void areaOnClick(View v) {
		// A null popDialog means the district list has not been loaded yet; after the first load,
		// later taps skip the network.
		if (popDialog == null) {
			String module = getString(R.string.url_getQuList);
			if (!Utils.getUtils().isNetworkConnected(this)) {
				makeText("请检查网络连接是否正常");
			} else {
				Utils.getUtils().showProgressDialog(this, null);
				MyApplication application = (MyApplication) getApplication();
				application.getLoginId();
				RequestParams params = new RequestParams();
				params.addQueryStringParameter("code", "110100");
				String url = getResources().getString(
						R.string.service_host_address).concat(module);
				application.getHttpUtils()
						.configCurrentHttpCacheExpiry(10 * 1000);
				application.getHttpUtils().send(
						HttpRequest.HttpMethod.GET, url, params,
						new RequestCallBack<String>() {

							@Override
							public void onStart() {
							}

							@Override
							public void onLoading(long total, long current,
									boolean isUploading) {
							}

							@Override
							public void onSuccess(
									ResponseInfo<String> responseInfo) {
								// The leading underscore is removed from quoted strings, as in the
								// other requests, before fastjson binds the result to BaseBean.
								responseInfo.result = responseInfo.result
										.replaceAll("\"_", "\"");
								BaseBean baseBean = JSONObject.parseObject(
										responseInfo.result, BaseBean.class);
								if (baseBean.isSuccess()) {
									areaOnClickSuccess(baseBean.getData());
								} else {
									makeText(baseBean.getError_msg());
								}
								Utils.getUtils().dismissDialog();
							}

							@Override
							public void onFailure(HttpException error,
									String msg) {
								makeText("连接服务器失败");
								Utils.getUtils().dismissDialog();
							}
						});
			}
		} else {
			// The empty string is never parsed, because areaOnClickSuccess only parses when
			// popDialog is still null.
			areaOnClickSuccess("");
		}
	}

	private void areaOnClickSuccess(String result) {
		if (popDialog == null) {
			List<DialogBean> listDialog = JSONObject.parseArray(result,
					DialogBean.class);
			// The district list is parsed into DialogBeans only once, and the popup is anchored
			// under the title field.
			popDialog = new PopDialog(et_rent_in_title, RentInUI.this, listDialog);
		}
		popDialog.showAsDropDown(dialogIdx);
		// The listener is set again each time the popup is shown; a pick records its position,
		// shows the name with a fixed city prefix and stores the district code as qu.
		popDialog
				.setOnPopDialogItemClick(new PopDialog.OnPopDialogItemClick() {

					@Override
					public void onPopDialogItemClick(View v,
							int position, long id, DialogBean dialogBean) {
						dialogIdx = position;
						tv_rent_in_area.setText("北京市  "
								+ dialogBean.getName());
						addHireBean.setQu(dialogBean.getCode());
					}
				});
	}

	/**
	 * Required fields are checked in order, and only the first empty one is reported. For example,
	 * with the title filled and the price empty, only the price message appears. These checks do
	 * not trim, so a space-only field passes.
	 */
	@OnClick(R.id.btn_rent_in_submit)
	private void submitOnClick(View v) {
		if ("".equals(et_rent_in_title.getText().toString())) {
			makeText("标题不能为空");
		} else if ("".equals(et_rent_in_price.getText().toString())) {
			makeText("期望租金不能为空");
		} else if ("".equals(et_rent_in_street.getText().toString())) {
			makeText("街道不能为空");
		} else if ("".equals(et_rent_in_address.getText().toString())) {
			makeText("期望地点不能为空");
		} else if ("".equals(et_rent_in_area.getText().toString())) {
			makeText("房屋面积不能为空");
		} else if ("".equals(et_rent_in_explain.getText().toString())) {
			makeText("详细说明不能为空");
		} else if ("".equals(et_rent_in_name.getText().toString())) {
			makeText("联系人姓名不能为空");
		} else if ("".equals(et_rent_in_phone.getText().toString())) {
			makeText("联系电话不能为空");
		} else {
			String module = getString(R.string.url_addHire);
			if (!Utils.getUtils().isNetworkConnected(this)) {
				makeText("请检查网络连接是否正常");
			} else {
				Utils.getUtils().showProgressDialog(this, null);
				MyApplication application = (MyApplication) getApplication();

				addHireBean.setTitle(et_rent_in_title.getText().toString());
				addHireBean.setPrice(et_rent_in_price.getText().toString());
				// The price unit, sheng and shi are fixed values; only qu comes from the user's
				// district pick.
				addHireBean.setPriceunit("0");
				addHireBean.setSheng("110000");
				addHireBean.setShi("110100");
				addHireBean.setStreet(et_rent_in_street.getText().toString());
				addHireBean.setAddress(et_rent_in_address.getText().toString());
				addHireBean.setMianji(et_rent_in_area.getText().toString());
				// Max area, people and occupation are trimmed and optional, so they may be sent as
				// empty strings.
				addHireBean.setMax_mianji(et_rent_in_area_max.getText().toString().trim());
				addHireBean.setPeople(et_rent_in_people.getText().toString().trim());
				addHireBean.setZhiye(et_rent_in_zhiye.getText().toString().trim());
				addHireBean.setRemark(et_rent_in_explain.getText().toString());
				addHireBean.setContact(et_rent_in_name.getText().toString());
				addHireBean.setContacttel(et_rent_in_phone.getText().toString());

				RequestParams params = new RequestParams();
				// The caller is identified by the login id held by the application.
				params.addQueryStringParameter("c",  application.getLoginId());
				params.addQueryStringParameter("status", "1");
				// The intent's type decides which kind of post the server records.
				params.addQueryStringParameter("type", type);
				params.addQueryStringParameter("title", addHireBean.getTitle());
				params.addQueryStringParameter("price", addHireBean.getPrice());
				params.addQueryStringParameter("priceunit",
						addHireBean.getPriceunit());
				params.addQueryStringParameter("sheng", addHireBean.getSheng());
				params.addQueryStringParameter("shi", addHireBean.getShi());
				params.addQueryStringParameter("qu", addHireBean.getQu());
				params.addQueryStringParameter("roomshi",
						addHireBean.getRoomshi());
				params.addQueryStringParameter("roomting",
						addHireBean.getRoomting());
				params.addQueryStringParameter("roomwei",
						addHireBean.getRoomwei());
				params.addQueryStringParameter("street", addHireBean.getStreet());
				params.addQueryStringParameter("address",
						addHireBean.getAddress());
				params.addQueryStringParameter("mianji", addHireBean.getMianji());
				params.addQueryStringParameter("remark", addHireBean.getRemark());
				params.addQueryStringParameter("contact",
						addHireBean.getContact());
				
				params.addQueryStringParameter("max_mianji",
						addHireBean.getMax_mianji());
				params.addQueryStringParameter("people",
						addHireBean.getPeople());
				params.addQueryStringParameter("zhiye",
						addHireBean.getZhiye());
				
				params.addQueryStringParameter("contacttel",
						addHireBean.getContacttel());
				String url = getResources().getString(
						R.string.service_host_address).concat(module);
				// As in the other requests, cache expiry is 10000 ms on the shared HttpUtils
				// before sending.
				application.getHttpUtils()
						.configCurrentHttpCacheExpiry(10 * 1000);
				application.getHttpUtils().send(
						HttpRequest.HttpMethod.GET, url, params,
						new RequestCallBack<String>() {

							@Override
							public void onStart() {
							}

							@Override
							public void onLoading(long total, long current,
									boolean isUploading) {
							}

							@Override
							public void onSuccess(
									ResponseInfo<String> responseInfo) {
								responseInfo.result = responseInfo.result
										.replaceAll("\"_", "\"");
								BaseBean baseBean = JSONObject.parseObject(
										responseInfo.result, BaseBean.class);
								if (baseBean.isSuccess()) {
									submitSuccess(baseBean.getData());
								} else {
									makeText(baseBean.getError_msg());
								}
								Utils.getUtils().dismissDialog();
							}

							@Override
							public void onFailure(HttpException error,
									String msg) {
								makeText("连接服务器失败");
								Utils.getUtils().dismissDialog();
							}
						});
			}
		}
	}

	/**
	 * The returned data is ignored; after the success message, back() finishes the activity.
	 */
	private void submitSuccess(String result) {
		makeText("发布成功");
		back();
	}
}
