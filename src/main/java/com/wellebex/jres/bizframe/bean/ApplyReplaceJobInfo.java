/*
 * Holds one job replacement case: the user being replaced, the user replacing them, both display
 * names, and three ApplyReplaceJobBean lists for the changed roles and the roles each user held
 * before. Values are only stored and returned, and nothing is derived or checked. The lists are
 * kept by reference and start as null.
 */
package com.wellebex.jres.bizframe.bean;

import java.util.List;

/**
 * 替换岗位业务信息
 * 
 */
public class ApplyReplaceJobInfo extends BaseBean {

    /**
     * 序列化
     */
    private static final long serialVersionUID = -6440476083855605501L;

    /**
     * 被替换人
     */
    private String userId;

    /**
     * 替换人
     */
    private String replaceUserId;

    /**
     * 被替换人名称
     */
    private String userName;

    /**
     * 替换人名称
     */
    private String replaceUserName;

    /**
     * 变更的角色列表
     */
    private List<ApplyReplaceJobBean> changeRoleList;

    /**
     * 被替换人拥有的角色列表
     */
    private List<ApplyReplaceJobBean> oldUserRoleList;

    /**
     * 替换人原来拥有的角色列表
     */
    private List<ApplyReplaceJobBean> oldReplaceUserRoleList;

    /**
     * userId is the user being replaced, not the replacement; replaceUserId holds the one taking
     * over, and swapping them would reverse the case.
     */
    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getReplaceUserId() {
        return replaceUserId;
    }

    public void setReplaceUserId(String replaceUserId) {
        this.replaceUserId = replaceUserId;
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

    /**
     * Stored by reference, so later changes to the caller's list are visible here.
     */
    public List<ApplyReplaceJobBean> getChangeRoleList() {
        return changeRoleList;
    }

    public void setChangeRoleList(List<ApplyReplaceJobBean> changeRoleList) {
        this.changeRoleList = changeRoleList;
    }

    /**
     * Prior roles of the user being replaced; the replacing user's prior roles are in
     * oldReplaceUserRoleList, a separate list.
     */
    public List<ApplyReplaceJobBean> getOldUserRoleList() {
        return oldUserRoleList;
    }

    public void setOldUserRoleList(List<ApplyReplaceJobBean> oldUserRoleList) {
        this.oldUserRoleList = oldUserRoleList;
    }

    public List<ApplyReplaceJobBean> getOldReplaceUserRoleList() {
        return oldReplaceUserRoleList;
    }

    public void setOldReplaceUserRoleList(List<ApplyReplaceJobBean> oldReplaceUserRoleList) {
        this.oldReplaceUserRoleList = oldReplaceUserRoleList;
    }
}
