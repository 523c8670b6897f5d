/*
 * Shows the logged-in user's bid records a page at a time and loads further pages as the user
 * scrolls to the end. pageindex, blNet and the list field are shared by the scroll listener,
 * network and its callback. network sends the current page and then advances pageindex; the
 * callback replaces or extends the adapter's rows and sets blNet when a short page arrives, and a
 * failed request steps pageindex back. Tapping a row opens RoomInfoUI with that record's id.
 */
package com.selmelix.ui.vip;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.selmelix.MyApplication;
import com.selmelix.R;
import com.selmelix.adapter.VIPListAdapter;
import com.selmelix.beans.BaseBean;
import com.selmelix.beans.PriceLogBean;
import com.selmelix.ui.BaseUI;
import com.selmelix.ui.rent.RoomInfoUI;
import com.selmelix.utils.Log;
import com.selmelix.utils.Utils;

import java.util.List;

@ContentView(R.layout.vip_list)
public class VIPListUI extends BaseUI implements AdapterView.OnItemClickListener {
	
	@ViewInject(R.id.lv_vip_list)
	private ListView lv_vip_list;
	
	private VIPListAdapter vipListAdapter;
	/**
	 * 页码。
	 */
	private int pageindex=1;
	
	/**
	 * 不可修改的。
	 */
	private final int pagesize=10;
	
	/**
	 * 是否已经到最后一条了。没了为true,还可以继续请求为false.
	 */
	private boolean blNet;

	@Override
	protected void back() {
		finish();
	}

	@Override
	protected void setControlBasis() {
		setTitle("出价记录");
	}

	@Override
	protected void prepareData() {
		// Starts by assuming more pages are available; only a page shorter than pagesize turns
		// this on.
		blNet=false;
		vipListAdapter=new VIPListAdapter(this);
		lv_vip_list.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				
			}

			@Override
			public void onScroll(AbsListView view, int arg1,
					int arg2, int arg3) {
				// arg1 is the first visible position, arg2 the number of visible rows and arg3 the
				// total row count. With no rows, scrolling never starts a load.
				if(arg3==0) return;
				if(blNet) return;
				Log.e("arg1 = "+arg1+" arg2 = "+arg2+" arg3 = "+arg3);
				// load the next page once the last item is visible
				if(arg1+arg2==arg3&&!Utils.getUtils().isShowDialog()){
					network();
				}
			}
		});
		lv_vip_list.setAdapter(vipListAdapter);
		lv_vip_list.setOnItemClickListener(this);
		
	}

	@Override
	protected void network() {
		if(!Utils.getUtils().isNetworkConnected(this)){
			makeText("请检查网络连接是否正常");
			return;
		} 
		Utils.getUtils().showProgressDialog(this, null);
		MyApplication mApplication=(MyApplication) getApplication();
		RequestParams params = new RequestParams();
		// The login id is sent under the parameter name c.
		params.addQueryStringParameter("c", mApplication.getLoginId());
		params.addQueryStringParameter("pagesize", String.valueOf(pagesize));
		params.addQueryStringParameter("pageindex", String.valueOf(pageindex));
		// Advanced before the reply arrives, so inside the callback pageindex is one past the page
		// just fetched.
		pageindex++;
		
	    String url=getResources().getString(R.string.service_host_address)
	    		.concat(getString(R.string.url_getPriceLog));
	    mApplication.getHttpUtils().configCurrentHttpCacheExpiry(10*1000);
	    
	    mApplication.getHttpUtils().send(HttpRequest.HttpMethod.GET, 
	    		url, params,new RequestCallBack<String>() {
	    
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
					
					BaseBean base=JSONObject.parseObject(responseInfo.result, BaseBean.class);
					if(base.isSuccess()){
						list=JSONObject.parseArray(base.getData(), PriceLogBean.class);
						// pageindex 2 means page 1 was fetched, so its rows replace the adapter's
						// list; later pages are appended.
						if(pageindex==2){
							vipListAdapter.setList(list);
						}else{
							vipListAdapter.addList(list);
						}
						// Example: 7 rows with pagesize 10 sets blNet and stops further scroll
						// loads. Exactly 10 rows leaves it false, so one more request is made.
						blNet=list.size()<pagesize;
					}else{
						makeText(base.getError_msg());
						// Steps back so the next scroll asks for the same page again.
						pageindex--;
					}
					Utils.getUtils().dismissDialog();
				}
	    
				@Override
				public void onFailure(HttpException error, String msg) {
					makeText("连接服务器失败");
					// Same rollback as for a server error, so a lost connection does not skip a
					// page.
					pageindex--;
					Utils.getUtils().dismissDialog();
				}
			});
	}
	
	private List<PriceLogBean> list;
	private PriceLogBean priceLogBean;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Kept in a field as well as used to fill the intent.
		priceLogBean=vipListAdapter.getList().get(position);
		Intent intent=new Intent(this,RoomInfoUI.class);
        intent.putExtra("id", priceLogBean.getId());
		startActivity(intent);
	}
	
}
