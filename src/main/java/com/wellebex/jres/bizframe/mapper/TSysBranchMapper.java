/*
 * Queries branch records by the fields of a TSysBranch filter. It also deletes several branch rows
 * in one call from an array of branch ids bound as branchIds, beside the inherited tk.mybatis
 * CRUD.
 */
package com.wellebex.jres.bizframe.mapper;

import com.wellebex.jres.bizframe.domain.TSysBranch;

import java.util.List;

import org.apache.ibatis.annotations.Param;

import tk.mybatis.mapper.common.Mapper;

public interface TSysBranchMapper extends Mapper<TSysBranch> {

    /**
     * 条件分页查询机构列表
     * @param tSysBranch
     * @return
     */
    List<TSysBranch> getBranchListByPage(TSysBranch tSysBranch);

    /**
     * 根据branchIds批量删除树节点
     * @param branchIds
     */
    void deleteBranchByBranchIds(@Param("branchIds") String[] branchIds);
}
