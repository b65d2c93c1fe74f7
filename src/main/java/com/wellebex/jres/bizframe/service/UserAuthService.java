/*
 * Declares user authorisation operations: role and org-right trees, applying role and right
 * changes, temporary and off-site rights, application and approval flows, manual role
 * distribution, and lookups suffixed for UF3. Change methods receive additions and removals as
 * separate lists. Most writes report through ReturnDto, while page queries return PageInfo.
 */
package com.wellebex.jres.bizframe.service;

import com.github.pagehelper.PageInfo;
import com.wellebex.jres.bizframe.bean.ApplyPosRoleBean;
import com.wellebex.jres.bizframe.bean.ApplyReplaceJobBean;
import com.wellebex.jres.bizframe.bean.ApplyUserBanBean;
import com.wellebex.jres.bizframe.bean.ApplyUserBanInfo;
import com.wellebex.jres.bizframe.bean.ApplyUserRoleBean;
import com.wellebex.jres.bizframe.bean.AuthsObj;
import com.wellebex.jres.bizframe.bean.GetMenuSubTransForUF3Bean;
import com.wellebex.jres.bizframe.bean.GetPermissionsByMenuCodeForUF3Bean;
import com.wellebex.jres.bizframe.bean.GetRepalceJobOrGrantUserListBean;
import com.wellebex.jres.bizframe.bean.GetRoleListForUf3ByPageBean;
import com.wellebex.jres.bizframe.bean.GetRoleOrgUserLitByPageBean;
import com.wellebex.jres.bizframe.bean.IsHasAuthForUf3Bean;
import com.wellebex.jres.bizframe.bean.LogExtBean;
import com.wellebex.jres.bizframe.bean.ManualDistributionRole;
import com.wellebex.jres.bizframe.bean.MenuTreeNode;
import com.wellebex.jres.bizframe.bean.OffSiteAuthorizationBean;
import com.wellebex.jres.bizframe.bean.RightBean;
import com.wellebex.jres.bizframe.bean.RoleOrgListInfoBean;
import com.wellebex.jres.bizframe.bean.RoleOrgUserBean;
import com.wellebex.jres.bizframe.bean.TSysUserOrgRightBean;
import com.wellebex.jres.bizframe.bean.UserRightTreeNode;
import com.wellebex.jres.bizframe.bean.UserRoleBean;
import com.wellebex.jres.bizframe.domain.TSysProcessApproval;
import com.wellebex.jres.bizframe.domain.TSysUserOrgRight;
import com.wellebex.jres.bizframe.domain.TSysWhiteFunctions;
import com.wellebex.jres.bizframe.vo.ReturnDto;
import com.wellebex.jres.bizframe.vo.TreeNode;

import java.util.List;

public interface UserAuthService {

    /**
     * The result is an AuthsObj, the same type getRightTree, getRightTreeByParentId and
     * TsysGrantService.getUserRightsGrant return.
     */
    AuthsObj getUserRoleTree(String userId, String roleId,
			String exsitingUserNum);

	ReturnDto processUserRole(List<UserRoleBean> roleBeans, String tenantId, String loginCode, LogExtBean logExtBean);

	List<TreeNode> queryAuthOrgRole(String roleName,String userId,String authType,String mark);

	String getHasAuthOrgStr(String tableName);

    AuthsObj getRightTree(String userId, String roleId,
                          String exsitingOrg);

    /**
     * Additions and deletions arrive as two separate lists, so the caller supplies the change set
     * instead of one list of rights.
     */
    ReturnDto processUserRight(String userId, String roleId, List<TSysUserOrgRight> addRights, List<TSysUserOrgRight> deleteRights,
							   String tenantId, String loginCode, String orgId, LogExtBean logExtBean);

	/**
	 * Returns a boxed Boolean, which the signature allows to be null.
	 */
	Boolean isUserHasAuthBySubtransCode(TSysUserOrgRight bean);
	
	/**
	 * organizationPublicCode is a boxed Integer, so null is admissible.
	 */
	AuthsObj getRightTreeByParentId(String userId, String parentId, String bdId, String tableId,
			Integer organizationPublicCode);
	
	/**
	 * Takes tree nodes and a root node id, while getUserOrgRightDatesByAsnycParent below takes
	 * rights and an orgId instead.
	 */
	List<TSysUserOrgRight> getUserOrgRightByAsnycParent(List<UserRightTreeNode> nodeData, String selectParentId, String rootNodeId);
	
	List<TSysUserOrgRight> getUserOrgRightDatesByAsnycParent(List<TSysUserOrgRight> items, String selectParentId, String orgId);

	/**
	 * Page number and size are explicit here but absent from getRoleOrgUserListByPage and
	 * getRoleListForUf3ByPage further down.
	 */
	PageInfo<TSysUserOrgRightBean> getHaveTempRightsByPage(int pageNum, int pageSize, TSysUserOrgRightBean bean);
	
	ReturnDto deleteRecoveryUserRight(TSysUserOrgRightBean bean);
	
	List<MenuTreeNode> getOffSiteAuthorization(OffSiteAuthorizationBean offSiteAuthorizationBean);
	
	/**
	 * Uses the same add and delete split as processUserRight, but without tenant, login, org or
	 * log context.
	 */
	ReturnDto saveOffSiteAuthorization(String userId, String roleId, List<TSysUserOrgRight> addRights, List<TSysUserOrgRight> deleteRights);
	
	PageInfo<ApplyUserRoleBean> getApplyAuthRoleListByPage(int pageNum, int pageSize, ApplyUserRoleBean bean);
	
	PageInfo<ApplyUserRoleBean> getApplyNotAuthRoleListByPage(int pageNum, int pageSize, ApplyUserRoleBean bean);

	/**
	 * The start, end and position application steps each take a single TSysProcessApproval.
	 */
	ReturnDto processStartApplyUserAuth(TSysProcessApproval tSysProcessApproval);

	ReturnDto processEndApplyUserAuth(TSysProcessApproval tSysProcessApproval);

	ReturnDto processApplyUserPosAuth(TSysProcessApproval tSysProcessApproval);

	List<ApplyPosRoleBean> getApplyAuthRoleList(ApplyUserRoleBean applyUserRoleBean);

	List<ApplyUserRoleBean> getOrgListByRoleCodeUserCode(ApplyUserRoleBean applyUserRoleBean);

	List<ApplyReplaceJobBean> getCompareAuthRoleList(ApplyReplaceJobBean applyReplaceJobBean);

	PageInfo<ManualDistributionRole> getAllAuthRoleListByPage(int pageNum, int pageSize, ManualDistributionRole manualDistributionRole);

	ReturnDto insertRoleOrgUserOfNew(RoleOrgListInfoBean roleOrgListInfoBean, List<ManualDistributionRole> users);

	/**
	 * Unlike processUserRole, this takes ManualDistributionRole entries and a batchInfo rather
	 * than UserRoleBean entries and a tenant id.
	 */
	ReturnDto processUserRoleNew(List<ManualDistributionRole> users,String loginCode, String batchInfo,
								 LogExtBean logExtBean);

	List<TSysUserOrgRight> getPermissionsByMenuCodeForUF3(GetPermissionsByMenuCodeForUF3Bean bean);

	List<GetRepalceJobOrGrantUserListBean> getReplaceOrGrantUserList(GetRepalceJobOrGrantUserListBean getRepalceJobOrGrantUserListBean);

	/**
	 * Answers with a String rather than a Boolean, unlike isUserHasAuthBySubtransCode;
	 * isExistWhiteFunctionId below does the same.
	 */
	String isHasAuthForUf3(IsHasAuthForUf3Bean isHasAuthForUf3Bean);

	List<ApplyUserBanBean> getUserBanList(ApplyUserBanInfo applyUserBanInfo);

	PageInfo<GetRoleOrgUserLitByPageBean> getRoleOrgUserListByPage(GetRoleOrgUserLitByPageBean getRoleOrgUserLitByPageBean);

	/**
	 * Takes the same request bean as getRoleOrgUserListByPage and getUserListByRoleForUf3;
	 * GetRoleListForUf3ByPageBean appears here only as the row type.
	 */
	PageInfo<GetRoleListForUf3ByPageBean> getRoleListForUf3ByPage(GetRoleOrgUserLitByPageBean getRoleOrgUserLitByPageBean);

	/**
	 * Insert and delete take the same RoleOrgUserBean, so one bean shape describes both
	 * directions.
	 */
	ReturnDto insertAuthRoleUser(RoleOrgUserBean roleOrgUserBean);

	ReturnDto deleteAuthRoleUser(RoleOrgUserBean roleOrgUserBean);

	List<TreeNode> queryAuthRoleOrg(String roleId, String loginCode, String orgSql);

    List<GetRoleListForUf3ByPageBean> getUserListByRoleForUf3(GetRoleOrgUserLitByPageBean bean);

	String isExistWhiteFunctionId(TSysWhiteFunctions tSysWhiteFunctions);

	List<RightBean> getMenuSubTransForUF3(GetMenuSubTransForUF3Bean getMenuSubTransForUF3Bean);

}
