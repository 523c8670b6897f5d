/*
 * Pages through guide images in a ViewPager, building every page view up front in the constructor
 * and then handing out those same views on demand. Index 4, the fifth page, uses a layout with a
 * button that saves the first-run flag to shared preferences and opens TabUI. Every other page is
 * a plain image view.
 */
package com.selmelix.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.selmelix.R;
import com.selmelix.ui.TabUI;

import java.util.ArrayList;
import java.util.List;

public class GuideViewPager extends PagerAdapter{
	private List<View> listView = new ArrayList<View>();
	private Context context;
	private int[] images;
	
	public GuideViewPager(Context context,int[] images) {
		this.context = context;
		this.images = images;
		
		LayoutInflater inflater = LayoutInflater.from(context);
		
		// getCount is fixed at 5, so images needs at least five entries, and only index 4 gets the
		// button. Any images beyond the fifth are inflated but never paged to.
		for(int i=0;i<images.length;i++){
			if(i==4){
				View view = inflater.inflate(R.layout.guide_item2, null);
				ImageView image = (ImageView) view.findViewById(R.id.iv_guide_image);
				image.setImageResource(images[i]);
				
				Button btn = (Button)view.findViewById(R.id.btn_guide_button);
				btn.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Writes TabUI.FIRST as true into the private preferences file named by
						// TabUI.XIAO_FENG. commit writes it synchronously, before the next screen
						// starts.
						SharedPreferences preferences = GuideViewPager.this.context.getSharedPreferences(TabUI.XIAO_FENG,Context.MODE_PRIVATE);
						preferences.edit().putBoolean(TabUI.FIRST, true).commit();
						Intent intent = new Intent(GuideViewPager.this.context,TabUI.class);
						GuideViewPager.this.context.startActivity(intent);
					}
				});
				
				listView.add(view);
			}else{
				ImageView image = (ImageView) inflater.inflate(R.layout.guide_item1, null);
				image.setImageResource(images[i]);
				listView.add(image);
			}
		}
		
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The page view itself serves as the key, and isViewFromObject matches it by identity.
		container.addView(listView.get(position));
		
		return listView.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(listView.get(position));
	}

	@Override
	public int getCount() {
		return 5;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

}
