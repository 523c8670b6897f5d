/*
 * Carries only the bid list, with a plain getter and setter.
 */
package com.selmelix.beans;

import java.util.List;

/**
 * A published-information record; bidhistory is a real JSON array of BidhistoryBean.
 */
public class InformationPublishedBean {

	private List<BidhistoryBean> bidhistory;

	public List<BidhistoryBean> getBidhistory() {
		return bidhistory;
	}

	/**
	 * Stores the given list reference itself, not a copy.
	 */
	public void setBidhistory(List<BidhistoryBean> bidhistory) {
		this.bidhistory = bidhistory;
	}

}
