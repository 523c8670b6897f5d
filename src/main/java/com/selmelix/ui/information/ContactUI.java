/*
 * Shows one article for the contact entry, fetched from the detail endpoint by the parentid in the
 * launching Intent. network() sends the GET behind a progress dialog and unwraps the BaseBean
 * envelope. On success networkSuccess() parses the data string into a NewsBean and fills the
 * title, date, image and WebView. Unlike the about screen, it turns on JavaScript and
 * single-column layout in the WebView before loading the remark HTML.
 */
package com.selmelix.ui.information;

import android.webkit.WebSettings;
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
 * 联系我们
 */
@ContentView(R.layout.information_news_info)
public class ContactUI extends BaseUI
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
     * Null until a detail reply has parsed.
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
        setTitle("联系我们");
    }

    @Override
    protected void prepareData()
    {

    }

    @Override
    protected void network()
    {
        String module = getString(R.string.url_getNewsdetail);

        // When offline nothing is sent; the user only sees the toast.
        if (!Utils.getUtils().isNetworkConnected(this))
        {
            makeText("请检查网络连接是否正常");
        }
        else
        {
            Utils.getUtils().showProgressDialog(this, null);
            MyApplication application = (MyApplication) getApplication();
            RequestParams params = new RequestParams();
            // The parentid extra is put by the screen that opened this one, from the tapped node's
            // ID.
            params.addQueryStringParameter("parentid", getIntent().getStringExtra("parentid"));

            String url = getResources().getString(R.string.service_host_address).concat(module);

            // The cache expiry of 10000 ms means a reopen within 10 seconds can be served the
            // cached reply.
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
                    // Any double quote followed by an underscore loses the underscore, for example
                    // "_error_msg" becomes "error_msg", so the keys match BaseBean's fields.
                    responseInfo.result = responseInfo.result.replaceAll("\"_", "\"");
                    BaseBean baseBean = JSONObject.parseObject(responseInfo.result, BaseBean.class);

                    if (baseBean.isSuccess())
                    {
                        networkSuccess(baseBean.getData());
                    }
                    else
                    {
                        makeText(baseBean.getError_msg());
                    }

                    // Closes the dialog on both the success and the rejected branch.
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
        // Each successful reply builds a fresh BitmapUtils, and a failed image load falls back to
        // news_ico.
        bitmapUtils = new BitmapUtils(ContactUI.this);
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.news_ico);

        newsBean = JSONObject.parseObject(data, NewsBean.class);

        tv_information_news_info_title.setText(newsBean.getThbtitle());
        tv_information_news_info_time.setText(newsBean.getIssueDate());
        bitmapUtils.display( iv_image, newsBean.getImg() );

        WebSettings settings = wv_information_news_info_remark.getSettings();
        // JavaScript is needed only if the remark HTML carries scripts; with it off such scripts
        // would not run.
        settings.setJavaScriptEnabled(true);
        // Lays the content out in one column fitted to the view's width.
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        wv_information_news_info_remark.requestFocus();

       // The settings above must be applied before this load, or this page would be rendered
       // without them; a null base URL leaves relative links unresolved.
       wv_information_news_info_remark.loadDataWithBaseURL(null, newsBean.getRemark(), "text/html", "utf-8", null);
    }
}
