/*
 * Service contract for bank organizations: create, update, batch delete and paged listing, plus
 * restructuring, rights assignment and the rights tree. Add, update and delete take the id of the
 * user performing them, and batch insert takes an operator id. Batch insert answers with a
 * ResultDto, while the other writes answer with a ReturnDto.
 */
package com.wellebex.jres.bizframe.service;

import com.github.pagehelper.PageInfo;
import com.wellebex.jres.bizframe.bean.AssignOrgRightByOrgIdAsynBean;
import com.wellebex.jres.bizframe.bean.BankOrganizationBean;
import com.wellebex.jres.bizframe.bean.TreeRightReturnBean;
import com.wellebex.jres.bizframe.bean.TreeRightSearchBean;
import com.wellebex.jres.bizframe.domain.TSysOrganization;
import com.wellebex.jres.bizframe.vo.ResultDto;
import com.wellebex.jres.bizframe.vo.ReturnDto;

import java.util.List;

/**
 * Extends BaseService over TSysOrganization. getBankOrgListByPage returns a PageHelper PageInfo
 * and takes page number and size apart from the filter bean.
 */
public interface BankOrganizationService extends BaseService<TSysOrganization>{
	//添加机构
	public ReturnDto addBankOrg(TSysOrganization bankOrg, String currentUserId);
	//修改机构
	public ReturnDto updateBankOrg(TSysOrganization bankOrg , String currentUserId);
	//删除机构
	public ReturnDto deleteBankOrgBatchByIds(String[] orgIds , String currentUserId);
	//分页查询机构列表
	public PageInfo<TSysOrganization> getBankOrgListByPage(int page,int pageSize,final BankOrganizationBean bankOrgBean);
	//异步加载实现添加机构时的权限树
	public TreeRightReturnBean getBankOrgRightsAsynchronous(TreeRightSearchBean searchBean);
	//机构重组
	public ReturnDto reorganizationOrg(BankOrganizationBean org);
	//异步为机构添加/修改权限
	public ReturnDto assignOrgRightByOrgIdAsyn(AssignOrgRightByOrgIdAsynBean assignBean);
	//批量添加机构
	public ResultDto insertBankOrgBatch(List<TSysOrganization> orgs, String operatorId);
}
