/*
 * Declares the remote contract for user administration: saving, updating, locking, unlocking and
 * removing users, changing passwords, binding users to organisations, roles and positions, and
 * querying users, tenants, rights and related lists. Most methods carry @CloudFunction, which
 * pairs a numeric functionId with an apiUrl that, where given, repeats the method name. Most calls
 * take one request bean and answer with a ReturnDto or ResultDto status, a single entity, a List,
 * or a paged DataSet. The few calls with several arguments name each one through
 * @CloudFunctionParam. No shared state or required call order is declared here.
 */
package com.wellebex.jres.bizframe.cloud.api;

import com.wellebex.jres.bizframe.bean.BaseBean;
import com.wellebex.jres.bizframe.bean.ConnectGroupBean;
import com.wellebex.jres.bizframe.bean.DataSet;
import com.wellebex.jres.bizframe.bean.DictObj;
import com.wellebex.jres.bizframe.bean.GetAllTreeNodeByParentBean;
import com.wellebex.jres.bizframe.bean.GetAllotRoleByConditionBean;
import com.wellebex.jres.bizframe.bean.GetAllotRoleListBean;
import com.wellebex.jres.bizframe.bean.GetChildTenantsByUserIdBean;
import com.wellebex.jres.bizframe.bean.GetSubordinateUsersBean;
import com.wellebex.jres.bizframe.bean.GetTwoUserTenantInfo;
import com.wellebex.jres.bizframe.bean.GetUserAssociateOrgUF3Bean;
import com.wellebex.jres.bizframe.bean.GetUserListByBusiLineBean;
import com.wellebex.jres.bizframe.bean.GetUserListResponseBean;
import com.wellebex.jres.bizframe.bean.LoginBean;
import com.wellebex.jres.bizframe.bean.PosBean;
import com.wellebex.jres.bizframe.bean.ReturnOrgListByUserIdForUF3Bean;
import com.wellebex.jres.bizframe.bean.RoleResult;
import com.wellebex.jres.bizframe.bean.TSysFictitiousUser;
import com.wellebex.jres.bizframe.bean.TSysLdapUserBean;
import com.wellebex.jres.bizframe.bean.TSysOrgBean;
import com.wellebex.jres.bizframe.bean.TSysRoleUserBean;
import com.wellebex.jres.bizframe.bean.TSysUserBean;
import com.wellebex.jres.bizframe.bean.TSysUserByRoleBean;
import com.wellebex.jres.bizframe.bean.TSysUserByRoleCodesBean;
import com.wellebex.jres.bizframe.bean.TSysUserForTaiPingBean;
import com.wellebex.jres.bizframe.bean.TSysUserListForTaiPingBean;
import com.wellebex.jres.bizframe.bean.TSysUserPassword;
import com.wellebex.jres.bizframe.bean.TSysUserTenantBean;
import com.wellebex.jres.bizframe.bean.UIExtendObj;
import com.wellebex.jres.bizframe.bean.UpdateOperatorNoBean;
import com.wellebex.jres.bizframe.bean.UserAuthBean;
import com.wellebex.jres.bizframe.bean.UserInfoBean;
import com.wellebex.jres.bizframe.bean.UserInfoByAccount;
import com.wellebex.jres.bizframe.bean.UserPropel;
import com.wellebex.jres.bizframe.bean.UserSimpleInfo;
import com.wellebex.jres.bizframe.bean.UserSync;
import com.wellebex.jres.bizframe.bean.UserTenant;
import com.wellebex.jres.bizframe.cloud.bean.GetUserInfoBean;
import com.wellebex.jres.bizframe.cloud.bean.GetUserListBySubtransCodesParamBean;
import com.wellebex.jres.bizframe.cloud.bean.GetUserListBySubtransCodesResultBean;
import com.wellebex.jres.bizframe.domain.GetUserCateByUserId;
import com.wellebex.jres.bizframe.domain.TSysLdapUser;
import com.wellebex.jres.bizframe.domain.TSysOrganization;
import com.wellebex.jres.bizframe.domain.TSysPosition;
import com.wellebex.jres.bizframe.domain.TSysRoleUser;
import com.wellebex.jres.bizframe.domain.TSysTenant;
import com.wellebex.jres.bizframe.domain.TSysUser;
import com.wellebex.jres.bizframe.domain.TSysUserCache;
import com.wellebex.jres.bizframe.domain.TSysUserRight;
import com.wellebex.jres.bizframe.domain.TSysUserTenant;
import com.wellebex.jres.bizframe.vo.AuthOrgAndDisabledOrgDto;
import com.wellebex.jres.bizframe.vo.FieldKindDto;
import com.wellebex.jres.bizframe.vo.ResultDto;
import com.wellebex.jres.bizframe.vo.ReturnDto;
import com.wellebex.jres.bizframe.vo.TSysOrgTreeNode;
import com.wellebex.jres.bizframe.vo.UserReturnDto;
import com.wellebex.jrescloud.rpc.annotation.CloudFunction;
import com.wellebex.jrescloud.rpc.annotation.CloudFunctionParam;
import com.wellebex.jrescloud.rpc.annotation.CloudService;

import java.util.List;
import java.util.Map;

@CloudService
public interface IUserService {

	/**
	 * Takes the same TSysUserBean as saveUserNew and saveUserOrPwd. This variant answers with the
	 * generic ReturnDto, while those two return UserReturnDto.
	 */
	@CloudFunction(functionId = "110201", apiUrl = "saveUser")
	ReturnDto saveUser(TSysUserBean user);

	@CloudFunction(functionId = "110233", apiUrl = "saveUserNew")
	UserReturnDto saveUserNew(TSysUserBean user);
	
	/**
	 * Its signature matches saveUserNew exactly, so the functionId and apiUrl are the only
	 * declared values that tell the two calls apart.
	 */
	@CloudFunction(functionId = "110299", apiUrl = "saveUserOrPwd")
	UserReturnDto saveUserOrPwd(TSysUserBean user);
	
	@CloudFunction(functionId = "110202", apiUrl = "updateUser")
	ReturnDto updateUser(TSysUserBean user);

	ReturnDto deleteUserById(TSysUserBean user);

	@CloudFunction(functionId = "110204", apiUrl = "getUserById")
	TSysUser getUserById(TSysUserBean user);

	/**
	 * Returns the paged DataSet wrapper used by the ...ByPage calls. getAllUserList below takes
	 * the same bean type but returns a plain List.
	 */
	@CloudFunction(functionId = "110205", apiUrl = "getUserListByPage")
	DataSet<TSysUser> getUserListByPage(TSysUserBean user);

	@CloudFunction(functionId = "110288", apiUrl = "getAllUserListByPage")
	DataSet<TSysUser > getAllUserListByPage(TSysUserBean userBean);

	@CloudFunction(functionId = "110265", apiUrl = "getAllUserList")
	List<TSysUser> getAllUserList(TSysUserBean user);

	/**
	 * The five batch calls with ids 110206 to 110210 each take a TSysUserBean and return
	 * ReturnDto. The users to act on travel inside that bean, not as a separate list argument.
	 */
	@CloudFunction(functionId = "110206", apiUrl = "batchRemoveUserByIds")
	ReturnDto batchRemoveUserByIds(TSysUserBean user);

	@CloudFunction(functionId = "110207", apiUrl = "batchActiveUserByIds")
	ReturnDto batchActiveUserByIds(TSysUserBean user);

	@CloudFunction(functionId = "110208", apiUrl = "batchLockUserByIds")
	ReturnDto batchLockUserByIds(TSysUserBean user);

	@CloudFunction(functionId = "110209", apiUrl = "batchUnlockUserByIds")
	ReturnDto batchUnlockUserByIds(TSysUserBean user);

	@CloudFunction(functionId = "110210", apiUrl = "batchResetPwdByIds")
	ReturnDto batchResetPwdByIds(TSysUserBean user);

	@CloudFunction(functionId = "110211", apiUrl = "getUserAssociateOrg")
	DataSet<TSysOrganization> getUserAssociateOrg(TSysOrgBean po);
	
	/**
	 * Unlike getUserAssociateOrg, this call takes the TSysOrganization entity itself rather than a
	 * TSysOrgBean, and it returns tree nodes instead of flat organisation rows.
	 */
	@CloudFunction(functionId = "110887", apiUrl = "getUserAssociateOrgTree")
	DataSet<TSysOrgTreeNode> getUserAssociateOrgTree(TSysOrganization org);
	
	@CloudFunction(functionId = "110212", apiUrl = "getUserAssociateRole")
	List<TSysRoleUser> getUserAssociateRole(TSysRoleUserBean po);

	/**
	 * Uses the same request and result types as getUserAssociateRole. Only its annotation values
	 * separate the two calls.
	 */
	@CloudFunction(functionId = "110213", apiUrl = "getUserNotAssociateRole")
	List<TSysRoleUser> getUserNotAssociateRole(TSysRoleUserBean po);

	@CloudFunction(functionId = "110214", apiUrl = "getUserAssociatePos")
	DataSet<TSysPosition> getUserAssociatePos(PosBean po);

	/**
	 * The public modifier changes nothing here, because interface methods are implicitly public.
	 * The request is the TSysUserRight entity rather than a bean.
	 */
	@CloudFunction(functionId = "110215", apiUrl = "deleteUserRight")
	public ReturnDto deleteUserRight(TSysUserRight po);

	/**
	 * The bind and unbind calls come in pairs with consecutive ids from 110216 to 110221, covering
	 * organisations, roles and positions. Each takes a TSysUserBean and returns ReturnDto.
	 */
	@CloudFunction(functionId = "110216", apiUrl = "bindOrgUser")
	ReturnDto bindOrgUser(TSysUserBean po);

	@CloudFunction(functionId = "110217", apiUrl = "unBindOrgUser")
	ReturnDto unBindOrgUser(TSysUserBean po);

	@CloudFunction(functionId = "110218", apiUrl = "bindRoleUser")
	ReturnDto bindRoleUser(TSysUserBean po);

	@CloudFunction(functionId = "110219", apiUrl = "unBindRoleUser")
	ReturnDto unBindRoleUser(TSysUserBean po);

	@CloudFunction(functionId = "110220", apiUrl = "bindPosUser")
	ReturnDto bindPosUser(TSysUserBean po);

	@CloudFunction(functionId = "110221", apiUrl = "unBindPosUser")
	ReturnDto unBindPosUser(TSysUserBean po);

	@CloudFunction(functionId = "110222", apiUrl = "updatePwd")
	ReturnDto updatePwd(TSysUserBean user);
	
	/**
	 * Same signature as updatePwd, so the annotation values are what route a caller to this
	 * variant.
	 */
	@CloudFunction(functionId = "110234", apiUrl = "updatePwdForExternal")
	ReturnDto updatePwdForExternal(TSysUserBean user);

	/**
	 * This is the only call with a primitive result, so a caller always receives true or false and
	 * never a null wrapper.
	 */
	@CloudFunction(functionId = "110223", apiUrl = "checkDefaultPwd")
	boolean checkDefaultPwd(TSysUserBean user);

	@CloudFunction(functionId = "110224", apiUrl = "getAllotRole")
	RoleResult getAllotRole(TSysRoleUserBean po);

	/**
	 * Takes no request object, like downloadUserExcelTemplate, getUserListByCache,
	 * getUserByRoleList and exportUserRightAll.
	 */
	@CloudFunction(functionId = "110225", apiUrl = "getUIExtList")
	UIExtendObj getUIExtList();

	@CloudFunction(functionId = "110226", apiUrl = "getUserInfo")
	UserInfoBean getUserInfo(TSysUserBean po);

	@CloudFunction(functionId = "110227", apiUrl = "getUserAllotRole")
	List<TSysRoleUser> getUserAllotRole(TSysRoleUserBean po);

	@CloudFunction(functionId = "110228", apiUrl = "getUserList")
	List<TSysUser> getUserList(TSysUserBean po);

	/**
	 * getCurrUserInfo and getCurrUser both take a LoginBean. The first returns the UserInfoBean
	 * view and the second returns the TSysUser entity.
	 */
	@CloudFunction(functionId = "110229", apiUrl = "getCurrUserInfo")
	UserInfoBean getCurrUserInfo(LoginBean login);

	@CloudFunction(functionId = "110235", apiUrl = "getCurrUser")
	TSysUser getCurrUser(LoginBean login);

	/**
	 * Opens the 1115xx id block, which also holds the template download, batch save, info update,
	 * batch delete and approval-status calls below.
	 */
	@CloudFunction(functionId = "111503", apiUrl = "getFieldKindList")
	List<FieldKindDto> getFieldKindList(FieldKindDto fieldKindDto);

	@CloudFunction(functionId = "110230", apiUrl = "getUserListByTenantId")
	List<TSysUser> getUserListByTenantId(TSysUserBean po);

	/**
	 * The Map result has no keys fixed by this signature, so callers and the implementation must
	 * agree on them.
	 */
	@CloudFunction(functionId = "111505", apiUrl = "downloadUserExcelTemplate")
	Map<String, Object> downloadUserExcelTemplate();

	@CloudFunction(functionId = "111506", apiUrl = "batchSaveUser")
	ReturnDto batchSaveUser(TSysUserBean user);

	/**
	 * Takes the TSysUser entity, whereas updateUser above takes a TSysUserBean.
	 */
	@CloudFunction(functionId = "111507", apiUrl = "updateUserInfo")
	ReturnDto updateUserInfo(TSysUser user);

	@CloudFunction(functionId = "111508", apiUrl = "deleteUserBatchByIds")
	ReturnDto deleteUserBatchByIds(TSysUserBean tsysUserBean);
	
	@CloudFunction(functionId = "111509", apiUrl = "getUserInfoByKindCode")
	Map<String,Object> getUserInfoByKindCode(TSysUserBean tsysUserBean);

	@CloudFunction(functionId = "111511", apiUrl = "updateUserApprovalStatus")
    ReturnDto updateUserApprovalStatus(TSysUserBean userBean);
	
	/**
	 * 通过userId查询联系人列表
	 * 
	 * @param po 用户id
	 */
	@CloudFunction(functionId = "110231", apiUrl = "getGroupBeanListByUserId")
	List<ConnectGroupBean> getGroupBeanListByUserId(TSysUserBean po);

	@CloudFunction(functionId = "114019", apiUrl = "insertUserBatch")
	ResultDto insertUserBatch(@CloudFunctionParam(value = "user_list") List<TSysUser> userList,
			@CloudFunctionParam(value = "operator_code") String operatorCode,
			@CloudFunctionParam(value = "tenant_id") String tenantId,
			@CloudFunctionParam(value = "system_no") String systemNo);
	
	@CloudFunction(functionId = "110232", apiUrl = "authUser")
    ReturnDto authUser(TSysUserBean userBean);
	
	@CloudFunction(functionId = "110236", apiUrl = "getDirectSupervisorList")
    List<DictObj> getDirectSupervisorList(TSysUserBean userBean);
	
	/**
	 * Returns an untyped Map, as do the other export and download calls, exportUserExcel and
	 * exportUserRightAll.
	 */
	@CloudFunction(functionId = "110239", apiUrl = "exportUserRight")
	Map<String, Object> exportUserRight(TSysUserBean po);
	
	/**
	 * 获取用户所属租户信息
	 */
	@CloudFunction(functionId = "110246", apiUrl = "getUserTenantInfo")
    List<TSysUserTenant> getUserTenantInfo(TSysUserTenantBean userTenantBean);
	
	/**
	 * Shares GetChildTenantsByUserIdBean and the List of TSysTenant result with
	 * getTargetUserOrOperatorUserPublicTenant. Their ids, 110290 and 110291, are adjacent.
	 */
	@CloudFunction(functionId = "110290",apiUrl = "getMaxTenantsByUserId")
	List<TSysTenant> getMaxTenantsByUserId(GetChildTenantsByUserIdBean po);
	
	@CloudFunction(functionId = "110291",apiUrl = "getTargetUserOrOperatorUserPublicTenant")
    List<TSysTenant> getTargetUserOrOperatorUserPublicTenant(GetChildTenantsByUserIdBean po);

	@CloudFunction(functionId = "110247", apiUrl = "getUserListByIds")
	List<TSysUser> getUserListByIds(TSysUserBean user);

	@CloudFunction(functionId = "110248", apiUrl = "exportUserExcel")
	Map<String, Object> exportUserExcel(TSysUserBean user);

	@CloudFunction(functionId = "110249", apiUrl = "getUserRightLists")
	public List<TSysUserRight> getUserRightLists(TSysUserRight po);
	
	/**
	 * Returns a bare String instead of a bean.
	 */
	@CloudFunction(functionId = "110250", apiUrl = "getCacheUserNameById")
	String getCacheUserNameById(TSysUserBean po);

	@CloudFunction(functionId = "110251", apiUrl = "resetPwdByIdAndPwd")
	ReturnDto resetPwdByIdAndPwd(TSysUserBean user);
	
	@CloudFunction(functionId = "110252", apiUrl = "getSubordinateUsers")
	List<TSysUser> getSubordinateUsers(GetSubordinateUsersBean po);

	/**
	 * Follows the same four-key layout as insertUserBatch, except that the list key is user_right.
	 */
	@CloudFunction(functionId = "110253", apiUrl = "deleteUserRightByList")
	ReturnDto deleteUserRightByList(
			@CloudFunctionParam(value = "user_right") List<TSysUserRight> userRight,
			@CloudFunctionParam(value = "operator_code") String operatorCode,
			@CloudFunctionParam(value = "tenant_id") String tenantId,
			@CloudFunctionParam(value = "system_no") String systemNo);
	
	@CloudFunction(functionId = "110254", apiUrl = "saveFictitiousUser")
	ReturnDto saveFictitiousUser(TSysFictitiousUser user);
	
	/**
	 * Takes the same TSysFictitiousUser type as saveFictitiousUser. The paged listing below,
	 * however, returns DataSet of TSysUser.
	 */
	@CloudFunction(functionId = "11025", apiUrl = "updateFictitiousUser")
	ReturnDto updateFictitiousUser(TSysFictitiousUser po);

	@CloudFunction(functionId = "11026", apiUrl = "getFictitiousUserListByPage")
	DataSet<TSysUser> getFictitiousUserListByPage(TSysUserBean po);

	/**
	 * Results come back as UserTenant objects, not the TSysUserTenant entities that
	 * getUserTenantInfo returns.
	 */
	@CloudFunction(functionId = "11027", apiUrl = "getTwoUserTenantInfo")
	List<UserTenant> getTwoUserTenantInfo(GetTwoUserTenantInfo po);

	@CloudFunction(functionId = "11028", apiUrl = "updateOperatorNo")
	ReturnDto updateOperatorNo(UpdateOperatorNoBean po);

	@CloudFunction(functionId = "110255", apiUrl = "updateUserSelective")
	ReturnDto updateUserSelective(TSysUser sysUser);

	/**
	 * Reuses UpdateOperatorNoBean, the request type of updateOperatorNo, as its input.
	 */
	@CloudFunction(functionId = "110256", apiUrl = "sendUserMsgByIds")
	ReturnDto sendUserMsgByIds(UpdateOperatorNoBean po);

	@CloudFunction(functionId = "110257", apiUrl = "getUserAuthOrgAndDisabledOrg")
	AuthOrgAndDisabledOrgDto getUserAuthOrgAndDisabledOrg(TSysOrgBean po);

	@CloudFunction(functionId = "110258", apiUrl = "getUserPwdInfo")
	String getUserPwdInfo(String userId);

	@CloudFunction(functionId = "110259", apiUrl = "getAllotRoleByPage")
	RoleResult getAllotRoleByPage(TSysRoleUserBean po);

	/**
	 * The paged calls for organisations, roles and positions, and getUserDetailByUserId, all take
	 * the same GetUserInfoBean request.
	 */
	@CloudFunction(functionId = "110260", apiUrl = "getUserOrgListByPage")
	DataSet<TSysOrganization> getUserOrgListByPage(GetUserInfoBean po);

	@CloudFunction(functionId = "110261", apiUrl = "getUserRoleListByPage")
	DataSet<TSysRoleUser> getUserRoleListByPage(GetUserInfoBean po);

	@CloudFunction(functionId = "110284", apiUrl = "getUserRoleUF3ListByPage")
	DataSet<TSysRoleUser> getUserRoleUF3ListByPage(GetUserInfoBean po);
	
	@CloudFunction(functionId = "110262", apiUrl = "getUserPosListByPage")
	DataSet<TSysPosition> getUserPosListByPage(GetUserInfoBean po);

	@CloudFunction(functionId = "110263", apiUrl = "getUserDetailByUserId")
	TSysUser getUserDetailByUserId(GetUserInfoBean po);
	
	@CloudFunction(functionId = "110264", apiUrl = "userSync")
	ReturnDto userSync(UserSync userSyncInfo);

	@CloudFunction(functionId = "110300", apiUrl = "userPropel")
	ReturnDto userPropel(UserPropel po);

	/**
	 * The parameter and result beans come from the cloud.bean package, not the shared bean
	 * package.
	 */
	@CloudFunction(functionId = "110268", apiUrl = "getUserListBySubtransCodes")
	List<GetUserListBySubtransCodesResultBean> getUserListBySubtransCodes(
			GetUserListBySubtransCodesParamBean paramBean);

	@CloudFunction(functionId = "110269",apiUrl = "saveUserAndBindRoles")
	ReturnDto saveUserAndBindRoles(TSysUserBean user);

	@CloudFunction(functionId = "110270", apiUrl = "getUserListWithRightByPage")
	DataSet<TSysUser> getUserListWithRightByPage(TSysUserBean po);

	@CloudFunction(functionId = "110271", apiUrl = "getUserListByPageForCopyUserRole")
	DataSet<TSysUser> getUserListByPageForCopyUserRole(TSysUserBean po);

	@CloudFunction(functionId = "110272", apiUrl = "getUserListByPageForUserSiteInfo")
	DataSet<TSysUser> getUserListByPageForUserSiteInfo(TSysUserBean po);
	
	@CloudFunction(functionId = "110273", apiUrl = "getUserListByPageForOffSiteAuth")
	DataSet<TSysUser> getUserListByPageForOffSiteAuth(TSysUserBean po);

	/**
	 * Takes the base BaseBean type and answers with a String, not a boolean.
	 */
	@CloudFunction(functionId = "110274", apiUrl = "isBranchForCurrUser")
	String isBranchForCurrUser(BaseBean po);
	
	@CloudFunction(functionId = "110275", apiUrl = "getUserListByUserIds")
	List<UserSimpleInfo> getUserListByUserIds(TSysUserBean po);
	
	@CloudFunction(functionId = "110276", apiUrl = "getUserListByRoleCode")
	List<TSysUser> getUserListByRoleCode(TSysUserBean po);

	@CloudFunction(functionId = "110277", apiUrl = "getUserListByApplyOrg")
	DataSet<TSysUser> getUserListByApplyOrg(TSysUserBean po);

	@CloudFunction(functionId = "110278", apiUrl = "updateRightStatus")
    ReturnDto updateRightStatus(TSysUserBean userBean);
	
	@CloudFunction(functionId = "110279", apiUrl = "getUserCateByUserId")
    List<String> getUserCateByUserId(GetUserCateByUserId userCateQuery);
	
	@CloudFunction(functionId = "110280", apiUrl = "getUserAssociateOrgUF3")
	List<ReturnOrgListByUserIdForUF3Bean> getUserAssociateOrgUF3(GetUserAssociateOrgUF3Bean po);

	/**
	 * The condition list is labelled user_list, the same key that insertUserBatch uses for its
	 * user list. The rightFlag value goes under right_flag.
	 */
	@CloudFunction(functionId = "110281", apiUrl = "getAllotRoleByCondition")
	List<GetAllotRoleListBean> getAllotRoleByCondition(
			@CloudFunctionParam(value = "user_list") List<GetAllotRoleByConditionBean> conditionBeans,
			@CloudFunctionParam(value = "right_flag") String rightFlag);

	@CloudFunction(functionId = "110282", apiUrl = "getUserListByBusiLine")
	List<TSysUser> getUserListByBusiLine(GetUserListByBusiLineBean po);
	
	@CloudFunction(functionId = "110283", apiUrl = "getUserListByPageForBrokerAdminAuth")
	DataSet<TSysUser> getUserListByPageForBrokerAdminAuth(TSysUserBean po);
	
	@CloudFunction(functionId = "110285", apiUrl = "getAllotUserListByPage")
	DataSet<TSysUser> getAllotUserListByPage(TSysUserBean userBean);
	
	@CloudFunction(functionId = "110293", apiUrl = "downloadUserSignature")
	String downloadUserSignature(TSysUser user);
	
	@CloudFunction("110203")
	GetAllTreeNodeByParentBean getAllTreeNodeByParent(UserAuthBean user);

	/**
	 * Takes no argument and returns TSysUserCache rows, not TSysUser.
	 */
	@CloudFunction(functionId = "110287", apiUrl = "getUserListByCache")
	List<TSysUserCache> getUserListByCache();

	@CloudFunction(functionId = "110298", apiUrl = "getUserByRoleList")
	List<TSysUserByRoleBean> getUserByRoleList();

	/**
	 * The same TSysUserByRoleCodesBean type serves as both the request and the element type of the
	 * result list.
	 */
	@CloudFunction(functionId = "110294", apiUrl = "getUserListByRoleCodes")
	List<TSysUserByRoleCodesBean> getUserListByRoleCodes(TSysUserByRoleCodesBean po);

	/**
	 * The save call takes a list-holding bean, while the password update below takes the
	 * single-user bean of the same family.
	 */
	@CloudFunction(functionId = "110295", apiUrl = "saveUserForTaiPing")
	ReturnDto saveUserForTaiPing(TSysUserListForTaiPingBean taiPing);

	@CloudFunction(functionId = "110296", apiUrl = "updateUserPwdForTaiPing")
	ReturnDto updateUserPwdForTaiPing(TSysUserForTaiPingBean userForTaiPing);

	/**
	 * A no-argument counterpart of exportUserRight, which takes a TSysUserBean for the same Map
	 * result.
	 */
	@CloudFunction(functionId = "110297", apiUrl = "exportUserRightAll")
	Map<String, Object> exportUserRightAll();

	/**
	 * getAllotOptRoleByPage and getAllotAuthRoleByPage share their types with getAllotRoleByPage.
	 * Ids 110240 and 110241 keep them apart.
	 */
	@CloudFunction(functionId = "110240", apiUrl = "getAllotOptRoleByPage")
	RoleResult getAllotOptRoleByPage(TSysRoleUserBean po);

	@CloudFunction(functionId = "110241", apiUrl = "getAllotAuthRoleByPage")
	RoleResult getAllotAuthRoleByPage(TSysRoleUserBean po);

	@CloudFunction(functionId = "110242", apiUrl = "authUserForAuth")
	ReturnDto authUserForAuth(TSysUserBean user);

	@CloudFunction(functionId = "110243", apiUrl = "getUserInfoByAccount")
	List<TSysUser> getUserInfoByAccount(UserInfoByAccount po);
	
	/**
	 * Takes a TSysUserPassword and returns the generic ReturnDto status.
	 */
	@CloudFunction(functionId = "110244", apiUrl = "cryptionDeEnPassword")
	ReturnDto cryptionDeEnPassword(TSysUserPassword po);
	
	/**
	 * Returns a paged DataSet of TSysLdapUser, built from a TSysLdapUserBean request.
	 */
	@CloudFunction(functionId = "110245", apiUrl = "getLdapUsersListByPage")
	DataSet<TSysLdapUser> getLdapUsersListByPage(TSysLdapUserBean ldapUserBean);

	/**
	 * Takes the usual TSysUserBean but returns GetUserListResponseBean elements instead of the
	 * TSysUser entities that getUserList returns.
	 */
	@CloudFunction(functionId = "110741", apiUrl = "getUserListNew")
	List<GetUserListResponseBean> getUserListNew(TSysUserBean user);

}
