/*
 * Wires checkbox-and-label pairs in an activity to callback methods of that activity, found
 * through the OnCheckBoxCallBack annotation. info scans the activity's declared methods, resolves
 * the label, box and optional group boxes by view id, and gives the label and the box click
 * listeners that both lead to infoChecked. A lone box calls its method with the box's new checked
 * state, so that method must take one boolean. A grouped box unchecks the others and calls its
 * method with no arguments, so the boxes act like radio buttons. info stores the activity in a
 * static field that infoCheck later reads, so info must run first, after the views exist.
 */
package com.selmelix.utils;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class CheckBoxUtils {

	@Retention(RetentionPolicy.RUNTIME)
	@Target(ElementType.METHOD)
	public @interface OnCheckBoxCallBack {
		public abstract int tvid();

		public abstract int cbid();

		/**
		 * Ids of the other boxes in the same group; the empty default makes the box a lone toggle.
		 */
		public abstract int[] fcbid() default {};
	}

	private static Activity activity;

	public static void info(Activity activity) {
		CheckBoxUtils.activity = activity;
		/** 获取所有方法 **/
		Method[] methods = activity.getClass().getDeclaredMethods();
		for (final Method method : methods) {
			final OnCheckBoxCallBack checkBoxCallBack = method
					.getAnnotation(OnCheckBoxCallBack.class);
			if (checkBoxCallBack != null) {
				// Views are looked up once here, so the layout must already be set on the
				// activity.
				final CheckBox cb = (CheckBox) activity.findViewById(checkBoxCallBack
						.cbid());
				TextView tv = (TextView) activity.findViewById(checkBoxCallBack
						.tvid());
				final Method fmethod = method;
				CheckBox[] fcb = null;
				if (checkBoxCallBack.fcbid() != null) {
					fcb = new CheckBox[checkBoxCallBack.fcbid().length];
					for (int i = 0; i < fcb.length; i++) {
						fcb[i] = (CheckBox) activity.findViewById(checkBoxCallBack
								.fcbid()[i]);
					}
				}
				final CheckBox[] flcb = fcb;
				tv.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// A lone box toggles from its label. In a group, the label checks its box,
						// so infoChecked calls the method as for a tap on the box.
						if (flcb == null || 0 == flcb.length) {
							cb.setChecked(!cb.isChecked());
						} else {
							cb.setChecked(true);
						}
						infoChecked(activity, fmethod, cb, flcb);
					}
				});

				cb.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						infoChecked(activity, fmethod, cb, flcb);
					}
				});

			}
		}
	}

	/**
	 * A group tap unchecks every other box; if the tapped box is now checked the method runs,
	 * otherwise the tap had just turned it off and it is re-checked without a call, so a grouped
	 * box cannot be cleared by tapping it. A method with the wrong parameters, or one this class
	 * cannot access, only prints a stack trace.
	 */
	private static void infoChecked(Activity activity, Method fmethod,
			CheckBox cb, CheckBox[] flcb) {
		try {
			if (flcb != null && flcb.length != 0) {
				for (CheckBox fcb : flcb) {
					fcb.setChecked(false);
				}
				if (cb.isChecked()) {
					fmethod.invoke(activity);
				} else {
					cb.setChecked(true);
				}
			} else {
				fmethod.invoke(activity, cb.isChecked());
			}
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}

	}

	/**
	 * id[0] is the label, id[1] the box and any further ids form its group, so at least two ids
	 * are needed; infoCheck(label, box, a, b) builds a group of two. No method is called back.
	 */
	public static void infoCheck(int... id) {

		TextView tv = (TextView) activity.findViewById(id[0]);
		final CheckBox cb = (CheckBox) activity.findViewById(id[1]);
		CheckBox[] fcb = new CheckBox[id.length - 2];
		for (int i = 0; i < fcb.length; i++) {
			fcb[i] = (CheckBox) activity.findViewById(id[i + 2]);
		}
		final CheckBox[] flcb = fcb;
		tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// In a group the label leaves the box as it is and only clears the others.
				if (flcb == null || 0 == flcb.length) {
					cb.setChecked(!cb.isChecked());
				}
				infoChecked(cb, flcb);
			}
		});

		cb.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				infoChecked(cb, flcb);
			}
		});
	}

	private static void infoChecked(CheckBox cb, CheckBox[] flcb) {
		if (flcb != null && flcb.length != 0) {
			for (CheckBox fcb : flcb) {
				fcb.setChecked(false);
			}
		}
	}
}
