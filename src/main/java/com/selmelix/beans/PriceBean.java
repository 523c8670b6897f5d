/*
 * Plain holder for one range filter choice; min, max and unit all stay strings, so any parsing or
 * comparison is left to the caller.
 */
package com.selmelix.beans;

/**
 * One range filter option: min, max and unit.
 */
public class PriceBean {

	private String min;
	private String max;
	private String unit;

	public String getMin() {
		return min;
	}

	public void setMin(String min) {
		this.min = min;
	}

	public String getMax() {
		return max;
	}

	public void setMax(String max) {
		this.max = max;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

}
