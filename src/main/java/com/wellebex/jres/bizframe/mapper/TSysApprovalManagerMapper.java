/*
 * Reads and updates approval manager records. Beside the inherited tk.mybatis CRUD it adds a list
 * query filtered by a bean, an enable/disable switch keyed by id, and a lookup by model code and
 * button code.
 */
package com.wellebex.jres.bizframe.mapper;

import com.wellebex.jres.bizframe.bean.TSysApprovalManagerBean;
import com.wellebex.jres.bizframe.domain.TSysApprovalManager;

import java.util.List;

import org.apache.ibatis.annotations.Param;

import tk.mybatis.mapper.common.Mapper;

public interface TSysApprovalManagerMapper extends Mapper<TSysApprovalManager> {
    List<TSysApprovalManager> getApprovalManagerListByPage(TSysApprovalManagerBean approvalManagerBean);

    /**
     * 停用/启用
     * @Title updateApprovalManager
     * @param id
     * @param isEnable
     */
    void updateApprovalManager(@Param("id") String id, @Param("isEnable") String isEnable);

    /**
     * Returns a single object, so MyBatis yields null when no row matches and throws
     * TooManyResultsException when more than one row matches.
     */
    TSysApprovalManager getApprovalManagerByModelAndBtn(@Param("modelCode") String modelCode, @Param("buttonCode") String buttonCode);
}
