/*
 * Plain holder of eight Strings for one inspection, with no parsing of its own.
 */
package com.selmelix.beans;

/**
 * One inspection record; title, img and genjin may hold JSON array strings that callers parse
 * again.
 */
public class OnSiteInspectionBean {

	private String id;
	/**
	 * title may arrive as a JSON array string, not plain text, so showing it directly can print
	 * the raw array.
	 */
	private String title;
	private String housing;
	private String genjin;
	/**
	 * datetime is kept as received; there is no date handling here.
	 */
	private String datetime;
	private String remark;
	/**
	 * status is text, so compare it with equals, not ==.
	 */
	private String status;
	/**
	 * img may hold several images as one JSON array string, not as a list type.
	 */
	private String img;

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

	public String getHousing() {
		return housing;
	}

	public void setHousing(String housing) {
		this.housing = housing;
	}

	public String getGenjin() {
		return genjin;
	}

	public void setGenjin(String genjin) {
		this.genjin = genjin;
	}

	public String getDatetime() {
		return datetime;
	}

	public void setDatetime(String datetime) {
		this.datetime = datetime;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

}
