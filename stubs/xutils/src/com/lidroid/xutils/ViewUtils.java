/*
 * Stand-in for the xUtils 2 library (com.lidroid.xutils), which no registry serves.
 * inject sets the @ContentView layout, assigns each @ViewInject field the view of that id and
 * routes @OnClick and @OnCompoundButtonCheckedChange to the annotated methods, private ones too,
 * for the activity's class and its superclasses. A missing view, or one of another class, is
 * skipped.
 */
package com.lidroid.xutils;

import android.app.Activity;
import android.view.View;
import android.widget.CompoundButton;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnCompoundButtonCheckedChange;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ViewUtils {

	/**
	 * Only activities are handled in this stub, unlike xUtils, whose ViewUtils can also inject
	 * into a view or into a holder object with a given root view.
	 */
	public static void inject(final Activity activity) {
		ContentView contentView = activity.getClass().getAnnotation(ContentView.class);
		if (contentView != null) {
			activity.setContentView(contentView.value());
		}
		for (Class<?> c = activity.getClass(); c != null && c != Activity.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				ViewInject viewInject = field.getAnnotation(ViewInject.class);
				if (viewInject == null) {
					continue;
				}
				View view = activity.findViewById(viewInject.value());
				if (view != null && field.getType().isInstance(view)) {
					try {
						field.setAccessible(true);
						field.set(activity, view);
					} catch (IllegalAccessException e) {
						throw new IllegalStateException(e);
					}
				}
			}
			for (final Method method : c.getDeclaredMethods()) {
				method.setAccessible(true);
				OnClick onClick = method.getAnnotation(OnClick.class);
				if (onClick != null) {
					for (int id : onClick.value()) {
						View view = activity.findViewById(id);
						if (view != null) {
							view.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									invoke(method, activity, v);
								}
							});
						}
					}
				}
				OnCompoundButtonCheckedChange checked = method.getAnnotation(OnCompoundButtonCheckedChange.class);
				if (checked != null) {
					for (int id : checked.value()) {
						View view = activity.findViewById(id);
						if (view instanceof CompoundButton) {
							((CompoundButton) view).setOnCheckedChangeListener(
									new CompoundButton.OnCheckedChangeListener() {
										@Override
										public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
											invoke(method, activity, buttonView, isChecked);
										}
									});
						}
					}
				}
			}
		}
	}

	private static void invoke(Method method, Object target, Object... args) {
		try {
			method.invoke(target, args);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		} catch (InvocationTargetException e) {
			Throwable cause = e.getCause();
			if (cause instanceof RuntimeException) {
				throw (RuntimeException) cause;
			}
			throw new IllegalStateException(cause);
		}
	}
}
