package com.wellebex.jres.bizframe.cloud.api;

import com.wellebex.jres.bizframe.domain.TSysMenu;
import com.wellebex.jres.bizframe.domain.TSysOrganization;
import com.wellebex.jres.bizframe.domain.TSysSubTrans;
import com.wellebex.jrescloud.rpc.annotation.CloudFunction;
import com.wellebex.jrescloud.rpc.annotation.CloudFunctionParam;
import com.wellebex.jrescloud.rpc.annotation.CloudService;

import java.util.List;

/**
 * 对外接口服务
 */
@CloudService
public interface IExternalService {

    /**
     * 功能描述:获取用户机构树
     *
     * @param:user_id 用户ID
     * @return: List<TSysOrganization>
     */
    @CloudFunction(functionId = "113601", apiUrl = "getOpeOrgList")
    List<TSysOrganization> getOpeOrgList(@CloudFunctionParam(value = "user_id")String userId);

    /**
     * 功能描述:获取用户菜单
     *
     * @param:user_id 用户ID
     * @return: List<TSysMenu>
     */
    @CloudFunction(functionId = "113602", apiUrl = "getUserMenu")
    List<TSysMenu> getUserMenu(@CloudFunctionParam(value = "user_id")String userId);

    /**
     * 功能描述: 获取用户有权限的功能
     *
     * @param:user_id 用户ID
     * @return: List<TSysSubTrans>
     */
    @CloudFunction(functionId = "113603", apiUrl = "getUserHasRightFunction")
    List<TSysSubTrans> getUserHasRightFunction(@CloudFunctionParam(value = "user_id")String userId);

}
