/*
 * Declares MyBatis statements for TSysPositionOrgRole rows, which pair a position and an
 * organization with a role, alongside tk.mybatis Mapper's generic CRUD. Lookups and deletes take
 * one of three inputs: the named positionCode and orgId pair, array ids, or a whole entity whose
 * properties fill the statement. The paged listings take an ApplyPosRoleSearchBean.
 */
package com.wellebex.jres.bizframe.mapper;

import com.wellebex.jres.bizframe.bean.ApplyPosRoleBean;
import com.wellebex.jres.bizframe.bean.ApplyPosRoleSearchBean;
import com.wellebex.jres.bizframe.domain.TSysPositionOrgRole;

import java.util.List;

import org.apache.ibatis.annotations.Param;

import tk.mybatis.mapper.common.Mapper;

public interface TSysPositionOrgRoleMapper extends Mapper<TSysPositionOrgRole> {
    //获取岗位角色信息
    List<TSysPositionOrgRole> getPositionOrgRole(@Param("positionCode") String positionCode, @Param("orgId") String orgId);
    //删除岗位角色信息
    void deletePositionOrgRole(@Param("positionCode") String positionCode, @Param("orgId") String orgId);
    //删除机构对应的岗位角色信息
    void deletePositionOrgRoleByOrgIds(@Param("ids") String[] ids);
    //删除角色对应的岗位角色信息
    void deletePositionOrgRoleByRoleRoleCodes(@Param("ids") String[] ids);
    //更新审批状态
    void updateApprovalStatus(TSysPositionOrgRole positionOrgRole);
    /**
     * The whole entity is passed, so every property it carries is visible to the statement. Which
     * properties act as filters is decided in the mapped SQL.
     */
    List<TSysPositionOrgRole> getPosOrgRoleByKey(TSysPositionOrgRole positionOrgRole);
    List<ApplyPosRoleBean> getAuthPosRoleListByPage (ApplyPosRoleSearchBean searchBean);
    List<ApplyPosRoleBean> getNotAuthPosRoleListByPage (ApplyPosRoleSearchBean searchBean);
    List<TSysPositionOrgRole> getPositionOrgRoleByPosCode(TSysPositionOrgRole positionOrgRole);
    void deleteByPositionAndRole (TSysPositionOrgRole positionOrgRole);
    List<TSysPositionOrgRole> getAllPosRoleListByPage(ApplyPosRoleSearchBean searchBean);
	/**
	 * userId is bound by name, and the result is plain organization id strings rather than
	 * entities.
	 */
	List<String> getOrgIdByUserId(@Param("userId")String userId);

}
