/*
 * Shared helpers reached through one lazily made instance: readers that drain an InputStream into
 * a String, Bitmap or byte array, a connectivity check, a single waiting dialog, dp and pixel
 * conversions, and bracket stripping. The dialog field is the shared state: showProgressDialog
 * builds one only when none is showing, and dismissDialog closes it and clears the field for the
 * next show.
 */
package com.selmelix.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import com.selmelix.R;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class Utils {
	private static Utils utils = null;
	private Dialog dialog;

	public static Utils getUtils() {
		if (utils == null) {
			utils = new Utils();
		}
		return utils;
	}

	/**
	 * 读取输入流中的数据，转换为字符串
	 * 
	 * @param is
	 * @return
	 * @throws Exception
	 */
	public String getString(InputStream is) throws Exception {
		// Reads in 1 KB chunks until read returns -1, then closes both streams; the bytes are
		// decoded as UTF-8.
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len;
		while ((len = is.read(buffer)) != -1) {
			bos.write(buffer, 0, len);
		}
		bos.flush();
		bos.close();
		is.close();
		Log.i("返回结果", "返回结果：" + bos.toString());
		return new String(bos.toByteArray(), "UTF-8");
	}

	/**
	 * 读取输入流中的数据，转换为图片
	 * 
	 * @param is
	 * @return
	 * @throws Exception
	 */
	public Bitmap getBitmap(InputStream is) throws Exception {
		ByteArrayOutputStream baos = null;
		baos = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = 0;
		while (-1 != (len = is.read(buffer))) {
			baos.write(buffer, 0, len);
		}
		baos.flush();
		is.close();
		baos.close();
		// decodeByteArray returns null when the bytes are not a decodable image.
		buffer = baos.toByteArray();
		return BitmapFactory.decodeByteArray(buffer, 0, buffer.length);
	}

	/**
	 * 读取输入流中的数据，转换为字节数组
	 * 
	 * @param is
	 * @return
	 * @throws Exception
	 */
	public byte[] getByteArray(InputStream is) throws Exception {
		ByteArrayOutputStream baos = null;
		baos = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = 0;
		while (-1 != (len = is.read(buffer))) {
			baos.write(buffer, 0, len);
		}
		baos.flush();
		is.close();
		baos.close();
		return baos.toByteArray();
	}

	//判断是否存在网络
	public boolean isNetworkConnected(Context context) {
		// Returns false for a null context, a missing service or no active network; otherwise it
		// reports whether that network is available.
		if (context != null) {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (mConnectivityManager != null) {
				NetworkInfo mNetworkInfo = mConnectivityManager
						.getActiveNetworkInfo();
				if (mNetworkInfo != null) {
					return mNetworkInfo.isAvailable();
				}
			}
		}
		return false;
	}
	/**
	 * 等待提示框
	 */
	public void showProgressDialog(Context context, String content) {
		if (!isShowDialog()) {
			dialog = new Dialog(context, R.style.custom_dialog_style);
			View dialogView = View.inflate(context, R.layout.common_waiting_dialog,
					null);
			TextView tvContent = (TextView) dialogView
					.findViewById(R.id.tv_common_waiting_dialog_content);
			// A null content keeps the text the layout already has.
			if (content != null) {
				tvContent.setText(content);
			}
			dialog.setContentView(dialogView);
			// Back and outside taps cannot close it, so dismissDialog is the only way out.
			dialog.setCancelable(false);
			dialog.show();
		}
	}

	/**
	 * 取消等待提示框
	 */
	public void dismissDialog() {
		if (isShowDialog()) {
			dialog.dismiss();
			// Clearing the field lets the next showProgressDialog build a new dialog.
			dialog = null;
		}
	}

	/**
	 * 判断Dialog是否显示
	 */
	public boolean isShowDialog() {
		return dialog != null && dialog.isShowing();
	}

	public int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the cast rounds to nearest: at density 1.5, 7 dp gives 10.5 + 0.5 = 11
		// px.
		return (int) (dpValue * scale + 0.5f);
	}

	public int px2dip(Context context,float pxValue){
		final float scale = context.getResources().getDisplayMetrics().density;
		// Same rounding the other way: at density 2, 15 px gives 7.5 + 0.5 = 8 dp.
		return (int) (pxValue/scale+0.5f);
	}
	
	/**
	 *  截取掉更换的部分字符以[]分割
	 * @param str 需要截取的字符
	 * @return
	 */
	public String trimStr(String str){
		// Removes every lone bracket but keeps each "[]" pair: "a[b]c[]d" splits at index 5,
		// "a[b]c" becomes "abc", the rest "d" has no pair, giving "abc[]d".
		String status="";
		while(true){
			int index=str.indexOf("[]");
			if(index==-1){
				String s01 = str.replaceAll("[\\[\\]]", "");
				status+=s01;
				return status;
			}
			String s02=str.substring(0,index).replaceAll("[\\[\\]]", "");
			str=str.substring(index+2);
			status+=s02+"[]";
		}
	}
}
