package com.wellebex.jres.bizframe.mapper;

import com.wellebex.jres.bizframe.domain.TSysOrgUser;

import java.util.List;

import tk.mybatis.mapper.common.Mapper;

/**
 * Extends the generic Mapper, so single-table CRUD for TSysOrgUser comes from the base; the two
 * lookups below take a single unannotated String parameter.
 */
public interface OrgPermissionMapper extends Mapper<TSysOrgUser> {

    /**
     * 根据机构ids获取机构用户信息
     * @param orgId 机构id
     *
     * @return 机构用户对象信息
     */
    List<TSysOrgUser> getOrgIdsByOrg(String orgId);

    /**
     * 根据岗位id获取机构用户信息
     * @param posId  岗位id
     *
     * @return 机构用户对象信息
     */
    List<TSysOrgUser> getOrgIdsByPos(String posId);

}
