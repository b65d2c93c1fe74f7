/*
 * Rebuilds the OPEN_OPT_LOG map in the shared collection cache from a list of sub-transactions,
 * mapping each sub-transaction code to its extField1 value. It runs on the async executor when
 * called through the Spring proxy. It does nothing when the "isNeedLocalCache" parameter is false
 * or no collection cache is passed.
 */
package com.wellebex.jres.bizframe.cache.service.impl;

import com.wellebex.jres.bizframe.common.util.BizConstants;
import com.wellebex.jres.bizframe.common.util.LoggerUtils;
import com.wellebex.jres.bizframe.common.util.SysParameterUtil;
import com.wellebex.jres.bizframe.domain.TSysSubTrans;
import com.wellebex.jrescloud.cache.api.HSCache;
import com.wellebex.jrescloud.cache.api.HSCollectionCache;

import java.util.List;

import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Component;

/**
 * 异步刷新开启日志缓存信息
 *
 */
@Component
public class AsyncRefreshOpenLogCacheTask {


    @Async
    public void setOpenLogCache(HSCollectionCache hSCollectionCache, List<TSysSubTrans> list, HSCache hsCache){
        // 检查参数设置中是否开启缓存
        boolean isNeedLocalCache = SysParameterUtil.getBoolProperty("isNeedLocalCache", true);
        // 判断缓存是否存在，以及是否开启了缓存
        if (hSCollectionCache != null && isNeedLocalCache) {
            try {
                // Clearing the old key first drops codes that are no longer in the list. If
                // eviction fails, the failure is logged and repopulation still goes ahead on top
                // of the old entries.
                if (hsCache.exists(BizConstants.OPEN_OPT_LOG)) {
                    hsCache.evict(BizConstants.OPEN_OPT_LOG);
                }
            } catch (Exception e) {
                LoggerUtils.info(getClass(), "AsyncRefreshOpenLog初始化缓存时剔除缓存失败：" + e.getMessage());
            }
            try {
                LoggerUtils.info(getClass(),"设置日志是否开启缓存开始...");
                for (TSysSubTrans subtrans : list) {
                    // A null extField1 is stored as an empty string. Any exception in this loop,
                    // including one from a null list, stops it and keeps the entries added so far.
                    hSCollectionCache.mapAdd(BizConstants.OPEN_OPT_LOG, subtrans.getSubTransCode(), subtrans.getExtField1()!=null?subtrans.getExtField1():"");
                }
                LoggerUtils.info(getClass(),"设置日志是否开启缓存结束...");
            } catch (Exception e) {

            }
        }
    }
}
