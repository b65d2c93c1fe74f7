/*
 * Declares cache loading plus per-user tenant list and kind-tenant lookups, with init called
 * before the getters.
 */
package com.wellebex.jres.bizframe.cache.service;

import com.wellebex.jres.bizframe.bean.BaseBean;
import com.wellebex.jres.bizframe.domain.TSysUserTenant;

import java.util.List;

public interface UserTenantCacheService {
	
	public void init();
	
	public List<TSysUserTenant> getUserTenantListByUserId(String userId);
	
	public BaseBean getKindTenantInfoByUser(String userId);

}
