/*
 * Binds a list of HouseBean sale listings to home_rent_item rows for a list view, loading each
 * listing's picture through a BitmapUtils the caller passes in. The caller builds it with the
 * two-argument constructor and supplies data with setList, then refreshes the view itself, because
 * setList does not notify. getView fills in the price, area, district and room counts, and makes a
 * tap on the row open RoomInfoUI for that listing's id.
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

public class HomeSaleAdapter extends BaseAdapter
{
	private Context			context;
	private BitmapUtils		bitmapUtils;
	private LayoutInflater	inflater;
	private List<HouseBean>	list;

	public HomeSaleAdapter(Context context)
	{
		this.context = context;
	}

	/**
	 * This configures the BitmapUtils passed in, so the default load-failure image also changes
	 * for any other code that uses the same instance.
	 */
	public HomeSaleAdapter(Context context, BitmapUtils bitmapUtils)
	{
		this.context = context;
		this.bitmapUtils = bitmapUtils;
		inflater = LayoutInflater.from(context);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.home_rent_ico);
	}

	/**
	 * Only stores the reference; the caller must call notifyDataSetChanged afterwards for the list
	 * view to redraw.
	 */
	public void setList(List<HouseBean> list)
	{
		this.list = list;
	}

	@Override
	public int getCount()
	{
		return list != null ? list.size() : 0;
	}

	/**
	 * Always null, so callers must look up an item by position in the list they passed to setList.
	 */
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
			convertView = inflater.inflate(R.layout.home_rent_item, null);
		}
		final HouseBean houseBean = list.get(position);
		LinearLayout ll_home_rent_item = (LinearLayout) convertView.findViewById(R.id.ll_home_rent_item);
		ImageView iv_home_rent_item = (ImageView) convertView.findViewById(R.id.iv_home_rent_item);
		bitmapUtils.display(iv_home_rent_item, houseBean.getImglist());
		TextView tv_home_rent_item_price = (TextView) convertView.findViewById(R.id.tv_home_rent_item_price);

		// Unit code "0" means plain yuan, and any other value, null included, means ten-thousand
		// yuan, so price 120 with unit "1" reads "120万元".
		if ("0".equals(houseBean.getPrice_unit()))
		{
			tv_home_rent_item_price.setText(houseBean.getPrice() + "元");
		}
		else
		{
			tv_home_rent_item_price.setText(houseBean.getPrice() + "万元");
		}
		TextView tv_home_rent_item_area = (TextView) convertView.findViewById(R.id.tv_home_rent_item_area);
		tv_home_rent_item_area.setText(houseBean.getSquare_metre() + "㎡");
		TextView tv_home_which_area = (TextView) convertView.findViewById(R.id.tv_home_which_area);
		tv_home_which_area.setText(houseBean.getQu());// 地区
		TextView tv_home_jishijiting = (TextView) convertView.findViewById(R.id.tv_home_jishijiting);
		tv_home_jishijiting.setText(houseBean.getHousetype_shi() + "室"
				+ houseBean.getHousetype_ting() + "厅");

		// A new listener is set on every bind, so a reused row opens the listing it shows now
		// rather than the one it held before. That is also why houseBean is final: the listener
		// captures it.
		ll_home_rent_item.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				Intent it = new Intent(context, RoomInfoUI.class);
				// The id goes into the intent as a string under the key "id", and getId must not
				// be null at this point.
				it.putExtra("id", houseBean.getId().toString());
				context.startActivity(it);
			}
		});
		return convertView;
	}

}
