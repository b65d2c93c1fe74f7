/*
 * Data access for organization rights: batch insert and delete of right rows, removal by one or
 * many organization ids, and queries that walk the menu tree below a parent code to report which
 * menus and sub-transactions an organization holds. Single-row operations on TSysOrgRight come
 * from the inherited generic Mapper, and these methods add the set-based and tree queries.
 */
package com.wellebex.jres.bizframe.mapper;

import com.wellebex.jres.bizframe.bean.OrgRightInfoBean;
import com.wellebex.jres.bizframe.domain.TSysMenu;
import com.wellebex.jres.bizframe.domain.TSysOrgRight;
import com.wellebex.jres.bizframe.domain.TSysSubTrans;

import java.util.List;

import org.apache.ibatis.annotations.Param;

import tk.mybatis.mapper.common.Mapper;

public interface TSysOrgRightMapper extends Mapper<TSysOrgRight>{
	//批量删除
	public void deleteBatchByIds(@Param("list") List<TSysOrgRight> orgRights);
	//批量插入
	public void insertOrgRight(@Param("list") List<TSysOrgRight> orgRights);
	//根据机构查询权限
	public List<TSysOrgRight> getOrgRightsByOrgId(@Param("orgId") String orgId);
	//根据机构删除权限信息
	public void deleteByOrgId(@Param("orgId") String orgId);
	//根据上级菜单获取直接下级菜单，并做权限统计
	public List<TSysMenu> getDirectChildOrgRight(@Param("orgId") String orgId,@Param("parentCode") String parentCode,@Param("rightFlag") String rightFlag);
	//根据功能号获取对应子菜单是否有权限
	public List<TSysSubTrans> getSysSubTransOrgRight(@Param("orgId") String orgId,@Param("transCodes") List<String> transCodes,@Param("rightFlag") String rightFlag);
	//获取某机构下的非菜单权限机构权限树
	public List<String> getNotMenuTransWithOrgRight(@Param("orgId") String orgId, @Param("parentCode") String parentCode,@Param("treeIdx") String treeIdx);
	//获取机构列表所有权限
	public List<TSysOrgRight> getBankOrgHasRights(@Param("orgId") String orgId,@Param("menuCodes") List<String> menuCodes,@Param("rightFlag") String rightFlag);
	//批量删除
	public void batchDeleteBankOrgRight(@Param("list") List<OrgRightInfoBean> orgRights);
	//批量插入
	public void batchAddBankOrgRight(@Param("list") List<OrgRightInfoBean> orgRights);
	//根据一组机构id，删除这些机构的权限
	public void deleteBatchByOrgIds(@Param("ids") String[] orgIds);
}
