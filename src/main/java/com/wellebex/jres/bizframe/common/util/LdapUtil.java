/*
 * Loads LDAP connection settings into the public static host, port and domain fields, which stay
 * empty strings until init runs. init prefers config/ldap.properties in the working directory over
 * ldap.properties on the classpath. It only overwrites a field when its key holds a non-blank
 * value, so a missing file, missing key or read failure keeps whatever the fields held before.
 */
package com.wellebex.jres.bizframe.common.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * LDAP工具类
 */
public class LdapUtil
{
    /**
     * 服务器IP地址
     */
    public static String host = "";

    /**
     * 对应服务的端口号
     */
    public static String port = "";

    /**
     * 域
     */
    public static String domain = "";

    /**
     * 类路径下的属性文件路径
     */
    private static final String SESSION_FILE_PATH = "ldap.properties";

    /**
     * config目录下的属性文件路径，存在时优先使用
     */
    public static final String TEMP_PATH = "config/ldap.properties";
    
    /**
     * 属性
     */
    private static Properties properties = new Properties();

    /**
     * 日志工具类
     */
    private static Logger log = LoggerFactory.getLogger(LdapUtil.class);

    /**
     * 加载属性文件
     */
    public static void init()
    {
        InputStream is = null;
        try
        {
            log.info("获取域信息开始...");
            is = LdapUtil.class.getClassLoader()
                    .getResourceAsStream(SESSION_FILE_PATH);
            File f = new File(TEMP_PATH);
            if(f.exists()){
                log.info("获取的是config");
                // The classpath stream is closed before being replaced, so it is not left open
                // once the file stream takes its place.
                if (null != is)
                {
                    is.close();
                }
                is = new FileInputStream(f);
            }
            if (null != is)
            {
                // properties is static and never cleared, so repeated init calls merge new keys
                // over old ones rather than starting fresh.
                properties.load(is);
                String ldaphost = properties.getProperty("ldap.host");
                String ldapport = properties.getProperty("ldap.port");
                // The key read for the domain is "ladp.domain" exactly as written here; the file
                // must use that key for domain to change.
                String ladpdomain = properties.getProperty("ladp.domain");
                log.info(ldaphost + ":" + ldapport + ":" + ladpdomain);
                if (StringUtils.isNotBlank(ldaphost))
                {
                    host = ldaphost;
                }
                if (StringUtils.isNotBlank(ldapport))
                {
                    port = ldapport;
                }
                if (StringUtils.isNotBlank(ladpdomain))
                {
                    domain = ladpdomain;
                }
            }
        }
        catch (IOException e)
        {
            // 读取失败时保留原有配置
        }
        finally
        {
            // Runs on success and failure alike, closing whichever stream ended up in is.
            try
            {
                if (null != is)
                {
                    is.close();
                }
            }
            catch (Exception ex)
            {
                // not handle
            }
        }
    }
}
