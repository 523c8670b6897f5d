/*
 * Plain holder of nine Strings for one row. Unlike HouseListListBean, it has addtime and qu but no
 * img, area or floors.
 */
package com.selmelix.beans;

/**
 * One 求租/求购 row of the house list: id, title, addtime, district, rooms, price and unit.
 */
public class HouseListQiuBean {

	private String id;
	private String title;
	/**
	 * addtime is kept as received; nothing here parses or formats it.
	 */
	private String addtime;
	private String qu;
	/**
	 * The same roomshi, roomting and roomwei trio as HouseListListBean, each a separate count kept
	 * as text.
	 */
	private String roomshi;
	private String roomting;
	private String roomwei;
	/**
	 * price and priceunit are stored apart.
	 */
	private String price;
	private String priceunit;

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

	public String getAddtime() {
		return addtime;
	}

	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}

	public String getQu() {
		return qu;
	}

	public void setQu(String qu) {
		this.qu = qu;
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

}
