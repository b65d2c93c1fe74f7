/*
 * Builds Shiro URL access rules from two INI resources and the sub-transaction records, and
 * rebuilds the live filter chains from them. reCreateFilterChains calls
 * loadFilterChainDefinitions, which delegates to getFixedAuthRule. That method first loads the
 * function-ID properties through getFunctionIds, whose file choice comes from getSpringCloudParam.
 * Only the INI entries plus a final catch-all line end up in the returned definition text.
 * Sub-transaction rules go only into the URL-to-UrlObj maps stored in HSCache under AUTH_URL and
 * MENU_AUTH_URL, and AUTH_URL is mirrored into LocalCacheManager. The static props and the
 * functionIds map keep entries from every earlier call.
 */
package com.wellebex.jres.bizframe.web.shiro.service.impl;

import com.alibaba.fastjson.JSONObject;
import com.wellebex.jres.bizframe.bean.UrlObj;
import com.wellebex.jres.bizframe.cache.service.BizSubTransRelURlCacheService;
import com.wellebex.jres.bizframe.cache.service.impl.BizAuthConfigServiceImpl;
import com.wellebex.jres.bizframe.common.util.BizConstants;
import com.wellebex.jres.bizframe.common.util.CasPropertiesUtil;
import com.wellebex.jres.bizframe.common.util.LdapUtil;
import com.wellebex.jres.bizframe.common.util.LoggerUtils;
import com.wellebex.jres.bizframe.common.util.LoginParamUtil;
import com.wellebex.jres.bizframe.common.utils.LocalCacheManager;
import com.wellebex.jres.bizframe.domain.TSysSubTrans;
import com.wellebex.jres.bizframe.domain.TSysSubtransRelurl;
import com.wellebex.jres.bizframe.mapper.TSysSubtransRelurlMapper;
import com.wellebex.jres.bizframe.service.TSysSubTransService;
import com.wellebex.jres.bizframe.web.shiro.config.INI4j;
import com.wellebex.jres.bizframe.web.shiro.service.ShiroManager;
import com.wellebex.jrescloud.cache.api.HSCache;
import com.wellebex.jrescloud.cache.api.HSCacheManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.apache.shiro.spring.web.ShiroFilterFactoryBean;
import org.apache.shiro.web.filter.mgt.DefaultFilterChainManager;
import org.apache.shiro.web.filter.mgt.PathMatchingFilterChainResolver;
import org.apache.shiro.web.servlet.AbstractShiroFilter;
import org.springframework.beans.factory.annotation.Autowired;

public class ShiroManagerImpl implements ShiroManager{
	
	/**
	 * Classpath name of the properties file read by getSpringCloudParam; TEMP_PATH below is a
	 * working-directory path that overrides it when that file exists.
	 */
	private static final String SESSION_FILE_PATH = "ldap.properties";
	public static final String TEMP_PATH = "config/ldap.properties";
	/** 功能号配置文件 */
    private static final String UI_PROPERTIES_FILE_PATH = "functionIds.properties";
	/** 微服务模式功能号配置文件 */
    private static final String SPRINGCLOUD_PROPERTIES_FILE_PATH = "springCloudfunctionIds.properties";
	/** APIURL权限配置 */
	private Map<String,String> functionIds = new HashMap<String,String>();
	
	
	
	private static final String CRLF = "\r\n";
    private static final String RESULT_TRUE = "true";
    /**
     * Static, so it is shared by all instances; getFunctionIds loads into it without clearing, so
     * keys from earlier loads remain.
     */
    private static Properties props = new Properties();
	
	@Resource
	@Autowired
	private ShiroFilterFactoryBean shiroFilterFactoryBean;
	
	@Autowired
	private HSCacheManager cacheManager;
	
	@Autowired
	private TSysSubTransService subTransService;
	
	@Autowired
    private TSysSubtransRelurlMapper tSysSubtransRelurlMapper;
	
	@Autowired
	private BizSubTransRelURlCacheService bizSubTransRelURlCacheService;
	
	public void setCacheManager(HSCacheManager cacheManager) {
		this.cacheManager = cacheManager;
	}

	public void setSubTransService(TSysSubTransService subTransService) {
		this.subTransService = subTransService;
	}

	/**
	 * Called by reCreateFilterChains; besides returning "url = chain" lines separated by CRLF, it
	 * refreshes the AUTH_URL and MENU_AUTH_URL caches as a side effect.
	 */
	@Override
	public String loadFilterChainDefinitions() {
		//权限控制map
	    
		StringBuffer sb = new StringBuffer();
	    
	    //加载基础配置，包含系统公共资源和业务受限资源。
		sb.append(getFixedAuthRule());
		
		return sb.toString();
	}
	
	/**
	 * 读取受限资源（基础配置、业务配置及子交易权限）
	 */
	private String getFixedAuthRule(){
		//是否使用动态权限
		Boolean isUseFunctionIdAuth = LoginParamUtil.getIsUseFunctionIdAuth();
		/**
		 * 读取功能号配置
		 */
		getFunctionIds();
		// The CAS switch picks which pair of INI resources supplies the fixed rules.
		String fileName = null;   //基础配置
		String bizFileName = null;   //业务配置
		
		/** 是否开启cas */
		if (CasPropertiesUtil.getCasOpenStatus()){
			fileName = "cas_shiro_base_auth.ini";
			bizFileName = "cas_shiro_biz_auth.ini";
		}else{
			fileName = "shiro_base_auth.ini";
			bizFileName = "shiro_biz_auth.ini";
		}
		
		//先从本地缓存获取，不存在时从缓存管理器获取并写入本地缓存
        HSCache hsCache = (HSCache)LocalCacheManager.get("redis-cache-key");
        // The HSCache handle is kept in the local cache under "redis-cache-key", so only the first
        // call asks cacheManager for it.
        if(hsCache == null){
            hsCache = cacheManager.getCache();
            LocalCacheManager.set("redis-cache-key", hsCache);
        }

		
		// Maps a URL to its UrlObj (login flag plus comma-separated permission codes); stored
		// under AUTH_URL.
		Map<String,UrlObj> urls = new HashMap<String,UrlObj>();
		
		// Keyed by "transCode:subTransCode", "transCode:relUrl" or "T#S:url" rather than by URL;
		// stored under MENU_AUTH_URL.
		Map<String,UrlObj> transUrls = new HashMap<String,UrlObj>();
		
		INI4j ini = null;
		INI4j bizIni = null;
		InputStream in = null;
		InputStream bizIn = null;
		OutputStream os = null;
		OutputStream bizos = null;
		try {
			ClassLoader classloader = Thread.currentThread().getContextClassLoader();  
		    in = classloader.getResourceAsStream(fileName);
		    bizIn = classloader.getResourceAsStream(bizFileName);
		    
			// INI4j is built from a File, so each classpath resource is first copied into a file
			// of the same name in the working directory, overwriting any file already there.
			byte[] buffer = new byte[8192];
			int bytesRead = 0;
			File file = new File(fileName);
			os = new FileOutputStream(file);
			
			while ((bytesRead = in.read(buffer, 0, 8192)) != -1) {
				os.write(buffer, 0, bytesRead);
			}
			// FileOutputStream does not buffer, so the copied bytes are already in the file when
			// INI4j reads it, even though the stream is closed only in the finally block.
			if (file.exists()) {
				ini = new INI4j(file);
			}
			
			/** 业务配置 */
			byte [] bizbuffer = new byte[8192];
			int bizbytesRead = 0;
			File bizfile = new File(bizFileName);
			bizos = new FileOutputStream(bizfile);
			
			while ((bizbytesRead = bizIn.read(bizbuffer, 0, 8192)) != -1) {
				bizos.write(bizbuffer, 0, bizbytesRead);
			}
			if (bizfile.exists()) {
				bizIni = new INI4j(bizfile);
			}
		} catch (IOException e) {
			// If the base copy fails, ini stays null and its keys are skipped below; the log names
			// only the base file even when the business file failed.
			LoggerUtils.fmtError(getClass(), e, "加载文件出错。file:[%s]", fileName);
		}finally {
			try {
				if (os != null) { os.close(); }
				if (in != null) { in.close(); }
				if (bizos != null) { bizos.close(); }
				if (bizIn != null) { bizIn.close(); }
			} catch (IOException e) {
				// ignore.
			}
		}
		
		String section = "base_auth";
		// Both files must hold their rules in the "base_auth" section.
		Set<String> keys = ini != null ? ini.get(section).keySet() : null;
		Set<String> bizKeys = bizIni != null ? bizIni.get(section).keySet() : null;
		StringBuffer sb = new StringBuffer();
		
		if(keys != null && keys.size() > 0){
			for(Iterator<String> it = keys.iterator();it.hasNext();){
				String key = it.next();
				String value = ini.get(section,key);
				// Each INI entry becomes a definition line and is also parsed into urls; business
				// entries come second, so a URL repeated there replaces the base UrlObj.
				sb.append(key);
				sb.append(" = ");
				sb.append(value);
				sb.append(CRLF);
				setUrlObj(urls,key,value);
			}
		}
		if(bizKeys != null && bizKeys.size() > 0){
			for(Iterator<String> it = bizKeys.iterator();it.hasNext();){
				String key = it.next();
				String value = bizIni.get(section,key);
				sb.append(key);
				sb.append(" = ");
				sb.append(value);
				sb.append(CRLF);
				setUrlObj(urls,key,value);
			}
		}
		
		List<TSysSubTrans> subTransList=subTransService.getList();
		Map<String,List<TSysSubTrans>> tmpMap = new HashMap<String,List<TSysSubTrans>>();
		List<String> tmpList = new ArrayList<String>();
		if(subTransList != null && subTransList.size() > 0){
			for(TSysSubTrans item : subTransList){
				String subTransCode = item.getSubTransCode();
				// A code such as "A#B" uses "B" for the related-URL lookup below and is skipped
				// when moduleType is blank; key and transKey keep the full "A#B".
				String[] tmp = subTransCode.split("\\#");
				if(tmp!=null && tmp.length>1){
					subTransCode = tmp[1];
					if(StringUtils.isBlank(item.getModuleType())){//多个子系统情况，子交易编号以#分隔，非本系统不处理
						continue;
					}
				}
				String key = item.getSubTransCode();
				String transKey = item.getTransCode() + ":"+ item.getSubTransCode();
				// A related service address, when set, replaces the sub-transaction code as the
				// URL key.
				if(StringUtils.isNotBlank(item.getRelServ())){ // 关联服务地址
					key = item.getRelServ();
				}
				//动态权限模式下，按url归集子交易
				if(isUseFunctionIdAuth){
					List<TSysSubTrans> subList = new ArrayList<TSysSubTrans>();
					if(tmpList.contains(key)){
						subList.add(item);
						List<TSysSubTrans> hashSubList = tmpMap.get(key);
						if(hashSubList != null){
							hashSubList.addAll(subList);
							tmpMap.put(key, hashSubList);
						}
					}else{
						subList.add(item);
						tmpMap.put(key, subList);
						tmpList.add(key);
					}
				}
				
				
				/**
				 * 如果功能号配置存在
				 * 配置了多个URL地址，以逗号分隔
				 */
				String funtionId = functionIds.get(key);
				// When the properties map the key to URLs, e.g. "/a,/b" for sub code S1 of
				// transaction T1 with flag "1", both /a and /b get login plus authCode "T1:S1".
				// This path writes nothing to transUrls, and each setUrlObj call replaces any
				// earlier entry for that URL.
				if( (StringUtils.isNotBlank(funtionId)) && (!StringUtils.equals("null", funtionId)) ){ //功能号配置获取
					String[] tmpFun = funtionId.split(",");
					for(String function : tmpFun){
						StringBuffer value1 = new StringBuffer();
						value1.append("login");
						String ctrlFlag = item.getCtrlFlag();
						if (StringUtils.isBlank(ctrlFlag) || StringUtils.equals(ctrlFlag, "1")){ // 控制标志
							value1.append(",");
							value1.append("permission[");
							value1.append(item.getTransCode());
							value1.append(":");
							value1.append(item.getSubTransCode());
							value1.append("]");
						}
						
						setUrlObj(urls,function,value1.toString());
					}
				}else{ // 按菜单路由地址或子交易编号配置
					/**
					 * relUrl 配置菜单路由地址 
					 */
					String relUrl = item.getRelUrl();
					// A menu route, when set, replaces the key and puts the route into transKey
					// instead of the sub-transaction code.
					if(StringUtils.isNotBlank(relUrl) 
							&& !StringUtils.equals("null",relUrl)){ // 配置菜单路由地址
						key = relUrl;
						transKey = item.getTransCode() + ":" + item.getRelUrl();
					}
					StringBuffer value = new StringBuffer();
					StringBuffer transCodevalue = new StringBuffer();
					value.append("login");
					transCodevalue.append("login");
					String ctrlFlag = item.getCtrlFlag();
					// A blank flag or "1" means a permission is required; any other flag gives a
					// login-only rule.
					if (StringUtils.isBlank(ctrlFlag) || StringUtils.equals(ctrlFlag, "1")){ // 控制标志
						// A URL that is already mapped accumulates codes, e.g. "T1:S1" becomes
						// "T1:S1,T2:S2", and its login flag is left unchanged.
						if (urls.containsKey(key)){
							UrlObj urlObj=urls.get(key);
							urlObj.setAuthCode(urlObj.getAuthCode()+","+item.getTransCode() + ":"+ item.getSubTransCode());
							urls.put(key, urlObj);
						}else{
							value.append(",");
							value.append("permission[");
							value.append(item.getTransCode()+":"+item.getSubTransCode());
							value.append("]");
							setUrlObj(urls,key,value.toString());
						}
						transCodevalue.append(",");
						transCodevalue.append("permission[");
						transCodevalue.append(item.getTransCode()+":"+item.getSubTransCode());
						transCodevalue.append("]");
						setUrlObj(transUrls,transKey,transCodevalue.toString());
					}else{
						setUrlObj(urls,key,value.toString());
						setUrlObj(transUrls,transKey,value.toString());
					}
				}
				
				/**
				 * 根据交易编号和子交易编号,读取关联URL资源路径
				 */
				TSysSubtransRelurl tSysSubtransRelurl = new TSysSubtransRelurl();
				tSysSubtransRelurl.setTransCode(item.getTransCode());
				tSysSubtransRelurl.setSubTransCode(subTransCode);
				List<TSysSubtransRelurl> relUrls = tSysSubtransRelurlMapper.select(tSysSubtransRelurl);
				// 如果非空,更新UrlObj
				if ((relUrls != null) && relUrls.size() > 0) {
					for (TSysSubtransRelurl relUrl : relUrls) {
						// In function-ID mode each API URL is grouped too, as a synthetic record
						// whose trans code is "T#S" and whose sub code is the URL. It carries the
						// parent's flag so the merge below can build a combined code list.
						if(isUseFunctionIdAuth){
							String apiKey = relUrl.getUrl();
							
							TSysSubTrans obj = new TSysSubTrans();
							List<TSysSubTrans> subList = new ArrayList<TSysSubTrans>();
							String transCode = relUrl.getTransCode()+ "#" + relUrl.getSubTransCode();
							obj.setTransCode(transCode);
							obj.setSubTransCode(relUrl.getUrl());
							obj.setCtrlFlag(item.getCtrlFlag());
							subList.add(obj);
							
							if(tmpList.contains(apiKey)){
								List<TSysSubTrans> hashSubList = tmpMap.get(apiKey);
								if(hashSubList != null){
									hashSubList.addAll(subList);
									tmpMap.put(apiKey, hashSubList);
								}
							}else{
								tmpList.add(apiKey);
								tmpMap.put(apiKey, subList);
							}
						}
						
						if (StringUtils.isNotBlank(relUrl.getUrl())) {
							StringBuffer value = new StringBuffer();
							value.append("login");
							String ctrlFlag = item.getCtrlFlag();
							if ((StringUtils.isBlank(ctrlFlag)) || (StringUtils.equals(ctrlFlag, "1"))){ //控制标志
								String api = relUrl.getUrl();
								// By default the code comes from the relation cache service. In
								// function-ID mode it is built instead, e.g. T1, S1 and /api/x
								// give "T1#S1:/api/x". A null code leaves a login-only rule.
								String authCode = bizSubTransRelURlCacheService.getApi(api);
								if(isUseFunctionIdAuth){
									authCode = relUrl.getTransCode()+ "#" + relUrl.getSubTransCode()+":"+relUrl.getUrl();
								}
								if(authCode != null){
									value.append(",");
									value.append("permission[");
									value.append(authCode);
									value.append("]");
								}
							}
							// Replaces whatever rule this URL had before, including one set from
							// the INI files.
							setUrlObj(urls, relUrl.getUrl(), value.toString());
							String transApiKey = relUrl.getTransCode()+ "#" + relUrl.getSubTransCode()+":"+relUrl.getUrl();
							setUrlObj(transUrls, transApiKey, value.toString());
						}
					}
				}
			}
		}
		
		//除上述系统配置的路径，其他路径全部需要登录
		sb.append("/** = simple,login").append(CRLF);
		
		if(isUseFunctionIdAuth && (tmpMap != null && tmpMap.size() > 0) && (urls != null && urls.size() > 0)){
			for (Map.Entry<String, UrlObj> m : urls.entrySet()){
				String key1 = m.getKey();
				UrlObj urlObj = m.getValue();
				List<TSysSubTrans> subList = tmpMap.get(key1);
				if(subList != null && subList.size() > 1){
					StringBuffer sbf = new StringBuffer();
					List<String> containList = new ArrayList<String>();
					for(TSysSubTrans sub : subList){
						if(StringUtils.equals("0", sub.getCtrlFlag())){//不拦截
							sbf.append("null").append(",");
							continue;
						}
						String code = sub.getTransCode() + ":"+ sub.getSubTransCode();
						if(!containList.contains(code)){
							sbf.append(code).append(",");
							containList.add(code);
						}
						String[] tmp = sub.getTransCode().split("\\#");
						if(tmp!=null && tmp.length > 1){
							code = sub.getTransCode().replace("#", ":");
							if(!containList.contains(code)){
								sbf.append(code).append(",");
								containList.add(code);
							}
						}
					}		
					// Drops the trailing comma; sbf is never empty here because each list holds at
					// least two records and each one appends text.
					String tmpCode = sbf.substring(0, sbf.length() - 1);	
					urlObj.setAuthCode(tmpCode);
	
					m.setValue(urlObj);
				}
			}
		}

		
		// Evicting before put makes the stored maps wholly replace the previous build.
		if(hsCache.exists(BizConstants.AUTH_URL)){
			hsCache.evict(BizConstants.AUTH_URL);
		}
		if(hsCache.exists(BizConstants.MENU_AUTH_URL)){
			hsCache.evict(BizConstants.MENU_AUTH_URL);
		}
		hsCache.put(BizConstants.AUTH_URL,urls);
		hsCache.put(BizConstants.MENU_AUTH_URL,transUrls);
		
		
		//从缓存读取URL权限配置，同步到本地缓存
	    String urlKey=BizConstants.AUTH_URL;
        // Reads AUTH_URL back and parses its string form with fastjson. When that yields no
        // entries, the local copy is removed so it cannot outlive the cache.
        String urlStr = (hsCache.get(urlKey) !=null && hsCache.get(urlKey).get() != null) ? hsCache.get(urlKey).get().toString() : null;
        Map<String,Map> urlMap = JSONObject.parseObject(urlStr,Map.class);
        if(urlMap!=null && urlMap.size()>0){
            LocalCacheManager.set(BizConstants.AUTH_URL_LOCAL_CACHE, urlMap);
        } else{
            if(LocalCacheManager.get(BizConstants.AUTH_URL_LOCAL_CACHE)!=null){
                LocalCacheManager.remove(BizConstants.AUTH_URL_LOCAL_CACHE);
            }
        }
        
		
		return sb.toString();
	}
	/**
	 * Picks the function-ID file by deployment mode, loads it into the static props, and copies
	 * every property into functionIds. Keys are never removed, so mappings from earlier calls
	 * persist.
	 */
	private void getFunctionIds() {
		String isSpringCloud = this.getSpringCloudParam();//微服务模式
        InputStream stream = null;
        try {
            if (StringUtils.equals(RESULT_TRUE,isSpringCloud)){
                stream = BizAuthConfigServiceImpl.class.getClassLoader().getResourceAsStream(SPRINGCLOUD_PROPERTIES_FILE_PATH);
            }else {
                stream = BizAuthConfigServiceImpl.class.getClassLoader().getResourceAsStream(UI_PROPERTIES_FILE_PATH);
            }
            props.load(stream);
            stream.close();
        }catch(IOException e){
            LoggerUtils.info(getClass(),"处理失败"+e);
        }
        Enumeration en = props.propertyNames();
        while (en.hasMoreElements()) {
            String key = (String) en.nextElement();
            String value = props.getProperty(key);
            this.functionIds.put(key, value);
        }

	}
	
	/**
	 * Parses a chain such as "login,permission[T1:S1]" into login=true and authCode "T1:S1". A "~"
	 * inside the brackets becomes a comma, e.g. permission[A~B] gives "A,B". The last permission
	 * item wins, and a chain with none gives an empty code. A blank key stores nothing, while any
	 * other key replaces its existing entry.
	 */
	private void setUrlObj(Map<String,UrlObj> urls,String key,String value){
		String tmpValue[] = value.split(",");
		boolean login = false;
		String permission = "";
		UrlObj urlObj = new UrlObj();
		if(tmpValue != null && tmpValue.length > 0){
			for(String item : tmpValue){
				if(StringUtils.equals("login", item)){
					login = true;
				}

				String[] tmp = item.split("permission");
				if(tmp!=null && tmp.length > 1){
					permission = tmp[1].replace("[", "").replace("]", "").replace("~", ",");
				}
			}
			urlObj.setLogin(login);
			urlObj.setAuthCode(permission);
		}
		if(StringUtils.isNotBlank(key)){
			urls.put(key, urlObj);
		}
	}

	
	/**
	 * Synchronized, so concurrent rebuilds cannot interleave clearing and recreating the chains.
	 */
	@Override
	public synchronized void reCreateFilterChains() {
		AbstractShiroFilter shiroFilter = null;
        try
        {
        	shiroFilter = shiroFilterFactoryBean.getObject();
        }
        catch (Exception e)
        {
        	LoggerUtils.info(getClass(),"getShiroFilter from shiroFilterFactoryBean error!" + e);
            throw new RuntimeException("get ShiroFilter from shiroFilterFactoryBean error!");
        }

        // Assumes the filter uses a path-matching resolver and the default chain manager; any
        // other type fails the cast.
        PathMatchingFilterChainResolver filterChainResolver = (PathMatchingFilterChainResolver) shiroFilter.getFilterChainResolver();
        DefaultFilterChainManager manager = (DefaultFilterChainManager) filterChainResolver.getFilterChainManager();

        // 清空老的FilterChainDefinition
        manager.getFilterChains().clear();
        // Both the live chains and the bean's definition map are cleared first, so only the
        // freshly loaded definitions remain afterwards.
        shiroFilterFactoryBean.getFilterChainDefinitionMap().clear();

        shiroFilterFactoryBean.setFilterChainDefinitions(loadFilterChainDefinitions()); 
        Map<String, String> chains = shiroFilterFactoryBean.getFilterChainDefinitionMap();
        for (Map.Entry<String, String> entry : chains.entrySet())
        {
            String url = entry.getKey();
            // Spaces are stripped before createChain, e.g. "login, permission[x]" becomes
            // "login,permission[x]".
            String chainDefinition = entry.getValue().trim().replace(" ", "");
            manager.createChain(url, chainDefinition);
        }
	}
	public void setShiroFilterFactoryBean(ShiroFilterFactoryBean shiroFilterFactoryBean) {
		this.shiroFilterFactoryBean = shiroFilterFactoryBean;
	}
	
	/**
	 * 是否微服务模式
	 */
	private String getSpringCloudParam(){
        Properties properties = new Properties();
        InputStream stream = null;
        String isSpringCloud = "false";

        try {
            //从classpath下读取ldap.properties文件
            stream = LdapUtil.class.getClassLoader().getResourceAsStream(ShiroManagerImpl.SESSION_FILE_PATH);
            //从本地config目录下读取ldap.properties文件,优先级更高,存在时就使用外部文件
            File file = new File(ShiroManagerImpl.TEMP_PATH);
            if(file.exists()){
                stream = new FileInputStream(file);
            }
            if(stream != null){
                properties.load(stream);
                String springCloud = properties.getProperty("spring.cloud");
                if(StringUtils.equals(RESULT_TRUE,springCloud)){
                    isSpringCloud = RESULT_TRUE;
                }
            }
        }catch (IOException e){
        }finally {
            try {
                if(null != stream){
                    stream.close();
                }
            }catch (Exception e){
            }
        }
        return isSpringCloud;
    }

}
