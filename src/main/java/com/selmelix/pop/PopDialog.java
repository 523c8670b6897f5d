/*
 * Shows a full-screen popup listing the names from a list of DialogBean, with one row flagged as
 * selected, and reports the tapped row through OnPopDialogItemClick. Rows are built by getData as
 * maps that DialogAdapter reads; showAsDropDown rebuilds them for the requested selection before
 * showing. Tapping the back area or any row dismisses the popup.
 */
package com.selmelix.pop;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.selmelix.R;
import com.selmelix.adapter.DialogAdapter;
import com.selmelix.beans.DialogBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PopDialog implements View.OnClickListener, AdapterView.OnItemClickListener {
	private PopupWindow popupWindow;// 菜单
	private View v;// 弹框相对父容器
	private OnPopDialogItemClick onPopDialogItemClick;
	private List<DialogBean> listDialog;
	private DialogAdapter adapter;
	
	public PopDialog(View v, Context context, List<DialogBean> list) {
		this.v = v;
		// The caller's list is kept by reference; both the rows and the bean passed to the
		// callback are read from it.
		this.listDialog = list;
		// 加载布局文件
		View view = LayoutInflater.from(context).inflate(R.layout.pop_dialog2, null);
		popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		LinearLayout ll_back = (LinearLayout) view.findViewById(R.id.ll_back);
		ll_back.setOnClickListener(this);
		// The first row starts flagged until showAsDropDown passes another index.
		adapter = new DialogAdapter(context, getData(0));
		ListView lv_dialog = (ListView) view.findViewById(R.id.lv_pop_dialog2);
		lv_dialog.setOnItemClickListener(this);
		lv_dialog.setAdapter(adapter);	
	}
	
	// 回调接口
	public interface OnPopDialogItemClick {
		// Click接口
		public void onPopDialogItemClick(View v, int i, long l, DialogBean dialogBean);
	}
	
	// 设置回调接口实现
	public void setOnPopDialogItemClick(OnPopDialogItemClick onPopDialogItemClick) {
		this.onPopDialogItemClick = onPopDialogItemClick;
	}
	
	/**
	 * Each row map holds the name under "tv_pop_dialog2" and a flag under "iv_pop_dialog2": "1"
	 * for the row at index, "0" for the rest; with three items and index 1 the flags are 0,1,0,
	 * and an index outside the list flags none.
	 */
	private ArrayList<Map<String, String>> getData(int index) {
		ArrayList<Map<String, String>> list = new ArrayList<Map<String, String>>();
		
		for (int i = 0; i < listDialog.size(); i++) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("tv_pop_dialog2", listDialog.get(i).getName());
			if (i == index) {
				map.put("iv_pop_dialog2", "1");
			} else {
				map.put("iv_pop_dialog2", "0");
			}
			list.add(map);
		}
		return list;
	}
	
	// 菜单显示
	public void showAsDropDown(int index) {
		adapter.setItemList(getData(index));
		adapter.notifyDataSetChanged();
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.showAtLocation(v, Gravity.TOP, 0, 0);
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
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		popupWindow.dismiss();
		if (onPopDialogItemClick != null) {
			// position indexes listDialog directly, matching the row order getData produced; the
			// popup is already dismissed when the callback runs.
			onPopDialogItemClick.onPopDialogItemClick(v, position, id, listDialog.get(position));
		}
	}
}
