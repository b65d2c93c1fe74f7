/*
 * System-parameter cache contract keyed by system id and parameter code. Lookups return either a
 * single String field or the whole TSysParameter.
 */
package com.wellebex.jres.bizframe.cache.service;

import com.wellebex.jres.bizframe.domain.TSysParameter;

/**
 * 系统参数配置
 * 
 */
public interface BizParameterCacheService extends BaseCacheService<TSysParameter> {

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.wellebex.jres.bizframe.cache.service.BaseCacheService#init()
	 */
	@Override
	public void init();

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.wellebex.jres.bizframe.cache.service.BaseCacheService#refresh()
	 */
	@Override
	public void refresh();

	public String getName(String systemId, String parameterCode);

	/**
	 * Unlike getName, this lookup also takes an orgId alongside the system and parameter codes.
	 */
	public String getValue(String systemId, String parameterCode, String orgId);

	/**
	 * This is the narrowest getSysParameterByCode overload; the overloads below add orgId and then
	 * sourceId to the key.
	 */
	public TSysParameter getSysParameterByCode(String systemId, String parameterCode);

	public TSysParameter getSysParameterByCode(String systemId,
			String parameterCode, String orgId);

	/**
	 * @param systemId 系统编号
	 * @param parameterCode 参数编号
	 * @param orgId 机构编号
	 * @param sourceId 配置或缓存的来源编号
	 */
	public TSysParameter getSysParameterByCode(String systemId, String parameterCode, String orgId,
			String sourceId);
}
