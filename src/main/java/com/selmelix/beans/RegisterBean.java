/*
 * Single mutable field; id stays null until set and is kept as text.
 */
package com.selmelix.beans;

/**
 * Holds the user id returned by login and register.
 */
public class RegisterBean {

	private String id;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

}
