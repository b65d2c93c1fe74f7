/*
 * Cache contract for subtransaction URL links. It looks up lists by relurl_id, finds a single link
 * by example object, lists all links, and maps a transaction id to an api string.
 */
package com.wellebex.jres.bizframe.cache.service;

import com.wellebex.jres.bizframe.domain.TSysSubtransRelurl;

import java.util.List;

/**
 * 子交易关联URL缓存服务
 */
public interface BizSubTransRelURlCacheService extends BaseCacheService<List<TSysSubtransRelurl>> {

	/**
	 * 根据关联URL编号获取对应的子交易连接列表
	 * 
	 * @param relurl_id
	 * @return
	 */
	public List<TSysSubtransRelurl> getSubTransRelurlList(final String relurl_id);

	/**
	 * Takes the same relurl_id key as getSubTransRelurlList and returns the same element type.
	 */
	public List<TSysSubtransRelurl> getSubTransRelurlListByFa6(final String relurl_id);

	/**
	 * 获取指定的交易连接信息
	 */
	public TSysSubtransRelurl getSubtransRelurl(final TSysSubtransRelurl relurl);

	/**
	 * 获取所有配置的交易URL信息
	 * 
	 * @return
	 */
	public List<TSysSubtransRelurl> getAllSubTransRelurlList();

	/**
	 * 根据交易号获得api号
	 * 
	 * @return
	 */
	public String getApi(final String transId);
}
