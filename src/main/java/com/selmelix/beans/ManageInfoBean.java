/*
 * Plain holder of seven Strings for one person's detail, all null until set.
 */
package com.selmelix.beans;

/**
 * Detail of a supervisor/manager; address is a JSON array string of AddressBean, later replaced by
 * the first qu.
 */
public class ManageInfoBean {

	private String id;
	private String name;
	private String head;
	private String phone;
	/**
	 * sex is free text, and no fixed values are checked here.
	 */
	private String sex;
	private String jianjie;
	/**
	 * Holds the raw array text until a caller replaces it through setAddress with a district name.
	 * Its meaning therefore depends on whether that step has run: before it, a JSON array; after
	 * it, a single qu.
	 */
	private String address;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getHead() {
		return head;
	}

	public void setHead(String head) {
		this.head = head;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getJianjie() {
		return jianjie;
	}

	public void setJianjie(String jianjie) {
		this.jianjie = jianjie;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

}
