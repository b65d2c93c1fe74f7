package com.wellebex.jres.interfaces.configuration;

import java.util.List;

/**
 * A single configuration element with attributes, text content, a parent and children. Each
 * misspelled "Proterty" method has a correctly spelled twin with the same meaning.
 */
public interface IElement {
	
	/**
	 * 得到元素的内容
	 * @return
	 */
	public String getContent();
	
	/**
	 * 通过属性key找值，如果没有值则返回null
	 * @param key 要找的属性key值
	 * @return 返回属性值
	 */
	public String getProterty(String key);
	
	/**
	 * 通过属性key找值，如果没有值则返回null
	 * @param key 要找的属性key值
	 * @return 返回value
	 */
	public String getProperty(String key);
	
	/**
	 * 通过属性key或子元素key找值，如果没有值则返回null
	 * @param key 要找的属性key值或者子元素key
	 * @return 返回value或元素内容
	 */
	public String getProtertyOrElementContent(String key);
	
	/**
	 * 通过属性key或子元素key找值，如果没有值则返回null
	 * @param key 要找的属性key值或者子元素key
	 * @return 返回value或元素内容
	 */
	public String getPropertyOrElementContent(String key);
	
	/**
 	 * 获取所有属性的key
	 * @return 所有配置文件中属性的key
	 */
	public String []propertyNames();
	
	/**
	 * 获取父元素 
	 * @return 返回父元素
	 */
	public IElement getParent();
	
	/**
	 * 返回此元素下的所有子元素
	 * @return 
	 */
	public List<IElement> getChildren();
	
	/**
	 * 根据节点名获取该元素下的子元素
	 * @return 返回
	 */
	public IElement getChild(String nodeName);
	
	/**
	 * 设置属性值
	 * @param key 属性key
	 * @param value 属性值
	 */
	public void setProterty(String key, String value);
	
	
	/**
	 * 设置属性值
	 * @param key 属性key
	 * @param value 属性值
	 */
	public void setProperty(String key, String value);
	
	/**
	 * 设置元素内容
	 * @param content
	 */
	public void setContent(String content);
	
	/**
	 * 查找该元素下所有标签名字为 nodeName的子元素
	 * @param nodeName
	 * @return
	 */
	public List<IElement> getChildren(String nodeName);
	
}
