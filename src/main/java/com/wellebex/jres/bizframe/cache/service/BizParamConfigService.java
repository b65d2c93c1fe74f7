package com.wellebex.jres.bizframe.cache.service;

import java.util.Map;

/**
 * 参数配置缓存服务
 */
public interface BizParamConfigService extends BaseCacheService<Map<String, Object>> {

    /*
     * (non-Javadoc)
     * 
     * @see com.wellebex.jres.bizframe.cache.service.BaseCacheService#init()
     */
    @Override
    public void init();

}
