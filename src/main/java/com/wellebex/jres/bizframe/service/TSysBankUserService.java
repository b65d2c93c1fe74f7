/*
 * Service contract for bank users: saving a user with its role and organization links, updating
 * them, paged listing, password reset, and the rights tree for an organization and role pair.
 */
package com.wellebex.jres.bizframe.service;

import com.github.pagehelper.PageInfo;
import com.wellebex.jres.bizframe.bean.BankUserBean;
import com.wellebex.jres.bizframe.bean.TreeRightReturnBean;
import com.wellebex.jres.bizframe.domain.TSysUser;
import com.wellebex.jres.bizframe.vo.ReturnDto;

/**
 * Only save and password reset take an operator id.
 */
public interface TSysBankUserService{
	/*
	 * 增加用户并关联角色信息和机构信息
	 */
	public ReturnDto saveBankUser(BankUserBean user, String operatorId);
	/*
	 * 维护用户信息并更新关联角色及机构信息
	 */
	public ReturnDto updateBankUser(BankUserBean user);
	/*
	 * 分页查询用户列表信息
	 */
	public PageInfo<TSysUser> getBankUserListByPage(int pageNum, int pageSize, BankUserBean bean);
	/*
	 * 重置用户密码
	 */
	public ReturnDto resetBankUserPwdById(BankUserBean user, String operatorId);
	/*
	 * 异步取得机构及角色的权限树
	 */
	public TreeRightReturnBean getOrgRolesRightsAsynchronous(String orgId, String roleId, String rightFlag);
}
