/*
 * Builds the URL-to-permission rules used for authorization checks and publishes them to a shared
 * HSCache under AUTH_URL and MENU_AUTH_URL. init merges three sources: the base_auth section of
 * two classpath INI files, a function-id properties file, and the sub-transaction and related-URL
 * rows read through the two mappers. Each rule is stored as a UrlObj holding a login flag and a
 * comma-separated authorization code list, and is parsed from a "login,permission[...]" string by
 * setUrlObj. refresh re-runs init, starts the white-list refresh and makes sure the update flag
 * exists, while getOneCacheInfoByKey reads one entry back from the cached AUTH_URL map. The
 * HSCache instance is fetched once and then reused through LocalCacheManager under
 * "redis-cache-key".
 */
package com.wellebex.jres.bizframe.cache.service.impl;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.wellebex.jres.bizframe.bean.UrlObj;
import com.wellebex.jres.bizframe.cache.service.BizAuthConfigService;
import com.wellebex.jres.bizframe.cache.service.BizSubTransRelURlCacheService;
import com.wellebex.jres.bizframe.common.util.BizConstants;
import com.wellebex.jres.bizframe.common.util.LdapUtil;
import com.wellebex.jres.bizframe.common.util.LoggerUtils;
import com.wellebex.jres.bizframe.common.util.LoginParamUtil;
import com.wellebex.jres.bizframe.common.utils.LocalCacheManager;
import com.wellebex.jres.bizframe.domain.TSysSubTrans;
import com.wellebex.jres.bizframe.domain.TSysSubtransRelurl;
import com.wellebex.jres.bizframe.mapper.TSysSubTransMapper;
import com.wellebex.jres.bizframe.mapper.TSysSubtransRelurlMapper;
import com.wellebex.jres.bizframe.web.shiro.config.INI4j;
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
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class BizAuthConfigServiceImpl implements BizAuthConfigService {
	/**
	 * ldap.properties路径
	 */
    private static final String SESSION_FILE_PATH = "ldap.properties";
    /**
     * Working-directory path of ldap.properties; when a file exists there, getSpringCloudParam
     * reads it instead of the classpath copy.
     */
    public static final String TEMP_PATH = "config/" + SESSION_FILE_PATH;
    // 单点功能点配置文件路径
    private static final String UI_PROPERTIES_FILE_PATH = "functionIds.properties";
    private static final String SPRINGCLOUD_PROPERTIES_FILE_PATH = "springCloudfunctionIds.properties";
    /**
     * Static, so it is shared by all instances, and keys loaded by earlier getFunctionIds calls
     * stay in it; every key it holds is copied into functionIds.
     */
    private static Properties props = new Properties();
    
    //缓存id
    private static final String CACHE_ID = "15_AuthConfigCache";
    
    //缓存名称
    private static final String CACHE_NAME = "权限映射信息缓存";
    
    //授权码MAP key: /jres-bizframe-web/api/authorityConfig/authorityCode; value:10025519 （功能点id）
    // 由 functionIds.properties 或 springCloudfunctionIds.properties 生成
    private Map<String, String> functionIds = new HashMap<>();
    /**
     * Line separator for the "key = value" lines collected in init's StringBuffer.
     */
    private static final String CRLF = "\r\n";
    /**
     * Compared with the spring.cloud property and also stored as the value of the update flag.
     */
    private static final String RESULT_TRUE = "true";
    
    /**
     * Only used when LocalCacheManager does not yet hold an HSCache under "redis-cache-key".
     */
    @Autowired
    private HSCacheManager cacheManager;

    @Autowired
    private BizSubTransRelURlCacheService bizSubTransRelURlCacheService;
    
    @Autowired
    private AsyncRefreshWhiteFunctionsTask asyncRefreshWhiteFunctionsTask;
    
    @Autowired
    private TSysSubtransRelurlMapper tSysSubtransRelurlMapper;
    
    /** 子交易 */
    @Autowired
    private TSysSubTransMapper tSysSubtransMapper;
    
    public void setCacheManager(HSCacheManager cacheManager) {
    	this.cacheManager = cacheManager;
    }
    
	public void setBizSubTransRelURlCacheService(BizSubTransRelURlCacheService bizSubTransRelURlCacheService) {
		this.bizSubTransRelURlCacheService = bizSubTransRelURlCacheService;
	}

	/**
	 * Rebuilds the rules through init first, then triggers the white-list refresh; the flag check
	 * repeats the one init already performs, so the flag is present after refresh returns.
	 */
	@Override
	public void refresh() {
		this.init();
        //刷新白名单缓存
        asyncRefreshWhiteFunctionsTask.refresh();

        // After the first lookup the same HSCache object is reused by refresh, init and
        // getOneCacheInfoByKey.
        HSCache hsCache = (HSCache) LocalCacheManager.get("redis-cache-key");
        if (hsCache == null) {
            hsCache = cacheManager.getCache();
            LocalCacheManager.set("redis-cache-key", hsCache);
        }
        String authUrlUpdateFlag = BizConstants.AUTHURL_UPDATE_FLAG;
        // The flag is only written when absent, so an existing value is never overwritten here.
        if (!hsCache.exists(authUrlUpdateFlag)){
            hsCache.put(authUrlUpdateFlag, RESULT_TRUE);
        }
	}
    
    
    /**
     * 获取缓存id
     * @return
     */
    public String getCacheId() {
        return CACHE_ID;
    }
    
    
    /**
     * 获取缓存名称
     * @return
     */
    public String getCacheName() {
        return CACHE_NAME;
    }
    
    /**
     * 根据key获取一个缓存数据
     * @param cacheId
     * @param key
     */
	@Override
	public Map<String, Object> getOneCacheInfoByKey(String cacheId, String key) {
        Map<String, Object> result;
	    if(CACHE_ID.equals(cacheId)) {
            HSCache hsCache = (HSCache) LocalCacheManager.get("redis-cache-key");
            if (hsCache == null) {
                hsCache = cacheManager.getCache();
                LocalCacheManager.set("redis-cache-key", hsCache);
            }
            String maps;
            if(hsCache.exists(BizConstants.AUTH_URL)) {
                // The cached object's string form is parsed as a JSON object whose keys are the
                // rule keys built by init.
                maps = hsCache.get(BizConstants.AUTH_URL).get().toString();
                if(StringUtils.isNotBlank(maps)){
                    try {
                        JSONObject parseObject = JSONArray.parseObject(maps);
                        result = new HashMap<String,Object>();
                        if(parseObject.get(key) != null) {
                             result.put("key", key);
                             result.put("value", parseObject.get(key));
                        }
                        return result;
                    }catch(Exception e) {
                    	// A parse failure is only logged, and the method then falls through to
                    	// return null.
                    	LoggerUtils.info(this.getClass(), "转换json出错" +e);
                    }     
                }
            }
        }
        return null;
	}
    
    /**
     * Builds urls (URL path or function id to UrlObj) and transUrls (transaction-qualified key to
     * UrlObj), replaces both cache entries, then mirrors AUTH_URL into the local cache;
     * getFunctionIds must run before the sub-transaction loop, which looks up functionIds.
     */
    public void init() {
        Boolean isUseFunctionIdAuth = LoginParamUtil.getIsUseFunctionIdAuth();
        //获取功能点配置文件
        getFunctionIds();
        String fileName = "shiro_base_auth.ini";
        String bizFileName = "shiro_biz_auth.ini";
        HSCache hsCache = (HSCache) LocalCacheManager.get("redis-cache-key");
        if(hsCache == null){
            hsCache = cacheManager.getCache();
            LocalCacheManager.set("redis-cache-key",hsCache);
        }
        String authUrlUpdateFlag = BizConstants.AUTHURL_UPDATE_FLAG;
        if (!hsCache.exists(authUrlUpdateFlag)){
            hsCache.put(authUrlUpdateFlag, RESULT_TRUE);
        }
        Map<String, UrlObj> urls = new HashMap<String, UrlObj>();
        Map<String, UrlObj> transUrls = new HashMap<String, UrlObj>();
        INI4j ini = null;
        INI4j bizIni = null;
        InputStream in = null;
        InputStream bizIn = null;
        OutputStream os = null;
        OutputStream bizos = null;
        // Each INI resource is copied into a file of the same name in the working directory,
        // because INI4j is built from a File.
        try {
            //获取当前线程上下文的类加载器，默认是该类的类加载器
            ClassLoader classloader = Thread.currentThread().getContextClassLoader();
            in = classloader.getResourceAsStream(fileName);
            bizIn = classloader.getResourceAsStream(bizFileName);
            int bytesRead = 0;
            byte[] buffer = new byte[8 * 1024];
            File file = new File(fileName);
            os = new FileOutputStream(file);
            // Copies in 8 KB chunks until read returns -1.
            while((bytesRead = in.read(buffer, 0, 8 * 1024)) != -1){
                os.write(buffer, 0, bytesRead);
            }
            if (file.exists()) {
                ini = new INI4j(file);
            }
            File bizfile = new File(bizFileName);
            bizos = new FileOutputStream(bizfile);
            int bizbytesRead = 0;
            byte[] bizbuffer = new byte[8 * 1024];
            while((bizbytesRead = bizIn.read(bizbuffer, 0, 8 * 1024)) != -1){
                bizos.write(bizbuffer, 0, bizbytesRead);
            }
            if (bizfile.exists()) {
                bizIni = new INI4j(bizfile);
            }
        } catch (IOException e) {
            LoggerUtils.fmtError(this.getClass(), e, "加载文件出错。file:[%s]", fileName);
        } finally {
            try {
                os.close();
                in.close();
                bizos.close();
                bizIn.close();
            } catch (IOException e) {
                // Ignore
            }
        }
        // Both files are read from the same "base_auth" section; a key in the biz file replaces
        // the base entry because setUrlObj overwrites with put.
        String section = "base_auth";
        Set<String> keys = ini.get(section).keySet();

        Set<String> bizKeys = bizIni.get(section).keySet();
        StringBuffer sb = new StringBuffer();
        if(keys != null && keys.size() > 0){
            for(String key: keys){
                String value = ini.get(section, key);
                sb.append(key).append(" = ").append(value).append(CRLF);
                // For example, value "login,permission[A:1]" yields a UrlObj with login true and
                // authCode "A:1".
                setUrlObj(urls, key, value);
            }
        }
        if(bizKeys != null && bizKeys.size() > 0){
            for(String key: bizKeys){
                String value = bizIni.get(section, key);
                sb.append(key).append(" = ").append(value).append(CRLF);
                setUrlObj(urls, key, value);
            }
        }
        // Related URLs are grouped by "transCode&subTransCode" so each sub-transaction can fetch
        // its own list in the loop below.
        List<TSysSubTrans> subTransList = tSysSubtransMapper.selectAll();
        List<TSysSubtransRelurl> allRelUrls = tSysSubtransRelurlMapper.selectAll();
		Map<String, List<TSysSubtransRelurl>> relUrlMap = getListGroup(allRelUrls);
		// Only filled in function-id mode: tmpMap collects every TSysSubTrans that maps to a key,
		// and tmpList records the keys already added.
		Map<String, List<TSysSubTrans>> tmpMap = new HashMap<>();
		List<String> tmpList = new ArrayList<>();
        if (subTransList != null && subTransList.size() > 0) {
        	for (TSysSubTrans item : subTransList) {
        		String subTransCode = item.getSubTransCode();
        		// A code such as "M#S01" keeps "S01" for the related-URL lookup; rows with a '#'
        		// code and a blank moduleType are skipped entirely.
        		String[] tmp = subTransCode.split("\\#");
        		if (tmp != null && tmp.length > 1) {
        			subTransCode = tmp[1];
        			if (StringUtils.isBlank(item.getModuleType())) {
        				continue;
        			}
        		}
        		// The key defaults to the full sub-transaction code and is replaced by relServ
        		// when that is non-blank; transKey is "transCode:subTransCode".
        		String key = item.getSubTransCode();
        		String transKey = item.getTransCode() + ":" + item.getSubTransCode();
        		if (StringUtils.isNotBlank(item.getRelServ())) {
        			key = item.getRelServ();
        		}
                
                // The first row for a key starts a new list, and later rows with the same key are
                // appended to it.
                if (isUseFunctionIdAuth) {
                    List<TSysSubTrans> subList = new ArrayList<>();
                    if (tmpList.contains(key)) {
                    	subList.add(item);
                    	List<TSysSubTrans> hashSubList = tmpMap.get(key);
                    	if (hashSubList != null) {
                    		hashSubList.addAll(subList);
                    		tmpMap.put(key, hashSubList);	
                    	}
                    } else {
                    	subList.add(item);
                    	tmpMap.put(key, subList);
                    	tmpList.add(key);
                    }
                }
                
                // With a function-id mapping, each comma-separated id becomes a urls key; e.g.
                // "100,200" with trans T, sub S and ctrlFlag "1" stores authCode "T:S" under both
                // "100" and "200". This branch adds nothing to transUrls.
                String funtionId = functionIds.get(key);
                if(StringUtils.isNotBlank(funtionId) && !StringUtils.equals("null", funtionId)) {
                    //替换授权码配置
                    String[] tmpFun = funtionId.split(",");
                    for (String function : tmpFun) {
                        StringBuffer value = new StringBuffer();
                        value.append("login");
                        String ctrlFlag = item.getCtrlFlag();
                        if (StringUtils.isBlank(ctrlFlag)
                                || StringUtils.equals(ctrlFlag, "1")) {
                            value.append(",").append("permission[").append(item.getTransCode()).append(":")
								.append(item.getSubTransCode()).append("]");
                        }
                        setUrlObj(urls, function, value.toString());                    	
                    }
                } else {
                	// A non-blank relUrl replaces both the urls key and the transKey, so the rule
                	// is attached to that URL.
                	String relUrl = item.getRelUrl();
                	if (StringUtils.isNotBlank(relUrl) && !StringUtils.equals("null", relUrl)) {
                		key = relUrl;
                		transKey = item.getTransCode() + ":" + item.getRelUrl();
                	}
                	 //区分模式，把功能点菜单授权码和url授权码隔离开
                    StringBuffer value = new StringBuffer();
                    StringBuffer transCodevalue = new StringBuffer();
                    value.append("login");
                    transCodevalue.append("login");
                    String ctrlFlag = item.getCtrlFlag();

                    //不控制或者权限值是 1 ，正常处理;权限值是0的不处理
                    if (StringUtils.isBlank(ctrlFlag)
                            || StringUtils.equals(ctrlFlag, "1")) {
                        // When the key already exists, for example from an INI file or an earlier
                        // row, the code is appended instead of replaced: "A:1" becomes "A:1,T:S".
                        if (urls.containsKey(key)) {
                            UrlObj urlObj = urls.get(key);
                            urlObj.setAuthCode(urlObj.getAuthCode() + ',' + item.getTransCode() + ':' + item.getSubTransCode());
                            urls.put(key, urlObj);
                        } else {
                            value.append(",").append("permission[").append(item.getTransCode()).append(":").append(item.getSubTransCode()).append("]");
                            setUrlObj(urls, key, value.toString());
                        }
                        // transUrls always gets its own entry per transKey, kept apart from the
                        // URL-level merge above.
                        transCodevalue.append(",").append("permission[").append(item.getTransCode()).append(":").append(item.getSubTransCode()).append("]");
                        setUrlObj(transUrls, transKey, transCodevalue.toString());
                    }

                    else {
                        // Any ctrlFlag other than blank or "1" stores a login-only rule with an
                        // empty authCode, replacing any existing entry for the key.
                        setUrlObj(urls, key, value.toString());
                        setUrlObj(transUrls, transKey, value.toString());
                    }
                }
                
                //查询当前子交易下的所有子交易对应URL 列表
    			String relUrlKey = item.getTransCode() + "&" +subTransCode;
    			List<TSysSubtransRelurl> relUrls = relUrlMap.get(relUrlKey);
    			if (relUrls != null && relUrls.size() > 0) {
    				for (TSysSubtransRelurl relUrl : relUrls) {
    					// In function-id mode each related URL is recorded under its URL with a
    					// synthetic row: transCode "T#S", subTransCode set to the URL and the
    					// parent's ctrlFlag.
    					if (isUseFunctionIdAuth) {
    						String apiKey = relUrl.getUrl();
    						TSysSubTrans obj = new TSysSubTrans();
    						List<TSysSubTrans> subList = new ArrayList<>();
    						String transCode = relUrl.getTransCode() + "#" + relUrl.getSubTransCode();     
    						obj.setTransCode(transCode);
    						obj.setSubTransCode(relUrl.getUrl());
    						obj.setCtrlFlag(item.getCtrlFlag());
    						subList.add(obj);
    						if (tmpList.contains(apiKey)) {
    							List<TSysSubTrans> hashSubList = tmpMap.get(apiKey);
                    			if (hashSubList != null) {
                    				hashSubList.addAll(subList);
                    				tmpMap.put(apiKey, hashSubList);
    							}
    						} else {
    							tmpList.add(apiKey);
    							tmpMap.put(apiKey, subList);
    						}
    					}
						
						if (StringUtils.isNotBlank(relUrl.getUrl())) {
							StringBuffer value = new StringBuffer();
			    			value.append("login");
			    			String ctrlFlag = item.getCtrlFlag();
		                    //不控制或者权限值是 1 ，正常处理;权限值是0的不处理
		                    if (StringUtils.isBlank(ctrlFlag)
		                            || StringUtils.equals(ctrlFlag, "1")) {
		                        String api = relUrl.getUrl();
		                        // The code from the related-URL cache service is used, except in
		                        // function-id mode, where it becomes "T#S:url"; if it is null, the
		                        // rule requires login only.
		                        String authCode = this.bizSubTransRelURlCacheService.getApi(api);
		                        // 拼接子交易，区分菜单接口/后台接口
		                        if (isUseFunctionIdAuth) {
		                        	authCode = relUrl.getTransCode() + "#" + relUrl.getSubTransCode() + ":" + relUrl.getUrl();
		                        }
		                        if (authCode != null) {
			                        value.append(",").append("permission[").append(authCode).append("]");		
		                        }
		                    }							
			    			// The URL entry is overwritten rather than merged, and transUrls gets
			    			// a key of the form "T#S:url".
			    			setUrlObj(urls, relUrl.getUrl(), value.toString());	    			
			    			setUrlObj(transUrls, relUrl.getTransCode() + "#" + relUrl.getSubTransCode() + ":" + relUrl.getUrl(), value.toString());
		    			}
    				}
    			}
            }
        }
        
        sb.append("/** = simple,login").append(CRLF);

        
        // For URLs shared by more than one row, the authCode is rebuilt from all of them: rows
        // with ctrlFlag "0" add "null", and others add "transCode:subTransCode" once. A synthetic
        // row "T#S" with URL "/u" adds "T#S:/u" and also "T:S" if that is not yet present.
        if (isUseFunctionIdAuth && tmpMap != null && tmpMap.size() > 0) {
        	if (urls != null && urls.size() > 0) {
        		for (Map.Entry<String, UrlObj> m : urls.entrySet()) {
        			String key = m.getKey();
        			UrlObj urlObj = m.getValue();
        			List<TSysSubTrans> subList = tmpMap.get(key);
        			if (subList != null && subList.size() > 1) {
        				StringBuffer sbf = new StringBuffer();
        				List<String> containList = new ArrayList<>();
        				for (TSysSubTrans sub : subList) {
        					if (StringUtils.equals("0", sub.getCtrlFlag())) {
        						sbf.append("null").append(",");
        						continue;
        					} 
        					String code = sub.getTransCode() + ":" + sub.getSubTransCode();
        					if (!containList.contains(code)) {
        						sbf.append(code).append(",");
        						containList.add(code);
        					}
                            String[] tmp = sub.getTransCode().split("\\#");
                            if (tmp != null && tmp.length > 1) {
        						code = sub.getTransCode().replace("#", ":");
        						if (!containList.contains(code)) {
        							sbf.append(code).append(",");
        							containList.add(code);
        						}
        					}
        				}
        				// sbf is non-empty here because the first row in the list always appends
        				// either "null," or a new code, so removing the trailing comma is safe.
        				String tmpCode = sbf.substring(0, sbf.length() - 1);
		            	urlObj.setAuthCode(tmpCode);
		            	m.setValue(urlObj);
        			}
        		}
        	}
        }
        
        // Old entries are evicted first; an eviction error is only logged, and the new maps are
        // still put.
        try {
            if (hsCache.exists(BizConstants.AUTH_URL)) {
                hsCache.evict(BizConstants.AUTH_URL);
            }
            if (hsCache.exists(BizConstants.MENU_AUTH_URL)) {
                hsCache.evict(BizConstants.MENU_AUTH_URL);
            }
        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "AuthConfig初始化缓存时剔除缓存失败：" + e.getMessage());
        }
        hsCache.put(BizConstants.AUTH_URL, urls);
        hsCache.put(BizConstants.MENU_AUTH_URL, transUrls);
        String urlKey = BizConstants.AUTH_URL;
        String urlStr;
        // AUTH_URL is read back and parsed; a non-empty map replaces the local copy, otherwise any
        // existing local copy is removed.
        if (hsCache.get(urlKey) == null || hsCache.get(urlKey).get() == null) {
            urlStr = null;
        } else {
            urlStr = hsCache.get(urlKey).get().toString();
        }
        Map<String, Map> urlMap = JSONObject.parseObject(urlStr, Map.class);
        if (urlMap != null && urlMap.size() > 0) {
            LocalCacheManager.set(BizConstants.AUTH_URL_LOCAL_CACHE, urlMap);
        } else if (LocalCacheManager.get(BizConstants.AUTH_URL_LOCAL_CACHE) != null) {
        	LocalCacheManager.remove(BizConstants.AUTH_URL_LOCAL_CACHE);
        } 
    }

    /**
     * 获取授权码ID配置文件信息
     */
    private void getFunctionIds() {
    	// The properties file is chosen by the spring.cloud flag; a load error is logged, and the
    	// entries already in props are still copied.
    	InputStream stream = null;
    	// 读取配置文件前先读取启动参数是否为 springCloud 工程
    	String isSpringCloud = getSpringCloudParam();
        try {
        	if (StringUtils.equals(RESULT_TRUE, isSpringCloud)) {
        		stream = BizAuthConfigServiceImpl.class.getClassLoader().getResourceAsStream(SPRINGCLOUD_PROPERTIES_FILE_PATH);	
        	} else {
        		stream = BizAuthConfigServiceImpl.class.getClassLoader().getResourceAsStream(UI_PROPERTIES_FILE_PATH);        		
        	}
        	props.load(stream);
		} catch (IOException e) {
			LoggerUtils.info(this.getClass(), "处理失败" + e);
		} finally {
			try {
				if (null != stream) {
					stream.close();
				}
			} catch (Exception e) {
				LoggerUtils.info(this.getClass(), "关闭流失败"+e);
			}
		}
        
        // Copies every property, including those kept from earlier loads, into functionIds;
        // existing keys are overwritten.
        Enumeration en = props.propertyNames();
        while (en.hasMoreElements()) {
      	  String key = (String) en.nextElement();
      	  String value = props.getProperty(key);
      	  functionIds.put(key, value);
        }
	}

	/**
     * 域对象设置
     *
     * @param urls
     * @param key
     * @param value
     */
    private void setUrlObj(Map<String, UrlObj> urls, String key, String value) {
        // Parses "login,permission[...]": login is true if any token equals "login", and only the
        // last token containing "permission" sets authCode. Brackets are removed and '~' becomes
        // ','; e.g. "login,permission[A:1~B:2]" gives authCode "A:1,B:2". A blank key stores
        // nothing.
        String[] tmpValue = value.split(",");
        boolean login = false;
        String permission = "";
        UrlObj urlObj = new UrlObj();
        if (tmpValue != null && tmpValue.length > 0) {
            for (String item : tmpValue) {
                if (StringUtils.equals("login", item)) {
                    login = true;
                }
                String[] tmp = item.split("permission");
                if(tmp != null && tmp.length > 1){
                    permission = tmp[1].replace("[","").replace("]","").replace("~",",");
                }
            }
            urlObj.setLogin(login);
            urlObj.setAuthCode(permission);
        }
        if (StringUtils.isNotBlank(key)) {
            urls.put(key, urlObj);
        }
    }

    /**
     * 读取配置文件，判断启动参数是否为spring cloud 工程
     * @return 是否为spring cloud工程，true：是，false：不是
     */
    private String getSpringCloudParam() {
    	// Returns "true" only when the spring.cloud property equals "true"; a missing file, a
    	// missing property or a read error all yield "false".
    	Properties properties = new Properties();
        InputStream stream = null;
    	String isSpringCloud = "false";
    	try {
        	ClassLoader classLoader = LdapUtil.class.getClassLoader();
			stream = classLoader.getResourceAsStream(SESSION_FILE_PATH);
	    	File file = new File(TEMP_PATH);
	    	// A file at TEMP_PATH takes precedence over the classpath resource.
	    	if (file.exists()) {
				stream = new FileInputStream(file);
	    	}
	    	if (stream != null) {
		        properties.load(stream);
		        String springCloud = properties.getProperty("spring.cloud");
		        if (StringUtils.equals(RESULT_TRUE, springCloud)) {
		        	isSpringCloud = RESULT_TRUE;
				}	    		
	    	}
		} catch (IOException e) {
			LoggerUtils.info(this.getClass(), e.getMessage());
		} finally {
			try {
				if (null != stream) {
					stream.close();
				}
			} catch (Exception e) {
			}
    	}
    	return isSpringCloud;
	}

    /**
     * Groups related URLs by "transCode&subTransCode", keeping the input order within each group.
     */
    private Map<String, List<TSysSubtransRelurl>> getListGroup(List<TSysSubtransRelurl> list) {
		HashMap<String, List<TSysSubtransRelurl>> ret = new HashMap<String, List<TSysSubtransRelurl>>();
		for (int i = 0; i < list.size(); i++) {
			TSysSubtransRelurl relUrl = list.get(i);
			String key = relUrl.getTransCode() + "&" + relUrl.getSubTransCode();
			if (!ret.containsKey(key)) {
				List<TSysSubtransRelurl> tmplist = new ArrayList<>();
				tmplist.add(relUrl);
				ret.put(key, tmplist);
			} else {
				ret.get(key).add(relUrl);
			}
		}
		return ret;
	}
}
