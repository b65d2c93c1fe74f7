package com.wellebex.jres.bizframe.mapper;

import com.wellebex.jres.bizframe.bean.TSysRoleBean;
import com.wellebex.jres.bizframe.domain.TSysRole;
import com.wellebex.jres.bizframe.domain.TSysRoleRight;
import com.wellebex.jres.bizframe.domain.TSysRoleUser;
import com.wellebex.jres.bizframe.domain.TSysUser;

import java.util.List;

import org.apache.ibatis.annotations.Param;

import tk.mybatis.mapper.common.Mapper;

/**
 * 角色用户的操作
 */
public interface TSysRoleUserMapper extends Mapper<TSysRoleUser> {


    void deleteRoleUser(TSysRoleUser tSysRoleUser);

    /**
     *@Description  查询用户角色的信息
     *@Param [userId, roleCode, rightFlag]
     *@Return java.util.List<com.wellebex.jres.bizframe.domain.TSysRoleUser>
     **/
    List<TSysRoleUser> findRoleUserInfo(@Param("userId") String userId, @Param("roleCode") String roleCode, @Param("rightFlag") String rightFlag);
    /**
     * 根据用户Ids查询对应的角色信息
     *@Param [ids, rightFlag]
     *@Return java.util.List<com.wellebex.jres.bizframe.domain.TSysRole>
     **/
    List<TSysRole> getRoleUserByUserIds(@Param("ids") String[] ids,@Param("rightFlag") String rightFlag);

    /**
     * @Description 根据id删除对应的角色人员信息
     * @Param [list]
     * @Return void
     **/
    void deleteBatchByIds(@Param("list") List<TSysRoleUser> list);

    /**
     * 保存数据到信息到t_sys_role_user
     *
     * @param list
     */
    void insertRoleUser(@Param("list") List<TSysRoleUser> list);

    /**
     * 根据用户编号获取角色信息
     */
    List<TSysRole> getRoleUserList(TSysRoleBean roleBean);

    /**
     * 获取机构信息
     */
    List<String> getRightOrgList(@Param("userId") String userId);

    /**
     * 插入用户角色机构的信息
     */
    int insertRoleUserOrg(@Param("list") List<TSysRoleUser> list);

    /**
     * 根据用户编号修改状态信息
     */
    void updateOuterTenantStatus(@Param("status") String status, @Param("userId") String userId);

    /**
     * 根据角色序号查询数据
     *
     * @param roleCode
     * @return
     */
    List<TSysRoleUser> getAllRoleListByPrimaryKey(@Param("roleCode") String roleCode);
    
    /**
     * Takes the entity itself as the condition object, so any field left null is expected to drop
     * out of the filter rather than match null. That is why a bare TSysRoleUser with only a few
     * fields set works as a partial query.
     */
    List<TSysRoleUser> getRoleUserByConditions(TSysRoleUser roleUser); 

    /**
     * 根据用户ids删除数据
     *
     * @param ids
     */
    void deleteByUserCodes(@Param("ids") String[] ids);

    /**
     * @Description 根据角色编号、权限标志和租户获取用户信息
     * @Param [roleCode, rightFlag, tenantId]
     * @Return java.util.List<com.wellebex.jres.bizframe.domain.TSysUser>
     **/
    List<TSysUser> getUserListByRoleCode(@Param("roleCode") String roleCode, @Param("rightFlag") String rightFlag, @Param("tenantId") String tenantId);

    /**
     * @Description 根据角色编号获取该角色的用户信息
     * @Param [roleCode, rightFlag]
     * @Return java.util.List<com.wellebex.jres.bizframe.domain.TSysUser>
     **/
    List<TSysUser> getRoleUserByRoleCode(@Param("roleCode") String roleCode, @Param("rightFlag") String rightFlag);
    
    /**
     * Unlike the other array queries here, this one binds the array as "userIds", not "ids".
     * Renaming the parameter means the matching foreach in the SQL must change too. An empty array
     * can give an empty IN list, which the SQL has to handle.
     */
    List<TSysRoleUser> getRoleUserListByUserIds(@Param("userIds") String[] userIds);
    
    /**
     * @Description getRoleRightByUserId
     * @param userId
     * @param kindCode
     * @param isOpenTenant
     * @return
     */
    List<TSysRoleRight> getRoleRightByUserId(@Param("userId") String userId, @Param("tenantId") String tenantId,
            @Param("kindCode") String kindCode, @Param("isOpenTenant") String isOpenTenant);

    /**
     * @Description 根据角色类型或person获取对应的 user 信息
     * @param ids
     * @return
     */
    List<TSysRoleUser> getUserByRoleClassOrUserId(@Param("ids") String[] ids);

}
