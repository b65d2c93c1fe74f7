package com.wellebex.jres.bizframe.service;

import com.github.pagehelper.PageInfo;
import com.wellebex.jres.bizframe.bean.ConnectGroupBean;
import com.wellebex.jres.bizframe.bean.DataSet;
import com.wellebex.jres.bizframe.bean.DictObj;
import com.wellebex.jres.bizframe.bean.GetAllotRoleByConditionBean;
import com.wellebex.jres.bizframe.bean.GetAllotRoleListBean;
import com.wellebex.jres.bizframe.bean.GetChildTenantsByUserIdBean;
import com.wellebex.jres.bizframe.bean.GetOperatorByLdapIdReq;
import com.wellebex.jres.bizframe.bean.GetOperatorByLdapIdRes;
import com.wellebex.jres.bizframe.bean.GetSubordinateUsersBean;
import com.wellebex.jres.bizframe.bean.GetTwoUserTenantInfo;
import com.wellebex.jres.bizframe.bean.GetUserListByBusiLineBean;
import com.wellebex.jres.bizframe.bean.LogExtBean;
import com.wellebex.jres.bizframe.bean.PosBean;
import com.wellebex.jres.bizframe.bean.RoleUserBean;
import com.wellebex.jres.bizframe.bean.TSysFictitiousUser;
import com.wellebex.jres.bizframe.bean.TSysLdapUserBean;
import com.wellebex.jres.bizframe.bean.TSysOrgBean;
import com.wellebex.jres.bizframe.bean.TSysRoleBean;
import com.wellebex.jres.bizframe.bean.TSysUserBean;
import com.wellebex.jres.bizframe.bean.TSysUserByRoleBean;
import com.wellebex.jres.bizframe.bean.TSysUserForTaiPingBean;
import com.wellebex.jres.bizframe.bean.TSysUserListForTaiPingBean;
import com.wellebex.jres.bizframe.bean.TSysUserPassword;
import com.wellebex.jres.bizframe.bean.UpdateOperatorNoBean;
import com.wellebex.jres.bizframe.bean.UserAuthListBean;
import com.wellebex.jres.bizframe.bean.UserInfoBean;
import com.wellebex.jres.bizframe.bean.UserInfoByAccount;
import com.wellebex.jres.bizframe.bean.UserSimpleInfo;
import com.wellebex.jres.bizframe.bean.UserTenant;
import com.wellebex.jres.bizframe.domain.GetUserCateByUserId;
import com.wellebex.jres.bizframe.domain.TSysLdapUser;
import com.wellebex.jres.bizframe.domain.TSysOrgUser;
import com.wellebex.jres.bizframe.domain.TSysOrganization;
import com.wellebex.jres.bizframe.domain.TSysPosition;
import com.wellebex.jres.bizframe.domain.TSysPositionUser;
import com.wellebex.jres.bizframe.domain.TSysRole;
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

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * @类描述： 用户接口类
 */
public interface TSysUserService extends BaseService<TSysUser> {

	/**
	 * 重置操作员信息
	 *
	 */
	void updateOperatorNo();

	/**
	 * 重置操作员信息
	 *
	 */
	public ReturnDto updateOperatorNo(UpdateOperatorNoBean risk);

	/**
	 * 根据查询条件获取用户数据（分页）
	 * 
	 * @param pageIndex
	 * @param pageSize
	 * @param bean
	 * @return
	 */
	PageInfo<TSysUser> getListByPage(int pageIndex, int pageSize, TSysUserBean bean);

	/**
	 * 查询所有
	 *
	 * @param bean
	 * @return
	 */
	PageInfo<TSysUser> getAllUserListByPage(TSysUserBean bean);

	/**
	 * 查询所有
	 *
	 * @param bean
	 * @return
	 */
	List<TSysUser> getList(TSysUserBean bean);

	/**
	 * 查询所有
	 *
	 * @param bean
	 * @return
	 */
	List<TSysUser> getAllUserList(TSysUserBean bean);

	/**
	 * 新增用户
	 * 
	 * @param user
	 * @return
	 */
	ReturnDto saveUser(TSysUser user, String language);

	/**
	 * 修改用户密码
	 * 
	 * @param olduserPwd
	 * @param newuserPwd
	 * @param language
	 * @param token
	 * @return
	 */
	ReturnDto updatePwd(String olduserPwd, String newuserPwd, String language, String token);

	/**
	 * 修改用户密码(免验证token,用于清算数据密码过期重置，故不用用户令牌)
	 * 
	 * @param olduserPwd
	 * @param newuserPwd
	 * @param language
	 * @return
	 */
	ReturnDto updatePwd(String olduserPwd, String newuserPwd, String language);

	/**
	 * 修改第三方用户密码
	 *
	 * @param olduserPwd
	 * @param newuserPwd
	 * @param language
	 * @param token
	 * @return
	 */
	ReturnDto updatePwdForExternal(String olduserPwd, String newuserPwd, String language, String token);

	/**
	 * 根据id获取用户信息
	 * 
	 * @param userId
	 * @return
	 */
	TSysUser getUserByUserId(String userId);

	/**
	 * 批量启用停用/锁定解锁按钮实现功能，选择效的功能有限制
	 * 
	 * @param Ids
	 * @param status
	 * @param Operator
	 * @param tenantId
	 * @param userId
	 * @return
	 */
	ReturnDto saveBatchOptByIds(String[] Ids, int status, String Operator, String tenantId, String userId, String userPwd, LogExtBean logBean);

	/**
	 * 批量重置密码
	 * 
	 * @param ids
	 * @param Operator
	 * @param tenantId
	 * @param userId
	 * @return
	 */
	ReturnDto saveBatchResetPwdByIds(String[] ids, String Operator, String tenantId, String userId, String userPwd, String userId1, LogExtBean logBean);

	/**
	 * 查询用户关联机构
	 * 
	 * @param pageIndex
	 * @param pageSize
	 * @param yorg
	 * @param userId
	 * @return
	 */
	PageInfo<TSysOrganization> getUserAssociateOrgByPage(int pageIndex, int pageSize, TSysOrganization yorg, String userId);

	/**
	 * 查询用户关联机构 适用于UF3
	 * 
	 * @param pageIndex
	 * @param pageSize
	 * @param yorg
	 * @param userId
	 * @return
	 */
	PageInfo<TSysOrganization> getUserAssociateOrgByPageForUF3(int pageIndex, int pageSize, TSysOrganization yorg, String userId);

	/**
	 * 用户关联机构树
	 * 
	 * @param org
	 * @return
	 */
	DataSet<TSysOrgTreeNode> getUserAssociateOrgTree(TSysOrganization org);

	/**
	 * 用户与角色下拉框
	 * 
	 * @param role
	 * @param userId
	 * @param tenantId
	 * @param systemCode
	 * @param language
	 * @return
	 */
	List<TSysRoleUser> getUserAssociateRole(TSysRoleUser role, String userId, String tenantId, String systemCode, String language);

	/**
	 * 用户与角色下拉框
	 * 
	 * @param role
	 * @param userId
	 * @param tenantId
	 * @param systemCode
	 * @param language
	 * @return
	 */
	List<TSysRoleUser> getUserNotAssociateRole(TSysRoleUser role, String userId, String tenantId, String systemCode, String language);

	/**
	 * 用户与角色分页
	 * 
	 * @param role
	 * @param userId
	 * @param tenantId
	 * @param systemCode
	 * @param language
	 * @param pageIndex
	 * @param pageSize
	 * @return
	 */
	PageInfo<TSysRoleUser> getUserAssociateRoleByPage(TSysRoleUser role, String userId, String tenantId, String systemCode, String language, int pageIndex, int pageSize);

	/**
	 * 用户未关联的角色分页
	 * 
	 * @param role
	 * @param userId
	 * @param tenantId
	 * @param systemCode
	 * @param language
	 * @param pageIndex
	 * @param pageSize
	 * @return
	 */
	PageInfo<TSysRoleUser> getUserNotAssociateRoleByPage(TSysRoleUser role, String userId, String tenantId, String systemCode, String language, int pageIndex, int pageSize);

	/**
	 * 查询用户关联岗位
	 * 
	 * @param pos
	 * @param userId
	 * @return
	 */
	PageInfo<TSysPosition> getUserAssociatePosByPage(int pageIndex, int pageSize, PosBean pos, String userId);

	/**
	 * 用户权限移除
	 * 
	 * @param userRight
	 * @return
	 */
	ReturnDto deleteUserRight(TSysUserRight userRight);

	/**
	 * 用户关联机构
	 * 
	 * @param orgUsers
	 * @param userId
	 * @return
	 */
	ReturnDto bindOrgUser(List<TSysOrgUser> orgUsers, String userId, String tenantId, String operatorId);

	/**
	 * 取消用户关联机构
	 * 
	 * @param orgUsers
	 * @param userId
	 * @return
	 */
	ReturnDto unBindOrgUser(List<TSysOrgUser> orgUsers, String userId, String tenantId, String operatorId);

	/**
	 * 用户关联角色
	 * 
	 * @param roleUsers
	 * @param userId
	 * @return
	 */
	ReturnDto bindRoleUser(List<TSysRoleUser> roleUsers, String userId, String tenantId, String operatorId, String channel, String language, LogExtBean logBean);

	/**
	 * 取消关联用户角色
	 * 
	 * @param roleUsers
	 * @param userId
	 * @return
	 */
	ReturnDto unBindRoleUser(List<TSysRoleUser> roleUsers, String userId, String tenantId, String operatorId, String channel, String language, LogExtBean logBean);

	/**
	 * 新增用户关联岗位
	 * 
	 * @param posUsers
	 * @param userId
	 * @return
	 */
	ReturnDto bindPosUser(List<TSysPositionUser> posUsers, String userId, String tenantId, String operatorId);

	/**
	 * 取消关联用户岗位
	 * 
	 * @param posUsers
	 * @param userId
	 * @return
	 */
	ReturnDto unBindPosUser(List<TSysPositionUser> posUsers, String userId, String tenantId, String operatorId);

	/**
	 * 查询个人信息
	 * 
	 * @param token
	 * @param tenantId
	 * @param userId
	 * @return
	 */
	UserInfoBean getUserInfo(String token, String tenantId,String userId);

	/**
	 * 根据查询条件获取用户数据（不分页）
	 * 
	 * @param bean
	 * @return
	 */
	List<TSysUser> getUserList(TSysUserBean bean);

	/**
	 * 获取用户缓存数据
	 * 
	 * @return
	 */
	List<TSysUserCache> getUserListByCache();

	/**
	 * 查询用户可见机构
	 * 
	 * @param userId
	 * @return
	 */
	List<String> getRightOrgbyUser(String userId);

	/**
	 * 根据用户条件级别查询用户条件
	 * 
	 * @param tfieldKind
	 * @return
	 */
	List<FieldKindDto> getFieldKindList(FieldKindDto tfieldKind);

	/**
	 * 根据租户id查询用户
	 * 
	 * @param tenantId
	 * @return
	 */
	List<TSysUser> getUserListByTenantId(String tenantId);

	/**
	 * 导入用户excel数据模板
	 * 
	 * @return
	 */
	Map<String, Object> downloadUserExcelTemplate();
	
	/**
	 * 保存用户
	 * @param token
	 * @param authCode
	 * @param tenantId
	 * @param userId
	 * @param tUserBean
	 * @return
	 */
	ReturnDto saveBatchSaveUser(String token, String authCode, String tenantId, String userId, TSysUserBean tUserBean);
	
	/**
	 * 批量导入用户
	 * @param userList
	 * @param tenantId
	 * @param userId
	 * @param currentUserId 
	 * @return
	 */
	ResultDto insertUserBatch(List<TSysUser> userList,String tenantId,String userId,String currentUserId);
	
	/**
	 * 根据id更新用户信息
	 * @param user
	 * @return
	 */
	ReturnDto updateUserInfo(TSysUser user,String token,String language);
	
	/**
	 * 根据条件查询用户
	 * 
	 * @param kindCode
	 * @return
	 */
	Map<String, Object> getUserListByKindCode(String kindCode);

	/**
	 * 批量删除用户POST
	 * 
	 * @param ids
	 * @param system
	 * @param tenantId
	 * @param userId
	 * @return
	 */
	ReturnDto deleteUserBatchByIds(String[] ids, String system, String tenantId, String userId);

	/**
	 * 根据ids审批用户
	 * 
	 * @param ids
	 * @param status
	 * @param tenantId
	 * @param userId
	 * @param loginToken
	 * @param approvalRemark
	 * @return
	 */
	ReturnDto updateApprovalStatus(String ids, String status, String tenantId, String userId, String approvalRemark, String loginToken,LogExtBean logBean);
	
	/**
	 * 对新增用户作审批操作，成功则启用，不成功则删除
	 *
	 * @param userId
	 * @param status
	 */
	void updateApprovalStatus(String userId,String status);

	/**
	 * 根据id获取用户组
	 * 
	 * @param id
	 * @return
	 */
	List<ConnectGroupBean> getGroupBeanListByUserId(String id);

	/**
	 * 用户权限申请列表批量审批
	 *
	 * @param rightList 权限列表
	 * @param bean 用户信息
	 * @param userId 用户id
	 * @param tenantId 租户id
	 * @param system 系统
	 * @param eFrom PC = "pc"; IOS = "iOS"; ANDROID = "Android"; DESKTOP = "desktop";
	 * DESKTOP = "desktopApp";
	 * @return
	 */
	ReturnDto saveAuthUser(List<Object> rightList, UserAuthListBean bean, String userId, String tenantId, String system, String eFrom, String language, String isMobile, String token);

	/**
	 * 批量导出权限
	 *
	 * @param userId
	 * @param tenantId
	 * @return
	 */
	Map<String, Object> exportUserRight(String userId, String tenantId);

	/**
	 * 获取用户信息的公共字典
	 * 
	 * @return
	 */
	List<DictObj> getAllUserDicts(String dictSource, String systemCode, String tenantId);
	
	/**
	 * 根据用户id，查询用户租户信息
	 * @param userId
	 * @return
	 */
	List<TSysUserTenant> getUserTenantInfo(String userId);
	/**
	 * 根据传递过来的条件查询租户id用于授权租户下拉框
	 * @param bean
	 */
	List<TSysTenant> getMaxTenantsByUserId(GetChildTenantsByUserIdBean bean);
	
	/**
	 * 获取用户和操作员的公共租户
	 * 
	 * @param bean
	 * @return
	 */
	List<TSysTenant> getTargetUserOrOperatorUserPublicTenant(GetChildTenantsByUserIdBean bean);
	
	/**
	 * 导出用户信息
	 *
	 * @param bean
	 * @return
	 */
	Map<String, Object> exportUserExcel(TSysUserBean bean);
	
	/**
	 * 根据token获取用户id
	 *
	 * @param token
	 * @return
	 */
	String getCurrUserIdByToekn(String token);
	
	/**
	 * 根据条件获取用户权限列表
	 *
	 * @param userRight
	 * @return
	 */
	List<TSysUserRight> getUserRightLists(TSysUserRight userRight);

	/**
	 * 根据用户id获取用户名称
	 *
	 * @param userId
	 * @return
	 */
	String getCacheUserNameById(String userId);

	/**
	 * 重置用户密码
	 *
	 * @param bean
	 * @return
	 */
	ReturnDto resetPwdByIdAndPwd(TSysUserBean bean);
	
	/**
	 * 获取用户绑定的下级用户
	 *
	 * @param bean
	 * @return
	 */
	List<TSysUser> getSubordinateUsers(GetSubordinateUsersBean bean);

    /**
     * Batch removal of user rights. Unlike deleteUserRight, it takes a list plus token, language
     * and auth code.
     */
    ReturnDto deleteUserRightByList(List<TSysUserRight> userRightList, String token, String language, String auth_code);
    
    /**
	 * 保存虚拟用户
	 * @param user
	 */
	public ReturnDto saveFictitiousUser(TSysFictitiousUser user);
	
	/**
	 * 修改虚拟用户
	 * @param user
	 */
	public ReturnDto updateFictitiousUser(TSysFictitiousUser user);
	
	/**
	 * 查询虚拟用户列表
	 * @param tSysUserBean
	 * @return
	 */
	public PageInfo<TSysUser> getFictitiousUserListByPage(TSysUserBean tSysUserBean);
	
	/**
	 * 获取用户租户信息（where条件)
	 * @param bean
	 * @return
	 */
	public List<UserTenant> getTwoUserTenantInfo(GetTwoUserTenantInfo bean);

	/**
	 * 获取用户参数中的机构路径 归属机构 + 授权机构 + 可视机构
	 *
	 * @param userId
	 * @return
	 */
	String[] getUserAuthOrgPaths(String userId);
	
	/**
	 * 获取用户参数中的机构id 归属机构 + 授权机构
	 *
	 * @param userId
	 * @return
	 */
	Set<String> getUserAuthOrgIds(String userId);
	/**
	* 更新用户信息
	* @param user
	* @return
	*/
	public ReturnDto updateUserSelective(TSysUser user);
	
	/**
	 * 获取用户授权机构和禁用机构
	 * @param tSysOrgBean
	 * @return
	 */
	public AuthOrgAndDisabledOrgDto getUserAuthOrgAndDisabledOrg(TSysOrgBean tSysOrgBean);
	
	/**
	 * 获取用户密码等信息
	 * @return
	 */
	String getUserPwdInfo(String userId);

	/**
	 * 根据userOrg关联机构分页
	 *
	 * @param pageIndex
	 * @param pageSize
	 * @param orgUser
	 * @return
	 */
	PageInfo<TSysOrganization> getUserOrgListByPage(int pageIndex, int pageSize, TSysOrgUser orgUser);

	/**
	 * 根据条件获取用户角色数据
	 * @param pageIndex
	 * @param pageSize
	 * @param _role
	 * @return
	 */
	PageInfo<TSysRole> getUserRoleListByPage(int pageIndex, int pageSize, TSysRoleBean _role);

	/**
	 * 根据userPos获取用户岗位分页
	 * @param pageIndex
	 * @param pageSize
	 * @param posUser
	 * @return
	 */
	PageInfo<TSysPosition> getUserPosListByPage(int pageIndex, int pageSize, TSysPositionUser posUser);

	/**
	 * 查询是否存在角色用户信息
	 * @return
	 */
	boolean findRoleUserInfo(String roleCode,String userId,String tenantId);
	
	/**
	 * 查询使用子交易的用户列表
	 * @param subTransCodes
	 * @return
	 */
	List<TSysUser> getUserListBySubtransCodes(String[] subTransCodes);
	
	/**
	 * @Description :查询所有菜单关联的用户
	 */
	List<TSysUser> getUserListByMenuCodes();
	
	/**
	 * 添加用户时绑定角色
	 * @param userBean
	 * @return
	 */
	public ReturnDto saveUserAndBindRoles(TSysUserBean userBean);
	
	/**
	 * 判断当前用户是否在呼工厅
	 * @param userId
	 * @return
	 */
	String isBranchForCurrUser(String userId);
	
	/**
	 * 根据用户ids获取用户信息
	 * @param condition
	 * @return
	 */
	public List<UserSimpleInfo> getUserListByUserIds(TSysUserBean condition);

	/**
	 * 根据角色id获取用户列表
	 * @param request
	 * @return
	 */
	public List<TSysUser> getUserListByRoleCode(TSysUserBean request);

	/**
	 * 新增用户-敏捷上传权限
	 * @param tSysUserBean
	 * @return PageInfo<TSysUser>
	 */
	public PageInfo<TSysUser> getUserListByApplyOrg(TSysUserBean tSysUserBean);

	/**
	 * 权限申请-新增界面申请权限方法
	 * @param userId
	 * @param ids
	 * @param status
	 * @param tenantId
	 * @return
	 */
	ReturnDto updateRightStatus(String userId, String ids, String status, String tenantId, LogExtBean logBean);
	
	/**
	 * 根据用户id查询用户的用户类别id
	 * @param getUserCateByUserId
	 * @return
	 */
	List<String> getUserCateByUserId(GetUserCateByUserId getUserCateByUserId);

	/**
	 * 根据查询条件获取可分配角色列表
	 * @param paramList
	 * @param tenantId
	 * @return
	 */
	List<GetAllotRoleListBean> getAllotRoleByCondition(List<GetAllotRoleByConditionBean> paramList, String tenantId);

	/**
	 * 根据userId获取用户头像
	 * @param userId
	 * @return
	 */
	String getUserAvatar(String userId);

	/**
	 * 根据业务条线获取用户列表信息
	 * @param getUserListByBusiLineBean
	 * @return
	 */
	List<TSysUser> getUserListByBusiLine(GetUserListByBusiLineBean getUserListByBusiLineBean);

	/**
	 * 批量分配角色-获取用户拥有和未拥有的角色
	 * @param request
	 * @return
	 */
	PageInfo<TSysRole> getUserRoleUF3ListByPage(int pageIndex, int pageSize, TSysRoleBean request);

	/**
	 * 获取用户签名base64
	 * @param param
	 * @return
	 */
	String downloadUserSignature(TSysUser param);

	/**
	 * 按角色获取用户列表
	 */
	List<TSysUserByRoleBean> getUserListByRole();
	
	/**
	 * 根据角色编码获取用户信息
	 * @param roleCodes
	 * @return
	 */
	List<TSysUser> getUserListByRoleCodes(String roleCodes);
	
	/**
	 * 保存用户信息
	 * @param tSysUserListForTaiPing
	 * @return
	 */
	ReturnDto saveUserForTaiPing(TSysUserListForTaiPingBean tSysUserListForTaiPing);

	/**
	 * 更新用户密码
	 * @param tSysUserForTaiPing
	 * @return
	 */
	ReturnDto updateUserPwdForTaiPing(TSysUserForTaiPingBean tSysUserForTaiPing);
	
	/**
	 * 用户权限批量导出(所有)
	 * @return
	 */
	Map<String, Object> exportUserRightAll(String system);

	/**
	 * Looks up users matching the given account condition; the result is a list, so several users
	 * may match.
	 */
	List<TSysUser> getUserInfoByAccount(UserInfoByAccount userInfoByAccount);

	/**
	 * 密码加解密接口
	 * @param passwordInfo
	 * @return
	 */
	ReturnDto cryptionDeEnPassword(TSysUserPassword passwordInfo);

	/**
	 * Returns role-user links for the user in the given TSysRoleUser condition.
	 */
	List<TSysRoleUser> getUserRoleByUserUserId(TSysRoleUser param);
	/**
	 * fa底层OSS查询用户权限
	 * @param tSysUserRightList
	 * @return
	 */
	List<TSysUserRight> addFa6UserRightList(List<TSysUserRight> tSysUserRightList);
	
	/**
	 * 更换用户对象中的字段值
	 * @param tSysUser
	 */
	public void convertUserObj(TSysUser tSysUser);

	
	/**
	 * 根据查询条件，获取ldap用户数据
	 * @param pageIndex
	 * @param pageSize
	 * @param bean
	 * @return
	 */
	PageInfo<TSysLdapUser> getLdapUsersListByPage(int pageIndex, int pageSize, TSysLdapUserBean bean);

	/**
	 * 根据ldapId获取对应的TA中的user、org
	 * @return
	 */
	GetOperatorByLdapIdRes getOperatorByLdapId(GetOperatorByLdapIdReq ldapIdParam);

	/**
	 * Alternative to getOperatorByLdapId with the same request and response types.
	 */
	GetOperatorByLdapIdRes getOperatorByLdapIdNew(GetOperatorByLdapIdReq ldapIdParam);

	/**
	 * Pages role-user links for approval, driven entirely by the RoleUserBean request, with no
	 * separate page parameters.
	 */
	PageInfo<TSysRoleUser> getUserAssociateRoleApproval(RoleUserBean request);
}
