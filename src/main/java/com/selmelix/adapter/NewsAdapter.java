/*
 * Shows NewsBean items in information_news_item rows with a thumbnail, title and issue date.
 * setList replaces the data and addList appends to it, and both notify the list view. addList
 * needs a non-null, modifiable list from an earlier setList. Thumbnails load through a BitmapUtils
 * that the adapter creates for itself.
 */
package com.selmelix.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.selmelix.R;
import com.selmelix.beans.NewsBean;

import java.util.List;

public class NewsAdapter extends BaseAdapter
{
	private LayoutInflater		inflater;
	private BitmapUtils			bitmapUtils;
	private List<NewsBean>	list;

	public NewsAdapter(Context context)
	{
		inflater = LayoutInflater.from(context);

		// Only a load-failure image is configured here. RGB_565 decoding uses half the memory per
		// pixel of ARGB_8888 and has no transparency.
		bitmapUtils = new BitmapUtils(context);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.news_ico);
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
	}

	public void setList(List<NewsBean> list)
	{
		this.list = list;
		notifyDataSetChanged();
	}
	
	public void addList(List<NewsBean> list){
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
			convertView = inflater.inflate(R.layout.information_news_item, null);
		}

		NewsBean newsBean = list.get(position);

		ImageView iv_information_news_item = (ImageView) convertView.findViewById(R.id.iv_information_news_item);
		bitmapUtils.display(iv_information_news_item, newsBean.getImg());

		TextView tv_information_news_item_title = (TextView) convertView.findViewById(R.id.tv_information_news_item_title);
		// Title and issue date are shown exactly as the bean holds them, with no formatting.
		tv_information_news_item_title.setText(newsBean.getThbtitle());

		TextView tv_information_news_item_time = (TextView) convertView.findViewById(R.id.tv_information_news_item_time);
		tv_information_news_item_time.setText(newsBean.getIssueDate());

		return convertView;
	}

}
