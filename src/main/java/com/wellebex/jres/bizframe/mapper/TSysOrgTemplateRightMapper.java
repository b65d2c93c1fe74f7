/*
 * Data access for the rights attached to organization templates, following the organization-right
 * queries with a template id in place of an organization id. It batch deletes and inserts
 * RightInfoBean rows and lists a template's rights filtered by menu codes and a right flag. It
 * also lists the menus the template holds and walks the menu tree below a parent code, returning
 * direct child menus, non-menu transaction codes and sub-transactions with their right status.
 */
package com.wellebex.jres.bizframe.mapper;

import com.wellebex.jres.bizframe.bean.BankMenu;
import com.wellebex.jres.bizframe.bean.OrgTemplateRightBean;
import com.wellebex.jres.bizframe.bean.RightInfoBean;
import com.wellebex.jres.bizframe.domain.TSysMenu;
import com.wellebex.jres.bizframe.domain.TSysOrgTemplateRight;
import com.wellebex.jres.bizframe.domain.TSysSubTrans;

import java.util.List;

import org.apache.ibatis.annotations.Param;

import tk.mybatis.mapper.common.Mapper;

public interface TSysOrgTemplateRightMapper extends Mapper<TSysOrgTemplateRight> {
	//按条件批量删除
	public void batchDeleteOrgTemplateRight(@Param("list") List<RightInfoBean> rightInfos);
	//按条件批量插入
	public void batchAddOrgTemplateRight(@Param("list") List<RightInfoBean> rightInfos);
	//获取机构模板权限
	public List<OrgTemplateRightBean> getOrgTemplateRights(@Param("orgTemplateId")String orgTemplateId,@Param("menuCodes")List<String> menuCodes,@Param("rightFlag")String rightFlag);
	//获取银行机构模板所有有权限菜单code
	public List<BankMenu> getOrgTemplateRightsMenu(@Param("orgTemplateId")String orgTemplateId);
	//获取某机构模板下的非菜单权限机构权限树
	public List<String> getNotMenuTransWithOrgTemplateRight(@Param("orgTemplateId")String orgTemplateId, @Param("parentCode") String parentCode,@Param("treeIdx") String treeIdx);
	//根据功能号获取对应子菜单是否有机构模板权限
	public List<TSysSubTrans> getSysSubTransOrgTemplateRight(@Param("orgTemplateId")String orgTemplateId,@Param("transCodes") List<String> transCodes,@Param("rightFlag") String rightFlag);
	//根据上级菜单获取机构模板直接下级菜单，并做权限统计
	public List<TSysMenu> getDirectChildOrgTemplateRight(@Param("orgTemplateId") String orgTemplateId,@Param("parentCode") String parentCode,@Param("rightFlag") String rightFlag);
	
}
