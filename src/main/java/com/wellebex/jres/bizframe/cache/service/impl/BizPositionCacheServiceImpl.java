/*
 * Loads every position record from the mapper into a shared hash in the collection cache at
 * startup and answers lookups from that hash, falling back to the database in some paths. Each
 * method first gets the cache handle from LocalCacheManager under "redis-cache-key", creating it
 * from the cache manager and storing it there on first use, so all services share one handle. The
 * posMaps field is reassigned by init, getCacheList and getAllParentsByChildId, so it holds
 * whatever hash was last read successfully. Tree queries walk parentCode links over that hash:
 * children by scanning all entries, ancestors by following parent codes upward.
 */
package com.wellebex.jres.bizframe.cache.service.impl;

import com.wellebex.jres.bizframe.cache.service.BizPositionCacheService;
import com.wellebex.jres.bizframe.common.util.BizConstants;
import com.wellebex.jres.bizframe.common.util.LoggerUtils;
import com.wellebex.jres.bizframe.common.utils.LocalCacheManager;
import com.wellebex.jres.bizframe.domain.TSysPosition;
import com.wellebex.jres.bizframe.mapper.TSysPositionMapper;
import com.wellebex.jrescloud.cache.api.HSCache;
import com.wellebex.jrescloud.cache.api.HSCacheManager;
import com.wellebex.jrescloud.cache.api.HSCollectionCache;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.PostConstruct;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.annotation.Order;
import org.springframework.stereotype.Service;

@Service
@Order(13)
public class BizPositionCacheServiceImpl implements BizPositionCacheService {

	private static final String CACHE_ID = "07_PositionCache";

	private static final String CACHE_NAME = "岗位缓存";

	@Autowired
	private HSCacheManager cacheManager;

	@Autowired
	private TSysPositionMapper tSyspositionMapper;

	/**
	 * Shared between calls: if a later cache read throws, the map from init or from the last
	 * successful read stays in use.
	 */
	private Map<String, TSysPosition> posMaps = new ConcurrentHashMap<>();

	public void setCacheManager(HSCacheManager cacheManager) {
		this.cacheManager = cacheManager;
	}

	/**
	 * Runs once after injection: drops the old hash, then rebuilds it from the mapper; a failed
	 * eviction is only logged and loading still goes on.
	 */
	@PostConstruct
	public void init() {
		HSCache hsCache = (HSCache) LocalCacheManager.get("redis-cache-key");
		if (hsCache == null) {
			hsCache = cacheManager.getCache();
			LocalCacheManager.set("redis-cache-key", hsCache);
		}
		HSCollectionCache hSCollectionCache = hsCache.getCollectionCache();
		try{
			if(hsCache.exists(BizConstants.TSYS_POSITION)){
				//删除原有缓存
				hsCache.evict(BizConstants.TSYS_POSITION);
			}
		}catch (Exception e) {
			LoggerUtils.info(getClass(),"Tenant初始化缓存时剔除缓存失败："+e.getMessage());
		}
		LoggerUtils.info(getClass(), "设置岗位缓存开始...");
		//加载到缓存
		posMaps = tSyspositionMapper.getAllPosMap();
		// An empty or null result from the mapper writes nothing, so the hash stays absent after
		// the eviction above.
		if(hSCollectionCache != null){
			if(posMaps != null && posMaps.size() > 0){
				hSCollectionCache.mapSet(BizConstants.TSYS_POSITION, posMaps);
			}
		}
		LoggerUtils.info(getClass(), "设置岗位缓存结束...");
	}
	
	@Override
	public void refresh() {
		init();
		//修改缓存更新标记
		HSCache hsCache = (HSCache) LocalCacheManager.get("redis-cache-key");
		if (hsCache == null) {
			hsCache = cacheManager.getCache();
			LocalCacheManager.set("redis-cache-key", hsCache);
		}
		String userCacheUpdateFlag = BizConstants.WORKFLOW_CACHE_UPDATE_FLAG;
		hsCache.put(userCacheUpdateFlag, "true");
	}
	
	/**
	 * 根据父岗位号得到其直接子岗位
	 */
	@Override
	public List<TSysPosition> getDirectChildsByParentId(String parentId) {
		// Scans every cached position and matches parentCode by null-safe equality; a null
		// parentId therefore returns the positions whose parentCode is null.
		List<TSysPosition> cacheList = getCacheList();
		List<TSysPosition> list = new ArrayList<>();
		for(TSysPosition pos : cacheList){
			if(StringUtils.equals(pos.getParentCode(), parentId)){
				list.add(pos);
			}
		}
		return list;
	}

	/**
	 * 获取岗位
	 */
	@Override
	public TSysPosition getPosition(String positionCode) {
		HSCache hsCache = (HSCache) LocalCacheManager.get("redis-cache-key");
		if (hsCache == null) {
			hsCache = cacheManager.getCache();
			LocalCacheManager.set("redis-cache-key", hsCache);
		}
		HSCollectionCache hSCollectionCache = hsCache.getCollectionCache();
		if(hSCollectionCache != null){
			try{
				// A read error returns null here rather than going to the database; the database
				// is used only when there is no collection cache at all.
				TSysPosition p = hSCollectionCache.mapGet(BizConstants.TSYS_POSITION, positionCode, TSysPosition.class);
				return p;
			}catch (Exception e) {
				return null;
			}
		}else{
			return tSyspositionMapper.selectByPrimaryKey(positionCode);
		}
	}
	
	/**
	 * Reads the whole hash into posMaps and copies its values into a new list; if the hash is
	 * missing or empty and posMaps is also empty, it falls back to selectAll from the database.
	 */
	private List<TSysPosition> getCacheList(){
		HSCache hsCache = (HSCache) LocalCacheManager.get("redis-cache-key");
		if (hsCache == null) {
			hsCache = cacheManager.getCache();
			LocalCacheManager.set("redis-cache-key", hsCache);
		}
		HSCollectionCache hSCollectionCache = hsCache.getCollectionCache();
		List<TSysPosition> list = new ArrayList<>();
		if(hSCollectionCache != null){
			try{
				posMaps = hSCollectionCache.mapGet(BizConstants.TSYS_POSITION,String.class, TSysPosition.class);
			}catch (Exception e) {
				
			}
		}
		if(posMaps != null && posMaps.size() > 0){
			for(String key : posMaps.keySet()){
				TSysPosition pos = posMaps.get(key);
				list.add(pos);
			}
		}else{
			list = tSyspositionMapper.selectAll();
		}
		return list;
	}
	
	/**
	 * 判断岗位是否存在
	 */
	@Override
	public boolean exists(String positionCode) {
		if(null == getPosition(positionCode)) {
			return false;
		}else {
			return true;
		}
	}
	
	/**
	 * 判断岗位是否是叶子岗位
	 * @param orgId 岗位号
	 * @return true表示是叶子岗位，否则不是叶子岗位
	 */
	public boolean checkLeaf(String orgId){
		// A code with no children counts as a leaf, and so does a code that matches no position.
		List<TSysPosition> list = getDirectChildsByParentId(orgId);
		if (null == list || list.size() == 0 ){
			return true;
		}else {
			return false;
		}
	}

	/**
	 * 根据父岗位号得到其所有子岗位
	 */
	@Override
	public List<TSysPosition> getAllChildsByParentId(String parentId) {
		// Depth-first recursion: all direct children come first, then each child's descendants in
		// turn. Example: A has children B and C, and B has child D, so A gives [B, C, D].
		List<TSysPosition> poss = new ArrayList<TSysPosition>();

		// 1. 得到直接子岗位
		List<TSysPosition> childPoss = getDirectChildsByParentId(parentId);
		if (null != childPoss) {
			poss.addAll(childPoss);
			// 2.得到每个子岗位的子岗位
			for (TSysPosition pos : childPoss) {
				List<TSysPosition> allPoss = getAllChildsByParentId(pos.getPositionCode());
				if (null != allPoss) {
					poss.addAll(allPoss);
				}
			}
		}
		return poss;
	}
	
	/**
	 * 查询所有父岗位列表，不包含其本身，顺序从小到大
	 */
	public List<TSysPosition> getAllParentsByChildId(String childId) {

		List<TSysPosition> posList = new ArrayList<TSysPosition>();
		HSCache hsCache = (HSCache) LocalCacheManager.get("redis-cache-key");
		if (hsCache == null) {
			hsCache = cacheManager.getCache();
			LocalCacheManager.set("redis-cache-key", hsCache);
		}
		HSCollectionCache hSCollectionCache = hsCache.getCollectionCache();
		if(hSCollectionCache != null){
			try{
				posMaps = hSCollectionCache.mapGet(BizConstants.TSYS_POSITION,String.class, TSysPosition.class);
			}catch (Exception e) {
				
			}
		} 
		// Walks upward from the child's parent until a parent code is missing from the map or
		// equals "bizroot". Example: X's parent is P1, P1's parent is P2, and P2's parentCode is
		// "bizroot", which gives [P1, P2], nearest first. The child itself is never added.
		if(posMaps != null){
			TSysPosition parent = posMaps.get(childId);
			if (parent != null) {
				String parentId = parent.getParentCode();
				do {
					parent = posMaps.get(parentId);
					// A broken link returns the ancestors gathered so far instead of failing.
					if (null == parent ){
						return posList;
					}
					parentId = parent.getParentCode();
					posList.add(parent);
				} while (!"bizroot".equals(parentId));
			}
		}
		return posList;
	}

	@Override
	public List<TSysPosition> getAllPositionList() {		
		return getCacheList();
	}
	
	/**
	 * 取岗位的直接父级岗位
	 */
	@Override
	public TSysPosition getDirectParentPosByPosId(String positionCode) {
		// Makes two hash lookups, first the position and then its parent; a blank parent code, a
		// read error or a missing collection cache all give null.
		HSCache hsCache = (HSCache) LocalCacheManager.get("redis-cache-key");
		if (hsCache == null) {
			hsCache = cacheManager.getCache();
			LocalCacheManager.set("redis-cache-key", hsCache);
		}
		HSCollectionCache hSCollectionCache = hsCache.getCollectionCache();
		if(hSCollectionCache != null){
			try{
				TSysPosition p = hSCollectionCache.mapGet(BizConstants.TSYS_POSITION, positionCode, TSysPosition.class);
				if(p != null && StringUtils.isNotBlank(p.getParentCode())){
					return hSCollectionCache.mapGet(BizConstants.TSYS_POSITION, p.getParentCode(), TSysPosition.class);
				}else{
					return null;
				}
			}catch (Exception e) {
				return null;
			}
		}
		return null;
	}

	public String getCacheId() {
		return CACHE_ID;
	}

	public String getCacheName() {
		return CACHE_NAME;
	}
	
	@Override
	public TSysPosition getOneCacheInfoByKey(String cacheId, String key) {
		TSysPosition obj = null;
		// Any other cache id gives null, so this service only answers for its own cache id.
		if(CACHE_ID.equals(cacheId)) {
			obj = getPosition(key);
		}
		return obj;
	}

}
