package com.wellebex.jres.bizframe.cache.service;

/**
 * Space cache mapping a space code to its display name.
 */
public interface BizSpaceService {
	/**
	 * 初始化所有空间信息
	 * 
	 */
	public void init();

	/**
	 * 重新加载空间信息
	 * 
	 */
	public void refresh();
	/**
	 * 获取空间名称
	 * 
	 * @param spaceCode
	 * @return
	 */
	public String getSpaceNameByCode(String spaceCode);
}
