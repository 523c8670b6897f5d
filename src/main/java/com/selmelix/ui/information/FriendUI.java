/*
 * Lists friendly-link entries page by page and opens the detail screen for a tapped row. network()
 * sends the login id, the Intent's parentid, a fixed size of 10 and the current page index, and
 * advances the index before the reply. A rejected or failed reply steps it back. networkSuccess()
 * takes pageindex == 2 as the first page, which replaces the rows; later pages are appended, and a
 * page shorter than ten sets blNet. The scroll listener from prepareData() calls network() at the
 * bottom of the list while blNet is clear and no dialog shows.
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

import java.util.List;

/**
 * 友情链接
 */
@ContentView(R.layout.information_news)
public class FriendUI extends BaseUI implements AdapterView.OnItemClickListener
{
    @ViewInject(R.id.lv_information_news)
    private ListView lv_information_news;

    /**
     * Created in prepareData(); its rows come from networkSuccess().
     */
    private NewsAdapter newsAdapter;

    /**
     * Refers to the first page's rows, which onItemClick() reads by position.
     */
    private List<NewsBean> list;

    /** 页数 */
    private int pageindex = 1;
    /**
     * A reply with fewer rows than this ends paging through blNet.
     */
    private final int pagesize = 10;
    /** 是否已没有更多数据 */
    private boolean blNet;

    @Override
    protected void back()
    {
        finish();
    }

    @Override
    protected void setControlBasis()
    {
        setTitle("友情链接");
    }

    @Override
    protected void prepareData()
    {
        // Paging begins enabled. The first page must be requested by a call to network() outside
        // the listener, since the listener does nothing while the list is empty.
        blNet = false ;
        newsAdapter = new NewsAdapter(this);
        lv_information_news.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView arg0, int arg1)
            {
            }

            @Override
            public void onScroll(AbsListView arg0, int arg1, int arg2,
                                 int arg3)
            {
                // The arguments are firstVisibleItem, visibleItemCount and totalItemCount. No load
                // happens while the list has no rows.
                if (arg3 != 0)
                {
                    if (!blNet)
                    {
                        Log.e("arg1 = " + arg1 + " arg2 = " + arg2 + " arg3 = " + arg3);
                        // The sum reaches the total only when the last row is visible. For
                        // example, 5 + 5 = 10 loads, while 4 + 5 = 9 does not.
                        if (arg1 + arg2 == arg3)
                        {
                            // The progress dialog stays up from network() until a callback
                            // dismisses it, so this stops a second request while one is pending.
                            if (!Utils.getUtils().isShowDialog())
                            {
                                FriendUI.this.network();
                            }
                        }
                    }
                }
            }
        });

        lv_information_news.setAdapter(newsAdapter);
        lv_information_news.setOnItemClickListener(this);
    }

    @Override
    protected void network()
    {
        String module = getString(R.string.url_getNewslist);

        if (!Utils.getUtils().isNetworkConnected(this))
        {
            makeText("请检查网络连接是否正常");
        }
        else
        {
            Utils.getUtils().showProgressDialog(this, null );

            MyApplication application = (MyApplication) getApplication();
            RequestParams params = new RequestParams();
            params.addQueryStringParameter("c", application.getLoginId());
            params.addQueryStringParameter("parentid", getIntent().getStringExtra("parentid"));
            params.addQueryStringParameter("pagesize", String.valueOf(pagesize));
            params.addQueryStringParameter("pageindex", String.valueOf(pageindex));

            // After the first request this is 2, which is how networkSuccess() recognises the
            // first page.
            pageindex++;

            String url = getResources().getString(R.string.service_host_address).concat(module);

            application.getHttpUtils().configCurrentHttpCacheExpiry(10000);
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
                        networkSuccess(baseBean.getData());
                    }
                    else
                    {
                        makeText(baseBean.getError_msg());
                        // Steps back so the same page is requested on the next scroll.
                        pageindex--;
                    }

                    Utils.getUtils().dismissDialog();
                }

                @Override
                public void onFailure(HttpException error, String msg)
                {
                    makeText("连接服务器失败");
                    // Rolls back on a transport failure too, keeping the page number in step with
                    // what has actually loaded.
                    pageindex--;
                    Utils.getUtils().dismissDialog();
                }
            });
        }
    }

    private void networkSuccess( String data )
    {
        // Parses the JSON array in data into one NewsBean per row.
        List<NewsBean> page = JSONObject.parseArray(data, NewsBean.class);

        // The adapter keeps this same list, so later pages are added to it and list stays in step
        // with the rows.
        if (pageindex == 2)
        {
            list = page;
            newsAdapter.setList(list);
        }
        else
        {
            newsAdapter.addList(page);
        }

        // For example, a full 10 rows leaves blNet false; 3 rows or an empty page sets it, so the
        // scroll listener sends no more requests.
        blNet = page.size() < pagesize;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        Intent intent = new Intent(FriendUI.this, NewsInfoUI.class);
        // The row's id is sent as Infoid, and type "3" is passed to NewsInfoUI as it stands.
        intent.putExtra("Infoid", list.get(position).getID());
        intent.putExtra("type", "3");
        startActivity(intent);
    }
}
