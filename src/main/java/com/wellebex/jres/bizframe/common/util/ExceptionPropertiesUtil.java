/*
 * Resolves error-message patterns by code and fills them with MessageFormat. Each pattern is
 * looked up in a language-specific cache entry, chosen from the operator's login language, and
 * then in bizErrorMessageFormat.properties, which is loaded at class initialisation. Static
 * methods reach the injected user cache through the instance that init stores, and reach the cache
 * manager through setHSCacheManager. Both must be set before getProperty runs.
 */
package com.wellebex.jres.bizframe.common.util;

import com.wellebex.jres.bizframe.bean.UserLoginBean;
import com.wellebex.jres.bizframe.cache.service.BizUserCacheService;
import com.wellebex.jrescloud.cache.api.HSCache;
import com.wellebex.jrescloud.cache.api.HSCacheManager;
import com.wellebex.jrescloud.cache.api.HSCollectionCache;

import java.io.IOException;
import java.io.InputStream;
import java.text.MessageFormat;
import java.util.Properties;

import javax.annotation.PostConstruct;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ExceptionPropertiesUtil {

	public static final String ERROR_PREFIX = "BIZ";

	/**
	 * getMessage prefixes these codes with ERROR_PREFIX, so ERROR_INSERT is looked up under the
	 * key "BIZ1003".
	 */
	public static final String ERROR_DEFAULT = "1000";
	public static final String ERROR_PLUGIN_DATABASE = "1001";
	public static final String ERROR_PLUGIN_LOGGER = "1002";
	public static final String ERROR_PLUGIN_CACHE = "1012";
	public static final String ERROR_INPUT_INVALID = "1013";

	public static final String ERROR_DESIGN_DELETE = "1014";
	public static final String ERROR_INSERT = "1003";
	public static final String ERROR_UPDATE = "1004";
	public static final String ERROR_DELETE = "1005";
	public static final String ERROR_QUERY = "1006";

	public static final String LANGUAGE_ZH = "zh-CN";
	public static final String LANGUAGE_ZH_TW = "zh-TW";
	public static final String LANGUAGE_EN_US = "en-US";

	public static final String BIZFRAME_LANGUAGE_ZH = "bizframe:exception-language:zh";
	public static final String BIZFRAME_LANGUAGE_EN = "bizframe:exception-language:en";

	public static final String TSYS_USER_LOGIN = "bizframe:tsys_user_login";

	private static final String EXCEPTION_PROPERTIES_FILE_PATH = "bizErrorMessageFormat.properties";

	private static Properties exceptionProperties = new Properties();

	private static HSCacheManager cacheManager;

	public static void setHSCacheManager(HSCacheManager hSCacheManager){
		ExceptionPropertiesUtil.cacheManager = hSCacheManager;
	}

	@Autowired
	private BizUserCacheService userCacheService;

	private static ExceptionPropertiesUtil exceptionPropertiesUtil;

	@PostConstruct
	public void init() {
		// Publishing the Spring-created instance statically lets the static lookups use its
		// injected userCacheService; a lookup with a non-blank operatorCode before this runs
		// throws NullPointerException.
		exceptionPropertiesUtil = this;
		exceptionPropertiesUtil.userCacheService = userCacheService;
	}

	static {

		// Loads once at class initialisation; if the file is missing the stream is null and
		// loading is skipped, leaving the properties empty.
		InputStream stream = null;

		try {
			stream = ExceptionPropertiesUtil.class.getClassLoader().getResourceAsStream(EXCEPTION_PROPERTIES_FILE_PATH);
			if (null != stream) {
				exceptionProperties.load(stream);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (null != stream) {
					stream.close();
				}
			} catch (Exception e) {

			}
		}

	}

	public static String format(String code, String operatorCode, Object... message) {

		String pattern = getProperty(code, operatorCode);

		if (pattern != null) {
			return MessageFormat.format(pattern, message);
		}
		// With no pattern, the first argument is returned as text, or "{0}" itself if none were
		// passed.
		return MessageFormat.format("{0}", message);
	}

	public static String getMessage(String code, String operatorCode) {
		// No arguments are passed, so placeholders in the pattern stay as written.
		String errInfo = format(ERROR_PREFIX + code, operatorCode);
		return errInfo;
	}

	public static String getProperty(String key, String operatorCode) {
		String currLanguage = ExceptionPropertiesUtil.LANGUAGE_ZH;
		String cacheKey = ExceptionPropertiesUtil.BIZFRAME_LANGUAGE_ZH;
		if (StringUtils.isNotBlank(operatorCode)) {
			// 按登录用户的当前语言选择缓存
			UserLoginBean loginBean = exceptionPropertiesUtil.userCacheService.getUserLoginInfoByUserId(operatorCode + "");
			if (null != loginBean) {
				if (StringUtils.isNotBlank(loginBean.getCurrLanguage())) {
					currLanguage = loginBean.getCurrLanguage();
				}
			}
		}
		// Only en-US selects the English cache entry; zh-TW and any other language use the Chinese
		// one.
		if (currLanguage.equals(ExceptionPropertiesUtil.LANGUAGE_EN_US)) {
			cacheKey = ExceptionPropertiesUtil.BIZFRAME_LANGUAGE_EN;
		}
		String value = null;
		HSCache hsCache = cacheManager.getCache();
		HSCollectionCache hSCollectionCache = hsCache.getCollectionCache();
		// The map entry is tried first. A missing entry, a failing mapGet or a null result falls
		// back to a Properties object stored under the same key, and then to the file, which has
		// no per-language variant.
		if(hSCollectionCache != null && hsCache.exists(cacheKey)){
			try{
				value = hSCollectionCache.mapGet(cacheKey, key, String.class);
			}catch(Exception e){ }
			if(value == null){
				value = getPropFromCache(key, value, hsCache, cacheKey);
			}
		}else{
			value = getPropFromCache(key, value, hsCache, cacheKey);
		}


		return value == null ? exceptionProperties.getProperty(key) : value;

	}

	/**
	 * Returns the key's value from the Properties object cached under cacheKey, or null when that
	 * entry or the key is absent.
	 */
	public static String getPropFromCache(String key, String value, HSCache qt, String cacheKey) {
		if (qt.exists(cacheKey)) {
			Properties properties = qt.get(cacheKey,Properties.class);
			if (null != properties) {
				String proStr = properties.getProperty(key);
				return proStr;
			}
		}
		return null;
	}

}
