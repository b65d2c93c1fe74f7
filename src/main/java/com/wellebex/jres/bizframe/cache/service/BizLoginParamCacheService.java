package com.wellebex.jres.bizframe.cache.service;

import com.wellebex.jres.bizframe.vo.LoginSysParamCacheVo;

/**
 * 获取系统参数服务
 */
public interface BizLoginParamCacheService {

	/**
	 * 初始化缓存
	 */
	public void init();

	/**
	 * 刷新缓存
	 */
	public void refresh();

	/**
	 * 获取缓存的登录系统参数
	 * 
	 * @return
	 */
	public LoginSysParamCacheVo getLoginParam();
}
