/*
 * Declares MyBatis statements for TSysPositionRole rows beyond tk.mybatis Mapper's generic CRUD.
 * The reads look rows up by a condition entity or by one position code. The deletes narrow by one
 * positionCode together with an array of role codes and a rightFlag, or remove every row for an
 * array of role codes. The approval query takes a TSysPositionRoleBean and returns TSysRole rows
 * rather than link rows. Every scalar or array argument is referred to in the SQL by its @Param
 * value.
 */
package com.wellebex.jres.bizframe.mapper;

import com.wellebex.jres.bizframe.bean.TSysPositionRoleBean;
import com.wellebex.jres.bizframe.domain.TSysPositionRole;
import com.wellebex.jres.bizframe.domain.TSysRole;

import java.util.List;

import org.apache.ibatis.annotations.Param;

import tk.mybatis.mapper.common.Mapper;

public interface TSysPositionRoleMapper extends Mapper<TSysPositionRole> {
    /**
     * 获取岗位角色信息
     * @param positionRole
     * @return
     */
    List<TSysPositionRole> getPosRoleByCondition(TSysPositionRole positionRole);

    /**
     * 删除岗位角色信息
     *
     * @param roleCodes
     * @return
     */
    void deletePositionRoleByRoleCodes(@Param(value = "positionCode") String positionCode, @Param(value = "roleCodes") String[] roleCodes, @Param(value = "rightFlag") String rightFlag);

    /**
     * 获取岗位角色信息
     *
     * @return
     */
    List<TSysPositionRole> getPosRoleByPosCode(@Param(value = "positionCode") String positionCode);

    /**
     * 删除角色对应的岗位角色信息
     *
     * @param ids
     */
    void batchDeletePositionRoleByRoleCodes(@Param(value = "ids") String[] ids);

    /**
     * [岗位分配角色审批][获取岗位角色信息]
     *
     * @param tSysPositionRoleBean
     * @return
     */
    List<TSysRole> getPositionRoleListApproval(TSysPositionRoleBean tSysPositionRoleBean);
}
