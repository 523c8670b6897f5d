/*
 * Holds one response's three values as plain fields with no logic.
 */
package com.selmelix.beans;

/**
 * Response envelope of every request: the success flag, data as a JSON string that is parsed again,
 * and error_msg.
 */
public class BaseBean {

	/**
	 * A primitive that defaults to false, so an envelope never given the flag reads as a failure.
	 */
	private boolean success;
	private String data;
	private String error_msg;

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public String getError_msg() {
		return error_msg;
	}

	public void setError_msg(String error_msg) {
		this.error_msg = error_msg;
	}

}
