/*
 * Plain holder of one request's form values, each kept as a String. The setters do no checks or
 * conversion, so numbers such as price and the room counts stay as typed, and empty fields stay
 * empty or null.
 */
package com.selmelix.beans;

/**
 * Form values for a new 求租/求购 request (addHire); filled by RentInUI and never parsed from JSON.
 */
public class AddHireBean {

	private String title;
	/**
	 * price and priceunit are stored apart; the unit is its own text, not part of the number.
	 */
	private String price;
	private String priceunit;
	/**
	 * sheng, shi and qu are separate fields, and each is set on its own.
	 */
	private String sheng;
	private String shi;
	private String qu;
	/**
	 * roomshi, roomting and roomwei hold three separate counts as text, for example "2", "1" and
	 * "1".
	 */
	private String roomshi;
	private String roomting;
	private String roomwei;
	private String street;
	private String address;
	/**
	 * mianji and max_mianji are set independently, and the setters never compare them.
	 */
	private String mianji;
	private String max_mianji;
	private String remark;
	/**
	 * contact and contacttel are both free text, and no format is checked here.
	 */
	private String contact;
	private String contacttel;
	private String people;
	private String zhiye;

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

	public String getSheng() {
		return sheng;
	}

	public void setSheng(String sheng) {
		this.sheng = sheng;
	}

	public String getShi() {
		return shi;
	}

	public void setShi(String shi) {
		this.shi = shi;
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

	public String getStreet() {
		return street;
	}

	public void setStreet(String street) {
		this.street = street;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getMianji() {
		return mianji;
	}

	public void setMianji(String mianji) {
		this.mianji = mianji;
	}

	public String getMax_mianji() {
		return max_mianji;
	}

	public void setMax_mianji(String max_mianji) {
		this.max_mianji = max_mianji;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getContact() {
		return contact;
	}

	public void setContact(String contact) {
		this.contact = contact;
	}

	public String getContacttel() {
		return contacttel;
	}

	public void setContacttel(String contacttel) {
		this.contacttel = contacttel;
	}

	public String getPeople() {
		return people;
	}

	public void setPeople(String people) {
		this.people = people;
	}

	public String getZhiye() {
		return zhiye;
	}

	public void setZhiye(String zhiye) {
		this.zhiye = zhiye;
	}

}
