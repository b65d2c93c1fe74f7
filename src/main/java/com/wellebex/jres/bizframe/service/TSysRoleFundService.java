/*
 * Declares paged lookup, insert and delete of role fund-account records, each driven by a
 * TSysRoleFundBean, on top of BaseService persistence.
 */
package com.wellebex.jres.bizframe.service;

import com.github.pagehelper.PageInfo;
import com.wellebex.jres.bizframe.bean.TSysRoleFundBean;
import com.wellebex.jres.bizframe.domain.TSysRoleFund;
import com.wellebex.jres.bizframe.vo.ReturnDto;

/**
 * 角色资金账号
 */
public interface TSysRoleFundService extends BaseService<TSysRoleFund> {
    /**
     * page and pageRows pick the slice; the bean carries the filter.
     */
    PageInfo<TSysRoleFundBean> getRoleFundByPage(int page, int pageRows, TSysRoleFundBean roleFundBean);

    ReturnDto insertRoleFund(TSysRoleFundBean roleFundBean);

    ReturnDto deleteRoleFund(TSysRoleFundBean roleFundBean);

}
