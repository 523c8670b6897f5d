/*
 * Shows a paged, filterable list of rental houses for the house type passed in the "type" extra.
 * network() first fetches the filter options, and networkSuccess fills the four horizontal filter
 * bars, each with a "不限" entry at index 0. Only after that does getwork() request the first page
 * of houses. Filter taps, the search button and scrolling to the end of the list all call
 * getwork(), which reads the shared filter strings, pageindex and the search text. getworkSuccess
 * replaces the list for page 1 and appends later pages, and blNet stops scroll loading once a
 * short page arrives.
 */
package com.selmelix.ui.rent;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import com.selmelix.adapter.RentListAdapter;
import com.selmelix.adapter.RentListTitleAdapter;
import com.selmelix.beans.BaseBean;
import com.selmelix.beans.DialogBean;
import com.selmelix.beans.HouseConditionsBean;
import com.selmelix.beans.HouseListBean;
import com.selmelix.beans.HouseListListBean;
import com.selmelix.beans.PriceBean;
import com.selmelix.ui.BaseUI;
import com.selmelix.utils.Log;
import com.selmelix.utils.Utils;
import com.selmelix.views.HorizontalListView;

import java.util.List;

/**
 * 租房列表
 */
@ContentView(R.layout.rent_list)
public class RentListUI extends BaseUI
{
	@ViewInject(R.id.hlv_rent_list_regional)
	private HorizontalListView hlv_rent_list_regional;

	@ViewInject(R.id.hlv_rent_list_rent)
	private HorizontalListView hlv_rent_list_rent;

	@ViewInject(R.id.hlv_rent_list_area)
	private HorizontalListView hlv_rent_list_area;

	@ViewInject(R.id.hlv_rent_list_room)
	private HorizontalListView hlv_rent_list_room;

	/**
	 * Each title adapter backs one filter bar. networkSuccess fills them, so they must already
	 * exist (prepareData creates them) before the conditions response arrives.
	 */
	private RentListTitleAdapter regionalAdapter;// 区域
	private RentListTitleAdapter rentAdapter;// 租金
	private RentListTitleAdapter areaAdapter;// 面积
	private RentListTitleAdapter roomAdapter;// 卧室

	@ViewInject(R.id.lv_rent_list)
	private ListView lv_rent_list;
	private RentListAdapter rentListAdapter;// 租房适配器
	/**
	 * Holds the page the next getwork() call will request. getwork sends it and then increments
	 * it, and a failed request decrements it back, so after page 1 succeeds it is 2.
	 */
	private int pageindex = 1;// 请求页数
	private final int pagesize = 5;// 条数
	private HouseListBean houseListBean;
	private List<HouseListListBean> list;

	@ViewInject(R.id.tv_rent_list_search)
	private TextView tv_rent_list_search;

	@ViewInject(R.id.et_rent_list_search)
	private EditText et_rent_list_search;

	@ViewInject(R.id.ll_rent_list_more)
	private LinearLayout ll_rent_list_more;

	@ViewInject(R.id.ll_rent_list_require)
	private LinearLayout ll_rent_list_require;

	@ViewInject(R.id.ll_rent_list_up)
	private LinearLayout ll_rent_list_up;

	/**
	 * An empty string means no filter: getwork() leaves any empty value out of the query, and the
	 * "不限" entries carry empty values.
	 */
	private String area = "";// 区域
	private String pricemin = "";// 租金最小值
	private String pricemax = "";// 租金最大值
	private String mianjimin = "";// 面积最小值
	private String mianjimax = "";// 面积最大值
	private String room = "";// 卧室

	/**
	 * Set by getworkSuccess when a page returns fewer than pagesize items. While it is true,
	 * scrolling does not request more pages.
	 */
	private boolean blNet = false;// 是否已加载完全部数据

	@Override
	protected void back()
	{
		finish();
	}

	@Override
	protected void setControlBasis()
	{
	}

	@Override
	protected void prepareData()
	{
		blNet = false;

		// 租房列表
		rentListAdapter = new RentListAdapter(this);
		lv_rent_list.setOnScrollListener(new AbsListView.OnScrollListener()
		{

			@Override
			public void onScrollStateChanged(AbsListView arg0, int arg1)
			{
				/**
				 * OnScrollListener.SCROLL_STATE_IDLE：空闲状态 OnScrollListener.SCROLL_STATE_TOUCH_SCROLL：滚动状态
				 * OnScrollListener.SCROLL_STATE_FLING：触摸后滚动
				 */
			}

			@Override
			public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3)
			{
				/**
				 * arg1:当前屏幕可见的第一个条目的索引 arg2:当前屏幕可见条目的总条数 arg3:总条目
				 */
				if (arg3 == 0)
				{// 没有数据
					return;
				}

				if (blNet)
				{// 数据请求完毕
					return;
				}
				Log.e("arg1 = " + arg1 + " arg2 = " + arg2 + " arg3 = " + arg3);
				// Loads the next page only when the last visible row is the last item. For
				// example, first visible 3 with 2 visible and 5 in total gives 3 + 2 == 5. The
				// dialog check keeps a new request from starting while Utils reports the progress
				// dialog as showing.
				if (arg1 + arg2 == arg3)
				{
					if (!Utils.getUtils().isShowDialog())
					{
						getwork();
					}
				}
				else
				{
					return;
				}
			}
		});
		lv_rent_list.setAdapter(rentListAdapter);

		lv_rent_list.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3)
			{
				Intent intent = new Intent(RentListUI.this, RoomInfoUI.class);
				// The tapped position indexes the adapter's own list, and that house's id is
				// passed to RoomInfoUI as "id".
				intent.putExtra("id", rentListAdapter.getList().get(arg2).getId());

				startActivity(intent);
			}
		});

		// 区域
		regionalAdapter = new RentListTitleAdapter(this);
		hlv_rent_list_regional.setAdapter(regionalAdapter);
		hlv_rent_list_regional.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3)
			{
				// Marks the tapped entry and takes its id as the area filter, which is empty for
				// "不限". Resetting pageindex to 1 makes the response replace the list rather than
				// append to it.
				regionalAdapter.setIdx(arg2);
				DialogBean dialogBean = (DialogBean) regionalAdapter.getList().get(arg2);
				area = dialogBean.getId();
				pageindex = 1;
				getwork();
			}
		});

		// 租金
		rentAdapter = new RentListTitleAdapter(this);
		hlv_rent_list_rent.setAdapter(rentAdapter);
		hlv_rent_list_rent.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3)
			{
				rentAdapter.setIdx(arg2);
				// Rent options carry a min/max range. "不限" at index 0 has both values empty, which
				// clears the rent filter.
				PriceBean priceBean = (PriceBean) rentAdapter.getList().get(arg2);
				pricemin = priceBean.getMin();
				pricemax = priceBean.getMax();
				pageindex = 1;
				getwork();
			}
		});

		// 面积
		areaAdapter = new RentListTitleAdapter(this);
		hlv_rent_list_area.setAdapter(areaAdapter);
		hlv_rent_list_area.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3)
			{
				areaAdapter.setIdx(arg2);
				// Works like the rent bar, but the range goes into the area filter
				// mianjimin/mianjimax.
				PriceBean priceBean = (PriceBean) areaAdapter.getList().get(arg2);
				mianjimin = priceBean.getMin();
				mianjimax = priceBean.getMax();
				pageindex = 1;
				getwork();
			}
		});

		// 卧室
		roomAdapter = new RentListTitleAdapter(this);
		hlv_rent_list_room.setAdapter(roomAdapter);
		hlv_rent_list_room.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3)
			{
				roomAdapter.setIdx(arg2);
				// The room options carry no range: option arg2 stands for arg2 bedrooms, and
				// "不限" at index 0 sends none.
				room = arg2 == 0 ? "" : String.valueOf(arg2);
				pageindex = 1;
				getwork();
			}
		});
	}

	@Override
	protected void network()
	{
		String module = getString(R.string.url_getHouseConditions);
		if (!Utils.getUtils().isNetworkConnected(this))
		{
			makeText("请检查网络连接是否正常");

			return;
		}

		Utils.getUtils().showProgressDialog(this, null);

		MyApplication application = (MyApplication) getApplication();

		RequestParams params = new RequestParams();
		// The house type from the launching Intent selects which filter options the server
		// returns; getwork sends the same value as "typeid".
		params.addQueryStringParameter("type", getIntent().getStringExtra("type"));
		// 服务器地址
		String url = getResources().getString(R.string.service_host_address).concat(module);

		// 设置缓存 10秒钟之内不会发起重复的请求
		application.getHttpUtils().configCurrentHttpCacheExpiry(10000L);

		application.getHttpUtils().send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>()
		{

			@Override
			public void onStart()
			{
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading)
			{
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo)
			{
				// Removes any underscore that directly follows a quote before parsing, so a key
				// such as "_id" becomes "id".
				responseInfo.result = responseInfo.result.replaceAll("\"_", "\"");
				BaseBean baseBean = JSONObject.parseObject(responseInfo.result, BaseBean.class);

				if (baseBean.isSuccess())
				{
					// The progress dialog is left open here; getwork() shows it again and its
					// callback dismisses it.
					networkSuccess(baseBean.getData());
					// 等数据加载完毕后再请求租房列表
					getwork();
				}
				else
				{
					makeText(baseBean.getError_msg());
					Utils.getUtils().dismissDialog();
				}

			}

			@Override
			public void onFailure(HttpException error, String msg)
			{
				makeText("连接服务器失败");
				Utils.getUtils().dismissDialog();
			}
		});
	}

	@OnClick(value = { R.id.tv_rent_list_search })
	public void tv_rent_list_search(View v)
	{
		// Restarts at page 1 with the current search text and filters, so the next response
		// replaces the adapter's list.
		pageindex = 1;
		houseListBean = null;
		if (list != null)
		{
			list.clear();
		}
		getwork();
	}

	private void networkSuccess(String data)
	{
		HouseConditionsBean houseConditionsBean = JSONObject.parseObject(data, HouseConditionsBean.class);

		List<DialogBean> addressList = JSONObject.parseArray(houseConditionsBean.getAddress(), DialogBean.class);
		List<PriceBean> priceList = JSONObject.parseArray(houseConditionsBean.getPrice(), PriceBean.class);
		List<PriceBean> mianjiList = JSONObject.parseArray(houseConditionsBean.getMianji(), PriceBean.class);
		List<PriceBean> roomList = JSONObject.parseArray(houseConditionsBean.getRoom(), PriceBean.class);

		DialogBean dialogBean = new DialogBean();
		dialogBean.setName("不限");
		dialogBean.setId("");
		// Each bar gets an entry at index 0 with empty values, so choosing it clears that filter
		// in getwork().
		addressList.add(0, dialogBean);
		regionalAdapter.setList(addressList);

		PriceBean priceBean = new PriceBean();
		priceBean.setMax("");
		priceBean.setMin("");
		priceBean.setUnit("不限");
		// One PriceBean instance heads all three price-style lists.
		priceList.add(0, priceBean);
		mianjiList.add(0, priceBean);
		roomList.add(0, priceBean);

		rentAdapter.setList(priceList);
		areaAdapter.setList(mianjiList);
		roomAdapter.setList(roomList);
	}

	private void getwork()
	{
		String module = getString(R.string.url_getHouseList);
		if (!Utils.getUtils().isNetworkConnected(this))
		{
			makeText("请检查网络连接是否正常");

			return;
		}

		Utils.getUtils().showProgressDialog(this, null);

		MyApplication application = (MyApplication) getApplication();

		RequestParams params = new RequestParams();
		params.addQueryStringParameter("typeid", getIntent().getStringExtra("type"));
		params.addQueryStringParameter("pagesize", String.valueOf(pagesize));
		params.addQueryStringParameter("pageindex", String.valueOf(pageindex));
		// Incremented right after being sent, so the callbacks see the requested page plus one.
		// onFailure and an unsuccessful response undo the increment.
		pageindex++;
		Log.e("pageindex = " + pageindex);

		// The search text is always sent, even when empty; the filters below are added only when
		// set.
		params.addQueryStringParameter("key", et_rent_list_search.getText().toString());
		if (!"".equals(area))
		{
			params.addQueryStringParameter("area", area);
		}
		if (!"".equals(pricemin))
		{
			params.addQueryStringParameter("pricemin", pricemin);
		}
		if (!"".equals(pricemax))
		{
			params.addQueryStringParameter("pricemax", pricemax);
		}
		if (!"".equals(mianjimin))
		{
			params.addQueryStringParameter("mianjimin", mianjimin);
		}
		if (!"".equals(mianjimax))
		{
			params.addQueryStringParameter("mianjimax", mianjimax);
		}
		if (!"".equals(room))
		{
			params.addQueryStringParameter("room", room);
		}

		// 服务器地址
		String url = getResources().getString(R.string.service_host_address).concat(module);

		// 设置缓存 10秒钟之内不会发起重复的请求
		application.getHttpUtils().configCurrentHttpCacheExpiry(10000L);

		application.getHttpUtils().send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>()
		{

			@Override
			public void onStart()
			{
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading)
			{
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo)
			{
				responseInfo.result = responseInfo.result.replaceAll("\"_", "\"");
				BaseBean baseBean = JSONObject.parseObject(responseInfo.result, BaseBean.class);

				if (baseBean.isSuccess())
				{
					getworkSuccess(baseBean.getData());
				}
				else
				{
					makeText(baseBean.getError_msg());
					pageindex--;
				}

				Utils.getUtils().dismissDialog();
			}

			@Override
			public void onFailure(HttpException error, String msg)
			{
				makeText("连接服务器失败");
				pageindex--;
				Utils.getUtils().dismissDialog();
			}
		});
	}

	private void getworkSuccess(String data)
	{
		List<HouseListBean> houseListBeans = JSONObject.parseArray(data, HouseListBean.class);

		// Only the first element of the returned array is used. Its list field holds the houses as
		// a JSON string, which is parsed into list.
		houseListBean = houseListBeans.get(0);
		list = JSONObject.parseArray(houseListBean.getList(), HouseListListBean.class);

		// 第一页替换列表，之后的页追加
		if (pageindex == 2)
		{
			// pageindex is 2 exactly when page 1 was just requested, since getwork incremented it
			// before sending.
			rentListAdapter.setList(list);
		}
		else
		{
			rentListAdapter.addList(list);

		}

		// With pagesize 5, a page of 3 sets blNet true and ends scroll loading, while a full page
		// of 5 keeps it false. An empty first page also sets it true.
		blNet = list.size() < pagesize;
	}

	@OnClick({ R.id.ll_rent_list_more })
	private void moreOnClick(View v)
	{
		// ll_rent_list_more and ll_rent_list_require are toggled together so that only one shows;
		// upOnClick reverses this.
		ll_rent_list_more.setVisibility(View.GONE);
		ll_rent_list_require.setVisibility(View.VISIBLE);
	}

	@OnClick({ R.id.ll_rent_list_up })
	private void upOnClick(View v)
	{
		ll_rent_list_more.setVisibility(View.VISIBLE);
		ll_rent_list_require.setVisibility(View.GONE);
	}
}
