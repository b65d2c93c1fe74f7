/*
 * Declares the permission contract: reading user and role rights as AuthsObj trees, either whole
 * or one parent node at a time for lazily expanded trees; saving, copying and batch-inserting
 * user, role, organization and blacklist rights; and listing and exporting user-role-organization
 * links. Most write methods report through ReturnDto, while two batch inserters return
 * UserRightsBean or RoleRightsBean instead.
 */
package com.wellebex.jres.bizframe.service;

import com.github.pagehelper.PageInfo;
import com.wellebex.jres.bizframe.bean.ApplyRoleRightBean;
import com.wellebex.jres.bizframe.bean.AuthsObj;
import com.wellebex.jres.bizframe.bean.DataSet;
import com.wellebex.jres.bizframe.bean.GetMenuByUserIdBean;
import com.wellebex.jres.bizframe.bean.GetSubTransByUserIdBean;
import com.wellebex.jres.bizframe.bean.GetUserPermissionResourceByUserIdResponseBean;
import com.wellebex.jres.bizframe.bean.LogExtBean;
import com.wellebex.jres.bizframe.bean.MenuTreeNode;
import com.wellebex.jres.bizframe.bean.NewAuthsObj;
import com.wellebex.jres.bizframe.bean.NewPermissionBean;
import com.wellebex.jres.bizframe.bean.PermissionBean;
import com.wellebex.jres.bizframe.bean.RoleMenuByMenuPermissionBean;
import com.wellebex.jres.bizframe.bean.RoleMenuPermissionBean;
import com.wellebex.jres.bizframe.bean.RoleRightsBean;
import com.wellebex.jres.bizframe.bean.SubTransObj;
import com.wellebex.jres.bizframe.bean.TSysUserRoleOrgBean;
import com.wellebex.jres.bizframe.bean.TSysWhiteFunctionsBean;
import com.wellebex.jres.bizframe.bean.UserMenuByMenuPermissionBean;
import com.wellebex.jres.bizframe.bean.UserMenuPermissionBean;
import com.wellebex.jres.bizframe.bean.UserMenuRightParam;
import com.wellebex.jres.bizframe.bean.UserRightTreeNode;
import com.wellebex.jres.bizframe.bean.UserRightsBean;
import com.wellebex.jres.bizframe.bean.UserRightsOnlyBean;
import com.wellebex.jres.bizframe.domain.TSysRoleRight;
import com.wellebex.jres.bizframe.domain.TSysUserOrgRight;
import com.wellebex.jres.bizframe.domain.TSysUserRight;
import com.wellebex.jres.bizframe.domain.TSysUserRightBlack;
import com.wellebex.jres.bizframe.domain.TSysUserRightExclude;
import com.wellebex.jres.bizframe.vo.PermissionTransfer;
import com.wellebex.jres.bizframe.vo.ReturnDto;

import java.util.List;
import java.util.Map;
import java.util.Set;

public interface TSysPermissionService {

	/**
	 * 根据租户、用户ID，获取用户拥有的权限<br>
	 * 
	 * @param tenantId
	 * @param userId
	 * @return
	 */
	AuthsObj getUserRights(String keyword, String loginId, String tenantId, String userId, String status, String categroy, 
			String veriEvidence, boolean getRouteId, String view);

	/**
	 * Role counterpart of getUserRights: it takes the role code plus tenant, organization,
	 * operator, branch, category and status filters and returns the same AuthsObj shape.
	 */
	AuthsObj getRoleRights(String code, String tenantId, String orgId, String operator, String branchNo, String category, String status);

	/**
	 * 权限分配，保存角色权限<br>
	 * @param roleCode 角色代码
	 * @param tenantId
	 * @param roleRight
	 * @param operator
	 * @param orgId
	 * @param loginId
	 * @param hostIp
	 * @return
	 */	
	ReturnDto processRoleRight(String roleCode, String tenantId, List<TSysRoleRight> roleRight,String operator,String orgId,String loginId,String hostIp, LogExtBean logExt);
	/**
	 * Unlike processRoleRight, it takes only a pkey in place of the operator, organization, login,
	 * host IP and log details.
	 */
	ReturnDto insertRoleRight(String roleCode, String tenantId, List<TSysRoleRight> roleRight,String pkey) ;
	
	/**
	 * Saves user rights for itemId and, beyond processRoleRight's arguments, also receives
	 * tempOldOrgId and userName.
	 */
	ReturnDto processUserRight(String itemId,String tenantId, List<TSysUserRight> userRight,String operator,String orgId,String loginId,String hostIp, String tempOldOrgId, String userName, LogExtBean logExt) ;
	/**
	 * 异步加载权限树时查询已分配权限<br>
	 * @param nodes
	 * @return
	 */
	List<TSysUserRight> getUserRightByAsnycParent(List<UserRightTreeNode>  nodes,String userId,String tenantId, String status);
	
	/**
	 * Role counterpart of getUserRightByAsnycParent: given the tree nodes being expanded, it
	 * returns the role's TSysRoleRight rows, filtered by category rather than status.
	 */
	List<TSysRoleRight> getRoleRightByAsnycParent(List<UserRightTreeNode> nodes, String roleCode, String tenantId, String categroy);
	
	/**
	 * 角色复制保存,将来源角色的权限数据复制到目标角色<br>
	 * @param sourceRoleCode：来源角色Code
	 * @param targetRoleCode：目标角色Code
	 * @return
	 */
	ReturnDto copyRoleRight(String sourceRoleCode,String targetRoleCode,String loginName, String orgId, String userId, String userName, String ip, String hostIp, LogExtBean logExt);
	/**
	 * Returns the user's permissions for one organization as a Set of strings, so duplicate
	 * entries collapse into one.
	 */
	Set<String> getUserPermissions(String userId, String orgId);
	/**
	 * Applies a list of PermissionTransfer entries under a single pkey and reports the outcome in
	 * a ReturnDto.
	 */
	ReturnDto processPermissionTransfer(List<PermissionTransfer> permissionTransfer,String pkey);
	
	/**
	 * 获取角色所有的权限，包括没有授权的<br>
	 * @param roleCode
	 * @param tenantId
	 * @param orgId
	 * @param permissionCategroy
	 * @param permissionType
	 * @return
	 */
	AuthsObj getRoleRightsHasAllMenu(String roleCode, String tenantId, String orgId, String permissionCategroy,String permissionType);

	
	/**
	 * 根据角色Code、机构ID、渠道类型获取权限菜单
	 * @param roleCode
	 * @param orgId
	 * @return
	 */
	List<MenuTreeNode> getAuthRoleRightsTree(String roleCode, String orgId, String channelType, String menuCategory);
	
	/**
	 * 获取角色所有直接和间接拥有的权限<br>
	 * @param operatorId, channel, menuType
	 * @return
	 */
	
	GetUserPermissionResourceByUserIdResponseBean getUserPermissionsByUserId(String operatorId, String channel, String menuType);
	
	/**
	 * Takes a source and a target user ID, with the tenant, branch and operator name, and reports
	 * the copy through a ReturnDto.
	 */
	ReturnDto copyUserRoles(String sourceUserId, String targetUserId, String tenantId,String branchNo,String userName);
	
	/**
	 * 根据条件获取用户所有带分配树的权限列表
	 * @param userId
	 * @param ostatus
	 * @return
	 */
	Set<String> getUserAuthPermissions(String userId, String ostatus);

	/**
	 * 菜单管理获取当前用户有权限的菜单
	 * @param userId
	 * @param categroy
	 * @return
	 */
	AuthsObj getCurrUserRightsHasAllMenu(String userId,String categroy, String status);

	
	/**
	 * inlcludeRole and includeBranch are boxed Boolean, so a caller can pass null rather than
	 * false.
	 */
	AuthsObj searchUserHasRights(String keyword, String tenantId, Boolean inlcludeRole, Boolean includeBranch);

	/**
	 * Saves one TSysUserRightExclude record and reports the outcome in a ReturnDto.
	 */
	ReturnDto saveUserRightExclude(TSysUserRightExclude  tSysUserRightExclude);

	/**
	 * Returns menu tree nodes for the criteria carried in GetMenuByUserIdBean.
	 */
	List<MenuTreeNode> getMenuByUserId(GetMenuByUserIdBean getMenuByUserIdBean);

	/**
	 * Returns SubTransObj entries for the criteria carried in GetSubTransByUserIdBean.
	 */
	List<SubTransObj> getSubTransByUserId(GetSubTransByUserIdBean getSubTransByUserIdBean);

	/**
	 * Batch-inserts user rights for a tenant and operator; unlike the process methods, it returns
	 * a UserRightsBean rather than a ReturnDto.
	 */
	UserRightsBean batchInsertUserRights(String attribute1, String tenantId, List<TSysUserRight> sysUserRightList, String operator);

	/**
	 * Role counterpart of batchInsertUserRights, returning a RoleRightsBean.
	 */
	RoleRightsBean batchInsertRoleRights(String attribute1, String tenantId, List<TSysRoleRight> sysRoleRightList, String operator);

	/**
	 * The fully qualified return type names the same MenuTreeNode class that is already imported.
	 */
	List<com.wellebex.jres.bizframe.bean.MenuTreeNode> getMenuByRoleCode(PermissionBean permissionBean);

	/**
	 * Lazy-tree variant of getUserRights that returns rights under parentId only; defaultTenantId
	 * is passed alongside tenantId.
	 */
	AuthsObj getUserRightsByParentId(String userId, String loginId, String tenantId, String categroy, String status,
			String veriEvidence, String parentId, String keyword, String defaultTenantId);

	/**
	 * Lazy-tree variant of getRoleRights for one parentId that also takes itemId, desc, keyword
	 * and defaultTenantId.
	 */
	AuthsObj getRoleRightsByParentId(String roleCode, String tenantId, String orgId, String permissionCategroy,
			String permissionType, String parentId, String itemId, String desc, String keyword, String defaultTenantId);

	/**
	 * Returns the role's rights under parentId, given a levelSetting.
	 */
	AuthsObj getRoleOwnedRightsByParentId(String roleCode, String levelSetting, String parentId);

	/**
	 * Returns an AuthsObj for roleCode against targetID under the shared parent commParent.
	 */
	AuthsObj getRoleDifferentOrgRightsByParentId(String commParent, String roleCode, String targetID);

	
	/**
	 * Takes the same inputs as processRoleRight apart from the log details, but returns a list of
	 * ApplyRoleRightBean rather than a ReturnDto.
	 */
	List<ApplyRoleRightBean> getApplyRoleRightInfoList(String roleCode,String tenantId,List<TSysRoleRight> roleRightList,String operator, String orgId,String loginId,String hostIp);


	/**
	 * Returns role rights selected by organization, with loginType and type as extra filters.
	 */
	AuthsObj getRoleRightsByOrg(String roleCode, String loginType, String tenantId, String type);


	/**
	 * Returns string-keyed node status values for the role rights described in the PermissionBean.
	 */
	Map<String, String> getRoleRightNodeStatus(PermissionBean tSysRoleRight);

	/**
	 * Accepts several user IDs at once and returns their TSysUserOrgRight rows in one list.
	 */
	List<TSysUserOrgRight> getUserOrgRightByUserId(String[] userId);

	/**
	 * 业务角色，通过渠道菜单的权限树
	 * @param userId
	 * @param channelType
	 * @return
	 */

	AuthsObj getUserRightsForUF3ByParentId(String userId, String channelType, String tenantId, String categroy, String status, String parentId, String defaultTenantId, String routeId);
	/**
	 * 异步加载权限树时查询已分配权限<br>
	 * @param nodes
	 * @return
	 */
	List<TSysUserRight> getUserAuthRightByAsnycParent(List<UserRightTreeNode>  nodes,String userId,String tenantId, String status);

	
	/**
	 * 保存用户机构权限<br>
	 * @param rightList：用户机构权限列表
	 * @return
	 */
	ReturnDto processUserAuthRight(String systemCode, String tenantId, List<TSysUserOrgRight> rightList, String operator);
	
	/**
	 * Returns user rights excluding temporary roles, filtered by branch, parameter type and
	 * description, status and keyword.
	 */
	AuthsObj getUserRightsExcludeTempRole(String userId, String tenantId, String branchNo, String pamramType, String pamramDesc,
			String status, String keyword);

	/**
	 * Returns the user's blacklisted rights using the same filters as
	 * getUserRightsExcludeTempRole.
	 */
	AuthsObj getUserRightBlack(String userId, String tenantId, String branchNo, String pamramType, String pamramDesc, String keyword, String status);
	
	/**
	 * 根据上级筛选权限黑名单树<br>
	 * @param userId
	 * @param tenantId
	 * @param branchNo
	 * @param pamramType
	 * @param pamramDesc
	 * @param Id
	 * @param keyword
	 * @return
	 */
	AuthsObj getUserRightBlackByParentId(String userId, String tenantId, String branchNo, String pamramType, String pamramDesc,
			String Id, String keyword,String status);
	
	/**
	 * Saves blacklist entries for itemId with operator, organization, login, host IP and log
	 * details, mirroring processUserRight.
	 */
	ReturnDto processUserRightBlack(String itemId,String tenantId, List<TSysUserRightBlack> userRightBlack,String operator,String orgId,String loginId,String hostIp, LogExtBean logExt) ;
	
	
	/**
	 * Bundles all of its input in one UserRightsOnlyBean and reports through a ReturnDto.
	 */
	ReturnDto batchOnlyInsertUserRights(UserRightsOnlyBean bean) ;
	
	
	/**
	 * Being void, it gives callers no result to check.
	 */
	void refreshUserRightBlackByUserId(String userId);
	
	/**
	 * Returns the user's blacklist rows as a plain list rather than the AuthsObj returned by
	 * getUserRightBlack.
	 */
	List<TSysUserRightBlack> getUserRightBlackByUserId(String userId);

	/**
	 * Blacklist counterpart of getUserRightByAsnycParent; it returns TSysUserRight rows, not
	 * TSysUserRightBlack.
	 */
	List<TSysUserRight> getUserRightBlackByAsnycParent(List<UserRightTreeNode> nodes, String userId, String tenantId,String status);

	/**
	 * 获取用户角色关联列表<br>
	 * @param tSysUserRoleOrgBean
	 * @return
	 */
	DataSet<TSysUserRoleOrgBean> getUserRoleOrgList(TSysUserRoleOrgBean tSysUserRoleOrgBean);
	/**
	 * 导出用户角色关联列表<br>
	 * @param tSysUserRoleOrgBean
	 * @return
	 */
	Map<String, Object> exportUserRoleOrgRights(TSysUserRoleOrgBean tSysUserRoleOrgBean);
	
	/**
	 * 根据条件获取用户权限<br>
	 * @param pageNum
	 * @param pageSize
	 * @param bean
	 * @return
	 */
	PageInfo<UserMenuByMenuPermissionBean> getUserMenuPermissionByBean(int pageNum, int pageSize,
			UserMenuPermissionBean bean);
	
	/**
	 * 根据条件获取角色权限<br>
	 * @param pageNum
	 * @param pageSize
	 * @param bean
	 * @return
	 */
	PageInfo<RoleMenuByMenuPermissionBean> getRoleMenuPermissionByBean(int pageNum, int pageSize,
			RoleMenuPermissionBean bean);
	
	/**
	 * 获取用户权限树<br>
	 * @param bean
	 * @param isIncludeChild
	 * @return
	 */
	NewAuthsObj getUserRightsForNew(NewPermissionBean bean,boolean isIncludeChild);
	/**
	 * 获取角色产品权限树<br>
	 * @param bean
	 * @return
	 */
	NewAuthsObj getRoleRightsForNew(NewPermissionBean bean);
	
	/**
	 * Takes an existing userRightList together with category, user, status, menu type, parent,
	 * default tenant and route, and returns a list of allotted user rights.
	 */
	List<TSysUserRight> getAllotUserRightList(String categroy, String userId,List<TSysUserRight> userRightList, String status,
			String menuType,  String parentId, String defaultTenantId,String routeId);

	/**
	 * 获取已分配角色权限树<br>
	 */
	List<TSysRoleRight> getAllotRoleRightList(String sRoleCode, String pkey, List<TSysRoleRight> roleRightList, String status,
			String permissionType, String parentId, String defaultTenantId, String routeId);
	
	/**
	 * 产品权限：批量导入白名单功能<br>
	 * @param bean
	 * @return
	 */
	ReturnDto batchInsertWhiteFunctions(TSysWhiteFunctionsBean bean);

	/**
	 * Looks up user rights with every criterion wrapped in a single UserMenuRightParam.
	 */
	List<TSysUserRight> getUserRightList(UserMenuRightParam userMenuRightParam);

	/**
	 * Takes the same arguments as batchInsertRoleRights but reports through a ReturnDto instead of
	 * a RoleRightsBean.
	 */
	ReturnDto batchInsertRoleRightsNew(String attribute1, String tenantId, List<TSysRoleRight> sysRoleRightList,
			String operator) ;

	
}
