/*
 * Shows the direct-sale screen. It fetches an advertisement list from the server, hands it to a
 * ViewPagerUtils, and routes four buttons to listing and posting screens. network() checks
 * connectivity and opens a progress dialog. It then sends a GET whose callback unwraps a BaseBean
 * envelope and parses that envelope's data string a second time as an AdvertisementBean array. The
 * two list buttons open their screens directly, while the two posting buttons first require a
 * non-empty login id from MyApplication.
 */
package com.selmelix.ui.sale;

import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.selmelix.MyApplication;
import com.selmelix.R;
import com.selmelix.beans.AdvertisementBean;
import com.selmelix.beans.BaseBean;
import com.selmelix.ui.BaseUI;
import com.selmelix.ui.rent.InListUI;
import com.selmelix.ui.rent.RentInUI;
import com.selmelix.ui.rent.RentListUI;
import com.selmelix.ui.rent.RentOutUI;
import com.selmelix.ui.vip.LoginUI;
import com.selmelix.utils.Utils;
import com.selmelix.utils.ViewPagerUtils;

import java.util.List;

@ContentView(R.layout.sale)
public class SaleUI extends BaseUI {

    private ViewPagerUtils viewPagerUtils;

    @Override
    protected void back() {
        // Back goes through exit() here, whereas BasisUI's back() calls finish().
        exit();
    }

    @Override
    protected void setControlBasis() {
        setTitle("直售");
        setVisibility();
    }

    @Override
    protected void prepareData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void network() {
        // When offline, only a toast is shown; no progress dialog is opened, so there is nothing
        // to dismiss.
        if (!Utils.getUtils().isNetworkConnected(SaleUI.this)) {
            this.makeText("请检查网络连接是否正常");
            return;
        } else {
            // The callbacks below must close this dialog on every path they handle: onFailure and
            // the error branch of onSuccess each call dismissDialog.
            Utils.getUtils().showProgressDialog(SaleUI.this, null);
            MyApplication application = (MyApplication) getApplication();
            String module = getString(R.string.url_getAdvertisement);
            RequestParams params = new RequestParams();
            params.addQueryStringParameter("id", "23");
            // The host and module strings are joined with no separator added, so any slash between
            // them must already be in one of the two resources.
            String url = getResources().getString(R.string.service_host_address).concat(module);
            application.getHttpUtils().configCurrentHttpCacheExpiry(1000 * 10); // 10秒钟内不会重复请求
            application.getHttpUtils().send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
                @Override
                public void onStart() {

                }

                @Override
                public void onLoading(long total, long current, boolean isUploading) {

                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    // Strips an underscore that directly follows a double quote, so keys such as
                    // "_success" become "success" before parsing; string values starting with an
                    // underscore are changed the same way.
                    responseInfo.result = responseInfo.result.replaceAll("\"_","\"");
                    // BaseBean is only the envelope: success flag, error message, and a data field
                    // that is itself a JSON string.
                    BaseBean baseBean = JSONObject.parseObject(responseInfo.result, BaseBean.class);
                    if (baseBean.isSuccess() == true) {
                        String result = baseBean.getData();
                        // The data string is parsed as a JSON array, one AdvertisementBean per
                        // element, in server order.
                        List<AdvertisementBean> list = JSONObject.parseArray(result, AdvertisementBean.class);
                        if (viewPagerUtils == null){
                            new ViewPagerUtils(SaleUI.this, list, 0);
                            Utils.getUtils().dismissDialog();
                        }
                    } else {
                        // A reply that arrives but reports failure shows the server's own
                        // error_msg; onFailure below covers transport errors instead.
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
    }

    @OnClick(R.id.btn_rent_buy)
    private void buyOnClick(View v){
        // Both list buttons pass type "2", while the posting buttons pass house_typeid instead:
        // "2" for RentOutUI and "5" for RentInUI.
        Intent intent = new Intent(SaleUI.this, RentListUI.class);
        intent.putExtra("type", "2");
        startActivity(intent);
    }

    @OnClick(R.id.btn_rent_list)
    private void listOnClick(View v){
        Intent intent = new Intent(SaleUI.this, InListUI.class);
        intent.putExtra("type", "2");
        startActivity(intent);
    }

    @OnClick(R.id.btn_rent_send)
    private void sendOnClick(View v){
        MyApplication application = (MyApplication) getApplication();
        // A null or empty getLoginId() value opens LoginUI instead, and this screen stays underneath.
        // The same check guards inOnClick.
        if (application.getLoginId() == null || "".equals(application.getLoginId())){
            makeText("请先登录");
            Intent intent = new Intent(SaleUI.this, LoginUI.class);
            startActivity(intent);
            return;
        }

        Intent intent = new Intent(SaleUI.this, RentOutUI.class);
        intent.putExtra("house_typeid", "2");
        startActivity(intent);
    }

    @OnClick(R.id.btn_rent_in)
    private void inOnClick(View v){
        MyApplication application = (MyApplication) getApplication();
        if (application.getLoginId() == null || "".equals(application.getLoginId())){
            makeText("请先登录");
            Intent intent = new Intent(SaleUI.this, LoginUI.class);
            startActivity(intent);
            return;
        }

        Intent intent = new Intent(SaleUI.this, RentInUI.class);
        intent.putExtra("house_typeid", "5");
        startActivity(intent);
    }
}
