/*
 * Keeps function timeout settings. It offers a filtered list and an update of the auto-unlock
 * switch that returns the affected row count. It also has a TSysSubTrans list query filtered by a
 * TSysSubTrans entity.
 */
package com.wellebex.jres.bizframe.mapper;

import com.wellebex.jres.bizframe.domain.TSysFunctionTimeout;
import com.wellebex.jres.bizframe.domain.TSysSubTrans;

import java.util.List;

import tk.mybatis.mapper.common.Mapper;

public interface TSysFunctionTimeoutMapper extends Mapper<TSysFunctionTimeout> {

    /**
     * 条件分页查
     * @param tSysFunctionTimeout
     * @return
     */
    List<TSysFunctionTimeout> getTimeoutListByPage(TSysFunctionTimeout tSysFunctionTimeout);

    /**
     * 更新自动解锁开关
     * @param tSysFunctionTimeout
     */
    int updateTimeout(TSysFunctionTimeout tSysFunctionTimeout);

    /**
     * Both filter and result use TSysSubTrans rather than the timeout type.
     */
    List<TSysSubTrans> getSubTransListByPageForTimeout(TSysSubTrans tSysSubTrans);
}
