/*
 * Declares MyBatis statements over TSysRoleRight rows on top of tk.mybatis Mapper's generic CRUD.
 * It covers single and batch deletes, list and parent-driven inserts, and a copy by role code.
 * Many reads resolve a role's rights into RightBean, menu trees, menus, sub-transactions and
 * role-code sets. Rights are filtered by combinations of roleCode, menu codes, transCode,
 * subTransCode, rightFlag, tenantId, kindCode and an isOpenTenant string. Each one is bound by its
 * @Param name or read from a passed bean.
 */
package com.wellebex.jres.bizframe.mapper;

import com.wellebex.jres.bizframe.bean.FunSetDutyBean;
import com.wellebex.jres.bizframe.bean.MenuTreeNode;
import com.wellebex.jres.bizframe.bean.RightBean;
import com.wellebex.jres.bizframe.bean.RightBeanForO45;
import com.wellebex.jres.bizframe.bean.RoleMenuKindBean;
import com.wellebex.jres.bizframe.bean.UserMenuRightParam;
import com.wellebex.jres.bizframe.bean.UserRightSubTransNameBean;
import com.wellebex.jres.bizframe.domain.TSysMenu;
import com.wellebex.jres.bizframe.domain.TSysRoleRight;
import com.wellebex.jres.bizframe.domain.TSysSubTrans;

import java.util.List;
import java.util.Set;

import org.apache.ibatis.annotations.Param;

import tk.mybatis.mapper.common.Mapper;

public interface TSysRoleRightMapper extends Mapper<TSysRoleRight> {
    /**
     * [通过主键删除数据]
     *
     * @param id
     * @return void
     */
    void deleteById(@Param("id") String id);

    /**
     * [批量删除数据]
     *
     * @param tSysRoleRightList
     * @param isOpenTenant
     * @return void
     */
    void deleteBatchByIds(@Param("list") List<TSysRoleRight> tSysRoleRightList, @Param("isOpenTenant") String isOpenTenant);

    /**
     * [批量新增数据]
     *
     * @param tSysRoleRightList
     * @return void
     */
    void insertRoleRight(@Param("list") List<TSysRoleRight> tSysRoleRightList);

    /**
     * 新增下级菜单全部权限
     * @param parentMenuCodes
     */
    void insertRoleRightByParentId(@Param("parentIds") String parentMenuCodes);

    /**
     * [编辑菜单授权配置权限--获取已有权限 是否拥有菜单所有交易权限]
     *
     * @param param 查询菜单树信息input
     * @return 查询菜单树信息input
     */
    List<TSysRoleRight> checkRoleHashAllRight(TSysRoleRight param);

    /**
     * [菜单授权配置界面--获取角色权限]
     *
     * @param reqBackRole 查询菜单树信息input
     * @return 查询菜单树信息input
     */
    List<TSysRoleRight> selectRoleRight(TSysRoleRight reqBackRole);


    /**
     * [取得用户 超级管理员权限]
     *
     * @param reqBackRole
     * @return List<TSysRoleRight>
     */
    List<TSysRoleRight> getRolePermissionsOfUser(TSysRoleRight reqBackRole);

    /**
     * [通过角色权限补充按钮权限信息]
     *
     * @param roleCode
     * @param menuCodes
     * @return
     */
    List<RightBean> getRoleRights(
            @Param("roleCode")String roleCode,
            @Param("menuCodes")List<String> menuCodes,
            @Param("rightFlag")String rightFlag,
            @Param("tenantId")String tenantId,
            @Param("kindCode")String kindCode,
            @Param("isOpenTenant")String isOpenTenant);

    /**
     * treeIdx is a single string bound by name. How it matches child menus is defined in the
     * mapped SQL.
     */
    List<TSysRoleRight> getRoleRightForMenuChild(@Param("treeIdx")String treeIdx);

    /**
     * Deletes across several role ids for one rightFlag. The array is bound as ids and the flag as
     * rightFlag.
     */
    void deleteByRoleIds(@Param("ids") String[] ids, @Param("rightFlag") String rightFlag);

    /**
     * Returns FunSetDutyBean rows for the role codes in ids, not TSysRoleRight rows.
     */
    List<FunSetDutyBean> getFunSetByRoleCode(@Param("ids") String[] ids);

    /**
     * This method and getRoleRightMenuList take the same UserMenuRightParam and return the same
     * MenuTreeNode type. A caller can switch between them without changing its inputs.
     */
    List<MenuTreeNode> getRoleRightMenuListForTenant(UserMenuRightParam param);
    List<MenuTreeNode> getRoleRightMenuList(UserMenuRightParam param);

    /**
     * The same three-argument shape recurs in getRoleRightsByRightFlagForO45, which takes an array
     * of role codes instead of one.
     */
    List<RightBean> getRoleRightsByRightFlag(@Param("roleCode") String roleCode, @Param("rightFlag") String rightFlag, @Param("isNotMenuRightView") String isNotMenuRightView);

    /**
     * Takes no arguments, so the statement alone decides which rows it touches. The method is
     * void, so no count comes back.
     */
    void batchUpdateTenantUuid();


    /**
     * Binds a list of right entities as list, like deleteBatchByIds, but without the isOpenTenant
     * flag.
     */
    void deleteBatchBySubTransCode(@Param("list") List<TSysRoleRight> tSysRoleRightList);

    /**
     * Takes plain transaction code strings as ids instead of entities.
     */
    void deleteBatchByTransCodes(@Param("ids") String[] ids);

    /**
     * Multi-role form of getRoleRights: roleCodes is an array and menuCodes a List, with rightFlag
     * but no tenant arguments.
     */
    List<RightBean> getRoleRightsByRoleCodes(@Param("roleCodes") String[] roleCodes, @Param("menuCodes")List<String> menuCodes, @Param("rightFlag") String rightFlag);

    /**
     * The Set<String> return makes MyBatis collect codes into a set. A role code found in several
     * rows is returned once.
     */
    Set<String> getRoleCodesBySubtransCode(@Param("transCode") String transCode, @Param("subTransCode") String subTransCode);

    /**
     * This and the next three reads combine roleCode with a parent menu or transaction code.
     * getRoleOwendSubTrans must be called by that exact spelling, which also names its mapped
     * statement.
     */
    List<TSysMenu> getRoleOwnedMenu(@Param("roleCode") String roleCode, @Param("parentCode") String parentCode);
    List<TSysSubTrans> getRoleOwendSubTrans(@Param("roleCode")String roleCode ,@Param("transCode")String transCode);
    List<TSysSubTrans> getSubTransByParams(@Param("roleCode")String roleCode ,@Param("transCode")String transCode,@Param("subTransCode")String subTransCode);
    /**
     * roleList is a Set bound by name, so the statement iterates it as a collection of role codes.
     */
    List<TSysRoleRight> selectRoleRightForRoleList(@Param("transCode")String transCode ,@Param("subTransCode")String subTransCode,@Param("rightFlag")String rightFlag,@Param("roleList")Set<String> roleList);

    List<RightBeanForO45> getRoleRightsByRightFlagForO45(@Param("roleCodes") String[] roleCodes, @Param("rightFlag") String rightFlag, @Param("isNotMenuRightView") String isNotMenuRightView);

    /**
     * A write keyed by one roleCode. The method is void, so nothing confirms how many rows were
     * copied.
     */
    void copyRoleRightByRoleCode(@Param("roleCode") String roleCode);
    
    /**
     * Returns RoleMenuKindBean rows for the role ids array bound as roleIds.
     */
    List<RoleMenuKindBean> getRoleMenuPermissionByBeanList(@Param("roleIds") String[] roleIds);
    /**
     * [通过角色权限补充按钮权限信息]
     *
     * @param menuCode
     * @param roleCode
     * @return
     */
    List<UserRightSubTransNameBean> getRoleRightSubList(@Param("menuCode")String menuCode,@Param("roleCode")String roleCode);

    /**
     * [取消授权统一left join menu_code]
     * @param transCode
     * @param subTransCode
     * @return
     */
    List<TSysRoleRight> selectRoleRightByTransCodeOrSubTransCode(@Param("transCode")String transCode ,@Param("subTransCode")String subTransCode);

    /**
     * [取得旧菜单代码树下子菜单]
     *
     * @param menuCodeOld
     * @param menuCodeNew
     * @return List<TSysRoleRight>
     */
    List<TSysRoleRight> findSubTransSqualByMenuCode(@Param("menuCodeOld") String menuCodeOld, @Param("menuCodeNew") String menuCodeNew);

}
