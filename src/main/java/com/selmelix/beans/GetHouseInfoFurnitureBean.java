/*
 * Carries five furniture values as strings that start at "0" rather than null, so a getter called
 * before its setter returns "0"; a setter given null replaces that default.
 */
package com.selmelix.beans;

public class GetHouseInfoFurnitureBean {
	private String chu = "0";// 床
	private String yg = "0";// 衣柜
	private String sf = "0";// 沙发
	private String sz = "0";// 书桌
	private String dsg = "0";// 电视柜
	
	public String getChu() {
		return chu;
	}
	
	public void setChu(String chu) {
		this.chu = chu;
	}
	
	public String getYg() {
		return yg;
	}
	
	public void setYg(String yg) {
		this.yg = yg;
	}
	
	public String getSf() {
		return sf;
	}
	
	public void setSf(String sf) {
		this.sf = sf;
	}
	
	public String getSz() {
		return sz;
	}
	
	public void setSz(String sz) {
		this.sz = sz;
	}
	
	public String getDsg() {
		return dsg;
	}
	
	public void setDsg(String dsg) {
		this.dsg = dsg;
	}
	
}
