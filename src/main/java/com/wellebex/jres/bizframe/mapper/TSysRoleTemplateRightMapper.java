/*
 * Data access for the rights attached to role templates: batch delete and insert of RightInfoBean
 * rows, a template's rights filtered by menu codes and a right flag, the menus it holds, and tree
 * queries below a parent code or tree index. getBankRoleRights is keyed by a role code rather than
 * a template id, so RoleTemplateRightBean carries both template and role rights.
 */
package com.wellebex.jres.bizframe.mapper;

import com.wellebex.jres.bizframe.bean.BankMenu;
import com.wellebex.jres.bizframe.bean.RightInfoBean;
import com.wellebex.jres.bizframe.bean.RoleTemplateRightBean;
import com.wellebex.jres.bizframe.domain.TSysMenu;
import com.wellebex.jres.bizframe.domain.TSysRoleTemplateRight;

import java.util.List;

import org.apache.ibatis.annotations.Param;

import tk.mybatis.mapper.common.Mapper;

/**
 * getChildrenMenuListByTemplateId filters by treeIdx alone, while the non-menu transaction query
 * also takes a parent code.
 */
public interface TSysRoleTemplateRightMapper extends Mapper<TSysRoleTemplateRight>{
	/*
	 * 按条件批量删除
	 */
	public void batchDeleteRoleTemplateRight(@Param("list") List<RightInfoBean> rightInfos);
	/*
	 * 按条件批量插入
	 */
	public void batchAddRoleTemplateRight(@Param("list") List<RightInfoBean> rightInfos);
	//获取角色模板权限
	public List<RoleTemplateRightBean> getRoleTemplateRights(@Param("roleTemplateId")String roleTemplateId,@Param("menuCodes")List<String> menuCodes,@Param("rightFlag")String rightFlag);
	//获取银行角色模板所有有权限菜单code
	public List<BankMenu> getRoleTemplateRightsMenu(@Param("roleTemplateId")String roleTemplateId);
	//获取某角色模板下的非菜单权限权限树
	public List<String> getNotMenuTransWithRoleTemplateRight(@Param("roleTemplateId")String roleTemplateId, @Param("parentCode") String parentCode,@Param("treeIdx") String treeIdx);
	//获取某角色模板下的子菜单列表
	public List<TSysMenu> getChildrenMenuListByTemplateId(@Param("roleTemplateId")String roleTemplateId, @Param("treeIdx") String treeIdx);
	//获取银行角色权限树信息
	public List<RoleTemplateRightBean> getBankRoleRights(@Param("roleCode")String roleCode, @Param("menuCodes")List<String> menuCodes);
}
