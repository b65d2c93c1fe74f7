/*
 * Declares one data sync cloud function, id 131000, that saves a list of TSysRole for a tenant on
 * behalf of an operator. Its three arguments carry explicit names through @CloudFunctionParam
 * instead of travelling in one bean.
 */
package com.wellebex.jres.bizframe.cloud.api;

import com.wellebex.jres.bizframe.domain.TSysRole;
import com.wellebex.jres.bizframe.vo.ReturnDto;
import com.wellebex.jrescloud.rpc.annotation.CloudFunction;
import com.wellebex.jrescloud.rpc.annotation.CloudFunctionParam;
import com.wellebex.jrescloud.rpc.annotation.CloudService;

import java.util.List;

/**
 * 数据同步服务
 * 
 */
@CloudService
public interface IDataSyncService {

    @CloudFunction(functionId = "131000", apiUrl = "saveRoleList")
    ReturnDto saveRoleList(@CloudFunctionParam("list") List<TSysRole> roleList, @CloudFunctionParam("tenant_id") String tenantId,
            @CloudFunctionParam("operator_code") String operatorCode);

}
