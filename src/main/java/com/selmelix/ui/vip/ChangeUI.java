/*
 * Edits the member profile passed in as a serialized UserInfoBean extra. prepareData copies the
 * bean's text values into the inputs and ticks the check boxes matching its sex, work and stat
 * values. The check-box callbacks then write the picks back: sex and work go into the bean, and
 * stat goes into the slot array state. submitOnClick validates the email and the id-card length,
 * joins the stat slots into a comma list and sends every field as GET query parameters. A success
 * reply shows a toast and closes the screen, and another button opens ChangePwdUI.
 */
package com.selmelix.ui.vip;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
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
import com.selmelix.beans.UserInfoBean;
import com.selmelix.ui.BaseUI;
import com.selmelix.utils.CheckBoxUtils.OnCheckBoxCallBack;
import com.selmelix.utils.Utils;

/**
 *
 * @Description : 个人资料
 */
@ContentView(R.layout.vip_change)
public class ChangeUI extends BaseUI {

    @ViewInject(R.id.et_vip_change_nick)
    private EditText et_vip_change_nick;
    @ViewInject(R.id.et_vip_change_identity)
    private EditText et_vip_change_identity;
    @ViewInject(R.id.et_vip_change_email)
    private EditText et_vip_change_email;
    @ViewInject(R.id.et_vip_change_wechat)
    private EditText et_vip_change_wechat;
    @ViewInject(R.id.et_vip_change_age)
    private EditText et_vip_change_age;
    @ViewInject(R.id.et_vip_change_remark)
    private EditText et_vip_change_remark;
    @ViewInject(R.id.cb_vip_change_man)
    private CheckBox cb_vip_change_man;
    @ViewInject(R.id.cb_vip_change_woman)
    private CheckBox cb_vip_change_woman;
    @ViewInject(R.id.cb_vip_change_work1)
    private CheckBox cb_vip_change_work1;
    @ViewInject(R.id.cb_vip_change_work2)
    private CheckBox cb_vip_change_work2;
    @ViewInject(R.id.cb_vip_change_work3)
    private CheckBox cb_vip_change_work3;
    @ViewInject(R.id.cb_vip_change_work4)
    private CheckBox cb_vip_change_work4;
    @ViewInject(R.id.cb_vip_change_state1)
    private CheckBox cb_vip_change_state1;
    @ViewInject(R.id.cb_vip_change_state2)
    private CheckBox cb_vip_change_state2;
    @ViewInject(R.id.cb_vip_change_state3)
    private CheckBox cb_vip_change_state3;
    @ViewInject(R.id.cb_vip_change_state4)
    private CheckBox cb_vip_change_state4;
    @ViewInject(R.id.cb_vip_change_state5)
    private CheckBox cb_vip_change_state5;
    @ViewInject(R.id.cb_vip_change_state6)
    private CheckBox cb_vip_change_state6;

    /**
     * Received from the launching intent in prepareData. The sex and work callbacks modify it, and
     * submit reads sex and work back from it.
     */
    private UserInfoBean userInfoBean;

    /**
     * Holds two things in turn. First it holds the split stat string used to tick boxes, then a
     * six-slot array where slot i holds the label of state box i+1, or null.
     */
    private String[] state;

    @Override
    protected void back() {
        finish();
    }

    @Override
    protected void setControlBasis() {
        setTitle("修改");
    }

    @Override
    protected void prepareData() {
        // Expects the "userInfoBean" extra, since the bean is dereferenced directly afterwards;
        // the caller must supply it.
        userInfoBean = (UserInfoBean) getIntent().getSerializableExtra(
                "userInfoBean");
        // For each text field, a null or blank value leaves the input empty with a hint instead of
        // text. In that case the value submitted later is an empty string.
        if (userInfoBean.getUsername() == null
                || "".equals((userInfoBean.getUsername().toString().trim()))) {
            et_vip_change_nick.setHint("未填写");
        } else {
            et_vip_change_nick.setText(userInfoBean.getUsername());
        }
        if (userInfoBean.getCardid() == null
                || "".equals((userInfoBean.getCardid().toString().trim()))) {
            et_vip_change_identity.setHint("未填写");
        } else {
            et_vip_change_identity.setText(userInfoBean.getCardid());
        }
        if (userInfoBean.getEmail() == null
                || "".equals((userInfoBean.getEmail().toString().trim()))) {
            et_vip_change_email.setHint("未填写");
        } else {
            et_vip_change_email.setText(userInfoBean.getEmail());
        }
        if (userInfoBean.getWeixin() == null
                || "".equals((userInfoBean.getWeixin().toString().trim()))) {
            et_vip_change_wechat.setHint("未填写");
        } else {
            et_vip_change_wechat.setText(userInfoBean.getWeixin());
        }
        if (userInfoBean.getAge() == null
                || "".equals((userInfoBean.getAge().toString().trim()))) {
            et_vip_change_age.setHint("未填写");
        } else {
            et_vip_change_age.setText(userInfoBean.getAge());
        }
        if (userInfoBean.getRemark() == null
                || "".equals((userInfoBean.getRemark().toString().trim()))) {
            et_vip_change_remark.setHint("未填写");
        } else {
            et_vip_change_remark.setText(userInfoBean.getRemark());
        }
        // stat is a comma-separated list of labels. For example, "单身,有宠物" splits into two entries
        // that tick boxes 1 and 5.
        state = userInfoBean.getStat().split(",");
        // Only "0" ticks the male box; any other value, null included, ticks the female box.
        if ("0".equals(userInfoBean.getSex())) {
            cb_vip_change_man.setChecked(true);
        } else {
            cb_vip_change_woman.setChecked(true);
        }
        // A work value matching none of the four labels ticks no box. It is sent back unchanged
        // unless a work box is picked.
        if ("朝九晚五".equals(userInfoBean.getWork())) {
            cb_vip_change_work1.setChecked(true);
        } else if ("自由职业".equals(userInfoBean.getWork())) {
            cb_vip_change_work2.setChecked(true);
        } else if ("长加夜班".equals(userInfoBean.getWork())) {
            cb_vip_change_work3.setChecked(true);
        } else if ("经常出差".equals(userInfoBean.getWork())) {
            cb_vip_change_work4.setChecked(true);
        }
        if(state != null){
            for (int i = 0; i < state.length; i++) {
                if ("单身".equals(state[i])) {
                    cb_vip_change_state1.setChecked(true);
                }
                if ("偶尔亲朋".equals(state[i])) {
                    cb_vip_change_state2.setChecked(true);
                }
                if ("男女朋友".equals(state[i])) {
                    cb_vip_change_state3.setChecked(true);
                }
                if ("有小孩".equals(state[i])) {
                    cb_vip_change_state4.setChecked(true);
                }
                if ("有宠物".equals(state[i])) {
                    cb_vip_change_state5.setChecked(true);
                }
                if ("无宠物".equals(state[i])) {
                    cb_vip_change_state6.setChecked(true);
                }
            }
        }
        // The split entries are no longer needed past this point. The array is rebuilt with one
        // fixed slot per state box, so submit can join the slots in box order.
        state = new String[6];
        // The prefilled boxes stay picked until tapped, so their values are kept as well.
        state1CallBack(cb_vip_change_state1.isChecked());
        state2CallBack(cb_vip_change_state2.isChecked());
        state3CallBack(cb_vip_change_state3.isChecked());
        state4CallBack(cb_vip_change_state4.isChecked());
        state5CallBack(cb_vip_change_state5.isChecked());
        state6CallBack(cb_vip_change_state6.isChecked());
    }

    /**
     * Each sex and work callback writes its code or label straight into the bean, which submit
     * later sends as "sex" or "work".
     */
    @OnCheckBoxCallBack(fcbid = { R.id.cb_vip_change_woman }, tvid = R.id.tv_vip_change_man, cbid = R.id.cb_vip_change_man)
    public void manCallBack() {
        userInfoBean.setSex("0");
    }

    @OnCheckBoxCallBack(fcbid = { R.id.cb_vip_change_man }, tvid = R.id.tv_vip_change_woman, cbid = R.id.cb_vip_change_woman)
    public void womanCallBack() {
        userInfoBean.setSex("1");
    }

    @OnCheckBoxCallBack(fcbid = {R.id.cb_vip_change_work2,
            R.id.cb_vip_change_work3, R.id.cb_vip_change_work4 }, tvid = R.id.tv_vip_change_work1, cbid = R.id.cb_vip_change_work1)
    public void work1CallBack() {
        userInfoBean.setWork("朝九晚五");
    }

    @OnCheckBoxCallBack(fcbid = { R.id.cb_vip_change_work1,
            R.id.cb_vip_change_work3, R.id.cb_vip_change_work4 }, tvid = R.id.tv_vip_change_work2, cbid = R.id.cb_vip_change_work2)
    public void work2CallBack() {
        userInfoBean.setWork("自由职业");
    }

    @OnCheckBoxCallBack(fcbid = {R.id.cb_vip_change_work2,
             R.id.cb_vip_change_work1, R.id.cb_vip_change_work4 }, tvid = R.id.tv_vip_change_work3, cbid = R.id.cb_vip_change_work3)
    public void work3CallBack() {
        userInfoBean.setWork("长加夜班");
    }

    @OnCheckBoxCallBack(fcbid = {R.id.cb_vip_change_work2,
            R.id.cb_vip_change_work3, R.id.cb_vip_change_work1 }, tvid = R.id.tv_vip_change_work4, cbid = R.id.cb_vip_change_work4)
    public void work4CallBack() {
        userInfoBean.setWork("经常出差");
    }

    /**
     * The state callbacks take the box's checked flag. Checked fills the box's fixed slot with its
     * label and unchecked clears it to null, so several states can be held at once.
     */
    @OnCheckBoxCallBack(tvid = R.id.tv_vip_change_state1, cbid = R.id.cb_vip_change_state1)
    public void state1CallBack(boolean isChecked) {
        if (isChecked) {
            state[0] = "单身";
        } else {
            state[0] = null;
        }
    }

    @OnCheckBoxCallBack(tvid = R.id.tv_vip_change_state2, cbid = R.id.cb_vip_change_state2)
    public void state2CallBack(boolean isChecked) {
        if (isChecked) {
            state[1] = "偶尔亲朋";
        } else {
            state[1] = null;
        }
    }

    @OnCheckBoxCallBack(tvid = R.id.tv_vip_change_state3, cbid = R.id.cb_vip_change_state3)
    public void state3CallBack(boolean isChecked) {
        if (isChecked) {
            state[2] = "男女朋友";
        } else {
            state[2] = null;
        }
    }

    @OnCheckBoxCallBack(tvid = R.id.tv_vip_change_state4, cbid = R.id.cb_vip_change_state4)
    public void state4CallBack(boolean isChecked) {
        if (isChecked) {
            state[3] = "有小孩";
        } else {
            state[3] = null;
        }
    }

    @OnCheckBoxCallBack(tvid = R.id.tv_vip_change_state5, cbid = R.id.cb_vip_change_state5)
    public void state5CallBack(boolean isChecked) {
        if (isChecked) {
            state[4] = "有宠物";
        } else {
            state[4] = null;
        }
    }

    @OnCheckBoxCallBack(tvid = R.id.tv_vip_change_state6, cbid = R.id.cb_vip_change_state6)
    public void state6CallBack(boolean isChecked) {
        if (isChecked) {
            state[5] = "无宠物";
        } else {
            state[5] = null;
        }
    }

    @OnClick(R.id.btn_vip_change_submit)
    private void submitOnClick(View v) {

        // The network check comes first, so an offline tap returns before the progress dialog
        // opens.
        String module = getString(R.string.url_changeUserInfo);
        if (!Utils.getUtils().isNetworkConnected(this)) {
            makeText("请检查网络连接是否正常");
            return;
        }
        Utils.getUtils().showProgressDialog(this, null);
        // Joins the non-null slots with commas in box order, then trims the last comma. For
        // example, slots 0 and 4 give "单身,有宠物," and then "单身,有宠物". With no slot set the string
        // stays empty and nothing is trimmed.
        String strState = "";
        for (int i = 0; i < state.length; i++) {
            if (state[i] != null) {
                strState = strState + state[i] + ",";
            }
        }
        if (strState.indexOf(",") != -1) {
            strState = strState.substring(0, strState.length() - 1);
        }
        MyApplication myApplication = (MyApplication) getApplication();
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("c", myApplication.getLoginId());
        // Validation runs after the dialog is shown, so each failing branch dismisses it before
        // returning. An empty email fails the pattern and blocks submission.
        if(!isEmail(et_vip_change_email.getText().toString())){
            makeText("邮箱格式不正确");
            Utils.getUtils().dismissDialog();
            return;
        }
        // Only the length is checked, and exactly 18 characters are required, so an empty id-card
        // field also blocks submission.
        if(et_vip_change_identity.getText().toString().length() != 18){
            makeText("身份证格式不正确");
            Utils.getUtils().dismissDialog();
            return;
        }
        // All fields travel as query parameters of a GET request. Text fields are sent as typed,
        // while sex and work come from the bean, as set by the callbacks or as loaded.
        params.addQueryStringParameter("uname", et_vip_change_nick.getText()
                .toString());
        params.addQueryStringParameter("email", et_vip_change_email.getText()
                .toString());
        params.addQueryStringParameter("cardid", et_vip_change_identity
                .getText().toString());
        params.addQueryStringParameter("weixin", et_vip_change_wechat.getText()
                .toString());
        params.addQueryStringParameter("age", et_vip_change_age.getText()
                .toString());
        params.addQueryStringParameter("sex", userInfoBean.getSex());
        params.addQueryStringParameter("work", userInfoBean.getWork());
        params.addQueryStringParameter("stat", strState);
        params.addQueryStringParameter("remark", et_vip_change_remark.getText()
                .toString());
        String url = getResources().getString(R.string.service_host_address)
                .concat(module);
        myApplication.getHttpUtils().configCurrentHttpCacheExpiry(10000);
        myApplication.getHttpUtils().send(HttpRequest.HttpMethod.GET, url, params,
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
                        // Removes an underscore that directly follows a double quote, so a key
                        // like "_error_msg" is read as "error_msg" before parsing.
                        responseInfo.result = responseInfo.result
                                .replaceAll("\"_","\"");

                        BaseBean baseBean = JSONObject.parseObject(
                                responseInfo.result,
                                BaseBean.class);
                        if (baseBean.isSuccess()) {
                            submitOnClickSuccess("");
                        } else {
                            makeText(baseBean.getError_msg());
                        }
                        // Runs on both branches, so the dialog is closed whatever the server
                        // replied.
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
     * Shows a toast and closes the screen through back(), which finishes the activity.
     */
    private void submitOnClickSuccess(String obj) {
        makeText("修改成功");
        back();
    }

    @OnClick(R.id.view_vip_change_pwd)
    private void changePwdOnClick(View v) {
        Intent intent = new Intent(this, ChangePwdUI.class);
        startActivity(intent);
    }

    /**校验邮箱格式
     */
    public static boolean isEmail(String strEmail) {
        String strPattern = "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";
        return strEmail.matches(strPattern);
    }

}
