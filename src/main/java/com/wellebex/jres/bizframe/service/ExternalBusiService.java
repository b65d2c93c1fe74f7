package com.wellebex.jres.bizframe.service;

import com.wellebex.jres.bizframe.domain.TSysMenu;
import com.wellebex.jres.bizframe.domain.TSysOrganization;
import com.wellebex.jres.bizframe.domain.TSysSubTrans;

import java.util.List;

/**
 * 用于外部系统依赖的业务接口文件
 *
 */
public interface ExternalBusiService {

	/** 查询本人及下级的机构*/
	List<TSysOrganization> getOpeOrgList(String userId);

	/** 查询用户有权限的菜单*/
	List<TSysMenu> getUserMenu(String userId);
	
	/** 查询用户菜单权限，根据用户用id 关联角色权限，查询出用户功能权限。*/
	List<TSysSubTrans> getUserHasRightFunction(String useId);
}
