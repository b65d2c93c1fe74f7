package com.wellebex.jres.bizframe.service;

import com.github.pagehelper.PageInfo;
import com.wellebex.jres.bizframe.bean.LogExtBean;
import com.wellebex.jres.bizframe.domain.TSysUserDisabledOrg;
import com.wellebex.jres.bizframe.vo.ReturnDto;

import java.util.List;

/**
 * Maintains the organisations hidden from a user. Deletion is keyed by user, organisation and
 * tenant together, not by a single id, and also takes the operator and a log bean.
 */
public interface TSysUserDisabledOrgService {
	
	/**
	 * 新增
	 * @param entity
	 * @return
	 */
	ReturnDto saveUserDisabledOrg(TSysUserDisabledOrg entity);
	
	/**
	 * 根据id删除
	 * @param userId
	 * @param orgId
	 * @param tenantId
	 * @param operatorId
	 * @return
	 */
	ReturnDto deletUserDisabledOrg(String userId, String orgId, String tenantId, String operatorId,LogExtBean logBean);
	
	/**
	 * 分页查询
	 * @param tSysUserDisabledOrg
	 * @return
	 */
	PageInfo<TSysUserDisabledOrg> getUserDisabledOrgListByPage(TSysUserDisabledOrg tSysUserDisabledOrg);
	
	/**
	 * 根据用户id获取不可视机构
	 * @param entity
	 * @return
	 */
	List<TSysUserDisabledOrg> getUserDisabledOrgByUserId(TSysUserDisabledOrg entity);
	
	/**
	 * 分页查询选定人员的全部机构列表
	 * @param TSysUserDisabledOrg
	 * @return
	 */
	PageInfo<TSysUserDisabledOrg> getAllUserDisabledOrgListByPage(TSysUserDisabledOrg TSysUserDisabledOrg);
	
	/**
	 * 查询选定人员的全部机构列表
	 * @param entity
	 * @return
	 */
	List<TSysUserDisabledOrg> getAllUserDisabledOrgList(TSysUserDisabledOrg entity);
}
