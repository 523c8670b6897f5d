/*
 * Shows BidhistoryBean entries in vip_publish_info_item rows with the bidder's name, number and
 * price. The caller supplies data through setList, which notifies the list view. Until a list is
 * set, getCount reports zero rows, so the list view asks getView for nothing.
 */
package com.selmelix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selmelix.R;
import com.selmelix.beans.BidhistoryBean;

import java.util.List;

public class PublishInfoAdapter extends BaseAdapter
{
	private LayoutInflater inflater;
	private List<BidhistoryBean> list;

	public PublishInfoAdapter(Context context)
	{
		this.inflater = LayoutInflater.from(context);
	}

	public void setList(List<BidhistoryBean> list)
	{
		this.list = list;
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
		// A row is inflated only when the list view has none to recycle; otherwise the text fields
		// of the old row are overwritten below.
		if (convertView == null)
		{
			convertView = inflater.inflate(R.layout.vip_publish_info_item, null);
		}
		BidhistoryBean bidhistoryBean = list.get(position);
		ImageView iv_vip_publish_info_item = (ImageView) convertView.findViewById(R.id.iv_vip_publish_info_item);
		TextView tv_vip_publish_info_item_name = (TextView) convertView.findViewById(R.id.tv_vip_publish_info_item_name);
		TextView tv_vip_publish_info_item_number = (TextView) convertView.findViewById(R.id.tv_vip_publish_info_item_number);
		TextView tv_vip_publish_info_item_price = (TextView) convertView.findViewById(R.id.tv_vip_publish_info_item_price);
		final TextView tv_vip_publish_info_item_manager = (TextView) convertView.findViewById(R.id.tv_vip_publish_info_item_manager);
		
		tv_vip_publish_info_item_name.setText(bidhistoryBean.getUname());
		tv_vip_publish_info_item_number.setText(bidhistoryBean.getUnumber());
		// Price and unit are joined with no separator, and the unit value is shown as stored, with
		// no lookup.
		tv_vip_publish_info_item_price.setText(bidhistoryBean.getPrice() + "" + bidhistoryBean.getPrice_unit());

		return convertView;
	}
}
