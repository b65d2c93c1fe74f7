/*
 * Declares three remote operations on role-fund data, a paged read, an insert and a delete, each
 * taking a TSysRoleFundBean.
 */
package com.wellebex.jres.bizframe.cloud.api;

import com.wellebex.jres.bizframe.bean.DataSet;
import com.wellebex.jres.bizframe.bean.TSysRoleFundBean;
import com.wellebex.jres.bizframe.vo.ReturnDto;
import com.wellebex.jrescloud.rpc.annotation.CloudFunction;
import com.wellebex.jrescloud.rpc.annotation.CloudService;

/**
 * Function ids descend against declaration order: getRoleFundByPage is 112149, insertRoleFund
 * 112148 and deleteRoleFund 112147. The read returns a DataSet of the same bean type it takes as
 * filter, and both writes answer with a ReturnDto.
 */
@CloudService
public interface IRoelFundService {
    /**
     * getRoleFundByPage
     * @param bean
     */
    @CloudFunction(functionId = "112149", apiUrl = "getRoleFundByPage")
    DataSet<TSysRoleFundBean> getRoleFundByPage(TSysRoleFundBean bean);

    /**
     * insertRoleFund
     *
     * @param bean
     */
    @CloudFunction(functionId = "112148", apiUrl = "insertRoleFund")
    ReturnDto insertRoleFund(TSysRoleFundBean bean);

    /**
     * deleteRoleFund
     *
     * @param bean
     */
    @CloudFunction(functionId = "112147", apiUrl = "deleteRoleFund")
    ReturnDto deleteRoleFund(TSysRoleFundBean bean);
}
