/*
 * Declares the remote contract for role records and their links to users, rights, tenants and
 * menus; @CloudFunction binds each method to a function number and an apiUrl equal to its name.
 * Most calls take a TSysRoleBean, and a few take domain rows such as TSysRoleUser, TSysRoleRight,
 * TSysMenu or TsysGrant directly. Changes return ReturnDto, except the two multi-argument batch
 * calls, which return ResultDto and name each argument with @CloudFunctionParam. Paged reads
 * return DataSet, list reads return List, single lookups return a TSysRole or a String, and the
 * two role-right exports return a Map<String, Object>.
 */
package com.wellebex.jres.bizframe.cloud.api;

import com.wellebex.jres.bizframe.bean.ApplyRoleBean;
import com.wellebex.jres.bizframe.bean.DataSet;
import com.wellebex.jres.bizframe.bean.DeleteRoleRightByRoleCodeRequestBean;
import com.wellebex.jres.bizframe.bean.GetAllotUF3RoleListByPageBean;
import com.wellebex.jres.bizframe.bean.GetRoleListByUserIdForUF3Bean;
import com.wellebex.jres.bizframe.bean.GetRoleTenantByRoleCodeBean;
import com.wellebex.jres.bizframe.bean.GetUnAllotUserByRoleCodeByPageBean;
import com.wellebex.jres.bizframe.bean.GetUnAllotUserListByRoleCodeByPageBean;
import com.wellebex.jres.bizframe.bean.RightBean;
import com.wellebex.jres.bizframe.bean.RoleTreeResultBean;
import com.wellebex.jres.bizframe.bean.TSysRoleBean;
import com.wellebex.jres.bizframe.bean.TSysUserBean;
import com.wellebex.jres.bizframe.domain.TSysMenu;
import com.wellebex.jres.bizframe.domain.TSysRole;
import com.wellebex.jres.bizframe.domain.TSysRoleRight;
import com.wellebex.jres.bizframe.domain.TSysRoleTenant;
import com.wellebex.jres.bizframe.domain.TSysRoleUser;
import com.wellebex.jres.bizframe.domain.TSysUser;
import com.wellebex.jres.bizframe.domain.TsysGrant;
import com.wellebex.jres.bizframe.vo.ResultDto;
import com.wellebex.jres.bizframe.vo.ReturnDto;
import com.wellebex.jrescloud.rpc.annotation.CloudFunction;
import com.wellebex.jrescloud.rpc.annotation.CloudFunctionParam;
import com.wellebex.jrescloud.rpc.annotation.CloudService;

import java.util.List;
import java.util.Map;

/**
 * Title: 角色基本信息管理
 */
@CloudService
public interface IRoleService {
	/**
	 * 新增角色
	 * 功能号：110401
	 * @param roleBean
	 * @return
	 */
	@CloudFunction(functionId="110401",apiUrl="saveRole")
	public ReturnDto saveRole(TSysRoleBean roleBean);
	
	/**
	 * 修改角色信息
	 * 功能号：110402
	 * @param roleBean
	 * @return
	 */
	@CloudFunction(functionId="110402",apiUrl="updateRole")
	public ReturnDto updateRole(TSysRoleBean roleBean);
	
	/**
	 * 根据角色id删除角色
	 * 功能号：110403
	 * @param roleBean
	 * @return
	 */
	@CloudFunction(functionId="110403",apiUrl="deleteRoleById")
	public ReturnDto deleteRoleById(TSysRoleBean roleBean);
	
	/**
	 * 功能号：110404
	 * @param roleBean
	 * @return
	 */
	@CloudFunction(functionId="110404",apiUrl="getRoleById")
	public TSysRole getRoleById(TSysRoleBean roleBean);
	
	/**
	 * 分页获取角色信息列表
	 * 功能号：110405
	 * @param roleBean
	 * @return
	 */
	@CloudFunction(functionId="110405",apiUrl="getRoleListByPage")
	public DataSet<TSysRole> getRoleListByPage(TSysRoleBean roleBean);
	
	/**
	 * 功能号：110406
	 * @param roleBean
	 * @return
	 */
	@CloudFunction(functionId="110406",apiUrl="deleteRoleBatchByIds")
	public ReturnDto deleteRoleBatchByIds(TSysRoleBean roleBean);
	
	/**
	 * 功能号：110407
	 * @param roleUser
	 * @return
	 */
	@CloudFunction(functionId="110407",apiUrl="deleteRoleUser")
	public ReturnDto deleteRoleUser(TSysRoleUser roleUser);
	
	/**
	 * 功能号：110408
	 * @param roleRight
	 * @return
	 */
	@CloudFunction(functionId="110408",apiUrl="deleteRoleRight")
	public ReturnDto deleteRoleRight(TSysRoleRight roleRight);

	/**
	 * 功能号：110409
	 * @param userBean
	 * @return
	 */
	@CloudFunction(functionId="110409",apiUrl="getRoleUserListByPage")
	public DataSet<TSysUser> getRoleUserListByPage(TSysUserBean userBean);

	/**
	 * 功能号：110460
	 * @param tSysUserBean
	 * @return
	 */
	@CloudFunction(functionId="110460",apiUrl="getRoleUserListByUser")
	List<TSysUser> getRoleUserListByUser(TSysUserBean tSysUserBean);

	/**
	 * 功能号：110410
	 * @param roleBean
	 * @return
	 */
	@CloudFunction(functionId="110410",apiUrl="insertRoleUser")
	public ReturnDto insertRoleUser(TSysRoleBean roleBean);

	/**
	 * 功能号：110411
	 * @param roleBean
	 * @return
	 */
	@CloudFunction(functionId="110411",apiUrl="delRoleUser")
	public ReturnDto delRoleUser(TSysRoleBean roleBean);

	/**
	 * 功能号：110412
	 * @param roleBean
	 * @return
	 */
	@CloudFunction(functionId="110412",apiUrl="getRoleList")
	public List<TSysRole> getRoleList(TSysRoleBean roleBean);

	/**
	 * 功能号：110413
	 * @param roleBean
	 * @return
	 */
	@CloudFunction(functionId="110413",apiUrl="getRoleUserListByUserId")
	public List<TSysRole> getRoleUserListByUserId(TSysRoleBean roleBean);


	/**
	 * 查询当前用户的角色列表(不分页)
	 * 功能号：110415
	 * @param roleBean
	 * @return
	 */
	@CloudFunction(functionId="110415",apiUrl="getCurrUserRoleList")
	public List<TSysRole> getCurrUserRoleList(TSysRoleBean roleBean);

	/**
	 * 功能号：110414
	 * @param userBean
	 * @return
	 */
	@CloudFunction(functionId="110414",apiUrl="getRoleUserList")
	public List<TSysUser> getRoleUserList(TSysUserBean userBean);

	/**
	 * 功能号：130006
	 * @param roleBean
	 * @return
	 */
	@CloudFunction(functionId="130006",apiUrl="getRoleRightByRoleCode")
	public List<RightBean> getRoleRightByRoleCode(TSysRoleBean roleBean);

	/**
	 *  更新待审批角色的状态
	 * 功能号：111512
	 * @param roleBean
	 * @return
	 */
	@CloudFunction(functionId="111512",apiUrl="updateRoleApprovalStatus")
	public ReturnDto updateRoleApprovalStatus(TSysRoleBean roleBean);

	/**
	 * 更新角色的状态
	 * 功能号：110420
	 * @param roleBean
	 * @return
	 */
	@CloudFunction(functionId="110420",apiUrl="updateRoleStatus")
	public ReturnDto updateRoleStatus(TSysRoleBean roleBean);

	/**
	 * 功能号：114018
	 * @param role_list
	 * @param operator_code
	 * @param tenant_id
	 * @param system_no
	 * @return
	 */
	@CloudFunction(functionId="114018",apiUrl="insertRoleBatch")
	ResultDto insertRoleBatch(@CloudFunctionParam("role_list") List<TSysRole> role_list, @CloudFunctionParam("operator_code") String operator_code, @CloudFunctionParam("tenant_id") String tenant_id, @CloudFunctionParam("system_no") String system_no);

	/**
	 *新增一个角色用户
	 * 功能号：110421
	 * @param roleBean
	 * @return
	 */
	@CloudFunction(functionId="110421",apiUrl="setRoleUser")
	public ReturnDto setRoleUser(TSysRoleBean roleBean);

	/**
	 * 功能号：110455
	 * @param roleBean
	 * @return
	 */
	@CloudFunction(functionId="110455",apiUrl="exportRoleRights")
	Map<String, Object> exportRoleRights(TSysRoleBean roleBean);
	
	/**
	 * TSysRoleRight is both the filter and the element type, so the rows returned have exactly the
	 * type that deleteBatchRoleRightListByList (130457) accepts in role_rights. A caller can read
	 * a role's rights here and pass a subset straight to the batch delete. This method returns the
	 * raw domain rows, whereas getRoleRightByRoleCode (130006) takes a TSysRoleBean and returns
	 * RightBean objects.
	 */
	@CloudFunction(functionId="130456",apiUrl="getRoleRightLists")
	public List<TSysRoleRight> getRoleRightLists(TSysRoleRight tSysRoleRight);
	
	 
	 @CloudFunction(functionId="130457",apiUrl="deleteBatchRoleRightListByList")
	 public ResultDto deleteBatchRoleRightListByList(@CloudFunctionParam("operator_code") String operator_code, @CloudFunctionParam("role_code") String role_code, @CloudFunctionParam("role_rights") List<TSysRoleRight> role_rights);


	/**
	 * getRoleTenantByRoleCode方法说明
	 * <p>方法功能:根据角色代码 获得角色包含关系
	 * @param getRoleTenantByRoleCodeBean
	 * @return 功能号 ：130500
	 */
	@CloudFunction(functionId="130500",apiUrl="getRoleTenantByRoleCode")
	List<TSysRoleTenant> getRoleTenantByRoleCode(GetRoleTenantByRoleCodeBean getRoleTenantByRoleCodeBean);

	/**
	 * exportAllRoleRights 方法说明
	 * <p>方法功能:获取所有角色权限
	 * @param roleBean
	 * @return 功能号 ：130501
	 */
	@CloudFunction(functionId="130501",apiUrl="exportAllRoleRights")
	Map<String, Object> exportAllRoleRights(TSysRoleBean roleBean);

	/**
	 * getRoleListForUserSetByPage方法说明
	 * <p>方法功能:设置用户列表 获取主角色列表等信息
	 * @param roleBean
	 * @return 功能号 ：130502
	 */
	@CloudFunction(functionId="130502",apiUrl="getRoleListForUserSetByPage")
	DataSet<TSysRole> getRoleListForUserSetByPage(TSysRoleBean roleBean);

	/**
	 * getRoleListForFundRightSetByPage方法说明
	 * <p>方法功能:查询基金交易子逻辑组权限,获取角色列表
	 * @param roleBean
	 * @return 功能号 ：130503
	 */

	@CloudFunction(functionId="130503",apiUrl="getRoleListForFundRightSetByPage")
	DataSet<TSysRole> getRoleListForFundRightSetByPage(TSysRoleBean roleBean);

	/**
	 * getRoleListwithOrgIdByPage方法说明
	 * <p>方法功能:查询单位的角色
	 * @param roleBean
	 * @return 功能号 ：130504
	 */

	@CloudFunction(functionId="130504",apiUrl="getRoleListwithOrgIdByPage")
	DataSet<TSysRole> getRoleListwithOrgIdByPage(TSysRoleBean roleBean);

	/**
	 * getRoleListByUserId方法说明
	 * <p>方法功能:查询当前用户已有角色列表
	 * @param roleBean
	 * @return 功能号 ：130505
	 */

	@CloudFunction(functionId="130505",apiUrl="getRoleListByUserId")
	DataSet<ApplyRoleBean> getRoleListByUserId(TSysRoleBean roleBean);

	/**
	 * getCompareGrantAuthRoleList方法说明
	 * <p>方法功能:权限申请待我处理流程页面获取对比分页列表
	 * @param tsysGrant
	 * @return 功能号 ：130506
	 */
	@CloudFunction(functionId="130506",apiUrl="getCompareGrantAuthRoleList")
	DataSet<ApplyRoleBean> getCompareGrantAuthRoleList(TsysGrant tsysGrant);

	/**
	 * getRoleListByMenuCodeAndUserId
	 * <p>方法功能:根据人员编号和菜单获取它拥有的所有角色列表
	 *
	 * @param menu
	 * @return 功能号 ：130507
	 */
	@CloudFunction(functionId="130507",apiUrl="getRoleListByMenuCodeAndUserId")
	List<TSysRole> getRoleListByMenuCodeAndUserId(TSysMenu menu);

	/**
	 * getRoleListByUserIdForUF3
	 * <p>方法功能:根据用户查询角色
	 *
	 * @param bean
	 * @return 功能号 ：130508
	 */
	@CloudFunction(functionId="130508",apiUrl="getRoleListByUserIdForUF3")
	List<TSysRole> getRoleListByUserIdForUF3(GetRoleListByUserIdForUF3Bean bean);

	/**
	 * Takes the same GetRoleListByUserIdForUF3Bean as getRoleListByUserIdForUF3 (130508) but wraps
	 * the roles in a DataSet instead of returning a plain List. Callers that need the DataSet
	 * wrapper use 130509, and those that need the bare list use 130508.
	 */
	@CloudFunction(functionId="130509",apiUrl="getRoleDataSetByUserIdForUF3")
	DataSet<TSysRole> getRoleDataSetByUserIdForUF3(GetRoleListByUserIdForUF3Bean bean);

	/**
	 * getUserRoleListByUserIdForUF3
	 * <p>方法功能:根据用户查询角色
	 *
	 * @param bean
	 * @return 功能号 ：130510
	 */
	@CloudFunction(functionId="130510",apiUrl="getUserRoleListByUserIdForUF3")
	String getUserRoleListByUserIdForUF3(TSysMenu bean);


	/**
	 * Takes a TSysMenu, as getUserRoleListByUserIdForUF3 (130510) and
	 * getRoleListByMenuCodeAndUserId (130507) do. Like 130510, it answers with a single String
	 * rather than a list of TSysRole, so a caller that needs role objects goes through 130507
	 * instead.
	 */
	@CloudFunction(functionId="130511",apiUrl="getUserRoleListByUserIdAndMenuCodeForUF3")
	String getUserRoleListByUserIdAndMenuCodeForUF3(TSysMenu bean);

	/**
	 * Its function number 110286 lies apart from the 1104xx and 1305xx numbers of the surrounding
	 * methods, so searching by number will not find it near them. Its page rows are
	 * RoleTreeResultBean, not the TSysRole rows of getAllRoleListByPage and the other role pages,
	 * so handling written for those pages does not fit this one's contents.
	 */
	@CloudFunction(functionId="110286",apiUrl="getAllotUF3RoleListByPage")
	DataSet<RoleTreeResultBean> getAllotUF3RoleListByPage(GetAllotUF3RoleListByPageBean roleTreeBean);

	/**
	 * 获取分配该角色用户列表--分页
	 * @param getUnAllotUserByRoleCodeByPageBean
	 * @return
	 */
	@CloudFunction(functionId="130512",apiUrl="getUnAllotUserByRoleCodeByPage")
	DataSet<GetUnAllotUserListByRoleCodeByPageBean> getUnAllotUserByRoleCodeByPage(GetUnAllotUserByRoleCodeByPageBean getUnAllotUserByRoleCodeByPageBean);
	/**
	 * 获取所有角色列表--分页
	 * @param tSysRoleBean
	 * @return
	 */
	@CloudFunction(functionId="110513",apiUrl="getAllRoleListByPage")
	DataSet<TSysRole> getAllRoleListByPage(TSysRoleBean tSysRoleBean);

	/**
	 * @methodName getAuthRoleListByPage
	 * <p>Description:分页获取当前用户有权分配角色getAuthRoleList
	 * @param tuSysRoleBean
	 * @return:
	 */
	@CloudFunction(functionId="130514",apiUrl="getAuthRoleListByPage")
	DataSet<TSysRole> getAuthRoleListByPage(TSysRoleBean tuSysRoleBean);

	/**
	 * deleteRoleRightByRoleCode方法说明
	 * <p>方法功能:根据角色代码删除角色权限 (包含二次授权权限)
	 * @param deleteRoleRightByRoleCodeRequestBean
	 * @return 功能号 ：130515
	 */

	@CloudFunction(functionId="130515",apiUrl="deleteRoleRightByRoleCode")
	ReturnDto deleteRoleRightByRoleCode(DeleteRoleRightByRoleCodeRequestBean deleteRoleRightByRoleCodeRequestBean);

}
