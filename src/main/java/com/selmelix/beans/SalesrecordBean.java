/*
 * Plain string holder for one sales record row; no field is parsed, so addtime keeps whatever
 * format it was given in.
 */
package com.selmelix.beans;

/**
 * One sales record: housingID (house id), cover imglist URL, title, tenant uname and addtime.
 */
public class SalesrecordBean {

	private String housingID;
	/**
	 * A single String, so the class itself holds one value, not a list.
	 */
	private String imglist;
	private String title;
	private String uname;
	/**
	 * Kept as text; any sorting or formatting by time is left to the caller.
	 */
	private String addtime;

	public String getHousingID() {
		return housingID;
	}

	public void setHousingID(String housingID) {
		this.housingID = housingID;
	}

	public String getImglist() {
		return imglist;
	}

	public void setImglist(String imglist) {
		this.imglist = imglist;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUname() {
		return uname;
	}

	public void setUname(String uname) {
		this.uname = uname;
	}

	public String getAddtime() {
		return addtime;
	}

	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}

}
