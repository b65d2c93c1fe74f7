/*
 * Loads the enabled notices from the notice mapper into one shared cache entry, adding formatted
 * date strings and dictionary display names to each, and answers lookups by reading that entry
 * back and parsing it as a JSON array. init removes the old entry before rebuilding it, and
 * refresh just runs init again. The cache handle comes from the cache manager once and is then
 * kept in the local store under a fixed key, so init and the read methods share it. Filtering by
 * flags or by id is done in memory over the whole parsed list on every call.
 */
package com.wellebex.jres.bizframe.cache.service.impl;

import com.alibaba.fastjson.JSONArray;
import com.wellebex.jres.bizframe.cache.service.BizDictItemCacheService;
import com.wellebex.jres.bizframe.cache.service.BizNoticeCacheService;
import com.wellebex.jres.bizframe.common.util.BizConstants;
import com.wellebex.jres.bizframe.common.util.DateUtil;
import com.wellebex.jres.bizframe.common.util.LoggerUtils;
import com.wellebex.jres.bizframe.common.utils.LocalCacheManager;
import com.wellebex.jres.bizframe.domain.TSysNotice;
import com.wellebex.jres.bizframe.mapper.TSysNoticeMapper;
import com.wellebex.jrescloud.cache.api.HSCache;
import com.wellebex.jrescloud.cache.api.HSCacheManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.annotation.Order;
import org.springframework.stereotype.Service;

/**
 * 消息通知缓存接口实现类
 *
 */
@Service
@Order(10)
public class BizNoticeCacheServiceImpl implements BizNoticeCacheService{
    /**
     * getOneCacheInfoByKey answers only for this id and returns null for any other.
     */
    private final static String CACHE_ID = "16_NoticeCache";

    private final static String CACHE_NAME = "公告缓存";

    @Autowired
    private TSysNoticeMapper tSysNoticeMapper;
    @Autowired
    private HSCacheManager cacheManager;

    @Autowired
    private BizDictItemCacheService bizDictItemCacheService;
    /**
     * Replaces the injected manager, but it only takes effect while no handle is yet held in the
     * local store.
     */
    public void setRedisManager(HSCacheManager redisManager) {
        this.cacheManager = redisManager;
    }
    public void init() {
        // The first caller stores the handle, and every later call reuses it.
        HSCache hsCache = (HSCache)LocalCacheManager.get("redis-cache-key");
        if( hsCache == null ){
            hsCache = this.cacheManager.getCache();
            LocalCacheManager.set("redis-cache-key",hsCache);
        }

        // 清空缓存
        try {
            // A failed eviction is only logged and loading goes on. If the query then finds no
            // notices, put is skipped and the old entry stays.
            if (hsCache.exists(BizConstants.TSYS_NOTICE)) {
                hsCache.evict(BizConstants.TSYS_NOTICE);
            }
        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "Notice初始化缓存时剔除缓存失败："+e.getMessage());
        }

        LoggerUtils.info(this.getClass(), "设置公告缓存开始...");
        TSysNotice notice  = new TSysNotice();
        // Only notices whose enabled flag is "1" are loaded.
        notice.setIsEnabled("1");
        List<TSysNotice> list = tSysNoticeMapper.getNoticeListByPage(notice);
        // On a null or empty result nothing is put, so the entry stays absent and
        // getAllEnabledNotice returns an empty list.
        if(list!=null && list.size()>0){
            for(TSysNotice t : list){
                if(null!=t.getBeginDate()){
                    // The stored value is turned into a string by appending "". An eight-digit
                    // value gives a date only, and a longer one also gives a time taken from the
                    // digits after the eighth.
                    t.setBeginDateFmt(dateTimeStr(t.getBeginDate()+""));
                }
                if(null!=t.getEndDate()){
                    t.setEndDateFmt(dateTimeStr(t.getEndDate()+""));
                }
                if(null!=t.getPublishDate()){
                    t.setPublishDateFmt(dateTimeStr(t.getPublishDate()+""));
                }

                // Each code is turned into its display text through the dictionary cache under the
                // "BIZ" scope.
                String isNewName = bizDictItemCacheService.getPrompt("NOTICE_NEW", t.getIsNew(), "BIZ");
                String isEnabledName = bizDictItemCacheService.getPrompt("BIZ_ENABLED", t.getIsEnabled(), "BIZ");
                String noticeTypeName = bizDictItemCacheService.getPrompt("NOTICE_TYPE", t.getNoticeType(), "BIZ");
                String showTypeName = bizDictItemCacheService.getPrompt("NOTICE_SHOW", t.getNoticeShowType(), "BIZ");

                t.setIsNewName(isNewName);
                t.setIsEnabledName(isEnabledName);
                t.setNoticeTypeName(noticeTypeName);
                t.setNoticeShowTypeName(showTypeName);
            }
            hsCache.put(BizConstants.TSYS_NOTICE, list);
        }

        LoggerUtils.info(this.getClass(), "设置公告缓存结束...");
    }

    @Override
    public void refresh() {
        this.init();
    }

    public String getCacheId() {
        return CACHE_ID;
    }

    public String getCacheName() {
        return CACHE_NAME;
    }

    @Override
    public TSysNotice getOneCacheInfoByKey(String cacheId, String key) {
        if(CACHE_ID.equals(cacheId)){
            return getEnabledNoticeByNoticeId(key);
        }
        return null;
    }


    public List<TSysNotice> getAllEnabledNotice() {
        HSCache hsCache = (HSCache)LocalCacheManager.get("redis-cache-key");
        if( hsCache == null ){
            hsCache = this.cacheManager.getCache();
            LocalCacheManager.set("redis-cache-key",hsCache);
        }
        // A missing entry yields an empty list rather than null, so callers can iterate without a
        // check.
        if(null ==hsCache.get(BizConstants.TSYS_NOTICE)){
            return new ArrayList<>();
        }
        // The whole list is parsed again on each call, so callers get new objects that are not
        // linked to the cache.
        String noticeStr = hsCache.get(BizConstants.TSYS_NOTICE).get().toString();
        List<TSysNotice> cacheList = JSONArray.parseArray(noticeStr, TSysNotice.class);
        return cacheList;
    }

    public List<TSysNotice> getEnabledNotice(String isNew, String noticeType , String noticeShowType ) {
        List<TSysNotice> cacheList = getAllEnabledNotice();

        List<TSysNotice> tSysNotices = new ArrayList<>();
        for (TSysNotice tSysNotice : cacheList) {
            // An empty argument places no limit on its field. A notice is kept only when it
            // matches every non-empty argument.
            if((!StringUtils.isEmpty(isNew) && !tSysNotice.getIsNew().equals(isNew))
               ||(!StringUtils.isEmpty(noticeType) && !tSysNotice.getNoticeType().equals(noticeType))
               ||(!StringUtils.isEmpty(noticeShowType) && !tSysNotice.getNoticeShowType().equals(noticeShowType))){
                continue;
            }
            tSysNotices.add(tSysNotice);
        }

        return tSysNotices;

    }

    public TSysNotice getEnabledNoticeByNoticeId(String noticeId) {
        List<TSysNotice> cacheList = getAllEnabledNotice();
        for (TSysNotice tSysNotice : cacheList) {
            // Linear scan that returns the first notice with this id, or null if none matches.
            if(tSysNotice.getNoticeId().equals(noticeId)){
                return tSysNotice;
            }
        }
        return null;
    }


    private String dateTimeStr(String dateStr){
        // "0" marks an unset value and is shown as a single space.
        if(!StringUtils.equals(dateStr, "0")){
            // The first eight characters are the date and the rest is passed as the time.
            if(dateStr.length()>8){
                int date = Integer.parseInt(dateStr.substring(0,8));
                int time = Integer.parseInt(dateStr.substring(8));
                String dataTime = DateUtil.dateStr(date) + " " + DateUtil.timeStr(time);
                return dataTime;
            }
            int date = Integer.parseInt(dateStr.substring(0,8));
            String dataTime = DateUtil.dateStr(date);
            return dataTime;
        }else{
            return " ";
        }
    }
}
