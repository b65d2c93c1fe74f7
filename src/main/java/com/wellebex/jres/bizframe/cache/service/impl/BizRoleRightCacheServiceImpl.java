/*
 * Caches role-right records in two forms: the full list is stored under one cache key, and a local
 * map is keyed by the four fields that identify a right. Both are rebuilt from the mapper in init.
 * Lookups try the local map first, then parse the cached list, and getAllRoleRightList finally
 * queries the database. Like the other cache services, it gets the cache handle from
 * LocalCacheManager under "redis-cache-key" and creates it once if it is missing.
 */
package com.wellebex.jres.bizframe.cache.service.impl;

import com.alibaba.fastjson.JSONObject;
import com.wellebex.jres.bizframe.cache.service.BizRoleRightCacheService;
import com.wellebex.jres.bizframe.common.util.BizConstants;
import com.wellebex.jres.bizframe.common.util.LoggerUtils;
import com.wellebex.jres.bizframe.common.utils.LocalCacheManager;
import com.wellebex.jres.bizframe.domain.TSysRoleRight;
import com.wellebex.jres.bizframe.mapper.TSysRoleRightMapper;
import com.wellebex.jrescloud.cache.api.HSCache;
import com.wellebex.jrescloud.cache.api.HSCacheManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.PostConstruct;

import org.apache.commons.codec.binary.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class BizRoleRightCacheServiceImpl implements BizRoleRightCacheService{
	
	@Autowired
	private HSCacheManager cacheManager;
	
	@Autowired 
	private TSysRoleRightMapper tSysRoleRightMapper;
	
	/**
	 * Key is transCode$subTransCode$rightFlag$roleCode; filled only by init.
	 */
	private Map<String,TSysRoleRight> roleRightMaps = new ConcurrentHashMap<>();
	
	/**
	 * 初始化缓存
	 */

	@PostConstruct
	@Override
	public void init(){
		// 1. 清空
		roleRightMaps.clear();
		HSCache hsCache = (HSCache) LocalCacheManager.get("redis-cache-key");
		if (hsCache == null) {
			hsCache = cacheManager.getCache();
			LocalCacheManager.set("redis-cache-key", hsCache);
		}
		try{
			if(hsCache.exists(BizConstants.TSYS_ROLERIGHT)){
				//删除原有缓存
				hsCache.evict(BizConstants.TSYS_ROLERIGHT);
			}
		}catch (Exception e) {
			LoggerUtils.info(getClass(),"RoleRight初始化缓存时剔除缓存失败："+e.getMessage());
		}
		List<TSysRoleRight> list = tSysRoleRightMapper.selectAll();
		if (list!=null && list.size()>0) {
			// The list is stored as a single value, not a hash; getCacheList reads it back by
			// parsing its string form as JSON.
			hsCache.put(BizConstants.TSYS_ROLERIGHT, list);
			for (TSysRoleRight tSysRoleRight : list) {
				String tranCode = tSysRoleRight.getTransCode();
				String subTransCode = tSysRoleRight.getSubTransCode();
				String rightFlag = tSysRoleRight.getRightFlag();
				String roleCode = tSysRoleRight.getRoleCode();
				// Concatenation turns a null field into "null". Example: T1, S1, 1, R1 gives
				// "T1$S1$1$R1". Two records with equal fields share a key, and the later one wins.
				String key = tranCode+"$"+subTransCode+"$"+rightFlag+"$"+roleCode;
				roleRightMaps.put(key, tSysRoleRight);
			}
		}
	}
	
	/**
	 * 根据关键条件获取权限数据
	 */		
	@Override
	public TSysRoleRight getRoleRight(TSysRoleRight tSysRoleRight) {
		// Starts as an empty object: if the list fallback finds no match, this empty object is
		// returned, while a missing key in a non-empty map returns null.
		TSysRoleRight roleRight = new TSysRoleRight();
		String tranCode1 = tSysRoleRight.getTransCode();
		String subTransCode1 = tSysRoleRight.getSubTransCode();
		String rightFlag1 = tSysRoleRight.getRightFlag();
		String roleCode1 = tSysRoleRight.getRoleCode();
		String key = tranCode1+"$"+subTransCode1+"$"+rightFlag1+"$"+roleCode1;
		// Uses the local map whenever it has any entries; otherwise it scans the cached list and
		// compares the four fields with null-safe equality.
		if(roleRightMaps != null && roleRightMaps.size() > 0){
			roleRight = roleRightMaps.get(key);
		}else{
			List<TSysRoleRight> list = getCacheList();
			if(list != null && list.size() > 0){
				for(TSysRoleRight item : list){
					String tranCode = item.getTransCode();
					String subTransCode = item.getSubTransCode();
					String rightFlag = item.getRightFlag();
					String roleCode = item.getRoleCode();
					if (StringUtils.equals(tranCode, tranCode1) && StringUtils.equals(subTransCode, subTransCode1) && 
							StringUtils.equals(rightFlag, rightFlag1) && StringUtils.equals(roleCode, roleCode1)){
						roleRight = item;
						break;
					} 
				}
			} 
		}
		return roleRight;
	}

	
	private List<TSysRoleRight> getCacheList(){
		HSCache hsCache = (HSCache) LocalCacheManager.get("redis-cache-key");
		if (hsCache == null) {
			hsCache = cacheManager.getCache();
			LocalCacheManager.set("redis-cache-key", hsCache);
		}
		// Reads the cached value's toString and parses it as a JSON array with fastjson; an absent
		// key or value gives null, not an empty list.
		String menuStr = (hsCache.get(BizConstants.TSYS_ROLERIGHT)!= null
				&& hsCache.get(BizConstants.TSYS_ROLERIGHT).get() != null) ? hsCache.get(BizConstants.TSYS_ROLERIGHT).get().toString()
				: null;
		List<TSysRoleRight> list = menuStr != null ? JSONObject.parseArray(menuStr,TSysRoleRight.class) : null;
		return list;
	}

	/**
	 * 获取所有角色权限数据
	 */	
	public List<TSysRoleRight> getAllRoleRightList() {
		List<TSysRoleRight>	list = new ArrayList<>();
		// Tries three sources in order: the local map, then the cached list (parse errors are
		// ignored), then selectAll from the database. Each source is used only when the one before
		// it gives nothing.
		if(roleRightMaps != null && roleRightMaps.size() > 0){
			for(String key : roleRightMaps.keySet()){
				TSysRoleRight role = roleRightMaps.get(key);
				list.add(role);
			}
		} 
		if(list == null || list.size() == 0){
			try {
				list = getCacheList();
			} catch (Exception e) {
				
			}
		}
		if(list == null || list.size() == 0){
			list = tSysRoleRightMapper.selectAll();
		}
		return list;
	}

}
