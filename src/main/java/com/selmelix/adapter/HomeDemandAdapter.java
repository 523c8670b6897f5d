/*
 * Lists demand entries of house data as rows showing a title, district, room layout and price;
 * tapping a row opens InListInfoUI for that entry. The owner sets the list through setList, which
 * does not refresh the view, and getView reads each bean directly from it.
 */
package com.selmelix.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selmelix.R;
import com.selmelix.beans.HouseBean;
import com.selmelix.ui.rent.InListInfoUI;

import java.util.List;

/**
 * 主页需求 适配器
 */
public class HomeDemandAdapter extends BaseAdapter{
	private List<HouseBean> list;
	private LayoutInflater inflater;
	private Context context;
	
	public HomeDemandAdapter(Context context){
		inflater = LayoutInflater.from(context);
		this.context = context;
	}
	
	/**
	 * No notifyDataSetChanged here, so the caller must refresh the list view after setting data.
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
			convertView = inflater.inflate(R.layout.home_demand_item, null);
		}
		
		final HouseBean houseBean = list.get(position);
		
		TextView tv_home_demand_item = (TextView) convertView.findViewById(R.id.tv_home_demand_item);
		
		//区域
		TextView tv_home_demand_item_address = (TextView) convertView.findViewById(R.id.tv_home_demand_item_address);
		tv_home_demand_item_address.setText(houseBean.getQu());
		
		//居室
		TextView tv_home_demand_item_housetype = (TextView) convertView.findViewById(R.id.tv_home_demand_item_housetype);
		// All three parts depend on housetype_shi alone. Bedrooms "2", living rooms "1" and
		// bathrooms "1" give "2室1厅1卫". Bedrooms "0" gives an empty string, whatever the other two
		// hold.
		String sHouseType = ("0".equals(houseBean.getHousetype_shi())?"":(houseBean.getHousetype_shi()+"室"));
		sHouseType += ("0".equals(houseBean.getHousetype_shi())?"":(houseBean.getHousetype_ting()+"厅"));
		sHouseType += ("0".equals(houseBean.getHousetype_shi())?"":(houseBean.getHousetype_wei()+"卫"));
		tv_home_demand_item_housetype.setText(sHouseType);
		
		//售价
		TextView tv_home_demand_item_price_unit = (TextView) convertView.findViewById(R.id.tv_home_demand_item_price_unit);
		// A price unit of "0" appends yuan and any other value appends ten-thousand yuan, so price
		// "120" with unit "1" shows "120万元".
		tv_home_demand_item_price_unit.setText(houseBean.getPrice()+("0".equals(houseBean.getPrice_unit())?"元":"万元"));
		
		LinearLayout ll_home_demand_item = (LinearLayout) convertView.findViewById(R.id.ll_home_demand_item);
		
		tv_home_demand_item.setText(houseBean.getTitle());
		
		// The listener is replaced on every bind and captures the final bean, so a recycled row
		// opens the entry it currently shows. The id is sent under the "infoid" extra.
		ll_home_demand_item.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent it = new Intent(HomeDemandAdapter.this.context,InListInfoUI.class);
				it.putExtra("infoid", houseBean.getId());
				HomeDemandAdapter.this.context.startActivity(it);
			}
		});
		
		return convertView;
	}

}
