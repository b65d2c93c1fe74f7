/*
 * Adapts the O45 client's login, session, menu, permission and user-query calls to the bizframe
 * services. Logins run through TSysUserLoginService in the current Shiro subject, and the returned
 * UserInfo is flattened into a LoginDto plus an O45 authorisation entry in the shared cache.
 * Session-bound queries first resolve the token to its user and check that user against the
 * operator code, then read the session's UserInfo JSON from the shared cache. Results are
 * converted to O45 field names, and numeric ids that cannot be parsed become null.
 */
package com.wellebex.jres.bizframe.cloud.api.impl;

import com.alibaba.fastjson.JSONObject;
import com.github.pagehelper.PageInfo;
import com.wellebex.jres.bizframe.bean.CheckDefaultPwdForO45Request;
import com.wellebex.jres.bizframe.bean.CheckDefaultPwdForO45Result;
import com.wellebex.jres.bizframe.bean.DataSet;
import com.wellebex.jres.bizframe.bean.GetLoginModeBySEEReq;
import com.wellebex.jres.bizframe.bean.GetLoginModeBySEERes;
import com.wellebex.jres.bizframe.bean.GetOperatorByLdapIdReq;
import com.wellebex.jres.bizframe.bean.GetOperatorByLdapIdRes;
import com.wellebex.jres.bizframe.bean.LogExtBean;
import com.wellebex.jres.bizframe.bean.LoginHasValidateCodeForO45Result;
import com.wellebex.jres.bizframe.bean.MenuTreeNode;
import com.wellebex.jres.bizframe.bean.O45Permission;
import com.wellebex.jres.bizframe.bean.O45User;
import com.wellebex.jres.bizframe.bean.RoleMenuByMenuPermissionBean;
import com.wellebex.jres.bizframe.bean.RoleMenuPermissionBean;
import com.wellebex.jres.bizframe.bean.TSysSubTransMenuBean;
import com.wellebex.jres.bizframe.bean.TSysUserBean;
import com.wellebex.jres.bizframe.bean.TokenObj;
import com.wellebex.jres.bizframe.bean.UserAuthTabMenusForO45;
import com.wellebex.jres.bizframe.bean.UserMenu;
import com.wellebex.jres.bizframe.bean.UserMenuByMenuPermissionBean;
import com.wellebex.jres.bizframe.bean.UserMenuPermissionBean;
import com.wellebex.jres.bizframe.cache.service.BizLoginParamCacheService;
import com.wellebex.jres.bizframe.cache.service.BizUserCacheService;
import com.wellebex.jres.bizframe.cache.service.UserInfo;
import com.wellebex.jres.bizframe.cloud.api.IO45UserLoginService;
import com.wellebex.jres.bizframe.cloud.api.IUserService;
import com.wellebex.jres.bizframe.cloud.api.task.AsyncRefreshADUserCacheTask;
import com.wellebex.jres.bizframe.cloud.bean.GetRpcProtocolCharsetResBean;
import com.wellebex.jres.bizframe.cloud.bean.GetUserLoginTypeParamBean;
import com.wellebex.jres.bizframe.cloud.bean.GetUserLoginTypeResultBean;
import com.wellebex.jres.bizframe.cloud.bean.LoginForo45NewBean;
import com.wellebex.jres.bizframe.common.util.BizConstants;
import com.wellebex.jres.bizframe.common.util.BizSecurity;
import com.wellebex.jres.bizframe.common.util.LoggerUtils;
import com.wellebex.jres.bizframe.common.util.O45Key;
import com.wellebex.jres.bizframe.common.util.SysParameterUtil;
import com.wellebex.jres.bizframe.common.utils.LocalCacheManager;
import com.wellebex.jres.bizframe.domain.TSysMenu;
import com.wellebex.jres.bizframe.domain.TSysSubTrans;
import com.wellebex.jres.bizframe.domain.TSysUser;
import com.wellebex.jres.bizframe.mapper.TSysUserMapper;
import com.wellebex.jres.bizframe.service.TSysMenuService;
import com.wellebex.jres.bizframe.service.TSysPermissionService;
import com.wellebex.jres.bizframe.service.TSysUserLoginService;
import com.wellebex.jres.bizframe.service.TSysUserService;
import com.wellebex.jres.bizframe.service.impl.TSysUserLoginServiceImpl;
import com.wellebex.jres.bizframe.vo.LoginDto;
import com.wellebex.jres.bizframe.vo.LoginSysParamCacheVo;
import com.wellebex.jres.bizframe.vo.PermissionTransfer;
import com.wellebex.jres.bizframe.vo.ResultDto;
import com.wellebex.jres.bizframe.vo.ReturnDto;
import com.wellebex.jrescloud.cache.api.HSCache;
import com.wellebex.jrescloud.cache.api.HSCacheManager;
import com.wellebex.jrescloud.cache.api.HSCollectionCache;
import com.wellebex.jrescloud.rpc.annotation.CloudComponent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;
import org.apache.shiro.util.ThreadContext;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * O45 客户端的登录、菜单、权限接口，登录与会话由 TSysUserLoginService 处理
 */
@CloudComponent
public class O45UserLoginServiceImpl implements IO45UserLoginService {

	@Autowired
	private TSysUserLoginService tSysUserLoginService;
	@Autowired
	private TSysUserService tSysUserService;
	@Autowired
	private TSysMenuService tSysMenuService;
	@Autowired
	private TSysPermissionService tSysPermissionService;
	@Autowired
	private IUserService iUserService;
	@Autowired
	private BizLoginParamCacheService bizLoginParamCacheService;
	@Autowired
	private BizUserCacheService bizUserCacheService;
	@Autowired
	private AsyncRefreshADUserCacheTask asyncRefreshADUserCacheTask;
	@Autowired
	private TSysUserMapper userMapper;
	/**
	 * Used only through getCache, which memoises the HSCache it returns in the local cache.
	 */
	@Autowired
	private HSCacheManager cacheManager;

	@Override
	public LoginDto loginForO45(String operatorCode, String operatorPwd, String loginIp, String userToken, String tenantId,
			String mac, String volserialNo, String computerName) {
		LogExtBean log = new LogExtBean();
		log.setCurrMac(mac);
		log.setCurrVolserialNo(volserialNo);
		log.setComputerName(computerName);
		// Device details (MAC, volume serial, computer name) are handed to login inside the log
		// bean.
		return doLogin(operatorCode, operatorPwd, loginIp, tenantId, mac, log);
	}

	@Override
	public LoginDto loginForO45New(LoginForo45NewBean bean) {
		// A null bean fails with code -1 before any login attempt.
		if (bean == null) {
			return fail(new LoginDto(), "登录信息不能为空");
		}
		LogExtBean log = new LogExtBean();
		log.setCurrMac(bean.getMac());
		log.setCurrVolserialNo(bean.getVolserial_no());
		log.setComputerName(bean.getComputer_name());
		log.setCpu(bean.getCpu());
		log.setSid(bean.getSid());
		// Unlike loginForO45, this path also carries the CPU and SID into the log bean.
		return doLogin(bean.getOperator_code(), bean.getOperator_pwd(), bean.getLogin_ip(), bean.getTenant_id(), bean.getMac(), log);
	}

	private LoginDto doLogin(String operatorCode, String operatorPwd, String loginIp, String tenantId, String mac, LogExtBean log) {
		// Login parameters come from their cache and are passed whole to login.
		LoginSysParamCacheVo sysParam = bizLoginParamCacheService.getLoginParam();
		// 经 Shiro 过滤的请求在其会话中登录，令牌即会话编号
		ReturnDto rs = tSysUserLoginService.login(operatorCode, operatorPwd, null, null, ThreadContext.getSubject(), loginIp, mac, null,
				tenantId, "O45", null, sysParam, null, log);
		LoginDto login = new LoginDto();
		// Any return code other than "0" is a failure; its four code and text fields are copied,
		// and nothing else is filled.
		if (!"0".equals(rs.getReturn_code())) {
			login.setReturn_code(rs.getReturn_code());
			login.setReturn_info(rs.getReturn_info());
			login.setError_no(rs.getError_no());
			login.setError_info(rs.getError_info());
			return login;
		}
		UserInfo userInfo = rs.getUserInfo();
		// The session token is read from the user map under USER_MAP_TOKEN; when it is absent,
		// user_token and sessionId are both the empty string.
		Object token = userInfo.getUserMap().get(TSysUserLoginServiceImpl.USER_MAP_TOKEN);
		login.setOperator_code(rs.getUserId());
		login.setUser_token(token != null ? token.toString() : "");
		login.setSessionId(login.getUser_token());
		login.setTenant_id(rs.getTenant_id());
		login.setTenant_name(rs.getTenant_name());
		Object name = userInfo.getUserMap().get("bizframe_curr_user_name");
		// The operator name stays null when the map lacks it, unlike the org fields below, which
		// default to empty.
		login.setOperator_name(name != null ? name.toString() : null);
		// 机构同会话中存的登录信息：归属机构编号及名称
		login.setOrg_code(Objects.toString(userInfo.getUserMap().get("bizframe_curr_user_org_id"), ""));
		login.setOrg_name(Objects.toString(userInfo.getUserMap().get("bizframe_curr_user_org_name"), ""));
		login.setIp(loginIp);
		// A null MAC becomes an empty string in the reply.
		login.setMac(StringUtils.defaultString(mac));
		// O45 授权记录，会话清理时一并删除
		getCache().put(BizConstants.O45_SESSION_AUTH + login.getUser_token(), rs.getUserId());
		return login;
	}

	@Override
	public GetUserLoginTypeResultBean getUserLoginType(GetUserLoginTypeParamBean paramBean) {
		// Returns null for a null bean, a blank operator code or an unknown user; only the login
		// type is filled.
		String operatorCode = paramBean != null ? paramBean.getOperatorCode() : null;
		TSysUser user = StringUtils.isNotBlank(operatorCode) ? userMapper.selectByPrimaryKey(operatorCode) : null;
		if (user == null) {
			return null;
		}
		GetUserLoginTypeResultBean result = new GetUserLoginTypeResultBean();
		result.setLoginType(user.getLoginType());
		return result;
	}

	/**
	 * 校验口令后延长该用户全部会话的登录信息（重写令牌登录信息）
	 */
	@Override
	public ResultDto reloginForO45(String operatorCode, String operatorPwd, String loginIp) {
		ResultDto rs = new ResultDto();
		// No session is relogged unless the password matches.
		if (!tSysUserLoginService.isMatchUserNameAndPwd(operatorCode, operatorPwd)) {
			return fail(rs, "用户名或密码错误");
		}
		HSCache hsCache = getCache();
		// The operator's tokens are the keys of the hash USER_TOKEN + operatorCode.
		java.util.Set<String> tokens = hsCache.getCollectionCache().mapGet(BizConstants.USER_TOKEN + operatorCode, String.class, String.class).keySet();
		if (tokens == null || tokens.isEmpty()) {
			return fail(rs, "用户" + operatorCode + "没有登录会话");
		}
		// Tokens are relogged one by one, and the first failure stops the loop with its message;
		// tokens handled before it stay relogged.
		for (String token : tokens) {
			ReturnDto r = tSysUserLoginService.relogin("O45", null, null, token, null);
			if (!"0".equals(r.getReturn_code())) {
				return fail(rs, r.getReturn_info());
			}
		}
		return rs;
	}

	@Override
	public ResultDto logoutForO45(String operatorCode, String userToken) {
		ResultDto rs = new ResultDto();
		// The token must resolve to a user, and a non-blank operatorCode must be that user;
		// otherwise nothing is logged out.
		String userId = tSysUserService.getCurrUserIdByToekn(userToken);
		if (StringUtils.isBlank(userId) || (StringUtils.isNotBlank(operatorCode) && !StringUtils.equals(operatorCode, userId))) {
			return fail(rs, "令牌无效或不属于该用户");
		}
		ReturnDto r = tSysUserLoginService.logout(null, "O45", userToken, null);
		// Success returns the empty ResultDto; failure carries the logout message with error_no
		// -1.
		return "0".equals(r.getReturn_code()) ? rs : fail(rs, r.getReturn_info());
	}

	@Override
	public List<UserMenu> getUserAuthMenusForO45(String operatorCode, String userToken, String subsysNoList) {
		// Returns null, not an empty list, when the token is invalid or belongs to another
		// operator.
		if (!isOwnToken(operatorCode, userToken)) {
			return null;
		}
		List<UserMenu> result = new ArrayList<UserMenu>();
		List<String> subsystems = new ArrayList<String>();
		// The subsystem list is comma-split, trimmed and stripped of blanks, so "1, ,2" gives 1
		// and 2.
		if (StringUtils.isNotBlank(subsysNoList)) {
			for (String s : subsysNoList.split(",")) {
				if (StringUtils.isNotBlank(s)) {
					subsystems.add(s.trim());
				}
			}
		} else {
			// With no list, a single null entry makes exactly one query with a null subsystem.
			subsystems.add(null);
		}
		for (String subsys : subsystems) {
			List<MenuTreeNode> nodes = tSysUserLoginService.getUserAuthMenusForO45(userToken, subsys, null, null);
			if (nodes != null) {
				for (MenuTreeNode node : nodes) {
					// Nodes from every subsystem are appended in list order into one flat result;
					// the requested subsystem number is passed to toUserMenu.
					result.add(toUserMenu(node, subsys));
				}
			}
		}
		return result;
	}

	@Override
	public boolean loginHasValidateCodeForO45() {
		// A null flag counts as false.
		return Boolean.TRUE.equals(bizLoginParamCacheService.getLoginParam().getLoginHasValidateCode());
	}

	@Override
	public LoginHasValidateCodeForO45Result loginHasValidateCodeForO45New() {
		LoginHasValidateCodeForO45Result result = new LoginHasValidateCodeForO45Result();
		result.setHasValidateCode(loginHasValidateCodeForO45());
		return result;
	}

	/**
	 * 口令比较所用 3DES 密钥的三段，取程序配置的 bizframe.security.key1..3（同 BizSecurity：第二、三段未配置时沿用前一段）
	 */
	@Override
	public O45Key getSecurityKeyForO45() {
		O45Key key = new O45Key();
		key.setSecurity_key1(BizSecurity.key1);
		// With only key1 configured, all three parts equal key1; with key1 and key3 set, part two
		// falls back to key1.
		key.setSecurity_key2(StringUtils.defaultIfEmpty(BizSecurity.key2, key.getSecurity_key1()));
		key.setSecurity_key3(StringUtils.defaultIfEmpty(BizSecurity.key3, key.getSecurity_key2()));
		return key;
	}

	@Override
	public O45User getUserInfoByIdForO45(String operatorCode) {
		TSysUser user = tSysUserService.getUserByUserId(operatorCode);
		// Returns null when no user has that code.
		return user != null ? toO45User(user) : null;
	}

	@Override
	public DataSet<O45User> getUserListByPageForO45(O45User o45User) {
		// A null query becomes an empty one, so all filters are null and paging falls back to page
		// 1 with 10 rows.
		O45User query = o45User != null ? o45User : new O45User();
		TSysUserBean bean = new TSysUserBean();
		bean.setUserId(query.getOperator_code());
		bean.setUserName(query.getOperator_name());
		bean.setOrgId(query.getOrg_code());
		bean.setUserStatus(query.getUser_status());
		bean.setUserType(query.getUser_type());
		PageInfo<TSysUser> page = tSysUserService.getListByPage(query.getPage_no() != null ? query.getPage_no() : 1,
				query.getPage_size() != null ? query.getPage_size() : 10, bean);
		DataSet<O45User> ds = new DataSet<O45User>();
		// total and total_count carry the same count, so clients can read either name.
		ds.setRows(toO45Users(page.getList()));
		ds.setTotal(page.getTotal());
		ds.setTotal_count(page.getTotal());
		return ds;
	}

	/**
	 * 机构（org_code 为机构编号）下的用户
	 */
	@Override
	public List<O45User> getUserListForO45(String orgCode, String operatorCode) {
		TSysUserBean bean = new TSysUserBean();
		bean.setOrgId(orgCode);
		// Filters by org code; a null list from the service becomes an empty result.
		return toO45Users(tSysUserService.getUserList(bean));
	}

	/**
	 * 会话中的操作权限：menu_id 为交易码（数字），param_value 为子交易码
	 */
	@Override
	public List<O45Permission> getUserPermissionListForO45(String operatorCode, String userToken) {
		// Returns null when the token is invalid, is owned by another operator, or has no UserInfo
		// in the shared cache.
		UserInfo userInfo = getSessionUser(operatorCode, userToken);
		if (userInfo == null) {
			return null;
		}
		List<O45Permission> result = new ArrayList<O45Permission>();
		for (String right : userInfo.getTransCodeAndSubTransCode()) {
			// The time range after '~' is dropped, so 100$100001~0:0 gives menu_id 100 and
			// param_value 100001.
			String code = right.split("~", 2)[0];
			int sep = code.indexOf('$');
			// Rights without '$' have no transaction code to report and are skipped.
			if (sep < 0) {
				continue;
			}
			O45Permission p = new O45Permission();
			// A transaction code that is not all digits, or is longer than nine characters, gives
			// a null menu_id.
			p.setMenu_id(toInt(code.substring(0, sep)));
			p.setParam_value(code.substring(sep + 1));
			p.setOperatorCode(operatorCode);
			result.add(p);
		}
		return result;
	}

	@Override
	public Map<String, String> getUserPermissionsForO45(String operatorCode, String userToken) {
		UserInfo userInfo = getSessionUser(operatorCode, userToken);
		if (userInfo == null) {
			return null;
		}
		Map<String, String> auths = new HashMap<String, String>();
		try {
			// setAuthsAndFuncids fills auths from the UserInfo; a fresh TokenObj and a scratch
			// function map are passed, and only auths is returned.
			bizUserCacheService.setAuthsAndFuncids(new TokenObj(), auths, new HashMap<String, String>(), userInfo);
		} catch (Exception e) {
			// On a format error, the exception is logged and whatever auths holds so far is
			// returned.
			LoggerUtils.info(getClass(), "用户权限格式不正确：" + e.getMessage());
		}
		return auths;
	}

	@Override
	public ResultDto insertMenuBatch(List<TSysMenu> menuList, String operatorCode) {
		return tSysMenuService.insertMenuBatch(menuList, operatorCode, null, null);
	}

	@Override
	public ResultDto insertSubTransBatch(List<TSysSubTrans> subtransList, String menuCode, String operatorCode) {
		// Wraps the one menu and its sub-transactions as a single-element list for the batch
		// insert.
		TSysSubTransMenuBean bean = new TSysSubTransMenuBean();
		bean.setSubTransList(subtransList);
		bean.setMenuCode(menuCode);
		ReturnDto r = tSysMenuService.insertSubTransForMenus(Collections.singletonList(bean), operatorCode);
		// Return code "0" becomes an empty ResultDto; anything else becomes error_no -1 with the
		// service's message.
		return "0".equals(r.getReturn_code()) ? new ResultDto() : fail(new ResultDto(), r.getReturn_info());
	}

	@Override
	public boolean checkDefaultPwdForO45(String operatorCode) {
		TSysUserBean bean = new TSysUserBean();
		bean.setOperatorCode(operatorCode);
		return iUserService.checkDefaultPwd(bean);
	}

	@Override
	public CheckDefaultPwdForO45Result checkDefaultPwdForO45New(CheckDefaultPwdForO45Request request) {
		CheckDefaultPwdForO45Result result = new CheckDefaultPwdForO45Result();
		// A null request checks a null operator code.
		result.setDefaultPwd(checkDefaultPwdForO45(request != null ? request.getOperatorCode() : null));
		return result;
	}

	@Override
	public ReturnDto updatePwdForO45(String operatorCode, String operatorPwd, String newPassword) {
		TSysUserBean bean = new TSysUserBean();
		bean.setOperatorCode(operatorCode);
		bean.setOldPassword(operatorPwd);
		bean.setNewPassword(newPassword);
		return iUserService.updatePwd(bean);
	}

	@Override
	public ReturnDto permissionTransfer(List<PermissionTransfer> permissionTransfer, String operatorCode) {
		return tSysPermissionService.processPermissionTransfer(permissionTransfer, operatorCode);
	}

	@Override
	public ReturnDto emptyFunction() {
		// Always returns an empty ReturnDto without calling any service.
		return new ReturnDto();
	}

	@Override
	public DataSet<UserMenuByMenuPermissionBean> getUserMenuPermissionByBean(UserMenuPermissionBean userMenuPermissionBean) {
		// Fetches every row as one page of Integer.MAX_VALUE rows.
		PageInfo<UserMenuByMenuPermissionBean> page = tSysPermissionService.getUserMenuPermissionByBean(1, Integer.MAX_VALUE,
				userMenuPermissionBean);
		return toDataSet(page);
	}

	@Override
	public DataSet<RoleMenuByMenuPermissionBean> getRoleMenuPermissionByBean(RoleMenuPermissionBean roleMenuPermissionBean) {
		// Role permissions use the bean's paging; a missing value means page 1 with
		// Integer.MAX_VALUE rows, which is all rows.
		int pageNo = roleMenuPermissionBean != null && roleMenuPermissionBean.getPageNo() != null ? roleMenuPermissionBean.getPageNo() : 1;
		int pageSize = roleMenuPermissionBean != null && roleMenuPermissionBean.getPageSize() != null
				? roleMenuPermissionBean.getPageSize() : Integer.MAX_VALUE;
		return toDataSet(tSysPermissionService.getRoleMenuPermissionByBean(pageNo, pageSize, roleMenuPermissionBean));
	}

	/**
	 * 页签菜单：有权限且可打开页面（有访问地址）的菜单
	 */
	@Override
	public List<UserMenu> getUserAuthTabMenusForO45(UserAuthTabMenusForO45 userMenusForO45) {
		if (userMenusForO45 == null) {
			return null;
		}
		// Menus of every subsystem are fetched (no subsystem list), and only those with a
		// non-blank URL are kept; null is passed on when the token is rejected.
		List<UserMenu> menus = getUserAuthMenusForO45(userMenusForO45.getOperatorCode(), userMenusForO45.getUserToken(), null);
		if (menus == null) {
			return null;
		}
		List<UserMenu> tabs = new ArrayList<UserMenu>();
		for (UserMenu menu : menus) {
			if (StringUtils.isNotBlank(menu.getMenu_url())) {
				tabs.add(menu);
			}
		}
		return tabs;
	}

	@Override
	public ReturnDto insertSubTransForMenusForO45(List<TSysSubTransMenuBean> subTransMenuBeanList, String operatorCode) {
		return tSysMenuService.insertSubTransForMenus(subTransMenuBeanList, operatorCode);
	}

	@Override
	public ResultDto reloginForO45New(LoginForo45NewBean bean) {
		if (bean == null) {
			return fail(new ResultDto(), "登录信息不能为空");
		}
		// Same null-bean guard as loginForO45New, then the plain relogin.
		return reloginForO45(bean.getOperator_code(), bean.getOperator_pwd(), bean.getLogin_ip());
	}

	@Override
	public ResultDto logoutForO45New(LoginForo45NewBean bean) {
		if (bean == null) {
			return fail(new ResultDto(), "登录信息不能为空");
		}
		return logoutForO45(bean.getOperator_code(), bean.getUser_token());
	}

	@Override
	public GetLoginModeBySEERes getLoginModeBySEE(GetLoginModeBySEEReq getLoginModeBySEEReq) {
		GetLoginModeBySEERes res = new GetLoginModeBySEERes();
		// Reads the login mode from the cached login parameters.
		res.setLoginMode(bizLoginParamCacheService.getLoginParam().getLoginModel());
		return res;
	}

	/**
	 * 域用户标识（sid）到操作员的对应，取自域用户缓存（由 refreshADUserCache 从域服务器刷新）
	 */
	@Override
	public GetOperatorByLdapIdRes getOperatorByLdapId(GetOperatorByLdapIdReq req) {
		String ldapUserId = req != null ? req.getLdapUserId() : null;
		if (StringUtils.isBlank(ldapUserId)) {
			return null;
		}
		HSCache hsCache = getCache();
		HSCollectionCache collectionCache = hsCache.getCollectionCache();
		String operatorCode = null;
		// Without a collection cache or an existing LADP_USER hash, the lookup yields null instead
		// of querying.
		if (collectionCache != null && hsCache.exists(BizConstants.LADP_USER)) {
			operatorCode = collectionCache.mapGet(BizConstants.LADP_USER, ldapUserId, String.class);
		}
		// A blank mapped value counts as no mapping.
		if (StringUtils.isBlank(operatorCode)) {
			return null;
		}
		GetOperatorByLdapIdRes res = new GetOperatorByLdapIdRes();
		res.setOperatorCode(operatorCode);
		return res;
	}

	/**
	 * 同 getOperatorByLdapId，并要求该操作员仍存在；请求中给了 operatorCode 时须与之一致
	 */
	@Override
	public GetOperatorByLdapIdRes getOperatorByLdapIdNew(GetOperatorByLdapIdReq req) {
		GetOperatorByLdapIdRes res = getOperatorByLdapId(req);
		// A non-null res means req and its ldap id were non-null, so req is non-null below; a
		// mapping to a deleted operator returns null.
		if (res == null || userMapper.selectByPrimaryKey(res.getOperatorCode()) == null) {
			return null;
		}
		// A blank operatorCode in the request skips this match.
		if (StringUtils.isNotBlank(req.getOperatorCode()) && !StringUtils.equals(req.getOperatorCode(), res.getOperatorCode())) {
			return null;
		}
		return res;
	}

	/**
	 * 接口按 HTTP 提供，字符集为程序的 servlet 编码（默认 UTF-8）
	 */
	@Override
	public GetRpcProtocolCharsetResBean getRpcProtocolCharset() {
		GetRpcProtocolCharsetResBean res = new GetRpcProtocolCharsetResBean();
		// Read through SysParameterUtil rather than the Spring environment.
		res.setCharset(SysParameterUtil.getProperty("server.servlet.encoding.charset", "UTF-8"));
		return res;
	}

	@Override
	public ResultDto refreshADUserCache() {
		// The reply does not report the refresh result; only an exception thrown by refresh()
		// itself would surface.
		asyncRefreshADUserCacheTask.refresh();
		return new ResultDto();
	}

	/**
	 * A blank operatorCode accepts any token that resolves to a user.
	 */
	private boolean isOwnToken(String operatorCode, String userToken) {
		String userId = tSysUserService.getCurrUserIdByToekn(userToken);
		return StringUtils.isNotBlank(userId) && (StringUtils.isBlank(operatorCode) || StringUtils.equals(operatorCode, userId));
	}

	private UserInfo getSessionUser(String operatorCode, String userToken) {
		if (!isOwnToken(operatorCode, userToken)) {
			return null;
		}
		// The token is resolved again after isOwnToken to build the session key SESSION_USER +
		// userId + '_' + token, matching AuthenticationServiceImpl.
		String userId = tSysUserService.getCurrUserIdByToekn(userToken);
		HSCache hsCache = getCache();
		String key = BizConstants.SESSION_USER + userId + "_" + userToken;
		Object value = hsCache.get(key) != null ? hsCache.get(key).get() : null;
		// The cached value is JSON text parsed into a fresh UserInfo, so edits to the result do
		// not reach the cache.
		return value != null ? JSONObject.parseObject(value.toString(), UserInfo.class) : null;
	}

	/**
	 * Maps the user record onto the O45 names field by field; fields not listed here stay unset.
	 */
	private static O45User toO45User(TSysUser user) {
		O45User o45User = new O45User();
		o45User.setOperator_code(user.getUserId());
		o45User.setOperator_name(user.getUserName());
		o45User.setOperator_no(user.getOperatorNo());
		o45User.setNick_name(user.getUserNickname());
		o45User.setOrg_code(user.getOrgId());
		o45User.setOrg_name(user.getOrgName());
		o45User.setUser_status(user.getUserStatus());
		o45User.setUser_type(user.getUserType());
		o45User.setMobile(user.getMobile());
		o45User.setEmail(user.getEmail());
		return o45User;
	}

	/**
	 * Null input gives an empty list, never null.
	 */
	private static List<O45User> toO45Users(List<TSysUser> users) {
		List<O45User> list = new ArrayList<O45User>();
		if (users != null) {
			for (TSysUser user : users) {
				list.add(toO45User(user));
			}
		}
		return list;
	}

	private static UserMenu toUserMenu(MenuTreeNode node, String subsys) {
		UserMenu menu = new UserMenu();
		// menu_id is the numeric form of the node id and menu_code keeps the id text, so a
		// non-numeric id gives a null menu_id but a filled menu_code.
		menu.setMenu_id(toInt(node.getId()));
		menu.setMenu_code(node.getId());
		menu.setMenu_name(node.getTitle());
		menu.setMenu_icon_name(node.getIcon());
		menu.setMenu_url(node.getUrl());
		// parentCode wins over parent_id when it is not blank; either way the parent id is parsed
		// to an Integer or null.
		menu.setMenu_parent_id(toInt(StringUtils.defaultIfBlank(node.getParentCode(), node.getParent_id())));
		menu.setMenu_order(node.getOrderNo());
		// The requested subsystem number wins over the node's own system code, so a null request
		// subsystem falls back to the node's code.
		menu.setSubsys_no(toInt(StringUtils.defaultIfBlank(subsys, node.getSystemCode())));
		menu.setMenu_plugin_name(node.getMenuPluginName());
		menu.setMenu_plugin_dll(node.getMenuPluginDll());
		menu.setMenu_type(node.getMenuType());
		menu.setHelp_url(node.getHelpUrl());
		menu.setMenu_is_leaf(node.getMenuIsLeaf());
		menu.setKind_code(node.getKindCode());
		menu.setApp_code(node.getAppCode());
		menu.setMenu_arg(node.getMenuArg());
		return menu;
	}

	private static Integer toInt(String s) {
		// Digits only, at most nine of them, so Integer.valueOf cannot overflow: "123456789"
		// parses, while "1234567890", "-1" and "1.5" give null.
		if (StringUtils.isBlank(s) || !StringUtils.isNumeric(s.trim()) || s.trim().length() > 9) {
			return null;
		}
		return Integer.valueOf(s.trim());
	}

	private static <T> DataSet<T> toDataSet(PageInfo<T> page) {
		// A null page gives an empty DataSet; otherwise total and total_count both get the page
		// total.
		DataSet<T> ds = new DataSet<T>();
		if (page != null) {
			ds.setRows(page.getList());
			ds.setTotal(page.getTotal());
			ds.setTotal_count(page.getTotal());
		}
		return ds;
	}

	private static ResultDto fail(ResultDto rs, String info) {
		// ResultDto failures set only error_no -1 and error_info.
		rs.setError_no("-1");
		rs.setError_info(info);
		return rs;
	}

	private static LoginDto fail(LoginDto dto, String info) {
		// LoginDto failures set both return_code and error_no to -1, with the same text in both
		// info fields.
		dto.setReturn_code("-1");
		dto.setError_no("-1");
		dto.setReturn_info(info);
		dto.setError_info(info);
		return dto;
	}

	private HSCache getCache() {
		// Same local memoisation under redis-cache-key as the other services, so later calls reuse
		// the instance stored there instead of asking the manager.
		HSCache hsCache = (HSCache) LocalCacheManager.get("redis-cache-key");
		if (hsCache == null) {
			hsCache = cacheManager.getCache();
			LocalCacheManager.set("redis-cache-key", hsCache);
		}
		return hsCache;
	}
}
