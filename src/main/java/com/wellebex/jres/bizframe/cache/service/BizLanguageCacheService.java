package com.wellebex.jres.bizframe.cache.service;

/**
 * 语种配置信息缓存服务
 */
public interface BizLanguageCacheService {

	/**
	 * 初始化缓存
	 */
	public void init();

	/**
	 * 刷新缓存
	 * 
	 * @param languageCode
	 * @param moduleCode
	 */
	public void refresh(String languageCode, String moduleCode);

	/**
	 * 获取语种映射表值
	 * 
	 * @param key
	 * @return
	 */
	public String getProperty(String key);
}
