/*
 * Holds four routing values and stamps them onto an event's attributes 46, 4, 6 and 71. An
 * attribute is left untouched when its value is empty.
 */
package com.wellebex.jres.impl.msgcenter.comm;

import com.wellebex.jres.common.util.StringUtils;
import com.wellebex.jres.interfaces.share.event.IEvent;

public class RouteAttachItem {
	
	public RouteAttachItem(){}
	public RouteAttachItem(String systemNo,String subSystemNo,String branchNo,String compId){
		this.systemNo=systemNo;
		this.subSystemNo=subSystemNo;
		this.branchNo=branchNo;
		this.compId=compId;
	}
	//接入系统号
	private String systemNo;
	//接入子系统号
	private String subSystemNo;
	//接入营业部
	private String branchNo;
	//接入站点号
	private String compId;
	
	public boolean isEmpty(){
		// Tests only for null, so an item that holds empty strings does not count as empty by this
		// check.
		return (systemNo==null&&subSystemNo==null&&branchNo==null&&compId==null);
	}
	/**
	 * Each value is checked on its own. A partly filled item overwrites only the attributes whose
	 * values are set and leaves the event's existing values for the rest.
	 */
	public void attachOnEvent(IEvent event){
		//46 接入系统号
		if(!StringUtils.isEmpty(systemNo)){
			event.setStringAttributeValue("46", systemNo);
		}
		//4 接入子系统号
		if(!StringUtils.isEmpty(subSystemNo)){
			event.setStringAttributeValue("4", subSystemNo);
		}
		//6 接入营业部
		if(!StringUtils.isEmpty(branchNo)){
			event.setStringAttributeValue("6", branchNo);
		}
		//71 接入站点号
		if(!StringUtils.isEmpty(compId)){
			event.setStringAttributeValue("71", compId);
		}
	}
	
	public String getSystemNo() {
		return systemNo;
	}
	public void setSystemNo(String systemNo) {
		this.systemNo = systemNo;
	}
	public String getSubSystemNo() {
		return subSystemNo;
	}
	public void setSubSystemNo(String subSystemNo) {
		this.subSystemNo = subSystemNo;
	}
	public String getBranchNo() {
		return branchNo;
	}
	public void setBranchNo(String branchNo) {
		this.branchNo = branchNo;
	}
	public String getCompId() {
		return compId;
	}
	public void setCompId(String compId) {
		this.compId = compId;
	}

}
