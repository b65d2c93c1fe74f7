package com.wellebex.jres.bizframe.service;

import com.github.pagehelper.PageInfo;
import com.wellebex.jres.bizframe.domain.TSysBranch;
import com.wellebex.jres.bizframe.vo.ReturnDto;

/**
 * These overloads add save and update without a tenantId next to the tenant-aware ones inherited
 * from BaseService.
 */
public interface TSysBranchService extends BaseService<TSysBranch> {
    ReturnDto save(TSysBranch tSysBranch);

    ReturnDto update(TSysBranch tSysBranch);

    /**
     * The rest of the methods take the tenant and operator as explicit arguments instead of
     * reading them from a context.
     */
    PageInfo<TSysBranch> getBranchListByPage(int pageNum, int pageSize, TSysBranch tSysBranch);

    /**
     * 批量删除
     *
     * @param ids ids
     * @return ReturnDto
     */
    ReturnDto deleteBranchByIds(String[] ids, String tenantId, String functionId, String operatorNo);

    /**
     * 根据机构id向上查询最近的网点
     *
     * @param orgId orgId
     * @return TSysBranch
     */
    TSysBranch getNearestBranchByOrgId(String orgId, String operatorNo, String tenantId);

    /**
     * 根据用户id向上查询最近的网点
     *
     * @param userId   userId
     * @param tenantId tenantId
     * @return TSysBranch
     */
    TSysBranch getNearestBranchByUserId(String userId, String tenantId, String operatorNo);
}
