/*
 * Keeps two cached hashes in step with the user tables: login info as a JSON object per user id,
 * and external-info rows as a JSON array per user id. The two @Async methods clear hashes and
 * reload them in full from the mappers; they run off the caller's thread only when called through
 * the Spring proxy. refreshUserLoginInfo replaces a single user's login entry and raises a
 * per-user update flag and the workflow flag; refreshUserInfo just delegates to it. All methods
 * share the cache handle held in LocalCacheManager under "redis-cache-key", created from the
 * injected manager on first use.
 */
package com.wellebex.jres.bizframe.cache.service.impl;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.wellebex.jres.bizframe.bean.UserLoginBean;
import com.wellebex.jres.bizframe.common.util.BizConstants;
import com.wellebex.jres.bizframe.common.util.LoggerUtils;
import com.wellebex.jres.bizframe.common.utils.LocalCacheManager;
import com.wellebex.jres.bizframe.domain.TSysUser;
import com.wellebex.jres.bizframe.domain.TSysUserOutside;
import com.wellebex.jres.bizframe.mapper.TSysUserLoginMapper;
import com.wellebex.jres.bizframe.mapper.TSysUserMapper;
import com.wellebex.jres.bizframe.mapper.TSysUserOutsideMapper;
import com.wellebex.jrescloud.cache.api.HSCache;
import com.wellebex.jrescloud.cache.api.HSCacheManager;
import com.wellebex.jrescloud.cache.api.HSCollectionCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Component;

@Component
public class AsyncRefreshUserCacheTask {
	
	private static final Log log = LogFactory.getLog(AsyncRefreshUserCacheTask.class);
	
	@Autowired
	private HSCacheManager cacheManager;
	
	@Autowired
	private TSysUserMapper userMapper;
	
	@Autowired
	private TSysUserLoginMapper userLoginMapper;
	
	@Autowired
	private TSysUserOutsideMapper tSysUserOutsideMapper;
	
	/*****
	 * 用户缓存数据：
	 * 1、用户ID：用户登录信息的JSON串
	 * 2、用户ID：用户外部信息列表的JSON串
	 *****/
	@Async
	public void refresh() {
		HSCache hsCache = (HSCache) LocalCacheManager.get("redis-cache-key");
		if(hsCache == null) {
			hsCache = cacheManager.getCache();
			LocalCacheManager.set("redis-cache-key", hsCache);
		}
		//设置更新工作流缓存标识
		String userCacheUpdateFlag = BizConstants.WORKFLOW_CACHE_UPDATE_FLAG;
		HSCollectionCache hSCollectionCache = hsCache.getCollectionCache();
		// Without a collection cache the workflow flag is still raised before returning, so
		// readers reload from whatever remains.
		if(hSCollectionCache == null){
			hsCache.put(userCacheUpdateFlag, "true");
			return;
		}
		try {
			// Eviction failures are logged and the reload continues; TSYS_USER is cleared here but
			// no method in this class writes it back.
			if(hsCache.exists(BizConstants.TSYS_USER)){
				hsCache.evict(BizConstants.TSYS_USER);
			}
			if(hsCache.exists(BizConstants.TSYS_USER_LOGIN)){
				hsCache.evict(BizConstants.TSYS_USER_LOGIN);
			}
			if(hsCache.exists(BizConstants.TSYS_USER_OUTSIDE)){
				hsCache.evict(BizConstants.TSYS_USER_OUTSIDE);
			}
		} catch (Exception e) {
			LoggerUtils.info(this.getClass(), "AsyncRefreshUser初始化缓存时剔除缓存失败："+e.getMessage());
		}
		// Both queries run before the timer starts, so the logged time covers only the cache
		// writes.
		Map<String,UserLoginBean> userLoginMap = userMapper.findAllResultUserLogin();
		List<TSysUserOutside> allUserOutsideList = tSysUserOutsideMapper.selectAll();
		if(hSCollectionCache != null){
			long start = System.currentTimeMillis();
			if(userLoginMap != null && userLoginMap.size()>0 ){
				for(String userId:userLoginMap.keySet()){
					UserLoginBean userLogin = userLoginMap.get(userId);
					hSCollectionCache.mapAdd(BizConstants.TSYS_USER_LOGIN, userId, JSONObject.toJSONString(userLogin));
				}
			}
			Map<String, String> userOutsideMap = groupList(allUserOutsideList);
			if(userOutsideMap != null && userOutsideMap.size()>0 ) {
				for(String userId : userOutsideMap.keySet()) {
					String userOutside = userOutsideMap.get(userId);
					hSCollectionCache.mapAdd(BizConstants.TSYS_USER_OUTSIDE, userId, userOutside);
				}
			}
			long end = System.currentTimeMillis();
			long total = end - start;
			log.info("存用户信息到reids缓存共花费时间为："
					+ total + "毫秒，总条数为：" + userLoginMap.size() + "条");
			// The workflow flag is raised only after both hashes are written.
			hsCache.put(userCacheUpdateFlag, "true");
		}
	}
	
	/**
	 * Reloads only the external-info hash and sets no update flag. Eviction errors are not caught
	 * here and end the task.
	 */
	@Async
	public void refreshUserOutsideInfo() {
		HSCache hsCache = (HSCache) LocalCacheManager.get("redis-cache-key");
		if(hsCache == null) {
			hsCache = cacheManager.getCache();
			LocalCacheManager.set("redis-cache-key", hsCache);
		}
		HSCollectionCache hSCollectionCache = hsCache.getCollectionCache();
		if(hSCollectionCache == null){
			return;
		}
		if(hsCache.exists(BizConstants.TSYS_USER_OUTSIDE)){
			hsCache.evict(BizConstants.TSYS_USER_OUTSIDE);
		}
		List<TSysUserOutside> allUserOutsideList = tSysUserOutsideMapper.selectAll();
		if(hSCollectionCache != null){
			Map<String, String> userOutsideMap = groupList(allUserOutsideList);
			if(userOutsideMap != null && userOutsideMap.size()>0 ) {
				for(String userId : userOutsideMap.keySet()) {
					String userOutside = userOutsideMap.get(userId);
					hSCollectionCache.mapAdd(BizConstants.TSYS_USER_OUTSIDE, userId, userOutside);
				}
			}
		}
	}
	
	public void refreshUserLoginInfo(String userId,UserLoginBean userLogin){
		// A blank id returns before any lookup or cache access.
		if(StringUtils.isBlank(userId)){
			return;
		}
		if(userLogin==null){
			// When no bean is supplied, the current login info is read from the database by id.
			userLogin = userLoginMapper.getUserLoginInfo(userId);
		}
		
		HSCache hsCache = (HSCache) LocalCacheManager.get("redis-cache-key");
		if(hsCache == null) {
			hsCache = cacheManager.getCache();
			LocalCacheManager.set("redis-cache-key", hsCache);
		}
		
		HSCollectionCache hSCollectionCache = hsCache.getCollectionCache();
		if(hSCollectionCache!=null){
			// An existing field is deleted before the add; errors in this read-and-delete step are
			// swallowed so the add is still tried.
			try {
				String userStr = hSCollectionCache.mapGet(BizConstants.TSYS_USER_LOGIN, userId,String.class);
				if(StringUtils.isNotBlank(userStr)){
					hSCollectionCache.mapDel(BizConstants.TSYS_USER_LOGIN, new String[]{userId});
				}
			} catch (Exception e) {
				
			}
			try {
				hSCollectionCache.mapAdd(BizConstants.TSYS_USER_LOGIN, userId, JSONObject.toJSONString(userLogin));
			} catch (Exception e) {
				log.info("存用户缓存出错:"+e.getMessage());
			}
		}
		try {
			// The per-user flag key is the prefix with the id appended, so for user "u1" the key
			// ends in "u1" and only that user's flag is set.
			String userInfoUpdateFlag = BizConstants.USER_INFO_UPDATE_FLAG+userId;
			hsCache.put(userInfoUpdateFlag, "true");
			//设置更新工作流缓存标识
			String userCacheUpdateFlag = BizConstants.WORKFLOW_CACHE_UPDATE_FLAG;
			hsCache.put(userCacheUpdateFlag, "true");
		} catch (Exception e) {
			LoggerUtils.info(this.getClass(), "redis连接失败，请检查！");
		}
	}
	
	/**
	 * The TSysUser argument is ignored; login info is always reloaded from the database.
	 */
	public void refreshUserInfo(String userId,TSysUser user){
		refreshUserLoginInfo(userId,null);
	}
	
	/**
	 * Re-serializes a user's growing list on every row, so each key ends up holding the JSON of
	 * all its rows. For three rows of u1 the value is written three times and the last write, with
	 * all three rows, is kept.
	 */
	private Map<String, String> groupList(List<TSysUserOutside> list){
		Map<String,List<TSysUserOutside>> map = new HashMap<String,List<TSysUserOutside>>();
		Map<String, String> jsonStr = new HashMap<String, String>();
		for(TSysUserOutside item:list){
			String key = item.getUserId();
			List<TSysUserOutside> tmpList = map.get(key);	
			if(tmpList==null){
				tmpList = new ArrayList<TSysUserOutside>();
				tmpList.add(item);
				map.put(key, tmpList);
			}else{
				tmpList.add(item);
			}
			jsonStr.put(key, JSONArray.toJSONString(tmpList));
		}
		return jsonStr;
	}

}
