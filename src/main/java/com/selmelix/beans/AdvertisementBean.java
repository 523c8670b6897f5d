/*
 * Holds an info id and an images string as a plain mutable bean, both null until their setters
 * run.
 */
package com.selmelix.beans;

public class AdvertisementBean {
	private String infoid;
	private String images;
	
	public String getInfoid() {
		return infoid;
	}
	public void setInfoid(String infoid) {
		this.infoid = infoid;
	}
	public String getImages() {
		return images;
	}
	public void setImages(String images) {
		this.images = images;
	}
	
	
}
