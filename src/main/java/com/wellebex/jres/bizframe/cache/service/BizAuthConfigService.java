/*
 * Cache contract whose single-entry lookup returns a string-keyed map. Of the lifecycle methods it
 * redeclares only init.
 */
package com.wellebex.jres.bizframe.cache.service;

import java.util.Map;

public interface BizAuthConfigService extends BaseCacheService<Map<String, Object>> {
    /*
     * (non-Javadoc)
     * 
     * @see com.wellebex.jres.bizframe.cache.service.BaseCacheService#init()
     */
    @Override
    public void init();
}
