package com.wellebex.jres.bizframe.cache.service;

import com.wellebex.jres.bizframe.domain.TSysDictTree;

import java.util.List;

/**
 * 系统字典树配置缓存服务
 */
public interface BizDictTreeCacheService extends BaseCacheService<List<TSysDictTree>>{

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
	 * 根据字典类型编号返回字典类型显示名
	 * 
	 * @param sysId 应用系统编号
	 * @param dictId 字典类型编号
	 * @return 字典类型显示名
	 */
	public String getPrompt(final String sysId, final String dictId);

	/**
	 * 获取一个字典树的所有节点树
	 * 
	 * @param sysId 应用系统编号
	 * @param dictId 字典类型编号
	 * @return 字典树节点集缓存信息
	 */
	public List<TSysDictTree> getSysDictTreeList(final String sysId, final String dictId);

	/**
	 * 获取一个字典树的根节点
	 * 
	 * @param sysId 应用系统编号
	 * @param dictId 字典类型编号
	 * @return 根节点缓存信息
	 */
	public List<TSysDictTree> getSysDictTreeRootNode(final String sysId, final String dictId);
	
	/**
	 * 判断指定应用系统中是否存在字典树
	 * 
	 * @param sysId 应用系统编号
	 * @param dictId 字典类型编号
	 * @return 存在true，不存在false
	 */
	public boolean isExist(final String sysId, final String dictId);
	
	/**
	 * 根据应用系统号和字典类型号获取对应的字典树配置信息
	 * 
	 * @param sysId 应用系统编号
	 * @param dictId 字典类型编号
	 * @return
	 */
	public TSysDictTree getSysDictTree(final String sysId, final String dictId);

}
