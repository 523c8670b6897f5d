/*
 * Lists rent-wanted or buy-wanted posts, chosen by the "type" extra, with a horizontal row of
 * district filters and endless paging. network() first fetches the filter conditions, fills the
 * district adapter with an "any" entry in front, then calls getwork for page one. getwork sends
 * the current page and district and advances pageindex before the reply arrives; error and failure
 * callbacks step it back. getworkSuccess replaces the list for the first page and appends
 * otherwise, and it sets blNet when a page comes back short so the scroll listener stops
 * requesting. Tapping a post opens InListInfoUI with its id.
 */
package com.selmelix.ui.rent;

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
import com.selmelix.adapter.InListAdapter;
import com.selmelix.adapter.RentListTitleAdapter;
import com.selmelix.beans.BaseBean;
import com.selmelix.beans.DialogBean;
import com.selmelix.beans.HouseConditionsBean;
import com.selmelix.beans.HouseListBean;
import com.selmelix.beans.HouseListQiuBean;
import com.selmelix.ui.BaseUI;
import com.selmelix.utils.Log;
import com.selmelix.utils.Utils;
import com.selmelix.views.HorizontalListView;

import java.util.List;

@ContentView(R.layout.rent_in_list)
public class InListUI extends BaseUI implements AdapterView.OnItemClickListener {

	/**
	 * Holds the next page to request, starting at 1, and is reset to 1 when a district is picked.
	 */
	private int pageindex = 1;
	/**
	 * Holds the selected district id; while it is empty getwork sends no area parameter, so
	 * results are unfiltered.
	 */
	private String area = "";
	private final int pagesize = 10;
	/**
	 * Becomes true once a page returns fewer than pagesize items, and the scroll listener then
	 * stops loading.
	 */
	private boolean blNet;

	@Override
	protected void back() {
		finish();
	}

	@Override
	protected void setControlBasis() {
		// 1:求租列表；其他值或null:求购列表
		if ("1".equals(getIntent().getStringExtra("type"))) {
			setTitle("求租列表");
		} else {
			setTitle("求购列表");
		}
	}

	@Override
	protected void prepareData() {
		blNet = false;

		regionalAdapter = new RentListTitleAdapter(this);
		hlv_rent_in_list1.setAdapter(regionalAdapter);
		hlv_rent_in_list1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// Highlights the tapped district in the adapter before the list is reloaded for
				// it.
				regionalAdapter.setIdx(arg2);

				DialogBean dialogBean = (DialogBean) regionalAdapter.getList().get(arg2);
				area = dialogBean.getId();
				// Resetting to page 1 makes getworkSuccess replace the list rather than append to
				// it.
				pageindex = 1;
				getwork();
			}
		});

		inListAdapter = new InListAdapter(this);
		lv_rent_in_list.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView arg0, int arg1) {
			}

			@Override
			public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {
				// Arguments are first visible, visible count and total. Skip when the list is
				// empty; a short last page stops paging through blNet.
				if (arg3 == 0) {
					return;
				}
				if (blNet) {
					return;
				}

				Log.e("arg1 = " + arg1 + " arg2 = " + arg2 + " arg3 = " + arg3);

				// The bottom is reached when first visible plus visible count equals the total;
				// e.g. 0 + 10 == 10 after a first page of ten.
				if (arg1 + arg2 == arg3) {
					// Skips while a progress dialog is showing, which keeps a second page request
					// from starting while one is still in flight.
					if (Utils.getUtils().isShowDialog()) {
						return;
					}
					getwork();
				}
			}
		});
		lv_rent_in_list.setAdapter(inListAdapter);

		lv_rent_in_list.setOnItemClickListener(this);
	}

	@Override
	protected void network() {
		String module = getString(R.string.url_getHouseConditions);

		if (!Utils.getUtils().isNetworkConnected(this)) {
			makeText("请检查网络连接是否正常");
			return;
		}
		Utils.getUtils().showProgressDialog(this, null);

		MyApplication application = (MyApplication) getApplication();

		RequestParams params = new RequestParams();
		params.addQueryStringParameter("type", getIntent().getStringExtra("type"));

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
					// 进度框由随后的列表请求关闭
					networkSuccess(baseBean.getData());
					getwork();
				} else {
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

	private void networkSuccess(String result) {
		HouseConditionsBean houseConditionsBean = JSONObject.parseObject(result,
				HouseConditionsBean.class);

		// 行政区域
		List<DialogBean> regionalList = JSONObject.parseArray(houseConditionsBean.getAddress(), DialogBean.class);
		DialogBean dialogBean = new DialogBean();
		dialogBean.setName("不限");
		// Putting the "any" entry at index 0 shifts the server districts by one, so click
		// positions line up with the adapter list.
		regionalList.add(0, dialogBean);

		regionalAdapter.setList(regionalList);
	}

	@ViewInject(R.id.hlv_rent_in_list1)
	private HorizontalListView hlv_rent_in_list1;
	private RentListTitleAdapter regionalAdapter;

	@ViewInject(R.id.lv_rent_in_list)
	private ListView lv_rent_in_list;

	private InListAdapter inListAdapter;

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		Intent intent = new Intent(this, InListInfoUI.class);
		HouseListQiuBean housesBean = inListAdapter.getList().get(arg2);
		intent.putExtra("infoid", housesBean.getId());
		startActivity(intent);
	}

	private void getwork() {
		String module = getString(R.string.url_getHouseList);

		if (!Utils.getUtils().isNetworkConnected(this)) {
			makeText("请检查网络连接是否正常");
			return;
		}
		Utils.getUtils().showProgressDialog(this, null);

		MyApplication application = (MyApplication) getApplication();

		RequestParams params = new RequestParams();
		// 4求租 5求购
		if ("1".equals(getIntent().getStringExtra("type"))) {
			params.addQueryStringParameter("typeid", "4");
		} else {
			params.addQueryStringParameter("typeid", "5");
		}
		params.addQueryStringParameter("pagesize", String.valueOf(pagesize));
		params.addQueryStringParameter("pageindex", String.valueOf(pageindex));
		if (!"".equals(area)) {
			params.addQueryStringParameter("area", area);
		}

		// Incremented before the reply arrives, so getworkSuccess sees 2 for the first page; the
		// error and failure callbacks decrement it so the same page is requested again next time.
		pageindex++;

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
					getworkSuccess(baseBean.getData());
				} else {
					makeText(baseBean.getError_msg());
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

	private void getworkSuccess(String result) {
		// Only the first element of the data array is used, and its qiu field holds the posts as a
		// JSON string that is parsed a second time.
		HouseListBean houseListBean = JSONObject.parseArray(result, HouseListBean.class).get(0);

		List<HouseListQiuBean> rentList = JSONObject.parseArray(houseListBean.getQiu(),
				HouseListQiuBean.class);
		// pageindex is 2 here exactly when page 1 was just loaded, because getwork already
		// incremented it.
		if (pageindex == 2) {
			inListAdapter.setList(rentList);
		} else {
			inListAdapter.addList(rentList);
		}

		// E.g. a page of 10 items leaves paging on, while 7 items set blNet and end it.
		blNet = rentList.size() < pagesize;
	}

}
