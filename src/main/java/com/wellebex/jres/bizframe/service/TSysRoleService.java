package com.wellebex.jres.bizframe.service;

import com.github.pagehelper.PageInfo;
import com.wellebex.jres.bizframe.bean.ApplyRoleBean;
import com.wellebex.jres.bizframe.bean.DeleteRoleRightByRoleCodeRequestBean;
import com.wellebex.jres.bizframe.bean.GetAllotUF3RoleListByPageBean;
import com.wellebex.jres.bizframe.bean.GetRoleListByUserIdForUF3Bean;
import com.wellebex.jres.bizframe.bean.GetRoleTenantByRoleCodeBean;
import com.wellebex.jres.bizframe.bean.GetUnAllotUserByRoleCodeByPageBean;
import com.wellebex.jres.bizframe.bean.GetUnAllotUserListByRoleCodeByPageBean;
import com.wellebex.jres.bizframe.bean.LogExtBean;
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

import java.util.List;
import java.util.Map;

/**
 * Role service: role maintenance, role users, role rights, approval and export. Most write methods
 * report the outcome in a ReturnDto rather than throwing.
 */
public interface TSysRoleService extends BaseService<TSysRole> {
    /**
     * 获取角色列表详情分页
     * @param page
     * @param pageRows
     * @param queryParam
     * @param filterRoleCode
     * @return
     */
    PageInfo<TSysRole> getRoleListByPage(int page, int pageRows, TSysRole queryParam,String filterRoleCode);

    /**
     * 根据角色id删除
     * @param roleId
     * @param shouldDelBefore
     * @param operationMess
     * @param user
     * @return
     */
    ReturnDto deleteRoleById(final String roleId,final String shouldDelBefore,final String operationMess,final String user);

    /**
     * Deletes the roles with the given ids in one batch. optionLog, shouldDelBefore and
     * shouldDelAfter carry the operation log and the data before and after deletion, and
     * reAuthSpace names the space to re-authorize. canDeleteBatchByIds can be called first to
     * check that the batch may be deleted.
     */
    ReturnDto deleteBatchByIds(String[] ids,String optionLog,String reAuthSpace,final String shouldDelBefore,final String shouldDelAfter, LogExtBean logExtBean);

    /**
     * 根据角色用户表id修改逻辑删除标志
     * @param TSysRoleUser
     * @return
     */
    ReturnDto deleteRoleUser(TSysRoleUser TSysRoleUser);

    /**
     * 根据角色权限表id修改逻辑删除标志
     * @param TSysRoleRight
     * @return
     */
    ReturnDto deleteRoleRight(TSysRoleRight TSysRoleRight);

    /**
     * 获取角色用户列表
     * @param page
     * @param pageRows
     * @param queryParam
     * @param user_info
     * @param operCode
     * @param loginToken
     * @param open
     * @param filterSession
     * @return
     */
    PageInfo<TSysUser> getRoleUserListByPage(int page, int pageRows, TSysUser queryParam, final String user_info,
                                                         final String operCode, final String loginToken,
                                                         final String open,final String filterSession);

    /**
     * 获取角色对应用户列表
     * @param queryParam
     * @return
     */
    List<TSysUser> getRoleUserListByUser(TSysUserBean queryParam);

    /**
     * 为角色新增用户
     * @param operUserId
     * @param operUserName
     * @param authCode
     * @param isConflictUser
     * @param user_ids
     * @param filter
     * @param filterSession
     * @param forbidIpv6auth
     * @param logExtBean
     * @return
     */
     ReturnDto insertRoleUser(final String operUserId, final String operUserName, final String authCode,
                                      final String isConflictUser,final String[] user_ids,final String filter,
                                      final String filterSession,final String forbidIpv6auth,LogExtBean logExtBean);

    /**
     * 为角色删除用户
     * @param operUserId
     * @param operUserName
     * @param authCode
     * @param isConflictUser
     * @param user_ids
     * @param filter
     * @param filterSession
     * @param forbidIpv6auth
     * @param logExtBean
     * @return
     */
     ReturnDto deleteRoleUser(final String operUserId, final String operUserName, final String authCode,
                                      final String isConflictUser, final String[] user_ids, final String filter,
                                      final String filterSession,final String forbidIpv6auth,LogExtBean logExtBean);

    /**
     * 获取角色列表
     * @param queryParam
     * @return
     */
     List<TSysRole> getRoleList(TSysRole queryParam);

    /**
     * 根据用户id获取角色列表
     * @param userId
     * @param roleBean
     * @return
     */
     List<TSysRole> getRoleUserListByUserId(String userId,TSysRoleBean roleBean);

    /**
     * 根据用户信息获取角色用户列表
     * @param roleUserBean
     * @param queryDto
     * @param getRoleUserType
     * @param user_id
     * @param userId
     * @return
     */
     List<TSysUser> getRoleUserList(final TSysUser roleUserBean, final String queryDto,
                                              final String getRoleUserType, final String user_id, final String userId);

    /**
     * 根据角色code查询角色对应权限
     * @param roleCode
     * @return
     */
     List<RightBean> getRoleRightByRoleCode(String roleCode);

    /**
     * 批量插入角色
     * @param roleList
     * @param user
     * @param lockDesc
     * @param oldorgId
     * @return
     */
     ResultDto insertRoleBatch(List<TSysRole> roleList,final String user,final String lockDesc,final String oldorgId);

    /**
     * 更新审批流程信息
     * @param processId
     * @param processName
     * @param curNodeAuditor
     * @param curTaskClass
     * @param returnTaskCode
     * @param remark
     * @param visitFlag
     * @param caller
     * @param logExtBean
     * @return
     */
     ReturnDto updateApprovalStatus(final String processId,final String processName,final String curNodeAuditor,final String curTaskClass,final String returnTaskCode,
            final String remark,final String visitFlag,final String caller, LogExtBean logExtBean);

    /**
     * 角色状态置为可更改；1位禁止更改，0位可更改
     * @param globalId
     * @param changeType
     * @param saveStatus
     * @param browseStatus
     * @param operatorId
     * @return
     */
     ReturnDto updateRoleStatus(String globalId,String changeType,String saveStatus,String browseStatus,String operatorId);

    /**
     * 根据主键ID查询角色信息
     * @param roleId
     * @return
     */
     TSysRole getRoleByPrimararyKey(String roleId);


    /**
     * @description 检查是否可批量删除
     * @param ids
     * @return
     */
     ReturnDto canDeleteBatchByIds(final String[] ids,String sysCode,String spaceId,String isIpv6System);

    /**
     * @description 导出角色权限
     * @param roleCode
     * @param myUserId
     * @return
     */
     Map<String,Object> exportRoleRights(final String roleCode,final String myUserId);

    /**
     * 获取角色权限列表
     * @param roleRightLists
     * @return
     */
     List<TSysRoleRight> getRoleRightLists(TSysRoleRight roleRightLists);

    /**
     * 根据list批量删除数据
     * @param eleRightList
     * @return
     */
     ReturnDto deleteBatchRoleRightListByList(List<TSysRoleRight>  eleRightList);

    /**
     * 根据角色查询租户
     * @param roleTenant
     * @return
     */
     List<TSysRoleTenant> getRoleTenantByRoleCode(GetRoleTenantByRoleCodeBean roleTenant);

    /**
     * @description 导出所有角色权限
     * @param queryParam
     * @param status
     * @param isShowAllRole
     * @param userId
     * @return
     */
     Map<String,Object> exportAllRoleRights(TSysRole queryParam,final String status,final String isShowAllRole,final String userId);

    /**
     * @description 获取角色关联的地区列表
     * @param page
     * @param pageRows
     * @param topRoleCode 父角色Code
     * @return
     */
     PageInfo<TSysRole> getRoleListwithOrgIdByPage(int page, int pageRows, TSysRole queryRole, String topRoleCode);

    /**
     * 根据用户获取角色列表
     * @param bean
     * @return
     */
    PageInfo<ApplyRoleBean> getRoleListByUserId(TSysRoleBean bean);

    /**
     * 获取待对比的授权角色列表列表
     * @param grant
     * @return
     */
    PageInfo<ApplyRoleBean> getCompareGrantAuthRoleList(TsysGrant grant);

    /**
     * @description 根据权限角色查询角色列表
     * @param menu
     * @return
     */
     List<TSysRole> getRoleListByMenuCodeAndUserId(TSysMenu menu);


    /**
     * 获取角色列表，包含归口到本机构或本机构下级的角色
     * @param bean
     * @return
     */
     List<TSysRole> getRoleListByUserIdForUF3(GetRoleListByUserIdForUF3Bean bean);

    /**
     * 根据功能编号查询客户经理角色code
     * @param menu
     * @return
     */
     String getUserRoleListByUserIdForUF3(TSysMenu menu);


    /**
     * uf3.5 点击角色授权权限下，点击角色授权选择用户时，查询某个岗位拥有的所有角色
     * @param bean
     * @return
     */
     List<TSysRole> getAllRoleListByUserIdForUF3(GetRoleListByUserIdForUF3Bean bean);

    /**
     *查询岗位的角色中归口到本机构或者本机构下级的角色属于归口到本机构，平台起草属于归口到本本机构的特殊岗位
     * @param bean
     * @return
     */
     List<TSysRole> getRoleOrgUserListForUf3(GetRoleListByUserIdForUF3Bean bean);

    /**
     * 根据功能编号、用户UserId获取角色列表
     * @param bean
     * @return
     */
     List<TSysRole> getRoleListByUserIdAndGrantForUF3(GetRoleListByUserIdForUF3Bean bean);


    /**
     * 查询UserId关联所有激活状态的组织机构
     * @param userId
     * @return
     */
     List<TSysRole> getUserAssociateOrgUF3(String userId);

    /**
     * @description 根据用户Id和角色编码分页获取角色列表
     * @param queryParam
     * @return
     */
     PageInfo<RoleTreeResultBean> getAllotUF3RoleListByPage(GetAllotUF3RoleListByPageBean queryParam);


    /**
     * @description 导出角色权限(o45要导出该角色所拥有的o45权限)
     * @param roleCode
     * @param myUserId
     * @return
     */
     Map<String,Object> exportRoleRightsForO45(String roleCode, String myUserId);

    /**
     * @description 获取角色未分配用户列表分页
     * @param page
     * @param pageRows
     * @param queryParam
     * @return
     */
     PageInfo<GetUnAllotUserListByRoleCodeByPageBean> getUnAllotUserByRoleCodeByPage(int page, int pageRows, GetUnAllotUserByRoleCodeByPageBean queryParam);

    /**
     * @description 获取角色列表，包含归口到本机构或本机构下级的角色, 排除全部
     * @param bean
     * @return
     */
    List<TSysRole> getRoleListByUserIdExcludeDisForUF3(GetRoleListByUserIdForUF3Bean bean);

    /**
     * @description 获取所有有权限的角色列表
     * @param page
     * @param pageRows
     * @param queryParam
     * @param approvalFlag
     * @return
     */
    PageInfo<TSysRole> getAllRoleListByPage(int page, int pageRows, TSysRole queryParam, String approvalFlag);
    /**
     * Fills in the display fields of the given role in place, so callers keep using the same
     * object afterwards.
     */
    void convertRoleObj(TSysRole role);

    /**
     * @description 删除某一个角色权限下的某个权限
     * @param requestBean
     * @return
     */
    ReturnDto deleteRoleRightByRoleCode(DeleteRoleRightByRoleCodeRequestBean requestBean);
}
