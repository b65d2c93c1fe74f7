package com.wellebex.jres.bizframe.service;

import com.wellebex.jres.bizframe.cache.service.BaseCacheService;

/**
 * 估值6菜单缓存：根据估值6的配置同步菜单、模块、功能集及角色权限，作为一项缓存刷新
 */
public interface BizFa6MenuCacheService extends BaseCacheService<Object> {

}
