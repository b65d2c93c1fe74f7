/*
 * Holds login-related system parameters as one mutable bean of flags, modes, limits and
 * identifiers, each reached through a plain getter and setter with no logic between field and
 * caller. Almost every field starts with an explicit default, so a freshly built instance is
 * already a full configuration; only sessionTimeout, ldapName, isJointLadp, verifyCode,
 * functionId, appService, appGroup and appVersion start null. Every field whose name begins with
 * is keeps that prefix in its accessors, as in getIsT3 and setIsT3, so bean-style property names
 * match the field names. No setter checks its value, and each accepts null.
 */
package com.wellebex.jres.bizframe.vo;

/**
 * 系统登陆相关参数
 */
public class LoginSysParamCacheVo {
     /**
      * Every Boolean flag here except isJointLadp has a default, so only that one can unbox to
      * NullPointerException before a setter runs; any flag can once a setter stores null.
      */
     private Boolean  isT3=false;//是否为T3登录
     /**
      * defaultEnvId and systemName start as empty strings, so readers get "" rather than null
      * before any set.
      */
     private String  defaultEnvId="";//默认环境
     /**
      * Defaults to 3DES from the options in the trailing comment, but it is free text and nothing
      * here restricts it to those options.
      */
     private String webEncryptType="3DES";//DES/RSA/3DES
     private String systemName="";//系统名称
     /**
      * Starts with a non-empty literal default; setDefaultUserPassword replaces it with no check.
      */
     private String defaultUserPassword="111111";//默认用户密码
     private Boolean isFa6=false;// 是否fa6模式
     private Boolean isFinots=false;//是否Finots模式
     private Boolean  isLongTimeControl=false;// 是否使用密码生命周期控制
     private Boolean  isSiteControl=false;
     /**
      * siteControlModel and loginModel below hold numeric codes as Strings, defaulting to "3" and
      * "1", so callers compare them as text.
      */
     private String siteControlModel="3";
     private Boolean  isCheckLimitPwdError=false;
     /**
      * Integer default 2; unlockUserIntervalType further down defaults to 1, and nothing in this
      * class ties the two together.
      */
     private Integer  unlockUserInterval=2; //锁定后不允许登录间隔
     /**
      * Defaults to MD5 and, like webEncryptType, accepts any text.
      */
     private String  userPwdEncryptModel = "MD5";
     /**
      * encryptField starts as an empty string rather than null.
      */
     private String  encryptField="";
     private String loginModel="1";
     /**
      * Unlike the other flags, this one is a String holding "false", so getIsAESCheckTimeStamp
      * returns text that callers must parse or compare.
      */
     private String isAESCheckTimeStamp="false";//是否AES验证时间戳
     private Boolean  isOpenTenant=false;
     /**
      * Defaults to 10; this class only stores the limit and does not count anything.
      */
     private Integer maxWrongPass=10;
     /**
      * One of only four flags defaulting to true, with isNeedLocalCache, isUseOmcAuth and
      * isReturnAuths; every other flag that has a default starts false.
      */
     private Boolean  autoUnlockUser=true;
     /**
      * token前缀
      */
     private String tokenPrefix = "gw";
     /**
      * freeLoginIsSavePassword, singleLogin and ldapFreePwdLogin have no is prefix, so their
      * accessors are plain getX and setX.
      */
     private Boolean  freeLoginIsSavePassword=false;
     private Boolean  isUseOutSizeUser=false;
     private Boolean  singleLogin=false;
     /**
      * Defaults to true, alongside localCacheExpiryTime below; switching this flag off does not
      * reset that expiry value.
      */
     private Boolean  isNeedLocalCache=true;
     /**
      * Defaults to 180000; no unit is attached here, and nothing in this class converts it.
      */
     private Integer localCacheExpiryTime=180000;//清除本地缓存配置
     private Boolean  startLog=false;
     private Boolean  isTwoFactorCheck=false;
     private Boolean  loginHasValidateCode=false;
     private Boolean  isUseOmcAuth=true;
     /**
      * appService, appGroup, appVersion and functionId have no default and read as null until set.
      */
     private String appService;
     private String appGroup;
     private String appVersion;
     private String functionId;
     private Boolean  ldapFreePwdLogin=false;
     private Boolean  isTokenLogin=false;//是否使用前端token取消密码登录
     /**
      * Starts null and is stored as plain text, with no expiry or check in this class.
      */
     private String verifyCode;//动态密码
     /**
      * 是否开启消息发送
      */
     private Boolean isSendMsg = false;
    /**
     * isCms and isLdaps default to false; their setters take Boolean, so null can be stored.
     */
    private Boolean isCms = false;//是否启用CMS
    private Boolean  isLdaps=false;
     /**
      * No default, so getSessionTimeout returns null, and unboxing it before setSessionTimeout
      * runs throws NullPointerException.
      */
     private Integer sessionTimeout;
     private Boolean isReturnAuths=true;//是否返回权限
     private Integer unlockUserIntervalType=1;
     private Boolean  isBigdata=false;//是否是大数据版本
     private Boolean  isCloseInitUserRight=false;//关闭项目授权
     private String ldapName;
     /**
      * The only Boolean flag without a default; getIsJointLadp returns null until setIsJointLadp
      * is called.
      */
     private  Boolean  isJointLadp;
     private Boolean isSm2=false;//是否支持SM2
     /**
      * isSm2, isCaseInsensitive and isNotDecrypt all default to false.
      */
     private Boolean isCaseInsensitive=false;
    private Boolean isNotDecrypt=false;//是否支持不解密
    public Boolean getIsJointLadp() {
        return isJointLadp;
    }

    public void setIsJointLadp(Boolean isJointLadp) {
        this.isJointLadp = isJointLadp;
    }

    public String getLdapName() {
        return ldapName;
    }

    public void setLdapName(String ldapName) {
        this.ldapName = ldapName;
    }

    public Boolean getIsT3() {
        return isT3;
    }

    /**
     * The parameter drops the is prefix, so the bare assignment reaches the field; all setters for
     * is fields except setIsJointLadp follow this pattern.
     */
    public void setIsT3(Boolean t3) {
        isT3 = t3;
    }

    public String getDefaultEnvId() {
        return defaultEnvId;
    }

    public void setDefaultEnvId(String defaultEnvId) {
        this.defaultEnvId = defaultEnvId;
    }

    public String getWebEncryptType() {
        return webEncryptType;
    }

    public void setWebEncryptType(String webEncryptType) {
        this.webEncryptType = webEncryptType;
    }

    public String getSystemName() {
        return systemName;
    }

    public void setSystemName(String systemName) {
        this.systemName = systemName;
    }

    public String getDefaultUserPassword() {
        return defaultUserPassword;
    }

    public void setDefaultUserPassword(String defaultUserPassword) {
        this.defaultUserPassword = defaultUserPassword;
    }

    public Boolean getIsFa6() {
        return isFa6;
    }

    public void setIsFa6(Boolean fa6) {
        isFa6 = fa6;
    }

    public Boolean getIsLongTimeControl() {
        return isLongTimeControl;
    }

    public void setIsLongTimeControl(Boolean longTimeControl) {
        isLongTimeControl = longTimeControl;
    }

    public Boolean getIsSiteControl() {
        return isSiteControl;
    }

    public void setIsSiteControl(Boolean siteControl) {
        isSiteControl = siteControl;
    }

    public String getSiteControlModel() {
        return siteControlModel;
    }

    public void setSiteControlModel(String siteControlModel) {
        this.siteControlModel = siteControlModel;
    }

    public Boolean getIsCheckLimitPwdError() {
        return isCheckLimitPwdError;
    }

    public void setIsCheckLimitPwdError(Boolean checkLimitPwdError) {
        isCheckLimitPwdError = checkLimitPwdError;
    }

    public Integer getUnlockUserInterval() {
        return unlockUserInterval;
    }

    public void setUnlockUserInterval(Integer unlockUserInterval) {
        this.unlockUserInterval = unlockUserInterval;
    }

    public String getUserPwdEncryptModel() {
        return userPwdEncryptModel;
    }

    public void setUserPwdEncryptModel(String userPwdEncryptModel) {
        this.userPwdEncryptModel = userPwdEncryptModel;
    }

    public String getEncryptField() {
        return encryptField;
    }

    public void setEncryptField(String encryptField) {
        this.encryptField = encryptField;
    }

    public String getLoginModel() {
        return loginModel;
    }

    public void setLoginModel(String loginModel) {
        this.loginModel = loginModel;
    }

    /**
     * Returns a String, not a Boolean, even though the name reads like a flag accessor.
     */
    public String getIsAESCheckTimeStamp() {
        return isAESCheckTimeStamp;
    }

    public void setIsAESCheckTimeStamp(String AESCheckTimeStamp) {
        isAESCheckTimeStamp = AESCheckTimeStamp;
    }

    public Boolean getIsOpenTenant() {
        return isOpenTenant;
    }

    public void setIsOpenTenant(Boolean openTenant) {
        isOpenTenant = openTenant;
    }

    public Integer getMaxWrongPass() {
        return maxWrongPass;
    }

    public void setMaxWrongPass(Integer maxWrongPass) {
        this.maxWrongPass = maxWrongPass;
    }

    public Boolean getAutoUnlockUser() {
        return autoUnlockUser;
    }

    public void setAutoUnlockUser(Boolean autoUnlockUser) {
        this.autoUnlockUser = autoUnlockUser;
    }

    public String getTokenPrefix() {
        return tokenPrefix;
    }

    public void setTokenPrefix(String tokenPrefix) {
        this.tokenPrefix = tokenPrefix;
    }

    public Boolean getFreeLoginIsSavePassword() {
        return freeLoginIsSavePassword;
    }

    public void setFreeLoginIsSavePassword(Boolean freeLoginIsSavePassword) {
        this.freeLoginIsSavePassword = freeLoginIsSavePassword;
    }

    public Boolean getIsUseOutSizeUser() {
        return isUseOutSizeUser;
    }

    public void setIsUseOutSizeUser(Boolean useOutSizeUser) {
        isUseOutSizeUser = useOutSizeUser;
    }

    public Boolean getSingleLogin() {
        return singleLogin;
    }

    public void setSingleLogin(Boolean singleLogin) {
        this.singleLogin = singleLogin;
    }

    public Boolean getIsNeedLocalCache() {
        return isNeedLocalCache;
    }

    public void setIsNeedLocalCache(Boolean needLocalCache) {
        isNeedLocalCache = needLocalCache;
    }

    public Integer getLocalCacheExpiryTime() {
        return localCacheExpiryTime;
    }

    public void setLocalCacheExpiryTime(Integer localCacheExpiryTime) {
        this.localCacheExpiryTime = localCacheExpiryTime;
    }

    public Boolean getStartLog() {
        return startLog;
    }

    public void setStartLog(Boolean startLog) {
        this.startLog = startLog;
    }

    public Boolean getIsTwoFactorCheck() {
        return isTwoFactorCheck;
    }

    public void setIsTwoFactorCheck(Boolean twoFactorCheck) {
        isTwoFactorCheck = twoFactorCheck;
    }

    public Boolean getLoginHasValidateCode() {
        return loginHasValidateCode;
    }

    public void setLoginHasValidateCode(Boolean loginHasValidateCode) {
        this.loginHasValidateCode = loginHasValidateCode;
    }

    public Boolean getIsUseOmcAuth() {
        return isUseOmcAuth;
    }

    public void setIsUseOmcAuth(Boolean useOmcAuth) {
        isUseOmcAuth = useOmcAuth;
    }

    public String getAppService() {
        return appService;
    }

    public void setAppService(String appService) {
        this.appService = appService;
    }

    public String getAppGroup() {
        return appGroup;
    }

    public void setAppGroup(String appGroup) {
        this.appGroup = appGroup;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getFunctionId() {
        return functionId;
    }

    public void setFunctionId(String functionId) {
        this.functionId = functionId;
    }

    public Boolean getLdapFreePwdLogin() {
        return ldapFreePwdLogin;
    }

    public void setLdapFreePwdLogin(Boolean ldapFreePwdLogin) {
        this.ldapFreePwdLogin = ldapFreePwdLogin;
    }

    public Boolean getIsTokenLogin() {
        return isTokenLogin;
    }

    public void setIsTokenLogin(Boolean tokenLogin) {
        isTokenLogin = tokenLogin;
    }

    public String getVerifyCode() {
        return verifyCode;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    public Boolean getIsSendMsg() {
        return isSendMsg;
    }

    public void setIsSendMsg(Boolean sendMsg) {
        isSendMsg = sendMsg;
    }

    public Boolean getIsCms() {
        return isCms;
    }

    public void setIsCms(Boolean cms) {
        isCms = cms;
    }

    public Boolean getIsLdaps() {
        return isLdaps;
    }

    public void setIsLdaps(Boolean ldaps) {
        isLdaps = ldaps;
    }

    public Integer getSessionTimeout() {
        return sessionTimeout;
    }

    public void setSessionTimeout(Integer sessionTimeout) {
        this.sessionTimeout = sessionTimeout;
    }

    public Boolean getIsReturnAuths() {
        return isReturnAuths;
    }

    public void setIsReturnAuths(Boolean returnAuths) {
        isReturnAuths = returnAuths;
    }

    public Boolean getIsFinots() {
        return isFinots;
    }

    public void setIsFinots(Boolean finots) {
        isFinots = finots;
    }

    /**
     * Returns the Integer wrapper; it defaults to 1, so it stays non-null until a setter stores
     * null.
     */
    public Integer getUnlockUserIntervalType() {
        return unlockUserIntervalType;
    }

    public void setUnlockUserIntervalType(Integer unlockUserIntervalType) {
        this.unlockUserIntervalType = unlockUserIntervalType;
    }

    public Boolean getIsBigdata() {
        return isBigdata;
    }

    public void setIsBigdata(Boolean bigdata) {
        isBigdata = bigdata;
    }

    public Boolean getIsCloseInitUserRight() {
        return isCloseInitUserRight;
    }

    public void setIsCloseInitUserRight(Boolean closeInitUserRight) {
        isCloseInitUserRight = closeInitUserRight;
    }

    public Boolean getIsSm2() {
        return isSm2;
    }

    public void setIsSm2(Boolean sm2) { isSm2 = sm2; }

    public Boolean getIsCaseInsensitive() {
        return isCaseInsensitive;
    }

    public void setIsCaseInsensitive(Boolean caseInsensitive) { isCaseInsensitive = caseInsensitive; }

    public Boolean getIsNotDecrypt() {
        return isNotDecrypt;
    }

    /**
     * Accepts null, as every setter here does; getIsNotDecrypt then returns null instead of its
     * default false.
     */
    public void setIsNotDecrypt(Boolean notDecrypt) {
        isNotDecrypt = notDecrypt;
    }
}
