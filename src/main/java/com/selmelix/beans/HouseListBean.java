/*
 * Pairs two strings, qiu and list, in a plain mutable bean; both stay null until set.
 */
package com.selmelix.beans;

public class HouseListBean {
	
	private String qiu;
	private String list;
	
	public String getQiu() {
		return qiu;
	}
	
	public void setQiu(String qiu) {
		this.qiu = qiu;
	}
	
	public String getList() {
		return list;
	}
	
	public void setList(String list) {
		this.list = list;
	}
	
}
