/*
 * Holds a single imgage string, null until its setter runs.
 */
package com.selmelix.beans;

public class ImgxunshiBean {
	private String imgage;

	public String getImgage() {
		return imgage;
	}

	public void setImgage(String imgage) {
		this.imgage = imgage;
	}
	
	
	
}
