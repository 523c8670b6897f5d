/*
 * Holds one house's detail in two layers: the raw String fields as received, and three derived
 * fields. The derived fields stay null until the caller parses furniture, homeapp and bidhistory
 * and stores the results. Anything that reads furnitureBean, homeappBean or bidhistorylist
 * therefore depends on that second step having run. Everything else, numbers included, is kept as
 * text.
 */
package com.selmelix.beans;

import java.util.List;

/**
 * Detail of one house; furniture, homeapp and bidhistory are JSON strings whose parsed forms the
 * caller stores in furnitureBean, homeappBean and bidhistorylist.
 */
public class GetHouseInfoBean {

	private String title;
	private String number;
	/**
	 * adddate is kept as received; it is not parsed as a date here.
	 */
	private String adddate;
	private String housing;
	/**
	 * Unlike furniture and bidhistory, the images arrive as a real list of imgBean, the element
	 * type RoomInfoViewPager pages over.
	 */
	private List<imgBean> imglist;
	private String hire_type;
	/**
	 * shi, ting and wei are three separate counts kept as text.
	 */
	private String shi;
	private String ting;
	private String wei;
	/**
	 * floor and floorcount are separate texts, for example floor "5" with floorcount "18".
	 */
	private String floor;
	private String floorcount;
	private String squaremetre;
	private String degree_decoration;
	private String orientation;
	/**
	 * priceunit and price are separate, for example "3000" with its unit text in priceunit.
	 */
	private String priceunit;
	private String price;
	private String paytype;
	private String address;
	/**
	 * homeapp, furniture and bidhistory hold nested JSON as text. Nothing here parses them, so
	 * they stay raw even after the derived fields are filled.
	 */
	private String homeapp;
	private String furniture;
	private String bidhistory;
	private String remark;
	/**
	 * remark and memo are two separate text fields, and neither is read in place of the other.
	 */
	private String memo;
	private String uid;
	private String typeid;
	private GetHouseInfoFurnitureBean furnitureBean;
	private GetHouseInfoHomeappBean homeappBean;
	private List<GetHouseInfoBidhistoryBean> bidhistorylist;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getAdddate() {
		return adddate;
	}

	public void setAdddate(String adddate) {
		this.adddate = adddate;
	}

	public String getHousing() {
		return housing;
	}

	public void setHousing(String housing) {
		this.housing = housing;
	}

	public List<imgBean> getImglist() {
		return imglist;
	}

	public void setImglist(List<imgBean> imglist) {
		this.imglist = imglist;
	}

	public String getHire_type() {
		return hire_type;
	}

	public void setHire_type(String hire_type) {
		this.hire_type = hire_type;
	}

	public String getShi() {
		return shi;
	}

	public void setShi(String shi) {
		this.shi = shi;
	}

	public String getTing() {
		return ting;
	}

	public void setTing(String ting) {
		this.ting = ting;
	}

	public String getWei() {
		return wei;
	}

	public void setWei(String wei) {
		this.wei = wei;
	}

	public String getFloor() {
		return floor;
	}

	public void setFloor(String floor) {
		this.floor = floor;
	}

	public String getFloorcount() {
		return floorcount;
	}

	public void setFloorcount(String floorcount) {
		this.floorcount = floorcount;
	}

	public String getSquaremetre() {
		return squaremetre;
	}

	public void setSquaremetre(String squaremetre) {
		this.squaremetre = squaremetre;
	}

	public String getDegree_decoration() {
		return degree_decoration;
	}

	public void setDegree_decoration(String degree_decoration) {
		this.degree_decoration = degree_decoration;
	}

	public String getOrientation() {
		return orientation;
	}

	public void setOrientation(String orientation) {
		this.orientation = orientation;
	}

	public String getPriceunit() {
		return priceunit;
	}

	public void setPriceunit(String priceunit) {
		this.priceunit = priceunit;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getPaytype() {
		return paytype;
	}

	public void setPaytype(String paytype) {
		this.paytype = paytype;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getHomeapp() {
		return homeapp;
	}

	public void setHomeapp(String homeapp) {
		this.homeapp = homeapp;
	}

	public String getFurniture() {
		return furniture;
	}

	public void setFurniture(String furniture) {
		this.furniture = furniture;
	}

	public String getBidhistory() {
		return bidhistory;
	}

	public void setBidhistory(String bidhistory) {
		this.bidhistory = bidhistory;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getTypeid() {
		return typeid;
	}

	public void setTypeid(String typeid) {
		this.typeid = typeid;
	}

	/**
	 * Returns null until setFurnitureBean is called; it is never computed from getFurniture on
	 * demand.
	 */
	public GetHouseInfoFurnitureBean getFurnitureBean() {
		return furnitureBean;
	}

	public void setFurnitureBean(GetHouseInfoFurnitureBean furnitureBean) {
		this.furnitureBean = furnitureBean;
	}

	public GetHouseInfoHomeappBean getHomeappBean() {
		return homeappBean;
	}

	public void setHomeappBean(GetHouseInfoHomeappBean homeappBean) {
		this.homeappBean = homeappBean;
	}

	public List<GetHouseInfoBidhistoryBean> getBidhistorylist() {
		return bidhistorylist;
	}

	/**
	 * Stores the given list reference itself, not a copy, so later changes to that list show here.
	 */
	public void setBidhistorylist(List<GetHouseInfoBidhistoryBean> bidhistorylist) {
		this.bidhistorylist = bidhistorylist;
	}

}
