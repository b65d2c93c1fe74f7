/*
 * Loads mail settings from a properties file and keeps them in fields with plain accessors.
 * getProperties opens message.properties from the classpath, but reads config/message.properties
 * instead when that file exists. It then copies each non-blank mail.smtp.* entry over the matching
 * field. Any key that is blank or absent leaves that field at its default or earlier value, so
 * getProperties must run before the host, port, auth flag or credentials are read.
 */
package com.wellebex.jres.bizframe.message.mail;

import com.wellebex.jres.bizframe.common.util.LoggerUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

import org.apache.commons.lang3.StringUtils;
import org.springframework.core.io.ClassPathResource;
import org.springframework.core.io.Resource;

public class MailSenderBase {

	/**
	 * The classpath resource that is read by default; the relative path below replaces it when a
	 * file exists there.
	 */
	private String msgFilePath = "message.properties";
	private String msgOutFilePath = "config/message.properties";
	private String mailServerHost = "smtp.163.com";
	private String mailServerPort = "25";
	private String fromAddress;
	private String userName;
	private String password;	
	/**
	 * Defaults to true and changes only when mail.smtp.auth is non-blank.
	 */
	private boolean validate = true;
	

	public Properties getProperties() {
		Properties properties = new Properties();

		InputStream inputStream = null;
		BufferedReader bf = null;
		 
		try {
			// The classpath stream is opened first, so if the resource is missing the exception is
			// caught and an empty Properties is returned, even when the external file exists.
			Resource resource = new ClassPathResource(this.msgFilePath);
			inputStream = resource.getInputStream();
			// A relative File resolves against the JVM working directory, not the classpath.
			File file = new File(msgOutFilePath);
			if(file.exists()){
				LoggerUtils.info(getClass(),"正在解析外部文件："+this.msgOutFilePath+"文件");
				// the external file takes precedence over the classpath one
				inputStream.close();
				inputStream = new FileInputStream(file);
			}
			bf = new BufferedReader(new InputStreamReader(inputStream));
			properties.load(bf);
			
			if(StringUtils.isNotBlank(properties.getProperty("mail.smtp.host"))) this.mailServerHost = properties.getProperty("mail.smtp.host");
			if(StringUtils.isNotBlank(properties.getProperty("mail.smtp.port"))) this.mailServerPort = properties.getProperty("mail.smtp.port");
			// Boolean.parseBoolean yields true only for "true" in any case, so a value such as
			// "yes" turns authentication off.
			if(StringUtils.isNotBlank(properties.getProperty("mail.smtp.auth"))) this.validate = Boolean.parseBoolean(properties.getProperty("mail.smtp.auth"));
			// A missing username, sender address or password is only logged; the field stays null
			// and loading continues.
			if(StringUtils.isNotBlank(properties.getProperty("mail.smtp.username"))) this.userName = properties.getProperty("mail.smtp.username");
			else LoggerUtils.info(getClass(),"邮件名称不能为空！");
			if(StringUtils.isNotBlank(properties.getProperty("mail.smtp.fromAddress"))) this.fromAddress = properties.getProperty("mail.smtp.fromAddress");
			else LoggerUtils.info(getClass(),"发送邮件地址不能为空！");
			if(StringUtils.isNotBlank(properties.getProperty("mail.smtp.password"))) this.password = properties.getProperty("mail.smtp.password");			
			else LoggerUtils.info(getClass(),"发送邮件密码不能为空！");
		} catch (Exception e) {
			// Any failure while opening or loading is logged and swallowed, so the caller gets
			// whatever was loaded so far and fields keep any values already set.
			LoggerUtils.info(MailSenderUtils.class,"加载message.properties文件失败，请检查配置");
		} finally {
			try {
				if (null != inputStream) {
					inputStream.close();
				}
				if (null != bf) {
					bf.close();
				}
			} catch (Exception e) {
				LoggerUtils.info(getClass(),"关闭流失败" + e);
			}
		}
		// The whole loaded set is returned, including keys that were not copied into fields.
		return properties;
	}
	
	public String getMailServerHost() {
		return mailServerHost;
	}

	public void setMailServerHost(String mailServerHost) {
		this.mailServerHost = mailServerHost;
	}

	public String getMailServerPort() {
		return mailServerPort;
	}

	public void setMailServerPort(String mailServerPort) {
		this.mailServerPort = mailServerPort;
	}

	public boolean validate() {
		return validate;
	}

	public void setValidate(boolean validate) {
		this.validate = validate;
	}

	public String getFromAddress() {
		return fromAddress;
	}

	public void setFromAddress(String fromAddress) {
		this.fromAddress = fromAddress;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
	
	
}
