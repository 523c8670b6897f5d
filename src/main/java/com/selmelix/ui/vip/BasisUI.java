/*
 * Loads the signed-in user's profile by login id and fills the text views, showing "未填写" for any
 * blank field and masking the ID number's last four characters. The result is kept in userInfoBean
 * and managerBeans, which the edit and manager buttons check before opening anything. Changing the
 * avatar is a chain of activity results. The PopSet choice launches either the camera, which
 * writes to path, or the gallery; both results go to a 150×150 crop whose bitmap returns inline.
 * That bitmap is saved as PNG to the same path and uploaded as multipart, and it is shown only
 * after the server reports success.
 */
package com.selmelix.ui.vip;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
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
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.selmelix.MyApplication;
import com.selmelix.R;
import com.selmelix.beans.BaseBean;
import com.selmelix.beans.UserInfoBean;
import com.selmelix.beans.UserInfoManagerBean;
import com.selmelix.pop.PopChangePhone;
import com.selmelix.pop.PopSet;
import com.selmelix.ui.BaseUI;
import com.selmelix.utils.Constants;
import com.selmelix.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * 基本信息
 */

@ContentView(R.layout.vip_basis)
public class BasisUI extends BaseUI implements PopSet.OnPopSetSink, PopChangePhone.OnPopChangePhoneCallBack {
    @ViewInject(R.id.tv_vip_basis_introduction)
    private TextView tv_vip_basis_introduction;
    @ViewInject(R.id.tv_vip_basis_nick)
    private TextView tv_vip_basis_nick;
    @ViewInject(R.id.tv_vip_basis_email)
    private TextView tv_vip_basis_email;
    @ViewInject(R.id.tv_vip_basis_phone)
    private TextView tv_vip_basis_phone;
    @ViewInject(R.id.tv_vip_basis_identity)
    private TextView tv_vip_basis_identity;
    @ViewInject(R.id.tv_vip_basis_wechat)
    private TextView tv_vip_basis_wechat;
    @ViewInject(R.id.tv_vip_basis_age)
    private TextView tv_vip_basis_age;
    @ViewInject(R.id.tv_vip_basis_sex)
    private TextView tv_vip_basis_sex;
    @ViewInject(R.id.tv_vip_basis_state)
    private TextView tv_vip_basis_state;
    @ViewInject(R.id.tv_vip_basis_recently)
    private TextView tv_vip_basis_recently;
    @ViewInject(R.id.tv_vip_basis_manager)
    private TextView tv_vip_basis_manager;
    @ViewInject(R.id.iv_vip_basis)
    private ImageView iv_vip_basis;
    /**
     * tv_right is reused as the "修改" edit button; its click handler is changeOnClick.
     */
    @ViewInject(R.id.tv_right)
    private TextView tv_right;
    /**
     * Null until networkSuccess runs; managerOnClick checks for that and for an empty list before
     * using the first entry.
     */
    private List<UserInfoManagerBean> managerBeans;
    private UserInfoBean userInfoBean;

    /**
     * Created in prepareData; networkSuccess uses it to show the avatar, so it must exist before
     * the profile reply is handled.
     */
    private BitmapUtils bitmapUtils;

    /*拍照和相册*/
    private static final int PHOTOGRAPH = 1;//拍照
    /**
     * These request codes must stay distinct because onActivityResult tells the camera, gallery
     * and crop steps apart only by them.
     */
    private static final int PHOTOZOOM = 2; //缩放
    private static final int PHOTORESULT = 3;//结果
    private static final String IMAGE_UNSPECIFIED = "image/*";
    /**
     * 0 equals Activity.RESULT_CANCELED, so comparing resultCode with it drops any step the user
     * backed out of.
     */
    private static final int NONE = 0; //取消
    /**
     * Holds the latest cropped bitmap from its arrival in onActivityResult until sendIcoSuccess
     * displays it after the upload.
     */
    private Bitmap photo;
    /**
     * One fixed file serves as camera output, PNG save target and upload source, so each new photo
     * overwrites the previous one.
     */
    private final String path = Constants.path + Constants.IMG_PATH + "rhzjTem.png"; //照相后的保存的本地路径

    @Override
    protected void back() {
        finish();
    }

    @Override
    protected void setControlBasis() {
        setTitle("基本信息");
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setText("修改");
    }

    @Override
    protected void prepareData() {
        //创建BitmapUtils，参数为上下文(或者应用程序上下文) 参数(上下文)
        bitmapUtils = new BitmapUtils(this);
        bitmapUtils.configDefaultLoadingImage(R.drawable.news_ico);     //默认显示的图片
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.news_ico);  //显示失败时的图片
        // RGB_565 stores 2 bytes per pixel instead of 4 for ARGB_8888 and drops alpha, which
        // halves memory for the avatar.
        bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
    }

    @Override
    protected void network() {
        final String module = getString(R.string.url_getUserInfo);
        //检查网络是否可连接
        if (!Utils.getUtils().isNetworkConnected(BasisUI.this)) {
            this.makeText("请检查网络连接是否正常");
            return;
        } else {
            Utils.getUtils().showProgressDialog(BasisUI.this, null);
            MyApplication application = (MyApplication) getApplication();
            RequestParams params = new RequestParams();
            // The login id travels as the "c" parameter; sendIco uses the same key in its POST
            // body.
            params.addQueryStringParameter("c", application.getLoginId());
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
                    // Same underscore stripping as SaleUI: "_data" becomes "data" before parsing.
                    responseInfo.result = responseInfo.result.replaceAll("\"_", "\"");
                    BaseBean baseBean = JSONObject.parseObject(responseInfo.result, BaseBean.class);
                    if (baseBean.isSuccess() == true) {
                        networkSuccess(baseBean.getData());
                    } else {
                        BasisUI.this.makeText(baseBean.getError_msg());
                    }
                    // Dismissed after either branch, so the dialog stays up until networkSuccess
                    // has filled the views.
                    Utils.getUtils().dismissDialog();
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    BasisUI.this.makeText("连接服务器失败");
                    Utils.getUtils().dismissDialog();
                }
            });
        }
    }

    /**
     * Parses the data string into userInfoBean, whose manager field is itself a JSON array string
     * parsed again into managerBeans; then each view gets its value or a placeholder.
     */
    private void networkSuccess(String result) {
        userInfoBean = JSONObject.parseObject(result, UserInfoBean.class);
        managerBeans = JSONObject.parseArray(userInfoBean.getManager(), UserInfoManagerBean.class);
        // With an empty manager array, no manager bean is attached here and the manager line is
        // decided by the later check instead.
        if (managerBeans.size() > 0) {
            userInfoBean.setUserInfoManagerBean(JSONObject.parseArray(userInfoBean.getManager(), UserInfoManagerBean.class).get(0));
            tv_vip_basis_manager.setText(managerBeans.get(0).getNumber());
        }
        if (userInfoBean.getHead() == null || "".equals(userInfoBean.toString().trim())) {
            bitmapUtils.display(iv_vip_basis, "");
        } else {
            bitmapUtils.display(iv_vip_basis, userInfoBean.getHead());
        }

        // Every field below follows one rule: null or whitespace-only shows "未填写", so a remark of
        // "  " counts as unfilled.
        if (userInfoBean.getRemark() == null || "".equals(userInfoBean.getRemark().toString().trim())) {
            tv_vip_basis_introduction.setText("未填写");
        } else {
            tv_vip_basis_introduction.setText(userInfoBean.getRemark());
        }

        if (userInfoBean.getUsername() == null || "".equals(userInfoBean.getUsername().toString().trim())) {
            tv_vip_basis_nick.setText("未填写");
        } else {
            tv_vip_basis_nick.setText(userInfoBean.getUsername());
        }

        if (userInfoBean.getEmail() == null || "".equals(userInfoBean.getEmail().toString().trim())) {
            tv_vip_basis_email.setText("未填写");
        } else {
            tv_vip_basis_email.setText(userInfoBean.getEmail());
        }

        if (userInfoBean.getTelphone() == null || "".equals(userInfoBean.getTelphone().toString().trim())) {
            tv_vip_basis_phone.setText("未填写");
        } else {
            tv_vip_basis_phone.setText(userInfoBean.getTelphone());
        }

        if (userInfoBean.getCardid() == null || "".equals(userInfoBean.getCardid().toString().trim())) {
            tv_vip_basis_identity.setText("未填写");
        } else {
            String cardId = userInfoBean.getCardid().toString();
            int length = cardId.length();
            // Longer than four characters drops the last four and appends four asterisks, e.g.
            // "123456789" (9) becomes "12345" + "****"; a value of four or fewer, such as "1234",
            // is shown unmasked.
            if(length > 4){
                cardId = cardId.substring(0, length - 4);
                cardId += "****";
                tv_vip_basis_identity.setText(cardId);
            }else{
                tv_vip_basis_identity.setText(userInfoBean.getCardid());
            }
        }

        if(userInfoBean.getWeixin() == null||"".equals(userInfoBean.getWeixin().toString().trim())){
            tv_vip_basis_wechat.setText("未填写");
        }else{
            tv_vip_basis_wechat.setText(userInfoBean.getWeixin());
        }

        if(userInfoBean.getAge() == null||"".equals(userInfoBean.getAge().toString().trim())){
            tv_vip_basis_age.setText("未填写");
        }else{
            tv_vip_basis_age.setText(userInfoBean.getAge());
        }

        if(userInfoBean.getSex()== null||"".equals(userInfoBean.getSex().toString().trim())){
            tv_vip_basis_sex.setText("未填写");
        }else{
            // Only "0" maps to 男; any other non-blank value, such as "1" or "2", shows 女.
            tv_vip_basis_sex.setText((userInfoBean.getSex()).equals("0")?"男":"女");
        }

        if(userInfoBean.getWork()== null||"".equals(userInfoBean.getWork().toString().trim())){
            tv_vip_basis_state.setText("未填写");
        }else{
            tv_vip_basis_state.setText(userInfoBean.getWork());
        }

        if(userInfoBean.getStat() == null||"".equals(userInfoBean.getStat().toString().trim())){
            tv_vip_basis_recently.setText("未填写");
        }else{
            tv_vip_basis_recently.setText(userInfoBean.getStat());
        }

        // This check runs after the manager block above and sets the manager text again, to the
        // attached bean's number or to "未填写" when no bean is attached.
        if(userInfoBean.getUserInfoManagerBean() == null||"".equals(userInfoBean.getUserInfoManagerBean().toString().trim())){
            tv_vip_basis_manager.setText("未填写");
        }else{
            tv_vip_basis_manager.setText(userInfoBean.getUserInfoManagerBean().getNumber());
        }
    }

    @OnClick(R.id.tv_right)
    private void changeOnClick(View v) {
        // ChangeUI fills its form from the user info, so nothing opens until that has loaded.
        if (userInfoBean == null) {
            return;
        }
        Intent intent = new Intent(BasisUI.this, ChangeUI.class);
        // This extra needs UserInfoBean to be Serializable or Parcelable.
        intent.putExtra("userInfoBean", userInfoBean);
        startActivity(intent);
    }

    @OnClick(R.id.ll_vip_basis_manager)
    private void managerOnClick(View v) {
        // Before the profile loads, or when the user has no manager, the click does nothing.
        if (managerBeans != null && managerBeans.size() > 0) {
            Intent intent = new Intent(BasisUI.this, ManagerInfoUI.class);
            // Only the first manager is reachable; its id goes to ManagerInfoUI as the "mid"
            // extra.
            intent.putExtra("mid", managerBeans.get(0).getId());
            startActivity(intent);
        }
    }

    @OnClick(R.id.ll_vip_basis_phone)
    private void phoneOnClick(View v) {
        // The popup is anchored to v_bottom, and its callback is onPopChangePhoneCallBack at the
        // end of this class.
        PopChangePhone popChangePhone = new PopChangePhone(findViewById(R.id.v_bottom), this);
        popChangePhone.setOnPopChangePhoneCallBack(this);
        popChangePhone.showAsDropDown();
    }

    @OnClick(R.id.ll_vip_basis_ico)
    private void icoOnClick(View v) {
        PopSet window = new PopSet(findViewById(R.id.v_bottom), this, new String[]{"取消", "从相册选取", "拍照"});
        window.setOnPopSetSink(this);
    }

    @Override
    public void onPopSetSink(View v) {
        // Only the camera and album buttons are handled; any other button id falls through the
        // switch with no action.
        switch (v.getId()) {
            case R.id.btn_pop_set_3: //拍照
                openXiangJi();
                break;
            case R.id.btn_pop_set_2: //从相册选择
                openPic();
                break;
        }
    }


    // 从相册选取图片
    private void openPic() {
        Intent intent = new Intent();
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(IMAGE_UNSPECIFIED);
        intent.setAction(Intent.ACTION_GET_CONTENT);
        // The picked image returns under PHOTOZOOM and goes to the cropper, not straight to
        // upload.
        startActivityForResult(intent, PHOTOZOOM);
    }

    //启动照相
    private void openXiangJi() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With EXTRA_OUTPUT set, the camera writes the full image to path, and the returned Intent
        // may carry no data.
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(path)));
        //如果是直接从相机获取
        startActivityForResult(cameraIntent, PHOTOGRAPH);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == NONE)
            return;
        // 拍照
        if (requestCode == PHOTOGRAPH) {
            File picture = new File(path);
            startPhotoZoom(Uri.fromFile(picture));
        }

        // From here on, the gallery and crop steps both need the returned Intent, so a null one
        // ends handling.
        if (data == null)
            return;

        // 读取相册缩放图片
        if (requestCode == PHOTOZOOM) {
            startPhotoZoom(data.getData());
        }
        // 处理结果
        if (requestCode == PHOTORESULT) {
            Bundle extras = data.getExtras();
            if (extras != null) {
                // Because the crop request sets return-data, the 150×150 bitmap arrives inline
                // under the "data" extra.
                photo = extras.getParcelable("data");
                try {
                    // Saving comes first because sendIco uploads the file at path; if the save
                    // throws, the upload is skipped and the error is only printed.
                    SaveBitmap(photo);
                    sendIco();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached only for results that were not cancelled and carried data.
        super.onActivityResult(requestCode, resultCode, data);
    }

    //开始剪切
    public void startPhotoZoom(Uri uri) {
        // The crop is fixed at a 1:1 ratio and a 150×150 output, and its result comes back as
        // PHOTORESULT.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, IMAGE_UNSPECIFIED);
        intent.putExtra("crop", "true");
        // aspectX , aspectY :宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX , outputY : 裁剪图片宽高
        intent.putExtra("outputX", 150);
        intent.putExtra("outputY", 150);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, PHOTORESULT);
    }

    //保存图像
    private void SaveBitmap(Bitmap bitmap) throws IOException {
        // Opening the stream truncates any earlier file at path; for PNG the quality value 100 is
        // ignored, since PNG is lossless.
        FileOutputStream fOut = new FileOutputStream(path);
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
            fOut.flush();
        } finally {
            // The finally block closes the stream even when compress or flush throws.
            fOut.close();
        }
    }

    //上传图像到服务器
    private void sendIco() {
        final String module = getString(R.string.url_changeHead);
        //检查网络是否可连接
        if (!Utils.getUtils().isNetworkConnected(BasisUI.this)) {
            this.makeText("请检查网络连接是否正常");
            return;
        } else {
            Utils.getUtils().showProgressDialog(BasisUI.this, null);
            MyApplication application = (MyApplication) getApplication();
            RequestParams params = new RequestParams();
            params.addBodyParameter("c", application.getLoginId());
            // Adding a File as a body parameter makes the POST multipart, sending the saved PNG as
            // the "head" part next to "c".
            params.addBodyParameter("head", new File(path));
            String url = getResources().getString(R.string.service_host_address).concat(module);
            application.getHttpUtils().configCurrentHttpCacheExpiry(1000 * 10); // 10秒钟内不会重复请求
            application.getHttpUtils().send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
                @Override
                public void onStart() {

                }

                @Override
                public void onLoading(long total, long current, boolean isUploading) {

                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    responseInfo.result = responseInfo.result.replaceAll("\"_", "\"");
                    BaseBean baseBean = JSONObject.parseObject(responseInfo.result, BaseBean.class);
                    if (baseBean.isSuccess() == true) {
                        sendIcoSuccess();
                    } else {
                        BasisUI.this.makeText(baseBean.getError_msg());
                    }
                    Utils.getUtils().dismissDialog();
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    BasisUI.this.makeText("连接服务器失败");
                    Utils.getUtils().dismissDialog();
                }
            });
        }
    }

    private void sendIcoSuccess() {
        makeText("修改成功");
        // The view shows the local cropped bitmap instead of reloading the avatar from the server.
        iv_vip_basis.setImageBitmap(photo);
    }

    @Override
    public void onPopChangePhoneCallBack(String phone) {
        // Only the phone text view is updated; userInfoBean keeps its old phone value.
        tv_vip_basis_phone.setText(phone);
    }
}
