package com.wellebex.jres.bizframe.cache.service;

import com.wellebex.jres.bizframe.domain.TSysOrganization;

import java.util.List;

/**
 * 机构用户映射配置缓存服务
 */
public interface BizOrgUserCacheService extends BaseCacheService<List<TSysOrganization>> {

    /**
     * Loads the user-to-organisation mappings into the cache.
     */
    @Override
    public void init();

    /**
     * Reloads all mappings; refreshOrgUser below reloads a single user.
     */
    @Override
    public void refresh();

    /**
     * 获得指定用户对应的机构名称
     * 
     * @param userId
     *            用户编号
     * @return 机构名称信息串
     */
    public String getOrgNames(final String userId);

    /**
     * 获取用户相关的机构信息
     * 
     * @param userId
     *            用户编号
     * @return 机构信息VO列表
     */
    public List<TSysOrganization> getOrgUserListByUserId(final String userId);

    /**
     * 获取用户编号所在机构
     * 
     * @param userId
     *            用户编号
     * @return 当前用户所属的机构信息VO列表
     */
    public List<TSysOrganization> getOrgListByUserId(final String userId);

    /**
     * 刷新某个用户所在的机构
     */
    public void refreshOrgUser(final String userId);
}
