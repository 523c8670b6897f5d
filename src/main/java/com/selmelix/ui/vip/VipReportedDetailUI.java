/*
 * Shows the detail of one published listing, whose id comes from the "id" intent extra, and its
 * bid history. network sends a GET request with that id through the application's shared HTTP
 * client. On success the text is cleaned, checked through a BaseBean wrapper, and its data is
 * passed to networkSuccess. networkSuccess fills the title, time, images and bid list.
 * getHouseInfoBean is set only there and is also read by onPageSelected to build the page counter.
 */
package com.selmelix.ui.vip;

import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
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
import com.selmelix.MyApplication;
import com.selmelix.R;
import com.selmelix.adapter.RoomInfoViewPager;
import com.selmelix.adapter.VipReportedDetailAdapter;
import com.selmelix.beans.BaseBean;
import com.selmelix.beans.GetHouseInfoBean;
import com.selmelix.beans.GetHouseInfoBidhistoryBean;
import com.selmelix.beans.GetHouseInfoFurnitureBean;
import com.selmelix.beans.GetHouseInfoHomeappBean;
import com.selmelix.ui.BaseUI;
import com.selmelix.utils.Utils;
import com.selmelix.views.MyListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 会员中心 已发布详情
 */
@ContentView(R.layout.vip_reporeted_detai)
public class VipReportedDetailUI extends BaseUI implements ViewPager.OnPageChangeListener {
	@ViewInject(R.id.tv_rent_room_info_title)
	public TextView tv_rent_room_info_title;
	/** 时间 */
	@ViewInject(R.id.tv_rent_room_info_time)
	public TextView tv_rent_room_info_time;
	/** 以获取到的到的数据封装的数据 */
	private GetHouseInfoBean getHouseInfoBean;
	/** 通过XUtils加载图片 */
	private BitmapUtils bitmapUtils;
	/** ViewPager */
	@ViewInject(R.id.rent_room_viewpager)
	public ViewPager rent_room_viewpager;
	/** viewPager 数量 */
	@ViewInject(R.id.tv_viewpager_count)
	public TextView tv_viewpager_count;
	/** 单张或无图片的时候 */
	private ImageView image;
	/***
	 * MyListView
	 */
	@ViewInject(R.id.mlv_vip)
	public MyListView mlv_vip;
	/***
	 * ScrollView
	 */
	@ViewInject(R.id.sv_vip)
	public ScrollView sv_vip;
	/** 出价记录 */
	private List<GetHouseInfoBidhistoryBean> list;
	/** 我的发布-数据适配器 */
	private VipReportedDetailAdapter vipReportedDetailAdapter;

	@Override
	protected void back() {
		finish();
	}

	@Override
	protected void setControlBasis() {
		setTitle("已发布的详情");
		// The single-image view is looked up by id here rather than injected; networkSuccess shows
		// it when there are fewer than two images.
		image = (ImageView) findViewById(R.id.viewpager_item_iamge);
		rent_room_viewpager.setOnPageChangeListener(this);
	}

	@Override
	protected void prepareData() {
		// ScrollView滚动到顶部
		sv_vip.smoothScrollTo(0, 20);
		mlv_vip.setFocusable(false);

		bitmapUtils = new BitmapUtils(this);
		// RGB_565 stores 2 bytes per pixel with no alpha, against 4 bytes for ARGB_8888, halving
		// bitmap memory.
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);

		// The adapter starts with an empty list; the parsed bid history is handed to it later
		// through updata.
		list = new ArrayList<GetHouseInfoBidhistoryBean>();
		vipReportedDetailAdapter = new VipReportedDetailAdapter(this, list);
		mlv_vip.setAdapter(vipReportedDetailAdapter);

	}

	@Override
	protected void network() {
		String serviceName = getString(R.string.url_getHouseInfo);

		// Without a connection only a message is shown and no request is sent.
		if (!Utils.getUtils().isNetworkConnected(this)) {
			makeText("请检查网络连接是否正常");
		} else {
			Utils.getUtils().showProgressDialog(this, null);

			// 取出在初始化时 初始化好的 httpUtils
			MyApplication application = (MyApplication) getApplication();

			// 请求参数
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("id", getIntent().getStringExtra(
					"id"));

			// The full URL is the host address string followed by the service name string.
			String requestURL = getResources().getString(
					R.string.service_host_address).concat(serviceName);
			// 1000 * 10 ms gives a ten second cache expiry, set on the application's shared client
			// and not just for this request.
			application.getHttpUtils().configCurrentHttpCacheExpiry(
					1000 * 10);
			application.getHttpUtils().send(HttpRequest.HttpMethod.GET, requestURL, params,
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
							// Strips an underscore that directly follows a quote anywhere in the
							// text, e.g. {"_id":"7"} becomes {"id":"7"}, so keys line up with the
							// bean fields.
							responseInfo.result = responseInfo.result.replaceAll("\"_",
									"\"");
							BaseBean baseBean = JSONObject.parseObject(responseInfo.result,
									BaseBean.class);
							/** 判断 数据获取是否正确 */
							if (baseBean.isSuccess()) {
								networkSuccess(baseBean.getData());
							} else {
								makeText(baseBean.getError_msg());
							}
							// The progress dialog is closed whether the server reports success or
							// an error, and onFailure closes it too.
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

	/** 获取数据成功 */
	private void networkSuccess(String data) {
		// The data field is a JSON array; only its first element is used.
		getHouseInfoBean = JSONObject.parseArray(data, GetHouseInfoBean.class)
				.get(0);
		/** 设备 */
		getHouseInfoBean.setFurnitureBean(JSONObject
				.parseObject(getHouseInfoBean.getFurniture(),
						GetHouseInfoFurnitureBean.class));
		getHouseInfoBean.setHomeappBean(JSONObject
				.parseObject(getHouseInfoBean.getHomeapp(),
						GetHouseInfoHomeappBean.class));
		/** 出价记录 */
		list = JSONObject.parseArray(getHouseInfoBean.getBidhistory(),
				GetHouseInfoBidhistoryBean.class);
		// list now points to the parsed bid history, not the empty list the adapter was built
		// with, which is why it is passed to updata below.
		getHouseInfoBean.setBidhistorylist(list);
		tv_rent_room_info_title.setText(getHouseInfoBean.getTitle());
		tv_rent_room_info_time.setText("发布时间:" + getHouseInfoBean.getAdddate());
		/** 给ViewPager绑定数据 */
		if (getHouseInfoBean.getImglist().size() > 1) {
			tv_viewpager_count.setText("1 / "
					+ getHouseInfoBean.getImglist().size());
			rent_room_viewpager.setAdapter(new RoomInfoViewPager(this,
					getHouseInfoBean.getImglist()));
		} else if (getHouseInfoBean.getImglist().size() == 1) {
			rent_room_viewpager.setVisibility(View.GONE);
			image.setVisibility(View.VISIBLE);
			bitmapUtils.display(image, getHouseInfoBean.getImglist().get(0)
					.getImg());
			tv_viewpager_count.setText("1 / "
					+ getHouseInfoBean.getImglist().size());
		} else {
			rent_room_viewpager.setVisibility(View.GONE);
			image.setVisibility(View.VISIBLE);
			tv_viewpager_count.setText("无图片");
		}

		// The adapter gets the bid records together with the listing's uid.
		vipReportedDetailAdapter.updata(list,getHouseInfoBean.getUid());
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int arg0) {
		// arg0 is zero-based, so the third page gives arg0 = 2 and shows "3 / n".
		tv_viewpager_count.setText((arg0 + 1) + " / "
				+ getHouseInfoBean.getImglist().size());
	}
}
