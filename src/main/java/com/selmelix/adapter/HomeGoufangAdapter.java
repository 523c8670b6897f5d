/*
 * Binds house-purchase entries to the same home_demand_item row layout used for demand entries:
 * title, district, room layout and price. Tapping a row opens InListInfoUI for that entry. Data
 * arrives through setList and is read by position in getView.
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

public class HomeGoufangAdapter extends BaseAdapter{
	private List<HouseBean> list;
	private LayoutInflater inflater;
	private Context context;
	
	public HomeGoufangAdapter(Context context){
		inflater = LayoutInflater.from(context);
		this.context = context;
	}
	
	/**
	 * Setting the list does not refresh a list already on screen; the caller must trigger
	 * notifyDataSetChanged.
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
		
		LinearLayout ll_home_demand_item = (LinearLayout) convertView.findViewById(R.id.ll_home_demand_item);
		
		//区域
		TextView tv_home_demand_item_address = (TextView) convertView.findViewById(R.id.tv_home_demand_item_address);
		tv_home_demand_item_address.setText(houseBean.getQu());
		
		//居室
		TextView tv_home_demand_item_housetype = (TextView) convertView.findViewById(R.id.tv_home_demand_item_housetype);
		// Each part is kept or dropped based only on whether housetype_shi is "0". Shi "3", ting
		// "2" and wei "1" yield "3室2厅1卫", while shi "0" yields nothing even if ting and wei are
		// set.
		String sHouseType = ("0".equals(houseBean.getHousetype_shi())?"":(houseBean.getHousetype_shi()+"室"));
		sHouseType += ("0".equals(houseBean.getHousetype_shi())?"":(houseBean.getHousetype_ting()+"厅"));
		sHouseType += ("0".equals(houseBean.getHousetype_shi())?"":(houseBean.getHousetype_wei()+"卫"));
		tv_home_demand_item_housetype.setText(sHouseType);
		
		//售价
		TextView tv_home_demand_item_price_unit = (TextView) convertView.findViewById(R.id.tv_home_demand_item_price_unit);
		// Unit "0" means plain yuan and anything else means ten-thousand yuan, so price "85" with
		// unit "0" reads "85元".
		tv_home_demand_item_price_unit.setText(houseBean.getPrice()+("0".equals(houseBean.getPrice_unit())?"元":"万元"));
		
		
		tv_home_demand_item.setText(houseBean.getTitle());
		
		// A new listener is attached on each bind and holds the bean for this position, so a
		// reused row never opens an earlier entry. InListInfoUI receives the id as "infoid".
		ll_home_demand_item.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent it = new Intent(HomeGoufangAdapter.this.context,InListInfoUI.class);
				it.putExtra("infoid", houseBean.getId());
				HomeGoufangAdapter.this.context.startActivity(it);
			}
		});
		
		return convertView;
	}

}
