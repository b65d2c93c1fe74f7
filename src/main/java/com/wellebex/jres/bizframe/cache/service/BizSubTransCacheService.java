package com.wellebex.jres.bizframe.cache.service;

/**
 * Rebuilds transaction data per user and returns the resulting UserInfo, rather than caching
 * globally.
 */
public interface BizSubTransCacheService {
	/**
	 * 刷新用户级别交易缓存
	 * 
	 * @param userId
	 * @param accessCode
	 * @param hostAccessCode
	 * @return
	 */
	public UserInfo refresh(final String userId, final String accessCode, final String hostAccessCode);
	
	/**
	 * 租户模式重新加载方法
	 * @param userId
	 * @param oldaccessCode
	 * @param oldhostAccessCode
	 * @param olduserId
	 * @param oldbranchId
	 * @return
	 */
	public UserInfo refreshNewForTenant(final String userId, final String oldaccessCode,
			final String oldhostAccessCode, final String olduserId, final String oldbranchId);
}
