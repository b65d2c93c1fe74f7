/*
 * Service contract for bank roles: paged listing, create, update, single and batch delete, detail
 * lookup, assigned and unassigned roles, and role users. Each operation takes a single bean, a
 * BankRoleBean or a template search bean, so callers carry ids and paging values inside it rather
 * than as separate arguments.
 */
package com.wellebex.jres.bizframe.service;

import com.github.pagehelper.PageInfo;
import com.wellebex.jres.bizframe.bean.BankRoleBean;
import com.wellebex.jres.bizframe.bean.BankRoleTemplateSearchBean;
import com.wellebex.jres.bizframe.bean.TreeRightReturnBean;
import com.wellebex.jres.bizframe.domain.TSysRole;
import com.wellebex.jres.bizframe.vo.ReturnDto;

import java.util.List;

/**
 * Rights trees come from two calls, one for adding a role and one for modifying or viewing it, and
 * both return TreeRightReturnBean. Direct assignment of rights answers with a ReturnDto.
 */
public interface TSysBankRoleService {
	/*
	* 获取银行角色列表
	*/
	public PageInfo<BankRoleBean> getBankRoleListByPage(BankRoleBean roleBean);
	/*
	 * 添加银行角色
	 */
	public ReturnDto saveBankRole(BankRoleBean roleBean);
	/*
	 * 维护银行角色
	 */
	public ReturnDto updateBankRole(BankRoleBean roleBean);
	/*
	 * 删除银行角色
	 */
	public ReturnDto deleteRoleById(BankRoleBean role);
	/*
	 * 查询角色详情
	 */
	public TSysRole getBankRoleById(BankRoleBean roleBean);
	/*
	 * 批量删除
	 */
	public ReturnDto deleteBankRoleBatchByIds(BankRoleBean roleBean);
	/*
	 * 获取已关联角色
	 */
	public List<TSysRole> getBankAssignedRole(BankRoleBean roleBean);
	/*
	 * 获取未关联角色
	 */
	public List<TSysRole> getBankNotAssignedRole(final BankRoleBean bankRoleBean);
	/*
	 * 分页查询角色用户列表
	 */
	public PageInfo<TSysRole> getBankRoleUserListByPage(BankRoleBean roleBean);
	/*
	 * 银行为角色直接分配权限
	 */
	public ReturnDto assignPermissionByRoleIdAsyn(BankRoleBean bankRoleBean);
	/*
	 * 添加角色时获取权限树
	 */
	public TreeRightReturnBean getAddBankRoleRights(BankRoleTemplateSearchBean roleTemplateSearchBean);
	/*
	 * 修改及查看角色时获取权限树
	 */
	public TreeRightReturnBean getModifyOrViewBankRoleRights(BankRoleTemplateSearchBean roleTemplateSearchBean);
}
