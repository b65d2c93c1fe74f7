/*
 * Lists the sessions that are online and logs them out, using the shared HSCache as the only
 * store. getOnlineUserInfo reads the SESSION_USER_ONLINE map, checks each session against its
 * gateway auth entry, masks and encrypts its session id, replaces the organization id with a name
 * and filters by user. kickUsersOutSystem takes the encrypted ids that listing hands out, decrypts
 * them and evicts every cache key tied to each session. Both methods resolve the cache handle the
 * same way and share it through LocalCacheManager.
 */
package com.wellebex.jres.bizframe.cache.service.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.wellebex.jres.bizframe.bean.UserOnlineBo;
import com.wellebex.jres.bizframe.cache.service.BizOrgCacheService;
import com.wellebex.jres.bizframe.cache.service.UserOnlineService;
import com.wellebex.jres.bizframe.common.util.BizConstants;
import com.wellebex.jres.bizframe.common.util.BizSecurity;
import com.wellebex.jres.bizframe.common.util.LoggerUtils;
import com.wellebex.jres.bizframe.common.util.SysParameterUtil;
import com.wellebex.jres.bizframe.common.utils.LocalCacheManager;
import com.wellebex.jres.bizframe.domain.TSysOrganization;
import com.wellebex.jres.bizframe.vo.ReturnDto;
import com.wellebex.jrescloud.cache.api.HSCache;
import com.wellebex.jrescloud.cache.api.HSCacheManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * <pre>
 *   在线用户 服务实现
 * </pre>
 *
 */
@Service
public class BizUserOnlineServiceImpl implements UserOnlineService {

    /**
     * Used only when LocalCacheManager does not hold a cache handle yet.
     */
    @Autowired
    private HSCacheManager cacheManager;

    /**
     * Turns the organization id held in each online record into a display name.
     */
    @Autowired
    private BizOrgCacheService bizOrgCacheService;

    @Override
    public List<UserOnlineBo> getOnlineUserInfo(String userId, String userName) {
        // Result list; it stays empty when the online-user key does not exist in the cache.
        List<UserOnlineBo> list = new ArrayList<>();
        // The handle is cached under "redis-cache-key", so the first caller of either method
        // fetches it from cacheManager and later calls reuse it.
        HSCache hsCache = (HSCache) LocalCacheManager.get("redis-cache-key");
        if (hsCache == null) {
            hsCache = cacheManager.getCache();
            LocalCacheManager.set("redis-cache-key", hsCache);
        }
        String onlineKey = BizConstants.SESSION_USER_ONLINE;
        // The online-user map lives under one key, holding each session's record keyed by session
        // id.
        if (hsCache.exists(onlineKey)) {
            List<UserOnlineBo> gwList = new ArrayList<>();
            List<UserOnlineBo> onlineList = new ArrayList<>();
            Map<String, UserOnlineBo> userOnlineList = new HashMap<>();
            // With a collection cache the map comes back with typed values; otherwise the whole
            // map is read as a plain HashMap under the same key.
            if (hsCache.getCollectionCache() != null) {
                userOnlineList = hsCache.getCollectionCache().mapGet(onlineKey, String.class, UserOnlineBo.class);
            } else {
                userOnlineList = hsCache.get(onlineKey, HashMap.class);
            }
            // Each session is processed independently; null values are skipped.
            for (Map.Entry<String, UserOnlineBo> entry : userOnlineList.entrySet()) {
                UserOnlineBo userOnline = null;
                if (hsCache.getCollectionCache() != null) {
                    userOnline = entry.getValue();
                } else {
                    if (entry.getValue() != null) {
                        // Serializing to JSON and parsing back turns whatever value type the plain
                        // HashMap read returned into a UserOnlineBo.
                        String jsonStr = JSONObject.toJSONString(entry.getValue());
                        userOnline = JSONObject.parseObject(jsonStr, UserOnlineBo.class);
                    }
                }
                if (userOnline != null) {
                    // 添加从网关缓存数据中获取真实登录ip
                    String key = BizConstants.SESSION_AUTH + ":" + userOnline.getSessionId();
                    // Only sessions that also have a non-null gateway auth entry go into gwList,
                    // but every parsed session goes into onlineList.
                    if (hsCache.exists(key)) {
                        // The gateway value's string form must be JSON holding an "ip" field,
                        // which is parsed below.
                        Object online = (hsCache.get(key) != null && hsCache.get(key).get() != null) ? hsCache.get(key).get() : null;
                        if (online != null) {
                            //还原网关原始key的实际值
                            String onegw = online.toString();
                            //将json字符串转换为json对象
                            JSONObject obj = JSON.parseObject(onegw);
                            String ip = obj.getString("ip");
                            //添加真实登录ip
                            if (StringUtils.isNotBlank(userOnline.getHost())) {
                                // The gateway ip replaces the host only when a host was already
                                // recorded; a blank host stays blank.
                                userOnline.setHost(ip);
                            }
                            gwList.add(userOnline);
                        }
                    }
                    onlineList.add(userOnline);
                }
            }
            // If no session has a gateway entry, every online session is used instead, so the
            // gateway check narrows the result only when at least one match exists.
            if (gwList.size() == 0) {
                gwList.addAll(onlineList);
            }
            if (gwList.size() > 0) {
                for (int j = 0; j < gwList.size(); j++) {
                    UserOnlineBo userOnline = gwList.get(j);
                    String sessionId = userOnline.getSessionId();
                    if(StringUtils.isNotBlank(sessionId)) {
                        try {
                            // 添加加密后的sessionId
                            String encryptSession = BizSecurity.desEncrypt(sessionId, BizSecurity.key1, BizSecurity.key2, BizSecurity.key3);
                            // The encrypted id is what the caller can later pass to
                            // kickUsersOutSystem, since the plain id is masked below.
                            if(StringUtils.isNotBlank(encryptSession)){
                                userOnline.setEncryptSessionId(encryptSession);
                            }
                            // sessionId 处理隐藏字符
                            if(sessionId.length() > 6 && sessionId.length() <= 12){
                                // Ids of 7 to 12 characters keep their first 6, e.g. "abcdef1234"
                                // becomes "abcdef****"; ids of 6 or fewer stay unmasked.
                                String before = sessionId.substring(0,6);
                                String after = sessionId.substring(6);
                                for(int i=0;i<after.length();i++){
                                    // Each replace turns every copy of that character into '*', so
                                    // after the loop the whole tail is asterisks with its length
                                    // unchanged.
                                    after = after.replace(String.valueOf(after.charAt(i)),"*");
                                }
                                sessionId = before + after;
                            }else if(sessionId.length() > 12){
                                String before = sessionId.substring(0,6);
                                // Ids longer than 12 keep 6 characters at each end, e.g. a
                                // 16-character id shows 6 characters, then "****", then 6.
                                String in = sessionId.substring(6,sessionId.length() - 6);
                                String after = sessionId.substring(sessionId.length() - 6);
                                for(int i=0;i<in.length();i++){
                                    in = in.replace(String.valueOf(in.charAt(i)),"*");
                                }
                                sessionId = before + in + after;
                            }
                            // From here on the record only holds the masked id; the real id
                            // survives only in encryptSessionId.
                            userOnline.setSessionId(sessionId);
                        }catch (Exception e){
                            // On failure the record keeps whatever was set before the exception
                            // and is still filtered and returned.
                            LoggerUtils.info(this.getClass(), "处理失败：" + e);
                        }
                    }

                    // 根据机构编号获取机构名称
                    TSysOrganization org = bizOrgCacheService.getOrgById(userOnline.getOrgName());
                    // When no organization is found, the id value stays in orgName.
                    if(org != null){
                        userOnline.setOrgName(org.getOrgName());
                    }

                    // userId must match exactly and userName is a substring match; when both are
                    // blank, every record passes.
                    if (StringUtils.isNotBlank(userId)) {
                        if (userId.equals(userOnline.getUserId())) {
                            if (StringUtils.isNotBlank(userName)) {
                                if (userOnline.getUserName().contains(userName)) {
                                    list.add(userOnline);
                                }
                            }else{
                                list.add(userOnline);
                            }
                        }
                    }else{
                        if(StringUtils.isNotBlank(userName)){
                            if (userOnline.getUserName().contains(userName)) {
                                list.add(userOnline);
                            }
                        }else {
                            list.add(userOnline);
                        }
                    }
                }
            }
        }
        // The returned records are the same objects that were read and modified above.
        return list;
    }

    @Override
    public ReturnDto kickUsersOutSystem(String sessionId, String userId) {
        // Both validation failures return code "-1"; the success path returns this object without
        // setting a code.
        ReturnDto rs = new ReturnDto();
        if (StringUtils.isBlank(sessionId)) {
            rs.setReturn_code("-1");
            rs.setReturn_info("sessionId is null");
            return rs;
        }
        if (StringUtils.isBlank(userId)) {
            rs.setReturn_code("-1");
            rs.setReturn_info("userId is null");
            return rs;
        }
        // Session ids and user ids are paired by position, so the i-th user id builds the key for
        // the i-th session id.
        String[] sessionids = sessionId.split(",");
        String[] userids = userId.split(",");

        HSCache hsCache = (HSCache) LocalCacheManager.get("redis-cache-key");
        if (hsCache == null) {
            hsCache = cacheManager.getCache();
            LocalCacheManager.set("redis-cache-key", hsCache);
        }
        for (int i = 0; i < sessionids.length; i++) {
            String id = sessionids[i];
            try {
                // 处理加密的session
                String decryptSession = BizSecurity.desDecrypt(id, BizSecurity.key1, BizSecurity.key2, BizSecurity.key3);
                // Decryption reverses the encryption done while listing; if it throws or yields a
                // blank, the id is used as given, so raw session ids also work.
                if(StringUtils.isNotBlank(decryptSession)){
                    id = decryptSession;
                }
            }catch (Exception e){
                // 解密失败时按原始sessionId处理
            }
            //redis清除指定用户登录session
            String key = BizConstants.SESSION_USER + userids[i] + "_" + id;
            // Three keys are evicted per session: the user-session key built from user id and
            // session id, the bizframe shiro session and the gateway auth entry.
            if (hsCache.exists(key)) {
                hsCache.evict(key);
            }
            //彻底清除用户session(bizframe部份)
            if (hsCache.exists("shiro-bizframe-session:" + id)) {
                hsCache.evict("shiro-bizframe-session:" + id);
            }
            //彻底清除用户session(网关部份)
            if (hsCache.exists(BizConstants.SESSION_AUTH + ":" + id)) {
                hsCache.evict(BizConstants.SESSION_AUTH + ":" + id);
            }
            //判断是否需要进行本地缓存，默认为true
            boolean isNeedLocalCache = SysParameterUtil.getBoolProperty("isNeedLocalCache",true);
            // isNeedLocalCache is read again for each session and defaults to true; only with a
            // collection cache and this flag set is the single map field deleted in place.
            if (hsCache.getCollectionCache() != null&&isNeedLocalCache) {
                boolean flag = hsCache.getCollectionCache().mapContainsField(BizConstants.SESSION_USER_ONLINE, id);
                if(flag){
                    hsCache.getCollectionCache().mapDel(BizConstants.SESSION_USER_ONLINE, id);
                }
            } else {
                //清除在线用户登录session
                Map<String, UserOnlineBo> userOnlineList = hsCache.get(BizConstants.SESSION_USER_ONLINE, HashMap.class);
                // In the other branch the whole online map is read, the session removed and the
                // map written back under the same key.
                if (userOnlineList.containsKey(id)) {
                    userOnlineList.remove(id);
                    hsCache.put(BizConstants.SESSION_USER_ONLINE, userOnlineList);
                }
            }
        }
        // Sessions missing from the cache are skipped silently, so the call reports no per-session
        // result.
        return rs;
    }
}
