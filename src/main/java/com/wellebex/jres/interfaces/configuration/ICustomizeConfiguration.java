package com.wellebex.jres.interfaces.configuration;

import java.util.List;

/**
 * 客户化配置接口
 *
 */
public interface ICustomizeConfiguration {
	
	/**
	 * Attribute name that holds a parameter's key in a customize configuration.
	 */
	public static final String KEY_LABEL="key";
	
	/**
	 * Attribute name that holds a parameter's value.
	 */
	public static final String DEFAULT_VALUE_LABEL="value";
	
	/**
	 * Element name of a single customize parameter.
	 */
	public static final String CUSTOMIZE="param";
	
	/**
	 * Element name for nested element entries.
	 */
	public static final String ELEMENT="element";
	
	/**
	 * Tag name used to group parameters into a space.
	 */
	public static final String SPACE_TAG="space";

	/**
	 * 通过key找值，如果没有值则返回null
	 * @param key 要找的键值
	 * @return 返回value
	 */
	public String getProterty(String key);
	
	/**
	 * Correctly spelled twin of getProterty(String); both return null when the key has no value.
	 */
	public String getProperty(String key);
	
	/**
	 * 通过key找值，如果没有值则返回默认值defaultValue
	 * @param key 要找的键值
	 * @return 返回value
	 */
	public String getProterty(String key, String defaultValue);
	
	/**
	 * 通过key找值，如果没有值则返回默认值defaultValue
	 * @param key 要找的键值
	 * @return 返回value
	 */
	public String getProperty(String key, String defaultValue);
	
	/**
	 * Returns the top-level child elements of the customize configuration.
	 */
	public List<IElement> getChildren();
	

}
