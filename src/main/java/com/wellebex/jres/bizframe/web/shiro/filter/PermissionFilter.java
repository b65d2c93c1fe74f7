/*
 * Grants a request when the subject holds any one of the permissions configured for the path.
 * Failing that, it grants the request when the subject holds a permission equal to the request URI
 * with the context path removed; otherwise it writes a NOT_AUTH JSON body. Like LoginFilter, it
 * first blocks locked sessions outside unlock.json. onAccessDenied, which Shiro calls after a
 * false result, writes a further body chosen by whether the subject has a principal.
 */
package com.wellebex.jres.bizframe.web.shiro.filter;

import com.wellebex.jres.bizframe.common.util.BizConstants;
import com.wellebex.jres.bizframe.common.util.LoggerUtils;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.codec.binary.StringUtils;
import org.apache.shiro.subject.Subject;
import org.apache.shiro.web.filter.AccessControlFilter;

/*
 *权限过滤器
 */
public class PermissionFilter extends AccessControlFilter {

	@Override
	protected boolean isAccessAllowed(ServletRequest request, ServletResponse response, Object mappedValue)
			throws Exception {
		HttpServletRequest req = (HttpServletRequest) request;
		HttpServletResponse res = (HttpServletResponse) response;
		String servletPath = req.getServletPath();

		ShiroFilterUtils.setOrigin(req, res);

		String lock = (String) req.getSession().getAttribute("LOCK");
		// StringUtils here is the commons-codec one; its equals is also null-safe, so a missing
		// attribute counts as unlocked.
		if (StringUtils.equals("true", lock)) {
			
			if (servletPath.indexOf("unlock.json") == -1) {
				Map<String, Object> resultMap = new HashMap<String, Object>();
				LoggerUtils.debug(this.getClass(), "当前用户未授权！");
				resultMap.put("return_code", BizConstants.HAS_LOCK);
				resultMap.put("return_info", "锁屏状态不能操作");
				ShiroFilterUtils.out(res, resultMap);
				return false;
			}
		}

		Subject subject = getSubject(req, res);
		// 判断是否拥有权限 如果有选择的权限，可判断其一
		if (null != mappedValue) {
			// mappedValue holds the values from the filter chain definition, split on commas; e.g.
			// a chain entry with [a:view,a:edit] gives {"a:view","a:edit"}, and one match is
			// enough.
			String[] arra = (String[]) mappedValue;
			for (String permission : arra) {
				if (subject.isPermitted(permission)) {
					return true;
				}
			}
		}

		// 如果没有选择权限,须判断是否存在默认权限(用URL作为默认权限)
		HttpServletRequest httpRequest = (HttpServletRequest) request;
		String uri = httpRequest.getRequestURI();
		String basePath = httpRequest.getContextPath();
		// With context path /app and URI /app/user/list.json, the permission checked is
		// /user/list.json; with the root context the base path is empty and the URI is checked
		// whole.
		if (null != uri && uri.startsWith(basePath)) {
			uri = uri.replaceFirst(basePath, "");
		}

		if (subject.isPermitted(uri)) {
			return true;
		}
		// 不允许访问
		Map<String, Object> resultMap = new HashMap<String, Object>();
		LoggerUtils.debug(this.getClass(), "当前用户未授权！");
		resultMap.put("return_code", BizConstants.NOT_AUTH);
		resultMap.put("return_info", "无权限操作！请跟管理员联系");
		ShiroFilterUtils.out(res, resultMap);
		return false;
	}

	@Override
	protected boolean onAccessDenied(ServletRequest request, ServletResponse response) throws Exception {
		HttpServletRequest req = (HttpServletRequest) request;
		HttpServletResponse res = (HttpServletResponse) response;
		ShiroFilterUtils.setOrigin(req, res);

		Subject subject = getSubject(req, res);
		Map<String, Object> resultMap = new HashMap<String, Object>();
		// No principal means the subject never logged in, so NOT_LOGIN is reported instead of
		// NOT_AUTH.
		if (null == subject.getPrincipal()) {
			LoggerUtils.debug(this.getClass(), "未登录！");
			resultMap.put("return_code", BizConstants.NOT_LOGIN);
			resultMap.put("return_info", "\\u8FD8\\u672A\\u767B\\u5F55\\uFF0C\\u8BF7\\u5148\\u767B\\u5F55\\uFF01");
			ShiroFilterUtils.out(res, resultMap);
		} else {
			LoggerUtils.debug(this.getClass(), "未授权！");
			resultMap.put("return_code", BizConstants.NOT_AUTH);
			resultMap.put("return_info", "\\u62B1\\u6B49!\\u4F60\\u6CA1\\u6743\\u9650\\u8BBF\\u95EE,\\u8BF7\\u8054\\u7CFB\\u7BA1\\u7406\\u5458");
			ShiroFilterUtils.out(res, resultMap);
		}
		return false;
	}

}
