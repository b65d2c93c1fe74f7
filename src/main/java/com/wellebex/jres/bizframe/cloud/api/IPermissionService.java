/*
 * Declares the permission operations offered as remote functions through an RPC annotation
 * package. Reads return user or role rights as AuthsObj or NewAuthsObj trees, as String-to-String
 * maps, as MenuTreeNode or SubTransObj lists, or as DataSet results. Writes such as process*,
 * copy*, save* and batch* all answer with a ReturnDto. Most calls take the shared PermissionBean,
 * while later operations take NewPermissionBean or a dedicated request bean. The interface holds
 * no state and fixes no order between its calls.
 */
package com.wellebex.jres.bizframe.cloud.api;

import com.wellebex.jres.bizframe.bean.ApplyRoleRightBean;
import com.wellebex.jres.bizframe.bean.AuthsObj;
import com.wellebex.jres.bizframe.bean.BatchInsertUserRightsNewRequestBean;
import com.wellebex.jres.bizframe.bean.DataSet;
import com.wellebex.jres.bizframe.bean.GetAllTreeNodeByParentBean;
import com.wellebex.jres.bizframe.bean.GetMenuByUserIdBean;
import com.wellebex.jres.bizframe.bean.GetSubTransByUserIdBean;
import com.wellebex.jres.bizframe.bean.GetUserPermissionResourceByUserIdRequestBean;
import com.wellebex.jres.bizframe.bean.GetUserPermissionResourceByUserIdResponseBean;
import com.wellebex.jres.bizframe.bean.MenuTreeNode;
import com.wellebex.jres.bizframe.bean.NewAuthsObj;
import com.wellebex.jres.bizframe.bean.NewPermissionBean;
import com.wellebex.jres.bizframe.bean.PermissionBean;
import com.wellebex.jres.bizframe.bean.SubTransObj;
import com.wellebex.jres.bizframe.bean.TSysUserBean;
import com.wellebex.jres.bizframe.bean.TSysUserRoleOrgBean;
import com.wellebex.jres.bizframe.bean.TSysWhiteFunctionsBean;
import com.wellebex.jres.bizframe.bean.UserRightsOnlyBean;
import com.wellebex.jres.bizframe.domain.TSysRoleRight;
import com.wellebex.jres.bizframe.domain.TSysUserRight;
import com.wellebex.jres.bizframe.domain.TSysUserRightExclude;
import com.wellebex.jres.bizframe.vo.ReturnDto;
import com.wellebex.jrescloud.rpc.annotation.CloudFunction;
import com.wellebex.jrescloud.rpc.annotation.CloudFunctionParam;
import com.wellebex.jrescloud.rpc.annotation.CloudService;

import java.util.List;
import java.util.Map;

@CloudService
public interface IPermissionService {

    /**
     * 功能说明：获取用户权限
     *
     * @param bean
     * @return
     */
    @CloudFunction(functionId = "110701", apiUrl = "getUserRights")
    public AuthsObj getUserRights(PermissionBean bean);

    /**
     * 功能说明：获取用户所有权限id
     *
     * @param bean
     * @return
     */
    @CloudFunction(functionId = "110702", apiUrl = "getUserPermissions")
    public Map<String, String> getUserPermissions(PermissionBean bean);

    /**
     * 功能说明：获取角色权限，包括角色树和对应的权限树
     *
     * @param bean
     * @return
     */
    @CloudFunction(functionId = "110703", apiUrl = "getRoleRights")
    public AuthsObj getRoleRights(PermissionBean bean);

    /**
     * 功能说明：权限设置
     *
     * @param bean
     */
    @CloudFunction(functionId = "110704", apiUrl = "processRoleRight")
    public ReturnDto processRoleRight(PermissionBean bean);

    /**
     * 功能说明：用户功能权限设置
     *
     * @param bean
     */
    @CloudFunction(functionId = "110705", apiUrl = "processUserRight")
    public ReturnDto processUserRight(PermissionBean bean);

    /**
     * 功能说明：复制权限到该角色
     *
     * @param bean
     */
    @CloudFunction(functionId = "110706", apiUrl = "copyRoleRight")
    public ReturnDto copyRoleRight(PermissionBean bean);

    /**
     * 功能说明：获取角色权限，包括角色树和对应的权限树
     *
     * @param bean
     * @return
     */
    @CloudFunction(functionId = "110707", apiUrl = "getRoleRightsHasAllMenu")
    public AuthsObj getRoleRightsHasAllMenu(PermissionBean bean);

    /**
     * 功能说明：获取用户权限，包括用户对应角色树和对应的权限树
     *
     * @param bean
     * @return
     */
    @CloudFunction(functionId = "110708", apiUrl = "getUserPermissionsByUserId")
    public Map<String, String> getUserPermissionsByUserId(PermissionBean bean);

    /**
     * 功能说明：复制用户角色到该用户
     *
     * @param bean
     */
    @CloudFunction(functionId = "110709", apiUrl = "copyUserRoles")
    public ReturnDto copyUserRoles(PermissionBean bean);

    /**
     * 功能说明：获取用户权限，包括用户对应角色树和对应的权限树，去除掉包含在临时角色的权限
     *
     * @param bean 用户参数
     * @return
     */
    @CloudFunction(functionId = "110710", apiUrl = "getUserAuthPermissions")
    public Map<String, String> getUserAuthPermissions(PermissionBean bean);

    /**
     * 功能说明：
     * 获取所有权限树信息，包括功能权限和数据权限，并选中当前用户已有权限
     *
     * @param bean
     * @return
     */
    @CloudFunction(functionId = "110711", apiUrl = "getAllRightsForUF3")
    public AuthsObj getAllRightsForUF3(PermissionBean bean);

    /**
     * 功能说明：保存用户权限排除数据
     *
     * @param bean
     * @return
     */
    @CloudFunction(functionId = "110712", apiUrl = "saveUserRightExclude")
    public ReturnDto saveUserRightExclude(TSysUserRightExclude bean);

    /**
     * 根据用户ID获取权限菜单树
     * getMenuByUserId
     */
    @CloudFunction(functionId = "110715", apiUrl = "getMenuByUserId")
    public List<MenuTreeNode> getMenuByUserId(GetMenuByUserIdBean getMenuByUserIdBean);

    /**
     * 根据userId获取子交易ID及其相关信息
     * getSubTransByUserId
     */
    @CloudFunction(functionId = "110716", apiUrl = "getSubTransByUserId")
    public List<SubTransObj> getSubTransByUserId(GetSubTransByUserIdBean getSubTransByUserIdBean);


    /**
     * 给指定用户批量添加多个权限
     */
    @CloudFunction(functionId = "110717", apiUrl = "batchInsertUserRights")
    public ReturnDto batchInsertUserRights(@CloudFunctionParam(value = "operator_code") String operatorCode,
                                           @CloudFunctionParam(value = "user_id") String userId,
                                           @CloudFunctionParam(value = "user_rights") List<TSysUserRight> user_rights,
                                           @CloudFunctionParam(value = "user_token") String userToken);

    /**
     * 给指定角色批量添加多个权限
     */
    @CloudFunction(functionId = "110718", apiUrl = "batchInsertRoleRights")
    public ReturnDto batchInsertRoleRights(@CloudFunctionParam(value = "operator_code") String operatorCode,
                                           @CloudFunctionParam(value = "role_code") String roleCode,
                                           @CloudFunctionParam(value = "role_rights") List<TSysRoleRight> roleRightList,
                                           @CloudFunctionParam(value = "user_token") String userToken);

    /**
     * 根据角色ID获取权限菜单树
     * getMenuByRoleCode
     */
    @CloudFunction(functionId = "110719", apiUrl = "getMenuByRoleCode")
    public List<MenuTreeNode> getMenuByRoleCode(PermissionBean bean);

    /**
     * Reads role rights as an AuthsObj from a PermissionBean under id 110720. getRoleRights,
     * getRoleRightsHasAllMenu, getRoleDifferentOrgIdRights and getRoleRightsByOrg share this exact
     * signature. At this level they are told apart only by function id and API name, so calling
     * the wrong one still compiles.
     */
    @CloudFunction(functionId = "110720", apiUrl = "getRoleSameOrgIdRights")
    public AuthsObj getRoleSameOrgIdRights(PermissionBean bean);

    /**
     * Counterpart of getRoleSameOrgIdRights (110720), with the same PermissionBean input and
     * AuthsObj output, registered as 110721. Because the two signatures are identical, exchanging
     * their annotation values would not be caught by the compiler.
     */
    @CloudFunction(functionId = "110721", apiUrl = "getRoleDifferentOrgIdRights")
    public AuthsObj getRoleDifferentOrgIdRights(PermissionBean bean);

    /**
     * Takes the shared PermissionBean like the role reads around it, but returns a DataSet of
     * ApplyRoleRightBean rather than an AuthsObj tree. Callers therefore handle rows instead of a
     * tree. DataSet is also the result type of getUserRoleOrgList (110289).
     */
    @CloudFunction(functionId = "110722", apiUrl = "getApplyRightInfo")
    public DataSet<ApplyRoleRightBean> getApplyRightInfo(PermissionBean bean);

    /**
     * 权限列表(带机构场景与机构无关场景)
     *
     * @param bean
     * @return
     */
    @CloudFunction(functionId = "110723", apiUrl = "getRoleRightsByOrg")
    public AuthsObj getRoleRightsByOrg(PermissionBean bean);

    /**
     * 根据用户获取角色权限树节点状态，包括全选和半选
     * @param bean
     * @return
     */
    @CloudFunction(functionId = "110724", apiUrl = "getRoleRightNodeStatus")
    public Map<String, String> getRoleRightNodeStatus(PermissionBean bean);

    /**
     * 获取用户所有权限树信息
     *
     * @param permissionBean
     * @return
     */
    @CloudFunction(functionId = "110725", apiUrl = "getUserRightsForUF3")
    AuthsObj getUserRightsForUF3(PermissionBean permissionBean);

    /**
     * 用户权限设置
     *
     * @param permissionBean
     * @return
     */
    @CloudFunction(functionId = "110726", apiUrl = "processUserAuthRightForUF3")
    ReturnDto processUserAuthRightForUF3(PermissionBean permissionBean);

    /**
     * 获取用户权限树包含,但除去临时角色
     * @param bean
     * @return
     */
    @CloudFunction(value = "110727")
    public AuthsObj getUserRightsExcludeTempRole(PermissionBean bean);

    /**
     * 根据 parentCode 获取所有角色树
     *
     * @param treeSerchBean
     * @return
     */
    @CloudFunction(value = "110728")
    GetAllTreeNodeByParentBean getAllRoleTreeNodeByParent(PermissionBean treeSerchBean);

    /**
     * 通过用户Id获取用户的黑名单
     *
     * @param bean
     * @return
     */
    @CloudFunction(functionId = "110729", apiUrl = "getUserRightBlack")
    public AuthsObj getUserRightBlack(PermissionBean bean);

    /**
     * Write counterpart of getUserRightBlack (110729). It takes a TSysUserBean instead of the
     * PermissionBean the read uses, so the read's input cannot be passed here unchanged. Like the
     * other writes in this interface, it answers with a ReturnDto.
     */
    @CloudFunction(functionId = "110730", apiUrl = "processUserRightBlack")
    public ReturnDto processUserRightBlack(TSysUserBean bean);

    /**
     * 给指定用户批量添加多个权限
     *
     * @param usrRightBean
     * @return
     */
    @CloudFunction(functionId = "110731", apiUrl = "batchOnlyInsertUserRights")
    public ReturnDto batchOnlyInsertUserRights(UserRightsOnlyBean usrRightBean);

    /**
     * 获取用户授权权限列表
     *
     * @param usrRoleOrg
     * @return
     */
    @CloudFunction(functionId = "110289", apiUrl = "getUserRoleOrgList")
    public DataSet<TSysUserRoleOrgBean> getUserRoleOrgList(TSysUserRoleOrgBean usrRoleOrg);

    /**
     * 导出用户权限列表
     *
     * @param usrRoleOrg
     * @return
     */
    @CloudFunction(functionId = "110292", apiUrl = "exportUserRoleOrgRights")
    public Map<String, Object> exportUserRoleOrgRights(TSysUserRoleOrgBean usrRoleOrg);

    /**
     * 获取用户所有权限(包括功能权限,选中当前用户已有权限)
     *
     * @param permissionBean
     * @return
     */
    @CloudFunction(functionId = "110732", apiUrl = "getUserOptRightsForNew")
    NewAuthsObj getUserOptRightsForNew(NewPermissionBean permissionBean);

    /**
     * 获取用户所有权限(包括数据权限,选中当前用户已有权限)
     *
     * @param permissionBean
     * @return
     */
    @CloudFunction(functionId = "110733", apiUrl = "getUserAuthRightsForNew")
    NewAuthsObj getUserAuthRightsForNew(NewPermissionBean permissionBean);

    @CloudFunction(functionId = "110734", apiUrl = "getRoleOptRightsForNew")
    NewAuthsObj getRoleOptRightsForNew(NewPermissionBean permissionBean);

    @CloudFunction(functionId = "110735", apiUrl = "getRoleAuthRightsForNew")
    NewAuthsObj getRoleAuthRightsForNew(NewPermissionBean permissionBean);

    /**
     * 角色数据权限设置
     *
     * @param permissionBean
     * @return
     */
    @CloudFunction(functionId = "110736", apiUrl = "processRoleRightForAuth")
    ReturnDto processRoleRightForAuth(PermissionBean permissionBean);

    /**
     * 给特殊用户批量添加多个白名单权限
     *
     * @param whiteBean
     * @return
     */
    @CloudFunction(functionId = "110737", apiUrl = "batchInsertWhiteFunctions")
    public ReturnDto batchInsertWhiteFunctions(TSysWhiteFunctionsBean whiteBean);

    /**
     * 给指定角色批量添加多个权限(新版本)
     */
    @CloudFunction(functionId = "110738", apiUrl = "batchInsertRoleRightsNew")
    public ReturnDto batchInsertRoleRightsNew(@CloudFunctionParam(value = "operator_code") String operatorCode,
                                              @CloudFunctionParam(value = "role_code") String roleCode,
                                              @CloudFunctionParam(value = "role_rights") List<TSysRoleRight> roleRightList,
                                              @CloudFunctionParam(value = "user_token") String userToken);

    /**
     * 给指定用户批量添加多个权限(新版本)
     *
     * @param requestBean
     * @return
     */
    @CloudFunction(functionId = "110739", apiUrl = "batchInsertUserRightsNew")
    public ReturnDto batchInsertUserRightsNew(BatchInsertUserRightsNewRequestBean requestBean);

    /**
     * 根据userId获取权限id和对应的资源Id
     */
    @CloudFunction(functionId = "110740", apiUrl = "getUserPermissionResourceByUserId")
    public GetUserPermissionResourceByUserIdResponseBean getUserPermissionResourceByUserId(GetUserPermissionResourceByUserIdRequestBean requestBean);
}
