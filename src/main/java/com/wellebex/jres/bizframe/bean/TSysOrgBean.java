/*
 * Request bean for organization operations that adds paging, search, download, tenant-copy and
 * approval inputs to the organization entity it extends. Most members are plain stored values, and
 * setId is the one setter that also writes to the parent, copying a non-blank id into its orgId.
 * The two tenant-view accessors override the parent's, so reads and writes go to this class's own
 * fields, including the "false" default. Field initializers give a fresh instance page 1 with 10
 * rows.
 */
package com.wellebex.jres.bizframe.bean;

import com.wellebex.jres.bizframe.domain.TSysOrganization;

import org.apache.commons.lang3.StringUtils;

public class TSysOrgBean extends TSysOrganization {
    private static final long serialVersionUID = 2055120159797375539L;

    /**
     * These defaults apply only to a new bean; setPageNo(null) or setPageSize(null) stores null,
     * and no range is checked.
     */
    private Integer pageNo = 1;

    private Integer pageSize = 10;

    private String id;

    private String[] orgPaths;

    private String[] parentOrgs;

    private String ids;

    private String userIds;

    private String authOrgId;

    private String operateType;

    private String processId;

    private String downloadType;

    // 下载使用，和searchOrgStr一致
    private String param;
    
    /**
     * No setter links this field to param, so callers that need both must set each one; setting
     * one leaves the other unchanged.
     */
    private String searchOrgStr;
    
    //搜索关键字，用于分留单元code
	private String searchSsoStr;

	/**
     * 目标租户
     */
    private String targetOrgTenantId;
    
    /**
     * 目标组织类型
     */
    private String targetOrgKindCode;
    
    /**
     * 租户视角
     */
    private String isShowChildTenantData = "false";
    
    /**
     * 子租户id数组
     */
    private String[] childTenantIds;
    
    //租户数据拷贝目标单位Id
    private String organizationIds;

    //审批节点ID
    private String approvalId;
    
    /**
     * Empty constructor; every default comes from the field initializers, which run before this
     * body.
     */
    public TSysOrgBean(){
    }

    public String getOrganizationIds() {
        return organizationIds;
    }

    public void setOrganizationIds(String organizationIds) {
        this.organizationIds = organizationIds;
    }
    

    public Integer getPageNo() {
        return pageNo;
    }

    public void setPageNo(Integer pageNo) {
        this.pageNo = pageNo;
    }

    public Integer getPageSize() {
        return pageSize;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }

    public String getId() {
        return id;
    }

    /**
     * Keeps the raw value, and also copies it to the parent's orgId only when it has at least one
     * non-whitespace character.
     */
    public void setId(String id) {
        this.id = id;
        // Blank or null ids skip the parent. For example, setId("  ") stores "  " here while orgId
        // keeps whatever it held before, so getId and the parent's orgId can then differ.
        if (StringUtils.isNotBlank(id)) {
            super.setOrgId(id);
        }
    }

    public String[] getOrgPaths() {
        return orgPaths;
    }

    public void setOrgPaths(String[] orgPaths) {
        this.orgPaths = orgPaths;
    }

    public String[] getParentOrgs() {
        return parentOrgs;
    }

    public void setParentOrgs(String[] parentOrgs) {
        this.parentOrgs = parentOrgs;
    }

    public String getIds() {
        return ids;
    }

    public void setIds(String ids) {
        this.ids = ids;
    }

    public String getUserIds() {
        return userIds;
    }

    public void setUserIds(String userIds) {
        this.userIds = userIds;
    }

    public String getAuthOrgId() {
        return authOrgId;
    }

    public void setAuthOrgId(String authOrgId) {
        this.authOrgId = authOrgId;
    }

    public String getOperateType() {
        return operateType;
    }

    public void setOperateType(String operateType) {
        this.operateType = operateType;
    }

    public String getProcessId() {
        return processId;
    }

    public void setProcessId(String processId) {
        this.processId = processId;
    }

    public String getSearchOrgStr() {
        return searchOrgStr;
    }

    public void setSearchOrgStr(String searchOrgStr) {
        this.searchOrgStr = searchOrgStr;
    }

    public String getDownloadType() {
        return downloadType;
    }

    public void setDownloadType(String downloadType) {
        this.downloadType = downloadType;
    }

    public String getParam() {
        return param;
    }

    public void setParam(String param) {
        this.param = param;
    }

    public String getTargetOrgTenantId() {
        return targetOrgTenantId;
    }

    public void setTargetOrgTenantId(String targetOrgTenantId) {
        this.targetOrgTenantId = targetOrgTenantId;
    }

    public String getTargetOrgKindCode() {
        return targetOrgKindCode;
    }

    public void setTargetOrgKindCode(String targetOrgKindCode) {
        this.targetOrgKindCode = targetOrgKindCode;
    }

    /**
     * Returns this class's field, not the parent's value, so it yields "false" until the setter
     * runs, even if the parent holds something else.
     */
    @Override
    public String getIsShowChildTenantData() {
        return isShowChildTenantData;
    }

    @Override
    public void setIsShowChildTenantData(String isShowChildTenantData) {
        this.isShowChildTenantData = isShowChildTenantData;
    }

    @Override
    public String[] getChildTenantIds() {
        return childTenantIds;
    }

    /**
     * Stores the array reference as given, so later changes to the caller's array show up through
     * getChildTenantIds.
     */
    @Override
    public void setChildTenantIds(String[] childTenantIds) {
        this.childTenantIds = childTenantIds;
    }

	public String getSearchSsoStr() {
		return searchSsoStr;
	}

	 public String getApprovalId() {
	        return approvalId;
	    }

	 public void setApprovalId(String approvalId) {
	        this.approvalId = approvalId;
	    }

	public void setSearchSsoStr(String searchSsoStr) {
		this.searchSsoStr = searchSsoStr;
	}

}
