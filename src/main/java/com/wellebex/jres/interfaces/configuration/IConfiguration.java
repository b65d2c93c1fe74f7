/*
 * A loaded configuration file. It records its source URL and format type and exposes the parsed
 * root as an IElement tree. It can write its content to a named file in a given encoding, or give
 * back the root element as an XML string.
 */
package com.wellebex.jres.interfaces.configuration;

import java.net.URL;

/**
 * 配置文件的接口
 *
 */
public interface IConfiguration {
	
	public static final String FORMATTYPE_PROPERTIES = "properties";
	
	public static final String FORMATTYPE_XML = "xml";
	
	public static final String AUTO_SETTING_CONFIGURATION_ARRAY = "autoSettingConfigurationArray";
	
	/**
	 * 返回配置文件的路径
	 */
	public URL getResource();
	
	/**
	 * 配置文件的类型
	 */
	public String getFormatType();
	
	/**
	 * 加载配置文件的根元素
	 */
	public IElement getRoot();
	
	/**
	 * 保存文件的内容到路径filename里
	 */
	public void saveToFile(String filename, String encoding);

	/**
	 * 以XML字符串形式返回根元素
	 * @return 根元素的XML字符串
	 */
	public String getRootElementAsXml();
	
}
