/*
 * Declares cache operations as a cloud service interface. Listing refresh entries and refreshing
 * caches both take a CacheRefreshInfoBean and return a list of CacheRefreshInfo. The contents of
 * one cache come back as a plain Object.
 */
package com.wellebex.jres.bizframe.cloud.api;

import com.wellebex.jres.bizframe.api.CacheRefreshInfoBean;
import com.wellebex.jres.bizframe.bean.CacheInfoBean;
import com.wellebex.jres.bizframe.bean.CacheRefreshInfo;
import com.wellebex.jrescloud.rpc.annotation.CloudFunction;
import com.wellebex.jrescloud.rpc.annotation.CloudService;

import java.util.List;

@CloudService
public interface ICacheService {

    @CloudFunction(functionId = "111501", apiUrl = "getCacheRefreshList")
    List<CacheRefreshInfo> getCacheRefreshList(CacheRefreshInfoBean cacheRefreshInfoBean);

    /**
     * 刷新缓存
     * 
     * @param cacheRefreshInfoBean
     * @return
     */
    @CloudFunction(functionId = "111502", apiUrl = "freshCacheInfo")
    List<CacheRefreshInfo> freshCacheInfo(CacheRefreshInfoBean cacheRefreshInfoBean);

    /**
     * Id 111530 sits apart from 111501 and 111502, and the Object return type leaves the caller to
     * cast the result.
     */
    @CloudFunction(functionId = "111530", apiUrl = "getOneCacheInfoList")
    Object getOneCacheInfoList(CacheInfoBean cacheInfoBean);
}
