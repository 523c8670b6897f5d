/*
 * Lists partner entries ten at a time and opens a detail screen when a row is tapped. network()
 * sends the login id, the Intent's parentid, the page size and the page index, then advances
 * pageindex before the reply arrives. A failed or rejected reply moves it back. networkSuccess()
 * reads pageindex == 2 as the first page, which it replaces, and appends later pages. A short page
 * sets blNet. The scroll listener built in prepareData() calls network() when the last row shows,
 * unless blNet is set or the dialog is up.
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
import com.selmelix.adapter.AgencyAdapter;
import com.selmelix.beans.BaseBean;
import com.selmelix.beans.NewsBean;
import com.selmelix.ui.BaseUI;
import com.selmelix.utils.Log;
import com.selmelix.utils.Utils;

import java.util.List;

/**
 * 合作机构
 */
@ContentView(R.layout.information_agency)
public class AgencyUI extends BaseUI implements AdapterView.OnItemClickListener
{
    @ViewInject(R.id.lv_information_agency)
    private ListView lv_information_agency;

    /**
     * Built in prepareData() and filled by networkSuccess().
     */
    private AgencyAdapter agencyAdapter;

    /**
     * Holds the first page's rows; onItemClick() indexes into it by list position.
     */
    private List<NewsBean> list;

    /** 页数 */
    private int pageindex = 1;
    /**
     * Also the cut-off for blNet: a page with fewer rows than this is taken as the last one.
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
        setTitle("合作机构");
    }

    @Override
    protected void prepareData()
    {
        // Paging starts enabled. The first page still has to come from a call to network() made
        // outside this listener, because the listener ignores an empty list.
        blNet = false ;
        agencyAdapter = new AgencyAdapter(this);
        lv_information_agency.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView arg0, int arg1)
            {
            }

            @Override
            public void onScroll(AbsListView arg0, int arg1, int arg2,
                                 int arg3)
            {
                // The arguments are firstVisibleItem, visibleItemCount and totalItemCount. Nothing
                // loads while the list is empty.
                if (arg3 != 0)
                {
                    if (!blNet)
                    {
                        Log.e("arg1 = " + arg1 + " arg2 = " + arg2 + " arg3 = " + arg3);
                        // True once the last row is on screen. For example, first visible 3,
                        // visible count 7 and total 10 give 3 + 7 = 10, which starts a load.
                        if (arg1 + arg2 == arg3)
                        {
                            // network() shows the dialog and only its callbacks dismiss it. While
                            // it is up a page request is under way, so no second one starts.
                            if (!Utils.getUtils().isShowDialog())
                            {
                                AgencyUI.this.network();
                            }
                        }
                    }
                }
            }
        });

        lv_information_agency.setAdapter(agencyAdapter );
        lv_information_agency.setOnItemClickListener(this);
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

            // Advanced before sending, so the callbacks see the next number. After the first
            // request it is 2, which networkSuccess() takes to mean the first page arrived.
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
                        // Undoes the advance so the next scroll asks for the same page again.
                        pageindex--;
                    }

                    Utils.getUtils().dismissDialog();
                }

                @Override
                public void onFailure(HttpException error, String msg)
                {
                    makeText("连接服务器失败");
                    // Same rollback on a dropped connection, so no page number is skipped.
                    pageindex--;
                    Utils.getUtils().dismissDialog();
                }
            });
        }
    }

    private void networkSuccess( String data )
    {
        // data is a JSON array of NewsBean whose leading-underscore keys were already stripped in
        // onSuccess().
        List<NewsBean> page = JSONObject.parseArray(data, NewsBean.class);

        // The adapter keeps this same list, so later pages are added to it and list stays in step
        // with the rows.
        if (pageindex == 2)
        {
            list = page;
            agencyAdapter.setList(list);
        }
        else
        {
            agencyAdapter.addList(page);
        }

        // For example, 10 rows keeps paging on, while 7 or 0 rows stops it and the scroll listener
        // sends no more requests.
        blNet = page.size() < pagesize;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        Intent intent = new Intent(AgencyUI.this, NewsInfoUI.class);
        // Infoid carries the tapped entry's id, and type "2" is passed to NewsInfoUI as it stands.
        intent.putExtra("Infoid", list.get(position).getID());
        intent.putExtra("type", "2");
        startActivity(intent);
    }
}
