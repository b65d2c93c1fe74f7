/*
 * Loads a user's transaction permissions from the database, turns each into a string entry, and
 * stores the resulting operation and authorization sets in a shared cache and in the user's cached
 * session object. Both refresh methods follow the same path. They get the cache, start with empty
 * sets, pick a branch from system parameters, and feed rows through the two add methods into those
 * sets. They may also write a per-user check-type map, then store the sets and update the session
 * when one is cached. The sets are instance state: each synchronized refresh replaces them at its
 * start, and the add methods write into whichever sets are current. A blacklist read from a cache
 * hash removes rights in the non-UF3 branch.
 */
package com.wellebex.jres.bizframe.cache.service.impl;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.wellebex.jres.bizframe.cache.service.BizSubTransCacheService;
import com.wellebex.jres.bizframe.cache.service.UserInfo;
import com.wellebex.jres.bizframe.common.util.BizConstants;
import com.wellebex.jres.bizframe.common.util.DateUtil;
import com.wellebex.jres.bizframe.common.util.LoggerUtils;
import com.wellebex.jres.bizframe.common.util.SysParameterUtil;
import com.wellebex.jres.bizframe.common.utils.LocalCacheManager;
import com.wellebex.jres.bizframe.domain.TSysReplaceJob;
import com.wellebex.jres.bizframe.domain.TSysUser;
import com.wellebex.jres.bizframe.domain.TSysUserOrgRight;
import com.wellebex.jres.bizframe.domain.TSysUserRight;
import com.wellebex.jres.bizframe.domain.TSysUserRightBlack;
import com.wellebex.jres.bizframe.domain.TsysGrant;
import com.wellebex.jres.bizframe.mapper.TSysGrantMapper;
import com.wellebex.jres.bizframe.mapper.TSysReplaceJobMapper;
import com.wellebex.jres.bizframe.mapper.TSysUserAuthMapper;
import com.wellebex.jres.bizframe.mapper.TSysUserMapper;
import com.wellebex.jres.bizframe.mapper.TSysUserRightMapper;
import com.wellebex.jrescloud.cache.api.HSCache;
import com.wellebex.jrescloud.cache.api.HSCacheManager;
import com.wellebex.jrescloud.cache.api.HSCollectionCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Spring service; every dependency is field-injected, and the two permission sets are shared
 * mutable state of the single instance.
 */
@Service
public class BizSubTransCacheServiceImpl implements BizSubTransCacheService {
	
	private static Logger log = LoggerFactory.getLogger(BizSubTransCacheServiceImpl.class);
	/**
	 * Only used when LocalCacheManager holds no cache under "redis-cache-key"; the fetched cache
	 * is then stored there and reused by every later call.
	 */
	@Autowired
	private HSCacheManager cacheManager;
    @Autowired
    private TSysUserRightMapper tSysUserRightMapper;
    @Autowired
    private TSysUserAuthMapper tsysUserAuthMapper;
    @Autowired
    private TSysUserMapper tsysUserMapper;
    @Autowired
    private TSysReplaceJobMapper tSysReplaceJobMapper;
    @Autowired
    private TSysGrantMapper grantMapper;

    // 操作权限
    private Set<String> transCodeAndSubTransCode = new HashSet<String>();
    // 授权权限
    private Set<String> authTransCodeAndSubTransCode = new HashSet<String>();
    
    /** 分隔符。 */
    private static final String SEPARATOR = "$";  
    
    //权限标识位
    private static final String OPERATOR_RIGHT = "1";
    private static final String AUTHORIZE_RIGHT = "2";
    
    /**
     * 刷新交易催缓存信息
     *
     * @param userId 用户id
     * @param envId  环境id
     */
    @SuppressWarnings("unused")
	public synchronized UserInfo refresh(String userId, String envId, String userToken) {

        // Stays an empty UserInfo without permission sets when no session is cached and no
        // exception occurs, because the sets are attached only in the session branch or the catch
        // block.
        UserInfo user = new UserInfo();
        // Both sets are instance fields of this service, so new sets are made first; otherwise
        // rights collected for an earlier user or call would carry over into this result.
        transCodeAndSubTransCode = new HashSet<String>();
        authTransCodeAndSubTransCode = new HashSet<String>();
        
        // The cache handle is stored locally the first time, so later calls skip
        // cacheManager.getCache().
        HSCache hsCache = (HSCache) LocalCacheManager.get("redis-cache-key");
		if (hsCache == null) {
			hsCache = cacheManager.getCache();
			LocalCacheManager.set("redis-cache-key", hsCache);
		}
        HSCollectionCache hSCollectionCache = hsCache.getCollectionCache();
        // Filled only in the FA6 path of the non-UF3 branch, keyed "transCode:subTransCode" of the
        // related API entries.
        Map<String,String> checkTypeMap = new HashMap<String,String>();
        
        //是否峰华(UF3)systemName = UF3
        boolean isUF3 = "UF3".equals(SysParameterUtil.getProperty("systemName", ""));
        //是否FA6 
        boolean isFa6 = SysParameterUtil.getBoolProperty("isFa6", false);
        
        
        /****************start 峰华********************/
        if(isUF3) {
        	TsysGrant grant = new TsysGrant();
        	// Becomes true only when the grant query finds at least one row; any exception in the
        	// block leaves it false and the method goes on.
        	boolean grantFlag = false;
        	// 用户代理授权 所有的权限
        	try {        		
        		// The yyyyMMdd string parses to an integer, and the same value is set as both
        		// begin and end date, so the mapper gets a single-day range for today; a parse
        		// failure falls into the empty catch.
        		String currDateStr = DateUtil.getCurrentDateString("yyyyMMdd");
        		if(StringUtils.isNotBlank(currDateStr)) {
        			Integer currentDataInteger = Integer.parseInt(currDateStr);
	        		grant.setBeginDate(currentDataInteger);
	        		grant.setEndDate(currentDataInteger);
	        		grant.setUserId(userId);
	        		List<TsysGrant> grants = grantMapper.getGrantListByDateAndUserId(grant);
	        		if(grants != null && grants.size() > 0) {
	        			grantFlag = true;
	        		}
        		}
        	}catch(Exception e) {
        		
        	}
        	
        	// 根据用户id 查询用户信息
            TSysUser currUser = tsysUserMapper.selectByPrimaryKey(userId);
        	// 如果是管理员或者可以获取所有权限, 或者有代理授权
        	if(currUser != null 
        			&& !StringUtils.equals("1", currUser.getRightStatus())
        			&& !StringUtils.equals("2", currUser.getRightStatus())
        			&& !grantFlag) {
        		// 获取进行中的替换 JOB
                TSysReplaceJob replaceJob = new TSysReplaceJob();
                // Reached only when the user row exists, its rightStatus is neither "1" nor "2",
                // and no grant was found; otherwise both sets stay empty and the empty sets are
                // still written to the cache below.
                replaceJob.setUserId(userId);
                // The statuses "2" and "8" are passed as a list filter for the replace-job query.
                List<String> statuses = new ArrayList<String>();
                statuses.add("2");
                statuses.add("8");
                replaceJob.setStatuses(statuses);
                List<TSysReplaceJob> replaceJobs = tSysReplaceJobMapper.getHaveInHandGrant(replaceJob);
                // 替换用户id
                String rightUserId = userId;
                // When several jobs match, only the first one's replacement user id is used.
                if(replaceJobs != null && replaceJobs.size() > 0) {
                	// The rights query below uses the replacement user's id; the cache keys
                	// written at the end of the method keep the caller's id.
                	rightUserId = replaceJobs.get(0).getReplaceUserId();
                }
        		 // 获取权限信息
                TSysUserOrgRight userOrgRight = new TSysUserOrgRight();
                userOrgRight.setUserId(rightUserId);
                userOrgRight.setEnvId(envId);
                // Passed through as a string with default "false"; the mapper receives it
                // unchanged.
                String isHuaXiaBankDb = SysParameterUtil.getProperty("isHuaXiaBankDb", "false");
                userOrgRight.setIsHuaXiaBankDb(isHuaXiaBankDb);
                // The CMS flag is set only when the parameter is true; otherwise the field is left
                // unset on the query object.
                boolean isCms = SysParameterUtil.getBoolProperty("isCms", false);
                if (isCms) {
                    userOrgRight.setIsCms("true");
                }
                // A null list from the mapper leaves both sets empty; rows whose flag is neither
                // "1" nor "2" are skipped.
                List<TSysUserOrgRight> tsysUserOrgRightList = tsysUserAuthMapper.getPermissionsOfUser(userOrgRight);
                if (tsysUserOrgRightList != null) {
                    for (TSysUserOrgRight item : tsysUserOrgRightList) {
                    	 String rightFlag = item.getRightFlag(); // 权限标志
                         String transCode = item.getTransCode(); // 父交易码
                         String subTransCode = item.getSubTransCode(); // 子交易码
                         if ("1".equals(rightFlag)) { // 操作
                        	 // UF3 rows carry no check type or action type, so for transCode "A",
                        	 // subTransCode "B", dates 10 and 20 the entry is
                        	 // "A$B~10:20:null:null".
                        	 addTransCodeAndSubTransCode(transCode, subTransCode, item.getBeginDate() + "", item.getEndDate() + "", null, null);
                         } else if ("2".equals(rightFlag)) { // 授权
                        	 addAuthTransCodeAndSubTransCode(transCode, subTransCode, item.getBeginDate() + "", item.getEndDate() + "", null, null);
                         }
                    }
                }
                
        	}
        	
        /****************end 峰华********************/	
        } else {
        	/****************start 非峰华********************/
            TSysUserRight userRight = new TSysUserRight();
            userRight.setUserId(userId);
            userRight.setEnvId(envId);
            String isHuaXiaBankDb = SysParameterUtil.getProperty("isHuaXiaBankDb", "false");
            userRight.setIsHuaXiaBankDb(isHuaXiaBankDb);
            // 查询UserRight服务
            List<TSysUserRight> tmplist = tSysUserRightMapper.getPermissionsOfUser(userRight);
            List<TSysUserRight> list = new ArrayList<TSysUserRight>();
            // 去掉黑名单(TSysUserRightBlack)
            if(tmplist != null && tmplist.size() > 0) {
            	// Loaded only when the query returned rows. A right is dropped when its
            	// "transCode$subTransCode" pair is a key in this map, so a blacklist entry for A
            	// and B removes every row with key "A$B", whatever its flag or dates.
            	Map<String, String> userRightBlack = getUserRightBlackForMap(userId);
                for (TSysUserRight item : tmplist) {
                	if(userRightBlack.get(item.getTransCode() + SEPARATOR + item.getSubTransCode()) != null) {
                		continue;
                	}
                	list.add(item);
                }
            }
         
            
            
            
            /*****************向Redis中存放fa6权限begin********************/
            Map<String, List<TSysUserRight>> allApi = null;
            
          //是否FA6 
            if (isFa6) {
            	// Gives null when the key is missing or its value is null; otherwise the stored
            	// value's string form, which is then parsed as a JSON array of TSysUserRight.
            	String jsonStr = hsCache.get(BizConstants.TSYS_SUbTRANSRELURL) != null && hsCache.get(BizConstants.TSYS_SUbTRANSRELURL).get() != null ? hsCache.get(BizConstants.TSYS_SUbTRANSRELURL).get().toString() : null;
            	List<TSysUserRight> allList = jsonStr != null ? JSONArray.parseArray(jsonStr, TSysUserRight.class) : null;
            	// Groups the parsed entries with getListGroup; if the cache had no value, allApi
            	// stays null and no API entries are added below.
            	allApi = allList != null ? getListGroup(allList) : null;
            }
            
            if (list != null) {
                for (TSysUserRight item : list) {
                    String rightFlag = item.getRightFlag();// 权限标志
                    String transCode = item.getTransCode(); // 父交易码
                    String subTransCode = item.getSubTransCode(); // 子交易码
                    
                    //根据父交易开始授权
                    String moduleType = item.getModuleType();
                    // Appending "" turns a null role flag into the string "null", so the
                    // comparisons with "4" below never see null.
                    String roleFlag = item.getRoleFlag()+"";
                    
                    if (isFa6) {
                        // Check type comes from module type and role flag: book gives "4" for role
                        // flag 4 and "3" otherwise, fund gives "4" or "2", and system gives "1".
                        // Any other module type keeps the check type the item already had, so
                        // "fund" with role flag 2 yields "2".
                        if (StringUtils.equals(moduleType, "book")) {
                            if (StringUtils.equals(roleFlag, "4")) {
                                item.setCheckType("4");
                            } else {
                                item.setCheckType("3");
                            }
                        } else if (StringUtils.equals(moduleType, "fund")) {
                            if (StringUtils.equals(roleFlag, "4")) {
                                item.setCheckType("4");
                            } else {
                                item.setCheckType("2");
                            }
                        } else if (StringUtils.equals(moduleType, "system")) {
                        	item.setCheckType("1");
                        }
                    	// Related entries are looked up with the item's parent transCode. Each one
                    	// found gets its own entry built from its own codes, but with the item's
                    	// dates, check type and action type.
                    	List<TSysUserRight> apiList = allApi != null ? allApi.get(transCode) : null;
                    	if(apiList != null && apiList.size() > 0) {
                    		for (TSysUserRight api : apiList) {
                    			if ("1".equals(rightFlag)) { // 操作
                    	        	 addTransCodeAndSubTransCode(api.getTransCode(), api.getSubTransCode(), item.getBeginDate() + "", item.getEndDate() + "", item.getCheckType(), item.getActionType());
                    	         } else if ("2".equals(rightFlag)) { // 授权
                    	        	 addAuthTransCodeAndSubTransCode(api.getTransCode(), api.getSubTransCode(), item.getBeginDate() + "", item.getEndDate() + "", item.getCheckType(), item.getActionType());
                    	         }
                    			
                    			// Only non-blank check types are recorded; if two items reach the
                    			// same API key, the later item's check type overwrites the earlier
                    			// one.
                    			if(StringUtils.isNotBlank(item.getCheckType()) ) {
        	                				String key = api.getTransCode() + ":" + api.getSubTransCode();
    	                				    String value =  item.getCheckType();
    	                				    checkTypeMap.put(key,value);
                    			}
                    		}
                    	}
                    }
                    
                    // The item's own codes are added in every case, with or without FA6; identical
                    // entry strings collapse because the targets are sets.
                    if ("1".equals(rightFlag)) { // 操作
                    	 addTransCodeAndSubTransCode(transCode, subTransCode, item.getBeginDate() + "", item.getEndDate() + "", item.getCheckType(), item.getActionType());
                    } else if ("2".equals(rightFlag)) { // 授权
                    	 addAuthTransCodeAndSubTransCode(transCode, subTransCode, item.getBeginDate() + "", item.getEndDate() + "", item.getCheckType(), item.getActionType());
                    }
                }
            }
    		
        	/****************end 非峰华********************/	
        }
        
        // The check-type map is written only for FA6 with at least one entry, as a hash under
        // "fa6-check-type:" plus the user id. A failure here is logged and does not stop the sets
        // from being stored.
        if(isFa6 && hSCollectionCache != null && checkTypeMap != null && checkTypeMap.size() > 0) {
        	try {        		
        		hSCollectionCache.mapSet("fa6-check-type:"+userId, checkTypeMap);
        	}catch(Exception e) {
        		log.info("存fa6的checkType缓存出错:",e);
        	}
        }
        
        // 存入redis
        try {
        	// Both sets are stored under constant prefixes joined to the user id with "$", so each
        	// user has one operation key and one authorization key, independent of envId or token.
        	hsCache.put(BizConstants.TRANS_CODE_NAD_SUB_TRANS_CODE + SEPARATOR + userId, transCodeAndSubTransCode);
        	hsCache.put(BizConstants.AUTH_TRANS_CODE_NAD_SUB_TRANS_CODE + SEPARATOR + userId, authTransCodeAndSubTransCode);
        	// The session key combines user id and token, so only the session for this exact token
        	// is updated.
        	String key = BizConstants.SESSION_USER + userId + "_" + userToken;
        	String userInfoStr = hsCache.get(key) != null && hsCache.get(key).get() != null ? hsCache.get(key).get().toString() : null;
        	// Only an existing, non-blank session value is updated: it is parsed into UserInfo,
        	// given both sets, and written back under the same key.
        	if(StringUtils.isNotBlank(userInfoStr)) {
				user = JSONObject.parseObject(userInfoStr, UserInfo.class);
				user.setAuthTransCodeAndSubTransCode(authTransCodeAndSubTransCode);
	            // 组装用户操作权限
				user.setTransCodeAndSubTransCode(transCodeAndSubTransCode);
	            // 组装用户信息
	        	hsCache.put(key, user);
        	}
        } catch (Exception e) {
			// Any exception from the cache calls above lands here. The returned user, either the
			// new empty object or the one already parsed, still gets both sets, so the caller
			// receives the computed rights even when the cache cannot be written.
			LoggerUtils.info(this.getClass(), "redis连接失败，请检查！");
			user.setAuthTransCodeAndSubTransCode(authTransCodeAndSubTransCode);
	        // 组装用户操作权限
	        user.setTransCodeAndSubTransCode(transCodeAndSubTransCode);
		}
        return user;
    }
    
    
    /**
     * 按 bookId 对功能权限数据分组
     * @param list 功能权限数据
     * @return bookId 到功能权限列表的映射
     */
    private Map<String, List<TSysUserRight>> getListGroup(List<TSysUserRight> list) {
    	// Keeps input order within each group. Items with book ids X, Y, X give {X: [first,
    	// third], Y: [second]}, and a null book id forms its own group because HashMap allows a
    	// null key.
    	HashMap<String, List<TSysUserRight>> ret = new HashMap<String, List<TSysUserRight>>();
    	for (int i = 0; i < list.size(); i++) {
			TSysUserRight right = list.get(i);
			if (!ret.containsKey(right.getBookId())) {
				List<TSysUserRight> tmplist = new ArrayList<TSysUserRight>();
				tmplist.add(right);
				ret.put(right.getBookId(), tmplist);
			} else {
				ret.get(right.getBookId()).add(right);
			}
		}
       return ret;
    }

	/**
	 * Adds nothing when either code is blank. Otherwise it appends
	 * "transCode$subTransCode~begin:end:checkType:actionType" to the current operation set, with
	 * nulls rendered as "null"; for example "A$B~10:20:3:null".
	 */
	public void addTransCodeAndSubTransCode(String transCode, String subTransCode, String beginDate, String endDate, String checkType, String actionType) {
        if (StringUtils.isNotBlank(transCode) && StringUtils.isNotBlank(subTransCode)) {
            transCodeAndSubTransCode.add(transCode + SEPARATOR + subTransCode + "~" + beginDate + ":" + endDate + ":" + checkType + ":" + actionType);
        }
    }

    /**
     * Same entry format and blank-code rule as addTransCodeAndSubTransCode, but the entry goes
     * into the authorization set.
     */
    public void addAuthTransCodeAndSubTransCode(String transCode, String subTransCode, String beginDate, String endDate, String checkType, String actionType) {
        if (StringUtils.isNotBlank(transCode) && StringUtils.isNotBlank(subTransCode)) {
        	authTransCodeAndSubTransCode.add(transCode + SEPARATOR + subTransCode + "~" + beginDate + ":" + endDate + ":" + checkType + ":" + actionType);
        }
    }
    
    

	/**
	 * Follows the same steps as refresh, including the UF3 branch, the FA6 handling, the cache
	 * keys and the failure fallback. The only difference is that the non-UF3 rights query also
	 * carries the tenant switch, the tenant id and the system number.
	 */
	public synchronized UserInfo refreshNewForTenant(String userId, String envId, String userToken, String tenantId, String systenmNo) {
        UserInfo user = new UserInfo();
        // Fresh sets for this call, for the same reason as in refresh.
        transCodeAndSubTransCode = new HashSet<String>();
        authTransCodeAndSubTransCode = new HashSet<String>();
                
        HSCache hsCache = (HSCache) LocalCacheManager.get("redis-cache-key");
		if (hsCache == null) {
			hsCache = cacheManager.getCache();
			LocalCacheManager.set("redis-cache-key", hsCache);
		}
        HSCollectionCache hSCollectionCache = hsCache.getCollectionCache();
        Map<String,String> checkTypeMap = new HashMap<String,String>();
        //是否峰华(UF3)systemName = UF3
        boolean isUF3 = "UF3".equals(SysParameterUtil.getProperty("systemName", ""));
        //是否FA6 
        boolean isFa6 = SysParameterUtil.getBoolProperty("isFa6", false);
        
        
        /****************start 峰华********************/
        if(isUF3) {
        	TsysGrant grant = new TsysGrant();
        	boolean grantFlag = false;
        	// 用户代理授权 所有的权限
        	try {        		
        		String currDateStr = DateUtil.getCurrentDateString("yyyyMMdd");
        		if(StringUtils.isNotBlank(currDateStr)) {
        			Integer currentDataInteger = Integer.parseInt(currDateStr);
	        		grant.setBeginDate(currentDataInteger);
	        		grant.setEndDate(currentDataInteger);
	        		grant.setUserId(userId);
	        		List<TsysGrant> grants = grantMapper.getGrantListByDateAndUserId(grant);
	        		if(grants != null && grants.size() > 0) {
	        			grantFlag = true;
	        		}
        		}
        	}catch(Exception e) {
        		
        	}
        	
        	// 根据用户id 查询用户信息
            TSysUser currUser = tsysUserMapper.selectByPrimaryKey(userId);
        	// 如果是管理员或者可以获取所有权限, 或者有代理授权
        	if(currUser != null 
        			&& !StringUtils.equals("1", currUser.getRightStatus())
        			&& !StringUtils.equals("2", currUser.getRightStatus())
        			&& !grantFlag) {
        		// 获取进行中的替换 JOB
                TSysReplaceJob replaceJob = new TSysReplaceJob();
                replaceJob.setUserId(userId);
                List<String> statuses = new ArrayList<String>();
                statuses.add("2");
                statuses.add("8");
                replaceJob.setStatuses(statuses);
                List<TSysReplaceJob> replaceJobs = tSysReplaceJobMapper.getHaveInHandGrant(replaceJob);
                // 替换用户id
                String rightUserId = userId;
                // When several replace jobs match, only the first is used.
                if(replaceJobs != null && replaceJobs.size() > 0) {
                	// As in refresh, only the rights query uses the replacement id; the check-type
                	// map and the stored rights keep the caller's id.
                	rightUserId = replaceJobs.get(0).getReplaceUserId();
                }
        		 // 获取权限信息
                TSysUserOrgRight userOrgRight = new TSysUserOrgRight();
                userOrgRight.setUserId(rightUserId);
                userOrgRight.setEnvId(envId);
                String isHuaXiaBankDb = SysParameterUtil.getProperty("isHuaXiaBankDb", "false");
                userOrgRight.setIsHuaXiaBankDb(isHuaXiaBankDb);
                boolean isCms = SysParameterUtil.getBoolProperty("isCms", false);
                if (isCms) {
                    userOrgRight.setIsCms("true");
                }
                List<TSysUserOrgRight> tsysUserOrgRightList = tsysUserAuthMapper.getPermissionsOfUser(userOrgRight);
                if (tsysUserOrgRightList != null) {
                    for (TSysUserOrgRight item : tsysUserOrgRightList) {
                    	 String rightFlag = item.getRightFlag(); // 权限标志
                         String transCode = item.getTransCode(); // 父交易码
                         String subTransCode = item.getSubTransCode(); // 子交易码
                         if ("1".equals(rightFlag)) { // 操作
                        	 addTransCodeAndSubTransCode(transCode, subTransCode, item.getBeginDate() + "", item.getEndDate() + "", null, null);
                         } else if ("2".equals(rightFlag)) { // 授权
                        	 addAuthTransCodeAndSubTransCode(transCode, subTransCode, item.getBeginDate() + "", item.getEndDate() + "", null, null);
                         }
                    }
                }
                
        	}
        	
        /****************end 峰华********************/	
        } else {
        	/****************start 非峰华********************/
            TSysUserRight userRight = new TSysUserRight();
            userRight.setUserId(userId);
            userRight.setEnvId(envId);
            // Read with default "false" and passed as a string, together with tenantId and
            // systenmNo as the kind code, so the mapper can filter rights by tenant and system.
            String isOpenTenant = SysParameterUtil.getProperty("isOpenTenant", "false");
            userRight.setIsOpenTenant(isOpenTenant);
            userRight.setTenantId(tenantId);
            userRight.setKindCode(systenmNo);
            String isHuaXiaBankDb = SysParameterUtil.getProperty("isHuaXiaBankDb", "false");
            userRight.setIsHuaXiaBankDb(isHuaXiaBankDb);
            // 查询UserRight服务
            List<TSysUserRight> tmplist = tSysUserRightMapper.getPermissionsOfUser(userRight);
            List<TSysUserRight> list = new ArrayList<TSysUserRight>();
            // 去掉黑名单(TSysUserRightBlack)
            if(tmplist != null && tmplist.size() > 0) {
            	// The blacklist is still looked up by user id alone, so the same blacklist applies
            	// to every tenant of that user.
            	Map<String, String> userRightBlack = getUserRightBlackForMap(userId);
                for (TSysUserRight item : tmplist) {
                	if(userRightBlack.get(item.getTransCode() + SEPARATOR + item.getSubTransCode()) != null) {
                		continue;
                	}
                	list.add(item);
                }
            }
         
            
            
            
            /*****************向Redis中存放fa6权限begin********************/
            Map<String, List<TSysUserRight>> allApi = null;
            
          //是否FA6 
            if (isFa6) {
            	// Same API list read from the cache as in refresh; a missing or null value skips
            	// the related-API entries.
            	String jsonStr = hsCache.get(BizConstants.TSYS_SUbTRANSRELURL) != null && hsCache.get(BizConstants.TSYS_SUbTRANSRELURL).get() != null ? hsCache.get(BizConstants.TSYS_SUbTRANSRELURL).get().toString() : null;
            	List<TSysUserRight> allList = jsonStr != null ? JSONArray.parseArray(jsonStr, TSysUserRight.class) : null;
            	allApi = allList != null ? getListGroup(allList) : null;
            }
            
            if (list != null) {
                for (TSysUserRight item : list) {
                    String rightFlag = item.getRightFlag();// 权限标志
                    String transCode = item.getTransCode(); // 父交易码
                    String subTransCode = item.getSubTransCode(); // 子交易码
                    
                    //根据父交易开始授权
                    String moduleType = item.getModuleType();
                    String roleFlag = item.getRoleFlag()+"";
                    
                    if (isFa6) {
                        if (StringUtils.equals(moduleType, "book")) {
                            if (StringUtils.equals(roleFlag, "4")) {
                                item.setCheckType("4");
                            } else {
                                item.setCheckType("3");
                            }
                        } else if (StringUtils.equals(moduleType, "fund")) {
                            if (StringUtils.equals(roleFlag, "4")) {
                                item.setCheckType("4");
                            } else {
                                item.setCheckType("2");
                            }
                        } else if (StringUtils.equals(moduleType, "system")) {
                        	item.setCheckType("1");
                        }
                    	// Same related-API expansion as in refresh: each related entry takes this
                    	// item's dates, check type and action type.
                    	List<TSysUserRight> apiList = allApi != null ? allApi.get(transCode) : null;
                    	if(apiList != null && apiList.size() > 0) {
                    		for (TSysUserRight api : apiList) {
                    			if ("1".equals(rightFlag)) { // 操作
                    	        	 addTransCodeAndSubTransCode(api.getTransCode(), api.getSubTransCode(), item.getBeginDate() + "", item.getEndDate() + "", item.getCheckType(), item.getActionType());
                    	         } else if ("2".equals(rightFlag)) { // 授权
                    	        	 addAuthTransCodeAndSubTransCode(api.getTransCode(), api.getSubTransCode(), item.getBeginDate() + "", item.getEndDate() + "", item.getCheckType(), item.getActionType());
                    	         }
                    			
                    			if(StringUtils.isNotBlank(item.getCheckType()) ) {
        	                				String key = api.getTransCode() + ":" + api.getSubTransCode();
    	                				    String value =  item.getCheckType();
    	                				    checkTypeMap.put(key,value);
                    			}
                    		}
                    	}
                    }
                    
                    if ("1".equals(rightFlag)) { // 操作
                    	 addTransCodeAndSubTransCode(transCode, subTransCode, item.getBeginDate() + "", item.getEndDate() + "", item.getCheckType(), item.getActionType());
                    } else if ("2".equals(rightFlag)) { // 授权
                    	 addAuthTransCodeAndSubTransCode(transCode, subTransCode, item.getBeginDate() + "", item.getEndDate() + "", item.getCheckType(), item.getActionType());
                    }
                }
            }
    		
        	/****************end 非峰华********************/	
        }
        
        // Same FA6 check-type write as refresh, keyed by user id only, so tenant refreshes share
        // the hash with plain refreshes for that user.
        if(isFa6 && hSCollectionCache != null && checkTypeMap != null && checkTypeMap.size() > 0) {
        	try {        		
        		hSCollectionCache.mapSet("fa6-check-type:"+userId, checkTypeMap);
        	}catch(Exception e) {
        		log.info("存fa6的checkType缓存出错:",e);
        	}
        }
        
        // 存入redis
        try {
        	hsCache.put(BizConstants.TRANS_CODE_NAD_SUB_TRANS_CODE + SEPARATOR + userId, transCodeAndSubTransCode);
        	hsCache.put(BizConstants.AUTH_TRANS_CODE_NAD_SUB_TRANS_CODE + SEPARATOR + userId, authTransCodeAndSubTransCode);
        	// Session key and update rule are identical to refresh; the tenant id is not part of
        	// any cache key.
        	String key = BizConstants.SESSION_USER + userId + "_" + userToken;
        	String userInfoStr = hsCache.get(key) != null && hsCache.get(key).get() != null ? hsCache.get(key).get().toString() : null;
        	if(StringUtils.isNotBlank(userInfoStr)) {
				user = JSONObject.parseObject(userInfoStr, UserInfo.class);
				user.setAuthTransCodeAndSubTransCode(authTransCodeAndSubTransCode);
	            // 组装用户操作权限
				user.setTransCodeAndSubTransCode(transCodeAndSubTransCode);
	            // 组装用户信息
	        	hsCache.put(key, user);
        	}
        } catch (Exception e) {
			LoggerUtils.info(this.getClass(), "redis连接失败，请检查！");
			user.setAuthTransCodeAndSubTransCode(authTransCodeAndSubTransCode);
	        // 组装用户操作权限
	        user.setTransCodeAndSubTransCode(transCodeAndSubTransCode);
		}
        return user;

	}
	
	
	 /**
     * 从缓冲中获取相关的权限黑名单列表。
     * @param userId 用户ID。
     * @return 从缓冲中获取相关的权限黑名单列表：父交易码、子交易码、父交易码名称、子交易码名称。
     */
    @SuppressWarnings({ "unchecked", "deprecation" })
	public List<TSysUserRightBlack> getUserRightBlackByUserId(String userId) {
    	// A blank user id returns null rather than an empty list, and so does a missing collection
    	// cache; getUserRightBlackForMap treats both like an empty list.
    	if(StringUtils.isBlank(userId)) {
    		return null;
    	}
		// Same locally stored cache handle as the refresh methods.
		HSCache hsCache 			  = (HSCache) LocalCacheManager.get("redis-cache-key");
		if (hsCache == null) {
			hsCache = cacheManager.getCache();
			LocalCacheManager.set("redis-cache-key", hsCache);
		}
         HSCollectionCache hSCollectionCache = hsCache.getCollectionCache();
         if(hSCollectionCache == null) {
        	 return null;
         }
         List<TSysUserRightBlack> list = null;
        // The hash is read only when its key exists. The user id selects a field whose value is a
        // JSON array of blacklist rows, and a blank value leaves the result null.
        try {	if(hsCache.exists(BizConstants.TSYS_USER_RIGHT_BLACK)) {
        			String userRightBlackStr = hSCollectionCache.mapGet(BizConstants.TSYS_USER_RIGHT_BLACK, userId, String.class);
        			if(StringUtils.isNotBlank(userRightBlackStr)) {
        				list = JSONArray.parseArray(userRightBlackStr, TSysUserRightBlack.class);
        			}
        		}
        	
        } catch (Exception e) {
        }
        
        // Any exception while reading or parsing is swallowed, so a cache failure looks the same
        // as having no blacklist.
        return list;
    }
	
    
    /**
     * Never returns null. Each blacklist row becomes a key "transCode$subTransCode" mapped to
     * itself, for example "A$B" to "A$B", and callers only test whether a key is present.
     */
    public Map<String, String> getUserRightBlackForMap(String userId) {
    	Map<String, String> map = new HashMap<String, String>();
    	List<TSysUserRightBlack> list = getUserRightBlackByUserId(userId);
    	if(list != null && list.size() > 0) {
    		for(TSysUserRightBlack item : list) {
    			String key = item.getTransCode() + SEPARATOR + item.getSubTransCode();
    			map.put(key, key);
    		}
    	}
    	
    	return map;
    }
}
