/*
 * Reads cas-config.properties from the classpath once, when the class initializes, and answers
 * single sign-on settings from it. A missing file leaves the properties empty. A read failure
 * prints the stack trace and leaves only whatever was loaded before it. With no matching key,
 * getCasOpenStatus() returns false and getCasIp() returns "".
 */
package com.wellebex.jres.bizframe.common.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.apache.commons.lang3.StringUtils;

/**
 * 类功能描述:单点登录配置信息工具类
 */
public class CasPropertiesUtil {

    /**
     * 配置文件路径
     */
    private static final String CAS_FILE_PATH = "cas-config.properties";

    //未找到cas-config.properties时为空
    private static Properties casProperties = new Properties();

    static {
        InputStream inputStream = null;
        try {
            // The class loader returns null when the file is absent; loading is then skipped and
            // the properties stay empty.
            inputStream = CasPropertiesUtil.class.getClassLoader().getResourceAsStream(CAS_FILE_PATH);
            if (null != inputStream) {
                casProperties.load(inputStream);
            }
        } catch (IOException ingore) {
            ingore.printStackTrace();
        } finally {
            try {
                if (null != inputStream) {
                    inputStream.close();
                }
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * cas是否开启
     */
    public static Boolean getCasOpenStatus() {
        String casOpen = casProperties.getProperty("cas.open");
        // Only "true" after trimming counts, and the check is case-sensitive: " true " gives true,
        // but "TRUE", "yes" or a missing key give false.
        if (StringUtils.isNotEmpty(casOpen) && casOpen.trim().equals("true")) {
            return true;
        }
        return false;
    }


    /**
     * 获取cas的ip
     */
    public static String getCasIp() {
        String casIp = casProperties.getProperty("cas.server.prefixUrl");
        if (StringUtils.isNotEmpty(casIp)) {
            return StringUtils.substringBeforeLast(casIp.replaceAll("http://",""), ":");
        }
        return "";
    }
}
