/*
 * Plain holder of eleven Strings for one listing row. Numbers such as price, area and room counts
 * are kept as text, so any arithmetic or formatting is left to the caller.
 */
package com.selmelix.beans;

/**
 * One newest-listing row on the home page; imglist is a single cover image URL.
 */
public class HouseBean {

	private String id;
	private String title;
	private String imglist;
	/**
	 * price and price_unit are separate, for example "2500" with its unit text in price_unit.
	 */
	private String price;
	private String price_unit;
	/**
	 * square_metre is kept as text, for example "89", not as a number.
	 */
	private String square_metre;
	/**
	 * housing and qu are separate strings, each set independently.
	 */
	private String housing;
	private String qu;
	/**
	 * housetype_shi, housetype_ting and housetype_wei hold three separate counts as text, for
	 * example "3", "2" and "1".
	 */
	private String housetype_shi;
	private String housetype_ting;
	private String housetype_wei;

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

	public String getSquare_metre() {
		return square_metre;
	}

	public void setSquare_metre(String square_metre) {
		this.square_metre = square_metre;
	}

	public String getHousing() {
		return housing;
	}

	public void setHousing(String housing) {
		this.housing = housing;
	}

	public String getQu() {
		return qu;
	}

	public void setQu(String qu) {
		this.qu = qu;
	}

	public String getHousetype_shi() {
		return housetype_shi;
	}

	public void setHousetype_shi(String housetype_shi) {
		this.housetype_shi = housetype_shi;
	}

	public String getHousetype_ting() {
		return housetype_ting;
	}

	public void setHousetype_ting(String housetype_ting) {
		this.housetype_ting = housetype_ting;
	}

	public String getHousetype_wei() {
		return housetype_wei;
	}

	public void setHousetype_wei(String housetype_wei) {
		this.housetype_wei = housetype_wei;
	}

}
