/*
 * Deprecated static holder for one plugin context; each setPluginContext call replaces the
 * previous value, and the getter returns null until one is set.
 */
package com.wellebex.jres.common.pluginFramework;

import com.wellebex.jres.interfaces.pluginFramework.IPluginContext;

/**
 * 使用PluginHolder替代
 */
@Deprecated
public class Framework {

	private static IPluginContext context = null;
	
	public static void setPluginContext(IPluginContext context){
		Framework.context = context;
	}
	
	public static IPluginContext getPluginContext(){
		return context;
	}
	
}
