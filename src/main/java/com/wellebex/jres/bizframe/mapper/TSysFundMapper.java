/*
 * Queries funds through a TSysFundBean filter and updates or fetches a single fund by a TSysFund
 * entity. It also reads the fund kind tree as TSysKind rows.
 */
package com.wellebex.jres.bizframe.mapper;

import com.wellebex.jres.bizframe.bean.TSysFundBean;
import com.wellebex.jres.bizframe.domain.TSysFund;
import com.wellebex.jres.bizframe.domain.TSysKind;

import java.util.List;

import tk.mybatis.mapper.common.Mapper;

public interface TSysFundMapper extends Mapper<TSysFund> {

    /**
     * 条件分页查询基金列表
     * @param tSysFund
     * @return
     */
    List<TSysFund> getFundListByPage(TSysFundBean tSysFund);

    /**
     * 更新基金
     * @param tSysFund
     */
    void updateFund(TSysFund tSysFund);

    /**
     * Single-row result, so MyBatis returns null for no match and throws TooManyResultsException
     * for several matches.
     */
    TSysFund selectOneFund(TSysFund tSysFund);

    /**
     * 获取基金分类树
     * @return
     */
    List<TSysKind> getFundKindTree();
}
