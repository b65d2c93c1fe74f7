/*
 * Mutable holder for a single transaction-name string, with a getter and setter.
 */
package com.wellebex.jres.bizframe.bean;

public class UserTransNameBean {

	private String transName;

	public String getTransName() {
		return transName;
	}

	public void setTransName(String transName) {
		this.transName = transName;
	}
	
}
