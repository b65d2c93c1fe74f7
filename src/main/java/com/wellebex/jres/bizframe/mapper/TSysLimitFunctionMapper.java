/*
 * Keeps limited-function records. It offers filtered lists, batch delete by ids and a lookup of
 * limit rows by one sub-transaction code. It also returns sub-transaction names for an array of
 * codes.
 */
package com.wellebex.jres.bizframe.mapper;

import com.wellebex.jres.bizframe.domain.TSysLimitFunction;
import com.wellebex.jres.bizframe.domain.TSysSubTrans;

import java.util.List;

import org.apache.ibatis.annotations.Param;

import tk.mybatis.mapper.common.Mapper;

public interface TSysLimitFunctionMapper extends Mapper<TSysLimitFunction> {

    /**
     * 分页分条件查询限制功能列表
     * @param tSysLimitFunction
     * @return
     */
    List<TSysLimitFunction> getLimitFunctionListByPage(TSysLimitFunction tSysLimitFunction);

    /**
     * 批量删除
     */
    void deleteBatchByIds(@Param("ids")String[] ids);

    /**
     * Returns TSysSubTrans rows for several codes in one call, with the codes bound as
     * subTranCodes.
     */
    List<TSysSubTrans> getTransNameList(@Param("subTranCodes")String[] subTranCodes);

    /**
     * Takes one code, bound as subTranCode, and returns a list, so several limit rows can come
     * back for the same code.
     */
    List<TSysLimitFunction> getLimitSubTransCode(@Param("subTranCode") String subTranCode);
}
