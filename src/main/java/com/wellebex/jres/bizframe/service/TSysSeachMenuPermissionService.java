/*
 * Declares searches that start from a menu code and find the roles, or the users, tied to it. Each
 * search returns either a PageHelper page or an export map, and every method takes a
 * SeachMenuPermissionBean as its criteria.
 */
package com.wellebex.jres.bizframe.service;

import com.github.pagehelper.PageInfo;
import com.wellebex.jres.bizframe.bean.SeachMenuPermissionBean;
import com.wellebex.jres.bizframe.domain.TSysRole;
import com.wellebex.jres.bizframe.domain.TSysUser;

import java.util.Map;

/**
 * @description 检索菜单和信息服务类
 */
public interface TSysSeachMenuPermissionService {
    /**
     * Paging arguments here are boxed Integer rather than int, unlike the other paged services.
     */
    PageInfo<TSysRole> searchRoleListByMenuCode(SeachMenuPermissionBean searchBean, final Integer page, final Integer pageRows);
    PageInfo<TSysUser> searchUserListByMenuCode(SeachMenuPermissionBean searchBean, final Integer page, final Integer pageRows);

    /**
     * @description 按照菜单导出角色
     * @param searchBean
     * @return
     */
     Map<String,Object> exportRoleWithMenu(SeachMenuPermissionBean searchBean);
    /**
     * @description 按照菜单导出用户
     * @param searchBean
     * @return
     */
     Map<String,Object> exportUserWithMenu(SeachMenuPermissionBean searchBean);
}
