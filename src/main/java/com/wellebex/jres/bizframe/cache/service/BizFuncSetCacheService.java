package com.wellebex.jres.bizframe.cache.service;

import com.wellebex.jres.bizframe.domain.TSysFuncSet;

import java.util.List;

/**
 * 功能集缓存服务类
 */
public interface BizFuncSetCacheService extends BaseCacheService<TSysFuncSet> {
    /**
     * 获取功能集信息
     * 
     * @param funcSetId
     *            功能集编号
     * @return
     */
    public TSysFuncSet getFuncSet(final String funcSetId);

    /**
     * 获取所有功能集
     * 
     * @return
     */
    public List<TSysFuncSet> getAllFuncSetList();
}
