package com.wellebex.jres.bizframe.cloud.api;

import com.wellebex.jres.bizframe.bean.FunSetDutyBean;
import com.wellebex.jrescloud.rpc.annotation.CloudFunction;
import com.wellebex.jrescloud.rpc.annotation.CloudFunctionParam;
import com.wellebex.jrescloud.rpc.annotation.CloudService;

import java.util.List;

/**
 * 模块相关获取操作服务
 * 
 */

@CloudService
public interface ModuleService {


    /**
     * 根据角色编号获取功能集列表
     * 
     * @param role_codes 逗号分隔的角色编号
     * @return
     */
    @CloudFunction("110322")
    public List<FunSetDutyBean> getFunSetByRoleCode(@CloudFunctionParam("role_codes") String role_codes);

}
