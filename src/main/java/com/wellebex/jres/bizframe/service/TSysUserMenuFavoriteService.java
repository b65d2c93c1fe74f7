package com.wellebex.jres.bizframe.service;

import com.wellebex.jres.bizframe.bean.MenuTreeNode;
import com.wellebex.jres.bizframe.domain.TSysUserMenuFavorite;
import com.wellebex.jres.bizframe.vo.ReturnDto;

import java.util.List;

/**
 * @类描述： 用户收藏夹接口类
 */
public interface TSysUserMenuFavoriteService extends BaseService<TSysUserMenuFavorite> {
	/**
	 * 根据菜单编码和用户id删除收藏菜单
	 * @return
	 */
	ReturnDto deleteByMenuCodeAndUserId(TSysUserMenuFavorite TSysUserMenuFavorite, String userId);

	/**
     * 根据用户id以及租户id获取用户收藏夹菜单
     * @param token
     * @return
     */
    List<MenuTreeNode> getListByUserId(String token);
    
	//收藏菜单移动
	ReturnDto upateMenuFavoriteSortByUserId(String menuCode,String moveType);
	
}
