/*
 * Holds an ID, a Node_name and a nodeimg string plus an int img, as a plain mutable bean.
 */
package com.selmelix.beans;

public class InformationBean {
	private String ID;
	private String Node_name;
	private String nodeimg;
	/**
	 * Unlike nodeimg, img is an int, so it reads 0 when never set.
	 */
	private int img;

	public int getImg() {
		return img;
	}
	public void setImg(int img) {
		this.img = img;
	}
	public String getNode_name() {
		return Node_name;
	}
	public void setNode_name(String node_name) {
		Node_name = node_name;
	}
	public String getNodeimg() {
		return nodeimg;
	}
	public void setNodeimg(String nodeimg) {
		this.nodeimg = nodeimg;
	}
	public String getID() {
		return ID;
	}
	public void setID(String iD) {
		ID = iD;
	}
	
	
	
}
