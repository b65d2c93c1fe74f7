/*
 * Sets up Shiro for the web application. A custom realm is combined with sessions that are stored
 * through a cache-backed repository and DAO, and the session manager and security manager tie them
 * together. The filter factory bean is declared with no dependencies and is completed only inside
 * shiroFilterRegistration. That method sets the security manager, adds four named filters and
 * loads the chain definitions before building the filter. The same four filters also get disabled
 * registrations, so the container runs them only inside the Shiro chain.
 */
package com.wellebex.jres.bizframe.web.shiro.config;

import com.wellebex.jres.bizframe.common.util.SessionUtil;
import com.wellebex.jres.bizframe.web.shiro.filter.KickoutSessionFilter;
import com.wellebex.jres.bizframe.web.shiro.filter.LoginFilter;
import com.wellebex.jres.bizframe.web.shiro.filter.PermissionFilter;
import com.wellebex.jres.bizframe.web.shiro.filter.ShiroFilterUtils;
import com.wellebex.jres.bizframe.web.shiro.filter.SimpleAuthFilter;
import com.wellebex.jres.bizframe.web.shiro.realm.CustomRealm;
import com.wellebex.jres.bizframe.web.shiro.service.ShiroManager;
import com.wellebex.jres.bizframe.web.shiro.service.impl.ShiroManagerImpl;
import com.wellebex.jres.bizframe.web.shiro.session.CustomShiroSessionDAO;
import com.wellebex.jres.bizframe.web.shiro.session.ShiroSessionRepository;
import com.wellebex.jres.bizframe.web.shiro.session.ShiroSessionRepositoryImpl;
import com.wellebex.jrescloud.cache.api.HSCacheManager;

import javax.servlet.Filter;

import org.apache.shiro.spring.web.ShiroFilterFactoryBean;
import org.apache.shiro.web.mgt.DefaultWebSecurityManager;
import org.apache.shiro.web.servlet.AbstractShiroFilter;
import org.apache.shiro.web.session.mgt.DefaultWebSessionManager;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.web.servlet.FilterRegistrationBean;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * Shiro 安全配置：自定义realm、会话DAO、过滤器，过滤链由 ShiroManager 按 INI 权限规则文件生成，
 * 过滤器挂在内嵌容器的所有请求上
 */
@Configuration
public class ShiroConfiguration {

	@Bean
	public CustomRealm customRealm() {
		return new CustomRealm();
	}

	@Bean
	public ShiroSessionRepository shiroSessionRepository(HSCacheManager hsCacheManager) {
		ShiroSessionRepositoryImpl repository = new ShiroSessionRepositoryImpl();
		// Sessions reach the cache only through this repository, which the session DAO below
		// receives.
		repository.setCacheManager(hsCacheManager);
		return repository;
	}

	/**
	 * 会话保存在缓存中（shiro-bizframe-session:会话编号），会话编号即登录令牌。
	 * "gw:"+令牌 是网关的登录令牌信息，RedisSessionDAO 以同一键保存会话，故不用
	 */
	@Bean
	public CustomShiroSessionDAO sessionDAO(ShiroSessionRepository shiroSessionRepository, CustomRealm customRealm) {
		CustomShiroSessionDAO sessionDAO = new CustomShiroSessionDAO();
		sessionDAO.setShiroSessionRepository(shiroSessionRepository);
		sessionDAO.setRealmName(customRealm.getName());
		return sessionDAO;
	}

	/**
	 * 会话编号以 JSESSIONID Cookie 往返（Shiro 默认的会话Cookie名）
	 */
	@Bean
	public DefaultWebSessionManager sessionManager(CustomShiroSessionDAO sessionDAO) {
		DefaultWebSessionManager sessionManager = new DefaultWebSessionManager();
		// Replacing the DAO sends session reads and writes to the cache-backed store instead of
		// the manager's default in-memory one.
		sessionManager.setSessionDAO(sessionDAO);
		// Shiro reads the global timeout in milliseconds, so SessionUtil.getSessionTimeout has to
		// return milliseconds; the timeout applies to every session this manager creates.
		sessionManager.setGlobalSessionTimeout(SessionUtil.getSessionTimeout());
		return sessionManager;
	}

	@Bean
	public DefaultWebSecurityManager securityManager(CustomRealm customRealm, DefaultWebSessionManager sessionManager) {
		// The realm given to the constructor is the only one, so every authentication and
		// authorization lookup goes through CustomRealm.
		DefaultWebSecurityManager securityManager = new DefaultWebSecurityManager(customRealm);
		securityManager.setSessionManager(sessionManager);
		return securityManager;
	}

	/**
	 * 工厂本身是 BeanPostProcessor，不带依赖以免提前创建业务Bean；安全管理器与过滤链在注册过滤器时设置
	 */
	@Bean
	public static ShiroFilterFactoryBean shiroFilter() {
		return new ShiroFilterFactoryBean();
	}

	@Bean
	public ShiroManager shiroManager() {
		return new ShiroManagerImpl();
	}

	@Bean
	public LoginFilter loginFilter() {
		return new LoginFilter();
	}

	@Bean
	public PermissionFilter permissionFilter() {
		return new PermissionFilter();
	}

	@Bean
	public SimpleAuthFilter simpleAuthFilter() {
		return new SimpleAuthFilter();
	}

	@Bean
	public KickoutSessionFilter kickoutSessionFilter() {
		return new KickoutSessionFilter();
	}

	@Bean
	public FilterRegistrationBean<AbstractShiroFilter> shiroFilterRegistration(ShiroFilterFactoryBean factory,
			DefaultWebSecurityManager securityManager, ShiroManager shiroManager,
			LoginFilter loginFilter, PermissionFilter permissionFilter, SimpleAuthFilter simpleAuthFilter,
			KickoutSessionFilter kickoutSessionFilter,
			@Value("${bizframe.cors.allowed-origins:}") String allowedOrigins) throws Exception {
		// The origins are kept in a static field of ShiroFilterUtils, so this one call sets them
		// for all filters. The empty default leaves the set empty, and then no origin gets CORS
		// headers.
		ShiroFilterUtils.setAllowedOrigins(allowedOrigins);
		factory.setSecurityManager(securityManager);
		// The keys login, permission, simple and kickout are the filter names the loaded chain
		// definitions may use. A definition naming any other filter fails when getObject builds
		// the chains.
		factory.getFilters().put("login", loginFilter);
		factory.getFilters().put("permission", permissionFilter);
		factory.getFilters().put("simple", simpleAuthFilter);
		factory.getFilters().put("kickout", kickoutSessionFilter);
		factory.setFilterChainDefinitions(shiroManager.loadFilterChainDefinitions());
		FilterRegistrationBean<AbstractShiroFilter> registration =
				new FilterRegistrationBean<AbstractShiroFilter>(factory.getObject());
		registration.addUrlPatterns("/*");
		return registration;
	}

	/** 上面的过滤器只在 Shiro 过滤链中使用，不单独注册到容器 */
	@Bean
	public FilterRegistrationBean<Filter> loginFilterRegistration(LoginFilter loginFilter) {
		return disabled(loginFilter);
	}

	@Bean
	public FilterRegistrationBean<Filter> permissionFilterRegistration(PermissionFilter permissionFilter) {
		return disabled(permissionFilter);
	}

	@Bean
	public FilterRegistrationBean<Filter> simpleAuthFilterRegistration(SimpleAuthFilter simpleAuthFilter) {
		return disabled(simpleAuthFilter);
	}

	@Bean
	public FilterRegistrationBean<Filter> kickoutSessionFilterRegistration(KickoutSessionFilter kickoutSessionFilter) {
		return disabled(kickoutSessionFilter);
	}

	/**
	 * Spring Boot adds every Filter bean to the container on all requests unless a disabled
	 * registration exists. Without this, each filter would also run outside the Shiro chain.
	 */
	private static FilterRegistrationBean<Filter> disabled(Filter filter) {
		FilterRegistrationBean<Filter> registration = new FilterRegistrationBean<Filter>(filter);
		registration.setEnabled(false);
		return registration;
	}
}
