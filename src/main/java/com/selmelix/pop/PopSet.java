/*
 * Builds a full-width popup from pop_set, fills up to three buttons from titles and shows the
 * popup at the bottom of v's window, all inside the constructor. Because the popup is already
 * showing before setOnPopSetSink can be called, the sink is attached afterwards, and a tap before
 * that only dismisses. Titles beyond the third are ignored, and unused buttons are hidden.
 */
package com.selmelix.pop;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selmelix.R;

/**
 * Bottom popup of up to three choices, shown as soon as it is built. A tap closes it and hands the
 * tapped view (btn_pop_set_1..3) to the sink.
 */
public class PopSet implements View.OnClickListener {
	private PopupWindow popupWindow;
	private OnPopSetSink onPopSetSink;

	public PopSet(View v, Context context, String[] titles) {
		View view = LayoutInflater.from(context).inflate(R.layout.pop_set, null);
		popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		TextView[] bt = new TextView[] { (TextView) view.findViewById(R.id.btn_pop_set_1),
				(TextView) view.findViewById(R.id.btn_pop_set_2), (TextView) view.findViewById(R.id.btn_pop_set_3) };
		for (int i = 0; i < bt.length; i++) {
			if (i < titles.length) {
				bt[i].setText(titles[i]);
				bt[i].setOnClickListener(this);
			} else {
				bt[i].setVisibility(View.GONE);
			}
		}
		// The background drawable lets outside touches and back dismiss the popup on older
		// platforms; focusable makes it take key input.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
	}

	// 回调接口
	public interface OnPopSetSink {
		public void onPopSetSink(View v);
	}

	public void setOnPopSetSink(OnPopSetSink onPopSetSink) {
		this.onPopSetSink = onPopSetSink;
	}

	@Override
	public void onClick(View v) {
		popupWindow.dismiss();
		if (onPopSetSink != null) {
			onPopSetSink.onPopSetSink(v);
		}
	}
}
