/*
 * Mutable holder for every value of the publish-house form, with one String field and a getter and
 * setter for each input. Nothing is checked, trimmed or converted here. A field stays null until
 * its setter runs, and whatever text is set comes back unchanged. Numeric-looking values such as
 * square_metre, floor, price and the str_housetype_ fields stay text, so any parsing or range
 * check belongs to the code that fills or sends the bean. Setters may run in any order, and a
 * later call overwrites an earlier one.
 */
package com.selmelix.beans;

/**
 * Form values for publishing a house (publishinghouses); filled by RentOutUI and never parsed from
 * JSON.
 */
public class PublishingHousesBean {

	/**
	 * The bean sets no rule on which values are allowed, so an unknown id passes through as is.
	 */
	private String house_typeid;
	private String hire_type;
	private String housing;
	/**
	 * sheng, shi and qu are three separate fields with no link between them here, so keeping them
	 * consistent with one another is up to the caller.
	 */
	private String sheng;
	private String shi;
	private String qu;
	private String address;
	private String street;
	/**
	 * The three str_housetype_ values are independent strings; none is required, and an empty or
	 * non-numeric entry is kept exactly as set.
	 */
	private String str_housetype_shi;
	private String str_housetype_ting;
	private String str_housetype_wei;
	private String square_metre;
	private String floor;
	private String floor_count;
	/**
	 * price, price_unit and price_type are stored apart and never combined here, so any price that
	 * is shown or sent has to join them itself.
	 */
	private String price;
	private String price_unit;
	private String price_type;
	private String title;
	private String household_appliances;
	private String furniture;
	private String other_furniture;
	private String contact;
	/**
	 * Kept as text, so leading zeros or a plus sign in the number survive unchanged.
	 */
	private String contact_tel;
	/**
	 * remark and memo are two distinct fields, and setting one never touches the other.
	 */
	private String remark;
	private String memo;
	private String orientation;
	private String degree_decoration;

	public String getHouse_typeid() {
		return house_typeid;
	}

	public void setHouse_typeid(String house_typeid) {
		this.house_typeid = house_typeid;
	}

	public String getHire_type() {
		return hire_type;
	}

	public void setHire_type(String hire_type) {
		this.hire_type = hire_type;
	}

	public String getHousing() {
		return housing;
	}

	public void setHousing(String housing) {
		this.housing = housing;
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

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getStreet() {
		return street;
	}

	public void setStreet(String street) {
		this.street = street;
	}

	public String getStr_housetype_shi() {
		return str_housetype_shi;
	}

	public void setStr_housetype_shi(String str_housetype_shi) {
		this.str_housetype_shi = str_housetype_shi;
	}

	public String getStr_housetype_ting() {
		return str_housetype_ting;
	}

	public void setStr_housetype_ting(String str_housetype_ting) {
		this.str_housetype_ting = str_housetype_ting;
	}

	public String getStr_housetype_wei() {
		return str_housetype_wei;
	}

	public void setStr_housetype_wei(String str_housetype_wei) {
		this.str_housetype_wei = str_housetype_wei;
	}

	public String getSquare_metre() {
		return square_metre;
	}

	public void setSquare_metre(String square_metre) {
		this.square_metre = square_metre;
	}

	public String getFloor() {
		return floor;
	}

	public void setFloor(String floor) {
		this.floor = floor;
	}

	public String getFloor_count() {
		return floor_count;
	}

	public void setFloor_count(String floor_count) {
		this.floor_count = floor_count;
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

	public String getPrice_type() {
		return price_type;
	}

	public void setPrice_type(String price_type) {
		this.price_type = price_type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getHousehold_appliances() {
		return household_appliances;
	}

	public void setHousehold_appliances(String household_appliances) {
		this.household_appliances = household_appliances;
	}

	public String getFurniture() {
		return furniture;
	}

	public void setFurniture(String furniture) {
		this.furniture = furniture;
	}

	public String getOther_furniture() {
		return other_furniture;
	}

	public void setOther_furniture(String other_furniture) {
		this.other_furniture = other_furniture;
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

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public String getOrientation() {
		return orientation;
	}

	public void setOrientation(String orientation) {
		this.orientation = orientation;
	}

	public String getDegree_decoration() {
		return degree_decoration;
	}

	public void setDegree_decoration(String degree_decoration) {
		this.degree_decoration = degree_decoration;
	}

}
