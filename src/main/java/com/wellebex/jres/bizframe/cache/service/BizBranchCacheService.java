package com.wellebex.jres.bizframe.cache.service;

import com.wellebex.jres.bizframe.domain.TSysBranch;

import java.util.List;

/**
 * 辖属机构信息缓存服务
 */
public interface BizBranchCacheService extends BaseCacheService<TSysBranch> {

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
	 * 获取所有辖属机构信息
	 * 
	 * @return
	 */
	public List<TSysBranch> getAllBranch();

	/**
	 * 获取辖属机构
	 * 
	 * @param branchId
	 *            辖属机构ID
	 * @return
	 */
	public TSysBranch getBranchByBranchId(String branchId);

	/**
	 * 获取组织机构对应的辖属机构
	 * 
	 * @param orgId
	 *            组织机构ID
	 * @return
	 */
	public TSysBranch getBranchByOrgId(String orgId);
}
