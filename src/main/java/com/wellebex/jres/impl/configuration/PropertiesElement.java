/*
 * Presents a java.util.Properties object as a flat IElement with no children. Reads and writes go
 * straight to the Properties passed in, which is held by reference, so edits show up in whatever
 * else shares it. Tree navigation and content methods are unsupported and throw
 * JRESBaseRuntimeException with code 652, naming the method called.
 */
package com.wellebex.jres.impl.configuration;

import com.wellebex.jres.interfaces.configuration.IElement;
import com.wellebex.jres.interfaces.exception.JRESBaseRuntimeException;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;

/**
 * Properties对应的IElement的实现
 * xml的getProterty的获取和getPropertyOrElementContent类似。
 *
 */
public class PropertiesElement implements IElement {
	
	/**
	 * Properties对象
	 */
	private Properties properties;

	public PropertiesElement(Properties properties){
		this.properties = properties;
	}
	
	public List<IElement> getChildren() {
		throw new JRESBaseRuntimeException("652", new RuntimeException(), " List<IElement> getChildren()");
	}


	public IElement getParent() {
		throw new JRESBaseRuntimeException("652", new RuntimeException(), "IElement getParent()");
	}

	/**
	 * This method, getProperty and both ...OrElementContent variants all reduce to
	 * Properties.getProperty, which returns null for a missing key.
	 */
	public String getProterty(String key) {
		return this.properties.getProperty(key);
	}
    /**
     * 获取名称为key的属性值
     * @param key 属性名称
     */
	public String getProtertyOrElementContent(String key) {
		return this.properties.getProperty(key);
	}

	/**
	 * Lists every key, including keys from any defaults the Properties was built with, because
	 * propertyNames walks the defaults too. The order follows the Properties enumeration and is
	 * not sorted.
	 */
	public String[] propertyNames() {
		Enumeration e = this.properties.propertyNames();
		List<String> list = new ArrayList<String>();
		while(e.hasMoreElements()){
			list.add((String)e.nextElement());
		}
		return list.toArray(new String[list.size()]);
	}

	/**
	 * Properties不支持content，抛出异常
	 *
	 */
	public String getContent() {
		throw new JRESBaseRuntimeException("652", new RuntimeException(), "getContent()");
	}

	public IElement getChild(String name) {
		throw new JRESBaseRuntimeException("652", new RuntimeException(), "getChild(String name)");
	}
    /**
     * 设置名称为key的属性值
     */
	public void setProterty(String key, String value) {
		// Properties.setProperty throws NullPointerException for a null key or value.
		this.properties.setProperty(key, value);
	}

	public void setContent(String text) {
		throw new JRESBaseRuntimeException("652", new RuntimeException(), "setContent(String text)");
	}

	public List<IElement> getChildren(String name) {
		throw new JRESBaseRuntimeException("652", new RuntimeException(), "getChildren(String name)");
	}

	public String getProperty(String key) {
		return this.properties.getProperty(key);
	}

	public String getPropertyOrElementContent(String key) {
		return this.properties.getProperty(key);
	}

	public void setProperty(String key, String value) {
		this.properties.setProperty(key, value);
	}

}
