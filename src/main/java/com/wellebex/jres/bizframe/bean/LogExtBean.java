/*
 * Serializable holder for machine details (computer name, CPU text, volume serial, MAC) and a
 * system id, each stored as a String with plain accessors.
 */
package com.wellebex.jres.bizframe.bean;

import java.io.Serializable;

public class LogExtBean implements Serializable {   
	
	/**
	 * Fixed serialization id; changing it stops earlier serialized copies from loading.
	 */
	private static final long serialVersionUID = -5019399022471407191L;
	
	/**
	 *  当前CPU总相关信息
	 */
	private String computerName;   // 计算机名
	private String  cpu;	 // CPU总信息
	private String  currVolserialNo;   // C:盘序列号
	private String  currMac;   // 第一个MAC地址
	
	
	/**
	 *  当前客户的相关信息
	 */
	private String sid; // 原系统号
	
	public String getComputerName() {
		return computerName;
	}
	public void setComputerName(String computerName) {
		this.computerName = computerName;
	}
	public String getCpu() {
		return cpu;
	}
	public void setCpu(String cpu) {
		this.cpu = cpu;
	}
	public String getCurrVolserialNo() {
		return currVolserialNo;
	}
	public void setCurrVolserialNo(String currVolserialNo) {
		this.currVolserialNo = currVolserialNo;
	}
	public String getCurrMac() {
		return currMac;
	}
	public void setCurrMac(String currMac) {
		this.currMac = currMac;
	}
	/**
	 * Returns null until setSid is called; none of these values is read from the machine here,
	 * only set by callers.
	 */
	public String getSid() {
		return sid;
	}
	public void setSid(String sid) {
		this.sid = sid;
	}
	
	

}
