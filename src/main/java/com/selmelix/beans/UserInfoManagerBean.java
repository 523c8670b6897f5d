/*
 * Serializable pair of strings, so it can be carried inside a serialized UserInfoBean; both values
 * stay null until set.
 */
package com.selmelix.beans;

import java.io.Serializable;

/**
 * The user's manager: id and number.
 */
public class UserInfoManagerBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String number;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

}
