package com.wellebex.jres.bizframe.cloud.api;

import com.wellebex.jres.bizframe.bean.DataSet;
import com.wellebex.jres.bizframe.bean.TSysFunctionTimeoutBean;
import com.wellebex.jres.bizframe.bean.TSysSubTransBean;
import com.wellebex.jres.bizframe.domain.TSysFunctionTimeout;
import com.wellebex.jres.bizframe.domain.TSysSubTrans;
import com.wellebex.jres.bizframe.vo.ReturnDto;
import com.wellebex.jrescloud.rpc.annotation.CloudFunction;
import com.wellebex.jrescloud.rpc.annotation.CloudService;

import java.util.List;

/**
 * 功能超时限制服务类
 */
@CloudService
public interface IFunctionTimeoutService {
    /**
     * 保存功能超时限制
     *
     * @param functionTimeoutBean
     * @return
     */
    @CloudFunction(functionId = "114210", apiUrl = "saveTimeout")
    ReturnDto saveTimeout(TSysFunctionTimeoutBean functionTimeoutBean);

    /**
     * 更新功能超时限制
     *
     * @param functionTimeout
     * @return
     */
    @CloudFunction(functionId = "114211", apiUrl = "updateTimeout")
    ReturnDto updateTimeout(TSysFunctionTimeout functionTimeout);

    /**
     * 根据功能代码删除功能超时限制
     *
     * @param functionTimeout
     * @return
     */
    @CloudFunction(functionId = "114212", apiUrl = "deleteTimeoutByCode")
    ReturnDto deleteTimeoutByCode(TSysFunctionTimeout functionTimeout);

    /**
     * 查询功能超时信息（分页）
     *
     * @param functionTimeoutBean
     * @return
     */
    @CloudFunction(functionId = "114214", apiUrl = "getTimeoutListByPage")
    DataSet<TSysFunctionTimeout> getTimeoutListByPage(TSysFunctionTimeoutBean functionTimeoutBean);

    /**
     * 获取功能超时限制列表
     *
     * @param functionTimeout
     * @return
     */
    @CloudFunction(functionId = "114213", apiUrl = "getTimeoutList")
    List<TSysFunctionTimeout> getTimeoutList(TSysFunctionTimeout functionTimeout);

    /**
     * 功能超时通过功能表进行查询
     * @param subTransBean
     * @return
     */
    @CloudFunction(functionId = "114215", apiUrl = "getSubTransListByPageForTimeout")
    DataSet<TSysSubTrans> getSubTransListByPageForTimeout(TSysSubTransBean subTransBean);
}
