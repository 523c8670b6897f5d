/*
 * Shows the detail screen for one listing. network fetches the house by the id extra, and
 * networkSuccess parses it into getHouseInfoBean. networkSuccess then fills the labels, the photo
 * pager, the description and traffic lists and the bid history, and chains request_jianduperson to
 * load the supervisor card. The supervisor data in managerBean controls the call and message
 * buttons, and smsClick reads both beans. The right title button runs a collected-check request
 * that can lead to collectionOnClick, and the bid popup sends an offer; each request strips a
 * quote-underscore prefix from the raw JSON before parsing it into BaseBean.
 */
package com.selmelix.ui.rent;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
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
import com.selmelix.adapter.RoomInfoBidAdapter;
import com.selmelix.adapter.RoomInfoTVAdapter;
import com.selmelix.adapter.RoomInfoViewPager;
import com.selmelix.beans.AddressBean;
import com.selmelix.beans.BaseBean;
import com.selmelix.beans.GetHouseInfoBean;
import com.selmelix.beans.GetHouseInfoBidhistoryBean;
import com.selmelix.beans.GetHouseInfoFurnitureBean;
import com.selmelix.beans.GetHouseInfoHomeappBean;
import com.selmelix.beans.ManageInfoBean;
import com.selmelix.ui.BaseUI;
import com.selmelix.ui.vip.LoginUI;
import com.selmelix.utils.Utils;
import com.selmelix.views.MyGridView;
import com.selmelix.views.MyListView;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity layout is injected by xUtils from this annotation, and page changes of the photo
 * pager come back through the OnPageChangeListener methods at the end of the class.
 */
@ContentView(R.layout.rent_room_info)
public class RoomInfoUI extends BaseUI implements ViewPager.OnPageChangeListener {

	// 标题
	@ViewInject(R.id.tv_rent_room_info_title)
	private TextView tv_rent_room_info_title;
	// 右边
	@ViewInject(R.id.tv_right)
	private TextView tv_right;
	// 房源编号
	@ViewInject(R.id.tv_rent_room_info_number)
	private TextView tv_rent_room_info_number;
	// 发布时间
	@ViewInject(R.id.tv_rent_room_info_time)
	private TextView tv_rent_room_info_time;
	// 小区名称
	@ViewInject(R.id.tv_rent_room_info_name)
	private TextView tv_rent_room_info_name;
	// viewpager
	@ViewInject(R.id.rent_room_viewpager)
	public ViewPager rent_room_viewpager;
	// 图片个数
	@ViewInject(R.id.tv_viewpager_count)
	public TextView tv_viewpager_count;
	// 底层显示
	@ViewInject(R.id.ll_rent_room_info_show1)
	private LinearLayout ll_rent_room_info_show1;
	// 描述和交通 more1
	@ViewInject(R.id.ll_rent_room_info_more1)
	private LinearLayout ll_rent_room_info_more1;
	// 出租方式
	@ViewInject(R.id.tv_rent_room_info_rent_type)
	private TextView tv_rent_room_info_rent_type;
	// 房型
	@ViewInject(R.id.tv_rent_room_info_house_type)
	private TextView tv_rent_room_info_house_type;
	// 楼层
	@ViewInject(R.id.tv_rent_room_info_storey)
	private TextView tv_rent_room_info_storey;
	// 面积
	@ViewInject(R.id.tv_rent_room_info_spare)
	private TextView tv_rent_room_info_spare;
	// 装修
	@ViewInject(R.id.tv_rent_room_info_decoration)
	private TextView tv_rent_room_info_decoration;
	// 朝向
	@ViewInject(R.id.tv_rent_room_info_orientation)
	private TextView tv_rent_room_info_orientation;
	// 价格
	@ViewInject(R.id.tv_rent_room_info_price)
	private TextView tv_rent_room_info_price;
	/**
	 * Payment term label, filled from the paytype code in networkSuccess; it stays empty for codes
	 * outside 1 to 5.
	 */
	@ViewInject(R.id.tv_rent_room_info_paytype)
	private TextView tv_rent_room_info_paytype;
	// 列表
	@ViewInject(R.id.ll_rent_room_info_show2)
	private LinearLayout ll_rent_room_info_show2;
	// 元素列表 more2
	@ViewInject(R.id.ll_rent_room_info_more2)
	private LinearLayout ll_rent_room_info_more2;
	// 地址
	@ViewInject(R.id.tv_rent_room_info_address)
	private TextView tv_rent_room_info_address;
	// 宽带
	@ViewInject(R.id.tv_rent_room_info_broadband)
	private TextView tv_rent_room_info_broadband;
	// 电视
	@ViewInject(R.id.tv_rent_room_info_tv)
	private TextView tv_rent_room_info_tv;
	// 空调
	@ViewInject(R.id.tv_rent_room_info_conditioner)
	private TextView tv_rent_room_info_conditioner;
	// 洗衣机
	@ViewInject(R.id.tv_rent_room_info_washing)
	private TextView tv_rent_room_info_washing;
	// 冰箱
	@ViewInject(R.id.tv_rent_room_info_refrigerator)
	private TextView tv_rent_room_info_refrigerator;
	// 微波炉
	@ViewInject(R.id.tv_rent_room_info_microwave)
	private TextView tv_rent_room_info_microwave;
	// 热水器
	@ViewInject(R.id.tv_rent_room_info_hot)
	private TextView tv_rent_room_info_hot;
	// 床
	@ViewInject(R.id.tv_rent_room_info_bed)
	private TextView tv_rent_room_info_bed;
	// 沙发
	@ViewInject(R.id.tv_rent_room_info_sofa)
	private TextView tv_rent_room_info_sofa;
	// 餐桌
	@ViewInject(R.id.tv_rent_room_info_desk)
	private TextView tv_rent_room_info_desk;
	// 衣柜
	@ViewInject(R.id.tv_rent_room_info_wardrobe)
	private TextView tv_rent_room_info_wardrobe;
	// 电视柜
	@ViewInject(R.id.tv_rent_room_info_cabinet)
	private TextView tv_rent_room_info_cabinet;
	// 描述
	@ViewInject(R.id.mlv_rent_room_info_intro)
	private MyListView mlv_rent_room_info_intro;
	// 交通
	@ViewInject(R.id.mlv_rent_room_info_traffic)
	private MyListView mlv_rent_room_info_traffic;
	// 租金/房价
	@ViewInject(R.id.tv_zujin_or_fangjia)
	private TextView tv_zujin_or_fangjia;
	// 出价
	@ViewInject(R.id.mlv_rent_room_info_bid)
	private MyGridView mlv_rent_room_info_bid;

	/**
	 * Image loader. prepareData creates one for the listing photo, and request_jianduperson
	 * replaces it with one that falls back to a head placeholder, so any display after that uses
	 * the placeholder on failure.
	 */
	private BitmapUtils bitmapUtils;
	/**
	 * Both text adapters are created empty in prepareData and get their rows in networkSuccess:
	 * this one from the remark text, the traffic one from memo.
	 */
	private RoomInfoTVAdapter introAdapter;
	private RoomInfoTVAdapter trafficAdapter;
	/**
	 * Built on the empty list from prepareData and handed the parsed history later through updata.
	 */
	private RoomInfoBidAdapter roomInfoBidAdapter;

	// 获取房屋信息返回来的javabean
	private GetHouseInfoBean getHouseInfoBean;
	// 获取项目经理返回来的javabean
	private ManageInfoBean managerBean;

	// 出价
	@ViewInject(R.id.et_rent_room_info_bid)
	private EditText et_rent_room_info_bid;

	/**
	 * Single-photo view shown instead of the pager when the house has zero or one picture; it is
	 * found by id in setControlBasis rather than injected.
	 */
	private ImageView image;
	// 我要出价的布局
	@ViewInject(R.id.rent_room_i_will)
	private LinearLayout rent_room_i_will;

	// 监督员头像
	@ViewInject(R.id.miv_rent_room_info_icon)
	private ImageView miv_rent_room_info_icon;
	// 监督员名称
	@ViewInject(R.id.mtv_rent_room_info_name)
	private TextView mtv_rent_room_info_name;
	// 监督员电话
	@ViewInject(R.id.mtv_rent_room_info_phone)
	private TextView mtv_rent_room_info_phone;
	// 发送短信
	@ViewInject(R.id.mlv_rent_room_info_sms)
	private TextView mlv_rent_room_info_sms;
	// 呼叫
	@ViewInject(R.id.mtv_rent_room_info_call)
	private TextView mtv_rent_room_info_call;

	  /**
	   * Bid history entries; this starts as an empty list in prepareData and is replaced by the
	   * parsed array in networkSuccess, which also stores it in getHouseInfoBean.
	   */
	  private List<GetHouseInfoBidhistoryBean> list;
	@Override
	protected void back() {
		// Back closes this screen without sending any request.
		finish();

	}

	@Override
	protected void setControlBasis() {
		setTitle("详情");
		tv_right.setText("收藏");
		tv_right.setVisibility(View.VISIBLE);
		// Must be found before networkSuccess runs, because that method shows or hides this view
		// depending on the picture count.
		image = (ImageView) findViewById(R.id.viewpager_item_iamge);
		// Registers this activity so that onPageSelected keeps the page counter text in step with
		// swipes.
		rent_room_viewpager.setOnPageChangeListener(this);
	}

	@Override
	protected void prepareData() {
		// The contact name stays blank until the supervisor request fills it, so call and message
		// are disabled here; request_jianduperson enables them again only when it sets a non-blank
		// name.
		if ("".equals(mtv_rent_room_info_name.getText().toString().trim())) {
			mtv_rent_room_info_call.setClickable(false);
			mlv_rent_room_info_sms.setClickable(false);
		}
		// Created here so that networkSuccess can load the single photo with it.
		bitmapUtils = new BitmapUtils(this);

		introAdapter = new RoomInfoTVAdapter(this);
		mlv_rent_room_info_intro.setAdapter(introAdapter);
		trafficAdapter = new RoomInfoTVAdapter(this);
		mlv_rent_room_info_traffic.setAdapter(trafficAdapter);

		// The adapter keeps this empty list until updata hands it the parsed history.
		list = new ArrayList<GetHouseInfoBidhistoryBean>();
		roomInfoBidAdapter = new RoomInfoBidAdapter(this, list);
		// A transparent selector hides the grid's press highlight on bid cells.
		mlv_rent_room_info_bid.setSelector(new ColorDrawable(Color.TRANSPARENT));
		mlv_rent_room_info_bid.setAdapter(roomInfoBidAdapter);

	}

	@Override
	protected void network() {
		// The endpoint path is appended to the host address from resources, so the full url is
		// host plus module.
		String module = getString(R.string.url_getHouseInfo);

		// 判断网络
		if (!Utils.getUtils().isNetworkConnected(this)) {
			makeText("请检查网络连接是否正常");
		} else {
			Utils.getUtils().showProgressDialog(this, null);
			MyApplication application = (MyApplication) getApplication();
			RequestParams params = new RequestParams();
			// The house id comes from the launching intent's id extra; the same extra is reused
			// later for bids and for collecting.
			params.addQueryStringParameter("id", getIntent().getStringExtra(
					"id"));

			String url = getResources()
					.getString(R.string.service_host_address).concat(module);

			// xUtils caches GET responses, and this sets the expiry to 10 * 1000 milliseconds, so
			// an identical request within ten seconds can be answered from the cache.
			application.getHttpUtils().configCurrentHttpCacheExpiry(10 * 1000);
			/* 发送网络请求 */
			application.getHttpUtils().send(HttpRequest.HttpMethod.GET, url, params,
					new RequestCallBack<String>() {

						@Override
						public void onStart() {

						}

						@Override
						public void onLoading(long total, long current,
								boolean isUploading) {

						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							// The underscore after each quote is dropped, e.g. {"_success":true}
							// becomes {"success":true}, so the keys match the bean fields; string
							// values that begin with an underscore are changed as well.
							responseInfo.result = responseInfo.result
									.replaceAll("\"_", "\"");
							BaseBean b = JSONObject.parseObject(
									responseInfo.result, BaseBean.class);
							// On success the data field is itself a JSON string, and
							// networkSuccess parses it again.
							if (b.isSuccess()) {

								networkSuccess(b.getData());

							} else {
								makeText(b.getError_msg());

							}
							// Runs after networkSuccess returns, and by then networkSuccess has
							// already started the supervisor request.
							Utils.getUtils().dismissDialog();
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							// A network or HTTP failure only shows a toast and closes the dialog;
							// no retry is made.
							makeText("连接服务器失败");
							Utils.getUtils().dismissDialog();

						}
					});
		}
	}

	private void networkSuccess(String result) {

		// The data string is a JSON array and only its first house is used, so the method expects
		// at least one element.
		getHouseInfoBean = JSONObject.parseArray(result,
				GetHouseInfoBean.class).get(0);

		// 转化家具和家电的json数据
		getHouseInfoBean.setFurnitureBean(JSONObject.parseObject(
				getHouseInfoBean.getFurniture(),
				GetHouseInfoFurnitureBean.class));
		// Furniture and appliance fields arrive as nested JSON strings. They are parsed into beans
		// here because the have or have-not checks below read these beans through getFurnitureBean
		// and getHomeappBean.
		getHouseInfoBean.setHomeappBean(JSONObject.parseObject(
				getHouseInfoBean.getHomeapp(), GetHouseInfoHomeappBean.class));
		
		// This replaces the field, so the adapter no longer shares the list it was built with;
		// updata below passes the new one.
		list =  JSONObject.parseArray(
				getHouseInfoBean.getBidhistory(), GetHouseInfoBidhistoryBean.class);

		getHouseInfoBean.setBidhistorylist(list);
		// 标题
		tv_rent_room_info_title.setText(getHouseInfoBean.getTitle());
		// 房源编号
		tv_rent_room_info_number.setText("房源编号:"
				+ getHouseInfoBean.getNumber());
		// 发布时间
		tv_rent_room_info_time.setText("发布时间:"
				+ getHouseInfoBean.getAdddate());
		// 小区名称
		tv_rent_room_info_name
				.setText("小区名称:" + getHouseInfoBean.getHousing());
		// The picture count picks the display. More than one uses the pager with a counter
		// starting at 1 / n, so 4 images give 1 / 4. Exactly one hides the pager and loads it into
		// the single image with 1 / 1. None hides the pager, shows the empty image and a
		// no-picture label.
		if (getHouseInfoBean.getImglist().size() > 1) {
			tv_viewpager_count.setText("1 / " + getHouseInfoBean.getImglist()
					.size());

			RoomInfoViewPager roomInfoViewPager = new RoomInfoViewPager(this,
					getHouseInfoBean.getImglist());
			rent_room_viewpager.setAdapter(roomInfoViewPager);
		} else if (getHouseInfoBean.getImglist().size() == 1) {

			rent_room_viewpager.setVisibility(View.GONE);
			image.setVisibility(View.VISIBLE);
			bitmapUtils.display(image, getHouseInfoBean.getImglist().get(0)
					.getImg());
			tv_viewpager_count.setText("1 / " + getHouseInfoBean.getImglist()
					.size());
		} else {
			rent_room_viewpager.setVisibility(View.GONE);
			image.setVisibility(View.VISIBLE);
			tv_viewpager_count.setText("无图片");

		}

		// 出租方式
		String hireType = "";
		// Hire type codes 0, 1 and 2 map to whole unit, single room and bed; any other code leaves
		// the text after the label empty.
		if ("0".equals(getHouseInfoBean.getHire_type())) {
			hireType = "整套出租";
		} else if ("1".equals(getHouseInfoBean.getHire_type())) {
			hireType = "单间出租";
		} else if ("2".equals(getHouseInfoBean.getHire_type())) {
			hireType = "床位出租";
		}
		tv_rent_room_info_rent_type.setText("出租方式:" + hireType);
		// 房型
		tv_rent_room_info_house_type.setText("房屋类型:"
				+ (getHouseInfoBean.getShi()) + "室"
				+ (getHouseInfoBean.getTing()) + "厅"
				+ (getHouseInfoBean.getWei()) + "卫");
		// 楼层
		tv_rent_room_info_storey.setText("楼层:"
				+ (getHouseInfoBean.getFloor()) + "层/"
				+ (getHouseInfoBean.getFloorcount()) + "层");
		// 面积
		tv_rent_room_info_spare.setText(getHouseInfoBean.getSquaremetre()
				+ "㎡");
		// 房子装修
		tv_rent_room_info_decoration.setText("装修:"
				+ getHouseInfoBean.getDegree_decoration());
		// 房子朝向
		tv_rent_room_info_orientation.setText("朝向:"
				+ getHouseInfoBean.getOrientation());
		// 房子月租金
		String unit = "";
		// Price unit code 0 means a monthly rent. Any other value, including null, is treated as a
		// sale price in ten-thousand yuan, e.g. price 3000 with code 0 shows ¥3000元/月.
		if ("0".equals(getHouseInfoBean.getPriceunit())) {
			unit = "元/月";
		} else {
			unit = "万元";
		}
		// The label is chosen from the unit text rather than the code, so it always agrees with
		// the unit picked above.
		if ("元/月".equals(unit)) {
			tv_zujin_or_fangjia.setText("租金：");
		} else {
			tv_zujin_or_fangjia.setText("房价：");
		}
		tv_rent_room_info_price.setText("¥" + getHouseInfoBean.getPrice()
				+ unit);
		String paytype = "";
		// Payment codes 1 to 5 map to monthly, quarterly, half-yearly, yearly and negotiable;
		// anything else leaves the label blank.
		if ("1".equals(getHouseInfoBean.getPaytype())) {
			paytype = "按月付";

		} else if ("2".equals(getHouseInfoBean.getPaytype())) {
			paytype = "按季付";

		} else if ("3".equals(getHouseInfoBean.getPaytype())) {
			paytype = "半年付";

		} else if ("4".equals(getHouseInfoBean.getPaytype())) {
			paytype = "按年付";

		}
		// 面议
		else if ("5".equals(getHouseInfoBean.getPaytype())) {
			paytype = "面议";
		}
		tv_rent_room_info_paytype.setText(paytype);
		// 地址
		tv_rent_room_info_address.setText("详细地址:"
				+ getHouseInfoBean.getAddress());

		// 宽带
		String kd = "";
		// An appliance counts as absent only when its value is exactly empty; a null value is not
		// equal to the empty string and shows as present.
		if (("").equals(getHouseInfoBean.getHomeappBean().getKt())) {
			kd = "无";
		} else {
			kd = "有";
		}
		// 设置字体颜色
		tv_rent_room_info_broadband
				.setTextColor("无".equals(kd) ? 0xff828282 : 0xff15c502);
		tv_rent_room_info_broadband.setText(kd);
		// 电视
		String tv = "";
		if (("").equals(getHouseInfoBean.getHomeappBean().getTv())) {
			tv = "无";
		} else {
			tv = "有";
		}
		// The first color marks an absent item and the second a present one; every appliance and
		// furniture row uses the same pair.
		tv_rent_room_info_tv.setTextColor("无".equals(tv) ? 0xff828282
				: 0xff15c502);
		tv_rent_room_info_tv.setText(tv);
		// 空调
		String kt = "";
		if (("").equals(getHouseInfoBean.getHomeappBean().getKt())) {
			kt = "无";
		} else {
			kt = "有";
		}
		tv_rent_room_info_conditioner.setTextColor("无".equals(kt) ? 0xff828282
				: 0xff15c502);
		tv_rent_room_info_conditioner.setText(kt);
		// 洗衣机
		String xyj = "";
		if (("").equals(getHouseInfoBean.getHomeappBean().getXyj())) {
			xyj = "无";
		} else {
			xyj = "有";
		}
		tv_rent_room_info_washing.setTextColor("无".equals(xyj) ? 0xff828282
				: 0xff15c502);
		tv_rent_room_info_washing.setText(xyj);
		// 冰箱
		String bx = "";
		if (("").equals(getHouseInfoBean.getHomeappBean().getBx())) {
			bx = "无";
		} else {
			bx = "有";
		}
		tv_rent_room_info_refrigerator.setTextColor("无".equals(bx) ? 0xff828282
				: 0xff15c502);
		tv_rent_room_info_refrigerator.setText(bx);
		// 微波炉
		String wbl = "";
		if (("").equals(getHouseInfoBean.getHomeappBean().getWbl())) {
			wbl = "无";
		} else {
			wbl = "有";
		}
		tv_rent_room_info_microwave.setTextColor("无".equals(wbl) ? 0xff828282
				: 0xff15c502);
		tv_rent_room_info_microwave.setText(wbl);
		// 热水器
		String rsq = "";
		if (("").equals(getHouseInfoBean.getHomeappBean().getRsq())) {
			rsq = "无";
		} else {
			rsq = "有";
		}
		tv_rent_room_info_hot.setTextColor("无".equals(rsq) ? 0xff828282
				: 0xff15c502);
		tv_rent_room_info_hot.setText(rsq);
		// 床
		String chu = "";
		// Furniture uses a different rule from appliances: only the value 0 means absent, and
		// anything else, including empty or null, shows as present.
		if (("0").equals(getHouseInfoBean.getFurnitureBean().getChu())) {
			chu = "无";
		} else {
			chu = "有";
		}
		tv_rent_room_info_bed.setTextColor("无".equals(chu) ? 0xff828282
				: 0xff15c502);
		tv_rent_room_info_bed.setText(chu);
		// 沙发
		String sf = "";
		if (("0").equals(getHouseInfoBean.getFurnitureBean().getSf())) {
			sf = "无";
		} else {
			sf = "有";
		}
		tv_rent_room_info_sofa.setTextColor("无".equals(sf) ? 0xff828282
				: 0xff15c502);
		tv_rent_room_info_sofa.setText(sf);
		// 餐桌
		String sz = "";
		if (("0").equals(getHouseInfoBean.getFurnitureBean().getSz())) {
			sz = "无";
		} else {
			sz = "有";
		}
		tv_rent_room_info_desk.setTextColor("无".equals(sz) ? 0xff828282
				: 0xff15c502);
		tv_rent_room_info_desk.setText(sz);
		// 衣柜
		String yg = "";
		if (("0").equals(getHouseInfoBean.getFurnitureBean().getYg())) {
			yg = "无";
		} else {
			yg = "有";
		}
		tv_rent_room_info_wardrobe.setTextColor("无".equals(yg) ? 0xff828282
				: 0xff15c502);
		tv_rent_room_info_wardrobe.setText(yg);
		// 电视柜
		String dsg = "";
		if (("0").equals(getHouseInfoBean.getFurnitureBean().getDsg())) {
			dsg = "无";
		} else {
			dsg = "有";
		}
		tv_rent_room_info_cabinet.setTextColor("无".equals(dsg) ? 0xff828282
				: 0xff15c502);
		tv_rent_room_info_cabinet.setText(dsg);
		// Remark and memo are split on single spaces into list rows, e.g. "near  quiet" with two
		// spaces gives near, an empty row, quiet.
		introAdapter.setStrArr(getHouseInfoBean.getRemark().split(" "));
		trafficAdapter.setStrArr(getHouseInfoBean.getMemo().split(" "));

		// Hands the parsed list to the grid's adapter, which was built on the empty list from
		// prepareData.
		roomInfoBidAdapter.updata(list);
		// 联系人
		request_jianduperson(getHouseInfoBean.getUid());
	}

	/**
	 * 请求监督员信息
	 * 
	 * @param id
	 */
	private void request_jianduperson(String id) {
		// The owner uid from the house is sent as the c parameter, and the reply describes the
		// supervisor shown in the contact card.
		String module = getString(R.string.url_getProjectManageInfo);

		// 判断网络
		if (!Utils.getUtils().isNetworkConnected(this)) {
			makeText("请检查网络连接是否正常");
		} else {
			Utils.getUtils().showProgressDialog(this, null);
			MyApplication application = (MyApplication) getApplication();
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("c", id);

			String url = getResources()
					.getString(R.string.service_host_address).concat(module);

			application.getHttpUtils().configCurrentHttpCacheExpiry(10 * 1000);
			/* 发送网络请求 */
			application.getHttpUtils().send(HttpRequest.HttpMethod.GET, url, params,
					new RequestCallBack<String>() {

						@Override
						public void onStart() {

						}

						@Override
						public void onLoading(long total, long current,
								boolean isUploading) {

						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							responseInfo.result = responseInfo.result
									.replaceAll("\"_", "\"");
							BaseBean b = JSONObject.parseObject(
									responseInfo.result, BaseBean.class);
							if (b.isSuccess()) {
								String result = b.getData();
								// An empty data array means there is no supervisor: the dialog is
								// closed and the call and message buttons stay disabled.
								if ("[]".equals(result)) {
									Utils.getUtils().dismissDialog();
									return;
								}

								// Only the first supervisor in the array is used.
								managerBean = JSONObject.parseArray(result,
										ManageInfoBean.class).get(0);
								// 头像
								bitmapUtils = new BitmapUtils(RoomInfoUI.this);
								// The fresh loader shows the head placeholder when the avatar
								// fails to load; because it replaces the field, later displays
								// also use that fallback.
								bitmapUtils
										.configDefaultLoadFailedImage(R.drawable.fail_img_head);
								bitmapUtils.display(miv_rent_room_info_icon,
										managerBean.getHead());

								// 转化地址
								AddressBean ab = JSONObject.parseArray(
										managerBean.getAddress(),
										AddressBean.class).get(0);

								// The address field holds a JSON array, and it is overwritten with
								// the qu value of its first entry, so later reads of getAddress
								// return that plain text.
								managerBean.setAddress(ab.getQu());
								// 姓名
								mtv_rent_room_info_name.setText(managerBean
										.getName());
								// 电话
								mtv_rent_room_info_phone.setText(managerBean
										.getPhone());

								// 判断姓名是否为空
								if (!"".equals(mtv_rent_room_info_name.getText()
										.toString().trim())) {
									// Enabled only after a non-blank name arrives, which also
									// means managerBean is set before smsClick reads it.
									mtv_rent_room_info_call.setClickable(true);
									mlv_rent_room_info_sms.setClickable(true);
								}

							} else {
								makeText(b.getError_msg());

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
	}

	/**
	 * 弹出出价布局
	 * 
	 * @param v
	 */
	@OnClick(R.id.rent_room_i_will)
	private void iWillClick(View v) {
		// 1 初始化相关信息
		View view = getLayoutInflater().inflate(R.layout.room_rent_i_will, null);
		// A new wrap-content popup is built from a separate layout each time the bid row is
		// tapped.
		final PopupWindow mPop = new PopupWindow(view,
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// 2 事件处理
		// 取消
		TextView tv_rent_room_info_cancel = (TextView) view
				.findViewById(R.id.tv_rent_room_info_cancel);
		// This local has the same name as the injected field and hides it, so the bid text is read
		// from the popup's own field.
		final EditText et_rent_room_info_bid = (EditText) view
				.findViewById(R.id.et_rent_room_info_bid);
		tv_rent_room_info_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Cancel only closes the popup and sends no request.
				mPop.dismiss();
			}
		});
		// 提交
		TextView tv_rent_room_info_submit = (TextView) view
				.findViewById(R.id.tv_rent_room_info_submit);
		tv_rent_room_info_submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String bid = et_rent_room_info_bid.getText().toString();
				// Only an exactly empty bid is rejected; any other text, untrimmed, is sent as the
				// price parameter.
				if ("".equals(bid)) {
					makeText("出价不能为空");
					return;
				}
				String module = getString(R.string.url_userbid);

				// 判断网络
				if (!Utils.getUtils().isNetworkConnected(RoomInfoUI.this)) {
					makeText("请检查网络连接是否正常");
				} else {
					Utils.getUtils().showProgressDialog(RoomInfoUI.this, null);
					MyApplication application = (MyApplication) getApplication();
					RequestParams params = new RequestParams();
					// The bid sends the login id as c, the house id from the intent as hid and the
					// typed amount as price.
					params.addQueryStringParameter("c", application.getLoginId());
					params.addQueryStringParameter("hid",
							getIntent().getStringExtra("id"));
					params.addQueryStringParameter("price", bid);

					String url = getResources().getString(
							R.string.service_host_address).concat(module);

					application.getHttpUtils().configCurrentHttpCacheExpiry(
							10 * 1000);
					/* 发送网络请求 */
					application.getHttpUtils().send(HttpRequest.HttpMethod.GET, url,
							params, new RequestCallBack<String>() {

								@Override
								public void onStart() {

								}

								@Override
								public void onLoading(long total,
										long current, boolean isUploading) {

								}

								@Override
								public void onSuccess(
										ResponseInfo<String> responseInfo) {
									// The same underscore stripping is applied as for the other
									// replies.
									responseInfo.result = responseInfo.result
											.replaceAll("\"_", "\"");
									BaseBean b = JSONObject.parseObject(
											responseInfo.result,
											BaseBean.class);
									// The popup stays open after either reply; only the toast
									// differs.
									if (b.isSuccess()) {
										makeText("出价成功");

									} else {
										makeText(b.getError_msg());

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
		});
		// 3显示popwindow
		mPop.setFocusable(true);
		// The popup is made focusable so its bid field can take keyboard input, and its background
		// comes from a drawable resource.
		mPop.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.romm_rent_i_will_bg));

		// Centered over the ll_parent view of this screen's layout.
		mPop.showAtLocation((View) findViewById(R.id.ll_parent),
				Gravity.CENTER, 0, 0);

	}

	@OnClick(R.id.ll_rent_room_info_more1)
	private void more1OnClick(View v) {
		// Tapping the more row swaps it for the hidden details block, and no code collapses it
		// again.
		ll_rent_room_info_more1.setVisibility(View.GONE);
		ll_rent_room_info_show1.setVisibility(View.VISIBLE);
	}

	@OnClick(R.id.ll_rent_room_info_more2)
	private void more2OnClick(View v) {
		// Works the same way for the second block, which holds the appliance and furniture rows.
		ll_rent_room_info_more2.setVisibility(View.GONE);
		ll_rent_room_info_show2.setVisibility(View.VISIBLE);
	}

	/**
	 * 收藏
	 * 
	 * @param v
	 */
	@OnClick(R.id.tv_right)
	private void rightOnClick(View v) {
		MyApplication app = (MyApplication) getApplication();
		// 未登录时跳转登录
		if ("".equals(app.getLoginId()) || app.getLoginId() == null) {
			// A null or empty login id both count as logged out: the user is sent to the login
			// screen and no request is made.
			makeText("请先登录！");
			Intent it = new Intent(this, LoginUI.class);
			startActivity(it);

			return;
		}

		// Two requests run in order: this one checks whether the house is already collected, and
		// only a not-success reply leads to collectionOnClick adding it.
		String module = getString(R.string.url_ckCollection);

		// 判断网络
		if (!Utils.getUtils().isNetworkConnected(this)) {
			makeText("请检查网络连接是否正常");
		} else {
			Utils.getUtils().showProgressDialog(this, null);
			MyApplication application = (MyApplication) getApplication();
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("c", application.getLoginId());
			params.addQueryStringParameter("houser",
					getIntent().getStringExtra("id"));
			String url = getResources()
					.getString(R.string.service_host_address).concat(module);

			application.getHttpUtils().configCurrentHttpCacheExpiry(10 * 1000);
			/* 发送网络请求 */
			application.getHttpUtils().send(HttpRequest.HttpMethod.GET, url, params,
					new RequestCallBack<String>() {

						@Override
						public void onStart() {

						}

						@Override
						public void onLoading(long total, long current,
								boolean isUploading) {

						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							responseInfo.result = responseInfo.result
									.replaceAll("\"_", "\"");
							BaseBean b = JSONObject.parseObject(
									responseInfo.result, BaseBean.class);
							// A success reply here means the house is already in the collection.
							if (b.isSuccess()) {
								makeText("您已经收藏过");
								Utils.getUtils().dismissDialog();
							} else {
								// On a not-success reply this callback leaves the dialog open, and
								// collectionOnClick shows and later dismisses its own; the error
								// text from this check is not shown.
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
	}

	/**
	 * 收藏的点击事件
	 */
	private void collectionOnClick() {
		String module = getString(R.string.url_addCollection);

		// 判断网络
		if (!Utils.getUtils().isNetworkConnected(this)) {
			makeText("请检查网络连接是否正常");
		} else {
			Utils.getUtils().showProgressDialog(this, null);
			MyApplication application = (MyApplication) getApplication();
			RequestParams params = new RequestParams();
			// Uses the same c and houser parameters as the check request, so both requests target
			// the same user and house.
			params.addQueryStringParameter("c", application.getLoginId());
			params.addQueryStringParameter("houser",
					getIntent().getStringExtra("id"));

			String url = getResources()
					.getString(R.string.service_host_address).concat(module);

			application.getHttpUtils().configCurrentHttpCacheExpiry(10 * 1000);
			/* 发送网络请求 */
			application.getHttpUtils().send(HttpRequest.HttpMethod.GET, url, params,
					new RequestCallBack<String>() {

						@Override
						public void onStart() {

						}

						@Override
						public void onLoading(long total, long current,
								boolean isUploading) {

						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							responseInfo.result = responseInfo.result
									.replaceAll("\"_", "\"");
							BaseBean b = JSONObject.parseObject(
									responseInfo.result, BaseBean.class);
							if (b.isSuccess()) {
								makeText("收藏成功");

							} else {
								makeText(b.getError_msg());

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
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int arg0) {

		// Pager positions start at 0, so the counter adds one: selecting position 2 of 5 images
		// shows 3 / 5. The pager adapter is set only after getHouseInfoBean is assigned, so the
		// bean exists whenever pages change.
		tv_viewpager_count.setText((arg0 + 1) + " / "
				+ getHouseInfoBean.getImglist().size());
	}

	/**
	 * 拨打电话
	 * 
	 * @param v
	 */
	@OnClick(R.id.mtv_rent_room_info_call)
	private void callOnClick(View v) {
		// The number is read from the displayed phone label, which the supervisor request fills.
		final String phoneNum = mtv_rent_room_info_phone.getText().toString()
				.trim();

		AlertDialog.Builder builder = new AlertDialog.Builder(this)
				.setMessage(phoneNum)
				.setPositiveButton("呼叫",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// ACTION_CALL dials at once instead of opening the dialer, so this
								// confirm dialog is the only step before the call; it needs the
								// call-phone permission.
								Intent intent = new Intent(
										Intent.ACTION_CALL, Uri.parse("tel:"
												+ phoneNum));
								startActivity(intent);
							}
						}).setNegativeButton("取消", null);
		builder.show();
	}

	/**
	 * 短信发送
	 * 
	 * @param v
	 */
	@OnClick(R.id.mlv_rent_room_info_sms)
	private void smsClick(View v) {
		String phoneNum = mtv_rent_room_info_phone.getText().toString().trim();

		// Opens the viewing appointment screen with house and supervisor details as extras.
		// managerBean is set by request_jianduperson, the same request that enables this button.
		Intent it = new Intent(this, YuyueLookHouseUI.class);
		it.putExtra("typeid", getHouseInfoBean.getTypeid());
		it.putExtra("house_id", getIntent()
				.getStringExtra("id"));
		// 房东id
		it.putExtra("huid", getHouseInfoBean.getUid());
		it.putExtra("supervisor_id", managerBean.getId());
		// 电话号码
		it.putExtra("jtel", managerBean.getPhone());
		// The listing number is passed as the message extra.
		it.putExtra("message", getHouseInfoBean.getNumber());

		startActivity(it);

	}
}
