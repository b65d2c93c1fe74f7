package com.wellebex.jres.bizframe.cache.service;

import com.wellebex.jres.bizframe.domain.TSysDictItem;

import java.util.List;

/**
 * 系统字典配置缓存服务
 */
public interface BizDictItemCacheService extends BaseCacheService<List<TSysDictItem>>{

	/* (non-Javadoc)
	 * @see com.wellebex.jres.bizframe.cache.service.BaseCacheService#init()
	 */
	@Override
	public void init();

	/* (non-Javadoc)
	 * @see com.wellebex.jres.bizframe.cache.service.BaseCacheService#refresh()
	 */
	@Override
	public void refresh();
	
	/**
	 * 根据字典项名称获取字典项编号
	 * 
	 * @param sysId 应用系统编号
	 * @param dictId 字典类型编号
	 * @param itemName 字典项名称
	 * @return 字典项编号
	 */
	public String getItemCode(final String sysId, final String dictId, final String itemName);
	
	/**
	 * 根据字典项编号返回字典项显示名
	 * 
	 * @param sysId 应用系统编号
	 * @param dictId 字典类型编号
	 * @param itemCode 字典项编号
	 * @return 字典项显示名
	 */
	public String getPrompt(final String sysId, final String dictId, final String itemCode);
	
	/**
	 * 指定字典项列表，获取字典项显示名
	 * 
	 * @param sysId 应用系统编号
	 * @param dictId 字典类型编号
	 * @param itemList 字典项列表缓存信息
	 * @return 字典项显示名
	 */
	public String getPromptFromList(final String sysId, final String dictId, final List<TSysDictItem> itemList);
	
	/**
	 * 指定字典项列表，根据字典项编号获取字典项显示名
	 * 
	 * @param sysId 应用系统编号
	 * @param withCode 是否带字典项编号
	 * @param itemCode 字典项编号
	 * @param itemList 字典项列表缓存信息
	 * @return 字典项显示名
	 */
	public String getPromptFromList(final String sysId, final boolean withCode, final String itemCode, final List<TSysDictItem> itemList);
	
	/**
	 * 根据应用系统编号、字典类型编号获取该字典下所有的字典项列表
	 * 
	 * @param sysId 应用系统编号
	 * @param dictId 字典类型编号
	 * @return 对应的字典项列表缓存信息
	 */
	public List<TSysDictItem> getSysDictItemList(final String sysId, final String dictId);
	
	/**
	 * 判断指定应用系统中是否存在字典，并且字典项是否有效
	 * 
	 * @param sysId 应用系统编号
	 * @param dictId 字典类型编号
	 * @param itemCode 字典项编号
	 * @return 存在true，不存在false
	 */
	public boolean isExist(final String sysId, final String dictId, final String itemCode);
}
