/*
 * Declares the kind service over TSysKind. Its paged and plain listings yield TSysKindObj,
 * deletion is batched per tenant, and several tree builders return TreeNode or TsysKindTreeNode
 * values keyed by parent id, kind type, user, operator or tenant.
 */
package com.wellebex.jres.bizframe.service;

import com.github.pagehelper.PageInfo;
import com.wellebex.jres.bizframe.domain.TSysKind;
import com.wellebex.jres.bizframe.domain.TSysKindObj;
import com.wellebex.jres.bizframe.vo.ReturnDto;
import com.wellebex.jres.bizframe.vo.TSysKindDto;
import com.wellebex.jres.bizframe.vo.TreeNode;
import com.wellebex.jres.bizframe.vo.TsysKindTreeNode;

import java.util.List;

public interface TSysKindService extends BaseService<TSysKind> {
    PageInfo<TSysKindObj> getKindListByPage(int pageNum, int pageSize, TSysKind tSysKind);

    List<TSysKindObj> getKindList(TSysKind tSysKind);

    ReturnDto deleteBatchByIds(String[] ids, String tenantId);

    List<TSysKind> getKindType(String type);

    /**
     * Both tree queries take isAppSystemId as a String rather than a boolean, so the values it
     * accepts are set by the implementation.
     */
    List<TreeNode> getKindTreeByParentId(String kindId, String type, String isAppSystemId);

    List<TreeNode> getKindTreeByKindType(String userId, String kindType, String isAppSystemId);

    List<TSysKindDto> getSubsystem(String type);

    List<TsysKindTreeNode> getSonKind(TSysKind tSysKind);

    List<TSysKind> getOperatorAuthSystemList(String operatorId, String tenantId);

    List<TreeNode> getSubSystemWithTenant(String type, String userId, String tenantId);
}
