/*
 * Hands out configuration-change processors and configuration-info providers behind their
 * interfaces, building a new instance on every call.
 */
package com.wellebex.jres.common.cep.cfgmng;

import com.wellebex.jres.impl.cep.cfgmng.ConfigChangeProcessor;
import com.wellebex.jres.impl.cep.cfgmng.ConfigInfoProvider;
import com.wellebex.jres.interfaces.cep.cfgmng.IConfigChangeProcessor;
import com.wellebex.jres.interfaces.cep.cfgmng.IConfigInfoProvider;

/**
 * <code>ConfigManagerFactory.java</code><br>
 * <b>功能描述</b>:配置管理工厂 <br>
 */
public class ConfigManagerFactory {
	/**
	 * 创建配置修改处理器
	 */
	public static IConfigChangeProcessor createConfigChangeProcessor() {
		return new ConfigChangeProcessor();
	}
	
	/**
	 * 创建配置信息提供者
	 */
	public static IConfigInfoProvider createConfigInfoProvider() {
		return new ConfigInfoProvider();
	}
}
