/*
 * Keeps a shared cache of directory (LDAP/AD) users and a database table of them in step with the
 * domain, running asynchronously through Spring's @Async. The cache and table are refreshed only
 * when password-free LDAP login is on and loginModel is "2"; otherwise the cached user hash is
 * evicted. refresh() first loads connection settings with initLdap(), then lets system parameters
 * override the bind account. It then queries the domain through LDAPUtils, which returns a
 * sid-to-userId map and also fills a list of user records. The map is upserted into the cache hash
 * and stale keys are pruned, and the list replaces the table contents in batches of 500.
 */
package com.wellebex.jres.bizframe.cloud.api.task;

import com.wellebex.jres.bizframe.common.util.BizConstants;
import com.wellebex.jres.bizframe.common.util.LDAPUtils;
import com.wellebex.jres.bizframe.common.util.LoggerUtils;
import com.wellebex.jres.bizframe.common.util.LoginParamUtil;
import com.wellebex.jres.bizframe.common.util.SysParameterUtil;
import com.wellebex.jres.bizframe.common.utils.LocalCacheManager;
import com.wellebex.jres.bizframe.domain.TSysLdapUser;
import com.wellebex.jres.bizframe.mapper.TSysLdapUserMapper;
import com.wellebex.jrescloud.cache.api.HSCache;
import com.wellebex.jrescloud.cache.api.HSCacheManager;
import com.wellebex.jrescloud.cache.api.HSCollectionCache;
import com.wellebex.jrescloud.common.util.EncryptWrappedUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Service;

@Service
public class AsyncRefreshADUserCacheTask {

    /**
     * Resource name looked up on the classpath; TEMP_PATH points to the same file under a local
     * config directory, which takes priority when it exists.
     */
    private static final String SESSION_FILE_PATH = "ldap.properties";

    public static final String TEMP_PATH = "config" + "/" + SESSION_FILE_PATH;

    /**
     * Static, so every instance shares it, and each initLdap() call loads into it again, adding to
     * or replacing keys from earlier loads.
     */
    private static Properties properties = new Properties();

    /**
     * 域信息
     */
    private String host = null;
    private String port = null;
    private String domain = null;

    /**
     * 域登录信息
     */
    private String userName = null;
    private String userPwd = null;

    /**
     * Domain settings are instance fields on a singleton service, so they persist between refresh
     * runs; initLdap() only overwrites them with non-blank values, so a key removed from the file
     * keeps its last value.
     */
    private String objectSid = null;
    private String sAMAccountName = null;
    private String groupName = null;

    @Autowired
    private HSCacheManager cacheManager;

    @Autowired
    private TSysLdapUserMapper tSysLdapUserMapper;

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getPort() {
        return port;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserPwd() {
        return userPwd;
    }

    public void setUserPwd(String userPwd) {
        this.userPwd = userPwd;
    }

    public String getObjectSid() {
        return objectSid;
    }

    public void setObjectSid(String objectSid) {
        this.objectSid = objectSid;
    }

    public String getsAMAccountName() {
        return sAMAccountName;
    }

    public void setsAMAccountName(String sAMAccountName) {
        this.sAMAccountName = sAMAccountName;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setCacheManager(HSCacheManager cacheManager) {
        this.cacheManager = cacheManager;
    }

    /**
     * Runs on Spring's async executor, so callers return at once and see no exceptions or results
     * from it.
     */
    @Async
    public void refresh() {

        // The cache handle is memoised in LocalCacheManager under a fixed key, so only the first
        // call asks the cache manager for it.
        HSCache hsCache = (HSCache) LocalCacheManager.get("redis-cache-key");
        if (hsCache == null) {
            hsCache = cacheManager.getCache();
            LocalCacheManager.set("redis-cache-key", hsCache);
        }

    	// Defaults to "1" when unset, which sends control to the eviction branch below.
    	String loginModel = SysParameterUtil.getProperty("loginModel", "1");
        boolean ldapFreePwdLogin = LoginParamUtil.getLdapFreePwdLogin();

        /**
         * 免密登录  loginModel=2时，启用刷ldap缓存
         */
        if (ldapFreePwdLogin && StringUtils.equals("2", loginModel)) {
            
            /** 
             * 加载域信息 
             */
            initLdap();

            /** 
             * 加载域用户缓存
             */
            HSCollectionCache hSCollectionCache = hsCache.getCollectionCache();
            // Without a collection cache neither the cache nor the table is refreshed, and the
            // durations are not logged.
            if (hSCollectionCache == null) {
                return;
            }

            //如果系统参数配置了域账号信息，则覆盖配置文件中的值
            String ldapUsername = SysParameterUtil.getProperty("ldapUsername", "");
            // Runs after initLdap(), so non-blank system parameters win over ldap.properties for
            // the bind account and password.
            String ldapUserpwd = SysParameterUtil.getProperty("ldapUserpwd", "");
            if (StringUtils.isNotBlank(ldapUsername)) {
                userName = ldapUsername;
            }
            if (StringUtils.isNotBlank(ldapUserpwd)) {
                userPwd = ldapUserpwd;
            }

            LoggerUtils.info(getClass(), "设置域用户缓存开始...");
            long start = System.currentTimeMillis();
            LDAPUtils ad = new LDAPUtils();
            List<TSysLdapUser> ldapUserList = new ArrayList<TSysLdapUser>();
            // Fills ldapUserList as a side effect; the returned map is keyed by sid with the user
            // id as value and drives the cache update below.
            Map<String, String> userMaps = ad.getRemoteDomainUser(host, port, domain, userName, userPwd, objectSid, sAMAccountName, groupName, ldapUserList);
            //redis整体缓存

            if (hSCollectionCache != null && userMaps != null && userMaps.size() > 0) {
                Iterator<String> it = userMaps.keySet().iterator();
                while (it.hasNext()) {
                    String sId = it.next();
                    String userId = userMaps.get(sId);

                    // An existing field is deleted before being added again, so each sid ends up
                    // with the value from this run.
                    if (hsCache.exists(BizConstants.LADP_USER) && hSCollectionCache.mapContainsField(BizConstants.LADP_USER, sId)) {
                        hSCollectionCache.mapDel(BizConstants.LADP_USER, sId);
                    }
                    hSCollectionCache.mapAdd(BizConstants.LADP_USER, sId, userId);
                }

                //删除域中已不存在的用户缓存
                Map<String, String> ldapCacheMap = null;
                try {
                    // Read failures are swallowed, leaving the map null so the pruning step is
                    // skipped for this run.
                    ldapCacheMap = hSCollectionCache.mapGet(BizConstants.LADP_USER, String.class, String.class);
                } catch (Exception e1) {
                    ;
                }
                if (ldapCacheMap != null && ldapCacheMap.size() > 0) {
                    for (String key : ldapCacheMap.keySet()) {
                        // Removes cached sids the domain no longer returned; for example, cached
                        // {s1,s2,s3} with query {s1,s2} deletes s3.
                        if (!userMaps.containsKey(key)) {
                            hSCollectionCache.mapDel(BizConstants.LADP_USER, key);
                        }
                    }
                }
            } else {
                // An empty or null query result clears the whole user hash instead of pruning it
                // key by key.
                try {
                    if (hsCache.exists(BizConstants.LADP_USER)) {
                        hsCache.evict(BizConstants.LADP_USER);
                    }
                } catch (Exception e) {
                    LoggerUtils.info(getClass(), "剔除" + BizConstants.LADP_USER + "缓存失败" + e.getMessage());
                }
            }
            long end = System.currentTimeMillis();
            long total = end-start;
            LoggerUtils.info(getClass(), "设置域用户缓存总花费时间为：" + total + "毫秒,总条数为：" + (userMaps == null ? 0 : userMaps.size()));

            start = System.currentTimeMillis();
            if (ldapUserList != null && ldapUserList.size() > 0) {

                /** 刷新域账号表 */
                try {
                    // Clears the table before inserting, so after a successful run it holds
                    // exactly this run's list; any exception in this block is only logged.
                    tSysLdapUserMapper.deleteAllLdapUsers();

                    //批量插入数据
                    if (null != ldapUserList && ldapUserList.size() > 0) {
                        if (ldapUserList.size() <= 500) {
                            tSysLdapUserMapper.insertLdapUsersBatchByList(ldapUserList);
                        } else {
                            // Rounds up so the last partial batch is included; for example, 1234
                            // users gives ceil(2.468)=3 batches covering 0-500, 500-1000 and
                            // 1000-1234.
                            int times = (int) Math.ceil(ldapUserList.size() / 500.0);

                            for (int i = 0; i < times; i++) {
                                // Math.min caps the last batch's end at the list size, so subList
                                // never goes past the end.
                                tSysLdapUserMapper.insertLdapUsersBatchByList(ldapUserList.subList(i * 500, Math.min((i + 1) * 500, ldapUserList.size())));
                            }
                        }
                    }
                }catch (Exception e) {
                    LoggerUtils.info(getClass(), "刷新域账号表失败" + e);
                }
            }
            end = System.currentTimeMillis();
            total = end-start;
            LoggerUtils.info(getClass(), "更新域用户表数据总花费时间为：" + total + "毫秒,总条数为：" + (userMaps == null ? 0 : userMaps.size()));
        }else{
            //如果不使用ldap免密登录，则清空redis中的域用户缓存
            try {
                // When the feature is off, the cached user hash is removed so stale entries are
                // not left behind.
                if (hsCache.exists(BizConstants.LADP_USER)) {
                    hsCache.evict(BizConstants.LADP_USER);
                }
            } catch (Exception e) {
                LoggerUtils.info(getClass(), "剔除" + BizConstants.LADP_USER + "缓存失败" + e.getMessage());
            }
        }
    }

    /** 获得域信息 */
    private void initLdap () {
        InputStream stream = null;
        try {
            LoggerUtils.info(getClass(), "获取域信息开始...");
            // The classpath copy is the fallback; it is replaced below when config/ldap.properties
            // exists on disk.
            stream = AsyncRefreshADUserCacheTask.class.getClassLoader().getResourceAsStream(SESSION_FILE_PATH);
            File file = new File(TEMP_PATH);
            if(file.exists()) {
            	LoggerUtils.info(getClass(), "获取的是config");
            	stream =  new FileInputStream(file);
            }
            if (stream != null) {
                // Several keys use the "ladp." prefix while others use "ldap."; the names must
                // match the file exactly as written here.
                properties.load(stream);
                String ladpHost = properties.getProperty("ldap.host");
                String ladpPort = properties.getProperty("ldap.port");
                String ladpDomain = properties.getProperty("ladp.domain");
                String ladpUserName = properties.getProperty("ldap.userName");
                String ladpUserPwd = properties.getProperty("ldap.userPwd");
                String ladpObjectSid = properties.getProperty("ladp.objectSid");
                String ladpSAMAccountName = properties.getProperty("ladp.sAMAccountName");
                String ladpGroupName = properties.getProperty("ladp.groupName");
                LoggerUtils.info(getClass(), "host:" + ladpHost + ",port:" + ladpPort + ",domain:" + ladpDomain
                    + ",userName:" + ladpUserName + ",userPwd:******" + ",sid:" + ladpObjectSid
                    + ",ladpSAMAccountName:" + ladpSAMAccountName + ",groupName:" + ladpGroupName);
                if(StringUtils.isNotBlank(ladpHost)){
                	host = ladpHost;
                }
                if(StringUtils.isNotBlank(ladpPort)){
                	port = ladpPort;
                }
                if(StringUtils.isNotBlank(ladpDomain)){
                	// Any "@" is stripped from the domain value, so "@corp.local" is stored as
                	// "corp.local".
                	domain = ladpDomain.replace("@", "");
                }
                if(StringUtils.isNotBlank(ladpUserName)){
                	userName = ladpUserName;
                }
                if(StringUtils.isNotBlank(ladpUserPwd)){
                	userPwd = ladpUserPwd;
                    //密码需要解密
                    String tmpPwd = null;
                    try{
                        // The stored value may be wrapped; if unwrapping throws or returns null,
                        // the raw value from the file is kept as the password.
                        tmpPwd = EncryptWrappedUtils.getEncryptWrappedValue(userPwd);
                    }catch (Exception e){
                    }
                    if(tmpPwd!=null){
                        userPwd = tmpPwd;
                    }
                }
                if(StringUtils.isNotBlank(ladpObjectSid)){
                	objectSid = ladpObjectSid;
                }
                if(StringUtils.isNotBlank(ladpSAMAccountName)){
                	sAMAccountName = ladpSAMAccountName;
                }
                if(StringUtils.isNotBlank(ladpGroupName)){
                	groupName = ladpGroupName;
                }
            }
        } catch (IOException e) {
        } finally {
            try {
                // Closes whichever stream was last assigned; close failures are logged and not
                // rethrown.
                if (null != stream) {
                    stream.close();
                }
            } catch (Exception e2) {
                LoggerUtils.info(getClass(), "关闭流失败" + e2);
            }
        }

    }
}
