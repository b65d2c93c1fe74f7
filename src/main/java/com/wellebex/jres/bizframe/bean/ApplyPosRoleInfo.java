/*
 * Groups one position's code, name, type, manager and managing organization with three
 * ApplyPosRoleBean lists: the roles it holds, the roles being changed and the new roles. The class
 * computes no list from another, so a caller fills each one. The lists are stored and returned by
 * reference, and each starts as null.
 */
package com.wellebex.jres.bizframe.bean;

import java.util.List;

/**
 * Suppresses the raw-type warning from extending BaseBean without type arguments.
 */
@SuppressWarnings("rawtypes")
public class ApplyPosRoleInfo extends BaseBean {
    /**
     * 序列化
     */
    private static final long serialVersionUID = 2166750715268033895L;

    /**
     * 岗位编号
     */
    private String positionCode;

    /**
     * 岗位名称
     */
    private String positionName;

    /**
     * 管理人id
     */
    private String manageId;

    /**
     * 管理机构
     */
    private String manageOrgName;

    /**
     * 岗位类型
     */
    private String positionType;

    /**
     * Display name for positionType, set independently; changing positionType does not update it.
     */
    private String positionTypeName;

    /**
     * 岗位拥有的角色
     */
    private List<ApplyPosRoleBean> roleList;

    /**
     * 变更的角色
     */
    private List<ApplyPosRoleBean> changeRoleList;

    /**
     * 新的角色
     */
    private List<ApplyPosRoleBean> newRoleList;

    public String getPositionCode() {
        return positionCode;
    }

    public void setPositionCode(String positionCode) {
        this.positionCode = positionCode;
    }

    public String getPositionName() {
        return positionName;
    }

    public void setPositionName(String positionName) {
        this.positionName = positionName;
    }

    public String getManageId() {
        return manageId;
    }

    public void setManageId(String manageId) {
        this.manageId = manageId;
    }

    public String getManageOrgName() {
        return manageOrgName;
    }

    public void setManageOrgName(String manageOrgName) {
        this.manageOrgName = manageOrgName;
    }

    public List<ApplyPosRoleBean> getRoleList() {
        return roleList;
    }

    public void setRoleList(List<ApplyPosRoleBean> roleList) {
        this.roleList = roleList;
    }

    /**
     * Null until set; a caller that iterates it must handle an unset list.
     */
    public List<ApplyPosRoleBean> getChangeRoleList() {
        return changeRoleList;
    }

    public void setChangeRoleList(List<ApplyPosRoleBean> changeRoleList) {
        this.changeRoleList = changeRoleList;
    }

    /**
     * Returns the same list object that was passed in, so additions made by the caller show up in
     * this bean.
     */
    public List<ApplyPosRoleBean> getNewRoleList() {
        return newRoleList;
    }

    public void setNewRoleList(List<ApplyPosRoleBean> newRoleList) {
        this.newRoleList = newRoleList;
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
}
