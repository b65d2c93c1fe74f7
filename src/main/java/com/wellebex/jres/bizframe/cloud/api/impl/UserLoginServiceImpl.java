/*
 * Turns login, free-password login and logout requests carried in a LoginBean into calls on the
 * login service, then maps each ReturnDto into a LoginDto. login and freePasswordLogin both read
 * the cached login parameters first and pass them on to toLoginDto, which decides whether
 * authorities are returned. toLogExt copies the caller's machine details into each service call's
 * log extension. Failed input checks return the "-1" result built by fail instead of throwing,
 * while getVerifyCode always throws.
 */
package com.wellebex.jres.bizframe.cloud.api.impl;

import com.wellebex.jres.bizframe.bean.LogExtBean;
import com.wellebex.jres.bizframe.bean.LoginBean;
import com.wellebex.jres.bizframe.bean.TokenObj;
import com.wellebex.jres.bizframe.cache.service.BizLoginParamCacheService;
import com.wellebex.jres.bizframe.cache.service.BizUserCacheService;
import com.wellebex.jres.bizframe.cache.service.UserInfo;
import com.wellebex.jres.bizframe.cloud.api.IUserLoginService;
import com.wellebex.jres.bizframe.common.util.LoggerUtils;
import com.wellebex.jres.bizframe.service.TSysUserService;
import com.wellebex.jres.bizframe.service.TSysUserLoginService;
import com.wellebex.jres.bizframe.service.impl.TSysUserLoginServiceImpl;
import com.wellebex.jres.bizframe.vo.LoginDto;
import com.wellebex.jres.bizframe.vo.LoginSysParamCacheVo;
import com.wellebex.jres.bizframe.vo.ReturnDto;
import com.wellebex.jres.bizframe.vo.VeriyCodeResultDto;
import com.wellebex.jrescloud.rpc.annotation.CloudComponent;

import java.util.HashMap;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;
import org.apache.shiro.util.ThreadContext;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * 用户登录相关服务：登录、注销、免密登录，会话由 TSysUserLoginService 建立
 */
@CloudComponent
public class UserLoginServiceImpl implements IUserLoginService {

	@Autowired
	private TSysUserLoginService tSysUserLoginService;
	@Autowired
	private TSysUserService tSysUserService;
	@Autowired
	private BizLoginParamCacheService bizLoginParamCacheService;
	@Autowired
	private BizUserCacheService bizUserCacheService;

	/**
	 * 按用户编号、密码（及验证码）登录；经 Shiro 过滤的请求在其会话中登录，令牌即会话编号
	 */
	@Override
	public LoginDto login(LoginBean loginBean) {
		// A null bean gets a "-1" result without touching the cache or the login service.
		if (loginBean == null) {
			return fail("用户名不能为空");
		}
		// Read before the call because the same parameters go both to the login service and to the
		// authority decision in toLoginDto.
		LoginSysParamCacheVo sysParam = bizLoginParamCacheService.getLoginParam();
		// ThreadContext.getSubject() is the Shiro subject bound to the current thread, or null
		// when none is bound, so the result depends on the request thread.
		ReturnDto rs = tSysUserLoginService.login(loginBean.getUserCode(), loginBean.getPassword(), loginBean.getValidateCode(), null,
				ThreadContext.getSubject(), loginBean.getIp(), loginBean.getCurrMac(), null, loginBean.getTenantId(), null, null, sysParam,
				null, toLogExt(loginBean));
		// A null token makes toLoginDto take the new session's token from the user map of the
		// result.
		return toLoginDto(rs, null, sysParam);
	}

	@Override
	public ReturnDto logout(LoginBean loginBean) {
		// A null bean gives a null token and a null log extension, and logout is still called with
		// both.
		String token = loginBean != null ? loginBean.getUserToken() : null;
		return tSysUserLoginService.logout(null, null, token, toLogExt(loginBean));
	}

	/**
	 * 验证码需返回给调用方，VeriyCodeResultDto 没有可承载验证码的字段
	 */
	@Override
	public VeriyCodeResultDto getVerifyCode() {
		// Always throws, so callers must expect UnsupportedOperationException rather than a
		// result.
		throw new UnsupportedOperationException("验证码结果对象没有验证码字段，不能生成登录验证码");
	}

	/**
	 * isChangeLogin 为 true 时在原令牌上刷新用户信息与权限；否则为令牌所属用户另建一个会话
	 */
	@Override
	public LoginDto freePasswordLogin(LoginBean loginBean) {
		// Blank covers null, empty and whitespace-only tokens.
		if (loginBean == null || StringUtils.isBlank(loginBean.getUserToken())) {
			return fail("用户令牌不能为空");
		}
		String token = loginBean.getUserToken();
		// A blank user id means the token maps to no live session.
		String userId = tSysUserService.getCurrUserIdByToekn(token);
		if (StringUtils.isBlank(userId)) {
			return fail("令牌无效或会话已失效，请重新登录");
		}
		// operatorCode is optional: when blank the check is skipped, otherwise it must equal the
		// token's user id exactly, so "u01" against "U01" is refused.
		if (StringUtils.isNotBlank(loginBean.getOperatorCode()) && !StringUtils.equals(userId, loginBean.getOperatorCode())) {
			return fail("令牌不属于用户" + loginBean.getOperatorCode());
		}
		LoginSysParamCacheVo sysParam = bizLoginParamCacheService.getLoginParam();
		ReturnDto rs;
		String userToken;
		// Only the text "true" in any case, e.g. "TRUE", selects relogin; null, "1" or "yes" fall
		// through to a new session.
		if ("true".equalsIgnoreCase(loginBean.getIsChangeLogin())) {
			rs = tSysUserLoginService.relogin(null, null, loginBean.getTenantId(), token, toLogExt(loginBean));
			// Relogin keeps the caller's token, so it is passed on and toLoginDto does not look
			// for a new one.
			userToken = token;
		} else {
			rs = tSysUserLoginService.freePasswordLogin(null, null, userId, null, loginBean.getIp(), loginBean.getCurrMac(), null,
					sysParam, null, loginBean.getTenantId(), toLogExt(loginBean));
			// Null tells toLoginDto to read the token the new session stored in the user map.
			userToken = null;
		}
		return toLoginDto(rs, userToken, sysParam);
	}

	/**
	 * rs must not be null; any return code other than "0" copies only the four error fields and
	 * returns without user data.
	 */
	private LoginDto toLoginDto(ReturnDto rs, String userToken, LoginSysParamCacheVo sysParam) {
		LoginDto login = new LoginDto();
		if (!"0".equals(rs.getReturn_code())) {
			login.setReturn_code(rs.getReturn_code());
			login.setReturn_info(rs.getReturn_info());
			login.setError_no(rs.getError_no());
			login.setError_info(rs.getError_info());
			return login;
		}
		UserInfo userInfo = rs.getUserInfo();
		login.setOperator_code(rs.getUserId());
		login.setTenant_id(rs.getTenant_id());
		login.setTenant_name(rs.getTenant_name());
		// A token passed in by the caller wins over any token in the user map.
		if (userToken == null && userInfo != null) {
			// 新会话的令牌由登录服务生成，放在用户信息中返回
			Object newToken = userInfo.getUserMap().get(TSysUserLoginServiceImpl.USER_MAP_TOKEN);
			userToken = newToken != null ? newToken.toString() : null;
		}
		// A missing token becomes "" in user_token but stays null in sessionId, so the two fields
		// can differ.
		login.setUser_token(StringUtils.defaultString(userToken));
		login.setSessionId(userToken);
		if (userInfo != null) {
			// 用户名称与机构同会话中存的登录信息：归属机构编号及名称
			login.setOperator_name(Objects.toString(userInfo.getUserMap().get("bizframe_curr_user_name"), null));
			// Missing org code and name become "", while a missing user name above stays null.
			login.setOrg_code(Objects.toString(userInfo.getUserMap().get("bizframe_curr_user_org_id"), ""));
			login.setOrg_name(Objects.toString(userInfo.getUserMap().get("bizframe_curr_user_org_name"), ""));
		}
		// A null or TRUE isReturnAuths both return authorities; only an explicit FALSE suppresses
		// them, and sysParam must be non-null whenever userInfo is present.
		if (userInfo != null && !Boolean.FALSE.equals(sysParam.getIsReturnAuths())) {
			TokenObj tokenObj = new TokenObj();
			try {
				// The two new maps are not read afterwards; only tokenObj keeps what is filled
				// from userInfo.
				bizUserCacheService.setAuthsAndFuncids(tokenObj, new HashMap<String, String>(), new HashMap<String, String>(), userInfo);
			} catch (Exception e) {
				// A failure is logged at info level and the login still succeeds, with the
				// possibly part-filled tokenObj added below.
				LoggerUtils.info(getClass(), "用户权限格式不正确：" + e.getMessage());
			}
			login.getAuthorization().add(tokenObj);
		}
		return login;
	}

	/**
	 * A null bean yields null so the services get no log extension; otherwise only the four client
	 * machine fields are copied.
	 */
	private static LogExtBean toLogExt(LoginBean bean) {
		if (bean == null) {
			return null;
		}
		LogExtBean log = new LogExtBean();
		log.setComputerName(bean.getComputerName());
		log.setCpu(bean.getCpu());
		log.setCurrVolserialNo(bean.getCurrVolserialNo());
		log.setCurrMac(bean.getCurrMac());
		return log;
	}

	/**
	 * Puts "-1" in both code fields and the same text in both info fields, so callers reading
	 * either pair see the failure.
	 */
	private static LoginDto fail(String info) {
		LoginDto login = new LoginDto();
		login.setReturn_code("-1");
		login.setError_no("-1");
		login.setReturn_info(info);
		login.setError_info(info);
		return login;
	}
}
