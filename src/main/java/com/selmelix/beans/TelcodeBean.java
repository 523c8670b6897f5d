/*
 * Wraps one verification-code string, null until setTelcode runs.
 */
package com.selmelix.beans;

public class TelcodeBean {

	private String telcode;//验证码

	public String getTelcode() {
		return telcode;
	}

	public void setTelcode(String telcode) {
		this.telcode = telcode;
	}
	
}
