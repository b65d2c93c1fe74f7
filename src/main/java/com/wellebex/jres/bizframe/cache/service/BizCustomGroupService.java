package com.wellebex.jres.bizframe.cache.service;

import com.wellebex.jres.bizframe.domain.TSysCustomGroupConfig;

import java.util.List;

/**
 * 客户分组缓存配置服务
 */
public interface BizCustomGroupService extends BaseCacheService<TSysCustomGroupConfig> {
    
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
     * 获取所有客户分组编号缓存配置信息
     * 
     * @return 客户分组编号缓存配置信息
     */
    public List<TSysCustomGroupConfig> getAllCustomGroup();
    
    /**
     * 获得客户分组信息
     * 
     * @param groupId 分组编号
     * @return 客户分组信息VO
     */
    public TSysCustomGroupConfig getCustomGroupByGroupId(final String groupId);
    
    /**
     * 获取某个操作员的所有分组
     * 
     * @param userId 操作员编号
     * @return 客户分组信息列表
     */
    public List<TSysCustomGroupConfig> getCustomGroupByUserId(final String userId);
    
    /**
     * 根据客户类型编号获取客户分组信息
     * 
     * @param kindCode 客户类型编号
     * @return 客户分组信息列表
     */
    public List<TSysCustomGroupConfig> getCustomGroupByKindCode(final String kindCode);
}
