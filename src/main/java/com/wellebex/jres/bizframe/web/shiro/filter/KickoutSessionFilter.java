/*
 * Rejects requests from a signed-in or remembered user whose session id is missing from the
 * online-user map kept in the shared cache, and lets everything under /open/ through unchecked.
 * Shiro calls isAccessAllowed first and calls onAccessDenied only when it returns false. A
 * rejected session therefore first gets a JSON body with the HAS_LOGIN code, written by
 * ShiroFilterUtils, and is then logged out. The cache handle is fetched once and kept in
 * LocalCacheManager for later requests.
 */
package com.wellebex.jres.bizframe.web.shiro.filter;

import com.wellebex.jres.bizframe.bean.UserOnlineBo;
import com.wellebex.jres.bizframe.common.util.BizConstants;
import com.wellebex.jres.bizframe.common.util.LoggerUtils;
import com.wellebex.jres.bizframe.common.utils.LocalCacheManager;
import com.wellebex.jrescloud.cache.api.HSCache;
import com.wellebex.jrescloud.cache.api.HSCacheManager;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.shiro.session.Session;
import org.apache.shiro.subject.Subject;
import org.apache.shiro.web.filter.AccessControlFilter;
import org.apache.shiro.web.util.WebUtils;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * 剔除用户filter
 * 
 */
public class KickoutSessionFilter extends AccessControlFilter {
	/**
	 * 踢出后到的地址
	 */
	static String kickoutUrl;

	static final String ONLINE_USER = "bizframe_online_user:";
	static final String KICKOUT_STATUS = "bizframe_kickout_status:";

	@Autowired
	private HSCacheManager cacheManager;

	public void setCacheManager(HSCacheManager cacheManager) {
		this.cacheManager = cacheManager;
	}

	@Override
	protected boolean isAccessAllowed(ServletRequest request, ServletResponse response, Object mappedValue)
			throws Exception {
		HttpServletRequest req = (HttpServletRequest) request;
		HttpServletResponse res = (HttpServletResponse) response;

		ShiroFilterUtils.setOrigin(req, res);

		String url = req.getRequestURI();
		Subject subject = getSubject(request, response);
		// Anonymous subjects skip the check and are allowed; only authenticated or remember-me
		// subjects are compared against the online map.
		if (!url.startsWith("/open/") && (subject.isAuthenticated() || subject.isRemembered())) {
			// 已登录用户，检查当前会话是否仍在在线列表中

			Session session = subject.getSession();
			Serializable sessionId = session.getId();

			// The handle is memoised under a fixed key, so cacheManager is asked only when that
			// key is empty, e.g. on the first request after start-up.
			HSCache hsCache = (HSCache) LocalCacheManager.get("redis-cache-key");

			if (hsCache == null){
				hsCache = cacheManager.getCache();
				LocalCacheManager.set("redis-cache-key", hsCache);
			}

			String onlineKey = BizConstants.SESSION_USER_ONLINE;
			// 判断用户登陆 踢出后再次登陆
			if (hsCache.exists(onlineKey)) {
				Map<String, UserOnlineBo> userOnlineList = new HashMap<>();
				// Prefers the typed map from the collection cache; without a collection cache the
				// whole map is read as a plain HashMap value.
				if(hsCache.getCollectionCache() != null) {
					try {
						// A read failure leaves a null map, so the session is not rejected
						// on the strength of an unreadable online list.
						userOnlineList = hsCache.getCollectionCache().mapGet(onlineKey, String.class, UserOnlineBo.class);
					} catch (Exception e) {
						LoggerUtils.debug(this.getClass(), "读取在线用户列表失败：" + e);
						userOnlineList = null;
					}

				} else {
					userOnlineList = hsCache.get(onlineKey,  HashMap.class);

				}

				// An empty map rejects every logged-in session, while a null map, from a failed
				// read, rejects none.
				if (userOnlineList != null && !userOnlineList.containsKey(sessionId)) {
					Map<String, Object> resultMap = new HashMap<String, Object>();
					LoggerUtils.debug(this.getClass(), "当前用户已经在其他地方登录，并且是Ajax请求！");
					resultMap.put("return_code", BizConstants.HAS_LOGIN);
					resultMap.put("return_info", "您已被踢出或已在其他地方登陆，请先登录");
					ShiroFilterUtils.out(res, resultMap);
					// Returning false makes Shiro call onAccessDenied, which logs the subject out
					// after this response has been written.
					return false;
				}
			}
		} else if (url.startsWith("/open/")) {
			return true;
		}
		return true;
	}

	@Override
	protected boolean onAccessDenied(ServletRequest request, ServletResponse response) throws Exception {

		HttpServletRequest req = (HttpServletRequest) request;
		HttpServletResponse res = (HttpServletResponse) response;
		ShiroFilterUtils.setOrigin(req, res);

		// 未授权用户
		Subject subject = getSubject(request, response);
		// Logout ends the subject's session, so its next request arrives as not logged in.
		subject.logout();
		WebUtils.getSavedRequest(req);
		return false;
	}

	public static String getKickoutUrl() {
		return kickoutUrl;
	}

	public static void setKickoutUrl(String kickoutUrl) {
		KickoutSessionFilter.kickoutUrl = kickoutUrl;
	}
}
