/*
 * Main container that hosts five child activities in a TabHost and switches among them with five
 * radio buttons; the built-in tab indicators are left empty. It starts on the home tab, and
 * onClick keeps only the pressed button checked and selects the tab with the matching tag. Back
 * needs a second press within 2000 ms, which then finishes the activity and ends the process. The
 * class also holds the preferences file name and key that GuideUI reads.
 */
package com.selmelix.ui;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.TabHost;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.selmelix.R;
import com.selmelix.ui.home.HomeUI;
import com.selmelix.ui.information.InformationUI;
import com.selmelix.ui.rent.RentUI;
import com.selmelix.ui.sale.SaleUI;
import com.selmelix.ui.vip.VIPUI;

@ContentView(R.layout.ui_tab)
public class TabUI extends TabActivity implements View.OnClickListener {
	private TabHost tabHost;
    @ViewInject(R.id.rb_tab_rent)
	private RadioButton rb_tab_rent;
    @ViewInject(R.id.rb_tab_sale)
	private RadioButton rb_tab_sale;
    @ViewInject(R.id.rb_tab_home)
	private RadioButton rb_tab_home;
    @ViewInject(R.id.rb_tab_vip)
	private RadioButton rb_tab_vip;
    @ViewInject(R.id.rb_tab_information)
	private RadioButton rb_tab_information;

    /**
     * Name of the SharedPreferences file; FIRST is its boolean key. GuideUI reads both.
     */
    public static final String XIAO_FENG = "xiaofeng";
    public static final String FIRST = "first";
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before ViewUtils.inject, which sets the @ContentView layout, because
        // Android rejects window features requested after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        ViewUtils.inject(this);
        rb_tab_rent.setOnClickListener(this);
        rb_tab_sale.setOnClickListener(this);
        rb_tab_home.setOnClickListener(this);
        rb_tab_vip.setOnClickListener(this);
        rb_tab_information.setOnClickListener(this);
        // The tags given to newTabSpec here are the same strings onClick passes to
        // setCurrentTabByTag, so renaming one means changing both.
        tabHost = getTabHost();
        Intent intent = new Intent().setClass(this, RentUI.class);
        TabHost.TabSpec spec = tabHost.newTabSpec("rent").setIndicator("").setContent(intent);
        tabHost.addTab(spec);
        intent = new Intent().setClass(this, SaleUI.class);
        spec = tabHost.newTabSpec("sale").setIndicator("").setContent(intent);
        tabHost.addTab(spec);
        intent = new Intent().setClass(this, HomeUI.class);
        spec = tabHost.newTabSpec("home").setIndicator("").setContent(intent);
        tabHost.addTab(spec);
        intent = new Intent().setClass(this, InformationUI.class);
        spec = tabHost.newTabSpec("information").setIndicator("").setContent(intent);
        tabHost.addTab(spec);
        intent = new Intent().setClass(this, VIPUI.class);
        spec = tabHost.newTabSpec("vip").setIndicator("").setContent(intent);
        tabHost.addTab(spec);
        tabHost.setCurrentTabByTag("home");
    }

	@Override
	public void onClick(View v) {
    	// Clears every button except the clicked one, so only the pressed button stays checked
    	// whatever the earlier state was.
    	if(v.getId() != R.id.rb_tab_rent){
    		rb_tab_rent.setChecked(false);
    	}
    	if(v.getId() != R.id.rb_tab_sale){
    		rb_tab_sale.setChecked(false);
    	}
    	if(v.getId() != R.id.rb_tab_home){
    		rb_tab_home.setChecked(false);
    	}
    	if(v.getId() != R.id.rb_tab_vip){
    		rb_tab_vip.setChecked(false);
    	}
    	if(v.getId() != R.id.rb_tab_information){
    		rb_tab_information.setChecked(false);
    	}
    	// An id not listed here leaves the current tab unchanged.
    	switch(v.getId()){
    	case R.id.rb_tab_rent:
            tabHost.setCurrentTabByTag("rent");
    		break;
    	case R.id.rb_tab_sale:
            tabHost.setCurrentTabByTag("sale");
    		break;
    	case R.id.rb_tab_home:
            tabHost.setCurrentTabByTag("home");
    		break;
    	case R.id.rb_tab_vip:
            tabHost.setCurrentTabByTag("vip");
    		break;
    	case R.id.rb_tab_information:
            tabHost.setCurrentTabByTag("information");
    		break;
    	}
    }
    private long exitTime = 0;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			Log.e("UI", "onKeyDown 00");
			// Example: a first back at t=50000 shows the toast and stores 50000. A back at 51200
			// is within 2000 ms and exits; one at 53000 shows the toast again.
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			} else {
				finish();
				// finish alone would leave the process running; System.exit(0) then terminates it.
				System.exit(0);
			}
			return true;
		}
		// Other keys reach super; the back key is handled above.
		return super.onKeyDown(keyCode, event);
	}
}
