/*
 * Declares a paged listing and a delete for role fund-account rows, both driven by a
 * TSysRoleFundBean whose properties fill the statement, besides tk.mybatis Mapper's generic CRUD
 * on TSysRoleFund.
 */
package com.wellebex.jres.bizframe.mapper;

import com.wellebex.jres.bizframe.bean.TSysRoleFundBean;
import com.wellebex.jres.bizframe.domain.TSysRoleFund;

import java.util.List;

import tk.mybatis.mapper.common.Mapper;

public interface TSysRoleFundMapper extends Mapper<TSysRoleFund> {
    /**
     * [获取角色资金账号信息条件查询 分页]
     *
     * @param roleFundBean
     * @return List<TSysRoleFundBean>
     */
    List<TSysRoleFundBean> getRoleFundByPage(TSysRoleFundBean roleFundBean);

	void deleteRoleFunds(TSysRoleFundBean roleFundBean);
}
