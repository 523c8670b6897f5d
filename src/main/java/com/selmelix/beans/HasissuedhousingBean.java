/*
 * Plain holder of eight Strings. Every value, the price and dates included, is kept as text and
 * stays null until set.
 */
package com.selmelix.beans;

/**
 * One published or collected listing row: id, title, cover image URL, typeid, price and unit,
 * dates.
 */
public class HasissuedhousingBean {

	private String id;
	private String title;
	/**
	 * Despite the name, this is a single String, not a list.
	 */
	private String imglist;
	/**
	 * typeid is text, so compare it with equals, not ==.
	 */
	private String typeid;
	private String price;
	private String price_unit;
	/**
	 * add_date and shoucang_time are separate texts, and neither is parsed as a date here.
	 */
	private String add_date;
	private String shoucang_time;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImglist() {
		return imglist;
	}

	public void setImglist(String imglist) {
		this.imglist = imglist;
	}

	public String getTypeid() {
		return typeid;
	}

	public void setTypeid(String typeid) {
		this.typeid = typeid;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getPrice_unit() {
		return price_unit;
	}

	public void setPrice_unit(String price_unit) {
		this.price_unit = price_unit;
	}

	public String getAdd_date() {
		return add_date;
	}

	public void setAdd_date(String add_date) {
		this.add_date = add_date;
	}

	public String getShoucang_time() {
		return shoucang_time;
	}

	public void setShoucang_time(String shoucang_time) {
		this.shoucang_time = shoucang_time;
	}

}
