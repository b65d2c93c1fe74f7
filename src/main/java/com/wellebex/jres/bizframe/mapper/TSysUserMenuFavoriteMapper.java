/*
 * Adds favorite-menu lookups, order-number queries and updates to the generic CRUD that tk.mybatis
 * Mapper provides for TSysUserMenuFavorite.
 */
package com.wellebex.jres.bizframe.mapper;

import com.wellebex.jres.bizframe.bean.MenuTreeNode;
import com.wellebex.jres.bizframe.domain.TSysUserMenuFavorite;

import java.util.List;

import org.apache.ibatis.annotations.Param;

import tk.mybatis.mapper.common.Mapper;

public interface TSysUserMenuFavoriteMapper extends Mapper<TSysUserMenuFavorite> {
	
	/**
	 * 获取用户收藏菜单
	 * @param userId
	 * @return
	 */
	List<MenuTreeNode> getListByUserId(String userId);

	List<TSysUserMenuFavorite> getUserMenuCodesByUserId(String userId);
	
	/**
	 * Boxed Integer: null when no row matches the userId and menuCode pair, so check it before
	 * unboxing.
	 */
	Integer getOrderNoByCondition(@Param("userId") String userId, @Param("menuCode") String menuCode);

	/**
	 * Takes no argument and returns a boxed Integer, which is null when the statement yields no
	 * value.
	 */
	Integer getMaxOrderNo();

	List<TSysUserMenuFavorite> getMenuFavoriteByCondition(TSysUserMenuFavorite tSysUserMenuFavorite);
	
	void updateSecondMenuStatus(@Param("secondMenuStatus") String secondMenuStatus, @Param("menuCode") String menuCode, @Param("userId") String userId);

	void deleteByUserIds(@Param("ids") String[] ids);
}
