/*
 * Plain holder of five Strings for one list row; no field is parsed or checked.
 */
package com.selmelix.beans;

/**
 * One manager list row: ID, yth_UserName, userHeadImg URL, phone and servicearea.
 */
public class ManagerBean {

	/**
	 * The field is upper-case ID, so its accessors are getID and setID, not getId.
	 */
	private String ID;
	private String yth_UserName;
	private String userHeadImg;
	private String phone;
	/**
	 * servicearea is a single String, unlike the array text in ManageInfoBean's address.
	 */
	private String servicearea;

	public String getID() {
		return ID;
	}

	public void setID(String ID) {
		this.ID = ID;
	}

	public String getYth_UserName() {
		return yth_UserName;
	}

	public void setYth_UserName(String yth_UserName) {
		this.yth_UserName = yth_UserName;
	}

	public String getUserHeadImg() {
		return userHeadImg;
	}

	public void setUserHeadImg(String userHeadImg) {
		this.userHeadImg = userHeadImg;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getServicearea() {
		return servicearea;
	}

	public void setServicearea(String servicearea) {
		this.servicearea = servicearea;
	}

}
