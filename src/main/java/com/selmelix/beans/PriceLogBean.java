/*
 * Plain string holder for one bid row; price and uprice are both text, so nothing here compares
 * them or does arithmetic on them.
 */
package com.selmelix.beans;

/**
 * One of my bids: house id, img URL, title, listing price and my bid uprice.
 */
public class PriceLogBean {

	/**
	 * Kept as text like every field, so the id passes on unchanged wherever a house id is needed.
	 */
	private String id;
	private String img;
	private String title;
	private String price;
	private String uprice;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getUprice() {
		return uprice;
	}

	public void setUprice(String uprice) {
		this.uprice = uprice;
	}

}
