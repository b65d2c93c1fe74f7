/*
 * Describes one permission replacement or resignation between a user and a grantee, with display
 * names, the user's organization and three ApplyRoleBean lists. It has no base class and no
 * Serializable declaration, unlike the BaseBean subclasses beside it. All fields start as null,
 * and the lists are stored and returned by reference, so mutating a returned list changes this
 * bean.
 */
package com.wellebex.jres.bizframe.bean;

import java.util.List;

/**
 * 权限替换/卸任对象
 * 
 */
public class ApplyGrantBean {
    /**
     * 业务ID
     */
    private String grantId;

    /**
     * 用户
     */
    private String userId;

    /**
     * Display name kept beside userId; nothing ties the two, so a caller must set both.
     */
    private String userName;

    /**
     * 被授权人
     */
    private String grantUserId;

    /**
     * Display name for grantUserId, set separately; changing grantUserId leaves it as it was.
     */
    private String grantUserName;

    /**
     * 用户机构
     */
    private String orgId;

    /**
     * Display name for orgId, filled independently of the id.
     */
    private String orgName;

    /**
     * 用户拥有的角色
     */
    private List<ApplyRoleBean> roleList;

    /**
     * 替换及卸任的角色
     */
    private List<ApplyRoleBean> grantRoleList;

    /**
     * 需要替换或者卸任的角色
     */
    private List<ApplyRoleBean> compareRoleList;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getGrantUserName() {
        return grantUserName;
    }

    public void setGrantUserName(String grantUserName) {
        this.grantUserName = grantUserName;
    }

    public String getGrantId() {
        return grantId;
    }

    public void setGrantId(String grantId) {
        this.grantId = grantId;
    }

    /**
     * Returns null until setRoleList is called; there is no empty-list default.
     */
    public List<ApplyRoleBean> getRoleList() {
        return roleList;
    }

    public void setRoleList(List<ApplyRoleBean> roleList) {
        this.roleList = roleList;
    }

    public List<ApplyRoleBean> getGrantRoleList() {
        return grantRoleList;
    }

    public void setGrantRoleList(List<ApplyRoleBean> grantRoleList) {
        this.grantRoleList = grantRoleList;
    }

    public List<ApplyRoleBean> getCompareRoleList() {
        return compareRoleList;
    }

    public void setCompareRoleList(List<ApplyRoleBean> compareRoleList) {
        this.compareRoleList = compareRoleList;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getGrantUserId() {
        return grantUserId;
    }

    public void setGrantUserId(String grantUserId) {
        this.grantUserId = grantUserId;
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

}
