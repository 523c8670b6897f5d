/*
 * Plain holder of four String values for one bid; the price is never parsed.
 */
package com.selmelix.beans;

/**
 * One bid in InformationPublishedBean.bidhistory: bidder name and number, price and its unit text.
 */
public class BidhistoryBean {

	private String uname;
	private String unumber;
	/**
	 * The price is text, for example "1500", with its unit in price_unit, so callers combine or
	 * parse the two themselves.
	 */
	private String price;
	private String price_unit;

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

}
