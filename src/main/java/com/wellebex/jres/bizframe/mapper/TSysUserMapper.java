/*
 * Adds list queries, single-row lookups, batch updates and deletes keyed by id arrays, and two
 * map-returning queries to the generic CRUD tk.mybatis Mapper gives TSysUser. Each method is bound
 * at runtime to the mapped statement whose id is this interface's qualified name plus the method
 * name. Renaming a method or a @Param name without changing its statement therefore breaks the
 * binding. List returns come back empty rather than null, while single-object and boxed returns
 * can be null.
 */
package com.wellebex.jres.bizframe.mapper;

import com.wellebex.jres.bizframe.bean.GetAllotRoleListBean;
import com.wellebex.jres.bizframe.bean.GetAllotRoleObjBean;
import com.wellebex.jres.bizframe.bean.GetSubordinateUsersBean;
import com.wellebex.jres.bizframe.bean.GetUserListByBusiLineBean;
import com.wellebex.jres.bizframe.bean.PosBean;
import com.wellebex.jres.bizframe.bean.RoleUserBean;
import com.wellebex.jres.bizframe.bean.SearchUserBean;
import com.wellebex.jres.bizframe.bean.TSysUserBean;
import com.wellebex.jres.bizframe.bean.TSysUserByRoleBean;
import com.wellebex.jres.bizframe.bean.TSysUserRoleOrgBean;
import com.wellebex.jres.bizframe.bean.UserInfoByAccount;
import com.wellebex.jres.bizframe.bean.UserLoginBean;
import com.wellebex.jres.bizframe.bean.UserMenuPermissionBean;
import com.wellebex.jres.bizframe.bean.UserSimpleInfo;
import com.wellebex.jres.bizframe.domain.GetUserCateByUserId;
import com.wellebex.jres.bizframe.domain.TSysOrganization;
import com.wellebex.jres.bizframe.domain.TSysPosition;
import com.wellebex.jres.bizframe.domain.TSysRoleUser;
import com.wellebex.jres.bizframe.domain.TSysUser;
import com.wellebex.jres.bizframe.domain.TSysUserRight;
import com.wellebex.jres.bizframe.vo.FieldKindDto;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.MapKey;
import org.apache.ibatis.annotations.Param;

import tk.mybatis.mapper.common.Mapper;

public interface TSysUserMapper extends Mapper<TSysUser> {

	List<TSysUser> getUserListByPage(TSysUserBean bean);

	/*供tcmp端调用的方法*/
	List<TSysUser> getTcmpUserListByPage(TSysUserBean bean);

	List<TSysUser> getAllUserList(TSysUserBean bean);

	List<TSysUser> getUserListWithRightByPage(TSysUserBean bean);

	List<TSysUser> getUserListUnionRoleUserByPage(TSysUserBean bean);

	List<TSysUser> getUserListUnionRoleUserWithRightByPage(TSysUserBean bean);

	/**
	 * Single-row lookup: MyBatis returns null when no user matches and raises an exception if the
	 * statement yields more than one row.
	 */
	TSysUser getUserByUserId(String userId);

	List<TSysUser> getUserByUserIdOrTenantId(@Param("userId") String userId, @Param("tenantIds") String[] tenantIds);

	void updatePwd(TSysUser tSysUser);

	void deleteBatchByIds(@Param("ids") String[] ids, @Param("cancel_date") Long cancelDate);

	void activeOrUnlockBatchByIds(@Param("ids") String[] ids);

	void lockBatchByIds(@Param("ids") String[] ids);

	void deleteUserRight(TSysUserRight tSysUserRight);

	List<TSysOrganization> getUserAssociateOrg(TSysOrganization bean);

	List<TSysPosition> getUserAssociatePos(PosBean bean);

	List<TSysRoleUser> getUserAssociateRole(TSysRoleUser bean);

	List<TSysRoleUser> getUserAssociateRoleByPage(TSysRoleUser bean);

	List<TSysRoleUser> getUserNotAssociateRoleByOptUser(TSysRoleUser bean);

	List<TSysRoleUser> getAuthorizedRole(TSysRoleUser bean);

	List<TSysRoleUser> getAuthorizedRoleByPage(TSysRoleUser bean);

	List<TSysRoleUser> getAuthorizedRoleByDataAccess(TSysRoleUser bean);

	List<TSysRoleUser> getAuthorizedRoleByDataAccessByPage(TSysRoleUser bean);

	/**
	 * Boxed Integer: when the statement yields no value MyBatis returns null, so callers must
	 * check before unboxing it.
	 */
	Integer getMaxoperatorNo();

	List<TSysUser> getListForOperatorNoIsNull();

	void updateOperatorNo(TSysUser tSysUser);

	List<TSysUser> getUserListByRoleId(@Param("roleId") String roleId);

	List<TSysUser> getUserListByRoleIdOrUf3(@Param("roleId") String roleId);

	List<String> getRightOrgbyUser(@Param("user_id") String user_id);

	List<FieldKindDto> getFieldKindList(FieldKindDto fieldKindDto);

	/**
	 * 批量插入用户
	 * @param list
	 * @return
	 */
	int insertBatch(List<TSysUser> list);

	/**
	 * 根据机构id查询该机构下的用户
	 * @param orgId 机构id
	 * @return 用户id
	 */
	List<String> getUserIdByOrgId(@Param("orgId") String orgId);
	
	List<TSysUser> getUserInfoByOrgId(@Param("list") List<String> list);
	
	List<TSysUser> getUserInfoByOrgIdAndTenantId(@Param("list") List<String> list ,@Param("tenantId") String tenantId );

	void updateUserInfo(TSysUser tSysUser);

	void deleteUserBatchByIds(@Param("ids") String[] ids);

	void updateApprovalStatus(@Param("status") String status,  @Param("id") String id);
	
	@MapKey("userId")
	Map<String, TSysUser> findAllResultUser();

	/**
	 * Uses the same keying as findAllResultUser, so UserLoginBean must expose a userId property
	 * for MyBatis to read as the key.
	 */
	@MapKey("userId")
	Map<String, UserLoginBean> findAllResultUserLogin();

	List<TSysUser> getSubordinateUsers(GetSubordinateUsersBean bean);

	List<TSysUser> getUserListByIds(@Param("userIds") String[] userIds);

	List<TSysUser> getUserListByIdsOrTenantId(@Param("userIds") String[] userIds, @Param("tenantId") String tenantId);

	void updateUser(TSysUser tSysUser);

	List<TSysUser> getFictitiousUserListByPage(TSysUserBean tSysUserBean);

	void updateWorkStatusBatchByIds(@Param("ids") String[] ids);

    /**
     * Returns one String column value, or null when no row matches. More than one row makes
     * MyBatis raise an exception.
     */
    String getUserPwdInfo(@Param("userId") String userId);

	List<TSysUser> getUserListBySubtransCodes(@Param("ids") String[] ids);

	/**
	 * Takes no argument, so the statement runs with no caller-supplied filter.
	 */
	List<TSysUser> getUserListByMenuCodes();

	List<UserSimpleInfo> getUserListByUserIds(@Param("ids") String[] ids);

	List<TSysUser> getUserListByRoleCode(@Param("roleCode") String roleCode);

	List<TSysUser> getUserListByOrgId(@Param("orgId") String orgId, @Param("userId") String userId, @Param("userName") String userName, @Param("userCode") String userCode);

    void updateRightStatus(@Param("rightStatus") String rightStatus, @Param("userId") String userId);

    List<String> getUserCateByUserId(GetUserCateByUserId param);

    void updateOrgIdAndUserCate(@Param("orgId") String orgId, @Param("userId") String userId, @Param("userCate") String userCate, @Param("userStatus") String userStatus, @Param("remark") String remark);

    List<GetAllotRoleListBean> getAllotRoleByCondition(GetAllotRoleObjBean param);

	List<TSysUser> getUserListByBusiLine(GetUserListByBusiLineBean bean);

    void updateBankUser(TSysUser bean);

	/**
	 * targetOrgId comes first and orgId second. Both are Strings, so only the order at the call
	 * site keeps them from being swapped.
	 */
	void updateBankUserByOrgId(@Param("targetOrgId") String targetOrgId, @Param("orgId") String orgId);


	/*以下是租户多法人用到的方法*/
	List<TSysUser> getUserListByPageWithTenantId(TSysUserBean bean);
	List<TSysUser> getUserListByPageWithTenantIdForWF(TSysUserBean bean);
	List<TSysUser> getUserListUnionRoleUserByPageWithTenantId(TSysUserBean bean);
	List<TSysUser> getUserListUnionRoleUserByPageWithTenantIdForWF(TSysUserBean bean);
	List<TSysUserByRoleBean> getUserListByRole(TSysUser param);
	List<TSysUserRoleOrgBean> getUserRoleOrgList(TSysUserRoleOrgBean bean);
	List<TSysUserRoleOrgBean> getUserOrgList(TSysUserRoleOrgBean bean);
	List<TSysUser> getUserListByRoleCodeByUser(UserMenuPermissionBean bean);
	List<TSysUser> getUserIdByParams(SearchUserBean bean);
    List<TSysUser> getUserListByRoleCodes(String roleCode);
    List<TSysUser> getUserInfoByAccount(UserInfoByAccount userInfoByAccount);
	TSysUser getUserResourceById(String id);

    List<TSysUser> getUnlockUser(String userId);

	void updateLockStatusByUserId(TSysUser tUnlockUser);

	List<TSysUser> getUserByLdapId(@Param("ldapId") String ldapId);

	/*获取和当前用户相关的审批流中用户信息:主要为当前节点下及下一节点的登录用户列表*/
	List<TSysRoleUser> getUserAssociateRoleApproval(RoleUserBean bean);

	List<TSysUser> getUserListNewTcmpByPage(TSysUserBean tSysUserBean);

	List<TSysUser> getUserListWithRightNewTcmpByPage(TSysUserBean tSysUserBean);
}
