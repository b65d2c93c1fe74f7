/*
 * Spring Boot configuration, active unless jres.enabled is false, that starts the plugin framework
 * inside the embedded servlet container. While the beans are created, it hands the Spring
 * Environment to XMLConfiguration for placeholder resolution and builds an initializer that passes
 * the framework-config location to the servlet context. It also registers the framework listener,
 * four servlets and a telnet console, whose start and stop follow the Spring context.
 */
package com.wellebex.jres.impl.plugin.framework;

import com.wellebex.jres.impl.cep.mproxy.telnet.TelnetServer;
import com.wellebex.jres.impl.configuration.XMLConfiguration;
import com.wellebex.jres.impl.cep.servlet.CommonCEPServlet;
import com.wellebex.jres.impl.cep.servlet.ConfigCEPServlet;
import com.wellebex.jres.impl.cep.servlet.ManagerRouteServlet;
import com.wellebex.jres.impl.msgcenter.comm.TestMcServlet;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.boot.web.servlet.ServletContextInitializer;
import org.springframework.boot.web.servlet.ServletListenerRegistrationBean;
import org.springframework.boot.web.servlet.ServletRegistrationBean;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.env.Environment;

/**
 * 在内嵌servlet容器上启动JRES插件框架：
 * 注册RunPluginFrameworkListener及其框架配置(context/framework-config)，映射CEP及消息中心的servlet，
 * 并在本机回环地址上启动telnet管理控制台。
 * <pre>
 * jres.enabled             是否启动JRES运行时，缺省true
 * jres.framework-config    框架配置文件，缺省classpath:ares-app-config.xml
 * jres.telnet.port         telnet控制台端口(只监听127.0.0.1)，缺省9123
 * jres.telnet.password     telnet控制台口令，未配置时任何口令都不能登录
 * </pre>
 * 框架配置及插件配置中的${name:default}占位符取自这些配置(如jres.t2.port)。
 */
@Configuration
@ConditionalOnProperty(name = "jres.enabled", havingValue = "true", matchIfMissing = true)
public class RunPluginFrameworkConfiguration {

	@Bean
	public ServletContextInitializer jresFrameworkConfigInitializer(
			@Value("${jres.framework-config:classpath:ares-app-config.xml}") final String frameworkConfig,
			Environment environment) {
		// Set when this bean is created, so it is already in place before the returned initializer
		// runs at servlet context startup.
		XMLConfiguration.setPlaceholderResolver(environment);
		return new ServletContextInitializer() {
			public void onStartup(ServletContext servletContext) throws ServletException {
				// Stored as a context init parameter under the name the listener class defines;
				// the servlet API accepts such parameters only while the context is still
				// starting.
				servletContext.setInitParameter(RunPluginFrameworkListener.INIT_PARAMETER_NAME, frameworkConfig);
			}
		};
	}

	@Bean
	public ServletListenerRegistrationBean<RunPluginFrameworkListener> jresPluginFrameworkListener() {
		return new ServletListenerRegistrationBean<RunPluginFrameworkListener>(new RunPluginFrameworkListener());
	}

	/**
	 * 通过本地通道向CEP发请求并显示应答
	 */
	@Bean
	public ServletRegistrationBean<CommonCEPServlet> jresCepServlet() {
		// Each servlet mapping is an exact path with no wildcard, so sub-paths such as /jres/cep/x
		// do not reach the servlet.
		return new ServletRegistrationBean<CommonCEPServlet>(new CommonCEPServlet(), "/jres/cep");
	}

	/**
	 * 配置变更，表单提交到同目录下的"cep"
	 */
	@Bean
	public ServletRegistrationBean<ConfigCEPServlet> jresConfigCepServlet() {
		return new ServletRegistrationBean<ConfigCEPServlet>(new ConfigCEPServlet(), "/jres/config/cep");
	}

	/**
	 * 路由表管理，页面链接指向同目录下的"route"
	 */
	@Bean
	public ServletRegistrationBean<ManagerRouteServlet> jresRouteServlet() {
		return new ServletRegistrationBean<ManagerRouteServlet>(new ManagerRouteServlet(), "/jres/route");
	}

	/**
	 * 消息中心：每个请求由缺省发布者在主题topic2上发布一条消息
	 */
	@Bean
	public ServletRegistrationBean<TestMcServlet> jresMcServlet() {
		return new ServletRegistrationBean<TestMcServlet>(new TestMcServlet(), "/jres/mc");
	}

	/**
	 * Spring calls start after construction and stop when the application context closes, so the
	 * console port is held only while the context lives.
	 */
	@Bean(initMethod = "start", destroyMethod = "stop")
	public TelnetServer jresTelnetServer(@Value("${jres.telnet.port:9123}") int port,
			@Value("${jres.telnet.password:}") String password) {
		// An unset or empty password property reaches TelnetServer as null, not as an empty
		// string.
		return new TelnetServer(port, password.length() == 0 ? null : password);
	}
}
