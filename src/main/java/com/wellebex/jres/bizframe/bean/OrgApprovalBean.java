/*
 * Carries the parameters of one organization approval decision: the organization id, the approve
 * or reject code, the organization-user links, the organization details before and after a change,
 * and a display name. It is a plain mutable holder that implements Serializable. Getters return
 * the stored references and setters replace them without checks, so null, empty or unexpected
 * status strings pass through unchanged.
 */
package com.wellebex.jres.bizframe.bean;

import com.wellebex.jres.bizframe.bean.mq.OrgUserMqBean;
import com.wellebex.jres.bizframe.domain.TSysOrganization;

import java.io.Serializable;
import java.util.List;

/**
 * UF3：组织机构审批参数 Bean
 */
public class OrgApprovalBean implements Serializable {
    /**
     * Fixed stream identifier for Java serialization; changing it makes previously serialized
     * instances unreadable.
     */
    private static final long serialVersionUID = 582807385337721189L;
    private String orgId;//审核的组织机构编号
    private String approvalStatus;//审批意见：0 审批通过 1审批不通过
    /**
     * Serializing this bean also serializes the list and each element, so a non-serializable list
     * implementation or element type makes writeObject throw NotSerializableException.
     */
    private List<OrgUserMqBean> orgUserList;//组织机构与用户的对应关系集合
    private OrgInfoApprovalBean orgInfo;//审核的组织机构相关信息
    private TSysOrganization orgInfoNew;//审核的组织机构相关信息（修改后）
    private String orgName;//审核的名称，如果包含多个则用逗号分开


    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getApprovalStatus() {
        return approvalStatus;
    }

    public void setApprovalStatus(String approvalStatus) {
        this.approvalStatus = approvalStatus;
    }

    public List<OrgUserMqBean> getOrgUserList() {
        return orgUserList;
    }

    public void setOrgUserList(List<OrgUserMqBean> orgUserList) {
        this.orgUserList = orgUserList;
    }

    public OrgInfoApprovalBean getOrgInfo() {
        return orgInfo;
    }

    public void setOrgInfo(OrgInfoApprovalBean orgInfo) {
        this.orgInfo = orgInfo;
    }

    public TSysOrganization getOrgInfoNew() {
        return orgInfoNew;
    }

    public void setOrgInfoNew(TSysOrganization orgInfoNew) {
        this.orgInfoNew = orgInfoNew;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }
}
