/*
 * Lets a logged-in user change the password. The three injected text fields are read when the OK
 * button is clicked, checked locally, and posted to the password-change endpoint through the
 * application's shared HttpUtils. The progress dialog opened before sending is dismissed in both
 * response callbacks. A success reply shows a toast and closes the screen through
 * okOnClickSuccess.
 */
package com.selmelix.ui.vip;

import android.view.View;
import android.widget.EditText;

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
import com.selmelix.beans.BaseBean;
import com.selmelix.ui.BaseUI;
import com.selmelix.utils.Utils;

/**
 *
 * @Description : 忘记密码
 */
@ContentView(R.layout.vip_change_pwd)
public class ChangePwdUI extends BaseUI {

    @ViewInject(R.id.et_vip_change_pwd_old_pwd)
    private EditText et_vip_change_pwd_old_pwd;
    @ViewInject(R.id.et_vip_change_pwd_new_pwd)
    private EditText et_vip_change_pwd_new_pwd;
    @ViewInject(R.id.et_vip_change_pwd_chack_pwd)
    private EditText et_vip_change_pwd_chack_pwd;

    @Override
    protected void back() {
        finish();
    }

    @Override
    protected void setControlBasis() {
        setTitle("忘记密码");
    }

    @Override
    protected void prepareData() {

    }

    @OnClick(R.id.btn_vip_change_pwd_ok)
    private void okOnClick(View v) {

        String old_pwd = et_vip_change_pwd_old_pwd.getText().toString();
        String new_pwd = et_vip_change_pwd_new_pwd.getText().toString();
        String chack_pwd = et_vip_change_pwd_chack_pwd.getText().toString();

        // The checks run in this order and stop at the first failure. Only emptiness is tested, so
        // a whitespace-only password passes, and the old password is not compared with anything
        // here.
        if ("".equals(old_pwd)) {
            makeText("密码不能为空");
            return;
        }
        if ("".equals(new_pwd)) {
            makeText("新密码不能为空");
            return;
        }
        // The comparison is exact and case-sensitive: a new password "abc" with confirmation "abc
        // " is rejected, and an empty confirmation fails against any non-empty new password.
        if (!new_pwd.equals(chack_pwd)) {
            makeText("两次密码输入不一致");
            return;
        }
        String module = getString(R.string.url_changePWD);
        // The network check comes before the dialog is shown, so an offline tap returns with no
        // dialog left to dismiss.
        if (!Utils.getUtils().isNetworkConnected(this)) {
            makeText("请检查网络连接是否正常");
            return;
        }
        Utils.getUtils().showProgressDialog(this, null);
        MyApplication myApplication = (MyApplication) getApplication();
        RequestParams params = new RequestParams();
        // The login id goes in the query string as "c", while both passwords go in the POST body.
        params.addQueryStringParameter("c", myApplication.getLoginId());
        params.addBodyParameter("oldpwd", old_pwd);
        params.addBodyParameter("newpwd", new_pwd);
        String url = getResources().getString(R.string.service_host_address)
                .concat(module);
        myApplication.getHttpUtils().configCurrentHttpCacheExpiry(10000);
        myApplication.getHttpUtils().send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

            @Override
            public void onStart() {

            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Strips an underscore that directly follows any double quote, so a key such as
                // "_error_msg" is parsed as "error_msg". A string value that starts with an
                // underscore is altered the same way.
                responseInfo.result = responseInfo.result
                        .replaceAll("\"_","\"");

                BaseBean baseBean = JSONObject.parseObject(
                        responseInfo.result,
                        BaseBean.class);
                if (baseBean.isSuccess()) {
                    okOnClickSuccess();
                } else {
                    makeText(baseBean.getError_msg());
                }

                // This is reached on both branches, so the dialog closes whether or not the server
                // accepted the change.
                Utils.getUtils().dismissDialog();
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                makeText("连接服务器失败");
                Utils.getUtils().dismissDialog();
            }
        });

    }

    private void okOnClickSuccess() {
        makeText("修改密码成功");
        finish();
    }

}
