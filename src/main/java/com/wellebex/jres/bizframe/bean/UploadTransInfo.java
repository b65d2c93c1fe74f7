/*
 * Bundles the TSysTrans, TSysSubTrans and TSysSubtransRelurl records of one upload in three lists.
 * Each list stays null until set, and the getters return the stored list objects.
 */
package com.wellebex.jres.bizframe.bean;

import com.wellebex.jres.bizframe.domain.TSysSubTrans;
import com.wellebex.jres.bizframe.domain.TSysSubtransRelurl;
import com.wellebex.jres.bizframe.domain.TSysTrans;

import java.util.List;

public class UploadTransInfo {
	private List<TSysTrans> transList;

	private List<TSysSubTrans> subTransList;

	/**
	 * Despite the field name, the element type is TSysSubtransRelurl, and that is what callers
	 * must put in.
	 */
	private List<TSysSubtransRelurl> apiList;

	public List<TSysTrans> getTransList() {
		return transList;
	}

	public void setTransList(List<TSysTrans> transList) {
		this.transList = transList;
	}

	public List<TSysSubTrans> getSubTransList() {
		return subTransList;
	}

	public void setSubTransList(List<TSysSubTrans> subTransList) {
		this.subTransList = subTransList;
	}

	public List<TSysSubtransRelurl> getApiList() {
		return apiList;
	}

	public void setApiList(List<TSysSubtransRelurl> apiList) {
		this.apiList = apiList;
	}

}
