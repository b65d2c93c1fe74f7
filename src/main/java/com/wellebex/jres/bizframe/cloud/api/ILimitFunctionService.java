package com.wellebex.jres.bizframe.cloud.api;

import com.wellebex.jres.bizframe.bean.DataSet;
import com.wellebex.jres.bizframe.bean.TSysLimitFunctionBean;
import com.wellebex.jres.bizframe.domain.TSysLimitFunction;
import com.wellebex.jres.bizframe.domain.TSysSubTrans;
import com.wellebex.jres.bizframe.vo.ReturnDto;
import com.wellebex.jrescloud.rpc.annotation.CloudFunction;
import com.wellebex.jrescloud.rpc.annotation.CloudService;

import java.util.List;

/**
 * @ClassName ILimitFunctionService
 * @Description 功能权限管理接口
 */
@CloudService
public interface ILimitFunctionService {

    /**
     * 保存功能权限
     *
     * @param sysLimitFunction 功能权限实体对象
     * @return
     */
    @CloudFunction(functionId ="111901", apiUrl = "saveLimitFunction")
    ReturnDto saveLimitFunction(TSysLimitFunction sysLimitFunction);

    /**
     * 更新功能权限
     *
     * @param sysLimitFunction 功能权限实体对象
     * @return
     */
    @CloudFunction(functionId ="111902", apiUrl = "updateLimitFunction")
    ReturnDto updateLimitFunction(TSysLimitFunction sysLimitFunction);

    /**
     * 分页查询功能权限
     *
     * @param tSysLimitFunctionBean 功能权限查询对象
     * @return
     */
    @CloudFunction(functionId ="111903", apiUrl = "getLimitFunctionListByPage")
    DataSet<TSysLimitFunction> getLimitFunctionListByPage(TSysLimitFunctionBean tSysLimitFunctionBean);

    /**
     * 根据id列表批量删除功能权限
     *
     * @param tSysLimitFunctionBean 列表参数对象
     * @return
     */
    @CloudFunction(functionId ="111904", apiUrl = "deleteLimitFunctionBatchByIds")
    ReturnDto deleteLimitFunctionBatchByIds(TSysLimitFunctionBean tSysLimitFunctionBean);

    /**
     * 获取事务列表
     *
     * @param tSysLimitFunctionBean 列表参数对象
     * @return
     */
    @CloudFunction(functionId ="111905", apiUrl = "getTransNameList")
    List<TSysSubTrans> getTransNameList(TSysLimitFunctionBean tSysLimitFunctionBean);

    /**
     * 获取事务权限列表
     *
     * @param tSysLimitFunctionBean 列表参数对象
     * @return
     */
    @CloudFunction(functionId ="111906", apiUrl = "getLimitSubTransCode")
    List<TSysLimitFunction> getLimitSubTransCode(TSysLimitFunctionBean tSysLimitFunctionBean);
}
