/*
 * Feeds a picker list whose items may be PriceBean or DialogBean, marking the row at idx with a
 * highlight text color and every other row with black. setIdx and setList both redraw, so moving
 * the highlight to a new row only takes a call to setIdx with its position.
 */
package com.selmelix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selmelix.R;
import com.selmelix.beans.DialogBean;
import com.selmelix.beans.PriceBean;

import java.util.List;

public class RentListTitleAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List list;
	/**
	 * Position of the highlighted row, which is the first row until setIdx changes it.
	 */
	private int idx = 0;

	public RentListTitleAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	public void setIdx(int idx) {
		this.idx = idx;
		notifyDataSetChanged();
	}
	public void setList(List list) {
		this.list = list;
		notifyDataSetChanged();
	}
	public List<Object> getList() {
		return list;
	}

	@Override
	public int getCount() {
		return list!=null?list.size():0;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.rent_list_title_item, null);
		}
		TextView tv_rent_list_title_item = (TextView)convertView.findViewById(R.id.tv_rent_list_title_item);
		// Both branches set a color, since a recycled view keeps the color of the row it last
		// showed.
		if (position == idx) {
			tv_rent_list_title_item.setTextColor(0xffaec7e1);
		}else {
			tv_rent_list_title_item.setTextColor(0xff000000);
		}
		if (getItem(position) instanceof PriceBean) {
			PriceBean priceBean = (PriceBean) getItem(position);
			// An empty min shows only the unit text, while min 1000, max 2000 and unit 元 show
			// "1000-2000元".
			if("".equals(priceBean.getMin())){
				tv_rent_list_title_item.setText(priceBean.getUnit());
			}else{
				tv_rent_list_title_item.setText(priceBean.getMin()+"-"+priceBean.getMax()+priceBean.getUnit());
			}
		} else  if (getItem(position) instanceof DialogBean) {
			DialogBean dialogBean = (DialogBean) getItem(position);
			tv_rent_list_title_item.setText(dialogBean.getName());
		}
		return convertView;
	}
}
