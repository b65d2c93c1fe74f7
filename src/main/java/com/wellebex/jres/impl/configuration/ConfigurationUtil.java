/*
 * Hands out one shared DefaultConfigurationHelper, created lazily the first time
 * getDefaultConfigurationHelper is called.
 */
package com.wellebex.jres.impl.configuration;

import com.wellebex.jres.interfaces.configuration.IConfigurationHelper;

public class ConfigurationUtil {

	/**
	 * The holder is initialised only on first reference, so the JVM's class initialisation builds
	 * the helper exactly once.
	 */
	private static class SingletonConfiguration {
		static IConfigurationHelper configHelper = new DefaultConfigurationHelper();
    }
    /**
     * 获取默认IConfigurationHelper对象
     * @return --IConfigurationHelper对象
     */
	public static IConfigurationHelper getDefaultConfigurationHelper(){
		return SingletonConfiguration.configHelper;
	}
	
}
