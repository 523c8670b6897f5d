/*
 * Groups an int id and a title with four OutCheckItemBean slots, each set and read on its own.
 */
package com.selmelix.beans;

public class OutCheckBean {

	private int id;
	private String title;
	/**
	 * The items are four fixed fields rather than a list, so adding a fifth item needs a new
	 * field; each slot is null until its setter runs, so its getter may return null.
	 */
	private OutCheckItemBean item1;
	private OutCheckItemBean item2;
	private OutCheckItemBean item3;
	private OutCheckItemBean item4;
	
	public int getId() {
		return id;
	}
	
	public void setId(int id) {
		this.id = id;
	}
	
	public String getTitle() {
		return title;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}
	
	public OutCheckItemBean getItem1() {
		return item1;
	}
	
	public void setItem1(OutCheckItemBean item1) {
		this.item1 = item1;
	}
	
	public OutCheckItemBean getItem2() {
		return item2;
	}
	
	public void setItem2(OutCheckItemBean item2) {
		this.item2 = item2;
	}
	
	public OutCheckItemBean getItem3() {
		return item3;
	}
	
	public void setItem3(OutCheckItemBean item3) {
		this.item3 = item3;
	}
	
	public OutCheckItemBean getItem4() {
		return item4;
	}
	
	public void setItem4(OutCheckItemBean item4) {
		this.item4 = item4;
	}
	
}
