/*
 * Stand-in for the xUtils 2 library (com.lidroid.xutils), which no registry serves: the views
 * whose clicks ViewUtils.inject routes to the annotated method (one View parameter).
 */
package com.lidroid.xutils.view.annotation.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface OnClick {
	/**
	 * No parentId element, unlike xUtils, which has one.
	 */
	int[] value();
}
