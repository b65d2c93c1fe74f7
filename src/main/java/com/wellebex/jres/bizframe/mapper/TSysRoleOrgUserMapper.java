/*
 * Declares MyBatis statements for TSysRoleOrgUser grant rows linking roles, organizations and
 * users, beyond tk.mybatis Mapper's generic CRUD. It adds a list insert and deletes keyed by org
 * ids, user codes, role codes, a list of entities or a passed entity. Its reads return grant rows,
 * organizations, org-user trees, roles and users. Many of these reads are filtered by userId,
 * roleCode, tenantId or rightFlag, each bound by its @Param name.
 */
package com.wellebex.jres.bizframe.mapper;

import com.wellebex.jres.bizframe.bean.TSysRoleBean;
import com.wellebex.jres.bizframe.domain.TSysOrgUser;
import com.wellebex.jres.bizframe.domain.TSysOrganization;
import com.wellebex.jres.bizframe.domain.TSysRole;
import com.wellebex.jres.bizframe.domain.TSysRoleOrgUser;
import com.wellebex.jres.bizframe.domain.TSysUser;

import java.util.List;

import org.apache.ibatis.annotations.Param;

import tk.mybatis.mapper.common.Mapper;

public interface TSysRoleOrgUserMapper extends Mapper<TSysRoleOrgUser> {
    /**
     * The list is bound explicitly under list. The method is void, so inserted counts are not
     * returned.
     */
    void insertRoleOrgUser(@Param("list")List<TSysRoleOrgUser> roleOrgUserList);
    List<String> getRightOrgList(@Param("userId")String userId);
    List<String> getAdminRoleList(TSysRoleOrgUser req);
    /**
     * deleteRecordsByOrgIds and deleteByUserCodes both bind their array under ids. Org ids and
     * user codes are told apart only by which statement runs, not by the parameter name.
     */
    void deleteRecordsByOrgIds(@Param("ids") String[] ids);
    void deleteByUserCodes(@Param("ids") String[] ids);
    
    List<TSysRoleOrgUser> getRoleOrgUserByConditions(TSysRoleOrgUser req);

    /**
     * [删除标签对应的角色机构用户授权关系]
     */
    void deleteRoleOrgUser(@Param("list")List<TSysRoleOrgUser> list);

    /**
     * [查询标签对应受影响的角色机构用户授权关系]
     */
    List<TSysRoleOrgUser> getDeleteRoles(@Param("roleCode") String roleCode);
    /**
     * [查询标签对应受影响的角色机构用户授权关系]
     */
    List<TSysRoleOrgUser> getDeleteOptRoles(@Param("roleCode") String roleCode);

    /**
     * [删除标签对应的角色机构用户授权关系]
     */
    void  deleteRoleOrgUserByRoleCode(@Param("roleCodes") String[] roleCodes);

    /**
     * 根据用户代码列表获取全部的角色机构用户授权信息（含复核）
     * @param  userIds 用户代码列表
     * @return List<TSysRoleOrgUser>
     */
    List<TSysRoleOrgUser> getRoleOrgUserByUserIds(@Param("userIds") String[] userIds);
    //获取cms服务端用户信息
    List<TSysRoleOrgUser> getRoleOrgUserByUserIdsCms(@Param("userIds") String[] userIds);

    /**
     * Returns TSysOrganization rows, while getOrgUserListById returns TSysOrgUser rows for the
     * same kind of userId argument.
     */
    List<TSysOrganization> getOrgUserListByUserId(@Param("userId")String userId);
    //后台UF3按机构 根据用户代码获取对应的标签列表
    List<TSysRole> getRoleUserListByUserId(@Param("userId")String userId, @Param("rightFlag")String rightFlag);

    /*后台UF3按机构 获取机构用户树*/
    List<TSysOrgUser> getOrgUserList();

    List<TSysOrgUser> getOrgUserListById(@Param("userId")String userId);

    /*后台UF3按角色  获取角色列表*/
    List<TSysRole> getRoleUserList(TSysRoleBean roleUser);

    /*后台UF3纯添加授权树*/
    List<TSysRole> getRoleUserUF3List(TSysRoleBean roleUser);


    //根据角色代码获取用户机构 getUserListByRoleCode
    List<TSysUser> getUserListByRoleCode(@Param("roleCode") String roleCode , @Param("rightFlag")String rightFlag , @Param("tenantId")String tenantId);
    List<TSysRole> getRoleUserByUserIds(@Param("ids")String[] userIds, @Param("rightFlag")String rightFlag);
    /**
     * These two deletes take the same entity type. Which of its properties narrow each delete is
     * set by its own mapped statement, so fill every property the chosen statement reads.
     */
    void deleteByUserRoleCode(TSysRoleOrgUser tSysRoleOrgUser);

    void deleteByUserRoleCodeRightFlag(TSysRoleOrgUser tSysRoleOrgUser);
    //根据用户ID获取有权限查看的机构ID
    List<String> getOrgIdByUserCode(TSysRoleOrgUser tSysRoleOrgUser);
}
