/*
 * Shows collected entries in one raw list that can mix house listings (HasissuedhousingBean) with
 * rent or purchase requests (QiuzuinformationBean). For each item, getView checks the runtime type
 * and fills the shared vip_collect_item row to match. Listings get an image, a title, a
 * rent-or-sale label and the collect date. Requests hide the image and take their label from the
 * type string passed to the constructor. setList replaces the data and addList appends to it, and
 * each call is followed by a refresh.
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
import com.selmelix.beans.HasissuedhousingBean;
import com.selmelix.beans.QiuzuinformationBean;

import java.util.List;

public class CollectAdapter extends BaseAdapter{
	private LayoutInflater inflater;
	private List list;
	private BitmapUtils bitmapUtils;
	/**
	 * Category string given by the creator, used only by request rows. A value that trims to "4"
	 * (ignoring case) is labelled seeking to rent; any other value is labelled seeking to buy.
	 */
	private String type;
	
	public CollectAdapter(Context context,String type){
		inflater = LayoutInflater.from(context);
		this.type = type;
		
		bitmapUtils = new BitmapUtils(context);
		// The collect icon serves as both the placeholder and the failure image, so a listing
		// whose picture can't load still shows an icon.
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.ico_collect);
		bitmapUtils.configDefaultLoadingImage(R.drawable.ico_collect);
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
	}
	
	
	public void setList(List list) {
		this.list = list;
		notifyDataSetChanged();
	}
	
	/**
	 * Appends to the list set earlier, so setList must first have supplied a non-null, modifiable
	 * list.
	 */
	public void addList(List list){
		this.list.addAll(list);
		notifyDataSetChanged();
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
		if(convertView==null){
			convertView = inflater.inflate(R.layout.vip_collect_item,null);
		}
		
		HasissuedhousingBean hasissuedhousingBean = null;
		QiuzuinformationBean qiuzuinformationBean = null;
		
		// An item of neither type leaves both locals null. In that case none of the row's fields
		// are written, and the view keeps whatever it showed before.
		if(getItem(position) instanceof HasissuedhousingBean){
			hasissuedhousingBean = (HasissuedhousingBean) getItem(position);
		}else if(getItem(position) instanceof QiuzuinformationBean){
			qiuzuinformationBean = (QiuzuinformationBean) getItem(position);
		}
		
		ImageView iv_vip_collect_item = (ImageView) convertView.findViewById(R.id.iv_vip_collect_item);
		TextView tv_vip_collect_item_title = (TextView) convertView.findViewById(R.id.tv_vip_collect_item_title);
		TextView tv_vip_collect_item_type = (TextView) convertView.findViewById(R.id.tv_vip_collect_item_type);
		TextView tv_vip_collect_item_time = (TextView) convertView.findViewById(R.id.tv_vip_collect_item_time);
		if(hasissuedhousingBean!=null){
			// Visibility is set on every bind because a recycled row may come from a request row,
			// where the image was hidden.
			iv_vip_collect_item.setVisibility(View.VISIBLE);
			bitmapUtils.display(iv_vip_collect_item, hasissuedhousingBean.getImglist());
			tv_vip_collect_item_title.setText(hasissuedhousingBean.getTitle());
			
			if("0".equals(hasissuedhousingBean.getPrice_unit())){
			}
			
			//如果类型ID为1 则是出租 
			if("1".equals(hasissuedhousingBean.getTypeid().toString().trim())){
				// A type id of "1" (after toString and trim) is labelled for rent; any other id is
				// labelled for sale.
				tv_vip_collect_item_type.setText("类型:出租");
			}else{
				tv_vip_collect_item_type.setText("类型:出售");
			}
			
			// Only the part of the collect time before the first space is shown, so "A B" displays
			// "A". If the time has no space, the time view is not set.
			if(hasissuedhousingBean.getShoucang_time().indexOf(" ")!=-1){
				String create_time = hasissuedhousingBean.getShoucang_time().split(" ")[0];
				tv_vip_collect_item_time.setText(create_time);
			}
		}else if(qiuzuinformationBean!=null){
			// Request rows have no picture, so the image view is removed from the layout.
			iv_vip_collect_item.setVisibility(View.GONE);
			tv_vip_collect_item_title.setText(qiuzuinformationBean.getTitle());
			
			if("0".equals(qiuzuinformationBean.getPrice_unit())){
			}
			//如果类型ID为4 则是求租 
			if("4".equalsIgnoreCase(type.trim())){
				tv_vip_collect_item_type.setText("类型:求租");
			}else{
				tv_vip_collect_item_type.setText("类型:求购");
			}
			if(qiuzuinformationBean.getShoucang_time().indexOf(" ")!=-1){
				String create_time = qiuzuinformationBean.getShoucang_time().split(" ")[0];
				tv_vip_collect_item_time.setText(create_time);
			}
		}
		
		return convertView;
	}

}
