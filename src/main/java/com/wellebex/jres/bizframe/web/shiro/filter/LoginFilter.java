/*
 * Requires a logged-in principal for every request except the paths / and /kickout and the
 * filter's login URL, and answers all others with a NOT_LOGIN JSON body. A session whose LOCK
 * attribute is "true" is checked first. A locked screen therefore blocks every path, the exempt
 * ones included, unless the servlet path contains unlock.json. onAccessDenied only sets the origin
 * headers and returns false, because isAccessAllowed has already written the response.
 */
package com.wellebex.jres.bizframe.web.shiro.filter;

import com.wellebex.jres.bizframe.cache.service.UserInfo;
import com.wellebex.jres.bizframe.common.util.BizConstants;
import com.wellebex.jres.bizframe.common.util.LoggerUtils;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.apache.shiro.SecurityUtils;
import org.apache.shiro.web.filter.AccessControlFilter;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/*
*登录过滤器
*/
public class LoginFilter extends AccessControlFilter{
    
    static final Class<LoginFilter> CLASS = LoginFilter.class;  
    private final static Logger log = LoggerFactory.getLogger(LoginFilter.class);  
  
	@Override
	protected boolean isAccessAllowed(ServletRequest request, ServletResponse response, Object mappedValue) throws Exception {
		HttpServletRequest req = (HttpServletRequest) request;
		HttpServletResponse res = (HttpServletResponse) response;
		String servletPath = req.getServletPath();
		
		ShiroFilterUtils.setOrigin(req, res);

		// getSession() creates a session when none exists; a new session has no LOCK attribute,
		// and the null-safe equals treats null as unlocked.
		String lock = (String) req.getSession().getAttribute("LOCK");
		if (StringUtils.equals("true", lock)) {
			// This is a substring match, so any path containing unlock.json, e.g.
			// /sys/unlock.json, is let through while locked.
			if (servletPath.indexOf("unlock.json") == -1) {
				Map<String, Object> resultMap = new HashMap<String, Object>();
				LoggerUtils.debug(this.getClass(), "当前用户未授权！");
				resultMap.put("return_code", BizConstants.HAS_LOCK);
				resultMap.put("return_info", "锁屏状态不能操作");
				ShiroFilterUtils.out(res, resultMap);
				return false;
			}
		}

		UserInfo token = (UserInfo) SecurityUtils.getSubject().getPrincipal();
		if(StringUtils.equals("/", servletPath) || StringUtils.equals("/kickout", servletPath)) {
			return true;
		}
		// isLoginRequest matches the request path against the loginUrl configured on this filter.
		if(null != token || isLoginRequest(req,res)) {
			return true;
		}else {
			Map<String, Object> resultMap = new HashMap<String, Object>();
			LoggerUtils.debug(this.getClass(), "当前用户没有登录，并且是Ajax请求！");
			log.info("当前用户没有登录,请求地址："+servletPath);
			resultMap.put("return_code", BizConstants.NOT_LOGIN);
			resultMap.put("return_info", "您还未登录，请先登录");
			ShiroFilterUtils.out(res, resultMap);
			return false;
		}
	}

	@Override
	protected boolean onAccessDenied(ServletRequest request, ServletResponse response) throws Exception {
		HttpServletRequest req = (HttpServletRequest) request;
		HttpServletResponse res = (HttpServletResponse) response;
		ShiroFilterUtils.setOrigin(req, res);
        return false;
	}
}
