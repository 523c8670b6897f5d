/*
 * Every field is a nullable String with a plain getter and setter; no value is parsed, checked or
 * defaulted, so price and the housetype fields stay text. One class serves two shapes of data. An
 * entry read for its details can leave shoucang_time null, while a collection-list entry carries
 * it. Callers must therefore not assume shoucang_time is set, and must format price together with
 * price_unit themselves.
 */
package com.selmelix.beans;

/**
 * One 求租/求购 entry: detail fields plus shoucang_time when it comes from the collection list.
 */
public class QiuzuinformationBean {

	private String id;
	private String title;
	/**
	 * price and price_unit are separate; this class never joins them, so a displayed amount must
	 * add the unit itself.
	 */
	private String price;
	private String price_unit;
	private String housetype_shi;
	private String housetype_ting;
	private String housetype_wei;
	/**
	 * quname is the only area field here; it is kept as given, with no link to street or address.
	 */
	private String quname;
	private String street;
	private String address;
	private String remark;
	private String contact;
	private String contact_tel;
	private String people;
	private String zhiye;
	/**
	 * Null unless set, so code that shows it has to handle the missing case.
	 */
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

	public String getQuname() {
		return quname;
	}

	public void setQuname(String quname) {
		this.quname = quname;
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

	public String getContact_tel() {
		return contact_tel;
	}

	public void setContact_tel(String contact_tel) {
		this.contact_tel = contact_tel;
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

	public String getShoucang_time() {
		return shoucang_time;
	}

	public void setShoucang_time(String shoucang_time) {
		this.shoucang_time = shoucang_time;
	}

}
