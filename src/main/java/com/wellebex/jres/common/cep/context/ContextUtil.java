/*
 * Holds process-wide context: one service context shared by every event context it creates, and
 * the framework plugin service. The service context falls back to that framework when a plugin
 * lookup misses locally.
 */
package com.wellebex.jres.common.cep.context;

import com.wellebex.jres.common.cep.context.impl.CommonEventContext;
import com.wellebex.jres.common.cep.context.impl.CommonServiceContext;
import com.wellebex.jres.interfaces.cep.context.IEventContext;
import com.wellebex.jres.interfaces.cep.context.IServiceContext;
import com.wellebex.jres.interfaces.pluginFramework.IPluginService;
import com.wellebex.jres.interfaces.share.event.IEvent;

/**
 * <code>ContextUtil.java</code><br>
 * <b>功能描述</b>: 上下文工具类。<br>
 */
public class ContextUtil {

	private static IPluginService framework = null;
	/**
	 * This is built at class load, so its two factories are registered before any caller asks for
	 * them.
	 */
	private static final IServiceContext serviceContext = new CommonServiceContext();
	
	/**
	 * 创建上下文
	 */
	public static IEventContext createEventContext(String serviceId, IEvent event) {
		// Each call returns a new event context, but all of them read and register services in
		// this one shared service context.
		return new CommonEventContext(serviceId, event, serviceContext);
	}
	
	/**
	 * 获取服务上下文
	 */
	public static IServiceContext getServiceContext() {
		return serviceContext;
	}
	
	/**
	 * 设置框架接口
	 */
	public static void setFramework(IPluginService framework) {
		// Until this is set, plugin lookups that miss the local registry return null.
		ContextUtil.framework = framework;
	}
	
	/**
	 * 获取框架接口
	 */
	public static IPluginService getFramework() {
		return framework;
	}
}
