/*
 * Service contract for organization templates: a paged list returned as a DataSet, a single
 * template by id, rights assignment, a flat list of a template's rights, and the rights tree shown
 * while building a template. Assignment answers with a ReturnDto. The tree query takes a
 * TreeRightSearchBean and returns a TreeRightReturnBean, the same pair the organization service
 * uses.
 */
package com.wellebex.jres.bizframe.service;

import com.wellebex.jres.bizframe.bean.AssignRightByOrgTemplateIdAsynBean;
import com.wellebex.jres.bizframe.bean.DataSet;
import com.wellebex.jres.bizframe.bean.GetBankOrgTemplateListByPageBean;
import com.wellebex.jres.bizframe.bean.GetOrgTemplateRightsBean;
import com.wellebex.jres.bizframe.bean.OrgTemplateRightBean;
import com.wellebex.jres.bizframe.bean.TreeRightReturnBean;
import com.wellebex.jres.bizframe.bean.TreeRightSearchBean;
import com.wellebex.jres.bizframe.domain.TSysOrgTemplate;
import com.wellebex.jres.bizframe.vo.ReturnDto;

import java.util.List;

public interface TSysOrgTemplateService {
	//分页查询机构模板信息
	public DataSet<TSysOrgTemplate> getBankOrgTemplateListByPage(GetBankOrgTemplateListByPageBean bankOrgTemplateBean);
	//查询机构模板详情
	public TSysOrgTemplate getBankOrgTemplateListByTemplateId(String orgTempateId);
	//异步为机构模板添加/修改权限
	public ReturnDto assignRightByOrgTemplateIdAsyn(AssignRightByOrgTemplateIdAsynBean assignBean);
	//获取某机构模板权限
	public List<OrgTemplateRightBean> getOrgTemplateRights(GetOrgTemplateRightsBean inBean);
	//异步加载实现添加机构模板时的权限树
	public TreeRightReturnBean getOrgTemplateRightsAsynchronous(TreeRightSearchBean searchBean);
}
