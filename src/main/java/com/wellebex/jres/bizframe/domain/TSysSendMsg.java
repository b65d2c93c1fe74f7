/*
 * Maps a row of tsys_send_msg, keyed by id, that records one push: its routingKey, pushData,
 * pushDate and pushStatus, together with returnCode and returnMsg. All fields are persisted, and
 * the accessors store and return values unchanged.
 */
package com.wellebex.jres.bizframe.domain;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Id;
import javax.persistence.Table;

/**
 * 表 tsys_send_msg 的实体
 */
@Table(name = "tsys_send_msg")
public class TSysSendMsg implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	private String id;

	private String routingKey;

	private String pushData;

	private String returnCode;

	/**
	 * approvalId has no relation annotation, so linking it to an approval row is left to queries
	 * outside this class.
	 */
	private String approvalId;

	/**
	 * pushDate is a mutable java.util.Date that the accessors store and return by reference.
	 */
	private Date pushDate;

	private String pushStatus;

	private String returnMsg;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getRoutingKey() {
		return routingKey;
	}

	public void setRoutingKey(String routingKey) {
		this.routingKey = routingKey;
	}

	public String getPushData() {
		return pushData;
	}

	public void setPushData(String pushData) {
		this.pushData = pushData;
	}

	public String getReturnCode() {
		return returnCode;
	}

	public void setReturnCode(String returnCode) {
		this.returnCode = returnCode;
	}

	public String getApprovalId() {
		return approvalId;
	}

	public void setApprovalId(String approvalId) {
		this.approvalId = approvalId;
	}

	public Date getPushDate() {
		return pushDate;
	}

	public void setPushDate(Date pushDate) {
		this.pushDate = pushDate;
	}

	public String getPushStatus() {
		return pushStatus;
	}

	public void setPushStatus(String pushStatus) {
		this.pushStatus = pushStatus;
	}

	public String getReturnMsg() {
		return returnMsg;
	}

	public void setReturnMsg(String returnMsg) {
		this.returnMsg = returnMsg;
	}

}
