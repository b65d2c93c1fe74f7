/*
 * Extends TSysReplaceJob with an operate type, two user names and a process id, so one object
 * carries the inherited record plus these extra strings. The names are stored on their own and are
 * not read from the inherited fields.
 */
package com.wellebex.jres.bizframe.bean;

import com.wellebex.jres.bizframe.domain.TSysReplaceJob;

public class ReplaceJobApprovalBean extends TSysReplaceJob {

	/**
	 * Each class in a hierarchy has its own serialVersionUID, so this one governs only this
	 * subclass's serialized form.
	 */
	private static final long serialVersionUID = 1L;

	private String operateType;

	private String userName;

	private String replaceUserName;

	private String processId;

	public String getOperateType() {
		return operateType;
	}

	public void setOperateType(String operateType) {
		this.operateType = operateType;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getReplaceUserName() {
		return replaceUserName;
	}

	public void setReplaceUserName(String replaceUserName) {
		this.replaceUserName = replaceUserName;
	}

	public String getProcessId() {
		return processId;
	}

	public void setProcessId(String processId) {
		this.processId = processId;
	}

}
