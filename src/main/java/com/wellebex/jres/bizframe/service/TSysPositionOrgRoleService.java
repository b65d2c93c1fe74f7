/*
 * Declares the contract for position-organization-role mappings on top of BaseService. It covers
 * single lookup, save, delete and approval-status updates, paged listings of all, authorised and
 * unauthorised mappings, and granting or removing a position's roles for a user within an
 * organization. Write operations report through ReturnDto.
 */
package com.wellebex.jres.bizframe.service;

import com.github.pagehelper.PageInfo;
import com.wellebex.jres.bizframe.bean.ApplyPosRoleBean;
import com.wellebex.jres.bizframe.bean.ApplyPosRoleSearchBean;
import com.wellebex.jres.bizframe.bean.LogExtBean;
import com.wellebex.jres.bizframe.bean.UserRoleBean;
import com.wellebex.jres.bizframe.domain.TSysPositionOrgRole;
import com.wellebex.jres.bizframe.vo.ReturnDto;

import java.util.List;

public interface TSysPositionOrgRoleService extends BaseService<TSysPositionOrgRole> {
	
	/**
	 * 根据岗位Code、机构id获取API临时角色实例<br>
	 * @param tSysPositionOrgRole
	 * @return
	 */
	TSysPositionOrgRole getItemById(TSysPositionOrgRole tSysPositionOrgRole);
	
	/**
	 * 删除API岗位临时角色映射<br>
	 * @return
	 */
	ReturnDto deletePositionOrgRole(TSysPositionOrgRole tSysPositionOrgRole);
	
	/**
	 * Takes the whole mapping object, whereas updatePosApprovalStatus takes the ID, status,
	 * operator details and log extension separately.
	 */
	ReturnDto updateApprovalStatus(TSysPositionOrgRole tSysPositionOrgRole);
	ReturnDto savePositionOrgRole(TSysPositionOrgRole tSysPositionOrgRole);
	//删除对应roleCode的roleup
	ReturnDto deleteByPositionAndRole(TSysPositionOrgRole tSysPositionOrgRole);

	PageInfo<TSysPositionOrgRole> getAllPosRoleListByPage(int pageNum,int pageSize,ApplyPosRoleSearchBean applyPosRoleSearchBean);
	/**
	 * Pages the authorised position-role applications; getNotAuthPosRoleListByPage takes the same
	 * search bean for the unauthorised ones.
	 */
	PageInfo<ApplyPosRoleBean> getAuthPosRoleListByPage(int pageNum,int pageSize,ApplyPosRoleSearchBean applyPosRoleSearchBean);
	PageInfo<ApplyPosRoleBean> getNotAuthPosRoleListByPage(int pageNum,int pageSize,ApplyPosRoleSearchBean applyPosRoleSearchBean);
	
	/**
	 * Unpaged form of getAuthPosRoleListByPage that returns every match in one list.
	 */
	List<ApplyPosRoleBean> getAllAuthPosRoleList(ApplyPosRoleSearchBean applyPosRoleSearchBean);

	List<TSysPositionOrgRole> getPositionOrgRoleByPosCode(TSysPositionOrgRole tSysPositionOrgRole);

	ReturnDto updatePosApprovalStatus(String id, String approvalStatus,
			String userId, String userName, String ip, String tenantId, LogExtBean logExt);

	/**
	 * A list lookup like getPositionOrgRoleByPosCode, but with the position code and organization
	 * ID passed as plain strings.
	 */
	List<TSysPositionOrgRole> getPositionOrgRole(String positionCode, String orgId);

	/**
	 * 为用户增加岗位对应的角色<br>
	 * @param positionCode
	 * @param orgId
	 * @param userId
	 * @return
	 */
	ReturnDto addUserOrgRoleByPosition(String positionCode, String orgId,String userId);
	/**
	 * 判断岗位机构角色映射是否不存在<br>
	 * @param tSysPositionOrgRole
	 * @param approvalList
	 * @return
	 */
	Boolean isPositionOrgRoleNoExist(TSysPositionOrgRole tSysPositionOrgRole,List<UserRoleBean> approvalList);

	/**
	 * Reverse of addUserOrgRoleByPosition, taking the same position, organization and user IDs.
	 */
	ReturnDto removeUserOrgRoleByPosition(String positionCode, String orgId,String userId);

}
