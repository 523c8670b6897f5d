/*
 * Home tab screen built on BaseUI's hooks. setControlBasis sets the title and scrolling,
 * prepareData binds five adapters to their grids and lists, and network starts a chain of GET
 * requests: advertisements, then newest houses for infotype 1, 4, 2 and 5, then managers. Each
 * request is sent only from the previous one's success. A disconnected network, a failed request
 * or an unsuccessful response therefore ends the chain and dismisses the progress dialog. The
 * "more" links open list screens with a type or parentid extra.
 */
package com.selmelix.ui.home;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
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
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.selmelix.MyApplication;
import com.selmelix.R;
import com.selmelix.adapter.HomeDemandAdapter;
import com.selmelix.adapter.HomeGoufangAdapter;
import com.selmelix.adapter.HomeManagerAdapter;
import com.selmelix.adapter.HomeRentAdapter;
import com.selmelix.adapter.HomeSaleAdapter;
import com.selmelix.beans.AdvertisementBean;
import com.selmelix.beans.BaseBean;
import com.selmelix.beans.HouseBean;
import com.selmelix.beans.ManagerBean;
import com.selmelix.ui.BaseUI;
import com.selmelix.ui.information.ManagerUI;
import com.selmelix.ui.rent.InListUI;
import com.selmelix.ui.rent.RentListUI;
import com.selmelix.utils.Utils;
import com.selmelix.utils.ViewPagerUtils;
import com.selmelix.views.MyGridView;
import com.selmelix.views.MyListView;

import java.util.List;

@ContentView(R.layout.home)
public class HomeUI extends BaseUI {
	@ViewInject(R.id.sv_home)
	private ScrollView sv_home;
	@ViewInject(R.id.mgv_home_rent)
	private MyGridView mgv_home_rent;
	@ViewInject(R.id.mlv_home_demand)
	private MyListView mlv_home_demand;
	@ViewInject(R.id.mgv_home_sale)
	private MyGridView mgv_home_sale;
	@ViewInject(R.id.mgv_home_manager)
	private MyGridView mgv_home_manager;
	@ViewInject(R.id.mlv_home_goufang_need)
	private MyListView mlv_home_goufang_need;
	@ViewInject(R.id.home_rent_more)
	private TextView home_rent_more;
	@ViewInject(R.id.home_rentin_more)
	private TextView home_rentin_more;
	@ViewInject(R.id.home_sale_more)
	private TextView home_sale_more;
	@ViewInject(R.id.home_buyin_more)
	private TextView home_buyin_more;
	@ViewInject(R.id.home_manager_more)
	private TextView home_manager_more;
	
	/**
	 * Shared by the rent and sale adapters, so both use one loader and its RGB_565 bitmap config.
	 */
	private BitmapUtils bitmapUtils;
	private HomeRentAdapter homeRentAdapter;
	private HomeDemandAdapter homeDemandAdapter;
	private HomeManagerAdapter homeManagerAdapter;
	private HomeSaleAdapter homeSaleAdapter;
	private HomeGoufangAdapter homeGoufangAdapter;
	private List<HouseBean> homeRentList;
	/**
	 * Assigned in both the infotype "4" and "5" branches, so after the chain it holds the "5"
	 * result.
	 */
	private List<HouseBean> homeDemandList;
	private List<HouseBean> homeSaleList;
	private List<ManagerBean> homeManagerList;
	@Override
	protected void back() {
		// The back key and the back views lead to BaseUI's press-twice exit.
		exit();
	}

	@Override
	protected void setControlBasis() {
    	// Runs after view injection in BaseUI.onCreate. setTitle here is BaseUI's String overload,
    	// and setVisibility hides both back views.
    	setTitle("首页");
    	setVisibility();
    	sv_home.smoothScrollTo(0, 20);
    	// The grids and lists are made non-focusable so they cannot take focus and pull the
    	// ScrollView's position to themselves.
    	mgv_home_rent.setFocusable(false);
    	mlv_home_demand.setFocusable(false);
    	mgv_home_sale.setFocusable(false);
    	mgv_home_manager.setFocusable(false);
    	mlv_home_goufang_need.setFocusable(false);
	}

	@Override
	protected void prepareData() {
		
    	bitmapUtils = new BitmapUtils(this);
    	// RGB_565 uses 2 bytes per pixel against 4 for ARGB_8888, halving memory for loaded images
    	// at the cost of alpha.
    	bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
    	// Adapters are created here, before network(), because the request callbacks call setList
    	// on them.
    	homeRentAdapter = new HomeRentAdapter(this, bitmapUtils);
    	mgv_home_rent.setAdapter(homeRentAdapter);
    	
    	homeDemandAdapter = new HomeDemandAdapter(this);
    	mlv_home_demand.setAdapter(homeDemandAdapter);
    	
    	homeSaleAdapter = new HomeSaleAdapter(this, bitmapUtils);
    	mgv_home_sale.setAdapter(homeSaleAdapter);

    	homeManagerAdapter = new HomeManagerAdapter(this);
    	mgv_home_manager.setAdapter(homeManagerAdapter);
    	
    	homeGoufangAdapter = new HomeGoufangAdapter(this);
    	mlv_home_goufang_need.setAdapter(homeGoufangAdapter);
		
	}
	/**
	 * 网络访问
	 */
	@Override
	protected void network(){
		// When offline, only a toast appears and no request is made, so every section stays empty.
		if(!Utils.getUtils().isNetworkConnected(this)){
			makeText("请检查网络连接是否正常");
		}else{
			Utils.getUtils().showProgressDialog(this, null);
			MyApplication application = (MyApplication)getApplication();
			String module = getString(R.string.url_getAdvertisement);
			RequestParams params = new RequestParams();
			// The query parameter id=25 is sent as a fixed string. The URL is the host string
			// followed by the module path.
			params.addQueryStringParameter("id", "25");
			String url = getResources().getString(R.string.service_host_address).concat(module);
			// Sets the shared HttpUtils cache expiry to 10000 ms before sending.
			application.getHttpUtils().configCurrentHttpCacheExpiry(10000);
			application.getHttpUtils().send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
				@Override
				public void onStart() {}
				@Override
				public void onLoading(long total, long current, boolean isUploading) {}
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					// Drops an underscore that directly follows any double quote, so a key "_id"
					// becomes "id" before fastjson maps it onto BaseBean. String values that start
					// with an underscore are changed too.
					responseInfo.result = responseInfo.result.replaceAll("\"_", "\"");
					BaseBean baseBean = JSONObject.parseObject(responseInfo.result, BaseBean.class);
					// On success the data string is passed on and the dialog stays open for the
					// next request; only the error paths dismiss it.
					if(baseBean.isSuccess()){
						networkSuccess(baseBean.getData());
					}else{
						makeText(baseBean.getError_msg());
						Utils.getUtils().dismissDialog();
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
	
	@SuppressWarnings("unused")
	private void networkSuccess(String result){
		List<AdvertisementBean> list = JSONObject.parseArray(result, AdvertisementBean.class);
		// The ViewPagerUtils instance is not kept; only its construction with the list and 1 is
		// used. The chain then continues with infotype "1".
		new ViewPagerUtils(this, list, 1);
		getHome("1");
	}

	/**
	 * 网络访问
	 */
	private void getHome(final String infotype){
		// infotype is final so the callback can pass it to getHomeSuccess, which picks the target
		// list from it.
		String module = getString(R.string.url_getNewesthouse);
		if(!Utils.getUtils().isNetworkConnected(this)){
			makeText("请检查网络连接是否正常");
			// Dismisses here because the dialog shown by network() is still open midway through
			// the chain.
			Utils.getUtils().dismissDialog();
		}else{
			// This is called again at each step of the chain while the earlier dialog may still be
			// showing.
			Utils.getUtils().showProgressDialog(this, null);
			MyApplication application = (MyApplication)getApplication();
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("infotype", infotype);
			// Infocount is fixed at "4" for every section.
			params.addQueryStringParameter("Infocount", "4");
			String url = getResources().getString(R.string.service_host_address).concat(module);
			application.getHttpUtils().configCurrentHttpCacheExpiry(10000);
			application.getHttpUtils().send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
				@Override
				public void onStart() {}
				@Override
				public void onLoading(long total, long current, boolean isUploading) {}
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					responseInfo.result = responseInfo.result.replaceAll("\"_", "\"");
					BaseBean baseBean = JSONObject.parseObject(responseInfo.result, BaseBean.class);
					if(baseBean.isSuccess()){
						getHomeSuccess(baseBean.getData(), infotype);
					}else{
						makeText(baseBean.getError_msg());
						Utils.getUtils().dismissDialog();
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
	
	private void getHomeSuccess(String result, String infotype){
		// Each branch fills one adapter and then requests the next infotype: 1 fills the rent
		// grid, 4 the demand list, 2 the sale grid, and 5 the goufang list, which then calls
		// getManager. An infotype outside these four does nothing and leaves the dialog open.
		if("1".equals(infotype)){
			homeRentList = JSONObject.parseArray(result, HouseBean.class);
			homeRentAdapter.setList(homeRentList);
			homeRentAdapter.notifyDataSetChanged();
			getHome("4");
		}else if("4".equals(infotype)){
			homeDemandList = JSONObject.parseArray(result, HouseBean.class);
			homeDemandAdapter.setList(homeDemandList);
			homeDemandAdapter.notifyDataSetChanged();
			getHome("2");
		}else if("2".equals(infotype)){
			homeSaleList = JSONObject.parseArray(result, HouseBean.class);
			homeSaleAdapter.setList(homeSaleList);
			homeSaleAdapter.notifyDataSetChanged();
			getHome("5");
		}else if("5".equals(infotype)){
			homeDemandList = JSONObject.parseArray(result, HouseBean.class);
			homeGoufangAdapter.setList(homeDemandList);
			homeGoufangAdapter.notifyDataSetChanged();
			getManager();
		}
	}
	
	/**
	 * 网络访问
	 */
	private void getManager(){
		if(!Utils.getUtils().isNetworkConnected(this)){
			makeText("请检查网络连接是否正常");
			Utils.getUtils().dismissDialog();
		}else{
			Utils.getUtils().showProgressDialog(this, null);
			MyApplication application = (MyApplication)getApplication();
			// This last step sends no query parameters and makes no cache expiry call.
			String module = getString(R.string.url_getprojectmanager);
			String url = getResources().getString(R.string.service_host_address).concat(module);
			application.getHttpUtils().send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
				@Override
				public void onStart() {}
				@Override
				public void onLoading(long total, long current, boolean isUploading) {}
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					responseInfo.result = responseInfo.result.replaceAll("\"_", "\"");
					BaseBean baseBean = JSONObject.parseObject(responseInfo.result, BaseBean.class);
					if(baseBean.isSuccess()){
						getManagerSuccess(baseBean.getData());
					}else{
						makeText(baseBean.getError_msg());
					}
					// The dialog is dismissed after both success and error here, since no request
					// follows; this closes it for the whole chain.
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
	
	private void getManagerSuccess(String result){
		homeManagerList = JSONObject.parseArray(result, ManagerBean.class);
		homeManagerAdapter.setList(homeManagerList);
		homeManagerAdapter.notifyDataSetChanged();
	}
	
	/**
	 * These handlers are bound by ViewUtils.inject in BaseUI.onCreate. The rent and sale "more"
	 * links both open RentListUI, with type "1" and "2" respectively.
	 */
	@OnClick(R.id.home_rent_more)
	private void longOnClick(View v){
		Intent intent = new Intent(HomeUI.this, RentListUI.class);
		intent.putExtra("type", "1");
		startActivity(intent);
	}
	
	@OnClick(R.id.home_rentin_more)
	private void listOnClick(View v){
		// InListUI is shared with buyinClick, which sends type "2" instead of "1".
		Intent intent = new Intent(HomeUI.this, InListUI.class);
		intent.putExtra("type", "1");
		startActivity(intent);
	}
	
	@OnClick(R.id.home_sale_more)
	private void buyOnClick(View v){
		Intent intent = new Intent(HomeUI.this, RentListUI.class);
		intent.putExtra("type", "2");
		startActivity(intent);
	}

	@OnClick(R.id.home_manager_more)
	private void managerOnClick(View v){
		Intent intent = new Intent(HomeUI.this, ManagerUI.class);
		// parentid is passed as the string "11".
		intent.putExtra("parentid", "11");
		startActivity(intent);
	}

	
	@OnClick(R.id.home_buyin_more)
	private void buyinClick(View v){
		Intent intent = new Intent(HomeUI.this, InListUI.class);
		intent.putExtra("type", "2");
		startActivity(intent);
	}
}
