/*
 * Data access for organization templates: a paged list filtered by a search bean and a lookup of
 * one template by id.
 */
package com.wellebex.jres.bizframe.mapper;

import com.wellebex.jres.bizframe.bean.GetBankOrgTemplateListByPageBean;
import com.wellebex.jres.bizframe.domain.TSysOrgTemplate;

import java.util.List;

import org.apache.ibatis.annotations.Param;

import tk.mybatis.mapper.common.Mapper;

/**
 * The lookup's argument is bound under the key orgTempateId, and its statement must use that key
 * as written.
 */
public interface TSysOrgTemplateMapper extends Mapper<TSysOrgTemplate> {
	//分页查询机构模板信息
	public List<TSysOrgTemplate> getBankOrgTemplateListByPage(GetBankOrgTemplateListByPageBean bean);
	//查询机构模板详情
	public TSysOrgTemplate getBankOrgTemplateListByTemplateId(@Param("orgTempateId")String orgTemplateId);
}
