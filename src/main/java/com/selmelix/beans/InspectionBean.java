/*
 * Single-field holder; housing stays null until set and is not checked.
 */
package com.selmelix.beans;

/**
 * The place of an inspection; housing is the shown name.
 */
public class InspectionBean {

	private String housing;

	public String getHousing() {
		return housing;
	}

	public void setHousing(String housing) {
		this.housing = housing;
	}

}
