/*
 * Checks a login against the user row and a digest of the password, keeps failure counts, lock
 * state and last-login time in the login table, and on success writes the session into the shared
 * HSCache. The cached session consists of the login record under tokenPrefix:token with a SHA-1 of
 * it, the serialized UserInfo under SESSION_USER+userId_token, and the online-user and
 * token-to-user maps. Password and password-free login both pass through checkUserStatus and then
 * createSession. Relogin, logout, tenant change, the menu queries and the index check all start
 * from getLoginByToken, so they work only while the tokenPrefix entry exists. The token is the
 * Shiro session id when a subject is given, otherwise a dashless random UUID.
 */
package com.wellebex.jres.bizframe.service.impl;

import com.alibaba.fastjson.JSONObject;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.wellebex.jres.bizframe.bean.GetMenuByUserIdBean;
import com.wellebex.jres.bizframe.bean.GetUserLoginByUserBean;
import com.wellebex.jres.bizframe.bean.IndexInfoBean;
import com.wellebex.jres.bizframe.bean.LogExtBean;
import com.wellebex.jres.bizframe.bean.LoginBean;
import com.wellebex.jres.bizframe.bean.MenuTreeNode;
import com.wellebex.jres.bizframe.bean.TenantLogoInfoBean;
import com.wellebex.jres.bizframe.bean.UserLoginBean;
import com.wellebex.jres.bizframe.bean.UserOnlineBo;
import com.wellebex.jres.bizframe.cache.service.BizLoginParamCacheService;
import com.wellebex.jres.bizframe.cache.service.BizSubTransCacheService;
import com.wellebex.jres.bizframe.cache.service.BizTenantCacheService;
import com.wellebex.jres.bizframe.cache.service.BizUserCacheService;
import com.wellebex.jres.bizframe.cache.service.UserInfo;
import com.wellebex.jres.bizframe.cache.service.UserTenantCacheService;
import com.wellebex.jres.bizframe.common.config.MessageUtil;
import com.wellebex.jres.bizframe.common.util.ApprovalConstant;
import com.wellebex.jres.bizframe.common.util.BizConstants;
import com.wellebex.jres.bizframe.common.util.BizframeLogSubTransEnum;
import com.wellebex.jres.bizframe.common.util.DateUtil;
import com.wellebex.jres.bizframe.common.util.EncryptUtils;
import com.wellebex.jres.bizframe.common.util.LoggerUtils;
import com.wellebex.jres.bizframe.common.util.SessionContants;
import com.wellebex.jres.bizframe.common.util.Sha1Encrypt;
import com.wellebex.jres.bizframe.common.util.SysParameterUtil;
import com.wellebex.jres.bizframe.common.utils.LocalCacheManager;
import com.wellebex.jres.bizframe.domain.TSysOrganization;
import com.wellebex.jres.bizframe.domain.TSysTenant;
import com.wellebex.jres.bizframe.domain.TSysUser;
import com.wellebex.jres.bizframe.domain.TSysUserLogin;
import com.wellebex.jres.bizframe.domain.TSysUserLoginControl;
import com.wellebex.jres.bizframe.domain.TSysUserTenant;
import com.wellebex.jres.bizframe.mapper.TSysUserLoginControlMapper;
import com.wellebex.jres.bizframe.mapper.TSysUserLoginMapper;
import com.wellebex.jres.bizframe.mapper.TSysUserMapper;
import com.wellebex.jres.bizframe.mapper.TSysUserRightMapper;
import com.wellebex.jres.bizframe.service.TSysLogService;
import com.wellebex.jres.bizframe.service.TSysPermissionService;
import com.wellebex.jres.bizframe.service.TSysUserLoginService;
import com.wellebex.jres.bizframe.vo.LoginDto;
import com.wellebex.jres.bizframe.vo.LoginSysParamCacheVo;
import com.wellebex.jres.bizframe.vo.ReturnDto;
import com.wellebex.jrescloud.cache.api.HSCache;
import com.wellebex.jrescloud.cache.api.HSCacheManager;
import com.wellebex.jrescloud.cache.api.HSCollectionCache;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.commons.lang3.StringUtils;
import org.apache.shiro.authc.UsernamePasswordToken;
import org.apache.shiro.session.Session;
import org.apache.shiro.subject.Subject;
import org.apache.shiro.util.ThreadContext;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import tk.mybatis.mapper.common.Mapper;

/**
 * 用户登录服务：按库中用户及口令摘要校验登录，登录成功后在缓存中保存会话（令牌、用户信息、在线用户）
 */
@Service
public class TSysUserLoginServiceImpl extends BaseServiceImpl<TSysUserLogin> implements TSysUserLoginService {

	/** 用户状态：正常 */
	private static final String USER_STATUS_NORMAL = "0";
	/** 用户状态：锁定 */
	private static final String USER_STATUS_LOCK = "3";
	/** 用户信息 userMap 中存放本次会话令牌的键 */
	public static final String USER_MAP_TOKEN = "bizframe_curr_user_token";
	/** 登录、登出日志的交易码 */
	private static final String LOG_TRANS_SIGN = "bizSign";

	@Autowired
	private TSysUserLoginMapper userLoginMapper;
	@Autowired
	private TSysUserMapper userMapper;
	@Autowired
	private TSysUserRightMapper userRightMapper;
	@Autowired
	private TSysUserLoginControlMapper userLoginControlMapper;
	@Autowired
	private BizUserCacheService bizUserCacheService;
	@Autowired
	private BizSubTransCacheService bizSubTransCacheService;
	@Autowired
	private BizLoginParamCacheService bizLoginParamCacheService;
	@Autowired
	private BizTenantCacheService bizTenantCacheService;
	@Autowired
	private UserTenantCacheService userTenantCacheService;
	@Autowired
	private TSysPermissionService tSysPermissionService;
	@Autowired
	private TSysLogService tSysLogService;
	/**
	 * Used only by getCache when the node-local cache holds no HSCache yet.
	 */
	@Autowired
	private HSCacheManager cacheManager;

	@Override
	protected Mapper<TSysUserLogin> getMapper() {
		return userLoginMapper;
	}

	@Override
	public UserLoginBean getUserLoginInfo(String userId) {
		// Blank ids return null without touching the cache.
		if (StringUtils.isBlank(userId)) {
			return null;
		}
		return bizUserCacheService.getUserLoginInfoByUserId(userId);
	}

	@Override
	public ReturnDto login(String userId, String password, String dyncode, String verifiedId, Subject subject, String ipAddr,
			String macAddr, String language, String tenantId, String clientType, String appId,
			LoginSysParamCacheVo loginSysParamCacheVo, String authCode, LogExtBean logBean) {
		// A caller-supplied parameter snapshot wins, so the check and the log below read the same
		// settings.
		LoginSysParamCacheVo sysParam = loginSysParamCacheVo != null ? loginSysParamCacheVo : bizLoginParamCacheService.getLoginParam();
		ReturnDto rs = checkLogin(userId, password, dyncode, verifiedId, subject, ipAddr, macAddr, tenantId, sysParam);
		// Written after the check whatever its outcome, so failures are logged too; saveLoginLog
		// skips a blank userId, so attempts without a user name are never logged.
		saveLoginLog(userId, ipAddr, BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_LOGIN.getCode(), rs, sysParam, logBean);
		return rs;
	}

	private ReturnDto checkLogin(String userId, String password, String dyncode, String verifiedId, Subject subject, String ipAddr,
			String macAddr, String tenantId, LoginSysParamCacheVo sysParam) {
		ReturnDto rs = new ReturnDto();
		if (StringUtils.isBlank(userId)) {
			return MessageUtil.getMessage(rs, "-1", "用户名不能为空", null);
		}
		if (StringUtils.isBlank(password)) {
			return MessageUtil.getMessage(rs, "-1", "密码不能为空", userId);
		}
		// 登录验证码：生成时按 verifiedId 存入缓存
		if (Boolean.TRUE.equals(sysParam.getLoginHasValidateCode())) {
			String codeKey = BizConstants.VERIFY_CODE + verifiedId;
			HSCache hsCache = getCache();
			// With a blank verifiedId the cache is not read and code stays null, so the check
			// below fails.
			Object code = StringUtils.isNotBlank(verifiedId) && hsCache.get(codeKey) != null ? hsCache.get(codeKey).get() : null;
			// Comparison ignores case; a null dyncode never matches a cached code.
			if (code == null || !StringUtils.equalsIgnoreCase(code.toString(), dyncode)) {
				return MessageUtil.getMessage(rs, "-1", "验证码错误或已失效", userId);
			}
			// Removed only after a match, which makes a code single-use while a wrong entry leaves
			// it available for another try.
			hsCache.evict(codeKey);
		}
		TSysUser user = userMapper.selectByPrimaryKey(userId);
		if (user == null) {
			// Same text as a wrong password, so the reply does not reveal whether the user id
			// exists.
			return MessageUtil.getMessage(rs, "-1", "用户名或密码错误", userId);
		}
		TSysUserLogin userLogin = userLoginMapper.selectByPrimaryKey(userId);
		// Status is checked before the password, so a locked user is refused even with the right
		// password and those attempts add no failures.
		ReturnDto check = checkUserStatus(user, userLogin, sysParam);
		if (check != null) {
			return check;
		}
		// In SM2 mode encryptPwd throws IllegalStateException, which leaves login uncaught, so no
		// login log is written for that attempt.
		String encryptPwd = encryptPwd(user, password, sysParam);
		if (!StringUtils.equals(encryptPwd, user.getUserPwd())) {
			return loginFailed(user, userLogin, sysParam);
		}
		// The stored digest, not the typed password, is passed on as the Shiro credentials.
		return createSession(user, userLogin, encryptPwd, subject, ipAddr, macAddr, tenantId, sysParam, false);
	}

	@Override
	public ReturnDto getEmailVerificationCode(String emailAddress) {
		ReturnDto rs = new ReturnDto();
		if (StringUtils.isBlank(emailAddress)) {
			return MessageUtil.getMessage(rs, "-1", "邮箱地址不能为空", null);
		}
		TSysUser query = new TSysUser();
		query.setEmail(emailAddress);
		// Several users may share the address; only the first one's id goes into the reply, which
		// is -1 in every branch.
		List<TSysUser> users = userMapper.select(query);
		if (users == null || users.isEmpty()) {
			return MessageUtil.getMessage(rs, "-1", "邮箱地址未绑定用户", null);
		}
		// 验证码须经邮件网关送达用户，本服务未接邮件网关
		return MessageUtil.getMessage(rs, "-1", "未配置邮件验证码发送服务，无法获取邮箱验证码", users.get(0).getUserId());
	}

	@Override
	public UserInfo initUserInfo(String userId, UserLoginBean logininfo, String ipAddr, LoginSysParamCacheVo loginSysParam,
			boolean isFree) throws Exception {
		// The rights mapper's query is tried first and the plain primary-key read is the fallback;
		// if both find nothing the IllegalArgumentException is caught by createSession and relogin
		// and turned into a -1 reply.
		TSysUser user = userRightMapper.getUserInfo(userId);
		if (user == null) {
			user = userMapper.selectByPrimaryKey(userId);
		}
		if (user == null) {
			throw new IllegalArgumentException("用户不存在：" + userId);
		}
		UserInfo userInfo = new UserInfo();
		userInfo.setUserId(userId);
		userInfo.setTenantId(user.getTenantId());
		// Left at the UserInfo default when the column is blank.
		if (StringUtils.isNotBlank(user.getExtField_1())) {
			userInfo.setExtField1(user.getExtField_1());
		}
		Map<String, Object> userMap = userInfo.getUserMap();
		userMap.put("bizframe_curr_user_name", user.getUserName());
		userMap.put("bizframe_curr_user_org_id", user.getOrgId());
		userMap.put("bizframe_curr_user_passmodifydate", user.getPassModifyDate());
		userMap.put("bizframe_curr_user_status", user.getUserStatus());
		userMap.put("bizframe_curr_user_ip", ipAddr);
		userMap.put("bizframe_curr_user_free_login", isFree);
		// Org keys are added only when orgId is non-blank and the org row exists; otherwise they
		// are absent and createSession falls back to "" for the org name.
		TSysOrganization org = StringUtils.isNotBlank(user.getOrgId()) ? userRightMapper.getUserOrgInfo(user.getOrgId()) : null;
		if (org != null) {
			userMap.put("bizframe_curr_user_org_name", org.getOrgName());
			userMap.put("bizframe_curr_user_org_path", org.getOrgPath());
			userMap.put("bizframe_curr_user_org_level", org.getOrgLevel());
			userMap.put("bizframe_curr_user_org_cate", org.getOrgCate());
			userMap.put("bizframe_curr_user_org_parent_id", org.getParentId());
		}
		if (logininfo != null) {
			userMap.put("bizframe_curr_user_login", logininfo);
		}
		// All four lists are queried on every call; a null list leaves the UserInfo default in
		// place.
		setIfNotNull(userInfo, userRightMapper.getUserOrgList(userId), userRightMapper.getUserRoleList(userId),
				userRightMapper.getUserAuthRoleList(userId), userRightMapper.getUserPosList(userId));
		return userInfo;
	}

	private void setIfNotNull(UserInfo userInfo, List<TSysOrganization> orgs, List<com.wellebex.jres.bizframe.domain.TSysRole> roles,
			List<com.wellebex.jres.bizframe.domain.TSysRole> authRoles, List<com.wellebex.jres.bizframe.domain.TSysPosition> positions) {
		if (orgs != null) {
			userInfo.setOrgs(orgs);
		}
		if (roles != null) {
			userInfo.setRoles(roles);
		}
		if (authRoles != null) {
			userInfo.setAuthRoles(authRoles);
		}
		if (positions != null) {
			userInfo.setPositions(positions);
		}
	}

	@Override
	public ReturnDto freePasswordLogin(String clientType, String appId, String userId, Subject subject, String ipAddr, String macAddr,
			String language, LoginSysParamCacheVo sysParam, String authCode, String tenantId_, LogExtBean logBean) {
		ReturnDto rs = new ReturnDto();
		LoginSysParamCacheVo param = sysParam != null ? sysParam : bizLoginParamCacheService.getLoginParam();
		if (StringUtils.isBlank(userId)) {
			return MessageUtil.getMessage(rs, "-1", "用户名不能为空", null);
		}
		TSysUser user = userMapper.selectByPrimaryKey(userId);
		if (user == null) {
			return MessageUtil.getMessage(rs, "-1", "用户不存在", userId);
		}
		TSysUserLogin userLogin = userLoginMapper.selectByPrimaryKey(userId);
		ReturnDto check = checkUserStatus(user, userLogin, param);
		// No password or verification code is checked and the failure counter is never touched;
		// the stored digest serves as Shiro credentials and isFree=true is recorded in userMap.
		rs = check != null ? check : createSession(user, userLogin, user.getUserPwd(), subject, ipAddr, macAddr, tenantId_, param, true);
		saveLoginLog(userId, ipAddr, BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_LOGIN.getCode(), rs, param, logBean);
		return rs;
	}

	@Override
	public ReturnDto relogin(String clientType, String appId, String tenantId, String loginToken, LogExtBean logBean) {
		ReturnDto rs = new ReturnDto();
		// The session must still be in the cache; the same token is kept throughout.
		LoginDto login = getLoginByToken(loginToken);
		if (login == null) {
			return MessageUtil.getMessage(rs, "-1", "令牌无效或会话已失效，请重新登录", null);
		}
		String userId = login.getOperator_code();
		TSysUser user = userMapper.selectByPrimaryKey(userId);
		if (user == null) {
			// A user deleted since login, or one failing the status check below, has the session
			// ended through logout before the error is returned.
			logout(appId, clientType, loginToken, logBean);
			return MessageUtil.getMessage(rs, "-1", "用户不存在", userId);
		}
		LoginSysParamCacheVo sysParam = bizLoginParamCacheService.getLoginParam();
		ReturnDto check = checkUserStatus(user, userLoginMapper.selectByPrimaryKey(userId), sysParam);
		if (check != null) {
			logout(appId, clientType, loginToken, logBean);
			return check;
		}
		try {
			// 重新加载用户信息与权限，令牌不变
			UserInfo userInfo = initUserInfo(userId, getUserLoginInfo(userId), login.getIpAddr(), sysParam, true);
			String tid = StringUtils.isNotBlank(tenantId) ? tenantId : login.getTenant_id();
			userInfo.setTenantId(tid);
			userInfo.getUserMap().put(USER_MAP_TOKEN, loginToken);
			HSCache hsCache = getCache();
			String userKey = BizConstants.SESSION_USER + userId + "_" + loginToken;
			// The rights copied below go only onto this in-memory object; the JSON already stored
			// under userKey is not rewritten here.
			hsCache.put(userKey, JSONObject.toJSONString(userInfo));
			UserInfo withRights = bizSubTransCacheService.refresh(userId, "", loginToken);
			if (withRights != null) {
				userInfo.setTransCodeAndSubTransCode(withRights.getTransCodeAndSubTransCode());
				userInfo.setAuthTransCodeAndSubTransCode(withRights.getAuthTransCodeAndSubTransCode());
			}
			login.setTenant_id(tid);
			putLogin(hsCache, sysParam, loginToken, login);
			// Keyed by user, not by token, so the flag covers every session of that user.
			hsCache.put(BizConstants.RIGHT_UPDATE_FLAG + userId, "true");
			rs.setUserInfo(userInfo);
			rs.setUserId(userId);
			rs.setTenant_id(tid);
		} catch (Exception e) {
			LoggerUtils.error(getClass(), "重新登录失败", e);
			// Any failure, cache errors included, gives -1 and leaves the stored login record
			// unchanged.
			return MessageUtil.getMessage(rs, "-1", "重新登录失败：" + e.getMessage(), userId);
		}
		return rs;
	}

	@Override
	public ReturnDto logout(String appId, String clientType, String token, LogExtBean logBean) {
		ReturnDto rs = new ReturnDto();
		if (StringUtils.isBlank(token)) {
			return MessageUtil.getMessage(rs, "-1", "令牌不能为空", null);
		}
		// Read before the evictions below, since the tokenPrefix entry is one of the keys removed.
		LoginDto login = getLoginByToken(token);
		HSCache hsCache = getCache();
		String tokenPrefix = bizLoginParamCacheService.getLoginParam().getTokenPrefix();
		// Cache keys are cleared even when the token no longer maps to a login, so leftovers of an
		// expired session still go.
		evictIfExists(hsCache, tokenPrefix + ":" + token);
		evictIfExists(hsCache, "hash:" + token);
		evictIfExists(hsCache, BizConstants.O45_SESSION_AUTH + token);
		evictIfExists(hsCache, BizConstants.SESSION_AUTH + ":" + token);
		// 令牌的 Shiro 会话（非当前请求的会话时不会经 logout 删除）
		evictIfExists(hsCache, SessionContants.REDIS_SHIRO_SESSION + token);
		HSCollectionCache collectionCache = hsCache.getCollectionCache();
		// With a collection cache the token is deleted as a map field; without one the whole map
		// is read, changed and written back. When a collection cache exists but has no such field,
		// nothing happens.
		if (collectionCache != null && hsCache.exists(BizConstants.SESSION_USER_ONLINE)
				&& collectionCache.mapContainsField(BizConstants.SESSION_USER_ONLINE, token)) {
			collectionCache.mapDel(BizConstants.SESSION_USER_ONLINE, token);
		} else if (collectionCache == null) {
			Map<String, UserOnlineBo> onlineMap = hsCache.get(BizConstants.SESSION_USER_ONLINE, HashMap.class);
			if (onlineMap != null && onlineMap.remove(token) != null) {
				hsCache.put(BizConstants.SESSION_USER_ONLINE, onlineMap);
			}
		}
		// 令牌为当前请求的 Shiro 会话时，一并退出该会话
		Subject current = ThreadContext.getSubject();
		Session session = current != null ? current.getSession(false) : null;
		// Only the current request's Shiro session is logged out directly; other sessions are
		// removed through the cache key evicted above.
		if (session != null && token.equals(String.valueOf(session.getId()))) {
			current.logout();
		}
		Map<String, String> ramTokens = hsCache.get(BizConstants.RAM_USER_TOKEN, HashMap.class);
		if (ramTokens != null && ramTokens.remove(token) != null) {
			hsCache.put(BizConstants.RAM_USER_TOKEN, ramTokens);
		}
		// An unknown token still gets its cache entries cleared, but returns -1 and writes no
		// logout log.
		if (login == null) {
			return MessageUtil.getMessage(rs, "-1", "令牌无效或会话已失效", null);
		}
		String userId = login.getOperator_code();
		evictIfExists(hsCache, BizConstants.SESSION_USER + userId + "_" + token);
		// The node-local copy under the same key is dropped as well.
		LocalCacheManager.remove(BizConstants.SESSION_USER + userId + "_" + token);
		// 用户的令牌：以令牌为字段的 map（SessionCacheScheduleJob 按字段删除）
		if (collectionCache != null) {
			// Done only with a collection cache, the only case in which registerOnline records the
			// per-user token map.
			collectionCache.mapDel(BizConstants.USER_TOKEN + userId, token);
		}
		rs.setUserId(userId);
		// Uses the IP recorded at login and re-reads the login parameters.
		saveLoginLog(userId, login.getIpAddr(), BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_OUTLOGIN.getCode(), rs,
				bizLoginParamCacheService.getLoginParam(), logBean);
		return rs;
	}

	/**
	 * 登录日志（参数 startLog 开启时写入）：登录、登录失败与登出，失败时记下原因
	 */
	private void saveLoginLog(String userId, String ipAddr, String subTransCode, ReturnDto rs, LoginSysParamCacheVo sysParam,
			LogExtBean logBean) {
		if (StringUtils.isBlank(userId)) {
			return;
		}
		// Only a return_code of exactly "0" counts as success; anything else is logged with its
		// return_info.
		String content = "0".equals(rs.getReturn_code()) ? "成功" : "失败：" + rs.getReturn_info();
		// Whether the entry is really written is decided inside saveLoginLog from the startLog
		// flag passed here.
		tSysLogService.saveLoginLog(userId, ipAddr, LOG_TRANS_SIGN, subTransCode, content, Boolean.TRUE.equals(sysParam.getStartLog()),
				logBean, sysParam.getLoginModel());
	}

	/**
	 * 其调用方（Fa6CommonServiceImpl）依次传入操作员代码与令牌
	 */
	@Override
	public List<MenuTreeNode> getUserAuthMenus(String operatorCode, String token, String appId, String tenantId, String language,
			String channel, String menuType, String userRoleId) {
		// The user is taken from the token, not from operatorCode, and no system code is passed.
		return getMenus(token, null, tenantId);
	}

	@Override
	public List<MenuTreeNode> getUserAuthMenusForO45(String token, String sysCode, String language, String tenantId) {
		return getMenus(token, sysCode, tenantId);
	}

	@Override
	public List<MenuTreeNode> getNewUserAuthMenus(String token, String sysCode, String appId, String tenantId, String language,
			String channel, String menuType, String userRoleId) {
		return getMenus(token, sysCode, tenantId);
	}

	/**
	 * 令牌对应用户的权限菜单（平铺列表，由调用方建树）；令牌无效时返回 null
	 */
	private List<MenuTreeNode> getMenus(String token, String sysCode, String tenantId) {
		// Returns null for a blank or unknown token, before any permission query.
		LoginDto login = getLoginByToken(token);
		if (login == null) {
			return null;
		}
		GetMenuByUserIdBean bean = new GetMenuByUserIdBean();
		bean.setUserId(login.getOperator_code());
		// An explicit tenant wins over the tenant stored with the session.
		bean.setTenantId(StringUtils.isNotBlank(tenantId) ? tenantId : login.getTenant_id());
		bean.setSystemNo(sysCode);
		return tSysPermissionService.getMenuByUserId(bean);
	}

	@Override
	public boolean checkPwdExpired(String userId) {
		Integer days = expiredDays(userId);
		// A null result, meaning the control is off, the user is missing or pwdValidDays is 0 or
		// less, counts as not expired; 0 or below counts as expired.
		return days != null && days <= 0;
	}

	/**
	 * 开启密码生命周期控制（isLongTimeControl）时，按密码修改日期与有效天数（pwdValidDays，默认90）计算剩余天数
	 */
	@Override
	public Integer expiredDays(String userId) {
		if (!Boolean.TRUE.equals(bizLoginParamCacheService.getLoginParam().getIsLongTimeControl())) {
			return null;
		}
		// Example: 90 valid days and 30 days since the change returns 60; after 95 days it returns
		// -5, which checkPwdExpired treats as expired.
		int validDays = SysParameterUtil.getIntProperty("pwdValidDays", 90);
		TSysUser user = StringUtils.isBlank(userId) ? null : userMapper.selectByPrimaryKey(userId);
		if (user == null || validDays <= 0) {
			return null;
		}
		Integer modifyDate = user.getPassModifyDate();
		if (modifyDate == null || modifyDate <= 0) {
			// A missing change date counts as already expired.
			return 0;
		}
		try {
			SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMdd");
			Date modify = fmt.parse(String.valueOf(modifyDate));
			Date today = fmt.parse(DateUtil.dateString(new Date(), DateUtil.FMT_DATE));
			// Both dates are parsed at midnight, so the difference divided by one day gives whole
			// elapsed days.
			long passed = (today.getTime() - modify.getTime()) / (24L * 60 * 60 * 1000);
			return (int) (validDays - passed);
		} catch (Exception e) {
			LoggerUtils.info(getClass(), "用户" + userId + "的密码修改日期格式不正确：" + modifyDate);
			// An unparsable change date is also treated as expired.
			return 0;
		}
	}

	@Override
	public Map<String, Object> getCheckedPwdStandard(String userId) {
		LoginSysParamCacheVo sysParam = bizLoginParamCacheService.getLoginParam();
		// LinkedHashMap keeps the entries in insertion order; the two per-user entries are added
		// only for a non-blank userId.
		Map<String, Object> standard = new LinkedHashMap<String, Object>();
		standard.put("isCheckMeetPwdStrength", SysParameterUtil.getBoolProperty("isCheckMeetPwdStrength", true));
		standard.put("pwdStrengthRate", SysParameterUtil.getProperty("pwdStrengthRate", "1"));
		standard.put("isLongTimeControl", sysParam.getIsLongTimeControl());
		standard.put("pwdValidDays", SysParameterUtil.getIntProperty("pwdValidDays", 90));
		standard.put("maxWrongPass", sysParam.getMaxWrongPass());
		if (StringUtils.isNotBlank(userId)) {
			standard.put("expiredDays", expiredDays(userId));
			standard.put("isPwdExpired", checkPwdExpired(userId));
		}
		return standard;
	}

	@Override
	public IndexInfoBean getIndexInfo(String token) {
		// A valid token gets an empty IndexInfoBean; an invalid one gets null.
		return getLoginByToken(token) != null ? new IndexInfoBean() : null;
	}

	@Override
	public LoginDto userTenantChange(LoginBean bean) {
		LoginDto result = new LoginDto();
		String token = bean != null ? bean.getUserToken() : null;
		LoginDto login = getLoginByToken(token);
		if (login == null) {
			return fail(result, "令牌无效或会话已失效，请重新登录");
		}
		String userId = login.getOperator_code();
		String tenantId = bean.getTenantId();
		if (StringUtils.isBlank(tenantId)) {
			return fail(result, "租户不能为空");
		}
		// The admin user may switch to any tenant; other users need a matching user-tenant row,
		// and the loop only ORs membership in.
		boolean allowed = StringUtils.equals(BizConstants.ADMIN, userId);
		List<TSysUserTenant> userTenants = userTenantCacheService.getUserTenantListByUserId(userId);
		if (userTenants != null) {
			for (TSysUserTenant ut : userTenants) {
				allowed = allowed || StringUtils.equals(tenantId, ut.getTenantId());
			}
		}
		if (!allowed) {
			return fail(result, "用户" + userId + "不属于租户" + tenantId);
		}
		HSCache hsCache = getCache();
		String userKey = BizConstants.SESSION_USER + userId + "_" + token;
		Object userInfoObj = hsCache.get(userKey) != null ? hsCache.get(userKey).get() : null;
		// Only an existing cached UserInfo is rewritten, and its node-local copy is dropped; the
		// login record below is updated either way.
		if (userInfoObj != null) {
			UserInfo userInfo = JSONObject.parseObject(userInfoObj.toString(), UserInfo.class);
			userInfo.setTenantId(tenantId);
			if (StringUtils.isNotBlank(bean.getSystemNo())) {
				userInfo.setSystemNo(bean.getSystemNo());
			}
			hsCache.put(userKey, JSONObject.toJSONString(userInfo));
			LocalCacheManager.remove(userKey);
		}
		login.setTenant_id(tenantId);
		login.setTenant_name(getTenantName(tenantId));
		if (StringUtils.isNotBlank(bean.getSystemNo())) {
			login.setSystem_no(bean.getSystemNo());
		}
		putLogin(hsCache, bizLoginParamCacheService.getLoginParam(), token, login);
		// Keyed by user, so every session of that user is flagged.
		hsCache.put(BizConstants.CHANGE_TENANT_UPDATE_FLAG + userId, "true");
		// The updated session record is returned; this method sets no return code on success.
		return login;
	}

	/**
	 * 口令强度：1 级至少6位；2 级至少8位且含字母和数字；3 级至少8位且含大写字母、小写字母、数字和特殊字符
	 */
	@Override
	public Boolean isMeetPwdStrength(String rate, String pwd) {
		if (StringUtils.isEmpty(pwd)) {
			return false;
		}
		// A blank rate falls back to the pwdStrengthRate parameter, default "1"; any value other
		// than "2" or "3" is treated as level 1. Example: "abc123" passes level 1 but fails level
		// 2 (length 6), and "Abc12345!" passes level 3.
		String level = StringUtils.isNotBlank(rate) ? rate.trim() : SysParameterUtil.getProperty("pwdStrengthRate", "1");
		boolean hasLetter = pwd.matches(".*[A-Za-z].*");
		boolean hasDigit = pwd.matches(".*\\d.*");
		if ("3".equals(level)) {
			return pwd.length() >= 8 && pwd.matches(".*[A-Z].*") && pwd.matches(".*[a-z].*") && hasDigit
					&& pwd.matches(".*[^A-Za-z0-9].*");
		}
		if ("2".equals(level)) {
			return pwd.length() >= 8 && hasLetter && hasDigit;
		}
		return pwd.length() >= 6;
	}

	@Override
	public TenantLogoInfoBean getTenantLogo(LoginBean bean) {
		String tenantId = bean != null ? bean.getTenantId() : null;
		if (StringUtils.isBlank(tenantId)) {
			return null;
		}
		List<TSysTenant> tenants = bizTenantCacheService.getTenantInfoById(tenantId);
		// Returns an empty bean when the tenant exists, null otherwise.
		return tenants != null && !tenants.isEmpty() ? new TenantLogoInfoBean() : null;
	}

	@Override
	public boolean isMatchUserNameAndPwd(String userName, String userPwd) {
		if (StringUtils.isBlank(userName) || StringUtils.isEmpty(userPwd)) {
			return false;
		}
		TSysUser user = findUserByLoginName(userName);
		if (user == null) {
			return false;
		}
		// The digest is taken for the resolved user, so without encryptField a login by email
		// still salts with that user's id.
		return StringUtils.equals(encryptPwd(user, userPwd, bizLoginParamCacheService.getLoginParam()), user.getUserPwd());
	}

	@Override
	public PageInfo<TSysUserLogin> getUserLoginByUserId(int pageIndex, int pageSize, GetUserLoginByUserBean getUserLoginByUserBean) {
		// startPage applies only to the next query on this thread, so the mapper call must follow
		// it directly.
		PageHelper.startPage(pageIndex, pageSize);
		List<TSysUserLogin> list = userLoginMapper.getUserLoginByUserBean(getUserLoginByUserBean);
		return new PageInfo<TSysUserLogin>(list);
	}

	/**
	 * 用户名可为用户编号、邮箱或手机号
	 */
	private TSysUser findUserByLoginName(String userName) {
		// The id is tried first; then a name containing "@" is matched against email and anything
		// else against mobile.
		TSysUser user = userMapper.selectByPrimaryKey(userName);
		if (user != null) {
			return user;
		}
		TSysUser query = new TSysUser();
		if (userName.contains("@")) {
			query.setEmail(userName);
		} else {
			query.setMobile(userName);
		}
		List<TSysUser> users = userMapper.select(query);
		// Exactly one match is required; zero or several matches return null.
		return users != null && users.size() == 1 ? users.get(0) : null;
	}

	/**
	 * 按用户密码的存储方式（userPwdEncryptModel、encryptField）取摘要
	 */
	private String encryptPwd(TSysUser user, String pwd, LoginSysParamCacheVo sysParam) {
		String algorithm = sysParam.getUserPwdEncryptModel();
		// SM2 mode is refused with IllegalStateException before any digest is taken.
		if ("SM2".equalsIgnoreCase(algorithm)) {
			throw new IllegalStateException("SM2 存储的用户密码需 SM2 私钥解密，本服务未配置该私钥");
		}
		if (StringUtils.isNotBlank(sysParam.getEncryptField())) {
			return EncryptUtils.getEncryptpwd(user, algorithm, pwd, sysParam.getEncryptField());
		}
		// Without encryptField the digest covers userId followed by the password, so user "u1"
		// with password "p" digests "u1p".
		return EncryptUtils.encryptString(algorithm, user.getUserId() + pwd);
	}

	/**
	 * 校验用户状态、锁定、登录时段；可以登录时返回 null
	 */
	private ReturnDto checkUserStatus(TSysUser user, TSysUserLogin userLogin, LoginSysParamCacheVo sysParam) {
		ReturnDto rs = new ReturnDto();
		String userId = user.getUserId();
		// Status "3" may be cleared by auto-unlock; otherwise the reply carries the HAS_LOCK code.
		// A blank status counts as normal, while any other non-"0" status or a pending-add
		// approval is refused.
		if (USER_STATUS_LOCK.equals(user.getUserStatus())) {
			if (!unlockIfDue(user, userLogin, sysParam)) {
				return MessageUtil.getMessage(rs, String.valueOf(BizConstants.HAS_LOCK), "用户已被锁定", userId);
			}
		} else if (StringUtils.isNotBlank(user.getUserStatus()) && !USER_STATUS_NORMAL.equals(user.getUserStatus())
				|| ApprovalConstant.APPROVAL_STATUS_ADD.equals(user.getApprovalStatus())) {
			// 新增待审批的用户审批通过后才启用
			return MessageUtil.getMessage(rs, "-1", "用户状态不正常，不能登录", userId);
		}
		// A null or 0 effective date means no limit; the check is strict, so the user can still
		// log in on that date itself.
		if (user.getEffectiveDate() != null && user.getEffectiveDate() > 0
				&& user.getEffectiveDate() < DateUtil.getYearMonthDay(new Date())) {
			return MessageUtil.getMessage(rs, "-1", "用户已过有效期，不能登录", userId);
		}
		TSysUserLoginControl query = new TSysUserLoginControl();
		query.setUserId(userId);
		List<TSysUserLoginControl> controls = userLoginControlMapper.select(query);
		if (controls != null && !controls.isEmpty()) {
			// Windows are compared as HHmmss integers with both ends included, so 90000–180000
			// admits 09:00:00 through 18:00:00 and refuses 183000. Rows missing either end are
			// ignored, and no rows at all means no restriction.
			int now = DateUtil.getHourMinuteSecond(new Date());
			boolean inWindow = false;
			for (TSysUserLoginControl c : controls) {
				if (c.getBeginTime() != null && c.getEndTime() != null && now >= c.getBeginTime() && now <= c.getEndTime()) {
					inWindow = true;
					break;
				}
			}
			if (!inWindow) {
				return MessageUtil.getMessage(rs, "-1", "当前时间不在用户允许的登录时段内", userId);
			}
		}
		return null;
	}

	/**
	 * 开启自动解锁（autoUnlockUser）且距最后一次失败已过 unlockUserInterval（unlockUserIntervalType 为 1 时单位为小时，否则为分钟）时解锁
	 */
	private boolean unlockIfDue(TSysUser user, TSysUserLogin userLogin, LoginSysParamCacheVo sysParam) {
		// Stays locked when auto-unlock is off, when there is no login row, or when there is no
		// failure time.
		if (!Boolean.TRUE.equals(sysParam.getAutoUnlockUser()) || userLogin == null || userLogin.getLastFailDate() == null
				|| userLogin.getLastFailDate() <= 0) {
			return false;
		}
		try {
			Date lastFail = DateUtil.convertStringTODate(String.valueOf(userLogin.getLastFailDate()), "yyyyMMddHHmmss");
			int interval = sysParam.getUnlockUserInterval() != null ? sysParam.getUnlockUserInterval() : 2;
			// The interval defaults to 2, and a type of 1 means hours, anything else minutes. So 2
			// with type 1 waits two hours, while the defaults wait two minutes.
			long unit = Integer.valueOf(1).equals(sysParam.getUnlockUserIntervalType()) ? 3600000L : 60000L;
			// int times long is computed in long, so large intervals do not overflow.
			if (System.currentTimeMillis() - lastFail.getTime() < interval * unit) {
				return false;
			}
		} catch (Exception e) {
			// An unparsable failure time keeps the user locked.
			return false;
		}
		TSysUser unlock = new TSysUser();
		unlock.setUserId(user.getUserId());
		unlock.setUserStatus(USER_STATUS_NORMAL);
		// The lock is cleared in the table, in the passed user object so the caller can continue,
		// in the failure counter, and in the user cache.
		userMapper.updateLockStatusByUserId(unlock);
		user.setUserStatus(USER_STATUS_NORMAL);
		userLogin.setLoginFailTimes(0);
		userLoginMapper.updateByPrimaryKeySelective(userLogin);
		bizUserCacheService.refreshUserInfo(user.getUserId(), null);
		return true;
	}

	/**
	 * 密码错误：累计失败次数，开启 isCheckLimitPwdError 时达到 maxWrongPass 次锁定用户
	 */
	private ReturnDto loginFailed(TSysUser user, TSysUserLogin userLogin, LoginSysParamCacheVo sysParam) {
		ReturnDto rs = new ReturnDto();
		String userId = user.getUserId();
		// A first failure for a user with no login row inserts one.
		boolean isNew = userLogin == null;
		if (isNew) {
			userLogin = new TSysUserLogin();
			userLogin.setUserId(userId);
			userLogin.setLoginFailTimes(0);
			userLogin.setLastLoginDate(0L);
		}
		int failTimes = (userLogin.getLoginFailTimes() != null ? userLogin.getLoginFailTimes() : 0) + 1;
		userLogin.setLoginFailTimes(failTimes);
		// Stored as a yyyyMMddHHmmss number, the form unlockIfDue parses back.
		userLogin.setLastFailDate(Long.valueOf(DateUtil.dateString(new Date(), DateUtil.FMT_DATETIME)));
		if (isNew) {
			userLoginMapper.insertSelective(userLogin);
		} else {
			userLoginMapper.updateByPrimaryKeySelective(userLogin);
		}
		// With the limit off, failures are still counted but the user is never locked.
		if (Boolean.TRUE.equals(sysParam.getIsCheckLimitPwdError())) {
			// The limit defaults to 10. With a limit of 5, the third failure reports 2 tries left
			// and the fifth locks the user.
			int max = sysParam.getMaxWrongPass() != null ? sysParam.getMaxWrongPass() : 10;
			if (failTimes >= max) {
				TSysUser lock = new TSysUser();
				lock.setUserId(userId);
				lock.setUserStatus(USER_STATUS_LOCK);
				userMapper.updateLockStatusByUserId(lock);
				bizUserCacheService.refreshUserInfo(userId, null);
				return MessageUtil.getMessage(rs, String.valueOf(BizConstants.HAS_LOCK), "密码错误次数达到" + max + "次，用户已被锁定", userId);
			}
			return MessageUtil.getMessage(rs, "-1", "用户名或密码错误，还可尝试" + (max - failTimes) + "次", userId);
		}
		return MessageUtil.getMessage(rs, "-1", "用户名或密码错误", userId);
	}

	/**
	 * 登录成功：记录登录时间，建立会话（令牌、用户信息、权限、在线用户）
	 */
	private ReturnDto createSession(TSysUser user, TSysUserLogin userLogin, String credentials, Subject subject, String ipAddr,
			String macAddr, String tenantId, LoginSysParamCacheVo sysParam, boolean isFree) {
		ReturnDto rs = new ReturnDto();
		String userId = user.getUserId();
		// Shiro 会话编号即令牌；会话用户信息（realm 按会话编号读取）写入缓存后再登录
		String token = subject != null ? String.valueOf(subject.getSession().getId()) : null;
		if (StringUtils.isBlank(token)) {
			token = UUID.randomUUID().toString().replace("-", "");
		}
		Date now = new Date();
		String lastLogin = null;
		// Computed from the row as it was before this login's update overwrites it.
		boolean firstLogin = userLogin == null || userLogin.getLastLoginDate() == null || userLogin.getLastLoginDate() <= 0;
		if (!firstLogin) {
			lastLogin = DateUtil.dateStr(userLogin.getLastLoginDate()) + " "
					+ DateUtil.timeStr(userLogin.getLastLoginTime() != null ? userLogin.getLastLoginTime() : 0L);
		}
		// A fresh object carries only the changed columns, so the selective update keeps others
		// such as lastFailDate; a missing row is inserted instead.
		TSysUserLogin upd = new TSysUserLogin();
		upd.setUserId(userId);
		upd.setLoginFailTimes(0);
		upd.setLastLoginDate((long) DateUtil.getYearMonthDay(now));
		upd.setLastLoginTime((long) DateUtil.getHourMinuteSecond(now));
		if (userLogin == null) {
			userLoginMapper.insertSelective(upd);
		} else {
			userLoginMapper.updateByPrimaryKeySelective(upd);
		}
		UserLoginBean loginBean = getUserLoginInfo(userId);
		bizUserCacheService.refreshUserLoginInfo(userId, null);

		// A tenant passed by the caller wins over the user's own tenant.
		String tid = StringUtils.isNotBlank(tenantId) ? tenantId : user.getTenantId();
		UserInfo userInfo;
		try {
			userInfo = initUserInfo(userId, loginBean, ipAddr, sysParam, isFree);
		} catch (Exception e) {
			LoggerUtils.error(getClass(), "初始化用户信息失败", e);
			return MessageUtil.getMessage(rs, "-1", "初始化用户信息失败：" + e.getMessage(), userId);
		}
		userInfo.setTenantId(tid);
		userInfo.getUserMap().put(USER_MAP_TOKEN, token);
		HSCache hsCache = getCache();
		String userKey = BizConstants.SESSION_USER + userId + "_" + token;
		// Cached before subject.login as the realm needs; on Shiro failure only this key is
		// removed, and the login-table update above stays.
		hsCache.put(userKey, JSONObject.toJSONString(userInfo));
		// 权限（交易码$子交易码~起止时间）写回会话用户信息
		UserInfo withRights = bizSubTransCacheService.refresh(userId, "", token);
		if (withRights != null) {
			userInfo.setTransCodeAndSubTransCode(withRights.getTransCodeAndSubTransCode());
			userInfo.setAuthTransCodeAndSubTransCode(withRights.getAuthTransCodeAndSubTransCode());
		}
		if (subject != null) {
			try {
				subject.login(new UsernamePasswordToken(userId, credentials, ipAddr));
			} catch (Exception e) {
				LoggerUtils.error(getClass(), "Shiro 登录失败", e);
				hsCache.evict(userKey);
				return MessageUtil.getMessage(rs, "-1", "登录认证失败：" + e.getMessage(), userId);
			}
		}

		LoginDto login = new LoginDto();
		login.setOperator_code(userId);
		login.setOperator_name(user.getUserName());
		login.setOperator_no(user.getOperatorNo());
		login.setNick_name(StringUtils.defaultString(user.getUserNickname()));
		login.setUser_token(token);
		login.setSessionId(token);
		// A null session timeout stays null.
		login.setSession_timeout(sysParam.getSessionTimeout() != null ? sysParam.getSessionTimeout().longValue() : null);
		login.setOrg_code(StringUtils.defaultString(user.getOrgId()));
		login.setOp_org_id(user.getOrgId());
		Object orgName = userInfo.getUserMap().get("bizframe_curr_user_org_name");
		login.setOrg_name(orgName != null ? orgName.toString() : "");
		// A blank user type defaults to "1".
		login.setUser_type(StringUtils.defaultIfBlank(user.getUserType(), "1"));
		login.setTenant_id(tid);
		login.setTenant_name(getTenantName(tid));
		login.setIpAddr(ipAddr);
		login.setIp(ipAddr);
		login.setMac(StringUtils.defaultString(macAddr));
		login.setLast_login_date_time(lastLogin);
		login.setIsUserLoginFirst(firstLogin);
		// The session record and online entries are written only after Shiro login has succeeded.
		putLogin(hsCache, sysParam, token, login);
		registerOnline(hsCache, userId, user.getUserName(), user.getOrgId(), token, ipAddr);

		rs.setUserInfo(userInfo);
		rs.setUserId(userId);
		rs.setTenant_id(tid);
		rs.setTenant_name(login.getTenant_name());
		return rs;
	}

	/**
	 * 令牌 -> 登录信息（tokenPrefix:令牌），并存其 sha1 散列（hash:令牌）
	 */
	private void putLogin(HSCache hsCache, LoginSysParamCacheVo sysParam, String token, LoginDto login) {
		// getLoginByToken reads only the first key; the second holds a SHA-1 of the same JSON
		// text.
		Object json = JSONObject.toJSON(login);
		hsCache.put(sysParam.getTokenPrefix() + ":" + token, json);
		hsCache.put("hash:" + token, Sha1Encrypt.sha1(json.toString()));
	}

	/**
	 * 在线用户、令牌与用户的对应；单一登录（singleLogin）时清除该用户此前的会话
	 */
	private void registerOnline(HSCache hsCache, String userId, String userName, String orgId, String token, String ipAddr) {
		UserOnlineBo online = new UserOnlineBo();
		online.setHost(ipAddr);
		online.setSessionId(token);
		online.setLastLoginTime(new Date());
		online.setUserId(userId);
		online.setOperatorCode(userId);
		online.setUserName(userName);
		online.setOrgName(orgId);
		HSCollectionCache collectionCache = hsCache.getCollectionCache();
		if (collectionCache != null) {
			// With a collection cache each token is its own map field; otherwise the whole online
			// map is read, extended and written back.
			collectionCache.mapAdd(BizConstants.SESSION_USER_ONLINE, token, online);
		} else {
			Map<String, UserOnlineBo> onlineMap = hsCache.get(BizConstants.SESSION_USER_ONLINE, HashMap.class);
			if (onlineMap == null) {
				onlineMap = new HashMap<String, UserOnlineBo>();
			}
			onlineMap.put(token, online);
			hsCache.put(BizConstants.SESSION_USER_ONLINE, onlineMap);
		}
		// This map is always rewritten whole, with or without a collection cache.
		Map<String, String> ramTokens = hsCache.get(BizConstants.RAM_USER_TOKEN, HashMap.class);
		if (ramTokens == null) {
			ramTokens = new HashMap<String, String>();
		}
		ramTokens.put(token, userId);
		hsCache.put(BizConstants.RAM_USER_TOKEN, ramTokens);

		// 用户的令牌：以令牌为字段的 map（SessionCacheScheduleJob 按字段删除）
		String userTokenKey = BizConstants.USER_TOKEN + userId;
		// Without a collection cache no per-user token map exists and singleLogin is not applied.
		if (collectionCache == null) {
			return;
		}
		// Every other token of the user is logged out through logout, which also drops its field;
		// then the map is cleared so only the new token remains.
		if (SysParameterUtil.getBoolProperty("singleLogin", false)) {
			for (String old : collectionCache.mapGet(userTokenKey, String.class, String.class).keySet()) {
				if (!old.equals(token)) {
					logout(null, null, old, null);
				}
			}
			evictIfExists(hsCache, userTokenKey);
		}
		collectionCache.mapAdd(userTokenKey, token, token);
	}

	private LoginDto getLoginByToken(String token) {
		if (StringUtils.isBlank(token)) {
			return null;
		}
		HSCache hsCache = getCache();
		String key = bizLoginParamCacheService.getLoginParam().getTokenPrefix() + ":" + token;
		// The stored JSON is parsed back; a record without operator_code counts as no session.
		Object value = hsCache.get(key) != null ? hsCache.get(key).get() : null;
		if (value == null) {
			return null;
		}
		LoginDto login = JSONObject.parseObject(value.toString(), LoginDto.class);
		return login != null && StringUtils.isNotBlank(login.getOperator_code()) ? login : null;
	}

	private String getTenantName(String tenantId) {
		if (StringUtils.isBlank(tenantId)) {
			return null;
		}
		List<TSysTenant> tenants = bizTenantCacheService.getTenantInfoById(tenantId);
		// Several matches give the first tenant's name; none gives null.
		return tenants != null && !tenants.isEmpty() ? tenants.get(0).getTenantName() : null;
	}

	private static LoginDto fail(LoginDto dto, String info) {
		// Both the return and error fields get the same code and text.
		dto.setReturn_code("-1");
		dto.setError_no("-1");
		dto.setReturn_info(info);
		dto.setError_info(info);
		return dto;
	}

	private static void evictIfExists(HSCache hsCache, String key) {
		if (hsCache.exists(key)) {
			hsCache.evict(key);
		}
	}

	private HSCache getCache() {
		// The HSCache is kept in the node-local cache under a fixed key; the first call fetches it
		// from cacheManager and later calls reuse it.
		HSCache hsCache = (HSCache) LocalCacheManager.get("redis-cache-key");
		if (hsCache == null) {
			hsCache = cacheManager.getCache();
			LocalCacheManager.set("redis-cache-key", hsCache);
		}
		return hsCache;
	}
}
