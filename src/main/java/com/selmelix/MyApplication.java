/*
 * Shared state created once per process. onCreate builds the single HttpUtils and the image folder
 * before the screens use them. The login id lives only in memory and is lost with the process,
 * while the user name and password go straight to SharedPreferences on every get and set, with no
 * cached copy.
 */
package com.selmelix;

import android.app.Application;
import android.os.Environment;

import com.lidroid.xutils.HttpUtils;
import com.selmelix.utils.Constants;

import java.io.File;
import java.util.regex.Pattern;

/**
 * Holds what the screens share: one HttpUtils, the logged-in user id (null or "" when logged
 * out), and the user name and password of the login form, kept in SharedPreferences so that
 * 记住密码 survives a restart.
 */
public class MyApplication extends Application {
	private static final String PREFS = "user";
	/**
	 * Matches a leading 1, a second digit from 3 to 9, then nine more digits. So 13800000000
	 * matches, while 12800000000 and the ten-digit 1380000000 do not.
	 */
	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
	private HttpUtils httpUtils;
	private String loginId;

	@Override
	public void onCreate() {
		super.onCreate();
		httpUtils = new HttpUtils();
		// 拍照和压缩图片的保存根目录
		Constants.path = Environment.getExternalStorageDirectory().getPath();
		// mkdirs also creates missing parent folders. Its false result, which it also returns when
		// the folder already exists, is not checked.
		new File(Constants.path + Constants.IMG_PATH).mkdirs();
	}

	public HttpUtils getHttpUtils() {
		return httpUtils;
	}

	public String getLoginId() {
		return loginId;
	}

	public void setLoginId(String loginId) {
		this.loginId = loginId;
	}

	public String getUserName() {
		return getSharedPreferences(PREFS, MODE_PRIVATE).getString("user", "");
	}

	public void setUserName(String user) {
		// commit writes synchronously before returning, so a getUserName right after sees the new
		// value.
		getSharedPreferences(PREFS, MODE_PRIVATE).edit().putString("user", user).commit();
	}

	public String getPwd() {
		return getSharedPreferences(PREFS, MODE_PRIVATE).getString("pwd", "");
	}

	public void setPwd(String pwd) {
		getSharedPreferences(PREFS, MODE_PRIVATE).edit().putString("pwd", pwd).commit();
	}

	/** 判断是否为11位大陆手机号 */
	public boolean isMobileNO(String mobile) {
		// A null argument returns false without reaching the matcher.
		return mobile != null && MOBILE.matcher(mobile).matches();
	}
}
