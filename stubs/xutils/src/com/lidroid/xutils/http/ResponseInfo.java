/*
 * Stand-in for the xUtils 2 library (com.lidroid.xutils), which no registry serves: the reply
 * body handed to RequestCallBack.onSuccess.
 */
package com.lidroid.xutils.http;

public class ResponseInfo<T> {
	/**
	 * Only the body, unlike xUtils, which also gives the status code.
	 */
	public T result;

	public ResponseInfo(T result) {
		this.result = result;
	}
}
