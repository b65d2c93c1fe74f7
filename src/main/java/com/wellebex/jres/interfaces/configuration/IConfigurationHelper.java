/*
 * Loads configuration files, either as raw File objects or parsed into IConfiguration. A lookup
 * can be scoped by a namespace or by a set of plugin ids, or left unscoped. The application config
 * has dedicated loaders, with and without a namespace. A configuration can also be built straight
 * from a URL plus namespace, or wrapped around an existing IElement with its URL. Customize
 * settings come back separately as ICustomizeConfiguration, and getCurrentJarPath reports where a
 * named plugin instance's code was loaded from.
 */
package com.wellebex.jres.interfaces.configuration;

import java.io.File;
import java.net.URL;
import java.util.HashSet;

/**
 * 加载配置文件的接口
 *
 */
public interface IConfigurationHelper {
	
	public static final String PATH_PRE_JRES_RELATIVE = "jrespath:";
	
	public static final String ARES_APP_CONFIG_PATH="ares-app-config.xml";
	/**
	 * 加载配置文件
	 * @return
	 */
	public File loadFile( String namespace, String resourceName);
	
	/**
	 * Overload without a namespace; how the file is then located is left to the implementation.
	 */
	public File loadFile( String resourceName);
	
	/**
	 * 加载配置 
	 */
	public IConfiguration loadFileToConfiguration( String namespace, String resourceName );
	
	/**
	 * 加载配置
	 */
	public IConfiguration loadFileToConfiguration( String resourceName);
	
	/**
	 * 加载配置，并指定插件ID集合
	 */
	public IConfiguration loadFileToConfiguration( String resourceName,HashSet<String> pluginIds);

	/**
	 * 从指定命名空间加载配置文件
	 */
	public IConfiguration loadFileToConfigurationFromNamespace( String namespace, String resourceName );
	
	/**
	 * 从指定命名空间加载应用配置
	 */
	public IConfiguration loadAresAppConfigFromNamespace( String namespace);
	
	/**
	 * Namespace-free form of loadAresAppConfigFromNamespace.
	 */
	public IConfiguration loadAresAppConfig();
	/**
	 * 将URL指向的文档加载为配置
	 */
	public IConfiguration loadDomToConfiguration(URL url,String namespace);
	
	/**
	 * 将元素转换为配置
	 */
	public IConfiguration elementToConfiguration(IElement element,URL url);
	/**
	 * 获取客户化配置文件
	 * @return
	 */
	public ICustomizeConfiguration getCustomizeConfiguration();
	
	/**
	 * 获取客户化的配置文件
	 * @param resourceName 想读取的配置文件名  (可不带后缀)
	 * @return
	 */
	public ICustomizeConfiguration getCustomizeConfiguration(String resourceName);
	
	/**
	 * 获得当前插件实例的jar包路径或classes路径 <br/>
	 * 只能读取到jar根路径，无法读取jar里的文件的路径<br/>
	 * 例如: xxx.jar, 返回的url为/data/config/xxx.jar<br/>
	 *       /classes,则返回/data/config/classes
	 * @param namespace 指定要获取的插件实例名字
	 * @return 当前插件实例的jar包路径or classes路径
	 */
	public String getCurrentJarPath(String namespace);
}
