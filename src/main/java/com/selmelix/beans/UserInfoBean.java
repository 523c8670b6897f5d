/*
 * Serializable profile holder, so it can be put in an Intent extra or Bundle together with its
 * nested UserInfoManagerBean, which is also Serializable. Every field is a String except
 * userInfoManagerBean. manager and userInfoManagerBean are stored separately and never kept in
 * step here, so setting manager neither parses it nor updates the nested bean. A caller that reads
 * manager must fill userInfoManagerBean itself, and until then the nested bean is null.
 */
package com.selmelix.beans;

import java.io.Serializable;

/**
 * The user's profile; manager is a JSON array string of UserInfoManagerBean whose first entry
 * callers store in userInfoManagerBean.
 */
public class UserInfoBean implements Serializable {

	/**
	 * Set explicitly, so adding or removing fields does not change the serial version by itself.
	 */
	private static final long serialVersionUID = 1L;

	private String username;
	private String head;
	private String remark;
	private String email;
	private String telphone;
	private String cardid;
	private String weixin;
	private String age;
	private String sex;
	private String work;
	private String stat;
	private String manager;
	/**
	 * Must itself be Serializable for this bean to serialize, which UserInfoManagerBean is.
	 */
	private UserInfoManagerBean userInfoManagerBean;

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getHead() {
		return head;
	}

	public void setHead(String head) {
		this.head = head;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getTelphone() {
		return telphone;
	}

	public void setTelphone(String telphone) {
		this.telphone = telphone;
	}

	public String getCardid() {
		return cardid;
	}

	public void setCardid(String cardid) {
		this.cardid = cardid;
	}

	public String getWeixin() {
		return weixin;
	}

	public void setWeixin(String weixin) {
		this.weixin = weixin;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getWork() {
		return work;
	}

	public void setWork(String work) {
		this.work = work;
	}

	public String getStat() {
		return stat;
	}

	public void setStat(String stat) {
		this.stat = stat;
	}

	public String getManager() {
		return manager;
	}

	public void setManager(String manager) {
		this.manager = manager;
	}

	public UserInfoManagerBean getUserInfoManagerBean() {
		return userInfoManagerBean;
	}

	public void setUserInfoManagerBean(UserInfoManagerBean userInfoManagerBean) {
		this.userInfoManagerBean = userInfoManagerBean;
	}

}
