/*
 * Clears cached session and user data from the shared cache, once at startup and then on a cron
 * schedule. Both paths read the online-session map stored under SESSION_USER_ONLINE, which is
 * keyed by session id. For each entry, the user id and the session id build the per-session keys
 * that are removed. Startup clears every listed session and then the whole map. The scheduled run
 * removes only sessions whose gateway token key is gone, at most a configured number per run, and
 * deletes them from the map one at a time. Both paths take the HSCache from LocalCacheManager,
 * fetching it from the injected manager when it is not there, and both catch and log any
 * exception.
 */
package com.wellebex.jres.bizframe.schedule;

import com.alibaba.fastjson.JSONObject;
import com.wellebex.jres.bizframe.bean.UserOnlineBo;
import com.wellebex.jres.bizframe.cache.service.BizParamConfigService;
import com.wellebex.jres.bizframe.cache.service.BizParameterCacheService;
import com.wellebex.jres.bizframe.common.util.BizConstants;
import com.wellebex.jres.bizframe.common.util.LoggerUtils;
import com.wellebex.jres.bizframe.common.util.SysParameterUtil;
import com.wellebex.jres.bizframe.common.utils.LocalCacheManager;
import com.wellebex.jrescloud.cache.api.HSCache;
import com.wellebex.jrescloud.cache.api.HSCacheManager;
import com.wellebex.jrescloud.cache.api.HSCollectionCache;

import java.util.Map;

import javax.annotation.PostConstruct;
import javax.annotation.Resource;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Async;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Service;

/**
 *  用户session信息缓存清除任务
 */

@Service
public class SessionCacheScheduleJob {

    /**
     * Supplies the HSCache whenever LocalCacheManager holds no entry under "redis-cache-key".
     */
    @Resource
    private HSCacheManager cacheManager;

    @Autowired
    private BizParamConfigService bizParamConfigService;

    @Autowired
    private BizParameterCacheService bizParameterCacheService;


    public BizParamConfigService getBizParamConfigService() {
        return bizParamConfigService;
    }

    public void setBizParamConfigService(BizParamConfigService bizParamConfigService) {
        this.bizParamConfigService = bizParamConfigService;
    }


    public BizParameterCacheService getBizParameterCacheService() {
        return bizParameterCacheService;
    }

    public void setBizParameterCacheService(BizParameterCacheService bizParameterCacheService) {
        this.bizParameterCacheService = bizParameterCacheService;
    }

    @PostConstruct
    protected void init() {
        // Startup clearing is on by default; setting the isClearCache parameter to false returns
        // at once and leaves every cached key in place.
        boolean isClearCache = SysParameterUtil.getBoolProperty("isClearCache", true);
        if (!isClearCache) {
            return;
        }
        try {
            HSCache hsCache = (HSCache) LocalCacheManager.get("redis-cache-key");
            if (hsCache == null) {
                hsCache = cacheManager.getCache();
                //缓存本地key 减少redis的调用
                LocalCacheManager.set("redis-cache-key", hsCache);
            }
            LoggerUtils.info(getClass(), "初始化清除会话和用户信息缓存开始");
            // When the online-session map key is absent, the only startup work left is evicting
            // RAM_USER_TOKEN below.
            if (hsCache.exists(BizConstants.SESSION_USER_ONLINE)) {
                Map<String, UserOnlineBo> userOnlineList = null;
                // With no collection cache, userOnlineList stays null, so no session is visited
                // and the online map is not evicted.
                if (hsCache.getCollectionCache() != null) {
                    userOnlineList = hsCache.getCollectionCache().mapGet(BizConstants.SESSION_USER_ONLINE, String.class,
                            UserOnlineBo.class);
                }
                if (userOnlineList != null && userOnlineList.size() > 0) {
                    for (Map.Entry<String, UserOnlineBo> entry : userOnlineList.entrySet()) {
                        String sessionId = entry.getKey();
                        UserOnlineBo userOnline = null;
                        // With a collection cache, mapGet has already typed the value as
                        // UserOnlineBo. Otherwise the value goes through a fastjson round trip to
                        // become a UserOnlineBo.
                        if (hsCache.getCollectionCache() != null) userOnline = entry.getValue();
                        else if (entry.getValue() != null) {
                            String jsonStr = JSONObject.toJSONString(entry.getValue());
                            userOnline = JSONObject.parseObject(jsonStr, UserOnlineBo.class);
                        }
                        //菜单存储前缀+用户ID
                        String optKey = BizConstants.TRANS_CODE_NAD_SUB_TRANS_CODE + "$" + userOnline.getUserId();
                        // Worked keys for user "u1" and session "s1": userInfoKey is SESSION_USER
                        // + "u1_s1", userTokenKey is USER_TOKEN + "u1", authTokenKey is
                        // SESSION_AUTH + ":s1", and the O45 key is "o45:s1".
                        String authKey = BizConstants.AUTH_TRANS_CODE_NAD_SUB_TRANS_CODE + "$" + userOnline.getUserId();
                        // 用户信息，按 userId 和 sessionId 区分
                        String userInfoKey = BizConstants.SESSION_USER + userOnline.getUserId() + "_" + sessionId;
                        // 用户TOKEN
                        String userTokenKey = BizConstants.USER_TOKEN + userOnline.getUserId();
                        // 会话授权
                        String authTokenKey = BizConstants.SESSION_AUTH + ":" + sessionId;
                        // O45 授权缓存
                        String o45AuthTokenKey = "o45" + ":" + sessionId;
                        // 存在时删除
                        if (hsCache.exists(optKey)) {
                            hsCache.evict(optKey);
                        }
                        // 存在时删除
                        if (hsCache.exists(authKey)) {
                            hsCache.evict(authKey);
                        }
                        // 用户信息
                        if (hsCache.exists(userInfoKey)) {
                            hsCache.evict(userInfoKey);
                        }
                        // 用户TOKEN会话
                        if (hsCache.exists(userTokenKey)) {
                            // At startup the whole USER_TOKEN entry for the user is evicted, which
                            // drops the tokens of all of that user's sessions. The scheduled run
                            // removes only this session's field from it.
                            hsCache.evict(userTokenKey);
                        }
                        // 用户授权信息
                        if (hsCache.exists(authTokenKey)) {
                            hsCache.evict(authTokenKey);
                        }
                        // 用户授权记录
                        if (hsCache.exists(o45AuthTokenKey)) {
                            hsCache.evict(o45AuthTokenKey);
                        }
                    }
                    //清理用户的session信息
                    hsCache.evict(BizConstants.SESSION_USER_ONLINE);
                }
            }
            //清空用户相关的token信息
            if (hsCache.exists(BizConstants.RAM_USER_TOKEN)) {
                hsCache.evict(BizConstants.RAM_USER_TOKEN);
            }
            // removeAll also drops the "redis-cache-key" entry stored above, so the next execute
            // fetches the cache from cacheManager again.
            LocalCacheManager.removeAll();
        } catch (Exception e) {
            // Failures are logged at info level and swallowed, so startup goes on. Keys evicted
            // before the failure stay evicted, and the rest stay in the cache.
            LoggerUtils.info(getClass(), "初始化清除会话和用户信息缓存异常" + e);
        }

    }


    /**
     * The schedule comes from the session.cache.cron property, which must be defined for this bean
     * to be scheduled.
     */
    @Scheduled(cron = "${session.cache.cron}")
    @Async
    protected void execute() {
        try {

            HSCache hsCache = (HSCache) LocalCacheManager.get("redis-cache-key");
            if (hsCache == null) {
                hsCache = cacheManager.getCache();
                //缓存本地key 减少redis的调用
                LocalCacheManager.set("redis-cache-key", hsCache);
            }
            // With the default prefix, session "s1" is checked under key "gw:s1". A session counts
            // as expired once that key no longer exists.
            String tokenPrefix = SysParameterUtil.getProperty("tokenPrefix", "gw") + ":";
            // Caps how many expired sessions one run clears; the default is 50.
            Integer clear_count = SysParameterUtil.getIntProperty("clear_count", 50);
            int count = 0;
            // Fetched once and used below to delete single fields from the user token map.
            HSCollectionCache collectionCache = hsCache.getCollectionCache();
            LoggerUtils.info(getClass(), "定时清除会话和用户信息缓存开始");
            if (hsCache.exists(BizConstants.SESSION_USER_ONLINE)) {
                Map<String, UserOnlineBo> userOnlineList = null;
                if (hsCache.getCollectionCache() != null) {
                    userOnlineList = hsCache.getCollectionCache().mapGet(BizConstants.SESSION_USER_ONLINE, String.class,
                            UserOnlineBo.class);
                }
                if (userOnlineList != null && userOnlineList.size() > 0) {
                    for (Map.Entry<String, UserOnlineBo> entry : userOnlineList.entrySet()) {
                        String sessionId = entry.getKey();
                        // 只清理网关token已失效的会话，每次最多清理 clear_count 个
                        if (!hsCache.exists(tokenPrefix + sessionId) && count < clear_count) {
                            count++;
                            UserOnlineBo userOnline = null;
                            if (hsCache.getCollectionCache() != null) userOnline = entry.getValue();
                            else if (entry.getValue() != null) {
                                String jsonStr = JSONObject.toJSONString(entry.getValue());
                                userOnline = JSONObject.parseObject(jsonStr, UserOnlineBo.class);
                            }
                            //菜单存储前缀+用户ID
                            String optKey = BizConstants.TRANS_CODE_NAD_SUB_TRANS_CODE + "$" + userOnline.getUserId();
                            String authKey = BizConstants.AUTH_TRANS_CODE_NAD_SUB_TRANS_CODE + "$"
                                    + userOnline.getUserId();
                            // 用户信息，按 userId 和 sessionId 区分
                            String userInfoKey = BizConstants.SESSION_USER + userOnline.getUserId() + "_" + sessionId;
                            // 用户TOKEN
                            String userTokenKey = BizConstants.USER_TOKEN + userOnline.getUserId();
                            String userToken = BizConstants.USER_TOKEN + userOnline.getUserId() + sessionId;
                            // 会话授权
                            String authTokenKey = BizConstants.SESSION_AUTH + ":" + sessionId;
                            // O45 授权缓存
                            String o45AuthTokenKey = "o45" + ":" + sessionId;
                            // 用户信息
                            if (hsCache.exists(userInfoKey)) {
                                hsCache.evict(userInfoKey);
                            }
                            // 用户TOKEN会话
                            if (hsCache.exists(userTokenKey)) {
                                // Here USER_TOKEN + userId is treated as a map keyed by session
                                // id. Only this session's field is deleted, so the same user's
                                // other sessions keep their tokens.
                                collectionCache.mapDel(userTokenKey, sessionId);
                            }
                            // 用户授权信息
                            if (hsCache.exists(authTokenKey)) {
                                hsCache.evict(authTokenKey);
                            }
                            // 用户授权记录
                            if (hsCache.exists(o45AuthTokenKey)) {
                                hsCache.evict(o45AuthTokenKey);
                            }
                            // The session is removed from the online map last, so a later run does
                            // not visit it again. Removing single fields instead of evicting the
                            // map keeps live sessions listed.
                            hsCache.getCollectionCache().mapDel(BizConstants.SESSION_USER_ONLINE, sessionId);
                        }
                    }
                }
            }
            //清空用户相关的token信息
            if (hsCache.exists(BizConstants.RAM_USER_TOKEN)) {
                // RAM_USER_TOKEN is evicted whole on every run, however many sessions were
                // cleared.
                hsCache.evict(BizConstants.RAM_USER_TOKEN);
            }


        } catch (Exception e) {
            // An exception ends the run after logging. Sessions not yet reached are handled by
            // later runs, because their map entries remain.
            LoggerUtils.info(getClass(), "定时清除会话和用户信息缓存异常" + e);
        }
    }


}
