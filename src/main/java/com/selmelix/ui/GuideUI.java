/*
 * Shows a swipeable guide of five welcome drawables through GuideViewPager. It reads the FIRST
 * flag from the preferences file named by TabUI.XIAO_FENG, and when the flag is true it also
 * starts TabUI.
 */
package com.selmelix.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.selmelix.R;
import com.selmelix.adapter.GuideViewPager;

@SuppressWarnings("deprecation")
public class GuideUI extends Activity {
	int[] images = {R.drawable.welcome1, R.drawable.welcome2, R.drawable.welcome3, R.drawable.welcome4, R.drawable.welcome5};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SharedPreferences sharedPreferences = getSharedPreferences(TabUI.XIAO_FENG, MODE_PRIVATE);
		boolean first = sharedPreferences.getBoolean(TabUI.FIRST, false);
		if(first){
			Intent intent = new Intent(this, TabUI.class);
	        startActivity(intent);
		}
		setContentView(R.layout.guide);
		ViewPager viewPager = (ViewPager)findViewById(R.id.guide_viewpager);
		viewPager.setAdapter(new GuideViewPager(this, images));
	}
	@Override
	protected void onStop() {
		// Finishing on stop drops the guide once another activity covers it, so back does not
		// return to it.
		finish();
		super.onStop();
	}
	
}
