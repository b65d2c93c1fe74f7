/*
 * Exposes role-list synchronization to cloud callers by handing each call straight to the
 * data-sync service.
 */
package com.wellebex.jres.bizframe.cloud.api.impl;

import com.wellebex.jres.bizframe.cloud.api.IDataSyncService;
import com.wellebex.jres.bizframe.domain.TSysRole;
import com.wellebex.jres.bizframe.service.TSysDataSyncService;
import com.wellebex.jres.bizframe.vo.ReturnDto;
import com.wellebex.jrescloud.rpc.annotation.CloudComponent;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;

@CloudComponent  
public class IDataSyncServiceImpl implements IDataSyncService{

    @Autowired
    private TSysDataSyncService tSysDataSyncService;
    
	@Override
	public ReturnDto saveRoleList(List<TSysRole> param,String tenantId, String operatorCode) {
		// The service takes the operator code before the tenant id, the reverse of this method's
		// own parameter order.
		return tSysDataSyncService.saveRoleList(param,operatorCode,tenantId); 
	}


}
