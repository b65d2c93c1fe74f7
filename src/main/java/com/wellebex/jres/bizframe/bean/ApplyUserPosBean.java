/*
 * Serializable holder of one user's position facts, eleven String fields plus a list of
 * TSysPositionOrgRole records. The accessors only store and return values, the list by reference,
 * and the bean carries none of the BaseBean fields.
 */
package com.wellebex.jres.bizframe.bean;

import java.io.Serializable;
import com.wellebex.jres.bizframe.domain.TSysPositionOrgRole;
import java.util.List;

/**
 * Serializing this bean writes the list's elements too, so it succeeds only when each
 * TSysPositionOrgRole in the list is serializable.
 */
public class ApplyUserPosBean implements Serializable {

	/**
	 * Stays 1L so that compatible changes keep older serialized forms readable.
	 */
	private static final long serialVersionUID = 1L;

	private String userId;

	private String positionCode;

	/**
	 * orgId and posOrgId, like orgName and posOrgName, are separate fields set on their own;
	 * nothing here requires them to match.
	 */
	private String orgId;

	private String orgName;

	private String posOrgId;

	private String posOrgName;

	private String positionName;

	private String positionKind;

	private String positionType;

	private String positionKindName;

	private String positionTypeName;

	/**
	 * Starts null, so a bean built without calling the setter hands its reader null, not an empty
	 * list.
	 */
	private List<TSysPositionOrgRole> positionOrgRoleList;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getPositionCode() {
		return positionCode;
	}

	public void setPositionCode(String positionCode) {
		this.positionCode = positionCode;
	}

	public String getOrgId() {
		return orgId;
	}

	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}

	public String getOrgName() {
		return orgName;
	}

	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}

	public String getPosOrgId() {
		return posOrgId;
	}

	public void setPosOrgId(String posOrgId) {
		this.posOrgId = posOrgId;
	}

	public String getPosOrgName() {
		return posOrgName;
	}

	public void setPosOrgName(String posOrgName) {
		this.posOrgName = posOrgName;
	}

	public String getPositionName() {
		return positionName;
	}

	public void setPositionName(String positionName) {
		this.positionName = positionName;
	}

	public String getPositionKind() {
		return positionKind;
	}

	public void setPositionKind(String positionKind) {
		this.positionKind = positionKind;
	}

	public String getPositionType() {
		return positionType;
	}

	public void setPositionType(String positionType) {
		this.positionType = positionType;
	}

	public String getPositionKindName() {
		return positionKindName;
	}

	public void setPositionKindName(String positionKindName) {
		this.positionKindName = positionKindName;
	}

	public String getPositionTypeName() {
		return positionTypeName;
	}

	public void setPositionTypeName(String positionTypeName) {
		this.positionTypeName = positionTypeName;
	}

	public List<TSysPositionOrgRole> getPositionOrgRoleList() {
		return positionOrgRoleList;
	}

	public void setPositionOrgRoleList(List<TSysPositionOrgRole> positionOrgRoleList) {
		this.positionOrgRoleList = positionOrgRoleList;
	}

}
