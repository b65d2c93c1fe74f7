package com.wellebex.jres.bizframe.service;

import com.wellebex.jres.bizframe.api.CacheRefreshInfoBean;
import com.wellebex.jres.bizframe.bean.CacheInfoBean;
import com.wellebex.jres.bizframe.bean.CacheRefreshInfo;

import java.util.List;

/**
 * Lists, refreshes and pages through registered caches. getOneCacheInfoListByPage returns Object,
 * so callers have to cast the result.
 */
public interface TSysCacheService {

    /**
     * 获取所有实现FlushMemEntry接口的缓存对象列表
     *
     * @param bean param
     * @return list
     */
    List<CacheRefreshInfo> findAll(CacheRefreshInfoBean bean);

    /**
     * 刷新缓存
     *
     * @param bean param
     * @return list
     */
    List<CacheRefreshInfo> freshCache(CacheRefreshInfoBean bean);

    /**
     * 分页查询一个缓存
     *
     * @param bean param
     * @return dto
     */
    Object getOneCacheInfoListByPage(CacheInfoBean bean);
}
