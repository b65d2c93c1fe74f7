/*
 * Bundles refresh calls on four cache services (menu, trans, sub-trans relation URL, auth config)
 * into @Async methods. A caller going through the Spring proxy returns at once while the reloads
 * run on the async executor. Each method picks the subset of caches one kind of change touches and
 * refreshes them one after another on one thread.
 */
package com.wellebex.jres.bizframe.cache.service.impl;

import com.wellebex.jres.bizframe.cache.service.BizAuthConfigService;
import com.wellebex.jres.bizframe.cache.service.BizMenuCacheService;
import com.wellebex.jres.bizframe.cache.service.BizSubTransRelURlCacheService;
import com.wellebex.jres.bizframe.cache.service.BizTransCacheService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Component;

/**
 * 功能描述：异步修改缓存-所有缓存加载 描述
 **/
@Component
public class AsyncCommonRefreshCacheTask {

    @Autowired
    private BizTransCacheService bizTransCacheService;
    @Autowired
    private BizMenuCacheService bizMenuCacheService;
    @Autowired
    private BizAuthConfigService bizAuthConfigService;
    @Autowired
    private BizSubTransRelURlCacheService bizSubTransRelURlCacheService;

    //修改缓存
    @Async
    public void refreshAll() {
        // Refreshes run in sequence, so an exception from one skips those listed after it. Because
        // the method returns void, that exception never reaches the caller.
        bizMenuCacheService.refresh();
        bizTransCacheService.refresh();
        bizSubTransRelURlCacheService.refresh();
        bizAuthConfigService.refresh();
    }

    //修改B_TRANS，S_TRANS_REL_URL，AUTH_CONFIG缓存
    @Async
    public void refreshTransAndAuthApi() {
        bizTransCacheService.refresh();
        bizSubTransRelURlCacheService.refresh();
        bizAuthConfigService.refresh();
    }

    //修改S_TRANS_REL_URL，AUTH_CONFIG缓存
    @Async
    public void refreshRelUrlAndAuthApi() {
        bizSubTransRelURlCacheService.refresh();
        bizAuthConfigService.refresh();
    }

    //修改菜单
    @Async
    public void refreshMenu() {
        bizMenuCacheService.refresh();
    }

    //修改功能
    @Async
    public void refreshTrans() {
        bizTransCacheService.refresh();
    }

    //修改菜单和功能
    @Async
    public void refreshMenuAndTrans() {
        bizMenuCacheService.refresh();
        bizTransCacheService.refresh();
    }

}
