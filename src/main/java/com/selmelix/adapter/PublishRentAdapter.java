/*
 * Shows HasissuedhousingBean listings in vip_publish_rent_item rows with an optional photo, date,
 * title, type label and price. setList replaces the data and addList appends to it, and both
 * notify the list view. addList needs a non-null, modifiable list from an earlier setList. getView
 * first sets the photo area's visibility from whether the image string is empty. The type switch
 * can then hide it again, and finally the price unit code indexes priceUnit.
 */
package com.selmelix.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.selmelix.R;
import com.selmelix.beans.HasissuedhousingBean;

import java.util.List;

/**
 * 发布租赁
 */
public class PublishRentAdapter extends BaseAdapter
{
	private LayoutInflater				inflater;
	private BitmapUtils					bitmapUtils;
	private final String[] typeName = { "长租", "求租", "短租", "出租", "求购" };
	private final String[] hireTypeName = { "整套出租", "单间出租", "床位出租" };
	/**
	 * Indexed by the numeric price_unit code: "0" selects yuan and "1" selects ten-thousand yuan.
	 */
	private final String[] priceUnit = { "元", "万元" };
	private List<HasissuedhousingBean>	list;

	public PublishRentAdapter(Context context)
	{
		inflater = LayoutInflater.from(context);

		// The adapter's own BitmapUtils shows fail_img_load both while loading and on failure, and
		// decodes in RGB_565 to save memory.
		bitmapUtils = new BitmapUtils(context);
		bitmapUtils.configDefaultLoadingImage(R.drawable.fail_img_load);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.fail_img_load);
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
	}

	public void setList(List<HasissuedhousingBean> list)
	{
		this.list = list;
		notifyDataSetChanged();
	}

	public List<HasissuedhousingBean> getList()
	{
		return list;
	}

	public void addList(List<HasissuedhousingBean> list)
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
			convertView = inflater.inflate(R.layout.vip_publish_rent_item, null);
		}
		HasissuedhousingBean hasissuedhousingBean = list.get(position);

		RelativeLayout rl_vip_publish_rent_item = (RelativeLayout) convertView.findViewById(R.id.rl_vip_publish_rent_item);
		// Only the exact empty string hides the photo area; a null image list takes the else
		// branch and is passed to display.
		if ("".equals(hasissuedhousingBean.getImglist()))
		{
			rl_vip_publish_rent_item.setVisibility(View.GONE);
		}
		else
		{
			// a recycled row may still have the image area hidden
			rl_vip_publish_rent_item.setVisibility(View.VISIBLE);
			ImageView iv_vip_publish_rent_item = (ImageView) convertView.findViewById(R.id.iv_vip_publish_rent_item);
			bitmapUtils.display(iv_vip_publish_rent_item, hasissuedhousingBean.getImglist());
		}

		TextView tv_vip_publish_rent_item_time = (TextView) convertView.findViewById(R.id.tv_vip_publish_rent_item_time);
		tv_vip_publish_rent_item_time.setText(hasissuedhousingBean.getAdd_date());
		

		TextView tv_vip_qiuzu_and_qiugou = (TextView) convertView.findViewById(R.id.tv_vip_qiuzu_and_qiugou);
		TextView tv_vip_publish_rent_item_type = (TextView) convertView.findViewById(R.id.tv_vip_publish_rent_item_type2);
		// typeid is trimmed before parsing, so " 4" becomes 4, and a non-numeric or null id
		// throws. Ids 1 and 2 are offers labelled with a price, 4 and 5 are requests labelled with
		// an expected price, and any other id leaves both labels untouched.
		switch (Integer.parseInt(hasissuedhousingBean.getTypeid().trim()))
		{
			case 1:
				tv_vip_publish_rent_item_type.setText("出租");
				tv_vip_qiuzu_and_qiugou.setText("价格：");
				break;
			case 2:
				tv_vip_publish_rent_item_type.setText("出售");
				tv_vip_qiuzu_and_qiugou.setText("价格：");
				break;
			case 4:
				tv_vip_publish_rent_item_type.setText("求租");
				tv_vip_qiuzu_and_qiugou.setText("期望租金：");
				// This runs after the image block, so request entries hide the photo area even
				// when their image list is not empty.
				rl_vip_publish_rent_item.setVisibility(View.GONE);
				break;
			case 5:
				tv_vip_publish_rent_item_type.setText("求购");
				tv_vip_qiuzu_and_qiugou.setText("期望价格：");
				rl_vip_publish_rent_item.setVisibility(View.GONE);
				break;
			default:
				break;
		}
		TextView tv_vip_publish_rent_item_title = (TextView) convertView.findViewById(R.id.tv_vip_publish_rent_item_title);
		tv_vip_publish_rent_item_title.setText(hasissuedhousingBean.getTitle());

		TextView tv_vip_publish_rent_item_price = (TextView) convertView.findViewById(R.id.tv_vip_publish_rent_item_price);
		// price_unit must parse to 0 or 1. For example, price 3500 with unit "0" shows "¥3500元",
		// while any other code throws from parseInt or from the array index.
		tv_vip_publish_rent_item_price.setText("¥" + hasissuedhousingBean.getPrice() + priceUnit[Integer.parseInt(hasissuedhousingBean.getPrice_unit())]);

		return convertView;
	}

}
