/*
 * A mutable system event that carries a configuration change: its name, a map of string
 * parameters, and the root element of the incremental configuration as a dom4j tree. The setters
 * store the given references as they are, with no copying or validation.
 */
package com.wellebex.jres.interfaces.cep.cfgmng;

import com.wellebex.jres.interfaces.pluginFramework.ISysEvent;

import java.util.Map;

import org.dom4j.Element;

/**
 * <pre>
 * 配置变更事件
 * </pre>
 */
public class ConfigChangeEvent implements ISysEvent {
	/**事件名称*/
	private String eventName;
	
	/**事件参数*/
	private Map<String, String> eventParas;  
	
	/**增量配置文件*/
	private Element rootElement;

	public String getEventName() {
		return eventName;
	}

	public void setEventName(String eventName) {
		this.eventName = eventName;
	}

	public Map<String, String> getEventParas() {
		return eventParas;
	}

	public void setEventParas(Map<String, String> eventParas) {
		this.eventParas = eventParas;
	}

	public Element getRootElement() {
		return rootElement;
	}

	public void setRootElement(Element rootElement) {
		this.rootElement = rootElement;
	}

}
