/*
 * Exposes per-user lookups as a cloud component: the organizations a user can operate, their menus
 * and the sub-transactions they have rights to. Each method passes the user id straight to
 * ExternalBusiService and returns its list unchanged, so null or unknown ids are handled by that
 * service.
 */
package com.wellebex.jres.bizframe.cloud.api.impl;

import com.wellebex.jres.bizframe.cloud.api.IExternalService;
import com.wellebex.jres.bizframe.domain.TSysMenu;
import com.wellebex.jres.bizframe.domain.TSysOrganization;
import com.wellebex.jres.bizframe.domain.TSysSubTrans;
import com.wellebex.jres.bizframe.service.ExternalBusiService;
import com.wellebex.jrescloud.rpc.annotation.CloudComponent;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;

@CloudComponent
public class ExternalServiceImpl implements IExternalService {

	/**
	 * The single delegate behind all three lookups.
	 */
	@Autowired
	private ExternalBusiService externalBusiService;

	@Override
	public List<TSysOrganization> getOpeOrgList(String userId) {
		List<TSysOrganization> orgInfoList = externalBusiService.getOpeOrgList(userId);
		return orgInfoList;
	}

	@Override
	public List<TSysMenu> getUserMenu(String userId){
		List<TSysMenu> tsysMenuList = externalBusiService.getUserMenu(userId);
		return tsysMenuList;
	}

	@Override
	public List<TSysSubTrans> getUserHasRightFunction(String userId){
		List<TSysSubTrans> tsysSubTransList = externalBusiService.getUserHasRightFunction(userId);
		return tsysSubTransList;
	}
}
