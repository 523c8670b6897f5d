/*
 * Shows rental listings as rows with a picture, monthly price, floor area, estate name and room
 * count; tapping a row opens RoomInfoUI for that listing. The owner supplies a shared BitmapUtils
 * and sets the list through setList. getView reads each bean by position.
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
import com.selmelix.beans.HouseBean;
import com.selmelix.ui.rent.RoomInfoUI;

import java.util.List;

public class HomeRentAdapter extends BaseAdapter{
	private List<HouseBean> list;
	private Context context;
	private BitmapUtils bitmapUtils;
	private LayoutInflater inflater;
	
	/**
	 * This constructor sets neither the inflater nor bitmapUtils, so getView depends on the
	 * two-argument constructor having been used.
	 */
	public HomeRentAdapter(Context context){
		this.context = context;
	}
	
	public HomeRentAdapter(Context context,BitmapUtils bitmapUtils){
		this.context = context;
		this.bitmapUtils = bitmapUtils;
		inflater = LayoutInflater.from(context);
		// Sets the failure image on the caller's BitmapUtils object itself, so other users of that
		// same instance also get home_rent_ico on failed loads.
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.home_rent_ico);
	}
	
	/**
	 * No refresh is triggered, so call notifyDataSetChanged after setting the list.
	 */
	public void setList(List<HouseBean> list){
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
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView==null){
			convertView = inflater.inflate(R.layout.home_rent_item, null);
		}
		
		final HouseBean houseBean =list.get(position);
		
		LinearLayout ll_home_rent_item = (LinearLayout) convertView.findViewById(R.id.ll_home_rent_item);
		
		ImageView iv_home_rent_item = (ImageView) convertView.findViewById(R.id.iv_home_rent_item);
		bitmapUtils.display(iv_home_rent_item, houseBean.getImglist());
		
		TextView tv_home_rent_item_price = (TextView) convertView.findViewById(R.id.tv_home_rent_item_price);
		// Both branches append the same per-month suffix, so price "1500" reads "1500元/月" whatever
		// the unit flag holds.
		if("0".equals(houseBean.getPrice_unit())){
			tv_home_rent_item_price.setText(houseBean.getPrice()+"元/月");
		}else{
			tv_home_rent_item_price.setText(houseBean.getPrice()+"元/月");
		}
		
		TextView tv_home_rent_item_area = (TextView) convertView.findViewById(R.id.tv_home_rent_item_area);
		tv_home_rent_item_area.setText(houseBean.getSquare_metre()+"㎡");
		
		TextView tv_home_which_area = (TextView) convertView.findViewById(R.id.tv_home_which_area);
		tv_home_which_area.setText(houseBean.getHousing());
		
		TextView tv_home_jishijiting = (TextView) convertView.findViewById(R.id.tv_home_jishijiting);
		// Room counts are shown without a zero check: bedrooms "2" and living rooms "1" give
		// "2室1厅".
		tv_home_jishijiting.setText(houseBean.getHousetype_shi()+"室"+houseBean.getHousetype_ting()+"厅");
		
		ll_home_rent_item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(HomeRentAdapter.this.context,RoomInfoUI.class);
				// The id is sent as a String under the "id" extra, and toString needs getId to
				// return a non-null value.
				it.putExtra("id", houseBean.getId().toString());
				HomeRentAdapter.this.context.startActivity(it);
			}
		});
		
		return convertView;
	}

}
