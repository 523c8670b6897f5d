/*
 * Holds one entry of an OutCheckBean: a checkShow flag, a checkTitle string and three int ids.
 */
package com.selmelix.beans;

public class OutCheckItemBean {
	/**
	 * checkShow reads false and the three ids read 0 until set; the flag's getter is isCheckShow,
	 * following the boolean getter convention.
	 */
	private boolean checkShow;
	private String checkTitle;
	private int llId;
	private int cbId;
	private int tvId;
	
	public boolean isCheckShow() {
		return checkShow;
	}
	
	public void setCheckShow(boolean checkShow) {
		this.checkShow = checkShow;
	}
	
	public String getCheckTitle() {
		return checkTitle;
	}
	
	public void setCheckTitle(String checkTitle) {
		this.checkTitle = checkTitle;
	}
	
	public int getLlId() {
		return llId;
	}
	
	public void setLlId(int llId) {
		this.llId = llId;
	}
	
	public int getTvId() {
		return tvId;
	}
	
	public void setTvId(int tvId) {
		this.tvId = tvId;
	}
	
	public int getCbId() {
		return cbId;
	}
	
	public void setCbId(int cbId) {
		this.cbId = cbId;
	}
	
}
