/*
 * Lists OnSiteInspectionBean patrol records in vip_patrol_item rows, each field behind a fixed
 * label for place, follower, patrol time and content, plus a read/unread marker. setList replaces
 * the data and addList appends to it, and both notify the list view. addList needs a non-null,
 * modifiable list from an earlier setList. getList returns the very list the adapter reads from.
 */
package com.selmelix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selmelix.R;
import com.selmelix.beans.OnSiteInspectionBean;

import java.util.List;

public class PatrolAdapter extends BaseAdapter
{
	private LayoutInflater				inflater;
	private List<OnSiteInspectionBean>	list;

	public PatrolAdapter(Context context)
	{
		inflater = LayoutInflater.from(context);
	}

	public void setList(List<OnSiteInspectionBean> list)
	{
		this.list = list;
		notifyDataSetChanged();
	}

	/**
	 * Appends in place, so the list first passed to setList grows too.
	 */
	public void addList(List<OnSiteInspectionBean> list)
	{
		this.list.addAll(list);
		notifyDataSetChanged();
	}

	public List<OnSiteInspectionBean> getList()
	{
		return list;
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
			convertView = inflater.inflate(R.layout.vip_patrol_item, null);
		}

		OnSiteInspectionBean onSiteInspectionBean = list.get(position);

		TextView tv_vip_patrol_item_title = (TextView) convertView.findViewById(R.id.tv_vip_patrol_item_title);
		// Each label is joined to the raw field, so a null field shows as the label followed by
		// "null".
		tv_vip_patrol_item_title.setText("地点：" + onSiteInspectionBean.getTitle());
		TextView tv_vip_patrol_item_genjin = (TextView) convertView.findViewById(R.id.tv_vip_patrol_item_genjin);
		tv_vip_patrol_item_genjin.setText("跟进人：" + onSiteInspectionBean.getGenjin());
		TextView tv_vip_patrol_item_time = (TextView) convertView.findViewById(R.id.tv_vip_patrol_item_time);
		tv_vip_patrol_item_time.setText("巡视时间：" + onSiteInspectionBean.getDatetime());
		TextView tv_vip_patrol_item_remark = (TextView) convertView.findViewById(R.id.tv_vip_patrol_item_remark);
		tv_vip_patrol_item_remark.setText("巡视内容：" + onSiteInspectionBean.getRemark());
		TextView tv_vip_patrol_item_status = (TextView) convertView.findViewById(R.id.tv_vip_patrol_item_status);
		// Only status "0" shows as unread; every other value, null included, shows as read.
		tv_vip_patrol_item_status.setText("0".equals(onSiteInspectionBean.getStatus()) ? "未读" : "已读");

		return convertView;
	}

}
