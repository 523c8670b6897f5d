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

/**
 * Shows news items as rows with an image, a title and an issue date, and reuses recycled row
 * views. The owner supplies the data through setList and can append more with addList; both calls
 * refresh the list view. getView reads each bean directly from that list by position.
 */
public class AgencyAdapter extends BaseAdapter{
	private LayoutInflater inflater;
	private List<NewsBean> list;
	private BitmapUtils bitmapUtils;
	
	public AgencyAdapter(Context context){
		inflater = LayoutInflater.from(context);
		
		// Images load through xUtils BitmapUtils. A failed load shows fail_img_load, and RGB_565
		// uses two bytes per pixel instead of four.
		bitmapUtils = new BitmapUtils(context);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.fail_img_load);
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
	}
	
	
	public void setList(List<NewsBean> list) {
		this.list = list;
		notifyDataSetChanged();
	}
	
	/**
	 * Appends to the list given to setList, so setList must first have supplied a non-null,
	 * modifiable list.
	 */
	public void addList(List<NewsBean> list){
		this.list.addAll(list);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list!=null?list.size():0;
	}

	@Override
	public Object getItem(int position) {
		// Returns null rather than the bean, because getView indexes the list directly.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A view is inflated only when no recycled one is offered. Every child is looked up and
		// set again for each position, so a reused row shows the current bean.
		if(convertView==null){
			convertView = inflater.inflate(R.layout.information_news_item,null);
		}
		
		NewsBean newsBean = list.get(position);
		ImageView iv_information_news_item = (ImageView) convertView.findViewById(R.id.iv_information_news_item);
		bitmapUtils.display(iv_information_news_item, newsBean.getImg());
		
		TextView tv_information_news_item_title = (TextView) convertView.findViewById(R.id.tv_information_news_item_title);
		tv_information_news_item_title.setText(newsBean.getThbtitle());
		
		TextView tv_information_news_item_time = (TextView) convertView.findViewById(R.id.tv_information_news_item_time);
		tv_information_news_item_time.setText(newsBean.getIssueDate());
		
		return convertView;
	}

}
