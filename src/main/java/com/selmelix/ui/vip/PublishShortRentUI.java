/*
 * Shows the logged-in user's published short-rent listings and opens a detail screen for a tapped
 * row. network builds a GET request with the login id, houseType 3 and a page size of 10, and
 * sends it through the application's shared HttpUtils. On success it parses the
 * HasissuedhousingBean list and hands it to the adapter that prepareData wired to the list view.
 * onItemClick reads the tapped row back from that adapter, so it relies on prepareData having run
 * and on the adapter holding the list set by the last response.
 */
package com.selmelix.ui.vip;

import android.content.Intent;
import android.view.View;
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
import com.selmelix.adapter.PublishRentAdapter;
import com.selmelix.beans.BaseBean;
import com.selmelix.beans.HasissuedhousingBean;
import com.selmelix.ui.BaseUI;
import com.selmelix.utils.Utils;

import java.util.List;

@ContentView(R.layout.vip_list)
public class PublishShortRentUI extends BaseUI implements AdapterView.OnItemClickListener {
	
	@ViewInject(R.id.lv_vip_list)
	private ListView lv_vip_list;
	
	/**
	 * Created in prepareData; network's callback and onItemClick both use it, so it must exist
	 * before either runs.
	 */
	private PublishRentAdapter publishRentAdapter;
	/**
	 * Page number sent to the server. It starts at 1 and goes up by one on every call to network,
	 * whether or not that request later succeeds.
	 */
	private int pageindex=1;
	private List<HasissuedhousingBean> list;

	@Override
	protected void back() {
		finish();
	}

	@Override
	protected void setControlBasis() {
		setTitle("已发布短租房源");
	}

	@Override
	protected void prepareData() {
		publishRentAdapter=new PublishRentAdapter(this);
		lv_vip_list.setAdapter(publishRentAdapter);
		lv_vip_list.setOnItemClickListener(this);
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent=new Intent(this,PublishInfoUI.class);
		// The position indexes the adapter's current list, so infoid carries the id of the row the
		// user tapped.
		intent.putExtra("infoid", publishRentAdapter.getList().get(position).getId());
		startActivity(intent);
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
		params.addQueryStringParameter("Uid", mApplication.getLoginId());
		params.addQueryStringParameter("houseType", "3");
		params.addQueryStringParameter("pagesize", "10");
		params.addQueryStringParameter("pageindex", String.valueOf(pageindex));
		pageindex++;
	    
	    String url=getResources().getString(R.string.service_host_address)
	    		.concat(getString(R.string.url_hasissuedhousing));
	    // Sets a 10 * 1000 ms (ten second) cache expiry on the shared HttpUtils before sending.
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
						list=JSONObject.parseArray(base.getData(), HasissuedhousingBean.class);
						// Each successful response replaces the adapter's list rather than
						// appending to it.
						publishRentAdapter.setList(list);
					}else{
						makeText(base.getError_msg());
					}
					// Reached on both the success branch and the error-message branch, so the
					// dialog shown before sending is closed either way.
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
