/*
 * Reads shiro-config.properties from the classpath once, when the class is first initialized, and
 * serves two settings from it. Each getter falls back to a built-in default for a blank or absent
 * key. The static block finishes before either getter can run, which Java class initialization
 * guarantees.
 */
package com.wellebex.jres.bizframe.common.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * session util
 */
public class SessionUtil
{

    /**
     * 日志
     */
    private static Logger log = LoggerFactory.getLogger(SessionUtil.class);

    /**
     * session属性文件路径
     */
    private static final String SESSION_FILE_PATH = "shiro-config.properties";

    /**
     * session配置
     */
    private static Properties sessionProperties = new Properties();
    static
    {
        InputStream is = null;
        try
        {
            is = SessionUtil.class.getClassLoader()
                    .getResourceAsStream(SESSION_FILE_PATH);
            // If the resource is missing, is is null and loading is skipped, so the getters
            // below use their built-in defaults.
            if (null != is)
            {
                sessionProperties.load(is);
            }
        }
        catch (IOException e)
        {
            // A read error is only logged; class initialization still completes, and the getters
            // fall back to defaults for keys not loaded.
            log.error("加载shiro-config.properties失败", e);
        }
        finally
        {
            try
            {
                if (null != is)
                {
                    is.close();
                }
            }
            catch (Exception ex)
            {
                log.error("关闭流失败", ex);
            }
        }
    }

    /**
     * 获取session超时时间
     * @return 超时时间（长整型）
     */
    public static Long getSessionTimeout()
    {
        String timeoutStr = sessionProperties.getProperty("session.timeout");
        // Used when session.timeout is blank or absent; a non-numeric value makes Long.parseLong
        // throw NumberFormatException to the caller.
        Long timeout = 12000000L;
        if (StringUtils.isNotBlank(timeoutStr))
        {
            timeout = Long.parseLong(timeoutStr);
        }
        return timeout;
    }
    
    public static String getTokenPrefix(){
        String tokenPrefix= sessionProperties.getProperty("token.prefix");
        if(StringUtils.isBlank(tokenPrefix)){
            // A blank or missing token.prefix yields "gw".
            tokenPrefix="gw";
        }
        return tokenPrefix;
    }
}
