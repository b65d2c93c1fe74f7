/*
 * Declares the MyBatis statements for TSysRole records, extending tk.mybatis Mapper's generic
 * CRUD. It adds filtered and paged listings, role-user and role-right link deletes, status and
 * approval updates, and tenant lookups. It also adds listings for the UF3 and bank flows and
 * role-number maintenance. Entity- or bean-typed parameters expose their properties to the mapped
 * SQL. Scalar, array and list arguments are bound by their @Param names, so the SQL must use those
 * names, not the Java variable names.
 */
package com.wellebex.jres.bizframe.mapper;

import com.wellebex.jres.bizframe.bean.ApplyRoleBean;
import com.wellebex.jres.bizframe.bean.GetAllotUF3RoleListByPageBean;
import com.wellebex.jres.bizframe.bean.GetRoleListByUserIdForUF3Bean;
import com.wellebex.jres.bizframe.bean.GetUnAllotUserListByRoleCodeByPageBean;
import com.wellebex.jres.bizframe.bean.TSysRoleBean;
import com.wellebex.jres.bizframe.domain.TSysMenu;
import com.wellebex.jres.bizframe.domain.TSysRole;
import com.wellebex.jres.bizframe.domain.TSysRoleRight;
import com.wellebex.jres.bizframe.domain.TSysRoleTenant;
import com.wellebex.jres.bizframe.domain.TSysRoleUser;
import com.wellebex.jres.bizframe.domain.TSysUser;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.MapKey;
import org.apache.ibatis.annotations.Param;

import tk.mybatis.mapper.common.Mapper;

public interface TSysRoleMapper extends Mapper<TSysRole> {

    /**
     * modify and updateRole both take a whole TSysRole. Which columns each one writes is set by
     * its mapped statement, not by this signature.
     */
    void modify(TSysRole tSysRole);

    List<TSysRole> getRoleListByPage(TSysRole role);

    List<TSysRole> getRoleListByRoleName(TSysRole role);

    List<TSysRole> getRoleListWidthRightByPage( TSysRole role);

    /**
     * [通过主键删除数据]
     *
     * @param ids
     * @return void
     */
    void deleteBatchByIds(@Param( "ids" ) String[] ids);

    /**
     * Both link deletes take the link entity and return nothing, so a delete that matches no row
     * cannot be told apart from one that removes rows.
     */
    void deleteRoleUser(TSysRoleUser tSysRoleUser);

    void deleteRoleRight(TSysRoleRight tSysRoleRight);

    List<TSysUser> getRoleUserListByPage(TSysUser role);

    List<TSysUser> getRoleUserRightListByPage(TSysUser role);

    List<TSysRole> getRoleListByUserId(@Param( "userId" )String userId);

    List<TSysRole> getRoleAllList();

    void updateRole(TSysRole role);

    void deleteRoleById(@Param( "roleCode" ) String roleCode);

    List<TSysRole> getAllRoleByPage(TSysRole role);
    //更新审批状态
    void updateApprovalStatus(@Param("status")String status,@Param("roleCode")String roleCode);

    /**
     * The start and stop updates take the role codes as a list bound under list, plus one status,
     * one operator and one Long time value. Those three values apply to every code in the list.
     */
    void updateRoleStatusWithStart(@Param("list")List<String> list,@Param("roleStatus")String roleStatus,@Param("startOperator")String startOperator,@Param("lastStartDtime")Long lastStartDtime);
    void updateRoleStatusWithStop(@Param("list")List<String> list,@Param("roleStatus")String roleStatus,@Param("stopOperator")String stopOperator,@Param("lastStopDtime")Long lastStopDtime);

    List<TSysUser> getRoleUserListByUser(TSysUser tSysUser);

	@MapKey("roleCode")
	Map<String,TSysRole> getAllRoleMaps();
    //获取角色多租户信息
    List<TSysRoleTenant> getRoleToManyTenantByRoleCode(@Param("roleCode") String roleCode);

    //获取角色租户信息
    List<TSysRoleTenant> getRoleTenantByRoleCode(@Param("roleCode") String roleCode);
    /**
     * isRoleTenants is passed as a String alongside userId, kindCode and tenantId. Its effect on
     * the query is defined in the mapped SQL.
     */
    List<String> getRoleCodeByTenantId(@Param("userId") String userId, @Param("kindCode")String kindCode,@Param("tenantId") String tenantId,@Param("isRoleTenants")String isRoleTenants);

    List<TSysRole> getRoleListByOrgId(TSysRole role);

    List<ApplyRoleBean> getRoleListByUF3UserId(TSysRoleBean roleBean);
    /**
     * [获取角色信息 根据menu_code和user_id]
     *
     * @param menu * @return List<TSysRole>
     */
    List<TSysRole> getRoleListByMenuCodeAndUserId(TSysMenu menu);
    /*后台UF3按角色查询用户-查询角色信息*/
    List<TSysRole> getRoleListByUserIdForUF3(GetRoleListByUserIdForUF3Bean getRoleListByUserIdForUF3Bean);

    /**
     *  [后台UF3按角色查询用户-已分配]
     * @param getRoleListByUserIdForUF3Bean
     * @return List<TSysRole>
     */
    List<TSysRole> getRoleOrgUserListForUF3(GetRoleListByUserIdForUF3Bean getRoleListByUserIdForUF3Bean);

    /*后台UF3按角色查询用户 岗位机构对应的角色查询待选角色*/
    List<TSysRole> getPosOrgRoleListByUserIdForUF3(GetRoleListByUserIdForUF3Bean getRoleListByUserIdForUF3Bean);

    /*后台UF3按角色查询用户&岗位机构对应的角色查询用户 岗位机构对应的角色查询已分配用户*/
    List<TSysRole> getPosOrgUserRoleListForUF3(GetRoleListByUserIdForUF3Bean getRoleListByUserIdForUF3Bean);

    List<TSysRole> getBankRoleListByPage(TSysRole role);

    /**
     * The array is bound under ids, and the result is TSysRole rows, not users.
     */
    List<TSysRole> getRoleUnionUser(@Param("ids") String[] ids);
     //新角色授权规则
    List<TSysRole> getBnakAssignedRole(@Param("userId")String userId ,@Param("roleCode")String roleCode,@Param("roleName")String roleName
            ,@Param("roleLevel")String roleLevel,@Param("optType")String optType);

    /**
     * Takes the same five named parameters as getBnakAssignedRole, so the assigned and
     * not-assigned lists accept identical filters.
     */
    List<TSysRole> getBnakNotAssignedRole(@Param("userId")String userId ,@Param("roleCode")String roleCode
            ,@Param("roleName")String roleName,@Param("roleLevel")String roleLevel ,@Param("optType")String optType);    //查询角色已分配的用户 (按authType区分是男户角色或女户)

    /**
     * Unlike most paged listings here, this one takes its filters as separate named strings, with
     * authType among them, instead of a bean.
     */
    List<TSysRole> getBankRoleUserListByPage(@Param("userId")String userId ,@Param("authType")String authType,
                                                     @Param("roleCode")String roleCode ,@Param("roleName")String roleName);

    //后台UF3分配角色
    List<TSysRole> getAllotUF3RoleListByPage(GetAllotUF3RoleListByPageBean getAllotUF3RoleListByPageBean);

    /**
     * Only roleCode is passed, and rows come back as GetUnAllotUserListByRoleCodeByPageBean rather
     * than TSysUser.
     */
    List<GetUnAllotUserListByRoleCodeByPageBean> getUnAllotUserByRoleCodeByPage(@Param("roleCode") String roleCode);
    //未配置交易机制处理，返回角色时间控制列表
    List<String> getTimeControlList(@Param("userId") String userId);

    /**
     * Returns just the role codes as strings. Together with getMaxRoleNo and updateRoleNo, this
     * lets a caller see which roles already carry a number.
     */
    List<String> getRoleCodeByRoleNoNotNull();
    /**
     * The result is a boxed Long, so a null result reaches the caller as null instead of failing
     * on unboxing. Callers must handle null before doing arithmetic on it.
     */
    Long getMaxRoleNo();
    /**
     * Writes one roleNo for one roleCode. The method is void, so the caller is not told whether
     * any row matched.
     */
    void updateRoleNo(@Param("roleNo") Long roleNo, @Param("roleCode") String roleCode);

    /**
     * [新增角色信息]
     *
     * @param role
     * @return List<TSysRole>
     */
    List<TSysRole> getRoleListWidthRightNewTcmpByPage(TSysRole role);

    /**
     * [新增角色授权信息]
     *
     * @param role
     * @return List<TSysRole>
     */
    List<TSysRole> getAllRoleNewTcmpByPage(TSysRole role);

    /**
     * [分页获取角色信息]
     *
     * @param role
     * @return List<TSysRole>
     */
    List<TSysRole> getRoleListNewTcmpByPage(TSysRole role);
}
