package com.wellebex.jres.bizframe.api;

import com.wellebex.jres.bizframe.bean.DataSet;
import com.wellebex.jres.bizframe.bean.DictObj;
import com.wellebex.jres.bizframe.bean.PosBean;
import com.wellebex.jres.bizframe.bean.RoleResult;
import com.wellebex.jres.bizframe.bean.TSysFictitiousUser;
import com.wellebex.jres.bizframe.bean.TSysOrgBean;
import com.wellebex.jres.bizframe.bean.TSysRoleUserBean;
import com.wellebex.jres.bizframe.bean.TSysUserBean;
import com.wellebex.jres.bizframe.bean.TSysUserTenantBean;
import com.wellebex.jres.bizframe.bean.UIExtendObj;
import com.wellebex.jres.bizframe.bean.UserInfoBean;
import com.wellebex.jres.bizframe.domain.TSysOrganization;
import com.wellebex.jres.bizframe.domain.TSysPosition;
import com.wellebex.jres.bizframe.domain.TSysRoleUser;
import com.wellebex.jres.bizframe.domain.TSysUser;
import com.wellebex.jres.bizframe.domain.TSysUserRight;
import com.wellebex.jres.bizframe.domain.TSysUserTenant;
import com.wellebex.jres.bizframe.vo.FieldKindDto;
import com.wellebex.jres.bizframe.vo.ReturnDto;
import com.wellebex.jres.bizframe.vo.UserReturnDto;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public interface IUserService {

    /**
     * 保存用户信息
     *
     * @param user
     * @return
     */
    public ReturnDto save(TSysUserBean user);

    /**
     * 新的保存用户的方法
     *
     * @param user
     * @return
     */
    public UserReturnDto saveUserNew(TSysUserBean user);

    /**
     * 更新用户信息
     */
    public ReturnDto update(TSysUserBean user);

    /**
     * 根据用户ID删除用户
     */
    public ReturnDto deleteById(Serializable id, String operator);

    /**
     * 根据用户ID查找用户信息
     */
    public TSysUser getById(Serializable id);

    /**
     * 分页查询用户信息
     *
     * @param user
     * @return
     */
    public DataSet<TSysUser> getListByPage(TSysUserBean user);

    /**
     * 批量删除用户
     */
    public ReturnDto batchRemoveByIds(String ids, String tenantId, String kindCode, String name);

    /**
     * 批量启用用户
     */
    public ReturnDto batchActiveByIds(String ids, String tenantId, String kindCode, String name);

    /**
     * 批量锁定用户
     */
    public ReturnDto batchLockByIds(String ids, String tenantId, String kindCode, String name);

    /**
     * 批量解锁用户
     */
    public ReturnDto batchUnlockByIds(String ids, String tenantId, String kindCode, String name);

    /**
     * 批量重置密码
     */
    public ReturnDto batchResetPwdByIds(String ids, String tenantId, String kindCode, String name, String defaultPwd);

    /**
     * 查询用户关联机构信息
     *
     * @param org
     * @return
     */
    public DataSet<TSysOrganization> getUserAssociateOrg(TSysOrgBean org);

    /**
     * 查询用户拥有的角色列表
     *
     * @param roleUser
     * @return
     */
    public List<TSysRoleUser> getUserAssociateRole(TSysRoleUserBean roleUser);

    /**
     * 查询用户没有拥有的角色列表
     *
     * @param roleUser
     * @return
     */
    public List<TSysRoleUser> getUserNotAssociateRole(TSysRoleUserBean roleUser);

    /**
     * 查询用户拥有的岗位列表
     *
     * @param pos
     * @return
     */
    public DataSet<TSysPosition> getUserAssociatePos(PosBean pos);

    /**
     * 删除用户权限
     *
     * @param userRight
     * @return
     */
    public ReturnDto deleteUserRight(TSysUserRight userRight);

    /**
     * 绑定机构用户
     *
     * @param orgId
     * @param userId
     * @return
     */
    public ReturnDto bindOrgUser(String orgId, String userId, String tenantCode, String kindCode, String operator);

    /**
     * 解绑机构用户
     *
     * @param orgId
     * @param userId
     * @param tenantCode
     * @param kindCode
     * @param operator
     * @return
     */
    public ReturnDto unBindOrgUser(String orgId, String userId, String tenantCode, String kindCode, String operator);

    /**
     * 绑定角色用户
     *
     * @param roleCode
     * @param userId
     * @param roleCate 3:用户角色
     * @return
     */
    public ReturnDto bindRoleUser(String roleCode, String userId, String tenantCode, String kindCode, String authType, String roleCate, String operator, String entrustId);

    /**
     * 解绑角色用户
     *
     * @param roleCode
     * @param userId
     * @param tenantCode
     * @param kindCode
     * @param authType
     * @param roleCate
     * @param operator
     * @return
     */
    public ReturnDto unBindRoleUser(String roleCode, String userId, String tenantCode, String kindCode, String authType, String roleCate, String operator);

    /**
     * 绑定岗位用户
     */
    public ReturnDto bindPosUser(String positionCode, String userCode, String tenantCode, String kindCode, String operator);

    /**
     * 解绑岗位用户
     */
    public ReturnDto unBindPosUser(String positionCode, String userCode, String tenantCode, String kindCode, String operator);

    /**
     * 更新用户密码
     *
     * @param oldPwd
     * @param newPwd
     * @return
     */
    public ReturnDto updatePwd(String oldPwd, String newPwd, String userId);

    /**
     * 检验缺省密码
     *
     * @param pwd
     * @return
     */
    public boolean checkDefaultPwd(String pwd);

    /**
     * 分配角色-查询可分配下级的角色
     *
     * @param bean
     * @return
     */
    public RoleResult getAllotRole(TSysRoleUserBean bean);

    /**
     * 分页查询可分配角色列表
     *
     * @param bean
     * @return
     */
    public RoleResult getAllotRoleByPage(TSysRoleUserBean bean);

    /**
     * 获取用户管理扩展列数及名称
     */
    public UIExtendObj getUIExtList();

    /**
     * 获取用户信息
     */
    public UserInfoBean getUserInfo(String kindCode, String tenantCode);

    /**
     * 角色授权查询
     *
     * @param bean
     * @return
     */
    public List<TSysRoleUser> getUserAllotRole(TSysRoleUserBean bean);

    /**
     * 下载用户模板
     *
     * @return
     */
    public Map<String, Object> downloadUserExcelTemplate();

    /**
     * 批量导入用户信息
     *
     * @param tmpId
     * @param createOp
     * @param tenantCode
     * @param kindCode
     * @param user
     * @return
     */
    public ReturnDto batchSaveUser(String tmpId, String createOp, String tenantCode, String kindCode, TSysUserBean user);

    /**
     * 查找用户信息列表
     *
     * @param user
     * @return
     */
    public List<TSysUser> getUserList(TSysUserBean user);

    /**
     * 获取当前登录的用户信息
     *
     * @param tenantCode
     * @param kindCode
     * @return
     */
    public UserInfoBean getCurrUserInfo(String tenantCode, String kindCode);

    /**
     * 根据用户账号获取用户信息
     */
    public TSysUser getCurrUser(String tenantCode, String kindCode);

    /**
     * 获取职能分类
     *
     * @param fieldKind
     * @return
     */
    public List<FieldKindDto> getFieldKindList(FieldKindDto fieldKind);

    /**
     * 根据租户ID获取用户信息
     *
     * @param tenantId
     * @return
     */
    public List<TSysUser> getUserListByTenantId(String tenantId);

    /**
     * 更新用户信息
     *
     * @param user
     * @return
     */
    public ReturnDto updateUserInfo(TSysUser user);

    /**
     * 根据工号获取用户信息
     *
     * @param kindCode
     * @return
     */
    public Map<String, Object> getUserInfoByKindCode(String kindCode);

    /**
     * 用户授权，创建任务
     *
     * @param userId
     *            被授权人
     * @param roleCode
     *            角色编号
     * @param tenantCode
     *            用户所在租户
     * @param kindCode
     *            用户工号
     * @param entrustType
     *            类型：0 角色授权，1机构岗位授权
     * @param user
     * @param authId
     *            机构/岗位编号
     * @param remark
     *            授权信息
     * @return
     */
    public ReturnDto authUser(String userId, String roleCode, String tenantCode, String kindCode, String entrustType, String user, String authId, String remark);

    /**
     * 获取直接上级名单
     *
     * @param userId
     * @param roleCode
     * @param tenantCode
     * @return
     */
    public List<DictObj> getDirectSupervisorList(String userId, String roleCode, String tenantCode);

    /**
     * 导出用户权限表格
     *
     * @param userId
     * @return
     */
    public Map<String, Object> exportUserRight(String userId, String tenantCode);

    /**
     * 根据用户id和租户ID获取用户工号信息
     *
     * @param tenantUser
     * @return
     */
    public List<TSysUserTenant> getUserTenantInfo(TSysUserTenantBean tenantUser);

    /**
     * 导出用户信息excel
     *
     * @param user
     * @return
     */
    public Map<String, Object> exportUserExcel(TSysUserBean user);

    /**
     * 获取用户真实姓名
     *
     * @param user
     * @return
     */
    public String getCacheUserNameById(TSysUserBean user);

    /**
     * 根据用户ID获取用户信息(仅获取用户表)
     *
     * @param userId
     * @return
     */
    public String getUserPwdInfo(String userId);

    /**
     * 保存虚拟用户
     * 
     * @param fictitiousUser
     * @return
     */
    public ReturnDto saveFictitiousUser(TSysFictitiousUser fictitiousUser);

    /**
     * 更新虚拟用户
     * 
     * @param fictitiousUser
     * @return
     */
    public ReturnDto updateFictitiousUser(TSysFictitiousUser fictitiousUser);

    /**
     * 获取虚拟用户列表
     * 
     * @param user
     * @return
     */
    public DataSet<TSysUser> getFictitiousUserListByPage(TSysUserBean user);
}
