/*
 * Loads the login settings once, when the class is first used, from omcRedisFix.properties and
 * exposes them as static fields with getters. The classpath copy is read unless
 * config/omcRedisFix.properties exists relative to the working directory, in which case that file
 * is loaded instead. Missing or blank keys, an absent file or a read error leave the defaults:
 * empty USE_OMC_AUTH, ldapFreePwdLogin false, login model 1, charset utf8 and isUseFunctionIdAuth
 * false.
 */
package com.wellebex.jres.bizframe.common.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.apache.commons.lang3.StringUtils;
import org.springframework.core.io.ClassPathResource;
import org.springframework.core.io.Resource;

/**
 * 功能：登陆账号密码验证配置
 * <p/>
 */
public class LoginParamUtil {

	public static final String PATH = "omcRedisFix.properties";
	public static final String TEMP_PATH = "config/omcRedisFix.properties";
	public static String USE_OMC_AUTH = "";
	private static Properties props = null;
	public static Boolean ldapFreePwdLogin = false;
	public static String loginModel = "1"; //登陆认证方式
	public static String protocolCharset = "utf8";
	public static Boolean isUseFunctionIdAuth = false;

    static{
    	props = new Properties();
    	Resource res = new ClassPathResource(PATH);
    	InputStream stream = null;
    	try {
    		if(res.exists()) {
    			stream = res.getInputStream();
    		}
    		File file = new File(TEMP_PATH);
    		if(file.exists()) {
    			stream = new FileInputStream(file);
    		}
    		if(stream !=null) {
    			props.load(stream);
    		}
    		
		} catch (IOException e) {
			
		} finally {
			try {
				if(null != stream)
					stream.close();
			} catch (Exception e) {
				
			}
		}
    	// The size check keeps every default when nothing was loaded.
    	if(props!=null && props.size()>0){
    		USE_OMC_AUTH = StringUtils.isNotBlank(props.getProperty("use.omc.auth"))?props.getProperty("use.omc.auth"): "";
    		// Boolean.parseBoolean yields true only for "true" in any letter case, so any other
    		// non-blank text turns the flag off.
    		ldapFreePwdLogin = StringUtils.isNotBlank(props.getProperty("ldapFreePwdLogin"))? Boolean.parseBoolean(props.getProperty("ldapFreePwdLogin")): false;
    		loginModel = StringUtils.isNotBlank(props.getProperty("loginModel"))?props.getProperty("loginModel"):"1";
    		protocolCharset = StringUtils.isNotBlank(props.getProperty("protocol.charset"))?props.getProperty("protocol.charset"):"utf8";
			isUseFunctionIdAuth = StringUtils.isNotBlank(props.getProperty("isUseFunctionIdAuth"))? Boolean.parseBoolean(props.getProperty("isUseFunctionIdAuth")): false;
    	}
    }
    
    public static String getUserOmcAuth(){   
    	return USE_OMC_AUTH;
    }
    
    public static Boolean getLdapFreePwdLogin() {
    	return ldapFreePwdLogin;
    }
    
    public static String getLoginModel() {
    	return loginModel;
	}
    
    public static String getProtocolCharset() {
    	return protocolCharset;
	}

	public static Boolean getIsUseFunctionIdAuth() {
    	return isUseFunctionIdAuth;
	}
}
