/*
 * Broadcasts a configuration change to every plugin that exposes IManageable. Both methods wrap
 * the event name and parameters in a ConfigChangeEvent. When configuration text is given, they
 * parse it as XML with external entities and DTD loading turned off, attach its root element, then
 * call processSysEvent on each manageable plugin in the order the framework lists them.
 * executeChangeEvent ignores replies and only prints failures. executeChangeEventByReturn turns
 * the last non-null reply, or the failure text, into a Result.
 */
package com.wellebex.jres.impl.cep.cfgmng;

import com.wellebex.jres.common.pluginFramework.PluginHolder;
import com.wellebex.jres.common.util.StringUtils;
import com.wellebex.jres.interfaces.cep.cfgmng.ConfigChangeEvent;
import com.wellebex.jres.interfaces.cep.cfgmng.IConfigChangeProcessor;
import com.wellebex.jres.interfaces.cep.cfgmng.Result;
import com.wellebex.jres.interfaces.pluginFramework.IManageable;
import com.wellebex.jres.interfaces.pluginFramework.IPluginService;

import java.io.StringReader;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

public class ConfigChangeProcessor implements IConfigChangeProcessor {
	/**
	 * Keyed by each plugin element's service-id attribute; entries build up across calls, and a
	 * later element with the same id replaces the earlier one.
	 */
	private Map<String, Element> pluginMap = new HashMap<String, Element>(5);

	@SuppressWarnings("unchecked")
	public void executeChangeEvent(String eventName,Map<String,String>paraMap,String cfgContent) {
		try {
			ConfigChangeEvent event = new ConfigChangeEvent();
			event.setEventName(eventName);
			// Null or empty content skips parsing, so setRootElement is never called and plugins
			// get only the name and parameters.
			if(!StringUtils.isEmpty(cfgContent)){
				SAXReader reader = new SAXReader();
				// 禁止加载外部实体
				reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
				reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
				reader.setEncoding("utf-8");
				Document doc=reader.read(new StringReader(cfgContent));
				doc.getRootElement().element("pub");
				// A document without a plugins element, or a plugin without service-id, throws a
				// NullPointerException here; it is caught below and no plugin is notified.
				Element pluginsElement = doc.getRootElement().element("plugins");
				
				List<Element> list = pluginsElement.elements("plugin");
				for (Element pluginEle : list) {
					String pluginKey = pluginEle.attribute("service-id").getValue();
					pluginMap.put(pluginKey, pluginEle);
				}
				event.setRootElement(doc.getRootElement());
			}
			event.setEventParas(paraMap);
			List<IPluginService> pluginList = PluginHolder.getFramework().getAllService();
			for (IPluginService pluginService : pluginList) {
				// Each plugin is asked for its IManageable by interface name; plugins returning
				// null are skipped.
				IManageable manageable = (IManageable) pluginService.queryService(IManageable.class.getName());
				if (manageable != null) {//如果插件有实现manageable接口
					manageable.processSysEvent(event, 0L);
				}
			}
		} catch (Exception e) {
			// Any failure, in parsing or in a plugin, stops the broadcast for the remaining
			// plugins and is only printed to stderr.
			e.printStackTrace();
		}
	}
	/**
	 * 执行事件返回更新值
	 */
	@SuppressWarnings({ "unchecked" })
	public Result executeChangeEventByReturn(String eventName,Map<String,String>paraMap,String cfgContent) {
		String rs = null;
		try {
			ConfigChangeEvent event = new ConfigChangeEvent();
			event.setEventName(eventName);
			if(!StringUtils.isEmpty(cfgContent)){
				SAXReader reader = new SAXReader();
				// 禁止加载外部实体
				reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
				reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
				reader.setEncoding("utf-8");
				Document doc=reader.read(new StringReader(cfgContent));
				doc.getRootElement().element("pub");
				Element pluginsElement = doc.getRootElement().element("plugins");
				
				List<Element> list = pluginsElement.elements("plugin");
				for (Element pluginEle : list) {
					String pluginKey = pluginEle.attribute("service-id").getValue();
					pluginMap.put(pluginKey, pluginEle);
				}
				event.setRootElement(doc.getRootElement());
			}
			event.setEventParas(paraMap);
			List<IPluginService> pluginList = PluginHolder.getFramework().getAllService();
			for (IPluginService pluginService : pluginList) {
				IManageable manageable = (IManageable) pluginService.queryService(IManageable.class.getName());
				if (manageable != null) {//如果插件有实现manageable接口
					String result = manageable.processSysEvent(event, 0L);
					// A later non-null reply overwrites an earlier one, so only the last plugin to
					// answer is reported.
					if(result != null){
						rs = result;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// The exception text becomes the error info, so a failure is reported as return code
			// -1 with that text.
			rs = e.toString();
		}
		Result result = new Result();
		// An empty or absent reply counts as success; a failure above is reported as an error.
		if(StringUtils.isEmpty(rs)){
			result.setReturnCode(0);
		}else{
			result.setReturnCode(-1);
			result.setErrorInfo(rs);
			result.setErrorNo("-1");
		}
		return result;
	}
	
}
