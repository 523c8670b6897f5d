/*
 * Plain holder of twelve Strings for one rent or sale row. Every number is kept as text, and every
 * field is null until set.
 */
package com.selmelix.beans;

/**
 * One rent/sale row of the house list: id, cover img, title, price and unit, rooms, area, floors,
 * address.
 */
public class HouseListListBean {

	private String id;
	private String img;
	private String title;
	/**
	 * price and priceunit are separate, for example price "1800" with its unit text in priceunit.
	 */
	private String price;
	private String priceunit;
	/**
	 * roomshi, roomting and roomwei are three separate counts kept as text. The same trio appears
	 * in HouseListQiuBean and AddHireBean.
	 */
	private String roomshi;
	private String roomting;
	private String roomwei;
	/**
	 * mianji is text, for example "75", not a number.
	 */
	private String mianji;
	/**
	 * floor and floorcount are separate, for example "3" and "12", and neither is checked against
	 * the other.
	 */
	private String floor;
	private String floorcount;
	private String address;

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

	public String getPriceunit() {
		return priceunit;
	}

	public void setPriceunit(String priceunit) {
		this.priceunit = priceunit;
	}

	public String getRoomshi() {
		return roomshi;
	}

	public void setRoomshi(String roomshi) {
		this.roomshi = roomshi;
	}

	public String getRoomting() {
		return roomting;
	}

	public void setRoomting(String roomting) {
		this.roomting = roomting;
	}

	public String getRoomwei() {
		return roomwei;
	}

	public void setRoomwei(String roomwei) {
		this.roomwei = roomwei;
	}

	public String getMianji() {
		return mianji;
	}

	public void setMianji(String mianji) {
		this.mianji = mianji;
	}

	public String getFloor() {
		return floor;
	}

	public void setFloor(String floor) {
		this.floor = floor;
	}

	public String getFloorcount() {
		return floorcount;
	}

	public void setFloorcount(String floorcount) {
		this.floorcount = floorcount;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

}
