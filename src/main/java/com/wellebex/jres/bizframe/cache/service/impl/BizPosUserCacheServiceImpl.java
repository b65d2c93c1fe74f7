/*
 * Keeps user-to-position and position-to-user links in a shared cache hash and in local maps. init
 * clears the local maps and evicts both hash keys, then loads the links through the mapper. It
 * groups them by user id and by position code, stores each group as JSON text and writes those
 * into the hashes. Readers prefer the hash when its key exists and fall back to the local maps
 * otherwise. refresh rebuilds only the local maps and leaves the shared cache to
 * AsyncRefreshPosUserCacheTask, which also receives the per-user and per-position refresh requests
 * for non-blank ids.
 */
package com.wellebex.jres.bizframe.cache.service.impl;

import com.alibaba.fastjson.JSONArray;
import com.wellebex.jres.bizframe.bean.TSysUserBean;
import com.wellebex.jres.bizframe.cache.service.BizPosUserCacheService;
import com.wellebex.jres.bizframe.common.util.BizConstants;
import com.wellebex.jres.bizframe.common.util.LoggerUtils;
import com.wellebex.jres.bizframe.common.util.StringUtil;
import com.wellebex.jres.bizframe.common.utils.LocalCacheManager;
import com.wellebex.jres.bizframe.domain.TSysPosition;
import com.wellebex.jres.bizframe.mapper.TSysPosUserMapper;
import com.wellebex.jrescloud.cache.api.HSCache;
import com.wellebex.jrescloud.cache.api.HSCacheManager;
import com.wellebex.jrescloud.cache.api.HSCollectionCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.PostConstruct;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Service;

/**
 * 用户岗位关联缓存
 *
 */
@Service
public class BizPosUserCacheServiceImpl implements BizPosUserCacheService {

    /**
     * Identifier compared in getOneCacheInfoByKey; other ids get null.
     */
    private final static String CACHE_ID = "18_PosUserCache";

    private final static String CACHE_NAME = "岗位关联用户缓存";

    @Autowired
    private HSCacheManager cacheManager;

    @Autowired
    private TSysPosUserMapper posUserMapper;

    @Autowired
    private AsyncRefreshPosUserCacheTask asyncRefreshPosUserCacheTask;

    /**
     * User id to the JSON array of that user's positions, as built by groupList.
     */
    private Map<String, String> posUserMaps = new ConcurrentHashMap<String, String>();

    /**
     * Position code to the JSON array of its users, serialized from userPosListMaps.
     */
    private Map<String, String> userPosMaps = new ConcurrentHashMap<String, String>();

    /**
     * Position code to the user rows themselves; getUserPosListByPosId reads this directly when
     * the hash is not usable.
     */
    private Map<String, List<TSysUserBean>> userPosListMaps = new ConcurrentHashMap<String, List<TSysUserBean>>();

    public String getCacheId() {
        return CACHE_ID;
    }

    public String getCacheName() {
        return CACHE_NAME;
    }

    /**
     * The key is tried first as a user id; only when that yields null or no positions is it tried
     * as a position code, so a key valid as both returns positions.
     */
    public Object getOneCacheInfoByKey(String cacheId, String key) {
        if (CACHE_ID.equals(cacheId)) {
            List<TSysPosition> list = this.getPosUserListByUserId(key);
            if (list == null || list.size() == 0) {
                return this.getUserPosListByPosId(key);
            } else {
                return list;
            }
        }
        return null;
    }

    /**
     * Runs after injection and on later calls; the local maps are cleared first, so a null mapper
     * result leaves them empty rather than holding old links.
     */
    @PostConstruct
    @Async
    public void init() {
        this.posUserMaps.clear();
        this.userPosMaps.clear();
        this.userPosListMaps.clear();

        HSCache hsCache = (HSCache) LocalCacheManager.get("redis-cache-key");
        if (hsCache == null) {
            hsCache = cacheManager.getCache();
            LocalCacheManager.set("redis-cache-key", hsCache);
        }
        HSCollectionCache hSCollectionCache = hsCache.getCollectionCache();

        try {
            // Both hash keys are evicted before rewriting, so links deleted from the database do
            // not survive. An eviction failure is only logged and the rebuild continues.
            if (hsCache.exists(BizConstants.TSYS_POS_USER)) {
                hsCache.evict(BizConstants.TSYS_POS_USER);
            }

            if (hsCache.exists(BizConstants.TSYS_USER_POS)) {
                hsCache.evict(BizConstants.TSYS_USER_POS);
            }
        } catch (Exception e) {
            LoggerUtils.info(getClass(), "PosUser初始化缓存时剔除缓存失败：" + e.getMessage());
        }

        LoggerUtils.info(getClass(), "设置用户关联岗位信息缓存开始...");

        // Both loads pass null as their argument, and whatever rows come back are grouped below.
        List<TSysPosition> list = posUserMapper.getPositionListByUserId(null);
        List<TSysUserBean> userlist = posUserMapper.getAllUserPostList(null);

        if (list != null) {
            // The field is replaced with the map groupList returns rather than filled in place.
            posUserMaps = groupList(list);
        }
        
        if(userlist != null){
            userPosListMaps = this.getUserListGroup(userlist);
            // Each position's user list is serialized to JSON for the hash, while userPosListMaps
            // keeps the objects for local reads.
            if (this.userPosListMaps.size() >0) {
                for (String key : userPosListMaps.keySet() ) {
                    List<TSysUserBean> userlists = userPosListMaps.get(key);
                    String value = JSONArray.toJSONString(userlists);
                    this.userPosMaps.put(key, value);
                }
            }
        }

        // Hash writes happen only when a collection cache exists and there is something to write;
        // otherwise readers fall back to the local maps.
        if (hSCollectionCache != null && posUserMaps != null && posUserMaps.size() > 0) {
            for (String userId : posUserMaps.keySet()) {
                String userOutside = posUserMaps.get(userId);
                hSCollectionCache.mapAdd(BizConstants.TSYS_POS_USER, userId, userOutside);
            }
        }
        if (hSCollectionCache != null && userPosMaps != null && userPosMaps.size() > 0) {
            for (String userId : userPosMaps.keySet()) {
                String userOutside = userPosMaps.get(userId);
                hSCollectionCache.mapAdd(BizConstants.TSYS_USER_POS, userId, userOutside);
            }
        }

        LoggerUtils.info(getClass(), "设置用户关联岗位信息缓存结束...");

    }

    @Override
    public void refresh() {
        // Unlike init, this neither evicts nor writes the hash itself; after rebuilding the local
        // maps it calls the task's refresh.
        this.posUserMaps.clear();
        this.userPosMaps.clear();
        this.userPosListMaps.clear();

        List<TSysPosition> list = posUserMapper.getPositionListByUserId(null);
        List<TSysUserBean> userlist = posUserMapper.getAllUserPostList(null);

        if (list != null) {
            posUserMaps = groupList(list);
        }

        if(userlist != null){
            userPosListMaps = this.getUserListGroup(userlist);
            if (this.userPosListMaps.size() >0) {
                for (String key : userPosListMaps.keySet() ) {
                    List<TSysUserBean> userlists = userPosListMaps.get(key);
                    String value = JSONArray.toJSONString(userlists);
                    this.userPosMaps.put(key, value);
                }
            }
        }
        asyncRefreshPosUserCacheTask.refresh();
    }

    @Override
    public List<TSysPosition> getPosUserListByUserId(String userId) {
        HSCache hsCache = (HSCache) LocalCacheManager.get("redis-cache-key");
        if (hsCache == null) {
            hsCache = cacheManager.getCache();
            LocalCacheManager.set("redis-cache-key", hsCache);
        }
        HSCollectionCache hSCollectionCache = hsCache.getCollectionCache();

        List<TSysPosition> list = new ArrayList<TSysPosition>();
        // The hash is read only when its key exists. There, a blank field gives null, while a read
        // or parse failure leaves the initial empty list. The local fallback gives an empty list
        // for an unknown user.
        if (hSCollectionCache != null && hsCache.exists(BizConstants.TSYS_POS_USER)) {
            try {
                String tmpJson = hSCollectionCache.mapGet(BizConstants.TSYS_POS_USER, userId, String.class);
                list = StringUtil.isNotBlank(tmpJson) ?
                        JSONArray.parseArray(tmpJson, TSysPosition.class) : null;
            } catch (Exception e) {

            }
            return list;
        } else {
            String posUserStr = this.posUserMaps.get(userId);
            if (StringUtils.isNotBlank(posUserStr)) {
                list = JSONArray.parseArray(posUserStr, TSysPosition.class);
            }
            return list;
        }
    }


    /**
     * Groups positions by user id and reserializes the user's growing list after each row, so the
     * final text holds all of that user's rows. Example: rows (u1, A) then (u1, B) first store a
     * one-element array, then overwrite it with a two-element array.
     */
    private Map<String,String> groupList(List<TSysPosition> list) {
        Map<String,List<TSysPosition>> map = new HashMap<String,List<TSysPosition>>();
        Map<String,String> jsonStr = new HashMap<String,String>();
        for (TSysPosition item : list) {
            String key = item.getUserId();
            List<TSysPosition> tmpList = map.get(key);
            if (tmpList == null)
            {
                tmpList = new ArrayList<TSysPosition>();
                tmpList.add(item);
                map.put(key,tmpList);
            }
            else
            {
                tmpList.add(item);
            }
            jsonStr.put(key,  JSONArray.toJSONString(tmpList));
        }

        return jsonStr;
    }
    /**
     * 获取岗位用户信息
     * @param list 待分组数据
     * @return
     */
    private Map<String, List<TSysUserBean>> getUserListGroup(List<TSysUserBean> list){
        // Groups user rows by position code, keeping input order within each group.
        HashMap<String, List<TSysUserBean>> ret = new HashMap<String, List<TSysUserBean>>();
        for (int i = 0; i < list.size(); i++) {
            TSysUserBean posUser = list.get(i);
            if (!ret.containsKey(posUser.getPositionCode())){
                List<TSysUserBean> tmplist = new ArrayList<TSysUserBean>();
                tmplist.add(posUser);
                ret.put(posUser.getPositionCode(), tmplist);
            } else {
                ret.get(posUser.getPositionCode()).add(posUser);
            }
        }
        return ret;
    }
    /**
     * 根据岗位ID获取岗位下的所有用户
     */
    @Override
    public List<TSysUserBean> getUserPosListByPosId(String posId) {
        //优先从redis取
        HSCache hsCache = (HSCache) LocalCacheManager.get("redis-cache-key");
        if (hsCache == null) {
            hsCache = cacheManager.getCache();
            LocalCacheManager.set("redis-cache-key", hsCache);
        }
        HSCollectionCache hSCollectionCache = hsCache.getCollectionCache();

        List<TSysUserBean> list = null;
        // Returns null when the position is absent in either source, or when reading or parsing
        // the hash fails. The local path hands back the list held in userPosListMaps itself.
        if (hSCollectionCache != null && hsCache.exists(BizConstants.TSYS_USER_POS)) {
            try {
                String tmpJson = hSCollectionCache.mapGet(BizConstants.TSYS_USER_POS, posId, String.class);
                list = StringUtil.isNotBlank(tmpJson) ?
                        JSONArray.parseArray(tmpJson, TSysUserBean.class) : null;
            } catch (Exception e) {

            }
        } else {
            //redis不可用时从本地缓存中取
            list = this.userPosListMaps.get(posId);
        }
        return list;
    }

    /**
     * Blank ids are ignored; others go to the task's refreshPosUser, while the Syn variant below
     * calls refreshPosUserSyn instead.
     */
    @Override
    public void refreshPosUser(String userId){
        if(StringUtils.isNotBlank(userId)){
            asyncRefreshPosUserCacheTask.refreshPosUser(userId);
        }
    }

    @Override
    public void refreshPosUserSyn(String userId) {
        if (StringUtils.isNotBlank(userId)) {
            asyncRefreshPosUserCacheTask.refreshPosUserSyn(userId);
        }
    }

    /**
     * Same pattern keyed by position code, using refreshUserPos here and refreshUserPosSyn in the
     * Syn variant.
     */
    @Override
    public void refreshUserPos(String posCode){
        if(StringUtils.isNotBlank(posCode)){
            asyncRefreshPosUserCacheTask.refreshUserPos(posCode);
        }
    }

    @Override
    public void refreshUserPosSyn(String posCode){
        if(StringUtils.isNotBlank(posCode)){
            asyncRefreshPosUserCacheTask.refreshUserPosSyn(posCode);
        }
    }

}
