/*
 * Declares the remote contract for granting and checking roles and rights. Each method takes one
 * request bean, and @CloudFunction binds it to a function number and an apiUrl under the
 * @CloudService marker. The signatures give a few fixed result shapes: ReturnDto for operations
 * that change grants, a DataSet page for every method whose name ends in ByPage, List<TreeNode> or
 * AuthsObj for trees, and Boolean or String for checks. The interface holds no state; all data
 * travels in the argument beans and the return values.
 */
package com.wellebex.jres.bizframe.cloud.api;

import com.wellebex.jres.bizframe.bean.ApplyReplaceJobBean;
import com.wellebex.jres.bizframe.bean.ApplyUserBanBean;
import com.wellebex.jres.bizframe.bean.ApplyUserBanInfo;
import com.wellebex.jres.bizframe.bean.ApplyUserRoleBean;
import com.wellebex.jres.bizframe.bean.AuthsObj;
import com.wellebex.jres.bizframe.bean.BrokerAdminAuthorizationBean;
import com.wellebex.jres.bizframe.bean.DataSet;
import com.wellebex.jres.bizframe.bean.DeleteRecoveryRightsForOABean;
import com.wellebex.jres.bizframe.bean.GetHasAuthOrgTreeBean;
import com.wellebex.jres.bizframe.bean.GetMenuSubTransForUF3Bean;
import com.wellebex.jres.bizframe.bean.GetPermissionsByMenuCodeForUF3Bean;
import com.wellebex.jres.bizframe.bean.GetRoleListForUf3ByPageBean;
import com.wellebex.jres.bizframe.bean.GetRoleOrgUserLitByPageBean;
import com.wellebex.jres.bizframe.bean.IsHasAuthForUf3Bean;
import com.wellebex.jres.bizframe.bean.ManualDistributionRole;
import com.wellebex.jres.bizframe.bean.RightBean;
import com.wellebex.jres.bizframe.bean.RoleAuthorizeBean;
import com.wellebex.jres.bizframe.bean.RoleOrgListInfoBean;
import com.wellebex.jres.bizframe.bean.RoleOrgUserBean;
import com.wellebex.jres.bizframe.bean.TSysOrgBean;
import com.wellebex.jres.bizframe.bean.TSysUserOrgRightBean;
import com.wellebex.jres.bizframe.domain.TSysOrganization;
import com.wellebex.jres.bizframe.domain.TSysUserOrgRight;
import com.wellebex.jres.bizframe.domain.TSysWhiteFunctions;
import com.wellebex.jres.bizframe.vo.ReturnDto;
import com.wellebex.jres.bizframe.vo.TreeNode;
import com.wellebex.jrescloud.rpc.annotation.CloudFunction;
import com.wellebex.jrescloud.rpc.annotation.CloudService;

import java.util.List;

/**
 * Every functionId here is distinct, drawn from 113401–113419 and 113520–113532, and every apiUrl
 * repeats its method's name. The apiUrl is a string literal, so renaming a Java method leaves its
 * apiUrl unchanged unless the annotation is edited too; keeping both in step preserves the
 * name-equals-URL pattern used throughout. A new method needs a number not already taken in this
 * interface, or two methods would share one function number.
 */
@CloudService
public interface IRoleAuthorizeService {
    /**
     * getHasAuthOrgTree方法说明
     * <p>方法功能：得到用户已有角色权限的机构树，含用户已有全权限的所有权限机构(用于树，默认要选中的机构)
     * @param roleAuthorizeBean
     * @return 功能号 ：113401
     */
    @CloudFunction(functionId = "113401", apiUrl = "getHasAuthOrgTree")
    List<TreeNode> getHasAuthOrgTree(RoleAuthorizeBean roleAuthorizeBean);

    /**
     * getRoleTree方法说明
     * <p>方法功能：获得可分配给该用户的角色树
     * @param roleAuthorizeBean
     * @return 功能号 ：113402
     */

    @CloudFunction(functionId = "113402", apiUrl = "getRoleTree")
    AuthsObj getRoleTree(RoleAuthorizeBean roleAuthorizeBean);

    /**
     * setUserRole方法说明
     * <p>方法功能：为用户设置角色
     * @param roleAuthorizeBean
     * @return 功能号 ：113403
     */

    @CloudFunction(functionId = "113403", apiUrl = "setUserRole")
    ReturnDto setUserRole(RoleAuthorizeBean roleAuthorizeBean);

    /**
     * getHasAuthOrgStr方法说明
     * <p>方法功能:返回授权机构，用逗号分隔
     * @param roleAuthorizeBean
     * @return 功能号 ：113404
     */
    @CloudFunction(functionId = "113404", apiUrl = "getHasAuthOrgStr")
    String getHasAuthOrgStr(RoleAuthorizeBean roleAuthorizeBean);

    /**
     * getRightTree方法说明
     * <p>方法功能:获得当前用户可分配给要登记权限的上级用户的权限树
     * @param roleAuthorizeBean
     * @return 功能号：113405
     */
    @CloudFunction(functionId = "113405", apiUrl = "getRightTree")
    AuthsObj getRightTree(RoleAuthorizeBean roleAuthorizeBean);

    /**
     * setUserRight方法说明
     * <p>方法功能:为用户分配权限
     * @param roleAuthorizeBean
     * @return 功能号：113406
     */
    @CloudFunction(functionId = "113406", apiUrl = "setUserRight")
    ReturnDto setUserRight(RoleAuthorizeBean roleAuthorizeBean);

    /**
     * setCurrUserRightForUF3方法说明
     * @param roleAuthorizeBean
     * @return 功能号：113407
     */
    @CloudFunction(functionId = "113407", apiUrl = "setCurrUserRightForUF3")
    ReturnDto setCurrUserRightForUF3(RoleAuthorizeBean roleAuthorizeBean);

    /**
     * isUserHasAuthBySubtransCode方法说明
     * <p>方法功能:判断当前用户是否有次菜单功能的权限
     * @param userOrgRight
     * @return 功能号：113408
     */
    @CloudFunction(functionId = "113408", apiUrl = "isUserHasAuthBySubtransCode")
    Boolean isUserHasAuthBySubtransCode(TSysUserOrgRight userOrgRight);

    /**
     * getHaveTempRightsByPage方法说明
     * <p>方法功能:已有临时授权列表--分页
     * @param userOrgRightBean
     * @return 功能号:113409
     */
    @CloudFunction(functionId = "113409", apiUrl = "getHaveTempRightsByPage")
    DataSet<TSysUserOrgRightBean> getHaveTempRightsByPage(TSysUserOrgRightBean userOrgRightBean);

    /**
     * deleteRecoveryUserRight方法说明
     * <p>方法功能:手动回收权限
     * @param userOrgRightBean
     * @return 功能号:113410
     */
    @CloudFunction(functionId = "113410", apiUrl = "deleteRecoveryUserRight")
    ReturnDto deleteRecoveryUserRight(TSysUserOrgRightBean userOrgRightBean);


    /**
     * getApplyAuthRoleListByPage方法说明
     * <p>方法功能:权限申请功能之已授权的角色列表
     * @param applyUserRoleBean
     * @return 功能号:113412
     */
    @CloudFunction(functionId = "113412", apiUrl = "getApplyAuthRoleListByPage")
    DataSet<ApplyUserRoleBean> getApplyAuthRoleListByPage(ApplyUserRoleBean applyUserRoleBean);

    /**
     * getApplyNotAuthRoleListByPage方法说明
     * <p>方法功能:权限申请功能之未授权的角色列表
     * @param applyUserRoleBean
     * @return 功能号:113413
     */
    @CloudFunction(functionId = "113413", apiUrl = "getApplyNotAuthRoleListByPage")
    DataSet<ApplyUserRoleBean> getApplyNotAuthRoleListByPage(ApplyUserRoleBean applyUserRoleBean);

    /**
     * getOrgByIdProcessApproval方法说明
     * <p>方法功能: 通过机构id获取机构编号（供流程引擎使用）
     * @param tSysOrgBean
     * @return 功能号:113414
     */
    @CloudFunction(functionId = "113414", apiUrl = "getOrgByIdProcessApproval")
    TSysOrganization getOrgByIdProcessApproval(TSysOrgBean tSysOrgBean);

    /**
     * getCompareAuthRoleList方法说明
     * <p>方法功能: 请求流程引擎，获取tReceiverId
     * @param applyReplaceJobBean
     * @return 功能号:113415
     */
    @CloudFunction(functionId = "113415", apiUrl = "getCompareAuthRoleList")
    List<ApplyReplaceJobBean> getCompareAuthRoleList(ApplyReplaceJobBean applyReplaceJobBean);

    /**
     * ManualDistributionRole is both the request and the row type of the returned DataSet, so one
     * class carries the query criteria in and each result row out. A field added for filtering
     * therefore also appears on every returned row. Function 113416 sits between
     * getCompareAuthRoleList (113415) and insertRoleOrgUserOfNew (113417). It is declared public,
     * unlike most of its neighbours; this changes nothing, because interface methods are public
     * anyway.
     */
    @CloudFunction(functionId = "113416", apiUrl = "getAllAuthRoleListByPage")
    public DataSet<ManualDistributionRole> getAllAuthRoleListByPage(ManualDistributionRole manualDistributionRole);

    /**
     * insertRoleOrgUserOfNew方法说明
     * <p>方法功能:根据用户ID批量增加或删除API角色授权
     *
     * @param roleOrgListInfo
     * @return
     */
    @CloudFunction(functionId = "113417", apiUrl = "insertRoleOrgUserOfNew")
    ReturnDto insertRoleOrgUserOfNew(RoleOrgListInfoBean roleOrgListInfo);

    /**
     * getPermissionsByMenuCodeForUF3方法说明
     * <p>方法功能:根据menucode获取当前用户权限
     * @param permissions
     * @return 功能号：113418
     */
    @CloudFunction(functionId = "113418", apiUrl = "getPermissionsByMenuCodeForUF3")
    List<TSysUserOrgRight> getPermissionsByMenuCodeForUF3(GetPermissionsByMenuCodeForUF3Bean permissions);

    /**
     * deleteRecoveryRightsForOA方法说明
     * <p>方法功能:临时角色退回
     *
     * @param roleOrgUserList
     * @return
     */
    @CloudFunction(functionId = "113419", apiUrl = "deleteRecoveryRightsForOA")
    ReturnDto deleteRecoveryRightsForOA(DeleteRecoveryRightsForOABean roleOrgUserList);

    /**
     * isHasAuthForUf3方法说明
     * <p>方法功能:根据subMenuId判断当前用户是否有权限
     *
     * @param subMenuId
     * @return
     */
    @CloudFunction(functionId = "113520", apiUrl = "isHasAuthForUf3")
    String isHasAuthForUf3(IsHasAuthForUf3Bean subMenuId);
    /**
     * getUserBanList方法说明
     * <p>方法功能:获取当前用户被禁用的角色列表
     * @param applyUserBanInfo
     * @return 功能号 ：113521
     */

    @CloudFunction(functionId = "113521", apiUrl = "getUserBanList")
    List<ApplyUserBanBean> getUserBanList(ApplyUserBanInfo applyUserBanInfo);
    /**
     * @methodName: saveBrokerAdminAuthorization
     * <p>Description:券商管理员授权枫运营CA接口，相当于券商管理员操作用户授权
     * @param brokerAdminAuthorization
     * @return:
     */
    @CloudFunction(functionId = "113522", apiUrl = "saveBrokerAdminAuthorization")
    ReturnDto saveBrokerAdminAuthorization(BrokerAdminAuthorizationBean brokerAdminAuthorization);

    /**
     * getRoleOrgUserListByPage方法说明
     * <p>方法功能:获取可授权或可取消的用户列表
     * @param roleAuthorizeUf3
     * @return 功能号 ：113524
     */
    @CloudFunction(functionId = "113524", apiUrl = "getRoleOrgUserListByPage")
   DataSet<GetRoleOrgUserLitByPageBean> getRoleOrgUserListByPage(GetRoleOrgUserLitByPageBean roleAuthorizeUf3);

    /**
     * getRoleListForUf3ByPage方法说明
     * <p>方法功能:获取分配角色列表
     * @param roleAuthorizeUf3
     * @return 功能号 ：113523
     */
    @CloudFunction(functionId = "113523", apiUrl = "getRoleListForUf3ByPage")
    DataSet<GetRoleListForUf3ByPageBean> getRoleListForUf3ByPage(GetRoleOrgUserLitByPageBean roleAuthorizeUf3);

    /**
     * insertAuthRoleUser方法说明
     * <p>方法功能:根据用户ID批量增加或删除API角色授权
     *
     * @param roleAuthorizeUf3
     * @return
     */
    @CloudFunction(functionId = "113525", apiUrl = "insertAuthRoleUser")
    ReturnDto insertAuthRoleUser(RoleOrgUserBean roleAuthorizeUf3);

    /**
     * deleteAuthRoleUser方法说明
     * <p>方法功能:根据用户ID批量增加或删除API角色授权
     *
     * @param roleAuthorizeUf3
     * @return
     */
    @CloudFunction(functionId = "113526", apiUrl = "deleteAuthRoleUser")
    ReturnDto deleteAuthRoleUser(RoleOrgUserBean roleAuthorizeUf3);


    /**
     * Returns the same List<TreeNode> shape as getHasAuthOrgTree (113401), so code that builds a
     * tree view from one result can consume the other unchanged. Only the request differs: a
     * GetHasAuthOrgTreeBean here instead of a RoleAuthorizeBean.
     */
    @CloudFunction(functionId = "113527", apiUrl = "getHasAuthOrgTreeByRoleCode")
    List<TreeNode> getHasAuthOrgTreeByRoleCode(GetHasAuthOrgTreeBean getHasAuthOrgTree);

    /**
     * Shares its request type GetRoleOrgUserLitByPageBean with getRoleOrgUserListByPage (113524)
     * and getRoleListForUf3ByPage (113523). Its element type GetRoleListForUf3ByPageBean is also
     * the row type of the page returned by 113523. It returns a plain List rather than a DataSet,
     * so the result has no page wrapper even though the request bean is the one used for the paged
     * calls. Code that reads its rows can reuse the handling written for the contents of 113523's
     * page.
     */
    @CloudFunction(functionId = "113528", apiUrl = "getUserListByRoleForUf3")
    public List<GetRoleListForUf3ByPageBean> getUserListByRoleForUf3(GetRoleOrgUserLitByPageBean roleAuthorizeBean);

    /**
     * isExistWhiteFunctionId方法说明
     * <p>方法功能:判断功能id是否存在
     * @return 功能号 ：113529
     */
    @CloudFunction(functionId = "113529", apiUrl = "isExistWhiteFunctionId")
    String isExistWhiteFunctionId(TSysWhiteFunctions input);

    /**
     * getMenuSubTransForUF3方法说明
     * <p>方法功能:获取菜单的权限（用于UF3权限控制
     * @param getMenuSubTransBean
     * @return 功能号 ：113532
     */
    @CloudFunction(functionId = "113532", apiUrl = "getMenuSubTransForUF3")
    List<RightBean> getMenuSubTransForUF3(GetMenuSubTransForUF3Bean getMenuSubTransBean);


}
