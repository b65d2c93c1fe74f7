package com.wellebex.jres.bizframe.service;

import com.wellebex.jres.bizframe.domain.TSysMenu;

import java.util.List;

/**
 * 估值6菜单：从估值6的模块及默认菜单配置生成菜单，并同步到菜单、功能、权限表
 */
public interface MenuFromXmlService {

	/**
	 * 由估值6的模块及默认菜单配置生成菜单列表（一级菜单及其下的模块菜单）
	 * 
	 * @return 菜单列表
	 */
	List<TSysMenu> getMenuListFromXml();

	/**
	 * 同步估值6的业务类别、管理员、角色、菜单、功能及功能集，并刷新缓存
	 */
	void init();
}
