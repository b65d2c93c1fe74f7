/*
 * Checks a request against a logged-in session. The token must map to a user, and that user must
 * match any operator code given. When a sub-transaction is named, the session's UserInfo, read as
 * JSON from the shared cache, must also hold a matching permission whose time range covers the
 * current time. Failures come back in the same ReturnDto with NOT_LOGIN or NOT_AUTH.
 */
package com.wellebex.jres.bizframe.cloud.api.impl;

import com.alibaba.fastjson.JSONObject;
import com.wellebex.jres.bizframe.cache.service.UserInfo;
import com.wellebex.jres.bizframe.cloud.api.IAuthenticationService;
import com.wellebex.jres.bizframe.cloud.bean.AuthParam;
import com.wellebex.jres.bizframe.common.util.BizConstants;
import com.wellebex.jres.bizframe.common.util.DateUtil;
import com.wellebex.jres.bizframe.common.utils.LocalCacheManager;
import com.wellebex.jres.bizframe.service.TSysUserService;
import com.wellebex.jres.bizframe.vo.ReturnDto;
import com.wellebex.jrescloud.cache.api.HSCache;
import com.wellebex.jrescloud.cache.api.HSCacheManager;
import com.wellebex.jrescloud.rpc.annotation.CloudComponent;

import java.util.Date;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * 认证：令牌是否为该操作员的有效会话，操作员是否有该子交易的操作权限（含权限起止时间）
 */
@CloudComponent
public class AuthenticationServiceImpl implements IAuthenticationService {

	@Autowired
	private TSysUserService tSysUserService;
	@Autowired
	private HSCacheManager cacheManager;

	@Override
	public ReturnDto authenticate(AuthParam param) {
		ReturnDto rs = new ReturnDto();
		String token = param != null ? param.getUserToken() : null;
		String userId = tSysUserService.getCurrUserIdByToekn(token);
		// A non-blank operator code must equal the token's user; a blank one is not checked.
		if (StringUtils.isBlank(userId)
				|| (StringUtils.isNotBlank(param.getOperatorCode()) && !StringUtils.equals(userId, param.getOperatorCode()))) {
			return error(rs, BizConstants.NOT_LOGIN, "用户未登录或会话已失效");
		}
		rs.setUserId(userId);
		String subTransCode = param.getSubTransCode();
		// With no sub-transaction, only the session is checked and the result carries the user id.
		if (StringUtils.isBlank(subTransCode)) {
			return rs;
		}
		HSCache hsCache = (HSCache) LocalCacheManager.get("redis-cache-key");
		if (hsCache == null) {
			hsCache = cacheManager.getCache();
			LocalCacheManager.set("redis-cache-key", hsCache);
		}
		// The session key is SESSION_USER + userId + '_' + token, so the same user's other
		// sessions are not consulted.
		String key = BizConstants.SESSION_USER + userId + "_" + token;
		// The cache entry wraps the stored value; a missing entry or a null value both end as
		// NOT_LOGIN.
		Object userInfoStr = hsCache.get(key) != null ? hsCache.get(key).get() : null;
		UserInfo userInfo = userInfoStr != null ? JSONObject.parseObject(userInfoStr.toString(), UserInfo.class) : null;
		if (userInfo == null) {
			return error(rs, BizConstants.NOT_LOGIN, "用户未登录或会话已失效");
		}
		if (!hasRight(userInfo.getTransCodeAndSubTransCode(), subTransCode)) {
			return error(rs, BizConstants.NOT_AUTH, "用户" + userId + "没有" + subTransCode + "的操作权限");
		}
		return rs;
	}

	/**
	 * 权限项格式：交易码$子交易码~开始时间:结束时间[:...]，时间为 yyyyMMddHHmmss，"0"/"null" 表示不限；
	 * subTransCode 可为子交易码或 交易码$子交易码
	 */
	private boolean hasRight(Set<String> rights, String subTransCode) {
		if (rights == null) {
			return false;
		}
		// Current time as a yyyyMMddHHmmss number, so range bounds in the same 14-digit form
		// compare numerically.
		long now = Long.parseLong(DateUtil.dateString(new Date(), DateUtil.FMT_DATETIME));
		for (String right : rights) {
			if (StringUtils.isBlank(right)) {
				continue;
			}
			// Limit 2 keeps any further '~' inside the range part.
			String[] parts = right.split("~", 2);
			String code = parts[0];
			String sub = code.contains("$") ? code.substring(code.indexOf('$') + 1) : code;
			// For the right 100$100001, a subTransCode of 100001 or 100$100001 matches, but 100
			// does not.
			if (!subTransCode.equals(code) && !subTransCode.equals(sub)) {
				continue;
			}
			if (parts.length < 2) {
				return true;
			}
			String[] dates = parts[1].split(":");
			// Only the first two range fields are used; a missing end means no upper limit.
			if (inRange(dates.length > 0 ? dates[0] : null, now, true) && inRange(dates.length > 1 ? dates[1] : null, now, false)) {
				return true;
			}
		}
		return false;
	}

	private static boolean inRange(String bound, long now, boolean isBegin) {
		if (StringUtils.isBlank(bound) || "0".equals(bound) || "null".equals(bound)) {
			return true;
		}
		try {
			long value = Long.parseLong(bound);
			return isBegin ? now >= value : now <= value;
		} catch (NumberFormatException e) {
			// An unparsable bound rejects only this right; the loop goes on to other rights that
			// may match.
			return false;
		}
	}

	private static ReturnDto error(ReturnDto rs, Integer code, String info) {
		// The return_* and error_* pairs carry the same code and text.
		rs.setReturn_code(String.valueOf(code));
		rs.setError_no(String.valueOf(code));
		rs.setReturn_info(info);
		rs.setError_info(info);
		return rs;
	}
}
