/*
 * Plain holder of four raw JSON array strings that callers parse again. Nothing here checks them
 * or keeps a parsed form.
 */
package com.selmelix.beans;

/**
 * List filter options; each field is a JSON array string (address of DialogBean, price, mianji and
 * room of PriceBean).
 */
public class HouseConditionsBean {

	/**
	 * Null until set, so a caller parsing any of these fields must handle null first.
	 */
	private String address;
	private String price;
	private String mianji;
	private String room;

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getMianji() {
		return mianji;
	}

	public void setMianji(String mianji) {
		this.mianji = mianji;
	}

	public String getRoom() {
		return room;
	}

	public void setRoom(String room) {
		this.room = room;
	}

}
