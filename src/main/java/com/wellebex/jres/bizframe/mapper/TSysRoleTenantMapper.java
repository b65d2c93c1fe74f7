/*
 * Declares role-tenant writes beyond tk.mybatis Mapper's generic CRUD: a list insert, exposed by
 * MyBatis under its default name list, plus deletes by one or several role codes.
 */
package com.wellebex.jres.bizframe.mapper;

import com.wellebex.jres.bizframe.domain.TSysRoleTenant;

import java.util.List;

import org.apache.ibatis.annotations.Param;

import tk.mybatis.mapper.common.Mapper;

public interface TSysRoleTenantMapper extends Mapper<TSysRoleTenant> {
    //新增角色租户信息
    void insertRoleTenantList(List<TSysRoleTenant> tSysRoleTenants);
    //按角色编号 删除对应的角色租户信息
    void deleteRoleTenantByRoleCode(@Param("roleCode") String roleCode);
    //按角色编号批量删除对应的角色租户信息
    void deleteRoleTenantByRoleCodes(@Param("roleCodes") String[] roleCodes);
}
