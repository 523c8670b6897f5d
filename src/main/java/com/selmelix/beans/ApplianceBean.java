/*
 * Records which of six appliances are present, set and read by their Chinese labels, and encodes
 * that set as a comma-separated string of numeric codes.
 */
package com.selmelix.beans;

public class ApplianceBean {
	
	private boolean air;// |2
	private boolean water;// |7
	private boolean washing;// |3
	private boolean refrigerator;// |4
	private boolean microwave;// |5
	private boolean TV;// |1
	
	/**
	 * A label other than the six listed changes no flag here and reads as false in getData.
	 */
	public void setData(String str, boolean bool) {
		if ("电视".equals(str)) {
			TV = bool;
		} else if ("空调".equals(str)) {
			air = bool;
		} else if ("洗衣机".equals(str)) {
			washing = bool;
		} else if ("冰箱".equals(str)) {
			refrigerator = bool;
		} else if ("微波炉".equals(str)) {
			microwave = bool;
		} else if ("热水器".equals(str)) {
			water = bool;
		}
	}
	
	public boolean getData(String str) {
		return "电视".equals(str) 
				? TV : "空调".equals(str) 
				? air : "洗衣机".equals(str) 
				? washing : "冰箱".equals(str) 
				? refrigerator : "微波炉".equals(str) 
				? microwave : "热水器".equals(str) 
				? water : false;
	}
	
	@Override
	public String toString() {
		// Codes are appended in fixed order, each followed by a comma, and the last comma is cut,
		// so TV and water give "1,7", while no flags at all give "0".
		String str = "";
		if (TV) {
			str += "1,";
		}
		if (air) {
			str += "2,";
		}
		if (washing) {
			str += "3,";
		}
		if (refrigerator) {
			str += "4,";
		}
		if (microwave) {
			str += "5,";
		}
		if (water) {
			str += "7,";
		}
		if (!"".equals(str)) {
			str = str.substring(0, str.length() - 1);
		} else {
			str = "0";
		}
		return str;
	}
	
}
