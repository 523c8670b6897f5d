/*
 * Shows one article for the about-us entry. network() checks the connection, shows a progress
 * dialog and sends a GET to the detail endpoint with the parentid from the launching Intent. The
 * reply is parsed as a BaseBean envelope. On success its data string goes to networkSuccess(),
 * which parses it into a NewsBean and fills the title, date, image and an HTML WebView. Both
 * callbacks dismiss the dialog after handling the reply.
 */
package com.selmelix.ui.information;

import android.webkit.WebView;
import android.widget.ImageView;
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
import com.selmelix.MyApplication;
import com.selmelix.R;
import com.selmelix.beans.BaseBean;
import com.selmelix.beans.NewsBean;
import com.selmelix.ui.BaseUI;
import com.selmelix.utils.Utils;

/**
 * 关于我们
 */
@ContentView(R.layout.information_news_info)
public class AboutUI extends BaseUI
{
    @ViewInject(R.id.tv_information_news_info_title)
    private TextView tv_information_news_info_title;

    @ViewInject(R.id.iv_image_news)
    private ImageView iv_image;

    @ViewInject(R.id.tv_information_news_info_time)
    private TextView tv_information_news_info_time;

    @ViewInject(R.id.wv_information_news_info_remark)
    private WebView wv_information_news_info_remark;

    /**
     * Set only after a detail reply parses, so it is null before the first success.
     */
    private NewsBean newsBean;

    private BitmapUtils bitmapUtils;

    @Override
    protected void back()
    {
        finish();
    }

    @Override
    protected void setControlBasis()
    {
        setTitle("关于我们");
    }

    @Override
    protected void prepareData()
    {

    }

    @Override
    protected void network()
    {
        String module = getString(R.string.url_getNewsdetail);

        // With no connection the request is not sent at all; only the toast appears.
        if (!Utils.getUtils().isNetworkConnected(this))
        {
            makeText("请检查网络连接是否正常");
        }
        else
        {
            Utils.getUtils().showProgressDialog(this, null);
            MyApplication application = (MyApplication) getApplication();
            RequestParams params = new RequestParams();
            // The extra key must match the one put by the screen that started this one.
            params.addQueryStringParameter("parentid", getIntent().getStringExtra("parentid"));

            // The host address resource and the endpoint path are joined with no separator added,
            // so one of the two strings must carry the slash.
            String url = getResources().getString(R.string.service_host_address).concat(module);

            // Gives this request a cache expiry of 10000 ms (10 seconds), so reopening the screen
            // within that time can reuse the earlier reply.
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
                    // Drops an underscore that follows any double quote, so a key such as "_data"
                    // becomes "data" before parsing; string values that begin with an underscore
                    // lose it too.
                    responseInfo.result = responseInfo.result.replaceAll("\"_", "\"");
                    // BaseBean holds the success flag, the error message and a data field that is
                    // itself JSON text, parsed a second time in networkSuccess().
                    BaseBean baseBean = JSONObject.parseObject(responseInfo.result, BaseBean.class);

                    if (baseBean.isSuccess())
                    {
                        networkSuccess(baseBean.getData());
                    }
                    else
                    {
                        makeText(baseBean.getError_msg());
                    }

                    // Runs after both branches, so the dialog closes whether or not the server
                    // reported success.
                    Utils.getUtils().dismissDialog();
                }

                @Override
                public void onFailure(HttpException error, String msg)
                {
                    makeText("连接服务器失败");
                    Utils.getUtils().dismissDialog();
                }
            });
        }
    }

    private void networkSuccess(String data)
    {
       // A new BitmapUtils is built on every successful reply, and news_ico is shown if the
       // article image fails to load.
       bitmapUtils = new BitmapUtils(AboutUI.this);
       bitmapUtils.configDefaultLoadFailedImage(R.drawable.news_ico);

       newsBean = JSONObject.parseObject(data, NewsBean.class);

        tv_information_news_info_title.setText(newsBean.getThbtitle());
       tv_information_news_info_time.setText(newsBean.getIssueDate());
       bitmapUtils.display( iv_image, newsBean.getImg() );
       // With a null base URL, relative links in the remark HTML have no page to resolve against;
       // the markup is decoded as UTF-8.
       wv_information_news_info_remark.loadDataWithBaseURL(null, newsBean.getRemark(), "text/html", "utf-8", null);
    }
}
