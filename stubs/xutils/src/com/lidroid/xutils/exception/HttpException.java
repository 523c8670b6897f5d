/*
 * Stand-in for the xUtils 2 library (com.lidroid.xutils), which no registry serves: the error
 * handed to RequestCallBack.onFailure.
 */
package com.lidroid.xutils.exception;

public class HttpException extends Exception {
	private static final long serialVersionUID = 1L;

	/**
	 * The code is only folded into the message here, unlike xUtils, which keeps it for
	 * getExceptionCode.
	 */
	public HttpException(int exceptionCode, String message) {
		super(exceptionCode + " " + message);
	}

	public HttpException(Throwable cause) {
		super(cause);
	}
}
