/*
 * Pairs two lists of TSysOrganization, one under authOrg and one under disabledOrg, which callers
 * set and read through plain accessors.
 */
package com.wellebex.jres.bizframe.vo;

import com.wellebex.jres.bizframe.domain.TSysOrganization;

import java.util.List;

/**
 * @Description: 通过字段的权限 和字段的不可用性共同判断得到的字段authOrg
 */
public class AuthOrgAndDisabledOrgDto {
    /**
     * 可用机构编号组
     */
    private List<TSysOrganization> authOrg;
    /**
     * 字段不可用的机构组
     */
    private List<TSysOrganization> disabledOrg;

    public List<TSysOrganization> getAuthOrg() {
        return authOrg;
    }

    /**
     * Stores the caller's list reference without copying or checking it; both lists start null,
     * and nothing here keeps them disjoint.
     */
    public void setAuthOrg(List<TSysOrganization> authOrg) {
        this.authOrg = authOrg;
    }

    public List<TSysOrganization> getDisabledOrg() {
        return disabledOrg;
    }

    public void setDisabledOrg(List<TSysOrganization> disabledOrg) {
        this.disabledOrg = disabledOrg;
    }

}
