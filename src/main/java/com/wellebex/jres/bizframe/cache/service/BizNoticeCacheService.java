package com.wellebex.jres.bizframe.cache.service;

import com.wellebex.jres.bizframe.domain.TSysNotice;

import java.util.List;

/**
 * 公告信息配置缓存服务
 */
public interface BizNoticeCacheService extends BaseCacheService<TSysNotice> {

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
	 * 获取所有有效的公告信息
	 * 
	 * @return
	 */
	public List<TSysNotice> getAllEnabledNotice();

	/**
	 * 获取有效的公告信息
	 * 
	 * @param sysId
	 *            系统编号
	 * @param noticeType
	 *            公告类型
	 * @param userId
	 *            操作员编号
	 * @return
	 */
	public List<TSysNotice> getEnabledNotice(final String sysId, final String noticeType,
			final String userId);

	/**
	 * 根据公告编号获取 有效 公告
	 * 
	 * @param noticeId
	 * @return
	 */
	public TSysNotice getEnabledNoticeByNoticeId(final String noticeId);
}
