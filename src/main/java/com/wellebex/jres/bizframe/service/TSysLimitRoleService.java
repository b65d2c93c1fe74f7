/*
 * Declares the role-restriction service over TSysLimitRole: create and update with the acting
 * userId, paged listing, tenant-scoped batch deletion, and lookups over role lists to find
 * restricted users. The three isHaveLimitRole overloads differ in inputs and result. One takes a
 * before and after pair and returns a boolean. One takes a single list and returns a String. One
 * takes a before and after pair plus a reason and returns a String.
 */
package com.wellebex.jres.bizframe.service;

import com.github.pagehelper.PageInfo;
import com.wellebex.jres.bizframe.bean.GetAllUserLimitRoleList;
import com.wellebex.jres.bizframe.bean.TSysLimitRoleBean;
import com.wellebex.jres.bizframe.domain.TSysLimitRole;
import com.wellebex.jres.bizframe.domain.TSysRole;
import com.wellebex.jres.bizframe.vo.ReturnDto;

import java.util.List;

public interface TSysLimitRoleService  extends BaseService<TSysLimitRole> {


    ReturnDto save(TSysLimitRole limitRole, String userId);

    ReturnDto update(TSysLimitRole limitRole, String userId);

    PageInfo<TSysLimitRole> getLimitRoleListByPage(int pageNum, int pageSize, TSysLimitRole tSysLimitRole);

    ReturnDto deleteBatchByIds(String[] ids, String tenantId);

    List<TSysRole> getRoleNameList(String[] roleCodes);

    /**
     * 获取限制用户
     *
     * @return
     */
    String getIsLimitRoleUserWithRoleCodes(TSysLimitRoleBean tSysLimitRoleBean);

    /**
     * 获取所有限制权限
     *
     * @return
     */
    PageInfo<TSysRole> getCmsLimitRoleListByPage(TSysLimitRoleBean tSysLimitRoleBean);

    /**
     * 判断是否有限制权限的用户
     *
     * @return
     */
    boolean isHaveLimitRole(List<TSysRole> nowRolelist, List<TSysRole> oldRolelist);

    /**
     * 判断是否有限制权限的用户
     *
     * @return
     */
    String isHaveLimitRole(List<TSysRole> rolelist);

    /**
     * 判断是否有限制权限的用户
     *
     * @param nowRolelist 改后roles
     * @param oldRolelist 改前roles
     * @return user+role json
     */
    String isHaveLimitRole(List<TSysRole> nowRolelist, List<TSysRole> oldRolelist, String reason);

    /**
     * Takes no separate page number or size arguments; the GetAllUserLimitRoleList bean is its
     * only input.
     */
    PageInfo<TSysLimitRole> getAllUserLimitRoleListByPage(GetAllUserLimitRoleList tSysLimitRole);
}
