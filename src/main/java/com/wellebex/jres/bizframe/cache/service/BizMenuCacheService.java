package com.wellebex.jres.bizframe.cache.service;

import com.wellebex.jres.bizframe.domain.TSysMenu;

import java.util.List;
import java.util.Map;

/**
 * 系统菜单信息缓存服务
 */
public interface BizMenuCacheService extends BaseCacheService<TSysMenu> {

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
     * 判断指定系统下的指定菜单编号是否存在
     * 
     * @param sysId 应用系统编号
     * @param menuCode 菜单编号
     * @return
     */
    public boolean exists(final String sysId, final String menuCode);

    /**
     * 判断指定系统下的指定菜单编号是否存在子节点
     * 
     * @param sysId 应用系统编号
     * @param menuCode 菜单编号
     * @return
     */
    public boolean existsChildrenMenu(final String sysId, final String menuCode);

    /**
     * 获得菜单的所有子孙节点
     * 
     * @param sysId 应用系统编号
     * @param menuCode 菜单编号
     * @return 菜单树节点列表
     */
    public List<TSysMenu> getAllChildrenMenu(final String sysId, final String menuCode);
    
    /**
     * 在给定列表中获取某菜单的所有子孙节点
     * 
     * @param sysId 应用系统编号
     * @param menuCode 菜单编号
     * @param menuList 给定的菜单树节点列表
     * @return 将给定列表筛选后的菜单树节点列表
     */
    public List<TSysMenu> getAllChildrenMenuFromList(final String sysId, final String menuCode,
            final List<TSysMenu> menuList);

    /**
     * 获得菜单的所有父亲节点
     * 
     * @param sysId 应用系统编号
     * @param menuCode 菜单编号
     * @return 菜单树节点列表
     */
    public List<TSysMenu> getAllParentsMenu(final String sysId, final String menuCode);

    /**
     * 获取菜单的所有父亲节点
     * 
     * @param sysId 应用系统编号
     * @param menuCode 菜单编号
     * @param menuList 给定的菜单树节点列表
     * @return 将给定列表筛选后的菜单树节点列表
     */
    public List<TSysMenu> getAllParentsMenu(final String sysId, final String menuCode, final List<TSysMenu> menuList);

    /**
     * 在给定列表中获得菜单的所有父亲节点
     * 
     * @param menuCode 菜单编号
     * @param menuList 给定的菜单树节点列表
     * @return 将给定列表筛选后的菜单树节点列表
     */
    public List<TSysMenu> getAllParentsMenuFromList(final String menuCode, final List<TSysMenu> menuList);
    
    /**
     * 获得所有的菜单节点列表
     * 
     * @return 全部菜单列表
     */
    public List<TSysMenu> getAllMenus();

	/**
	 * 
	 * @param sysId
	 * @param isFa6
	 *            是否为费五菜单
	 * @param menuCode
	 *            菜单编码
	 * @return
	 */
	public List<TSysMenu> getAllMenuByType(final String sysId, final String isFa6,
			final String menuCode);

    /**
     * 获取同层级最大的排序号
     * 
     * @param menu
     * @return
     */
    public int getMaxOrderNoInSmall(final TSysMenu menu);

    /**
     * 获取同层级最小的排序号
     * 
     * @param menu
     * @return
     */
    public int getMinOrderNoInLarge(final TSysMenu menu);

    /**
     * 获取指定服务关键字对应的菜单信息
     * 
     * @param sys_id 应用系统编号
     * @param service_alias 服务关键字
     * @return 菜单信息VO
	 */
    public TSysMenu getSysMenuByServiceAlias(final String sys_id, final String service_alias);

    /**
     * 获取指定菜单信息
     * 
     * @param sysId
     *            应用编号
     * 
     * @param menuCode
     *            菜单编号
     * @return
     */
    public TSysMenu getSysMenu(final String sysId, final String menuCode);

    /**
     * 获取指定菜单信息
     * 
     * @param menuCode
     *            菜单编号
     * @return
     */
    public TSysMenu getMenuByMenuCode(final String menuCode);

    /**
     * 根据服务关键字 获取 SysMenu
     * 
     * @param serviceAlias
     * @return
     */
    public TSysMenu getSysMenuByServiceAlias(final String serviceAlias);

    /**
     * 获取所有的根菜单信息
     * 
     * @return
     */
    public List<TSysMenu> getRootMenus();

    /**
     * 获取所有费五菜单
     * 
     * @return
     */
    public List<TSysMenu> getF6AllMenus();

    /**
     * 获取指定menuCode的直接子菜单
     * 
     * @param menuCode
     * @param allMenuList
     * @return
     */
    public List<TSysMenu> getDirectChildrenMenus(final String menuCode, final List<TSysMenu> allMenuList);

    /**
	 * 获取指定menuCode的直接子菜单，用于模糊查询
	 * 
	 * @param menuCode
	 * @param allMenuList
	 *            菜单缓存集合
	 * @param menuName
	 *            要模糊查找的菜单名称
	 * @return
	 */
    public List<TSysMenu> getDirectChildrenMenusForSearch(final String menuCode,
			final List<TSysMenu> allMenuList, final String menuName);

    /**
     * 获得菜单Map
     * 
     * @param allMenuList
     * @return
     */
    public Map<String, TSysMenu> getMenuMap(final List<TSysMenu> allMenuList);
}
