/*
 * Declares the function-restriction service over TSysLimitFunction. Save and update take the
 * acting userId, listing is paged, and deletion is batched per tenant. Helper lookups resolve
 * sub-transactions from an array of codes and return the existing entries for a given
 * sub-transaction code.
 */
package com.wellebex.jres.bizframe.service;

import com.github.pagehelper.PageInfo;
import com.wellebex.jres.bizframe.domain.TSysLimitFunction;
import com.wellebex.jres.bizframe.domain.TSysSubTrans;
import com.wellebex.jres.bizframe.vo.ReturnDto;

import java.util.List;

/**
 * 功能权限
 *
 */
public interface TSysLimitFunctionService extends BaseService<TSysLimitFunction> {


    ReturnDto save(TSysLimitFunction tSysLimitFunction, String userId);

    ReturnDto update(TSysLimitFunction tSysLimitFunction, String userId);

    PageInfo<TSysLimitFunction> getLimitFunctionListByPage(int pageNum, int pageSize, TSysLimitFunction tSysLimitFunction);

    ReturnDto deleteBatchByIds(String[] ids, String tenantId);

    List<TSysSubTrans> getTransNameList(String[] transCodes);

    /**
     * 验证是否重名
     *
     * @return
     */
    List<TSysLimitFunction> getLimitSubTransCode(String subTransCode);
}
