/*
 * Declares the contract for spaces: save, update, delete by codes within a tenant, paging,
 * TreeNode trees per tenant or per user, and listing the roles of a space. Writes return a
 * ReturnDto.
 */
package com.wellebex.jres.bizframe.api;

import com.wellebex.jres.bizframe.bean.DataSet;
import com.wellebex.jres.bizframe.bean.TSysSpaceBean;
import com.wellebex.jres.bizframe.domain.TSysRole;
import com.wellebex.jres.bizframe.domain.TSysSpace;
import com.wellebex.jres.bizframe.vo.ReturnDto;
import com.wellebex.jres.bizframe.vo.TreeNode;

import java.util.List;

public interface ISpaceService {
    ReturnDto saveSpace(TSysSpace tSysSpace);

    ReturnDto updateSpace(TSysSpace tSysSpace);

    ReturnDto deleteSpaceByIds(String spaceCodes,String tenantId);

    DataSet<TSysSpace> getSpaceListByPage(TSysSpaceBean tSysSpace);

    List<TreeNode> getSpaceTreeNodeList(String tenantId);

    /**
     * Takes no arguments at all, while the other lookups here are scoped by tenant, user or a
     * search bean.
     */
    List<TSysRole> getAllRoleSpaceList();

    List<TreeNode> getSpaceTreeByUserId(String userId);

    List<TSysSpace> getSpaceListByTenantId(String tenantId);

    DataSet<TSysRole> getSpaceRoleListByPage(TSysSpaceBean tSysSpace);
}
