/*
 * Single mutable field, null until set; the URL text is kept unchanged.
 */
package com.selmelix.beans;

/**
 * One image of a house detail; img is its URL.
 */
public class imgBean {

	private String img;

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

}
