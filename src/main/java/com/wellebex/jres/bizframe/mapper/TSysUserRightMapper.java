/*
 * Adds batch deletes and inserts, single-row user lookups, and many list queries returning rights,
 * menus, menu-tree nodes or RightBean rows to tk.mybatis generic CRUD for TSysUserRight. Methods
 * with one bean argument expose its properties to the statement by name. Multi-argument methods
 * rely on their @Param names, and isOpenTenant is passed as a String in every method that has it.
 */
package com.wellebex.jres.bizframe.mapper;

import com.wellebex.jres.bizframe.bean.MenuTreeNode;
import com.wellebex.jres.bizframe.bean.RightBean;
import com.wellebex.jres.bizframe.bean.UserMenuKindBean;
import com.wellebex.jres.bizframe.bean.UserMenuPermissionBean;
import com.wellebex.jres.bizframe.bean.UserMenuRightParam;
import com.wellebex.jres.bizframe.bean.UserRightSubTransNameBean;
import com.wellebex.jres.bizframe.bean.UserRoleNameBean;
import com.wellebex.jres.bizframe.bean.UserTransNameBean;
import com.wellebex.jres.bizframe.domain.TSysMenu;
import com.wellebex.jres.bizframe.domain.TSysOrganization;
import com.wellebex.jres.bizframe.domain.TSysPosition;
import com.wellebex.jres.bizframe.domain.TSysRole;
import com.wellebex.jres.bizframe.domain.TSysSubTrans;
import com.wellebex.jres.bizframe.domain.TSysUser;
import com.wellebex.jres.bizframe.domain.TSysUserLogin;
import com.wellebex.jres.bizframe.domain.TSysUserRight;

import java.util.List;

import org.apache.ibatis.annotations.Param;

import tk.mybatis.mapper.common.Mapper;

public interface TSysUserRightMapper extends Mapper<TSysUserRight> {

	/**
	 * 根据id删除人员菜单权限
	 * @param id
	 */
	void deleteById(@Param("id") String id);

	/**
	 * 批量删除人员菜单关系
	 * @param list
	 * @param isOpenTenant
	 */
	void deleteBatchByIds(@Param("list") List<TSysUserRight> list, @Param("isOpenTenant") String isOpenTenant);

	/**
	 * 批量保存人员菜单关系
	 * @param list
	 */
	void insertUserRight(@Param("list") List<TSysUserRight> list);

	/**
	 * 批量保存人员菜单关系,只保存存在的权限("父辈"已存在)
	 */
	void insertUserRightByParentId(@Param("parentIds") String parentIds);

	/**
	 * Single-row lookups keyed by the lone userId String: each returns null when nothing matches
	 * and raises an exception when several rows come back.
	 */
	TSysUser getUserInfo(String userId);

	TSysUserLogin getUserLoginInfo(String userId);

	TSysOrganization getUserOrgInfo(String userId);

	List<TSysOrganization> getUserOrgList(String userId);

	/**
	 * 获得用户角色
	 * @param userId
	 * @return
	 */
	List<TSysRole> getUserRoleList(String userId);

	List<TSysRole> getUserAuthRoleList(String userId);

	List<TSysPosition> getUserPosList(String userId);

	/**
	 * Takes a UserMenuRightParam rather than the entity, so the statement filters on that bean's
	 * properties.
	 */
	List<TSysUserRight> getUserRightList(UserMenuRightParam param);

	List<TSysMenu> getUserMenuList(TSysMenu tSysMenu);

	/**
	 * 查询用户权限集合
	 * @param bean
	 * @return
	 */
	List<TSysUserRight> getPermissionsOfUser(TSysUserRight bean);

	/**
	 * 查询大堂人员权限集合
	 * @param bean
	 * @return
	 */
	List<TSysUserRight> getPermissionsOfUserByBank(TSysUserRight bean);

	List<TSysUserRight> getPermissionsOfUserByrightFlag(TSysUserRight bean);

	List<TSysUserRight> getUserHashAllRight(TSysUserRight userRight);
	
	/**
	 * These six named arguments recur, in the same order, in getUserRightsToExport,
	 * getUserRightsExcludeTempRole, getUserRoleRights and getTargetUserRights. The four trailing
	 * Strings can be swapped at a call site without a compile error.
	 */
	List<RightBean> getUserRights(
			@Param("userId") String userId,
			@Param("menuCodes") List<String> menuCodes,
			@Param("rightFlag") String rightFlag,
			@Param("tenantId") String tenantId,
			@Param("kindCode") String kindCode,
			@Param("isOpenTenant") String isOpenTenant);

	List<RightBean> getUf3UserRights(String userId);

	/**
	 * 获取所有的用户权限
	 * @param bean
	 * @return
	 */
	List<TSysUserRight> getAllUserRightsList(TSysUserRight bean);

    /**
     * Maps a UserMenuRightParam to MenuTreeNode rows. The getTcmp, ForTenant, ForO45, ByRoleId,
     * ByBank and getNew variants share this input and output type.
     */
    List<MenuTreeNode> getUserRightMenuList(UserMenuRightParam param);
    
    List<MenuTreeNode> getTcmpUserRightMenuList(UserMenuRightParam param);
	/*新租户多法人功能*/
	List<MenuTreeNode> getUserRightMenuListForTenant(UserMenuRightParam param);

	List<MenuTreeNode> getUserRightMenuListForO45(UserMenuRightParam param);

    /**
     * treeIdx is one String bound by name, and the result is rights rows, not menu nodes.
     */
    List<TSysUserRight> getUserRightForChildMenu(@Param("treeIdx") String treeIdx);

	/**
	 * Binds the ids array by name for a delete with no return value, so the deleted row count is
	 * discarded.
	 */
	void deleteByUserIds(@Param("ids") String[] ids);

    List<MenuTreeNode> getUserRightMenuListByRoleId(UserMenuRightParam param);

	List<TSysUserRight> getRoleRightByRoleId(UserMenuRightParam param);

	/**
	 * Returns TSysMenu rather than MenuTreeNode, as getUserMenuListForTenant and
	 * getUserMenuListForTenantOnly also do.
	 */
	List<TSysMenu> getUserMenuListFromTemplate(UserMenuRightParam param);

	List<TSysMenu> getUserMenuListForTenant(UserMenuRightParam param);

	/**
	 * Five named arguments with no rightFlag. As in getUserRights, the adjacent String parameters
	 * can be misordered without a compile error.
	 */
	List<RightBean> getUserBlackList(@Param("userId") String userId,
									 @Param("menuCodes") List<String> menuCodes,
									 @Param("tenantId") String tenantId,
									 @Param("kindCode") String kindCode,
									 @Param("isOpenTenant") String isOpenTenant);

	/**
	 * Takes no argument and returns nothing, so the caller gets no count of rows the statement
	 * changed.
	 */
	void batchUpdateTenantUuid();

    /**
     * Filters with a TSysUserRight but maps rows to TSysSubTrans.
     */
    List<TSysSubTrans> getPermissionsOfSubTrans(TSysUserRight bean);

	List<MenuTreeNode> getNewUserRightMenuListForTenant(UserMenuRightParam param);

	List<MenuTreeNode> getNewTcmpUserRightMenuList(UserMenuRightParam param);

	List<MenuTreeNode> getNewUserRightMenuList(UserMenuRightParam param);

	List<TSysMenu> getUserMenuListForTenantOnly(UserMenuRightParam param);

	List<RightBean> getUserRightsToExport(
			@Param("userId") String userId,
			@Param("menuCodes") List<String> menuCodes,
			@Param("rightFlag") String rightFlag, @Param("tenantId") String tenantId,
			@Param("kindCode") String kindCode,
			@Param("isOpenTenant") String isOpenTenant);

	/**
	 * ids here is an array, while deleteBatchBySubTransCode takes entity rows bound as list.
	 */
	void deleteBatchByTransCodes(@Param("ids") String[] ids);
	
	void deleteBatchBySubTransCode(@Param("list") List<TSysUserRight> list);

	List<MenuTreeNode> getUserRightMenuListByBank(UserMenuRightParam param);

	List<RightBean> getUserRightsExcludeTempRole(@Param("userId") String userId,
												 @Param("menuCodes") List<String> menuCodes,
												 @Param("rightFlag") String rightFlag,
												 @Param("tenantId") String tenantId,
												 @Param("kindCode") String kindCode,
												 @Param("isOpenTenant") String isOpenTenant);

    List<RightBean> getUserRoleRights(@Param("userId") String userId,
                                      @Param("menuCodes") List<String> menuCodes,
                                      @Param("rightFlag") String rightFlag,
                                      @Param("tenantId") String tenantId,
                                      @Param("kindCode") String kindCode,
                                      @Param("isOpenTenant") String isOpenTenant);

	/**
	 * Desc: 查询用户所有权限（包含菜单、交易、子交易）
	 */
	List<TSysUserRight> selectAllUserRight(TSysUserRight query);

	/**
	 * 获取用户模板权限
	 * @param userId
	 * @param menuCodes
	 * @param rightFlag
	 * @param tenantId
	 * @param kindCode
	 * @param isOpenTenant
	 * @return
	 */
	List<RightBean> getTargetUserRights(@Param("userId") String userId,
                                        @Param("menuCodes") List<String> menuCodes,
                                        @Param("rightFlag") String rightFlag,
                                        @Param("tenantId") String tenantId,
                                        @Param("kindCode") String kindCode,
                                        @Param("isOpenTenant") String isOpenTenant);

	/**
	 * 根据用户id查询权限
	 * @param bean
	 * @return
	 */
	List<UserMenuKindBean> getUserMenuPermissionByBeanList(UserMenuPermissionBean bean);

	List<UserRightSubTransNameBean> getUserRightSubList(@Param("menuCode") String menuCode, @Param("userId") String userId);

	/**
	 * Single result: null when no row matches, and an exception when several do.
	 */
	UserTransNameBean getTransNameByCode(@Param("transCode") String transCode);

	List<UserRoleNameBean> getRoleNameByUserId(@Param("userId") String userId);

	List<TSysUserRight> selectUserRight(TSysUserRight tSysUserRight);

    List<TSysUserRight> selectUserRightByTransCodeOrSubTransCode(@Param("transCode") String transCode,@Param("subTransCode") String subTransCode);
	/**
	 * 根据menuCode模糊查询该menuCode下的子交易权限
	 * @param menuCodeOld
	 * @param menuCodeNew
	 * @return
	 */
	List<TSysUserRight> findSubTransSqualByMenuCode(@Param("menuCodeOld") String menuCodeOld, @Param("menuCodeNew") String menuCodeNew);
}
