package com.wellebex.jres.bizframe.cache.service;

import com.wellebex.jres.bizframe.domain.TSysTenant;

import java.util.List;

/**
 * 租户配置缓存服务
 */
public interface BizTenantCacheService extends BaseCacheService<List<TSysTenant>> {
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

    /**
     * 根据租户编号获取租户信息
     */
    public List<TSysTenant> getTenantInfoById(String tenant_id);

    /**
     * 根据父租户ID获取所有子租户信息列表
     */
    public List<TSysTenant> getTenantInfoByParentId(String original_tenant_id);

    /**
     * 获取所有租户信息列表
     */
    public List<TSysTenant> getTenantList();
    
}
