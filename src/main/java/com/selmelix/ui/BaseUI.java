/*
 * Base activity for the app's screens. onCreate injects annotated views, then calls the subclass
 * hooks in a fixed order: setControlBasis, prepareData, network. setPrepareData is deferred to the
 * first layout pass. The back and tv_back views, when present, and the hardware back key all route
 * to the abstract back(). exit() gives subclasses a press-twice-within-2000-ms quit, tracked in
 * exitTime.
 */
package com.selmelix.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.selmelix.R;
import com.selmelix.utils.CheckBoxUtils;

public abstract class BaseUI extends Activity {
	private long exitTime = 0;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection comes first because setControlBasis and prepareData in subclasses use the
        // injected fields.
        ViewUtils.inject(this);
        CheckBoxUtils.info(this);
        setControlBasis();
    	RelativeLayout back = (RelativeLayout) findViewById(R.id.back);
    	if(null != back){
    		back.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					back();
				}
			});
    		ViewTreeObserver vto = back.getViewTreeObserver(); 
    		// Removes itself on the first layout pass, so setPrepareData runs once. It is only
    		// registered when the layout has a back view.
    		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {   
    		    public void onGlobalLayout() {   
    		    	back.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        			setPrepareData();
    		    }   
    		}); 
    	}
    	TextView tv_back = (TextView) findViewById(R.id.tv_back);
    	if(null != tv_back){
    		tv_back.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					back();
				}
			});
    	}
    	// prepareData runs before network so that objects the request callbacks use, such as
    	// adapters, already exist.
    	prepareData();
    	network();
    }
	/**
	 * 实例化重要变量，查询页面控件等
	 */
	protected abstract void prepareData();
	/**
	 * 实例化重要变量，查询页面控件等
	 */
	protected abstract void setControlBasis();
	/**
	 * 网络访问
	 */
	protected void network(){
	}
	/**
	 * onGlobalLayout
	 */
	protected void setPrepareData(){
	}
	/** 退出程序 */
	protected void exit() {
		// exitTime starts at 0, so the first press always shows the toast. Example: a press at
		// t=10000 stores 10000; a press at 11500 (1500 ms later) finishes, while one at 12500
		// (2500 ms later) shows the toast again.
		if ((System.currentTimeMillis() - exitTime) > 2000) {
			Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
			exitTime = System.currentTimeMillis();
		} else {
			finish();
		}
	}
	protected abstract void back();
	/**
	 * This overloads Activity.setTitle with a String parameter, so a String argument lands here
	 * and sets the layout's title TextView.
	 */
	protected void setTitle(String s){
    	TextView tv_title = (TextView)findViewById(R.id.title);
    	if(null != tv_title){
    		tv_title.setText(s);
    	}
	}
	protected void setVisibility(){
    	// Unlike onCreate, this has no null checks, so the layout must contain both views.
    	findViewById(R.id.back).setVisibility(View.GONE);
    	findViewById(R.id.tv_back).setVisibility(View.GONE);
	}

	public void makeText(String s){
		Toast.makeText(BaseUI.this, s, Toast.LENGTH_SHORT).show();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bool = false;
		if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN){
			back();
			bool = true;
		}else{
			bool = super.onKeyDown(keyCode, event);
		}
		return bool;
	}

}
