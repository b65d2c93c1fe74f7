/*
 * Declares parameter operations beyond BaseService: a paged search by example, unpaged lists
 * filtered by keyword, tenant and status, batch deletion, lookup of one parameter by code, tenant
 * and scope, and export of the parameter table as SQL wrapped in a Map.
 */
package com.wellebex.jres.bizframe.service;

import com.github.pagehelper.PageInfo;
import com.wellebex.jres.bizframe.bean.TSysParameterBean;
import com.wellebex.jres.bizframe.domain.TSysParameter;
import com.wellebex.jres.bizframe.vo.ReturnDto;

import java.util.List;
import java.util.Map;

public interface TSysParamterService extends BaseService<TSysParameter> {

	/**
	 * 根据传入的参数进行查询，并分页返回<p>
	 * @param tSysParameter
	 * @return PageInfo 返回信息对象，主要包含对象list和分页信息
	 */
	PageInfo<TSysParameter> getParamListByPage(int pageNum,int pageSize,TSysParameter tSysParameter);
	
	List<TSysParameter> getParamList(String keyword,String tenantId,String status);
	
	/**
	 * Takes the IDs, tenants and parameter codes as three separate arrays, along with the
	 * operator's login name, organization and host IP.
	 */
	ReturnDto deleteBatchByIds(String[] arrId,String [] arrTenantId,String [] changeParamCode,String loginName, String oldOrgId, String hostIp);
	
	List<TSysParameter> getTSysParamSystemList(String keyword,String tenantId, String status);
	
	TSysParameter getParameterByCodeAndTenant(String paramCode,String tenantId,String paramScope,String defaultTenantId);
	
	/**
	 * 生成参数数据表sql<br>
	 * @param bean
	 * @return
	 */
	Map<String, Object> exportParamTableSql(TSysParameterBean bean);

}
