/*
 * Declares the remote contract for user fund records. Each method is bound by @CloudFunction to an
 * id from 112159 to 112165, and to an apiUrl equal to its name. The ids follow declaration order
 * and none repeats. Every method except updateUserFund takes a TSysUserFundBean.
 */
package com.wellebex.jres.bizframe.cloud.api;

import com.wellebex.jres.bizframe.bean.DataSet;
import com.wellebex.jres.bizframe.bean.TSysUserFundBean;
import com.wellebex.jres.bizframe.bean.TSysUserFundObj;
import com.wellebex.jres.bizframe.domain.TSysUserFund;
import com.wellebex.jres.bizframe.vo.ReturnDto;
import com.wellebex.jrescloud.rpc.annotation.CloudFunction;
import com.wellebex.jrescloud.rpc.annotation.CloudFunctionParam;
import com.wellebex.jrescloud.rpc.annotation.CloudService;

import java.util.List;

@CloudService
public interface IUserFundService {
    @CloudFunction(functionId = "112159", apiUrl = "insertUserFund")
    public ReturnDto insertUserFund(TSysUserFundBean userFundBean);

    @CloudFunction(functionId = "112160", apiUrl = "deleteUserFund")
    public ReturnDto deleteUserFund(TSysUserFundBean userFundBean);

    /**
     * This is the only method that takes the TSysUserFund domain type in place of the bean.
     */
    @CloudFunction(functionId = "112161", apiUrl = "updateUserFund")
    public ReturnDto updateUserFund(TSysUserFund userFund);

    /**
     * The page rows here are TSysUserFundObj, while the other reads return TSysUserFundBean.
     */
    @CloudFunction(functionId = "112162", apiUrl = "getTsysUserFundByPage")
    public DataSet<TSysUserFundObj> getTsysUserFundByPage(TSysUserFundBean userFund);

    @CloudFunction(functionId = "112163", apiUrl = "getAllotFundByPage")
    public DataSet<TSysUserFundBean> getAllotFundByPage(TSysUserFundBean userFund);

    @CloudFunction(functionId = "112164", apiUrl = "getUserFundInfo")
    public List<TSysUserFundBean> getUserFundInfo(TSysUserFundBean userFund);

    @CloudFunction(functionId = "112165", apiUrl = "getUserFundInfoByPage")
    public DataSet<TSysUserFundBean> getUserFundInfoByPage(TSysUserFundBean userFund, @CloudFunctionParam("operator_code") String operatorCode);
}
