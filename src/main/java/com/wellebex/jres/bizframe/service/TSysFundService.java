/*
 * Declares the fund account service over TSysFund: paged and unpaged lookups filtered by a
 * TSysFundBean, tenant-aware batch deletion by kind type, and a tree of fund kinds.
 */
package com.wellebex.jres.bizframe.service;

import com.github.pagehelper.PageInfo;
import com.wellebex.jres.bizframe.bean.BaseBean;
import com.wellebex.jres.bizframe.bean.TSysFundBean;
import com.wellebex.jres.bizframe.domain.TSysFund;
import com.wellebex.jres.bizframe.vo.ReturnDto;
import com.wellebex.jres.bizframe.vo.TreeNode;

import java.util.List;

public interface TSysFundService extends BaseService<TSysFund> {
    /**
     * 查询资金账户
     *
     * @param tSysFundBean
     * @return
     */
    PageInfo<TSysFund> getFundListByPage(int page, int limit, TSysFundBean tSysFundBean);
    /**
     * 删除资金账户
     *
     * @param ids
     * @param tenantId
     * @param kindType
     * @return
     */
    ReturnDto batchDeleteFund(String[] ids, String[] tenantId, String kindType);

    /**
     * 验证是否存在资金账户
     *
     * @param tSysFundBean
     * @return
     */
    PageInfo<TSysFund> getFundList(TSysFundBean tSysFundBean);

    /**
     * Unlike the other queries here, it takes a BaseBean rather than a TSysFundBean and returns
     * TreeNode values instead of TSysFund rows.
     */
    List<TreeNode> getFundKindTree(BaseBean baseBean);
}
