package com.wellebex.jres.bizframe.web.shiro.service;

/**
 * service 接口定义
 *
 */
public abstract interface ShiroManager {

	/**
	 * 初始化权限
	 * @return
	 */
	String loadFilterChainDefinitions();
	
	/**
	 * 重新加载权限
	 */
	void reCreateFilterChains();
}
