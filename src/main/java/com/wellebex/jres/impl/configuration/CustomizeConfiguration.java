/*
 * Reads key/value entries from a configuration whose root holds a param child made of element
 * children, each carrying key and value attributes. Both constructors make a fresh
 * DefaultConfigurationHelper and load either ares-app-config.xml from the class path or the given
 * file. Lookups then walk the param elements in document order, and the getProperty methods repeat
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
 * <param>
 *   <element key="key1" value="1"/>
 *   <element key="key2" value="2"/>
 * </param>
 * </custom-config>
 *
 */
public class CustomizeConfiguration implements ICustomizeConfiguration {
	
	/**
	 * Configuration
	 */
	IConfiguration customizeConfiguration;
    /**
     * 构造函数
     */
	protected CustomizeConfiguration(){
		DefaultConfigurationHelper configHelp = new DefaultConfigurationHelper();
		this.customizeConfiguration = configHelp.loadAresAppConfig();
	}
    /**
     * 构造函数
     * 根据名称名称获取配置
     * @param fileName --文件路径
     */
	protected CustomizeConfiguration(String fileName){
		DefaultConfigurationHelper configHelp = new DefaultConfigurationHelper();
		this.customizeConfiguration = configHelp.loadFileToConfiguration(fileName);
	}

	public String getProterty(String key) {
		
		return this.getProterty(key, "value");
	}

	/**
	 * Returns the attribute named protertyName from the first element whose key attribute equals
	 * key, so with repeated keys the earliest one wins. With no param child or no match the result
	 * is the empty string, not null. Example: getProterty("key2", "value") on the layout above
	 * returns "2".
	 */
	public String getProterty(String key, String protertyName) {
		String result = "";
		if(customizeConfiguration.getRoot().getChild("param")!=null){
			List<IElement>  list = customizeConfiguration.getRoot().getChild("param").getChildren("element");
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
	 * Returns null, not an empty list, when the root has no param child.
	 */
	public List<IElement> getChildren() {
		
		List<IElement> result = null;
		if(customizeConfiguration.getRoot().getChild("param")!=null){
			result = customizeConfiguration.getRoot().getChild("param").getChildren("element");
		}
		return result;
	}

	public String getProperty(String key) {
	
		return this.getProterty(key, "value");
	}

	/**
	 * Same first-match search as getProterty(key, protertyName), with the empty string when
	 * nothing matches.
	 */
	public String getProperty(String key, String protertyName) {
		
		String result = "";
		if (customizeConfiguration.getRoot().getChild("param") != null) {
			List<IElement> list = customizeConfiguration.getRoot().getChild(
					"param").getChildren("element");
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
