package com.wellebex.jres.bizframe.cache.service;

import com.wellebex.jres.bizframe.domain.TSysOrganization;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 组织机构配置缓存服务
 */
public interface BizOrgCacheService extends BaseCacheService<TSysOrganization> {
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
     * 获得机构的直接子机构列表
     * 
     * @param manageId
     *            管理机构编号
     * @param parentId
     *            机构编号
     * @return 机构列表信息
     */
    public List<TSysOrganization> getDirectChildsByManageId(final String manageId, final String parentId);
    /**
     * 获得机构的直接子机构列表
     * 
     * @param manageId
     *            管理机构编号
     * @return 机构列表信息
     */
    public List<TSysOrganization> getDirectChildsByManageId(final String manageId);
    
    /**
     * 获得子机构列表
     * 
     * @param organizationId 机构编号
     * @param orgType 机构级别标志
     * @return
     */
    public List<TSysOrganization> getDirectChildsByParentId(final String organizationId, final String orgType);
    
    /**
     * 获得子机构列表
     * 
     * @param organizationId 机构编号
     * @return
     */
    public List<TSysOrganization> getDirectChildsByParentId(final String organizationId);

    /**
     * 获得机构信息
     * 
     * @param orgId
     *            机构编号
     * @return 机构信息VO
     */
    public TSysOrganization getOrgById(final String orgId);

    /**
     * 根据机构名称获得机构信息
     * 
     * @param orgName
     *            机构名称
     * @return 机构信息VO
     */
    public TSysOrganization getOrgByName(final String orgName);

    /**
     * 获得根机构
     * 
     * @return 根机构信息VO
     */
    public TSysOrganization getRoot();

    /**
     * 判断机构编号是否存在
     * 
     * @param orgId
     *            机构编号
     * @return 存在返回true，否则返回false
     */
    public boolean exists(final String orgId);

    /**
     * 检查机构是否为叶子节点
     * 
     * @param orgId
     *            机构编号
     * @return 是否为叶子节点
     */
    public boolean checkLeaf(final String orgId);

    /**
     * 根据父亲节点获取其所有子孙节点
     * 
     * @param orgId
     *            机构编号
     * @return 所有子机构列表
     */
    public List<TSysOrganization> getAllChildsByParentId(final String orgId);

    /**
     * 根据父亲节点获取其所有子孙节点
     * 
     * @param orgId
     *            机构编号
     * @param orgType
     *            机构级别标志
     * @return 所有子机构列表
     */
    public List<TSysOrganization> getAllChildsByParentId(final String orgId, final String orgType);

    /**
     * 根据管理机构 通过缓存构造出机构树列表
     * 
     * @param manageId
     *            管理机构编号
     * @return 所有机构信息列表
     */
    public List<TSysOrganization> getAllChildsByDimension(String manageId);

    /**
     * 根据管理机构 通过缓存构造出机构树列表
     * 
     * @param manageId
     *            管理机构编号
     * @return 所有机构信息列表
     */
    public List<TSysOrganization> getAllChildsByManageId(final String manageId);

    /**
     * 获取某个机构（可以是管理机构）的所有父亲机构
     * 
     * @param childId
     *            机构编号
     * @return 按 机构编号:机构信息 返回，包括所有的父节点信息
     */
    public Map<String, TSysOrganization> getAllParentsByChildId(final String childId);
    
    /**
     * 获取某个机构（可以是管理机构）的所有父亲机构
     * 
     * @param childId
     *            机构编号
     * @return 所有父机构列表
     */
    public List<TSysOrganization> getAllParentsListByChildId(final String childId);
    
    /**
     * 获取多个机构的所有父亲机构
     * 
     * @param childIds
     *            机构编号集合
     * @return 所有父机构列表
     */
    public List<TSysOrganization> getAllParentsListByChildId(final Set<String> childIds);

    /**
     * 获取某个机构所属的管理机构信息
     * 
     * @param childId
     *            机构编号
     * @return 按 机构编号:机构信息 返回，包括管理机构信息
     */
    public Map<String, TSysOrganization> getAllManagesByChildId(final String childId);

    /**
     * 获取同层级最大的排序号
     * 
     * @param org
     *            当前机构信息VO
     * @return 最大排序号
     */
    public int getMaxOrderNoInSmall(final TSysOrganization org);
    /**
     * 获取同层级最小的排序号
     * 
     * @param org
     *            当前机构信息VO
     * @return
     */
    public int getMinOrderNoInLarge(final TSysOrganization org);

    /**
     * 获取机构列表
     * 
     * @param orgIds 机构编号列表
     * 
     */
    public List<TSysOrganization> getAllOrgListByIds(final Set<String> orgIds);

	/**
	 * 从缓存中获取所有机构id与机构名称的映射
	 * 
	 * @return
	 */
	public Map<String, String> getAllOrgIdNameMaps();

    /**
     * 获取某个机构的直接父机构节点信息
     * 
     * @param org_id
     * @return
     */
    TSysOrganization getDirectParentOrgByOrgId(final String org_id);

}
