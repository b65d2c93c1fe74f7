/*
 * Caches system users, their login records and their outside-organization records, preferring the
 * shared HSCache hash maps when the cache offers a collection cache, then in-process maps, then
 * the database. The HSCache handle is fetched once from cacheManager and kept in LocalCacheManager
 * under "redis-cache-key"; every method repeats that lookup before touching the cache. init runs
 * at startup to evict the shared user keys and load data, refresh reloads everything and raises an
 * update flag, and the refresh* methods patch single entries and forward them to
 * AsyncRefreshUserCacheTask. The class also holds login persistence helpers, token/session
 * bookkeeping for a login, and builders for a token's URLs, auths and funcids.
 */
package com.wellebex.jres.bizframe.cache.service.impl;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.wellebex.jres.bizframe.bean.ShiroSession;
import com.wellebex.jres.bizframe.bean.TokenObj;
import com.wellebex.jres.bizframe.bean.UserLoginBean;
import com.wellebex.jres.bizframe.bean.UserOnlineBo;
import com.wellebex.jres.bizframe.cache.service.BizParamConfigService;
import com.wellebex.jres.bizframe.cache.service.BizParameterCacheService;
import com.wellebex.jres.bizframe.cache.service.BizUserCacheService;
import com.wellebex.jres.bizframe.cache.service.UserInfo;
import com.wellebex.jres.bizframe.common.config.MessageUtil;
import com.wellebex.jres.bizframe.common.util.BizConstants;
import com.wellebex.jres.bizframe.common.util.LoggerUtils;
import com.wellebex.jres.bizframe.common.util.StringUtil;
import com.wellebex.jres.bizframe.common.util.SysParameterUtil;
import com.wellebex.jres.bizframe.common.utils.LocalCacheManager;
import com.wellebex.jres.bizframe.domain.TSysUser;
import com.wellebex.jres.bizframe.domain.TSysUserCache;
import com.wellebex.jres.bizframe.domain.TSysUserLogin;
import com.wellebex.jres.bizframe.domain.TSysUserOutside;
import com.wellebex.jres.bizframe.mapper.TSysUserLoginMapper;
import com.wellebex.jres.bizframe.mapper.TSysUserMapper;
import com.wellebex.jres.bizframe.mapper.TSysUserOutsideMapper;
import com.wellebex.jres.bizframe.vo.LoginDto;
import com.wellebex.jres.bizframe.vo.ReturnDto;
import com.wellebex.jrescloud.cache.api.HSCache;
import com.wellebex.jrescloud.cache.api.HSCacheManager;
import com.wellebex.jrescloud.cache.api.HSCollectionCache;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.PostConstruct;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Service;

@Service
public class BizUserCacheServiceImpl implements BizUserCacheService{
	private static Logger log=LoggerFactory.getLogger(BizUserCacheServiceImpl.class);
	
	/**
	 * Only lookups that pass this id to getOneCacheInfoByKey are answered; any other cache id
	 * yields null.
	 */
	private static final String CACHE_ID = "17_UserCache";
	private static final String CACHE_NAME ="用户列表缓存";
	
	@Autowired
	private HSCacheManager cacheManager;
	
	@Autowired
	private TSysUserMapper userMapper;
	
	@Autowired
	private TSysUserOutsideMapper tSysUserOutsideMapper;
	
	@Autowired
	private TSysUserLoginMapper userLoginMapper;
	
	@Autowired
	private AsyncRefreshUserCacheTask asyncRefreshUserCacheTask;
	
	@Autowired
	private BizParamConfigService bizParamConfigService;
	
	@Autowired
	private BizParameterCacheService bizParameterCacheService;
	
	/**
	 * Keyed by user id. init and refresh replace the whole reference with the map returned by the
	 * mapper instead of copying into it, so readers may see either the old or the new map object.
	 */
	private Map<String,TSysUser> userMaps=new ConcurrentHashMap<String,TSysUser>();
	
	private Map<String,UserLoginBean> userLoginMaps=new ConcurrentHashMap<String,UserLoginBean>();
	
	/**
	 * Keyed by user id, each value being that user's outside records in the order getListGroup met
	 * them.
	 */
	private Map<String,List<TSysUserOutside>> userOutsiteMaps=new ConcurrentHashMap<String,List<TSysUserOutside>>();
	
	/**
	 * Sets the manager that supplies the HSCache whenever LocalCacheManager has none stored yet.
	 */
	public void setRedisManager(HSCacheManager redisManager) {
        this.cacheManager = redisManager;
    }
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
	public String getCacheId() {
        return CACHE_ID;
    }

    public String getCacheName() {
        return CACHE_NAME;
    }
    @Override
    public TSysUser getOneCacheInfoByKey(String cacheId, String key) {
    	// The key is treated as a user id and resolved through the full shared-cache, local-map,
    	// database chain of getUserInfoByUserId.
    	if(CACHE_ID.equals(cacheId)){
	        TSysUser user=this.getUserInfoByUserId(key);
	        if(user!=null){
				// The password is cleared on a copy, so the instance held in the local map keeps it.
				user=JSONObject.parseObject(JSONObject.toJSONString(user), TSysUser.class);
				user.setUserPwd(null);//密码返回时为空
			}
			return user;
    	}
    	return null;
    }

    /**
     * <p>初始化用户列表缓存信息</p>
     */
    @PostConstruct
    public void init() {
    	// Clearing first means that when isNeedLocalCache is off, the local maps stay empty and
    	// lookups fall through to the database.
    	userMaps.clear();
    	userLoginMaps.clear();
    	userOutsiteMaps.clear();
    	
        LoggerUtils.info(this.getClass(), "设置用户信息缓存开始...");
        HSCache hsCache = (HSCache)LocalCacheManager.get("redis-cache-key");
		if(hsCache==null){
			hsCache=cacheManager.getCache();
			LocalCacheManager.set("redis-cache-key", hsCache);
		}

		HSCollectionCache hSCollectionCache=hsCache.getCollectionCache();
		
        // 清除关于User的缓存
		try{
			// The three shared keys are dropped so entries from an earlier run are not served; a
			// cache failure here is only logged and loading still goes on.
			if(hsCache.exists(BizConstants.TSYS_USER)){
				hsCache.evict(BizConstants.TSYS_USER);
			}
			if(hsCache.exists(BizConstants.TSYS_USER_LOGIN)){
				hsCache.evict(BizConstants.TSYS_USER_LOGIN);
			}
			if(hsCache.exists(BizConstants.TSYS_USER_OUTSIDE)){
				hsCache.evict(BizConstants.TSYS_USER_OUTSIDE);
			}
		}catch(Exception ex){
			LoggerUtils.info(this.getClass(), "User初始化缓存时剔除缓存失败："+ex.getMessage());
		}

        // The switch defaults to true when the parameter is not set.
        boolean isNeedLocalCache = SysParameterUtil.getBoolProperty("isNeedLocalCache", true);
		if(isNeedLocalCache==true){
			Map<String, TSysUser> userMap=userMapper.findAllResultUser();
	        Map<String, UserLoginBean> userLoginMap=userMapper.findAllResultUserLogin();
	        List<TSysUserOutside> allUserOutsideList=tSysUserOutsideMapper.selectAll();
	        
	        //默认将用户外部机构信息放入map
	        if(allUserOutsideList!=null&&allUserOutsideList.size()>0){
	        	// The outside map is replaced only when records exist; with none it stays as
	        	// cleared above.
	        	userOutsiteMaps=getListGroup(allUserOutsideList);
	        }
    		// With a collection cache, the user and login maps read above are not kept locally and
    		// only the task's refresh is triggered; lookups then read the shared TSYS_USER_LOGIN
    		// hash and fall back to the empty local maps and the database.
    		if(hSCollectionCache!=null){
    			asyncRefreshUserCacheTask.refresh();
			}else{
		        if(userMap != null){
		        	userMaps=userMap;
			    }
			    if(userLoginMap != null){
			    	userLoginMaps=userLoginMap;
			    }
			}
		}
		LoggerUtils.info(this.getClass(), "设置用户信息缓存结束...");
    }

    /**
     * <p>实时更新用户列表缓存信息</p>
     */
    @Override
    @Async
    public void refresh() {
    	// Between these clears and the reassignments below, lookups find nothing locally and go to
    	// the database. Unlike init, refresh keeps the local copies even when a collection cache
    	// exists, and it also starts the task's refresh.
    	userMaps.clear();
    	userLoginMaps.clear();
    	userOutsiteMaps.clear();
    	boolean isNeedLocalCache = SysParameterUtil.getBoolProperty("isNeedLocalCache", true);
		if(isNeedLocalCache==true){
			Map<String, TSysUser> userMap=userMapper.findAllResultUser();
	        Map<String, UserLoginBean> userLoginMap=userMapper.findAllResultUserLogin();
	        List<TSysUserOutside> allUserOutsideList=tSysUserOutsideMapper.selectAll();
	        
	        //默认将用户外部机构信息放入map
	        if(allUserOutsideList!=null&&allUserOutsideList.size()>0){
	        	userOutsiteMaps=getListGroup(allUserOutsideList);
	        }
	        
	        if(userMap != null){
	        	userMaps=userMap;
		    }
		    if(userLoginMap != null){
		    	userLoginMaps=userLoginMap;
		    }
			asyncRefreshUserCacheTask.refresh();
		}
        try {
        	HSCache hsCache = (HSCache)LocalCacheManager.get("redis-cache-key");
			if(hsCache == null){
				hsCache=cacheManager.getCache();
				LocalCacheManager.set("redis-cache-key", hsCache);
			}
			// The flag is written even when local caching is off; if the cache cannot be reached,
			// the failure is only logged.
			String userCacheUpdateFlag = BizConstants.WORKFLOW_CACHE_UPDATE_FLAG;
			hsCache.put(userCacheUpdateFlag, "true");
		} catch (Exception e) {
			LoggerUtils.info(this.getClass(), "redis连接失败，请检查！");
		}
    }
    
    /**
     * <p>通过用户id获取用户User信息</p>
     */
	@Override
	public TSysUser getUserInfoByUserId(String userId) {
		// A blank id returns null without touching the cache or the database.
		if(StringUtils.isBlank(userId)){
			return null;
		}
		TSysUser user=null;
		HSCache hsCache = (HSCache)LocalCacheManager.get("redis-cache-key");
		if(hsCache==null){
			hsCache=cacheManager.getCache();
			LocalCacheManager.set("redis-cache-key", hsCache);
		}
		HSCollectionCache hSCollectionCache=hsCache.getCollectionCache();
		try{
			// The user is read from the TSYS_USER_LOGIN hash, not TSYS_USER, and parsed as a
			// TSysUser. For example, a present hash with no field for the id gives a blank string,
			// then null, and then the database row.
			if(hSCollectionCache!=null&&hsCache.exists(BizConstants.TSYS_USER_LOGIN)){
				String userStr=hSCollectionCache.mapGet(BizConstants.TSYS_USER_LOGIN,userId, String.class,false);
				user=StringUtils.isNotBlank(userStr)?JSONObject.parseObject(userStr, TSysUser.class):null;
			}else{
		    	user=userMaps!=null?userMaps.get(userId):null;
			}
		}catch(Exception ex){
			// Any cache or parse error is logged and leaves user null, so the database read below
			// still runs.
			LoggerUtils.info(this.getClass(), "redis连接异常或者查询不到用户:"+userId);
		}
    	//从数据库中取用户
    	if(user==null){
    		user=userMapper.selectByPrimaryKey(userId);
	    }
		return user;
	}
	
	@Override
	public UserLoginBean getUserLoginInfoByUserId(String userId) {
		// There is no blank-id check here. The order is the shared hash, then the local login map,
		// then the database, each tried only while the result is still null.
		UserLoginBean userLogin=null;
		HSCache hsCache = (HSCache)LocalCacheManager.get("redis-cache-key");
		if(hsCache==null){
			hsCache=cacheManager.getCache();
			LocalCacheManager.set("redis-cache-key", hsCache);
		}
		HSCollectionCache hSCollectionCache=hsCache.getCollectionCache();
		if(hSCollectionCache!=null){
			try{
				String userLoginStr=hSCollectionCache.mapGet(BizConstants.TSYS_USER_LOGIN,userId, String.class);
				userLogin=JSONObject.parseObject(userLoginStr, UserLoginBean.class);
				}catch(Exception ex){
			}
			if(userLogin==null){
				userLogin=userLoginMaps!=null?userLoginMaps.get(userId):null;
			}
			
		}else{
			userLogin=userLoginMaps!=null?userLoginMaps.get(userId):null;
		}
    	//从数据库中取用户登录信息
    	if(userLogin==null){
    		userLogin=userLoginMapper.getUserLoginInfo(userId);
	    }
		return userLogin;
	}

	@Override
	public void refreshUserLoginInfo(String userId, UserLoginBean userLogin) {
		// Nothing is updated when local caching is off or the id is blank, and the task is not
		// told either.
		boolean isNeedLocalCache = SysParameterUtil.getBoolProperty("isNeedLocalCache", true);
		if(isNeedLocalCache==false){
			return ;
		}
		if(StringUtils.isBlank(userId)){
			return ;
		}
		userLoginMaps=userLoginMaps!=null?userLoginMaps:new ConcurrentHashMap<String,UserLoginBean>();
		HSCache hsCache = (HSCache)LocalCacheManager.get("redis-cache-key");
		if(hsCache==null){
			hsCache=cacheManager.getCache();
			LocalCacheManager.set("redis-cache-key", hsCache);
		}
		HSCollectionCache hSCollectionCache=hsCache.getCollectionCache();
		// Without a collection cache, the bean passed in is discarded and reloaded from the
		// database, so the stored entry is always the persisted one.
		if(hSCollectionCache==null){
			userLogin=userLoginMapper.getUserLoginInfo(userId);
		}
		// A null bean leaves any existing local entry untouched, yet it is still forwarded to the
		// task.
		if(userLoginMaps!=null&&userLogin!=null){
			userLoginMaps.remove(userId);
			userLoginMaps.put(userId, userLogin);
		}
    	asyncRefreshUserCacheTask.refreshUserLoginInfo(userId, userLogin);
	}

	@Override
	public void refreshUserInfo(String userId, TSysUser user) {
		boolean isNeedLocalCache = SysParameterUtil.getBoolProperty("isNeedLocalCache", true);
		if(isNeedLocalCache==false){
			return ;
		}
		if(StringUtils.isBlank(userId)){
			return ;
		}
		userMaps=userMaps!=null?userMaps:new ConcurrentHashMap<String,TSysUser>();
		// The entry is always removed first, so passing a null user deletes that user from the
		// local map.
		userMaps.remove(userId);
		if(user!=null){
			userMaps.put(userId, user);
		}
    	asyncRefreshUserCacheTask.refreshUserInfo(userId, user);
	}

	/**
	 * Returns null, not an empty list, when the user has no records or the cached JSON cannot be
	 * read; parse errors are swallowed.
	 */
	public List<TSysUserOutside> getUserOutsideListByUserId(String userId) {
		HSCache hsCache = (HSCache)LocalCacheManager.get("redis-cache-key");
		if(hsCache==null){
			hsCache=cacheManager.getCache();
			LocalCacheManager.set("redis-cache-key", hsCache);
		}
		HSCollectionCache hSCollectionCache=hsCache.getCollectionCache();
		List<TSysUserOutside> list=null;
		if(hSCollectionCache!=null&&hsCache.exists(BizConstants.TSYS_USER_OUTSIDE)){
			try{
				String tmpJson=hSCollectionCache.mapGet(BizConstants.TSYS_USER_OUTSIDE,userId, String.class);
				list=StringUtil.isNotBlank(tmpJson)?JSONArray.parseArray(tmpJson, TSysUserOutside.class):null;
			}catch(Exception ex){}
		}else{
			list=userOutsiteMaps.get(userId);
		}
		return list;
	}

	/**
	 * Groups records by user id and keeps input order within each group, for example
	 * (u1,a),(u2,b),(u1,c) gives u1 to [a,c] and u2 to [b].
	 */
	private Map<String,List<TSysUserOutside> > getListGroup(List<TSysUserOutside> list){
		HashMap<String,List<TSysUserOutside> > ret=new HashMap<String,List<TSysUserOutside> >();
		for (int i = 0; i < list.size(); i++) {
			TSysUserOutside userOutside=list.get(i);
			if(!ret.containsKey(userOutside.getUserId())){
				List<TSysUserOutside> tmplist=new ArrayList<TSysUserOutside>();
				tmplist.add(userOutside);
				ret.put(userOutside.getUserId(), tmplist);
			}else{
				ret.get(userOutside.getUserId()).add(userOutside);
			}
		}
		return ret;
	}
	
	/**
	 * Builds the same grouping but stores each user's list as a JSON array string. The string is
	 * rewritten after every item, so the last write for a user holds the whole list, for example
	 * u1 gets [a] and then [a,c].
	 */
	private Map<String,String> groupList(List<TSysUserOutside> list ){
		Map<String,List<TSysUserOutside>> map=new HashMap<String,List<TSysUserOutside>>();
		Map<String,String> jsonStr=new HashMap<String,String>();
		for (TSysUserOutside item: list) {
			String key=item.getUserId();
			List<TSysUserOutside> tmpList=map.get(key);
			if(tmpList==null){
				tmpList=new ArrayList<TSysUserOutside>();
				tmpList.add(item);
				map.put(key, tmpList);
			}else{
				tmpList.add(item);
		}
			jsonStr.put(key, JSONArray.toJSONString(tmpList));
		}
		return jsonStr;
	}

	@Override
	@Async
	public void refreshUserOutsideInfo() {
		boolean isNeedLocalCache = SysParameterUtil.getBoolProperty("isNeedLocalCache", true);
		if(isNeedLocalCache==false){
			return ;
		}
		// The local map is cleared even though the database read below may return nothing, in
		// which case it stays empty.
		userOutsiteMaps.clear();
		HSCache hsCache = (HSCache)LocalCacheManager.get("redis-cache-key");
		if(hsCache==null){
			hsCache=cacheManager.getCache();
			LocalCacheManager.set("redis-cache-key", hsCache);
		}
		HSCollectionCache hSCollectionCache=hsCache.getCollectionCache();
		// The shared hash is evicted before refilling so that users who no longer have records do
		// not keep stale fields.
		if(hsCache.exists(BizConstants.TSYS_USER_OUTSIDE)){
			hsCache.evict(BizConstants.TSYS_USER_OUTSIDE);
		}
		List<TSysUserOutside> allUserOutsideList=tSysUserOutsideMapper.selectAll();
		//默认将用户外部机构信息放入map
        if(allUserOutsideList!=null&&allUserOutsideList.size()>0){
        	userOutsiteMaps=getListGroup(allUserOutsideList);
        }
		if(hSCollectionCache!=null){
			// Each user's JSON array becomes one field of the TSYS_USER_OUTSIDE hash, matching
			// what getUserOutsideListByUserId parses.
			Map<String,String>  userOutsideMap=groupList(allUserOutsideList);
			if(userOutsideMap!=null&&userOutsideMap.size()>0){
				for (String userId:userOutsideMap.keySet()) {
					String userOutside=userOutsideMap.get(userId);
					hSCollectionCache.mapAdd(BizConstants.TSYS_USER_OUTSIDE,userId, userOutside);
				}
			}
		}	
	}
	
	@Async
	public ReturnDto asyncSave(TSysUserLogin t,String currUserId){
		ReturnDto rs= new ReturnDto();
    	try {
    		userLoginMapper.insert(t);
    	} catch(Exception e){
    		log.error("处理失败:",e);
    		return MessageUtil.getMessage(rs,"1000", currUserId);
    	}
    	return rs;
	}
	@Async
	public ReturnDto asyncUpdate(TSysUserLogin t,String currUserId){
		ReturnDto rs= new ReturnDto();
    	try {
    		userLoginMapper.updateByPrimaryKeySelective(t);
    	} catch(Exception e){
    		return MessageUtil.getMessage(rs,"1000", currUserId);
    	}
    	return rs;
	}
	/**
	 * <p>设置URL相关</p>
	 */
	@SuppressWarnings("rawtypes")
	public void setUrls(LoginDto login, TokenObj token, Map<String,Map> urls){
		// Each entry becomes a query string, for example key sysA with login x and authCode y
		// gives "login=x&authCode=y"; a missing value is concatenated as the text "null". The
		// token's urls are set only when urls is non-null, but the authorization list always holds
		// exactly this one token.
		Map<String,String> urlMap=new HashMap<String,String>();
		if(urls!=null && urls!=null){
        	for(Map.Entry<String, Map> entry:urls.entrySet()){
        		Map urlObj=entry.getValue();
        		urlMap.put(entry.getKey(), "login="+urlObj.get("login")+"&authCode="+urlObj.get("authCode"));
        	}
        	token.setUrls(urlMap);
        }
		List<TokenObj> authorization=new ArrayList<TokenObj>();
		authorization.add(token);
		login.setAuthorization(authorization);
	}
	
	/**
	 * <p>设置auths和funcids</p>
	 */
	public void setAuthsAndFuncids(TokenObj token, Map<String,String> auths, Map<String,String> funcids,UserInfo user) {
		// Each entry must look like code~begin:end with an optional :checkType, and the code must
		// hold a "$" separator; entries without "~" or ":" would throw. For example
		// "menu$f1~b:e:c" gives auths "menu:f1" to "beginDate=b&endDate=e&checkType=c" and funcids
		// "f1" to "menu:f1".
		Set<String> optAuths = user.getTransCodeAndSubTransCode();
        for(String auth : optAuths){
        	String[] tmp = auth.split("~");
        	String authCode = tmp[0].replace("$", ":");
        	String[] dateTime = tmp[1].split(":");
        	String checkType = "";
        	// With only two date parts, checkType stays empty and the string ends in "checkType=".
        	if(dateTime.length>=3){
        		checkType = dateTime[2];
        	}
        	String tmpStr = "beginDate=" + dateTime[0] + "&endDate=" + dateTime[1] + "&checkType=" + checkType;
        	auths.put(authCode,tmpStr);
        	funcids.put(authCode.split(":")[1],authCode);
        }
        token.setAuths(auths);
        token.setFuncids(funcids);
	}
	
	
	
	@Async
	public void asyncSetUserTokenCacheInfo(  String loginName,String ipAddr,String sessionId,ReturnDto rs,UserLoginBean user,String key,HSCache hsCache,UserInfo userInfo) {
	
		// The tenant and system number come from the login result before the user info is stored
		// under the caller's key.
		userInfo.setTenantId(rs.getTenant_id());
		userInfo.setSystemNo(rs.getSystem_no());
		//将用户信息加入缓存
		hsCache.put(key,userInfo);

		// 用户登录会话
		ShiroSession session = new ShiroSession();
		session.setHost(ipAddr);
		session.setId(sessionId);
		// 在线用户信息
		UserOnlineBo userOnlineBo = new UserOnlineBo();
		userOnlineBo.setHost(ipAddr);
		userOnlineBo.setSessionId(sessionId);
		userOnlineBo.setLastLoginTime(new Date());
		userOnlineBo.setUserId(userInfo.getUserId());
		userOnlineBo.setUserName(userInfo.getUserMap().get("bizframe_curr_user_name") + "");
		userOnlineBo.setOrgName(user.getOrgId());
		HSCollectionCache collectionCache = hsCache.getCollectionCache();
		// With a collection cache, the online user is added as one hash field keyed by session id;
		// otherwise the whole online map is read, extended and written back.
		if (collectionCache != null) {
			collectionCache.mapAdd(BizConstants.SESSION_USER_ONLINE, sessionId, userOnlineBo);
		} else {
			Map<String, UserOnlineBo> userInfoMap = hsCache.get(BizConstants.SESSION_USER_ONLINE, HashMap.class);
			if (userInfoMap == null) {
				userInfoMap = new HashMap<String, UserOnlineBo>();
			}
			userInfoMap.put(sessionId, userOnlineBo);
			hsCache.put(BizConstants.SESSION_USER_ONLINE, userInfoMap);
		}

		// Maps every session id to the login name in one shared map, rebuilt by read, modify and
		// write each time.
		Map<String, String> usermap = hsCache.get(BizConstants.RAM_USER_TOKEN, HashMap.class);
		if (usermap == null) {
			usermap = new HashMap<String, String>();
		}
		usermap.put(sessionId, loginName);
		hsCache.put(BizConstants.RAM_USER_TOKEN, usermap);
		//加入用户登录session
		String userTokenKey = BizConstants.USER_TOKEN + loginName;
		// The set of session ids for this login name; a new one is started when none is stored.
		Set<String> userToken = hsCache.get(userTokenKey, HashSet.class);
		if (userToken == null) {
			userToken = new HashSet<String>();
		}
		//单一用户登录处理
		boolean singleLogin = SysParameterUtil.getBoolProperty("singleLogin", false);
		if (singleLogin) {
			String tokenPrefix = SysParameterUtil.getProperty("tokenPrefix", "gw");
			for (String token : userToken) {
				String tokenKey = tokenPrefix + ":" + token;
				if(hsCache.exists(tokenKey)){
					hsCache.evict(tokenKey);
				}
				
				if(hsCache.exists(userTokenKey)){
					hsCache.evict(userTokenKey);
				}
				
				String userInfoKey = BizConstants.SESSION_USER + loginName + "_" + token;
				if(hsCache.exists(userInfoKey)){
					hsCache.evict(userInfoKey);
				}
			}
			userToken = new HashSet<String>();
		}
		userToken.add(sessionId);
		hsCache.put(userTokenKey, userToken);
	}

	@Override
	public List<TSysUserCache> getAllCacheUser(){
		// Reads every field of the shared TSYS_USER_LOGIN hash as TSysUserCache; the local maps
		// and the database are never consulted here.
		List<TSysUserCache> list = new ArrayList<TSysUserCache>();
		HSCache hsCache = (HSCache)LocalCacheManager.get("redis-cache-key");
		if(hsCache==null){
			hsCache=cacheManager.getCache();
			LocalCacheManager.set("redis-cache-key", hsCache);
		}
		HSCollectionCache hSCollectionCache=hsCache.getCollectionCache();
		// The method returns null, not an empty list, when the map or the collection cache is
		// missing.
		Map<String,TSysUserCache> map = hSCollectionCache!=null?hSCollectionCache.mapGet(BizConstants.TSYS_USER_LOGIN, String.class,TSysUserCache.class,false):null;
		if(null!=map){
			for (Map.Entry<String, TSysUserCache> entry : map.entrySet()) {
				list.add(entry.getValue());
			}
			return list;
		}
		return null;
	}
	
}
