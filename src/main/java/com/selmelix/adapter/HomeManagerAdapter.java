/*
 * Shows manager profiles as rows with an avatar, a name and a service area; tapping a row opens
 * ManagerInfoUI for that manager. The list comes from setList, which does not refresh the view.
 * Avatars load through a BitmapUtils that shows the manager icon while loading and when a load
 * fails.
 */
package com.selmelix.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.selmelix.R;
import com.selmelix.beans.ManagerBean;
import com.selmelix.ui.vip.ManagerInfoUI;

import java.util.List;

public class HomeManagerAdapter extends BaseAdapter{
	private List<ManagerBean> list;
	private LayoutInflater inflater;
	private Context context;
	private BitmapUtils bitmapUtils;
	public int position;
	
	public HomeManagerAdapter(Context context){
		inflater = LayoutInflater.from(context);
		this.context = context;
		
		bitmapUtils = new BitmapUtils(context);		
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.maneger_icon);
		bitmapUtils.configDefaultLoadingImage(R.drawable.maneger_icon);
	}
	
	/**
	 * Replaces the data without calling notifyDataSetChanged, so the owner must refresh the list
	 * view.
	 */
	public void setList(List<ManagerBean> list){
		this.list = list;
	}
	
	@Override
	public int getCount() {
		return list!=null?list.size():0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if(convertView==null){
			convertView = inflater.inflate(R.layout.home_manager_item, null);
		}
		
		// position is declared final so the click listener below can capture it.
		ManagerBean managerBean =list.get(position);
		
		ImageView iv_home_manager_item = (ImageView) convertView.findViewById(R.id.iv_home_manager_item);
		// The avatar URL comes from the bean, and the manager icon fills the slot while it loads
		// or if the load fails.
		bitmapUtils.display(iv_home_manager_item, managerBean.getUserHeadImg());
		
		TextView iv_home_manager_item_name = (TextView) convertView.findViewById(R.id.iv_home_manager_item_name);
		iv_home_manager_item_name.setText(managerBean.getYth_UserName());
		
		TextView iv_home_manager_item_position = (TextView) convertView.findViewById(R.id.iv_home_manager_item_position);
		iv_home_manager_item_position.setText(managerBean.getServicearea());
		
		LinearLayout ll_home_manager = (LinearLayout) convertView.findViewById(R.id.ll_home_manager);
		// On tap, the listener calls list.get(position) instead of holding the bean, so it reads
		// whatever list the adapter holds at that moment. The manager id is sent as the "mid"
		// extra.
		ll_home_manager.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,ManagerInfoUI.class);
				intent.putExtra("mid", list.get(position).getID());
				context.startActivity(intent);
			}
		});
		
		return convertView;
	}

}
