/*
 * Plain holder of five Strings for one article; every field stays null until set.
 */
package com.selmelix.beans;

/**
 * One article: ID, thbtitle, issueDate, img URL and remark (HTML body).
 */
public class NewsBean {

	private String ID;
	private String thbtitle;
	/**
	 * issueDate is kept as received, not parsed as a date.
	 */
	private String issueDate;
	private String img;
	/**
	 * remark holds markup, so it needs an HTML-aware view or parser, not plain setText.
	 */
	private String remark;

	public String getID() {
		return ID;
	}

	public void setID(String ID) {
		this.ID = ID;
	}

	public String getThbtitle() {
		return thbtitle;
	}

	public void setThbtitle(String thbtitle) {
		this.thbtitle = thbtitle;
	}

	public String getIssueDate() {
		return issueDate;
	}

	public void setIssueDate(String issueDate) {
		this.issueDate = issueDate;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

}
