/*
 * Flat result row pairing a user's profile fields with kind and sub-transaction details; it only
 * holds values, with no checks or conversion.
 */
package com.wellebex.jres.bizframe.cloud.bean;

import java.io.Serializable;

/**
 * 出参：拥有给定子交易权限的用户，一行一个用户
 */
public class GetUserListBySubtransCodesResultBean implements Serializable {

    /**
     * Fixed at 1L so serialized forms stay compatible across field changes unless the value is
     * changed.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Key of the user this row describes.
     */
    private String userId;
    private String userName;
    /**
     * Holds the id of the organization, not its name.
     */
    private String orgId;
    private String userType;
    private String userStatus;
    private String workStatus;
    /**
     * Boxed, so an unset order is null rather than 0.
     */
    private Integer userOrder;
    private String email;
    private String fax;
    private String mobile;
    private String phone;
    private String remark;
    /**
     * creator and editor hold the ids or names of whoever created or last edited the user, as
     * plain text.
     */
    private String creator;
    private String editor;
    /**
     * The date and time of creation are split into two Integer fields, so a caller must combine
     * them to get one instant.
     */
    private Integer createDate;
    private Integer createTime;
    /**
     * Same split as the creation fields, for the last modification.
     */
    private Integer modifyDate;
    private Integer modifyTime;
    /**
     * Only a date is kept for the last password change, with no time field beside it.
     */
    private Integer passModifyDate;
    /**
     * kindCode and kindName travel as a pair for the same kind.
     */
    private String kindCode;
    private String kindName;
    /**
     * A single String, so a row carries only one sub-transaction name.
     */
    private String subTransName;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getUserStatus() {
        return userStatus;
    }

    public void setUserStatus(String userStatus) {
        this.userStatus = userStatus;
    }

    public String getWorkStatus() {
        return workStatus;
    }

    public void setWorkStatus(String workStatus) {
        this.workStatus = workStatus;
    }

    public Integer getUserOrder() {
        return userOrder;
    }

    public void setUserOrder(Integer userOrder) {
        this.userOrder = userOrder;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getFax() {
        return fax;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public String getEditor() {
        return editor;
    }

    public void setEditor(String editor) {
        this.editor = editor;
    }

    public Integer getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Integer createDate) {
        this.createDate = createDate;
    }

    public Integer getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Integer createTime) {
        this.createTime = createTime;
    }

    public Integer getModifyDate() {
        return modifyDate;
    }

    public void setModifyDate(Integer modifyDate) {
        this.modifyDate = modifyDate;
    }

    public Integer getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(Integer modifyTime) {
        this.modifyTime = modifyTime;
    }

    public Integer getPassModifyDate() {
        return passModifyDate;
    }

    public void setPassModifyDate(Integer passModifyDate) {
        this.passModifyDate = passModifyDate;
    }

    public String getKindCode() {
        return kindCode;
    }

    public void setKindCode(String kindCode) {
        this.kindCode = kindCode;
    }

    public String getKindName() {
        return kindName;
    }

    public void setKindName(String kindName) {
        this.kindName = kindName;
    }

    public String getSubTransName() {
        return subTransName;
    }

    public void setSubTransName(String subTransName) {
        this.subTransName = subTransName;
    }
}
