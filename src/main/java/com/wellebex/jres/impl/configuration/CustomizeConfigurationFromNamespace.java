/*
 * Reads key/value entries from a configuration whose element children sit directly under the root,
 * each with key and value attributes. The constructors load ares-app-config.xml or a given file
 * through the helper's namespace-aware loaders, passing the namespace on to the XML configuration.
 * Lookups scan the root's element children in document order, and the getProperty methods repeat
 * the getProterty logic.
 */
package com.wellebex.jres.impl.configuration;

import com.wellebex.jres.interfaces.configuration.IConfiguration;
import com.wellebex.jres.interfaces.configuration.ICustomizeConfiguration;
import com.wellebex.jres.interfaces.configuration.IElement;

import java.util.List;

/**
 * 解析如下格式配置文件
 * <custom-config>
 *   <element key="key1" value="1"/>
 *   <element key="key2" value="2"/>
 * </custom-config>
 *
 */
public class CustomizeConfigurationFromNamespace implements ICustomizeConfiguration {
	
	/**
	 * IConfiguration对象
	 */
	IConfiguration customizeConfiguration;
    /**
     * 构造函数
     * @param namespace --名称空间
     */
	protected CustomizeConfigurationFromNamespace(String namespace){
		DefaultConfigurationHelper configHelp = new DefaultConfigurationHelper();
		this.customizeConfiguration = configHelp.loadAresAppConfigFromNamespace(namespace);
	}
    /**
     * 构造函数
     * @param namespace --名称空间
     * @param fileName --文件路径
     */
	protected CustomizeConfigurationFromNamespace(String namespace,String fileName){
		DefaultConfigurationHelper configHelp = new DefaultConfigurationHelper();
		this.customizeConfiguration = configHelp.loadFileToConfigurationFromNamespace(namespace,fileName);
	}

	public String getProterty(String key) {
		
		return this.getProterty(key, "value");
	}

	/**
	 * Returns the protertyName attribute of the first element whose key equals key, so the
	 * earliest of repeated keys wins; no element child or no match gives the empty string.
	 * Example: getProterty("key1", "value") on the layout above returns "1".
	 */
	public String getProterty(String key, String protertyName) {
		String result = "";
		// getChild("element") only tests that at least one element exists; the search itself runs
		// over the full getChildren list.
		if(customizeConfiguration.getRoot().getChild("element")!=null){
			List<IElement>  list = customizeConfiguration.getRoot().getChildren("element");
			for(IElement element:list){
				if(element.getProterty("key").equals(key)){
					result = element.getProterty(protertyName);
					break;
				}
			}
		}
		return result;
	}

	/**
	 * Returns null rather than an empty list when the root has no element child.
	 */
	public List<IElement> getChildren() {
		List<IElement> result = null;
		if(customizeConfiguration.getRoot().getChild("element")!=null){
			result = customizeConfiguration.getRoot().getChildren("element");
		}
		return result;
	}

	public String getProperty(String key) {
		return this.getProterty(key, "value");
	}

	/**
	 * Same first-match search as getProterty(key, protertyName), yielding the empty string when
	 * nothing matches.
	 */
	public String getProperty(String key, String protertyName) {
		String result = "";
		if (customizeConfiguration.getRoot().getChild("element") != null) {
			List<IElement> list = customizeConfiguration.getRoot().getChildren("element");
			for (IElement element : list) {
				if (element.getProterty("key").equals(key)) {
					result = element.getProterty(protertyName);
					break;
				}
			}
		}
		return result;
	}
}
