/*
 * Gathers one position approval request: the position's own attributes, its approval status and
 * extension strings, lists of position-user, position-role and position-organization-role links,
 * and the position record itself. operateType gives the kind of operation and operateInfo carries
 * the matching detail, but the bean does not enforce that pairing. Unlike most beans here it
 * neither extends BaseBean nor implements Serializable. It stores every value, lists included, by
 * reference with no checks.
 */
package com.wellebex.jres.bizframe.bean;

import com.wellebex.jres.bizframe.bean.mq.PosRoleMqBean;
import com.wellebex.jres.bizframe.bean.mq.PosUserMqBean;
import com.wellebex.jres.bizframe.domain.TSysPosition;
import com.wellebex.jres.bizframe.domain.TSysPositionOrgRole;

import java.util.List;

/**
 * UF3岗位
 */
public class PosApprovalBean {
	/**
	 * 岗位编号
	 */
	private String positionCode;
	/**
	 * 岗位名称
	 */
	private String positionName;
	/**
	 * 岗位英文
	 */
	private String langPositionName;
	/**
	 * 岗位上级
	 */
	private String parentCode;
	/**
	 * 岗位类别 0 岗位信息 1 兼职信息
	 */
	private String positionType;
	/**
	 * 岗位类别名称
	 */
	private String positionTypeName;
	/**
	 * 岗位所属组织
	 */
	private String orgId;
	/**
	 * 岗位关联角色
	 */
	private String roleCode;
	/**
	 * 岗位路径
	 */
	private String positionPath;
	/**
	 * 岗位描述
	 */
	private String remark;
	/**
	 * 审批状态
	 */
	private String approvalStatus;
	/**
	 * 扩展信息组装岗位编号+审批动作编码
	 */
	private String extField_1;
	/**
	 * extField_2 and extField_3 have no documented content; like extField_1 they are free strings
	 * passed through unchanged.
	 */
	private String extField_2;
	private String extField_3;
	//岗位用户编号集合
	private List<PosUserMqBean> posUserApprovalBeans;
	/**
	 * The list setters keep the caller's list object, so later additions or removals on that list
	 * show through the getters; a null list is stored as null.
	 */
	private List<PosRoleMqBean> posRoleApprovalBeans;
	/**
	 * Holds domain records directly rather than message beans, unlike the two lists above.
	 */
	private List<TSysPositionOrgRole> posOrgRoleApprovalBeans;
	/**
	 * The full position record travels alongside the flat fields, and nothing keeps it in step
	 * with positionCode, positionName and the rest.
	 */
	private TSysPosition posInfo;
	//操作单类型
	private String operateType; // 0岗位，1岗位管理机构，2岗位角色
	/**
	 * Stored without regard to operateType; a caller that sets one must set the matching other
	 * itself.
	 */
	private String operateInfo; // 操作单具体取决于操作类型

	public List<TSysPositionOrgRole> getPosOrgRoleApprovalBeans() {
		return posOrgRoleApprovalBeans;
	}

	public void setPosOrgRoleApprovalBeans(List<TSysPositionOrgRole> posOrgRoleApprovalBeans) {
		this.posOrgRoleApprovalBeans = posOrgRoleApprovalBeans;
	}

	public String getOperateInfo() {
		return operateInfo;
	}

	public void setOperateInfo(String operateInfo) {
		this.operateInfo = operateInfo;
	}

	public String getOperateType() {
		return operateType;
	}

	public void setOperateType(String operateType) {
		this.operateType = operateType;
	}

	/**
	 * The getters for the flat attributes come first and their setters follow as a block further
	 * down, so both halves must be edited when a field is added.
	 */
	public String getPositionCode() {
		return positionCode;
	}

	public String getPositionName() {
		return positionName;
	}

	public String getLangPositionName() {
		return langPositionName;
	}

	public String getParentCode() {
		return parentCode;
	}

	public String getOrgId() {
		return orgId;
	}

	public String getRoleCode() {
		return roleCode;
	}

	public String getPositionPath() {
		return positionPath;
	}

	public String getRemark() {
		return remark;
	}

	public String getApprovalStatus() {
		return approvalStatus;
	}

	public String getExtField_1() {
		return extField_1;
	}

	public String getExtField_2() {
		return extField_2;
	}

	public String getExtField_3() {
		return extField_3;
	}

	public void setPositionCode(String positionCode) {
		this.positionCode = positionCode;
	}

	public void setPositionName(String positionName) {
		this.positionName = positionName;
	}

	public void setLangPositionName(String langPositionName) {
		this.langPositionName = langPositionName;
	}

	public void setParentCode(String parentCode) {
		this.parentCode = parentCode;
	}

	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}

	public void setRoleCode(String roleCode) {
		this.roleCode = roleCode;
	}

	public void setPositionPath(String positionPath) {
		this.positionPath = positionPath;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	/**
	 * Any string is accepted as the approval status; the bean has no list of allowed codes.
	 */
	public void setApprovalStatus(String approvalStatus) {
		this.approvalStatus = approvalStatus;
	}

	public void setExtField_1(String extField_1) {
		this.extField_1 = extField_1;
	}

	public void setExtField_2(String extField_2) {
		this.extField_2 = extField_2;
	}

	public void setExtField_3(String extField_3) {
		this.extField_3 = extField_3;
	}

	public List<PosUserMqBean> getPosUserApprovalBeans() {
		return posUserApprovalBeans;
	}

	public void setPosUserApprovalBeans(List<PosUserMqBean> posUserApprovalBeans) {
		this.posUserApprovalBeans = posUserApprovalBeans;
	}

	public List<PosRoleMqBean> getPosRoleApprovalBeans() {
		return posRoleApprovalBeans;
	}

	public void setPosRoleApprovalBeans(List<PosRoleMqBean> posRoleApprovalBeans) {
		this.posRoleApprovalBeans = posRoleApprovalBeans;
	}

	public String getPositionType() {
		return positionType;
	}

	public void setPositionType(String positionType) {
		this.positionType = positionType;
	}

	public String getPositionTypeName() {
		return positionTypeName;
	}

	public void setPositionTypeName(String positionTypeName) {
		this.positionTypeName = positionTypeName;
	}

	public TSysPosition getPosInfo() {
		return posInfo;
	}

	public void setPosInfo(TSysPosition posInfo) {
		this.posInfo = posInfo;
	}
}
