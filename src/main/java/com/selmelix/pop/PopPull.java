/*
 * Shows a dropdown below an anchor view with up to nine text buttons filled by setTitle, and turns
 * a button click into a call on an Activity method. callBack(Activity) must run first: it stores
 * that Activity's @OnPopCallBack methods by annotation value in a static map, next to a static
 * Activity reference shared by every PopPull. On click the popup closes and the method whose value
 * equals this instance's tag is invoked with the clicked view.
 */
package com.selmelix.pop;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selmelix.R;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class PopPull implements View.OnClickListener {
	
	private PopupWindow popupWindow;// 菜单
	private View v;// 弹框相对父容器
	private int tag;
	private View view;
	private TextView[] bt;
	private static Activity activity;
	/**
	 * Static, so entries from every callBack call accumulate across instances; a later callBack
	 * replaces the stored Activity and overwrites methods with equal values.
	 */
	private static Map<Integer, Method> mapMethod = new HashMap<Integer, Method>();
	@Retention(RetentionPolicy.RUNTIME)
	@Target(ElementType.METHOD)
	public @interface OnPopCallBack {
		int value();
	}
	
	public PopPull(View v, Context context, int tag) {
		this.v = v;
		this.tag = tag;
		// 加载布局文件
		view = LayoutInflater.from(context).inflate(R.layout.pop_pull, null);
		// The width copies the anchor's current width, which is 0 if the anchor has not been laid
		// out yet.
		popupWindow = new PopupWindow(view, v.getWidth(), LayoutParams.WRAP_CONTENT);
		TextView tv_pop_associate_1 = (TextView) view.findViewById(R.id.tv_pop_associate_1);
		TextView tv_pop_associate_2 = (TextView) view.findViewById(R.id.tv_pop_associate_2);
		TextView tv_pop_associate_3 = (TextView) view.findViewById(R.id.tv_pop_associate_3);
		TextView tv_pop_associate_4 = (TextView) view.findViewById(R.id.tv_pop_associate_4);
		TextView tv_pop_associate_5 = (TextView) view.findViewById(R.id.tv_pop_associate_5);
		TextView tv_pop_associate_6 = (TextView) view.findViewById(R.id.tv_pop_associate_6);
		TextView tv_pop_associate_7 = (TextView) view.findViewById(R.id.tv_pop_associate_7);
		TextView tv_pop_associate_8 = (TextView) view.findViewById(R.id.tv_pop_associate_8);
		TextView tv_pop_associate_9 = (TextView) view.findViewById(R.id.tv_pop_associate_9);
		
		tv_pop_associate_1.setOnClickListener(PopPull.this);
		tv_pop_associate_2.setOnClickListener(PopPull.this);
		tv_pop_associate_3.setOnClickListener(PopPull.this);
		tv_pop_associate_4.setOnClickListener(PopPull.this);
		tv_pop_associate_5.setOnClickListener(PopPull.this);
		tv_pop_associate_6.setOnClickListener(PopPull.this);
		tv_pop_associate_7.setOnClickListener(PopPull.this);
		tv_pop_associate_8.setOnClickListener(PopPull.this);
		tv_pop_associate_9.setOnClickListener(PopPull.this);
		bt = new TextView[]{tv_pop_associate_1, tv_pop_associate_2, tv_pop_associate_3,
				tv_pop_associate_4, tv_pop_associate_5, tv_pop_associate_6, tv_pop_associate_7,
				tv_pop_associate_8, tv_pop_associate_9};		
	}
	
	// 菜单显示
	public void showAsDropDown() {
		// Marks the popup as needing to interact with the input method.
		popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.showAsDropDown(v, 0, 0);
		popupWindow.update();
	}
	
	// 菜单消失
	public void dismiss() {
		popupWindow.dismiss();
	}
	
	// 实现元素点击接口
	@Override
	public void onClick(View v) {
		popupWindow.dismiss();
		try {
			// Any exception, including no method registered for tag or a failed invoke, is caught
			// and printed, so the click then only closes the popup.
			mapMethod.get(tag).invoke(activity, v);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Buttons take titles in order and each stores str.length - i as its tag, so three titles give
	 * tags 3, 2, 1 to the first three buttons; titles past the ninth are ignored. A null or empty
	 * array dismisses the popup and leaves the buttons unchanged.
	 */
	public void setTitle(String[] str) {
		if (str == null || str.length == 0) {
			dismiss();
		} else {
			for (int i = 0; i < bt.length; i++) {
				if (str.length > i) {
					bt[i].setText(str[i]);
					bt[i].setTag(str.length - i);
					// A button hidden by an earlier call with fewer titles shows again.
					bt[i].setVisibility(View.VISIBLE);
				} else {
					// Buttons beyond the title count are hidden.
					bt[i].setVisibility(View.GONE);
				}
			}
		}
	}
	
	// 记录Activity中带@OnPopCallBack注解的方法, 按注解值回调
	public static void callBack(Activity activity) {
		PopPull.activity = activity;
		// getDeclaredMethods returns only methods declared in the Activity's own class, not
		// inherited ones; if two carry the same value, the one later in the returned array wins.
		Method[] methods = activity.getClass().getDeclaredMethods();
		for (Method method : methods) {
			OnPopCallBack anno = method.getAnnotation(OnPopCallBack.class);
			if (anno != null) {
				mapMethod.put(anno.value(), method);
			}
		}
	}
	
	
}
