/*
 * Carries six home-appliance values as strings that start as empty strings rather than null; the
 * setters store whatever they are given, null included.
 */
package com.selmelix.beans;

public class GetHouseInfoHomeappBean {
	
	/**
	 * The numbers in these field comments match the codes ApplianceBean.toString emits for the
	 * same appliances, with 6 not used.
	 */
	private String tv = "";// tv 电视1
	private String kt = "";// kt 空调2
	private String xyj = "";// xyj 洗衣机3
	private String bx = "";// bx 冰箱4
	private String wbl = "";// wbl 微波炉5
	private String rsq = "";// rsq 热水器7
	
	public String getTv() {
		return tv;
	}
	
	public void setTv(String tv) {
		this.tv = tv;
	}
	
	public String getKt() {
		return kt;
	}
	
	public void setKt(String kt) {
		this.kt = kt;
	}
	
	public String getXyj() {
		return xyj;
	}
	
	public void setXyj(String xyj) {
		this.xyj = xyj;
	}
	
	public String getBx() {
		return bx;
	}
	
	public void setBx(String bx) {
		this.bx = bx;
	}
	
	public String getWbl() {
		return wbl;
	}
	
	public void setWbl(String wbl) {
		this.wbl = wbl;
	}
	
	public String getRsq() {
		return rsq;
	}
	
	public void setRsq(String rsq) {
		this.rsq = rsq;
	}
	
}
