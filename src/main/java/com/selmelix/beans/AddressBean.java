/*
 * Single-field holder whose qu stays null until set.
 */
package com.selmelix.beans;

/**
 * One service-area entry of a manager; qu is the district name shown for it.
 */
public class AddressBean {

	private String qu;

	public String getQu() {
		return qu;
	}

	public void setQu(String qu) {
		this.qu = qu;
	}

}
