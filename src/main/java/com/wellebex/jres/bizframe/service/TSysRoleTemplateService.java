/*
 * Service contract for role templates: a paged list returned as a DataSet, a single template by
 * id, rights assignment answered by a ReturnDto, and the rights tree for that assignment, fetched
 * through a TreeRightSearchBean.
 */
package com.wellebex.jres.bizframe.service;

import com.wellebex.jres.bizframe.bean.AssignRightByRoleTemplateIdAsynBean;
import com.wellebex.jres.bizframe.bean.DataSet;
import com.wellebex.jres.bizframe.bean.GetBankRoleTemplateListByPageBean;
import com.wellebex.jres.bizframe.bean.TreeRightReturnBean;
import com.wellebex.jres.bizframe.bean.TreeRightSearchBean;
import com.wellebex.jres.bizframe.domain.TSysRoleTemplate;
import com.wellebex.jres.bizframe.vo.ReturnDto;

/**
 * Unlike the organization template service, no flat rights list is offered here.
 */
public interface TSysRoleTemplateService {
	//分页查询角色模板列表
	public DataSet<TSysRoleTemplate> getBankRoleTemplateListByPage(GetBankRoleTemplateListByPageBean inBean);
	//查询角色模板详情
	public TSysRoleTemplate getBankRoleTemplateListByTemplateId(String roleTemplateId);
	//异步为角色模板添加/修改权限
	public ReturnDto assignRightByRoleTemplateIdAsyn(AssignRightByRoleTemplateIdAsynBean inBean);
	//异步加载实现添加角色模板时的分配权限权限树
	public TreeRightReturnBean getRoleTemplateRightsAsynchronous(TreeRightSearchBean searchBean);
}
