/*
 * Carries the user, system number and tenant for a paged user-details query along with its page
 * position.
 */
package com.wellebex.jres.bizframe.cloud.bean;

import java.io.Serializable;

/**
 * 入参：分页查询用户的机构、角色、岗位及用户详情。pageNo/pageSize 默认 1/10，传给取 int 的分页查询
 */
public class GetUserInfoBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String userId;
    private String systemNo;
    private String tenantId;
    /**
     * Set at construction, so a bean that never calls the setters asks for the first page of ten
     * rows.
     */
    private Integer pageNo = 1;
    private Integer pageSize = 10;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getSystemNo() {
        return systemNo;
    }

    public void setSystemNo(String systemNo) {
        this.systemNo = systemNo;
    }

    public String getTenantId() {
        return tenantId;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public Integer getPageNo() {
        return pageNo;
    }

    /**
     * Passing null replaces the default rather than restoring it, and the field stays null until
     * set again.
     */
    public void setPageNo(Integer pageNo) {
        this.pageNo = pageNo;
    }

    public Integer getPageSize() {
        return pageSize;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }
}
