package com.selmelix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selmelix.R;

import java.util.ArrayList;
import java.util.Map;

/**
 * Feeds a popup list whose rows are described by string maps. The "tv_pop_dialog2" key supplies
 * the row text, and the "iv_pop_dialog2" key is a flag that decides whether the row shows its
 * icon. getView reads the map for each position and sets the icon and background to match.
 */
public class DialogAdapter extends BaseAdapter{
	
	private ArrayList<Map<String, String>> itemList;
	private LayoutInflater inflater;
	
	public DialogAdapter(Context context, ArrayList<Map<String, String>> itemList) {
		inflater = LayoutInflater.from(context);
		setItemList(itemList);
	}
	
	/**
	 * Only swaps the reference, so the caller must call notifyDataSetChanged to update a list
	 * already on screen. The list must not be null, because getCount reads its size.
	 */
	public void setItemList(ArrayList<Map<String, String>> itemList) {
		this.itemList = itemList;
	}

	@Override
	public int getCount() {
		return itemList.size();
	}

	@Override
	public Object getItem(int position) {
		return itemList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			convertView = inflater.inflate(R.layout.pop_dialog2_item, null);
		}
			
		Map<String, String> map = itemList.get(position);
		LinearLayout ll_pop_dialog2 = (LinearLayout) convertView.findViewById(R.id.ll_pop_dialog2);
		
		TextView tv_pop_dialog2 = (TextView) convertView.findViewById(R.id.tv_pop_dialog2);
		tv_pop_dialog2.setText(map.get("tv_pop_dialog2"));
		
		ImageView iv_pop_dialog2 = (ImageView) convertView.findViewById(R.id.iv_pop_dialog2);
		// A flag of "0" hides the icon on a light grey background. Any other value, including a
		// missing key (null), shows the icon on a darker grey.
		if("0".equals(map.get("iv_pop_dialog2"))){
			iv_pop_dialog2.setVisibility(View.GONE);
			ll_pop_dialog2.setBackgroundColor(0xffeeeeee);
		}else{
			iv_pop_dialog2.setVisibility(View.VISIBLE);
			ll_pop_dialog2.setBackgroundColor(0xffd7d7d7);
		}
		return convertView;
	}



}
