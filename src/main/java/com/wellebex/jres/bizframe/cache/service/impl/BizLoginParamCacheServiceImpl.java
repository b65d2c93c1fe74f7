/*
 * Builds a LoginSysParamCacheVo snapshot of login-related system parameters, each read through
 * SysParameterUtil with a default, and stores it both in the shared HSCache and in the local
 * LocalCacheManager under BizConstants.LOGN_PARAM. At startup, init first initialises the
 * parameter config and parameter cache services, then builds the snapshot. getLoginParam serves
 * the local copy only while the shared update flag reads "false". Otherwise it reloads the
 * snapshot from HSCache as JSON, re-caches it locally and sets the flag back to "false". refresh
 * rebuilds the snapshot from the current parameter values.
 */
package com.wellebex.jres.bizframe.cache.service.impl;

import com.alibaba.fastjson.JSONObject;
import com.wellebex.jres.bizframe.cache.service.BizLoginParamCacheService;
import com.wellebex.jres.bizframe.cache.service.BizParamConfigService;
import com.wellebex.jres.bizframe.cache.service.BizParameterCacheService;
import com.wellebex.jres.bizframe.common.util.BizConstants;
import com.wellebex.jres.bizframe.common.util.LoggerUtils;
import com.wellebex.jres.bizframe.common.util.ParameterConstants;
import com.wellebex.jres.bizframe.common.util.SysParameterUtil;
import com.wellebex.jres.bizframe.common.utils.LocalCacheManager;
import com.wellebex.jres.bizframe.vo.LoginSysParamCacheVo;
import com.wellebex.jrescloud.cache.api.HSCache;
import com.wellebex.jrescloud.cache.api.HSCacheManager;

import javax.annotation.PostConstruct;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class BizLoginParamCacheServiceImpl implements BizLoginParamCacheService {

    private Logger log = LoggerFactory.getLogger(BizLoginParamCacheServiceImpl.class);
    @Autowired
    private HSCacheManager cacheManager;
    @Autowired
    private BizParamConfigService bizParamConfigService;
    @Autowired
    private BizParameterCacheService bizParameterCacheService;

    @PostConstruct
    @Override
    public void init() {
        // Both services are initialised before setLoginParam, so the snapshot is built only after
        // they have run.
        bizParamConfigService.init();
        bizParameterCacheService.init();
        setLoginParam();
    }

    private void setLoginParam() {
        // Shares the "redis-cache-key" handle with the language cache service; the first caller to
        // find it empty creates it.
        HSCache hsCache = (HSCache)LocalCacheManager.get("redis-cache-key");
        if(hsCache == null){
            hsCache = cacheManager.getCache();
            LocalCacheManager.set("redis-cache-key",hsCache);
        }

        log.info("用户登录接口需要的系统参数缓存开始");
        LoginSysParamCacheVo param = new LoginSysParamCacheVo();
        // The second argument of each SysParameterUtil getter is the default passed for that key;
        // text values use getProperty, flags use getBoolProperty and counts use getIntProperty.
        param.setDefaultEnvId(SysParameterUtil.getProperty("defaultEnvId", ""));
        param.setDefaultUserPassword(SysParameterUtil.getProperty("defaultUserPassword", "111111"));
        param.setEncryptField(SysParameterUtil.getProperty("encryptField", ""));
        param.setIsAESCheckTimeStamp(SysParameterUtil.getProperty("isAESCheckTimeStamp", "false"));
        param.setIsCheckLimitPwdError(SysParameterUtil.getBoolProperty("isCheckLimitPwdError", false));
        param.setIsFa6(SysParameterUtil.getBoolProperty("isFa6", false));
        param.setIsLongTimeControl(SysParameterUtil.getBoolProperty("isLongTimeControl", false));
        param.setIsOpenTenant(SysParameterUtil.getBoolProperty("isOpenTenant", false));
        param.setIsSiteControl(SysParameterUtil.getBoolProperty("isSiteControl", false));
        param.setIsT3(SysParameterUtil.getBoolProperty("isT3", false));
        param.setLoginModel(SysParameterUtil.getProperty("loginModel", "1"));
        param.setSiteControlModel(SysParameterUtil.getProperty("siteControlModel", "3"));
        param.setSystemName(SysParameterUtil.getProperty("systemName", ""));
        param.setUnlockUserInterval(SysParameterUtil.getIntProperty("unlockUserInterval", 2));
        param.setUserPwdEncryptModel(SysParameterUtil.getProperty("userPwdEncryptModel", "MD5"));
        param.setWebEncryptType(SysParameterUtil.getProperty("webEncryptType", "3DES"));
        // This default comes from ParameterConstants, not from a literal.
        param.setMaxWrongPass(SysParameterUtil.getIntProperty("maxWrongPass", ParameterConstants.MAX_WRONG_PASS_DEFALUE_VALUE));
        param.setAutoUnlockUser(SysParameterUtil.getBoolProperty("autoUnlockUser", true));
        param.setTokenPrefix(SysParameterUtil.getProperty("tokenPrefix", "gw"));
        param.setFreeLoginIsSavePassword(SysParameterUtil.getBoolProperty("freeLoginIsSavePassword", false));
        param.setIsUseOutSizeUser(SysParameterUtil.getBoolProperty("isUseOutSizeUser", false));
        param.setSingleLogin(SysParameterUtil.getBoolProperty("singleLogin", false));
        param.setIsNeedLocalCache(SysParameterUtil.getBoolProperty("isNeedLocalCache", true));
        // The same key and default are read again below to set the local expiry, so the stored
        // field and the expiry agree.
        param.setLocalCacheExpiryTime(SysParameterUtil.getIntProperty("localCacheExpiryTime", 180000));
        param.setStartLog(SysParameterUtil.getBoolProperty("startLog", false));
        param.setIsTwoFactorCheck(SysParameterUtil.getBoolProperty("isTwoFactorCheck", false));
        param.setLoginHasValidateCode(SysParameterUtil.getBoolProperty("login_has_validateCode", false));
        param.setIsUseOmcAuth(SysParameterUtil.getBoolProperty("is_user_omc_auth", true));
        param.setAppService(SysParameterUtil.getProperty("app_service", ""));
        param.setAppGroup(SysParameterUtil.getProperty("app_group", ""));
        param.setAppVersion(SysParameterUtil.getProperty("app_version", ""));
        param.setFunctionId(SysParameterUtil.getProperty("function_id", ""));
        param.setLdapFreePwdLogin(SysParameterUtil.getBoolProperty("ldapFreePwdLogin", false));
        param.setIsTokenLogin(SysParameterUtil.getBoolProperty("is_token_login", false));
        param.setIsSendMsg(SysParameterUtil.getBoolProperty("isSendMsg", false));
        param.setIsCms(SysParameterUtil.getBoolProperty("isCms", false));
        param.setIsLdaps(SysParameterUtil.getBoolProperty("isLdaps", false));
        // session_timeout defaults to 1800.
        param.setSessionTimeout(SysParameterUtil.getIntProperty("session_timeout", 1800));
        param.setIsReturnAuths(SysParameterUtil.getBoolProperty("isReturnAuths", true));
        param.setUnlockUserIntervalType(SysParameterUtil.getIntProperty("unlockUserIntervalType", 1));
        param.setIsBigdata(SysParameterUtil.getBoolProperty("isBigdata", false));
        param.setIsCloseInitUserRight(SysParameterUtil.getBoolProperty("isCloseInitUserRight", false));
        param.setIsFinots(SysParameterUtil.getBoolProperty("isFinots", false));
        param.setLdapName(SysParameterUtil.getProperty("ldapName", ""));
        param.setIsJointLadp(SysParameterUtil.getBoolProperty("isJointLadp", false));
        param.setIsSm2(SysParameterUtil.getBoolProperty("isSm2",false));
        param.setIsCaseInsensitive(SysParameterUtil.getBoolProperty("isCaseInsensitive",false));
        param.setIsNotDecrypt(SysParameterUtil.getBoolProperty("isNotDecrypt",false));
        // The shared copy is written first, then the local one.
        hsCache.put(BizConstants.LOGN_PARAM, param);
        int localCacheExpiryTime = SysParameterUtil.getIntProperty("localCacheExpiryTime", 180000);
        // Any earlier local entry is removed before the new one is stored with the expiry from
        // localCacheExpiryTime, 180000 when that parameter is unset.
        LocalCacheManager.remove(BizConstants.LOGN_PARAM);
        LocalCacheManager.set(BizConstants.LOGN_PARAM, param, localCacheExpiryTime);
        log.info("用户登录接口需要的系统参数缓存结束");
    }

    /**
     * Rebuilds only the snapshot; unlike init, it does not run the two services' init methods
     * again.
     */
    public void refresh() {
        setLoginParam();
    }

    @Override
    public LoginSysParamCacheVo getLoginParam() {

        String key = BizConstants.LOGN_PARAM;
        // Null when there is no local entry, for example when the entry has expired or the
        // snapshot has not been stored locally.
        LoginSysParamCacheVo loginParam =
                LocalCacheManager.get(key) != null ? (LoginSysParamCacheVo) LocalCacheManager.get(key)
                        : null;

        HSCache hsCache = (HSCache)LocalCacheManager.get("redis-cache-key");
        if(hsCache == null){
            hsCache = cacheManager.getCache();
            LocalCacheManager.set("redis-cache-key",hsCache);
        }
        String updateFlag = null;
        try {
            // Any exception, such as a failed cache connection, leaves updateFlag null, which
            // forces the reload branch below.
            updateFlag = hsCache.get(BizConstants.SYSTEM_PARAM_UPDATE_FLAG) != null && hsCache.get(BizConstants.SYSTEM_PARAM_UPDATE_FLAG).get() != null ? hsCache.get(BizConstants.SYSTEM_PARAM_UPDATE_FLAG).get().toString() : null;
        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "redis连接失败，请检查！");
        }
        // Trace: a local hit with flag "false" returns the local copy with no further remote
        // reads; a local miss, or a flag of "true" or absent, takes the reload path.
        if (loginParam == null || !"false".equals(updateFlag)) {
            try {
                long start = System.currentTimeMillis();
                // The remote value is turned into a string and parsed as JSON; when it is absent,
                // loginParam keeps the local value, possibly null, and that value is stored
                // locally again.
                String paramStr =hsCache.get(key) != null && hsCache.get(key).get() != null ? hsCache.get(key).get().toString() : null;
                if (paramStr != null) {
                    loginParam = JSONObject.parseObject(paramStr, LoginSysParamCacheVo.class);
                }
                // This uses a fixed 180000 rather than the localCacheExpiryTime parameter that
                // setLoginParam uses.
                LocalCacheManager.set(key, loginParam, 180000L);
                // Resetting the flag lets later calls, in any process sharing this cache, use
                // their local copy until the flag changes or the local entry expires.
                hsCache.put(BizConstants.SYSTEM_PARAM_UPDATE_FLAG, "false");
                long end = System.currentTimeMillis();
                long total = end - start;
                log.info("从缓存中获取getLoginParam花费时间："+total);
            } catch (Exception e) {
                // A parse or remote-write failure is only logged; loginParam keeps whatever it
                // held before.
                log.error("格式LoginSysParamCacheVo出错");
            }
        }
        // Callers never get null; an empty LoginSysParamCacheVo stands in when nothing was found.
        return loginParam != null ? loginParam : new LoginSysParamCacheVo();
    }
}
