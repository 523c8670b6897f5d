/*
 * Shows the user's completed deals page by page, loading the next page when the list is scrolled
 * to its end, and opens RoomInfoUI for the housing of a tapped deal. network sends the login id
 * with the current page and page size, and advances pageindex straight away. networkSuccess uses
 * that advanced value to choose between replacing and appending adapter rows, and sets blNet when
 * fewer than pagesize rows come back. Failures step pageindex back so the same page is requested
 * again.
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
import com.selmelix.adapter.SalesrecordAdapter;
import com.selmelix.beans.BaseBean;
import com.selmelix.beans.SalesrecordBean;
import com.selmelix.ui.BaseUI;
import com.selmelix.ui.rent.RoomInfoUI;
import com.selmelix.utils.Log;
import com.selmelix.utils.Utils;

import java.util.List;

@ContentView(R.layout.vip_list)
public class VIPSendListUI extends BaseUI implements AdapterView.OnItemClickListener {
	
	@ViewInject(R.id.lv_vip_list)
	private ListView lv_vip_list;
	
	private SalesrecordAdapter salesrecordAdapter;
	/**
	 * Holds only the most recently fetched page, not every row on screen.
	 */
	private List<SalesrecordBean> list;
	private int pageindex=1;
	private final int pagesize=10;
	/**
	 * True once a page shorter than pagesize has arrived; after that the scroll listener stops
	 * requesting.
	 */
	private boolean blNet;

	@Override
	protected void back() {
		finish();
	}

	@Override
	protected void setControlBasis() {
		setTitle("我的成交");
	}

	@Override
	protected void prepareData() {
		blNet=false;
		salesrecordAdapter=new SalesrecordAdapter(this);
		lv_vip_list.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				
			}

			@Override
			public void onScroll(AbsListView view, int arg1,
					int arg2, int arg3) {
				// With no rows, scrolling does nothing here.
				if(arg3==0) return;
				if(blNet) return;
				Log.e("arg1 = "+arg1+" arg2 = "+arg2+" arg3 = "+arg3);
				// load the next page once the last item is visible
				if(arg1+arg2==arg3&&!Utils.getUtils().isShowDialog()){
					network();
				}
			}
		});
		lv_vip_list.setAdapter(salesrecordAdapter);
		lv_vip_list.setOnItemClickListener(this);
		
	}

	@Override
	protected void network() {
		String module=getString(R.string.url_salesrecord);
		if(!Utils.getUtils().isNetworkConnected(this)){
			makeText("请检查网络连接是否正常");
			return;
		} 
		Utils.getUtils().showProgressDialog(this, null);
		MyApplication mApplication=(MyApplication) getApplication();
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("Uid", mApplication.getLoginId());
		params.addQueryStringParameter("pagesize", String.valueOf(pagesize));
		params.addQueryStringParameter("pageindex", String.valueOf(pageindex));
		// Advanced before the reply, so networkSuccess sees one more than the page it is handling.
		pageindex++;
	    
	    String httpModule=getResources().getString(R.string.service_host_address)
	    		.concat(module);
	    mApplication.getHttpUtils().configCurrentHttpCacheExpiry(10*1000);
	    
	    mApplication.getHttpUtils().send(HttpRequest.HttpMethod.GET, 
	    		httpModule, params,new RequestCallBack<String>() {
	    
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
						networkSuccess(base.getData());
					}else{
						makeText(base.getError_msg());
						// Steps back so the next scroll retries the same page; onFailure below
						// does the same.
						pageindex--;
					}
					Utils.getUtils().dismissDialog();
				}
	    
				@Override
				public void onFailure(HttpException error, String msg) {
					makeText("连接服务器失败");
					pageindex--;
					Utils.getUtils().dismissDialog();
				}
			});
	}
	
	/**
	 * Called only for a successful envelope; parses the data array into SalesrecordBean rows.
	 */
	private void networkSuccess(String data){
		list=JSONObject.parseArray(data, SalesrecordBean.class);
    	// Example: the first call sent page 1 and left pageindex at 2, so those rows replace the
    	// list. Page 2 arrives with pageindex 3 and is appended.
    	if(pageindex==2){
			salesrecordAdapter.setList(list);
		}else{
			salesrecordAdapter.addList(list);
		}
    	// A full page of 10 leaves blNet false; 4 rows, for example, set it and end further loads.
    	blNet=list.size()<pagesize;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		SalesrecordBean salesrecordBean=salesrecordAdapter
				.getList().get(position);
		Intent intent=new Intent(this,RoomInfoUI.class);
        // The extra carries the record's housing id rather than its own id.
        intent.putExtra("id", salesrecordBean.getHousingID());
		startActivity(intent);
	}
	
}
