/*
 * Declares the MyBatis mapper for TSysParameter records, whose lookups and batch delete take a
 * TSysParameter that carries the conditions.
 */
package com.wellebex.jres.bizframe.mapper;

import com.wellebex.jres.bizframe.domain.TSysParameter;

import java.util.List;

import org.apache.ibatis.annotations.Param;

import tk.mybatis.mapper.common.Mapper;

public interface TSysParameterMapper extends Mapper<TSysParameter>{

	public List<TSysParameter> getParamListByPage(TSysParameter tSysParameter);

	public void deleteBatchByIds(TSysParameter tSysParameter);

	public void updateParam(TSysParameter tSysParameter);

	public TSysParameter queryParam(@Param("tsysParam")TSysParameter tsysParam);

	public List<TSysParameter> getParamListByTenantId(@Param("tenantId")String tenantId);

	public List<TSysParameter> getParamListByParamsCodeOrTenantId(TSysParameter sysParameter);

	public TSysParameter getParamByCondition(TSysParameter tSysParameter);
	
}
