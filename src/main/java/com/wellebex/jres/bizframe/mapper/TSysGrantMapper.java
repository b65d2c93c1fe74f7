/*
 * Stores grant records. It offers filtered lists, date-based lists, batch reads and deletes by
 * ids, and a status update per grant id. It can also read the highest operator number.
 */
package com.wellebex.jres.bizframe.mapper;

import com.wellebex.jres.bizframe.domain.TsysGrant;

import java.util.List;

import org.apache.ibatis.annotations.Param;

import tk.mybatis.mapper.common.Mapper;

public interface TSysGrantMapper extends Mapper<TsysGrant> {


    List<TsysGrant> getGrantListByPage(TsysGrant tsysGrantBean);

    void deleteBatchByIds(@Param("ids") String[] ids);

    /**
     * Returns a boxed Integer, so a null result reaches the caller as null rather than zero and
     * must be checked before unboxing.
     */
    Integer getMaxoperatorNo();

    void updateApprovalStatus(@Param("status") String status, @Param("grantId") String grantId);

    List<TsysGrant> getUnderwayGrantList(TsysGrant grant);

    List<TsysGrant> getGrantListByDate(TsysGrant grant);

    List<TsysGrant> getGrantListByDateAndUserId(TsysGrant grant);
    /**
     * 批量查询授权信息
     * @param grant
     * @return
     */
    List<TsysGrant> getUnderwayNewGrantList(TsysGrant grant);

    /**
     * The Java argument is named split, but it is bound as ids, the same name deleteBatchByIds
     * uses.
     */
    List<TsysGrant> getGrantListBatchByIds(@Param("ids") String[] split);
}
