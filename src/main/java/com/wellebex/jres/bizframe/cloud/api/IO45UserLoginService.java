/*
 * Declares the remote contract an O45 client uses for sign-in and access control: login, re-login
 * and logout, login-mode and verification-code settings, the password-comparison key, user
 * lookups, menu and permission queries, batch inserts of menus and function points,
 * default-password checks, password changes, and LDAP operator lookup. Each method is bound by
 * @CloudFunction to its own function id and api url. Where arguments are passed one by one,
 * @CloudFunctionParam gives each its wire name, such as operator_code. The javadoc describes
 * user_token as the token produced at login, so loginForO45 comes first and its token is then
 * passed to the menu, permission and logout calls.
 */
package com.wellebex.jres.bizframe.cloud.api;

import com.wellebex.jres.bizframe.bean.CheckDefaultPwdForO45Request;
import com.wellebex.jres.bizframe.bean.CheckDefaultPwdForO45Result;
import com.wellebex.jres.bizframe.bean.DataSet;
import com.wellebex.jres.bizframe.bean.GetLoginModeBySEEReq;
import com.wellebex.jres.bizframe.bean.GetLoginModeBySEERes;
import com.wellebex.jres.bizframe.bean.GetOperatorByLdapIdReq;
import com.wellebex.jres.bizframe.bean.GetOperatorByLdapIdRes;
import com.wellebex.jres.bizframe.bean.LoginHasValidateCodeForO45Result;
import com.wellebex.jres.bizframe.bean.O45Permission;
import com.wellebex.jres.bizframe.bean.O45User;
import com.wellebex.jres.bizframe.bean.RoleMenuByMenuPermissionBean;
import com.wellebex.jres.bizframe.bean.RoleMenuPermissionBean;
import com.wellebex.jres.bizframe.bean.TSysSubTransMenuBean;
import com.wellebex.jres.bizframe.bean.UserAuthTabMenusForO45;
import com.wellebex.jres.bizframe.bean.UserMenu;
import com.wellebex.jres.bizframe.bean.UserMenuByMenuPermissionBean;
import com.wellebex.jres.bizframe.bean.UserMenuPermissionBean;
import com.wellebex.jres.bizframe.cloud.bean.GetRpcProtocolCharsetResBean;
import com.wellebex.jres.bizframe.cloud.bean.GetUserLoginTypeParamBean;
import com.wellebex.jres.bizframe.cloud.bean.GetUserLoginTypeResultBean;
import com.wellebex.jres.bizframe.cloud.bean.LoginForo45NewBean;
import com.wellebex.jres.bizframe.common.util.O45Key;
import com.wellebex.jres.bizframe.domain.TSysMenu;
import com.wellebex.jres.bizframe.domain.TSysSubTrans;
import com.wellebex.jres.bizframe.vo.LoginDto;
import com.wellebex.jres.bizframe.vo.PermissionTransfer;
import com.wellebex.jres.bizframe.vo.ResultDto;
import com.wellebex.jres.bizframe.vo.ReturnDto;
import com.wellebex.jrescloud.rpc.annotation.CloudFunction;
import com.wellebex.jrescloud.rpc.annotation.CloudFunctionParam;
import com.wellebex.jrescloud.rpc.annotation.CloudService;

import java.util.List;
import java.util.Map;

/**
 * Marks the interface as a cloud service. The function ids in this interface all fall in the
 * 114xxx range and none is used twice, so a new method needs an id not already listed here.
 * Changing an existing functionId or apiUrl changes the key that callers use to reach that
 * function.
 */
@CloudService
public interface IO45UserLoginService {

    /**
     * 功能描述：O45用户登录，登录后生成用户的token。
     *
     * @param operatorCode
     *            登录用户账户
     * @param operatorPwd
     *            登录用户密码
     * @param loginIp
     *            登陆机器ip
     * @param userToken
     *            用户登录产生的令牌
     * @param tenantId
     *            租户id
     */
    @CloudFunction(functionId = "114001", apiUrl = "loginForO45")
    public  LoginDto  loginForO45(@CloudFunctionParam(value = "operator_code") String operatorCode,
                                @CloudFunctionParam(value = "operator_pwd") String operatorPwd,
                                @CloudFunctionParam(value = "login_ip") String loginIp,
                                @CloudFunctionParam(value = "user_token") String userToken,
                                @CloudFunctionParam(value = "tenant_id") String tenantId,
                                @CloudFunctionParam(value = "mac") String mac,
                                @CloudFunctionParam(value = "volserial_no") String volserialNo,
                                @CloudFunctionParam(value = "computer_name") String computerName);

    @CloudFunction(functionId = "114111", apiUrl = "loginForO45New")
    public  LoginDto loginForO45New(LoginForo45NewBean loginForo45NewBean);


    /**
     * 获取用户登录类型
     */
    @CloudFunction(functionId = "114112", apiUrl = "getUserLoginType")
    public GetUserLoginTypeResultBean getUserLoginType(GetUserLoginTypeParamBean paramBean);



    /**
     * 用户重新登录，刷新令牌。
     *
     * @param operatorCode
     *            登录用户账户
     * @param operatorPwd
     *            登录用户密码
     * @param loginIp
     *            登陆机器ip
     */
    @CloudFunction(functionId = "114002", apiUrl = "reloginForO45")
    public ResultDto reloginForO45(@CloudFunctionParam(value = "operator_code") String operatorCode,
                                   @CloudFunctionParam(value = "operator_pwd") String operatorPwd,
                                   @CloudFunctionParam(value = "login_ip") String loginIp);

    /**
     * 功能描述：O45系统退出
     *
     * @param operatorCode
     *            客户号
     * @param userToken
     *            用户令牌
     */
    @CloudFunction(functionId = "114003", apiUrl = "logoutForO45")
    public  ResultDto logoutForO45(@CloudFunctionParam(value = "operator_code") String operatorCode,
                                 @CloudFunctionParam(value = "user_token") String userToken);

    /**
     * 功能描述：获取用户在给定子系统下的菜单列表
     *
     * @param operatorCode
     *            客户号
     * @param userToken
     *            用户令牌
     * @param subsysNoList
     *            子系统编号列表
     */
    @CloudFunction(functionId = "114004", apiUrl = "getUserAuthMenusForO45")
    public List<UserMenu> getUserAuthMenusForO45(@CloudFunctionParam(value = "operator_code") String operatorCode,
                                                 @CloudFunctionParam(value = "user_token") String userToken,
                                                 @CloudFunctionParam(value = "subsys_no_list") String subsysNoList);

    /**
     * 功能描述：获取系统的登录是否二次认证（即验证码）。
     */
    @CloudFunction(functionId = "114005", apiUrl = "loginHasValidateCodeForO45")
    public boolean loginHasValidateCodeForO45();


    /**
     * 功能描述：获取系统的登录是否二次认证（即验证码）及相关参数。
     */
    @CloudFunction(functionId = "114030", apiUrl = "loginHasValidateCodeForO45New")
    public  LoginHasValidateCodeForO45Result loginHasValidateCodeForO45New();

    /**
     * 功能描述：获取密码比较需要的安全key
     */
    @CloudFunction(functionId = "114006", apiUrl = "getSecurityKeyForO45")
    public O45Key getSecurityKeyForO45();

    /**
     * 功能描述：根据用户id获取用户信息
     *
     * @param operatorCode
     *            用户id
     */
    @CloudFunction(functionId = "114007", apiUrl = "getUserInfoByIdForO45")
    public O45User getUserInfoByIdForO45(@CloudFunctionParam(value = "operator_code") String operatorCode);

    /**
     * 功能描述：获取用户列表
     *
     * @param o45User
     * 			查询条件实体
     */
    @CloudFunction(functionId = "114008", apiUrl = "getUserListByPageForO45")
    public com.wellebex.jres.bizframe.bean.DataSet<O45User> getUserListByPageForO45(O45User o45User);

    /**
     * 功能描述：根据机构号获取用户列表
     *
     * @param orgCode
     *            机构号
     * @param operatorCode
     *            操作员
     */
    @CloudFunction(functionId = "114009", apiUrl = "getUserListForO45")
    public List<O45User> getUserListForO45(@CloudFunctionParam(value = "org_code") String orgCode,
                                           @CloudFunctionParam(value = "operator_code") String operatorCode);

    /**
     * 功能描述：获取用户权限信息列表
     *
     * @param operatorCode
     *            客户号
     * @param userToken
     *            用户令牌
     */
    @CloudFunction(functionId = "114010", apiUrl = "getUserPermissionListForO45")
    public List<O45Permission> getUserPermissionListForO45(
            @CloudFunctionParam(value = "operator_code") String operatorCode,
            @CloudFunctionParam(value = "user_token") String userToken);

    /**
     * 功能描述：获取用户权限信息
     *
     * @param operatorCode
     *            客户号
     * @param userToken
     *            用户令牌
     */
    @CloudFunction(functionId = "114011", apiUrl = "getUserPermissionsForO45")
    public  Map<String, String> getUserPermissionsForO45(
            @CloudFunctionParam(value = "operator_code") String operatorCode,
            @CloudFunctionParam(value = "user_token") String userToken);

    /**
     * 功能描述：批量往其他子系统中添加菜单
     *
     * @param menuList
     *            要添加菜单列表
     * @param operatorCode
     *            客户号
     */
    @CloudFunction(functionId = "114012", apiUrl = "insertMenuBatch")
    public ResultDto insertMenuBatch(@CloudFunctionParam(value = "menu_list") List<TSysMenu> menuList,
                                   @CloudFunctionParam(value = "operator_code") String operatorCode);

    /**
     * 功能描述：批量往其他子系统中添加菜单对应的功能点
     *
     * @param subtransList
     *            要添加功能点列表
     * @param menuCode
     *            隶属于哪个菜单
     * @param operatorCode
     *            客户号
     */
    @CloudFunction(functionId = "114013", apiUrl = "insertSubTransBatch")
    public ResultDto insertSubTransBatch(
            @CloudFunctionParam(value = "subtrans_list") List<TSysSubTrans> subtransList,
            @CloudFunctionParam(value = "menu_code") String menuCode,
            @CloudFunctionParam(value = "operator_code") String operatorCode);

    /**
     * 功能描述: 根据用户id判断用户是否使用默认密码
     *
     * @param operatorCode
     */
    @CloudFunction(functionId = "114014", apiUrl = "checkDefaultPwdForO45")
    public boolean checkDefaultPwdForO45(@CloudFunctionParam(value = "operator_code") String operatorCode);

    /**
     * Bean-based counterpart of checkDefaultPwdForO45 (114014). It takes a request object instead
     * of a single operator_code parameter and returns a result object instead of a plain boolean.
     * It has its own function id, 114031, so both variants can be called side by side, and
     * changing one does not affect callers of the other.
     */
    @CloudFunction(functionId = "114031", apiUrl = "checkDefaultPwdForO45New")
    public CheckDefaultPwdForO45Result checkDefaultPwdForO45New(CheckDefaultPwdForO45Request request);


    /**
     * 功能描述: 修改密码
     *
     * @param operatorCode
     *            客户号
     * @param operatorPwd
     *            原密码
     * @param newPassword
     *            新密码
     */
    @CloudFunction(functionId = "114015", apiUrl = "updatePwdForO45")
    public ReturnDto updatePwdForO45(@CloudFunctionParam(value = "operator_code") String operatorCode,
                                   @CloudFunctionParam(value = "operator_pwd") String operatorPwd,
                                   @CloudFunctionParam(value = "new_password") String newPassword);

    /**
     * 功能描述: 权限转移
     *
     * @param permissionTransfer
     *            修改权限列表
     * @param operatorCode
     *            客户号
     */
    @CloudFunction(functionId = "114016", apiUrl = "permissionTransfer")
    public ReturnDto permissionTransfer(
            @CloudFunctionParam(value = "menu_list") List<PermissionTransfer> permissionTransfer,
            @CloudFunctionParam(value = "operator_code") String operatorCode);

    /**
     * 空函数，可用于验证接口连通性。
     */
    @CloudFunction(functionId = "114017", apiUrl = "emptyFunction")
    public ReturnDto emptyFunction();




    /**
     * 功能描述：用户权限查询方法
     */
    @CloudFunction(functionId = "114020", apiUrl = "getUserMenuPermissionByBean")
    public DataSet<UserMenuByMenuPermissionBean> getUserMenuPermissionByBean(
            UserMenuPermissionBean userMenuPermissionBean);

    /**
     * 功能描述：角色权限查询方法
     */
    @CloudFunction(functionId = "114021", apiUrl = "getRoleMenuPermissionByBean")
    public DataSet<RoleMenuByMenuPermissionBean> getRoleMenuPermissionByBean(
            RoleMenuPermissionBean roleMenuPermissionBean);


    /**
     * 功能描述：获取用户有权限的页签菜单列表
     */
    @CloudFunction(functionId = "114022", apiUrl = "getUserAuthTabMenusForO45")
    public List<UserMenu> getUserAuthTabMenusForO45(UserAuthTabMenusForO45 userMenusForO45);

    /**
     * 功能描述：批量添加菜单功能点数据
     *
     * @param subTransMenuBeanList
     *            要添加数据列表
     * @param operatorCode
     *            客户号
     */
    @CloudFunction(functionId = "114023", apiUrl = "insertSubTransForMenusForO45")
    public ReturnDto insertSubTransForMenusForO45(
            @CloudFunctionParam(value = "sub_trans_menu_bean_list") List<TSysSubTransMenuBean> subTransMenuBeanList,
            @CloudFunctionParam(value = "operator_code") String operatorCode);

    /**
     * 功能描述：用户重新登录
     */
    @CloudFunction(functionId = "114024", apiUrl = "reloginForO45New")
    ResultDto reloginForO45New(LoginForo45NewBean loginForo45NewBean);

    /**
     * Logout in the bean form. logoutForO45 (114003) takes operator_code and user_token as
     * separate named values, but this method takes the same LoginForo45NewBean used by
     * loginForO45New. Whatever identifies the session being closed must therefore travel inside
     * that bean.
     */
    @CloudFunction(functionId = "114025", apiUrl = "logoutForO45New")
    public ResultDto logoutForO45New(LoginForo45NewBean loginForo45NewBean);

    /**
     * @param getLoginModeBySEEReq
     */
    @CloudFunction(functionId = "114026", apiUrl = "getLoginModeBySEE")
    public GetLoginModeBySEERes getLoginModeBySEE(GetLoginModeBySEEReq getLoginModeBySEEReq);

    /**
     * @param getOperatorByLdapIdReq
     */
    @CloudFunction(functionId = "114027", apiUrl = "getOperatorByLdapId")
    public GetOperatorByLdapIdRes getOperatorByLdapId(GetOperatorByLdapIdReq getOperatorByLdapIdReq);

    /**
     * @param getOperatorByLdapIdReq
     */
    @CloudFunction(functionId = "114028", apiUrl = "getOperatorByLdapIdNew")
    public GetOperatorByLdapIdRes getOperatorByLdapIdNew(GetOperatorByLdapIdReq getOperatorByLdapIdReq);

    /**
     * Takes no arguments, so unlike the menu and permission calls it needs neither operator_code
     * nor user_token. The answer comes wrapped in GetRpcProtocolCharsetResBean rather than as a
     * bare value.
     */
    @CloudFunction(functionId = "114029", apiUrl = "getRpcProtocolCharset")
    public GetRpcProtocolCharsetResBean getRpcProtocolCharset();

    /**
     * Declared without the public modifier, which changes nothing because interface methods are
     * implicitly public. Like emptyFunction and getRpcProtocolCharset it takes no arguments, so a
     * call cannot be narrowed to one user, operator or tenant. It answers with a ResultDto, the
     * same return type as the older re-login and logout calls.
     */
    @CloudFunction(functionId = "114032", apiUrl = "refreshADUserCache")
    ResultDto refreshADUserCache();
}
