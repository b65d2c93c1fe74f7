/*
 * Declares management of authorization environments: save, update, paged listing and deletion,
 * tree views by environment or by user, and the links from environments to roles and users.
 * Deletion methods take an id array together with a user id.
 */
package com.wellebex.jres.bizframe.service;

import com.github.pagehelper.PageInfo;
import com.wellebex.jres.bizframe.bean.TSysSpaceBean;
import com.wellebex.jres.bizframe.domain.TSysRole;
import com.wellebex.jres.bizframe.domain.TSysSpace;
import com.wellebex.jres.bizframe.vo.ReturnDto;
import com.wellebex.jres.bizframe.vo.TreeNode;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface TSysSpaceService extends BaseService<TSysSpace> {
    ReturnDto save(TSysSpace tSysSpace);

    ReturnDto update(TSysSpace tSysSpace);

    /**
     * @description 获取授权环境信息列表分页
     * @param page
     * @param pageRows
     * @param queryParam
     * @return
     */
    PageInfo<TSysSpace> getSpaceListByPage(int page, int pageRows, TSysSpace queryParam);

    ReturnDto deleteSpacesByIds(String[] ids, String userId);

    List<TreeNode> getSpaceTreeNodeList(String envId);

    List<TSysRole> getAllRoleSpaceList();

    ReturnDto saveSpaceRole(TSysSpace space);

    ReturnDto deleteSpaceRoleByIds(String[] ids, String userId);

    /**
     * envId is an array, so one call can cover several environments.
     */
    ReturnDto deleteSpaceUserByEnvId(String[] envId, String userId);

    List<TreeNode> getSpaceTreeByUserId(String userId);

    List<TSysSpace> getSpaceListByTenantId(@Param("tenantId") String tenantId);

    PageInfo<TSysRole> getSpaceRoleListByPage(TSysSpaceBean tSysSpaceBean);

    List<TSysSpace> getSpaceList();

}
