package com.wellebex.jres.bizframe.cache.service;

import com.wellebex.jres.bizframe.domain.TSysSubTrans;
import com.wellebex.jres.bizframe.domain.TSysTrans;

import java.util.List;

/**
 * 系统交易配置缓存服务
 */
public interface BizTransCacheService extends BaseCacheService<TSysTrans> {

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.wellebex.jres.bizframe.cache.service.BaseCacheService#init()
	 */
	@Override
	public void init();

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.wellebex.jres.bizframe.cache.service.BaseCacheService#refresh()
	 */
	@Override
	public void refresh();

	/**
	 * 是否存在交易号
	 * 
	 * @return
	 */
	public boolean isExistTrans(final String transId);

	/**
	 * 是否存在子交易
	 * 
	 * @return
	 */
	public boolean isExistSubTrans(final String transId, final String subTransId);

	/**
	 * 获取子交易信息
	 * 
	 * @return
	 */
	public TSysSubTrans getSysSubTrans(final String transId, final String subTransId);

	/**
	 * 从指定列表中获取子交易信息
	 * 
	 * @return
	 */
	public TSysSubTrans getSysSubTransFromList(final String transId, final String subTransId,
			final List<TSysSubTrans> subTransList);

	/**
	 * 根据子交易号查询出子交易
	 * 
	 * @param subTransId
	 * @return
	 */
	public TSysSubTrans getSysSubTrans(final String subTransId);

	/**
	 * 获取指定交易下的所有子交易列表
	 * 
	 * @param transId
	 *            交易号
	 * @return 子交易信息VO列表
	 */
	public List<TSysSubTrans> getSysSubTransList(final String transId);

	/**
	 * 从指定列表中获取交易下所有的子交易列表
	 * 
	 * @param transId
	 *            交易编号
	 * @param subTransList
	 *            可以调用getAllSubTransList获取
	 * @return 子交易信息VO列表
	 */
	public List<TSysSubTrans> getSysSubTransListFromList(final String transId,
			final List<TSysSubTrans> subTransList);

	/**
	 * 获取交易
	 * 
	 * @param trans_id
	 * @return
	 */
	public TSysTrans getSysTrans(final String trans_id);

	/**
	 * 从指定列表中获取交易
	 * 
	 * @param trans_id
	 * @param transList
	 * @return
	 */
	public TSysTrans getSysTransFromList(final String trans_id, final List<TSysTrans> transList);

	/**
	 * 获取所有的交易列表
	 * 
	 * @return
	 */
	public List<TSysTrans> getAllTransList();

	/**
	 * 获取所有的子交易
	 * 
	 * @return
	 */
	public List<TSysSubTrans> getAllSubTransList();

	/**
	 * 根据交易号获取该交易是否需要隐藏权限
	 */
	public String getIsHideAuthRight(final String transId);

	/**
	 * 从指定列表中获取交易下所有的子交易列表，用于模糊查询
	 * 
	 * @param transId
	 *            交易编号
	 * @param subTransName
	 *            要模糊查找的子交易编号/子名称
	 * @param subTransList
	 *            可以调用getAllSubTransList获取
	 * @return 子交易信息VO列表
	 */
	public List<TSysSubTrans> getSysSubTransListFromListForSearch(final String transId, final String subTransName,
			List<TSysSubTrans> subTransList);
}
