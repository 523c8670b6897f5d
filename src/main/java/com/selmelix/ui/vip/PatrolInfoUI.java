/*
 * Shows one on-site inspection record. prepareData shows the place title passed in the intent.
 * network fetches the record by the "id" extra together with the stored login id. networkSuccess
 * then replaces the title and fills in the time, the remark, the follow-up person and an image
 * pager. onSBean, imgbean, onSBeandetail and genjianren stay null until a non-empty reply arrives;
 * nextOnClick checks imgbean and onJiandupersonUI checks genjianren before using them. The
 * previous/next buttons and the pager listener share mCurrentViewID, so taps and swipes agree on
 * the current page.
 */
package com.selmelix.ui.vip;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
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
import com.selmelix.adapter.ViewPagerAdapter;
import com.selmelix.beans.BaseBean;
import com.selmelix.beans.GenjinPerson;
import com.selmelix.beans.ImgxunshiBean;
import com.selmelix.beans.InspectionBean;
import com.selmelix.beans.OnSiteInspectionBean;
import com.selmelix.ui.BaseUI;
import com.selmelix.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * @TODO 巡检详情界面
 */
@ContentView(R.layout.vip_patrol_info)
public class PatrolInfoUI extends BaseUI implements ViewPager.OnPageChangeListener{

	@ViewInject(R.id.tv_vip_patrol_info_title)
	private TextView tv_vip_patrol_info_title;
	@ViewInject(R.id.tv_vip_patrol_info_time)
	private TextView tv_vip_patrol_info_time;
	@ViewInject(R.id.tv_vip_patrol_info_body)
	private TextView tv_vip_patrol_info_body;
	@ViewInject(R.id.tv_vip_patrol_info_genjin)
	private TextView tv_vip_patrol_info_genjin;
	@ViewInject(R.id.tv_vip_patrol_info_detailed)
	private TextView tv_vip_patrol_info_detailed;
	@ViewInject(R.id.ViewPager)
	private ViewPager viewPager;
	@ViewInject(R.id.button1)
	private ImageView button1;
	@ViewInject(R.id.button2)
	private ImageView button2;
	/**
	 * Holds one ImageView per entry in imgbean, in the same order, and is handed to
	 * ViewPagerAdapter as the pager's pages.
	 */
	private ArrayList<View> views;
	private ViewPagerAdapter mAdapter;
	private BitmapUtils bitmapUtils;
	/**
	 * Index of the page on screen, starting at 0. The buttons change it, and onPageSelected
	 * changes it after a swipe.
	 */
	private int mCurrentViewID=0;
	 //巡检点
	 private OnSiteInspectionBean onSBean;
	 private List<ImgxunshiBean> imgbean;
	 private InspectionBean onSBeandetail;
	 private GenjinPerson genjianren;

	@Override
	protected void back() {
		finish();
	}

	@Override
	protected void setControlBasis() {
		setTitle("巡视详情");
	}

	@Override
	protected void prepareData() {
		// A placeholder from the caller, which networkSuccess overwrites with the housing name
		// from the server.
		tv_vip_patrol_info_title.setText("地点："+getIntent().getStringExtra("title"));
		bitmapUtils = new BitmapUtils(this);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.fail_img_head);
		// The same drawable is shown while an image loads and when it fails.
		bitmapUtils.configDefaultLoadingImage(R.drawable.fail_img_head);
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
	}
	
	@Override
	protected void network() {
		String module=getString(R.string.url_getOnSiteInspectionInfo);
		if (!Utils.getUtils().isNetworkConnected(this)) {
			makeText("请检查网络连接是否正常");
			return;
		}
		Utils.getUtils().showProgressDialog(this, null);
		MyApplication application=(MyApplication) getApplication();
		RequestParams params = new RequestParams();
		// "c" carries the login id that LoginUI stored on MyApplication after a successful login.
		params.addQueryStringParameter("c", application.getLoginId());
		params.addQueryStringParameter("id", getIntent().getStringExtra("id"));
		String url = getResources().getString(R.string.service_host_address).concat(module);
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
	
	private void networkSuccess(String result) {
		// "[]" means no record, so the text fields keep their current values and the pager gets no
		// adapter.
		if ("[]".equals(result)) {
			return;
		}
		// The data is an array and only its first record is used. Its img, title and genjin fields
		// are JSON array strings that are parsed again; title and genjin are also reduced to their
		// first entries.
		onSBean = JSONArray.parseArray(result, OnSiteInspectionBean.class).get(0);
        imgbean = JSONArray.parseArray(onSBean.getImg(), ImgxunshiBean.class);
        onSBeandetail=JSONArray.parseArray(onSBean.getTitle(), InspectionBean.class).get(0);
    	genjianren=JSONArray.parseArray(onSBean.getGenjin(), GenjinPerson.class).get(0);
		 tv_vip_patrol_info_title.setText("地点："+onSBeandetail.getHousing());
	     tv_vip_patrol_info_time.setText("时间："+onSBean.getDatetime());
	     // Eight leading spaces indent the first line of the remark.
	     tv_vip_patrol_info_body.setText("        "+onSBean.getRemark());
	     tv_vip_patrol_info_genjin.setText("跟进人："+genjianren.getName());
	     // Stores the follow-up person's id as the view's tag, while onJiandupersonUI reads it
	     // from genjianren instead.
	     tv_vip_patrol_info_detailed.setTag(genjianren.getId());
		views = new ArrayList<View>(imgbean.size());
		for(int i=0;i<imgbean.size();i++){
			ImageView image=new ImageView(this);
			bitmapUtils.display(image, imgbean.get(i).getImgage());
			// FIT_XY stretches each image to fill the page, whatever its aspect ratio.
			image.setScaleType(ImageView.ScaleType.FIT_XY);
			image.setAdjustViewBounds(true);
			views.add(image);
		}
		mAdapter = new ViewPagerAdapter(this, views);
		viewPager.setAdapter(mAdapter);
		// The listener keeps mCurrentViewID in step when the user swipes instead of using the
		// buttons.
		viewPager.setOnPageChangeListener(this);
	}
	@OnClick(R.id.button1)
	public void previousOnClick(View v){
		// Stops at the first page, so a tap at index 0 does nothing.
		if(mCurrentViewID!=0){
			mCurrentViewID=mCurrentViewID-1;
			viewPager.setCurrentItem(mCurrentViewID, true);
		}
	}
	@OnClick(R.id.button2)
	public void nextOnClick(View v){
		// imgbean is null until a record loads. With three images the index goes 0, 1, 2, and
		// further taps do nothing once it reaches size minus one, which is 2.
		if(imgbean!=null&&mCurrentViewID!=imgbean.size()-1){
			mCurrentViewID=mCurrentViewID+1;
			viewPager.setCurrentItem(mCurrentViewID, true);
		}
	}
	
	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}
	@Override
	public void onPageSelected(int currentID) {
		// Records the page picked by a swipe or by setCurrentItem, so the next button tap
		// continues from there.
		mCurrentViewID=currentID;
	}
	/**
	 * 监督人员界面
	 * @param v
	 */
	@OnClick(R.id.tv_vip_patrol_info_detailed)
	public void onJiandupersonUI(View v){
		// Before a record has loaded there is no follow-up person, so the tap is ignored.
		if (genjianren == null) {
			return;
		}
		Intent it = new Intent(this, JiandupersonUI.class);
		it.putExtra("id", genjianren.getId());
		startActivity(it);
	}
}
