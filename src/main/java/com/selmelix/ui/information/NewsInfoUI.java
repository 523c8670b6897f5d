/*
 * Shows one item's details: the title bar text depends on the type extra, and the body comes from
 * the url_getNewsdetail endpoint, requested with the parentid and Infoid extras. A successful
 * reply is parsed by networkSuccess into a NewsBean. Its title, issue date and image go to the
 * views, and its remark HTML is shown in a WebView after image paths are rewritten. The type extra
 * must be present, because setControlBasis calls equals on it directly.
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
 * 新闻资讯详情
 */

@ContentView(R.layout.information_news_info)
public class NewsInfoUI extends BaseUI {
	
	/**
	 * Set only by networkSuccess from the reply's data object.
	 */
	private NewsBean newsBean;
	
	/**
	 * Created anew on each successful reply, not in prepareData.
	 */
	private BitmapUtils bitmapUtils;

	@ViewInject(R.id.tv_information_news_info_title)
	private TextView tv_information_news_info_title;
	@ViewInject(R.id.tv_information_news_info_time)
	private TextView tv_information_news_info_time;
	@ViewInject(R.id.iv_image_news)
	private ImageView iv_image;
	@ViewInject(R.id.wv_information_news_info_remark)
	private WebView wv_information_news_info_remark;

	@Override
	protected void back() {
		finish();
	}

	@Override
	protected void setControlBasis() {
		String type = getIntent().getStringExtra("type");
		// "1" is what NewsUI sends; any value other than "1", "2" or "3" gets the generic title.
		if (type.equals("1"))
			setTitle("新闻详情");
		else if (type.equals("2"))
			setTitle("合作机构");
		else if (type.equals("3"))
			setTitle("友情链接");
		else
			setTitle("详情");
	}

	@Override
	protected void prepareData() {
	}

	@Override
	protected void network() {
		String module = getString(R.string.url_getNewsdetail);

		if (!Utils.getUtils().isNetworkConnected(this)) {
			makeText("请检查网络连接是否正常");
			return;
		} else
			Utils.getUtils().showProgressDialog(this, null);

		MyApplication application = (MyApplication) getApplication();

		RequestParams params = new RequestParams();
		// A single-object request, so unlike the list screens no paging values are sent.
		params.addQueryStringParameter("parentid", getIntent().getStringExtra("parentid"));
		params.addQueryStringParameter("Infoid", getIntent().getStringExtra("Infoid"));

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
				// Strips an underscore after each double quote, so "_ID" becomes "ID", keeping
				// keys in line with the bean's field names.
				responseInfo.result = responseInfo.result.replaceAll("\"_", "\"");

				BaseBean baseBean = JSONObject.parseObject(responseInfo.result, BaseBean.class);
				if (baseBean.isSuccess()) {
					networkSuccess(baseBean.getData());
				} else
					makeText(baseBean.getError_msg());

				// Dismissed on both branches, so a reply that is not a success still closes the
				// dialog.
				Utils.getUtils().dismissDialog();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				makeText("连接服务器失败");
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
		
		bitmapUtils = new BitmapUtils(this);
		// If the image URL cannot be loaded, the view shows fail_img_load instead.
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.fail_img_load);
		
		newsBean = JSONObject.parseObject(result, NewsBean.class);
		
		tv_information_news_info_title.setText(newsBean.getThbtitle());
		tv_information_news_info_time.setText(newsBean.getIssueDate());
		
		bitmapUtils.display(iv_image, newsBean.getImg());
		
		// Settings are applied before the HTML is loaded, so scripts in the remark never run and
		// the page cannot open local files.
		wv_information_news_info_remark.getSettings().setJavaScriptEnabled(false);
		wv_information_news_info_remark.getSettings().setAllowFileAccess(false);
		// Single-column layout reflows the HTML to the screen width, so long articles do not
		// scroll sideways.
		wv_information_news_info_remark.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		wv_information_news_info_remark.requestFocus();
		
		// 将相对图片路径补全为服务器地址
		String newSrc = "src=\"http://203.0.113.10:8023/ckfinder";
		// Only the exact prefix src="/ckfinder is rewritten; for example src="/ckfinder/a.jpg
		// becomes newSrc followed by /a.jpg. Other relative paths stay as they are.
		String html = newsBean.getRemark().replace("src=\"/ckfinder", newSrc);

		// With a null base URL, paths left relative have no server to resolve against, which is
		// why the image prefix is made absolute first.
		wv_information_news_info_remark.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
	}
}
