/*
 * Carries a request linking one duty to a set of function-set codes, as a Param element with duty
 * and operator attributes and repeated funcset_code children.
 */
package com.wellebex.jres.bizframe.common.xmlutils.module;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.List;

/**
 * 职务关联功能集操作Param
 * 
 * @ClassName: DutyFuncsetParam
 * 
 */
@XStreamAlias("Param")
public class DutyFuncsetParam {

	@XStreamAlias("duty_id")
	@XStreamAsAttribute
	private String dutyId;

	/**
	 * Each funcset_code child becomes one Item, which stores its code in an attribute of the same
	 * name, so an entry reads <funcset_code funcset_code="A4"/>; the Item alias is not used inside
	 * this list.
	 */
	@XStreamImplicit(itemFieldName = "funcset_code")
	private List<Item> itemList;

	/**
	 * Kept as text here, unlike the long user_operate of BusinessLog.
	 */
	@XStreamAlias("user_operate")
	@XStreamAsAttribute
	private String userOperate;

	@XStreamAlias("dtime_operate")
	@XStreamAsAttribute
	private String dtimeOperate;

	public String getDutyId() {
		return dutyId;
	}

	public void setDutyId(String dutyId) {
		this.dutyId = dutyId;
	}

	public List<Item> getItemList() {
		return itemList;
	}

	public void setItemList(List<Item> itemList) {
		this.itemList = itemList;
	}

	public String getUserOperate() {
		return userOperate;
	}

	public void setUserOperate(String userOperate) {
		this.userOperate = userOperate;
	}

	public String getDtimeOperate() {
		return dtimeOperate;
	}

	public void setDtimeOperate(String dtimeOperate) {
		this.dtimeOperate = dtimeOperate;
	}

	@Override
	public String toString() {
		return "DutyFuncsetParam [dutyId=" + dutyId + ", itemList=" + itemList
				+ ", userOperate=" + userOperate + ", dtimeOperate="
				+ dtimeOperate + "]";
	}

}
