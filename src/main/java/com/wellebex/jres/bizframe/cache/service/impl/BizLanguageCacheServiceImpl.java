/*
 * At startup, sets the stored current language to "zh-CN" through the login mapper, refreshes the
 * user cache, then rebuilds the Chinese and English message entries in the shared HSCache from two
 * classpath properties files. The HSCache handle is shared through LocalCacheManager under
 * "redis-cache-key" and is created from cacheManager only when no handle is stored yet. setCache
 * writes each properties entry into a map under the language key when a collection cache is
 * available, and otherwise stores the whole Properties object. refresh(lang, operatorCode) changes
 * one user's language and refreshes that user's cached login info.
 */
package com.wellebex.jres.bizframe.cache.service.impl;

import com.wellebex.jres.bizframe.cache.service.BizLanguageCacheService;
import com.wellebex.jres.bizframe.cache.service.BizUserCacheService;
import com.wellebex.jres.bizframe.common.util.BizConstants;
import com.wellebex.jres.bizframe.common.util.LoggerUtils;
import com.wellebex.jres.bizframe.common.utils.LocalCacheManager;
import com.wellebex.jres.bizframe.domain.TSysUserLogin;
import com.wellebex.jres.bizframe.mapper.TSysUserLoginMapper;
import com.wellebex.jres.bizframe.service.TSysUserLoginService;
import com.wellebex.jrescloud.cache.api.HSCache;
import com.wellebex.jrescloud.cache.api.HSCacheManager;
import com.wellebex.jrescloud.cache.api.HSCollectionCache;

import java.io.InputStream;
import java.util.Properties;
import java.util.Set;

import javax.annotation.PostConstruct;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 语言缓存服务实现
 */
@Service
public class BizLanguageCacheServiceImpl implements BizLanguageCacheService {


    /**
     * 常量
     */
    private static final String EXCEPTION_PROPERTIES_FILE_PATH = "bizErrorMessageFormat.properties";
    /**
     * Both file names are resolved from the classpath root through the class loader in init.
     */
    private static final String EXCEPTION_PROPERTIES_FILE_PATH_EN = "bizErrorMessageFormat_en.properties";


    @Autowired
    private HSCacheManager cacheManager;

    /**
     * User服务
     */
    @Autowired
    private TSysUserLoginService tSysUserLoginService;

    @Autowired
    private BizUserCacheService bizUserCacheService;

    @Autowired
    private TSysUserLoginMapper userLoginMapper;


    /**
     * 初始化错误消息缓存
     */
    @PostConstruct
    public void init() {

        LoggerUtils.info(this.getClass(), "初始化错误信息缓存开始....");
        InputStream stream_zh = null;
        InputStream stream_en = null;
        try {
            // Runs before the user cache refresh on the next line, so that refresh happens after
            // the language update.
            userLoginMapper.updateCurrLanguage("zh-CN");
            bizUserCacheService.refresh();

            // The same "redis-cache-key" handle is read and stored by
            // BizLoginParamCacheServiceImpl, so whichever service runs first creates it and the
            // other reuses it.
            HSCache hsCache = (HSCache)LocalCacheManager.get("redis-cache-key");
            if(hsCache == null){
                hsCache = cacheManager.getCache();
                LocalCacheManager.set("redis-cache-key",hsCache);
            }
            HSCollectionCache hSCollectionCache = hsCache.getCollectionCache();
            //删除语言缓存
            try {
                // Old entries are evicted before refilling because the collection path adds to the
                // map key by key; without eviction, keys deleted from a file would stay in the
                // cache.
                if (hsCache.exists(BizConstants.BIZFRAME_LANGUAGE_ZH)) {
                    hsCache.evict(BizConstants.BIZFRAME_LANGUAGE_ZH);
                }
                if (hsCache.exists(BizConstants.BIZFRAME_LANGUAGE_EN)) {
                    hsCache.evict(BizConstants.BIZFRAME_LANGUAGE_EN);
                }
            } catch (Exception e) {
                // An eviction failure is only logged, and loading of both files still goes on.
                LoggerUtils.info(this.getClass(), "Language初始化缓存时剔除缓存失败：" + e.getMessage());
            }
            //获取英文文件
            Properties exceptionProperties_en = new Properties();
            // getResourceAsStream returns null for a missing file, and Properties.load then throws
            // a NullPointerException that the outer catch swallows; English is loaded first, so a
            // missing English file leaves neither language written.
            stream_en = BizLanguageCacheServiceImpl.class.getClassLoader().getResourceAsStream(EXCEPTION_PROPERTIES_FILE_PATH_EN);
            exceptionProperties_en.load(stream_en);
            Set<Object> enkeys = exceptionProperties_en.keySet();
            //写入缓存
            setCache(hsCache, hSCollectionCache, exceptionProperties_en, enkeys, BizConstants.BIZFRAME_LANGUAGE_EN);

            //获取中文文件
            Properties exceptionProperties_zh = new Properties();
            stream_zh = BizLanguageCacheServiceImpl.class.getClassLoader().getResourceAsStream(EXCEPTION_PROPERTIES_FILE_PATH);
            exceptionProperties_zh.load(stream_zh);
            //写入缓存
            Set<Object> zhkeys = exceptionProperties_zh.keySet();
            // Runs only if every earlier step succeeded, because any exception jumps straight to
            // the outer catch.
            setCache(hsCache, hSCollectionCache, exceptionProperties_zh, zhkeys, BizConstants.BIZFRAME_LANGUAGE_ZH);

        } catch (Exception e) {
            // 初始化失败时忽略，不影响启动
        } finally {
            // Closing in finally covers loads and cache writes that throw; the null checks skip
            // streams that were never opened.
            try {
                if (null != stream_en) {
                    stream_en.close();
                }
                if (null != stream_zh) {
                    stream_zh.close();
                }
            } catch (Exception e) {
                LoggerUtils.info(this.getClass(), "关闭流失败" + e);
            }
        }
        LoggerUtils.info(this.getClass(), "初始化错误信息缓存开始....");
    }


    /**
     * 刷新缓存
     */
    public void refresh(String lang,String operatorCode) {
        LoggerUtils.info(this.getClass(), "刷新错误信息缓存开始....");
        // operatorCode must identify an existing login record, since the returned object is used
        // without a null check.
        TSysUserLogin userLogin = tSysUserLoginService.getById(operatorCode);
        userLogin.setCurrLanguage(lang);
        tSysUserLoginService.update(userLogin,operatorCode);

        // Refreshes the cached login info for this operator after the database update, with null
        // passed as the second argument.
        bizUserCacheService.refreshUserLoginInfo(operatorCode,null);
        LoggerUtils.info(this.getClass(), "刷新错误信息缓存开始....");
    }


    /**
     * 写入缓存
     *
     * @param hsCache
     * @param hSCollectionCache
     * @param exceptionProperties
     * @param keys
     * @param languageKey
     */
    private void setCache(HSCache hsCache, HSCollectionCache hSCollectionCache, Properties exceptionProperties,
                          Set<Object> keys, String languageKey) {
        // The collection cache passed in only chooses the branch; each write fetches it again from
        // hsCache. Example: a file with keys A and B gives two mapAdd calls under languageKey,
        // while without a collection cache it gives one put of the whole Properties.
        if (hSCollectionCache != null) {
            for (Object key : keys) {
                hsCache.getCollectionCache().mapAdd(languageKey, key, exceptionProperties.get(key));
            }
        } else {
            hsCache.put(languageKey, exceptionProperties);
        }
    }

    public String getProperty(String key) {
        return "";
    }
}
