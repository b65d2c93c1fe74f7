/*
 * Declares one batch save of TSysRole records, with opType and tenantId passed alongside the list.
 */
package com.wellebex.jres.bizframe.service;

import com.wellebex.jres.bizframe.domain.TSysRole;
import com.wellebex.jres.bizframe.vo.ReturnDto;

import java.util.List;

public interface TSysDataSyncService {

	ReturnDto saveRoleList(List<TSysRole> roles, String opType, String tenantId);
}
