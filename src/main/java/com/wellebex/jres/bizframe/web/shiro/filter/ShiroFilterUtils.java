/*
 * Helpers shared by the Shiro filters. The configuration fills a static set of allowed origins
 * once, setOrigin adds credentialed CORS headers when the request origin matches, and out writes a
 * map as a UTF-8 JSON body.
 */
package com.wellebex.jres.bizframe.web.shiro.filter;

import com.alibaba.fastjson.JSONObject;
import com.wellebex.jres.bizframe.common.util.LoggerUtils;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;

/*
 * 过滤器公用方法：跨域响应头、JSON 应答
 */
public class ShiroFilterUtils {

	/**
	 * 允许跨域访问的来源（配置 bizframe.cors.allowed-origins，逗号分隔），为空时不允许任何来源
	 */
	private static Set<String> allowedOrigins = new HashSet<String>();

	private ShiroFilterUtils() {
	}

	public static void setAllowedOrigins(String origins) {
		// Commas and spaces both act as separators and empty tokens are dropped, so "a, b" gives
		// two origins and an empty string gives an empty set.
		allowedOrigins = new HashSet<String>(Arrays.asList(StringUtils.split(origins, ", ")));
	}

	/**
	 * 允许配置中列出的来源跨域访问（带凭证），没有 Origin 头或来源不在列表中时不设置
	 */
	public static void setOrigin(HttpServletRequest request, HttpServletResponse response) {
		String origin = request.getHeader("Origin");
		// Matching is exact, so the header must equal a listed entry character for character.
		if (StringUtils.isNotBlank(origin) && allowedOrigins.contains(origin)) {
			response.setHeader("Access-Control-Allow-Origin", origin);
			response.setHeader("Access-Control-Allow-Credentials", "true");
		}
	}

	/**
	 * 以 JSON 写出应答
	 */
	public static void out(HttpServletResponse response, Map<String, Object> resultMap) {
		// The encoding is set before getWriter, because the writer's charset is fixed once it is
		// obtained.
		response.setCharacterEncoding("UTF-8");
		response.setContentType("application/json;charset=UTF-8");
		try {
			PrintWriter out = response.getWriter();
			out.write(JSONObject.toJSONString(resultMap));
			out.flush();
		} catch (IOException e) {
			// The failure is only logged, so the caller is not told the write failed.
			LoggerUtils.error(ShiroFilterUtils.class, "输出JSON应答失败：" + e.getMessage());
		}
	}
}
