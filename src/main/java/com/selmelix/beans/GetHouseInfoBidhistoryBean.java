/*
 * Plain holder of six Strings for one bid. Unlike BidhistoryBean, it also carries head and uid.
 */
package com.selmelix.beans;

/**
 * One bid from GetHouseInfoBean.bidhistory: bidder name, number, avatar and uid, price and
 * price_unit.
 */
public class GetHouseInfoBidhistoryBean {

	private String uname;
	private String unumber;
	private String price;
	private String price_unit;
	/**
	 * Kept as a plain String and null until set, so a caller displaying it must handle a missing
	 * value.
	 */
	private String head;
	private String uid;

	public String getUname() {
		return uname;
	}

	public void setUname(String uname) {
		this.uname = uname;
	}

	public String getUnumber() {
		return unumber;
	}

	public void setUnumber(String unumber) {
		this.unumber = unumber;
	}

	/**
	 * The price is text, separate from price_unit.
	 */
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

	public String getHead() {
		return head;
	}

	public void setHead(String head) {
		this.head = head;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

}
