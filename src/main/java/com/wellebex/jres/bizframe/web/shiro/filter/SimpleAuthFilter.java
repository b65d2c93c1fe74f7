/*
 * isAccessAllowed returns true unconditionally, so every request passes this filter's own check.
 * If onAccessDenied is reached, it logs the subject out and writes a JSON body with the
 * HAS_KICKOUT code.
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

import org.apache.shiro.subject.Subject;
import org.apache.shiro.web.filter.AccessControlFilter;

public class SimpleAuthFilter extends AccessControlFilter {

	@Override
	protected boolean isAccessAllowed(ServletRequest request, ServletResponse response, Object mappedValue)
			throws Exception {
		return true;
	}

	@Override
	protected boolean onAccessDenied(ServletRequest request, ServletResponse response) throws Exception {
		HttpServletRequest req = (HttpServletRequest) request;
		HttpServletResponse res = (HttpServletResponse) response;
		ShiroFilterUtils.setOrigin(req, res);

		// 未授权用户
		Subject subject = getSubject(request, response);
		// Logout happens before the response is written, so the client is already signed out when
		// it reads the kicked-out code.
		subject.logout();

		Map<String, Object> resultMap = new HashMap<String, Object>();
		LoggerUtils.debug(this.getClass(), "当前用户已经被踢出，并且是Ajax请求！");
		resultMap.put("return_code", BizConstants.HAS_KICKOUT);
		resultMap.put("return_info", "\\u60A8\\u5DF2\\u7ECF\\u88AB\\u8E22\\u51FA\\uFF0C\\u8BF7\\u91CD\\u65B0\\u767B\\u5F55\\uFF01");
		ShiroFilterUtils.out(res, resultMap);

		return false;
	}

}
