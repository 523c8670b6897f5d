/*
 * Shows a paged news list that loads more rows as the user scrolls to the end. The scroll listener
 * calls network only when the last row is visible, blNet is false and no progress dialog is
 * showing. network sends pageindex and raises it before the reply, and both failure paths step it
 * back. networkSuccess treats the reply to the first page (pageindex 2) as a fresh list and
 * appends later pages to list and the adapter. It sets blNet once a page comes back short or
 * empty. onItemClick reads list by position and opens NewsInfoUI with type "1".
 */
package com.selmelix.ui.information;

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
import com.selmelix.adapter.NewsAdapter;
import com.selmelix.beans.BaseBean;
import com.selmelix.beans.NewsBean;
import com.selmelix.ui.BaseUI;
import com.selmelix.utils.Log;
import com.selmelix.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 新闻资讯
 */

@ContentView(R.layout.information_news)
public class NewsUI extends BaseUI implements AdapterView.OnItemClickListener {

	/**
	 * Holds every loaded row in display order, so a row's position is its index here.
	 */
	private List<NewsBean> list;// 数据
	private NewsAdapter newsAdapter;// 适配器

	@ViewInject(R.id.lv_information_news)
	private ListView lv_information_news;
	/**
	 * Next page to ask for; starts at 1 and is raised as soon as a request is sent.
	 */
	private int pageindex = 1;
	/**
	 * Also the threshold for a short page: fewer rows than this means no more pages.
	 */
	private final int pagesize = 10;
	/**
	 * True once the last page has arrived; while true, scrolling sends no more requests.
	 */
	private boolean blNet;

	@Override
	protected void back() {
		finish();
	}

	@Override
	protected void setControlBasis() {
		setTitle("新闻资讯");
	}

	@Override
	protected void prepareData() {
		// Scroll loading is enabled until a reply shows there are no more pages.
		blNet = false;
		newsAdapter = new NewsAdapter(this);

		lv_information_news.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView arg0, int arg1) {
			}

			@Override
			public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {
				// The arguments are the first visible row, the visible count and the total count.
				// More is loaded only when the list is non-empty, more pages remain, and the last
				// row is visible, e.g. first 3 + visible 7 == total 10.
				if (arg3 != 0) {
					if (!blNet) {
						Log.e("arg1 = " + arg1 + " arg2 = " + arg2 + " arg3 = " + arg3);
						if (arg1 + arg2 == arg3) {
							// The dialog is shown when a request is sent and dismissed when it
							// ends, so this check blocks a second request while one is running.
							if (!Utils.getUtils().isShowDialog())
								network();
						}
					}
				}
			}
		});
		lv_information_news.setAdapter(newsAdapter);
		lv_information_news.setOnItemClickListener(this);
	}

	@Override
	protected void network() {
		String module = getString(R.string.url_getNewslist);

		if (!Utils.getUtils().isNetworkConnected(this)) {
			makeText("请检查网络连接是否正常");
			return;
		} else
			Utils.getUtils().showProgressDialog(this, null);

		MyApplication application = (MyApplication) getApplication();

		RequestParams params = new RequestParams();
		params.addQueryStringParameter("c", application.getLoginId());
		params.addQueryStringParameter("parentid", getIntent().getStringExtra("parentid"));
		params.addQueryStringParameter("pagesize", String.valueOf(pagesize));
		params.addQueryStringParameter("pageindex", String.valueOf(pageindex));
		// This advances before the response arrives, so the first page is handled with pageindex
		// already at 2. A failed reply steps it back, so that page is asked for again.
		pageindex++;

		String url = getResources().getString(R.string.service_host_address).concat(module);

		// 配置缓存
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
				// Turns keys such as "_ID" into "ID" so they match the bean fields.
				responseInfo.result = responseInfo.result.replaceAll("\"_", "\"");

				BaseBean baseBean = JSONObject.parseObject(responseInfo.result, BaseBean.class);
				if (baseBean.isSuccess()) {
					networkSuccess(baseBean.getData());
				} else {
					makeText(baseBean.getError_msg());
					// Undoes the early increment so the same page is requested on the next scroll.
					pageindex--;
				}

				Utils.getUtils().dismissDialog();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				makeText("连接服务器失败");
				// A transport failure also steps back, so the page number stays at the unloaded
				// page.
				pageindex--;
				Utils.getUtils().dismissDialog();
			}
		});
	}

	/**
	 * 联网成功后参数
	 * 
	 * @param result
	 */
	private void networkSuccess(String result) {
		// null when the data is empty or missing, which the branches below allow for.
		List<NewsBean> page = JSONObject.parseArray(result, NewsBean.class);
		// list 保存所有已加载的数据，与列表位置一一对应
		if (pageindex == 2 || list == null) {
			// A separate copy is kept so that later addAll calls change only this list, not the
			// one passed to setList.
			list = page == null ? null : new ArrayList<NewsBean>(page);
			newsAdapter.setList(page);
		} else {
			// A null later page adds nothing; the line below still ends loading.
			if (page != null) {
				list.addAll(page);
				newsAdapter.addList(page);
			}
		}

		// For example, a page of 7 rows (less than 10) sets blNet to true and stops loading; a
		// full page of 10 leaves it false.
		blNet = page == null || page.size() < pagesize;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		Intent intent = new Intent(this, NewsInfoUI.class);
		intent.putExtra("Infoid", list.get(arg2).getID());
		// Tells NewsInfoUI to use the news title.
		intent.putExtra("type", "1");
		startActivity(intent);
	}
}
