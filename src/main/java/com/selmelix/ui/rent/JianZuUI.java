/*
 * Fetches one news-detail record from the server and shows its title, issue date, image and HTML
 * remark. network checks connectivity, shows a progress dialog and sends a GET with a fixed
 * parentid parameter. On success it passes the response's data string to networkSuccess, which
 * parses it into a NewsBean and fills the injected views. The progress dialog is dismissed in both
 * the success and the failure callbacks.
 */
package com.selmelix.ui.rent;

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

@ContentView(R.layout.information_news_info)
public class JianZuUI extends BaseUI {

	@ViewInject(R.id.wv_information_news_info_remark)
	private WebView wv_information_news_info_remark;

	@ViewInject(R.id.iv_image_news)
	private ImageView iv_image;
	@ViewInject(R.id.tv_information_news_info_time)
	private TextView tv_information_news_info_time;
	@ViewInject(R.id.tv_information_news_info_title)
	private TextView tv_information_news_info_title;
	private BitmapUtils bitmapUtils;

	private NewsBean newsBean;

	@Override
	protected void back() {
		finish();
	}

	@Override
	protected void setControlBasis() {
		setTitle("小蜂监租");
	}

	@Override
	protected void prepareData() {

	}

	@Override
	protected void network() {
		// The module path is appended to the host address from resources to form the request URL.
		final String module = getString(R.string.url_getNewsdetail);
		if (!Utils.getUtils().isNetworkConnected(this)) {
			makeText("请检查网络连接是否正常");
		} else {
			Utils.getUtils().showProgressDialog(this, null);
			MyApplication application = (MyApplication) getApplication();
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("parentid", "24");
			String url = getResources().getString(
					R.string.service_host_address).concat(module);
			// Cache expiry is set to 10 * 1000 = 10000 ms on the application's shared HttpUtils
			// just before this send.
			application.getHttpUtils().configCurrentHttpCacheExpiry(10 * 1000);
			application.getHttpUtils().send(HttpRequest.HttpMethod.GET, url, params,
					new RequestCallBack<String>() {

						@Override
						public void onStart() {
						}

						@Override
						public void onLoading(long total, long current,
								boolean isUploading) {
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							// Removes the underscore after every double quote, so
							// {"_success":true} becomes {"success":true} before fastjson binds it
							// to BaseBean; a string value that starts with an underscore is
							// changed the same way.
							responseInfo.result = responseInfo.result
									.replaceAll("\"_", "\"");
							BaseBean baseBean = JSONObject.parseObject(
									responseInfo.result, BaseBean.class);
							// When the server reports failure, its error message is shown and
							// networkSuccess is not called; the dialog is dismissed after either
							// branch.
							if (baseBean.isSuccess()) {
								networkSuccess(baseBean.getData());
							} else {
								makeText(baseBean.getError_msg());
							}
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

	private void networkSuccess(String result) {
		// A new BitmapUtils is built for each successful response, and the news icon is shown if
		// the image fails to load.
		bitmapUtils = new BitmapUtils(this);
		bitmapUtils
				.configDefaultLoadFailedImage(R.drawable.news_ico);
		
		newsBean = JSONObject.parseObject(result, NewsBean.class);
        tv_information_news_info_title.setText(newsBean.getThbtitle());
        tv_information_news_info_time.setText(newsBean.getIssueDate());
		bitmapUtils
		.display(iv_image, newsBean.getImg());
		WebSettings webSettings = wv_information_news_info_remark.getSettings();
		// SINGLE_COLUMN makes the remark HTML fit the WebView width rather than scroll sideways.
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		String html = newsBean.getRemark();
		// Make relative image paths in the remark HTML absolute
		String  url = "src=\"http://203.0.113.10:8023/ckfinder";
		html=html.replace("src=\"/ckfinder", url);
		// With a null base URL, only the absolute image paths produced by the rewrite above can be
		// resolved.
		wv_information_news_info_remark.loadDataWithBaseURL(null, html,
				"text/html", "utf-8", null);
		
	}
}
