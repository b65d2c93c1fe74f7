/*
 * Data access for role templates: a paged list filtered by a search bean's properties and a lookup
 * of one template, whose argument is bound under the key roleTempateId.
 */
package com.wellebex.jres.bizframe.mapper;

import com.wellebex.jres.bizframe.bean.GetBankRoleTemplateListByPageBean;
import com.wellebex.jres.bizframe.domain.TSysRoleTemplate;

import java.util.List;

import org.apache.ibatis.annotations.Param;

import tk.mybatis.mapper.common.Mapper;

public interface TSysRoleTemplateMapper extends Mapper<TSysRoleTemplate> {
	//分页查询角色模板列表
	public List<TSysRoleTemplate> getBankRoleTemplateListByPage(GetBankRoleTemplateListByPageBean bean);
	//查询角色模板详情
	public TSysRoleTemplate getBankRoleTemplateListByTemplateId(@Param("roleTempateId")String roleTemplateId);
}
