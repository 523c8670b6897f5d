/*
 * Shows HouseListQiuBean rental requests in rent_in_list_item rows with title, time, district,
 * room layout and price. setList replaces the data and addList appends to it, and both notify the
 * list view. addList needs a non-null, modifiable list from an earlier setList. getList hands back
 * the same list object the adapter holds, so changes made to it show up after the next notify.
 */
package com.selmelix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selmelix.R;
import com.selmelix.beans.HouseListQiuBean;

import java.util.List;

public class InListAdapter extends BaseAdapter
{
	private LayoutInflater			inflater;
	private List<HouseListQiuBean>	list;

	public InListAdapter(Context context)
	{
		inflater = LayoutInflater.from(context);
	}

	public List<HouseListQiuBean> getList()
	{
		return list;
	}

	public void setList(List<HouseListQiuBean> list)
	{
		this.list = list;
		notifyDataSetChanged();
	}

	/**
	 * Appends in place, so the list first given to setList grows as well.
	 */
	public void addList(List<HouseListQiuBean> list)
	{
		this.list.addAll(list);
		notifyDataSetChanged();
	}

	@Override
	public int getCount()
	{
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position)
	{
		return null;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		if (convertView == null)
		{
			convertView = inflater.inflate(R.layout.rent_in_list_item, null);
		}

		HouseListQiuBean qiu = list.get(position);

		TextView tv_rent_in_list_item_title = (TextView) convertView.findViewById(R.id.tv_rent_in_list_item_title);
		TextView tv_rent_in_list_item_time = (TextView) convertView.findViewById(R.id.tv_rent_in_list_item_time);

		TextView tv_rent_in_list_item_qu = (TextView) convertView.findViewById(R.id.tv_rent_in_list_item_qu);
		TextView tv_rent_in_list_item_shiting = (TextView) convertView.findViewById(R.id.tv_rent_in_list_item_shiting);
		TextView tv_rent_in_list_item_price = (TextView) convertView.findViewById(R.id.tv_rent_in_list_item_price);

		tv_rent_in_list_item_title.setText(qiu.getTitle());
		tv_rent_in_list_item_time.setText(qiu.getAddtime());

		tv_rent_in_list_item_qu.setText(qiu.getQu());

		// Builds the layout text from the nonzero counts only: bedrooms "2", halls "1" and
		// bathrooms "0" give "2室1厅". If all three are "0" the text is empty, which still clears
		// whatever a reused row showed.
		String introduction = "";
		if (!"0".equals(qiu.getRoomshi()))
		{
			introduction += qiu.getRoomshi() + "室";
		}
		if (!"0".equals(qiu.getRoomting()))
		{
			introduction += qiu.getRoomting() + "厅";
		}
		if (!"0".equals(qiu.getRoomwei()))
		{
			introduction += qiu.getRoomwei() + "卫";
		}
		tv_rent_in_list_item_shiting.setText(introduction);
		// Unit "0" appends yuan and any other value appends ten-thousand yuan, so price 3000 with
		// unit "0" shows "3000元".
		tv_rent_in_list_item_price.setText(qiu.getPrice() + ("0".equals(qiu.getPriceunit()) ? "元" : "万元"));
		return convertView;
	}
}
