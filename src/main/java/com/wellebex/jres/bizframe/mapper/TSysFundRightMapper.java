/*
 * Maintains fund rights. It deletes in batch by arrays of user ids, fund codes and kind codes,
 * updates one right, and lists rights as TSysFundRightBean rows from a TSysFundRight filter.
 */
package com.wellebex.jres.bizframe.mapper;

import com.wellebex.jres.bizframe.bean.TSysFundRightBean;
import com.wellebex.jres.bizframe.domain.TSysFundRight;

import java.util.List;

import tk.mybatis.mapper.common.Mapper;

public interface TSysFundRightMapper extends Mapper<TSysFundRight> {

    /**
     * 批量删除
     * @param userIds
     */
    void deleteFundRight(String[] userIds, String[] fundCodes, String[] kindCodes);
    /**
     * 修改
     * @param tSysFundRight
     */
    void updateFundRight(TSysFundRight tSysFundRight);

    /**
     * 条件分页查询基金权限列表
     * @param tSysFundRight
     * @return
     */
    List<TSysFundRightBean> getFundRightListByPage(TSysFundRight tSysFundRight);

}
