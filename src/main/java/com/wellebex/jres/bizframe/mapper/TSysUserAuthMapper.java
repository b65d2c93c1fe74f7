package com.wellebex.jres.bizframe.mapper;

import com.wellebex.jres.bizframe.bean.ApplyPosRoleBean;
import com.wellebex.jres.bizframe.bean.ApplyReplaceJobBean;
import com.wellebex.jres.bizframe.bean.ApplyUserRoleBean;
import com.wellebex.jres.bizframe.bean.ExportRoleRightBean;
import com.wellebex.jres.bizframe.bean.GetRepalceJobOrGrantUserListBean;
import com.wellebex.jres.bizframe.bean.GetRoleListForUf3ByPageBean;
import com.wellebex.jres.bizframe.bean.GetRoleOrgUserLitByPageBean;
import com.wellebex.jres.bizframe.bean.GetUserRightByUserIdOrOrgIdBean;
import com.wellebex.jres.bizframe.bean.GetUserRightByUserIdOrOrgIdResultBean;
import com.wellebex.jres.bizframe.bean.ManualDistributionRole;
import com.wellebex.jres.bizframe.bean.MenuTreeNode;
import com.wellebex.jres.bizframe.bean.RightBean;
import com.wellebex.jres.bizframe.bean.TSysUserOrgRightBean;
import com.wellebex.jres.bizframe.bean.UserMenuRightParam;
import com.wellebex.jres.bizframe.bean.UserRoleBean;
import com.wellebex.jres.bizframe.domain.TSysMenu;
import com.wellebex.jres.bizframe.domain.TSysOrganization;
import com.wellebex.jres.bizframe.domain.TSysRoleOrgUser;
import com.wellebex.jres.bizframe.domain.TSysUserOrgRight;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * Does not extend the common Mapper, so there is no generic CRUD here. Every statement must be
 * declared below and defined in the SQL. Some of its list methods bind their lists as "list" and
 * others as "userRightList". Each name must match its own SQL.
 */
public interface TSysUserAuthMapper {

    /*-------------------------------------------
     * 用户权限分配 用户角色查询
     *------------------------------------------*/
    /**
     * <p>功能描述: 根据用户和机构查询角色</p>
     *
     * @param userCode  用户编号
     * @param orgIdList 机构编号列表
     * @return 角色
     */
    List<UserRoleBean> getRolebyUserOrg(@Param("userCode") String userCode,
                                        @Param("orgIdList") List<String> orgIdList);

    /**
     * <p>功能描述: 根据用户编号查询机构角色</p>
     *
     * @param userCode 用户编号
     * @return 角色
     */
    List<UserRoleBean> getOrgRolebyUserCode(@Param("userCode") String userCode);

    /**
     * <p>功能描述: 根据用户编号查询角色</p>
     *
     * @param userCode       用户编号
     * @param rightFlag      权限标志
     * @param unionFlag      是否必须同时具备
     * @param unionUserRight 联合用户权限标志
     * @return 角色列表
     */
    List<TSysOrganization> queryUserOrgRole(@Param("userCode") String userCode,
                                            @Param("rightFlag") String rightFlag,
                                            @Param("unionFlag") boolean unionFlag,
                                            @Param("unionUserRight") boolean unionUserRight);

    /**
     * <p>功能描述: 查询用户拥有的角色</p>
     *
     * @param userCode      用户编号
     * @param currentUserId 当前用户ID
     * @return 用户角色列表
     */
    List<TSysRoleOrgUser> queryRolebyUsers(@Param("userCode") String userCode,
                                           @Param("currentUserId") String currentUserId);

    /**
     * <p>功能描述: 给用户机构分配角色</p>
     *
     * @param userRoleList 用户角色操作列表
     * @return 影响行数
     */
    int addRoleUser(@Param("list") List<UserRoleBean> userRoleList);


     /*-------------------------------------------
     * 用户权限分配 用户角色分配
     *------------------------------------------*/

    /**
     * <p>功能描述: 删除用户机构角色</p>
     *
     * @param userRoleList 用户角色操作列表
     * @return 影响行数
     */
    int deleteRoleUser(@Param("list") List<UserRoleBean> userRoleList);

    /**
     * <p>功能描述: 删除不区分机构的用户角色</p>
     *
     * @param userRoleList 用户角色操作列表
     * @return 影响行数
     */
    int deleteRoleUserNoOrgId(@Param("list") List<UserRoleBean> userRoleList);

    /**
     * <p>功能描述:</p>
     *
     * @param userCode  用户ID
     * @param orgId     机构ID
     * @param menuList  菜单ID列表
     * @param rightFlag 菜单权限类型
     * @return 用户权限列表
     */
    List<RightBean> getUserMenuRights(@Param("userId") String userCode,
                                      @Param("orgId") String orgId,
                                      @Param("menuCodes") List<String> menuList,
                                      @Param("rightFlag") String rightFlag);

    /**
     * <p>功能描述: 查询用户拥有权限的机构</p>
     *
     * @param userId  用户ID
     * @param orgList 机构列表
     * @return 用户权限列表
     */
    List<TSysUserOrgRight> getUserRightbyIdOrg(@Param("userId") String userId,
                                                @Param("orgList") List<String> orgList);


    /**
     * <p>功能描述: 查询用户用户角色权限</p>
     *
     * @param userId  用户ID
     * @param orgList List<String>
     * @return List<TSysUserOrgRight>
     */
    List<TSysUserOrgRight> getUserRoleRights(@Param("userId") String userId,
                                              @Param("orgList") List<String> orgList);

    /**
     * <p>功能描述:用户机构权限启用禁止</p>
     *
     * @param TSysUserOrgRight 用户机构权限
     * @return 修改结果
     */
    int updateUserRight(@Param("userRight") TSysUserOrgRight TSysUserOrgRight);

    /**
     * <p>功能描述:添加用户机构权限</p>
     *
     * @param userRightList 用户机构权限列表
     * @return 添加结果
     */
    int addUserRight(@Param("userRightList") List<TSysUserOrgRight> userRightList);

    /**
     * <p>功能描述:删除用户机构权限</p>
     *
     * @param userRightList 用户机构权限列表
     */
    void deleteUserRight(@Param("list") List<TSysUserOrgRight> userRightList);

    /**
     * <p>功能描述:更新用户机构权限启用状态</p>
     *
     * @param userRightList 用户机构权限列表
     */
    void updateUserOrgRightEnableList(@Param("userRightList") List<TSysUserOrgRight> userRightList);

    /**
     * <p>功能描述:获取管理员用户权限菜单</p>
     *
     * @param bean 查询条件
     * @return List<MenuTreeNode> 树集合
     */
    List<MenuTreeNode> getAdminRightMenuList(UserMenuRightParam bean);


    /**
     * <p>功能描述:获取普通用户用户权限菜单</p>
     *
     * @param bean 查询条件
     * @return List<MenuTreeNode> 树集合
     */
    List<MenuTreeNode> getUserRightMenuList(UserMenuRightParam bean);

    /**
     * <p>功能描述: 获取拥有所有权限用户</p>
     *
     * @return 用户列表
     */
    List<TSysUserOrgRight> getAdminPermissions();

    /**
     * <p>功能描述: 获取用户权限列表</p>
     *
     * @param bean 用户机构权限
     * @return 用户权限列表
     */
    List<TSysUserOrgRight> getPermissionsOfUser(TSysUserOrgRight bean);
    
    /**
     * @Description 根据用户Ids获取数据
     * @param userIds
     * @return
     */
    List<TSysUserOrgRight> getUserOrgRightByUserId(@Param("userIds") String[] userIds);
    
    /**
     * 删除用户权限
     * @param userIds
     */
    void deleteByUserIds(@Param("ids")String[] userIds);
    
    /**
     * @Description 根据功能编号删除用户权限
     * @param transCode
     */
    void deleteByMenuId(@Param("transCode") String transCode);

    /**
     * @Description 插入个人权限
     * @param bean
     */
    void insertUserOrgRight(TSysUserOrgRight bean);
    
    /**
     * @Description 插入个人权限
     * @param list
     */
    void batchInsertUserOrgRight(List<TSysUserOrgRight> list);

    /**
     * @Description  查询个人权限
     * @param userOrgRight
     */
    List<TSysUserOrgRight> getUserOrgRightById(TSysUserOrgRight userOrgRight);

    /**
     * @Description 修改个人权限
     * @param tSysUserOrgRight
     */
    void updateTSysUserOrgRight(TSysUserOrgRight tSysUserOrgRight);
    
    
    
    /**
     * 用户的已授权与非授权的权限信息
     * @param userId
     */
    List<RightBean> searchUserMenuRights(@Param("userId") String userId);


    /**
     * @Description 查询是否拥有特殊权限
     * @param bean
     * @return
     */
    List<TSysUserOrgRightBean> getHaveSpecRights(TSysUserOrgRightBean bean);

    /**
     * @Description 删除过期的权限
     * @Param [endDate]
     * @Return void
     **/
    void deleteOverdueAuth(@Param("endDate") int endDate);

    /**
     * @Description 获取临时权限到期的所有权限
     * @Param [today, endDate]
     * @Return java.util.List<com.wellebex.jres.bizframe.domain.TSysUserOrgRight>
     **/
    List<TSysUserOrgRight> getOverdueAuth(@Param("today") int today, @Param("endDate") int endDate);

    /**
     * Removes exactly the user-org-right rows passed in, bound as "list". This is meant for rows
     * already picked out, for example the results of getOverdueAuth, so only the chosen rows are
     * removed. An empty list may produce an invalid IN or OR clause unless the SQL guards against
     * it.
     */
    void deleteRecoveryUserRight(@Param("list") List<TSysUserOrgRight> userOrgRightList);

    /**
     * @Description 根据treeIdx 获取可回收的所有菜单及功能
     * @Param [treeIdx]
     * @Return java.util.List<com.wellebex.jres.bizframe.domain.TSysMenu>
     **/
    List<TSysMenu> getAllRecoveryTransCodeList(@Param("treeIdx") String treeIdx);

    /**
     * @Description 一键删除用户下的所有回收权限
     * @Param [userId]
     * @Return void
     **/
    void deleteOneKeyRecoveryRights(@Param("userId") String userId);

    /**
     * 新查询管理员可分配的权限列表
     * @param menuTreeQueryBean
     * @return
     */
    List<MenuTreeNode> getNewAdminRightMenuList(UserMenuRightParam menuTreeQueryBean);

    /**
     * 新查询用户可分配的权限列表
     * @param menuTreeQueryBean
     * @return
     */
    List<MenuTreeNode> getNewUserRightMenuList(UserMenuRightParam menuTreeQueryBean);

    /**
     * 按设备分配权限 根据userId orgId 获取用户下权限
     * @param bean
     * @return
     */
    List<GetUserRightByUserIdOrOrgIdResultBean> getUserRightByUserIdOrOrgId(GetUserRightByUserIdOrOrgIdBean bean);

    /**
     * 按设备分配权限 查询该用户的所有权限
     * @param userId
     * @return
     */
    List<ExportRoleRightBean> getAllRightsByCurrUser(@Param("userId") String userId);

    /**
     * @Description 获取角色可以分配的岗位
     * @param applyBean
     * @return
     */
    List<ApplyUserRoleBean> getApplyAuthRoleListByPage(ApplyUserRoleBean applyBean);

    /**
     * @Description 获取角色不可以分配的岗位
     * @param applyBean
     * @return
     */
    List<ApplyUserRoleBean> getApplyNotAuthRoleListByPage(ApplyUserRoleBean applyBean);

    /**
     * 获取角色对应岗位信息
     * @param applyBean
     * @return
     */
    List<ApplyPosRoleBean> getApplyAuthRoleList(ApplyUserRoleBean applyBean);
    /**
     * @Description 根据岗位和用户名获取机构数据
     * @param applyBean
     * @return
     */
    List<ApplyUserRoleBean> getOrgListByRoleCodeUserCode(ApplyUserRoleBean applyBean);

    /**
     * @Description 兼任岗位（岗转岗）
     * 返回请求人同部门（机构）下所拥有的岗位所对应的角色和人员信息
     * @param userCode
     * @return
     */
    List<UserRoleBean> getRolebyUserPosSameOrg(@Param("userCode") String userCode);

    /**
     * @Description 代理岗位（申请兼任岗位用）
     * @param applyBean
     * @return
     */
    List<ApplyReplaceJobBean> getReplaceJobApplyAuthRoleList(ApplyReplaceJobBean applyBean);

    /**
     * Takes the same UserMenuRightParam as getUserRightMenuList, but with its own statement for
     * the apply-right flow. Changes to the param bean's fields affect both queries.
     */
    List<MenuTreeNode> getUserRightMenuListForApplyRight(UserMenuRightParam param);

    /**
     * @Description 获取所有可分配的岗位（手工分配）
     * @param searchBean
     * @return
     */
    List<ManualDistributionRole> getAllAuthRoleListByPage(ManualDistributionRole searchBean);

    /**
     * One bean serves as both the query condition and the result row type. The fields the SQL
     * fills must therefore exist on that bean.
     */
    List<GetRepalceJobOrGrantUserListBean> getReplaceOrGrantUserList(GetRepalceJobOrGrantUserListBean dto);

    /**
     * 查询规则角色不包括的信息
     * @param applyBean
     * @return
     */
    List<ApplyUserRoleBean> getApplyNotRightRoleListByPage(ApplyUserRoleBean applyBean);

    /**
     * 用于uf3的批量添加人员接口
     * @param userOrgRight
     * @return
     */
    List<TSysUserOrgRight> getUserOrgRightForUf3(TSysUserOrgRight userOrgRight);

    /**
     * @Description 根据条件获取转换用户的数据
     * @Param [userOrgRight]
     * @Return java.util.List<com.wellebex.jres.bizframe.domain.TSysUserOrgRight>
     **/
    List<TSysUserOrgRight> getUserOrgRightByParam(TSysUserOrgRight userOrgRight);

    /**
     * @Description 获取自身拥有的权限并没有特殊权限树
     * @param userId
     * @param menuCodeList
     * @param rightFlag
     * @return
     */
    List<RightBean> getUserMenuRightsWithSpecialRight(@Param("userId") String userId, @Param("orgId") String orgId, @Param("menuCodes") List<String> menuCodeList, @Param("rightFlag") String rightFlag);

    /**
     * @Description 根据条件去获取机构角色人员
     * @param bean
     * @return
     */
    List<GetRoleOrgUserLitByPageBean> getRoleOrgUserLit(GetRoleOrgUserLitByPageBean bean);
    /**
     * @Description 根据条件返回机构角色
     * @param dto
     * @return
     */
    List<GetRoleListForUf3ByPageBean> getUserOrgRoleList(GetRoleOrgUserLitByPageBean dto);

    /**
     * Passes the whole TSysUserOrgRight as the condition. Only the fields the SQL reads from it
     * affect the result; the other fields are ignored.
     */
    List<RightBean> searchUserAllMenuRights(TSysUserOrgRight userOrgRight);
    /**
     * @Description 获取用户个人权限树信息
     * @param userId
     * @param menuCodeList
     * @param rightFlag
     * @return
     */
    List<RightBean> getUserSelfRight(@Param("userId") String userId, @Param("menuCodes") List<String> menuCodeList, @Param("rightFlag") String rightFlag, @Param("currDate") Integer currDate);

    /**
     * 查询用户加载树形数据，只查询条线机构
     * @param userCode
     * @param rightFlag
     * @param unionFlag
     * @param unionUserRight
     * @param roleCode
     * @return
     */
    List<TSysOrganization> queryUserRoleOrg(@Param("userCode") String userCode, @Param("rightFlag") String rightFlag, @Param("unionFlag") boolean unionFlag, @Param("unionUserRight") boolean unionUserRight, @Param("roleCode") String roleCode);
    
    /**
     * 获取经理拥有的全权拥有的权限树信息
     * @param menuCodeList
     * @param rightFlag
     * @return
     */
    List<RightBean> getUserMenuRightsForAdmin(@Param("menuCodes") List<String> menuCodeList, @Param("rightFlag") String rightFlag);

    /**
     * 根据用户查找自身拥有的所有权限
     * @param bean
     * @return
     */
    List<RightBean> getPermissionsOfUserNew(TSysUserOrgRight bean);
}
