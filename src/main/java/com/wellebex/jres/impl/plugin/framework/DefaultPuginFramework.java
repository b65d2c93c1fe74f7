/*
 * Loads plugins described by jres-plugin descriptor files on the classpath, configures them from
 * ares-app-config.xml, and runs their lifecycle ordered by load level. prepare must run first: it
 * finds the config (optionally regenerating it from a Velocity template), parses each descriptor
 * into a PluginInfo in pluginsInfoMap, applies per-plugin levels and configuration, then groups
 * the entries into levelItems. loadPlugins then initialises, signals and starts plugins level item
 * by level item, initialising dependencies recursively, while stopPlugins and destroryPlugins walk
 * the recorded init sequences in reverse. Errors raised before the logging plugin is usable go
 * through KernelErrorWriter to a file and stdout. The framework registers itself as the
 * jres.framework plugin and exposes its own management and IoC services.
 */
package com.wellebex.jres.impl.plugin.framework;

import com.wellebex.jres.common.pluginFramework.AbstractPluginStarted;
import com.wellebex.jres.common.pluginFramework.CommandExcutor;
import com.wellebex.jres.common.pluginFramework.Framework;
import com.wellebex.jres.common.pluginFramework.SysEvent;
import com.wellebex.jres.common.pluginFramework.daemon.FrameworkInitHandler;
import com.wellebex.jres.common.pluginFramework.daemon.FrameworkSysEvent;
import com.wellebex.jres.common.pluginFramework.limit.PluginAuthService;
import com.wellebex.jres.common.pluginFramework.limit.PluginAuthorityLicenseHelper;
import com.wellebex.jres.common.util.ResourceUtils;
import com.wellebex.jres.common.util.resource.AresResourceResolver;
import com.wellebex.jres.common.util.resource.IAdapterURLBean;
import com.wellebex.jres.impl.configuration.DefaultConfigurationHelper;
import com.wellebex.jres.impl.plugin.framework.command.QueryAllPluginInfoTask;
import com.wellebex.jres.impl.plugin.framework.command.QueryClassesVersionTask;
import com.wellebex.jres.impl.plugin.framework.command.QueryJVMMemoryCommand;
import com.wellebex.jres.impl.plugin.framework.command.QueryJVMMemoryPoolCommand;
import com.wellebex.jres.impl.plugin.framework.command.QueryJVMOperatingSystemCommand;
import com.wellebex.jres.impl.plugin.framework.command.QueryJVMRuntimeInfoCommand;
import com.wellebex.jres.impl.plugin.framework.command.QueryJVMThreadsInfoCommand;
import com.wellebex.jres.impl.plugin.framework.command.QueryJarVersionTask;
import com.wellebex.jres.interfaces.configuration.IConfiguration;
import com.wellebex.jres.interfaces.configuration.IElement;
import com.wellebex.jres.interfaces.exception.JRESBaseException;
import com.wellebex.jres.interfaces.exception.JRESBaseRuntimeException;
import com.wellebex.jres.interfaces.pluginFramework.ICommand;
import com.wellebex.jres.interfaces.pluginFramework.IFramework;
import com.wellebex.jres.interfaces.pluginFramework.IIoC;
import com.wellebex.jres.interfaces.pluginFramework.IManageable;
import com.wellebex.jres.interfaces.pluginFramework.IPluginContext;
import com.wellebex.jres.interfaces.pluginFramework.IPluginService;
import com.wellebex.jres.interfaces.pluginFramework.ISysEvent;
import com.wellebex.jres.interfaces.pluginFramework.exception.CycleDependentException;
import com.wellebex.jres.interfaces.pluginFramework.exception.DependentPluginInitFailException;
import com.wellebex.jres.interfaces.pluginFramework.exception.DependentPluginNotExsitException;
import com.wellebex.jres.interfaces.pluginFramework.exception.DuplicateLoadPluginException;
import com.wellebex.jres.interfaces.pluginFramework.exception.ElementToConfigurationException;
import com.wellebex.jres.interfaces.pluginFramework.exception.FrameworkException;
import com.wellebex.jres.interfaces.pluginFramework.exception.FrameworkRuntimeException;
import com.wellebex.jres.interfaces.pluginFramework.exception.InterfaceUnsuppliedException;
import com.wellebex.jres.interfaces.pluginFramework.exception.InvalidPluginClassName;
import com.wellebex.jres.interfaces.pluginFramework.exception.NecessaryPropertyRequiredException;
import com.wellebex.jres.interfaces.pluginFramework.exception.ReadJresPluginFileException;
import com.wellebex.jres.interfaces.pluginFramework.exception.ReverseLoadLevelException;
import com.wellebex.jres.interfaces.share.dataset.IDatasets;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.PrintStream;
import java.io.StringWriter;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.apache.velocity.Template;
import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.VelocityEngine;
import org.apache.velocity.runtime.resource.loader.ClasspathResourceLoader;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 插件框架实现类
 * 
 *
 */
public class DefaultPuginFramework implements IFramework {
	
	/**
	 * Used only once plugins are being loaded with useLog true, or during stop and destroy;
	 * earlier failures go to kernelErrorWriter instead.
	 */
	private static Logger logger = LoggerFactory.getLogger(DefaultPuginFramework.class);

	/**
	 * Pattern handed to AresResourceResolver; every matching descriptor across all classpath roots
	 * is parsed.
	 */
	private final String PLUGIN_SEARCH_PATH = "classpath*:jres-plugin/*.jres-plugin";
	/**
	 * This id and PLUGIN_CONFIG_ID appear only in the message written when no first-batch level
	 * items exist.
	 */
	private final String PLUGIN_LOG_ID = "jres.logFactory";
	private final String PLUGIN_CONFIG_ID = "jres.configurationHelper";
	private final String FILE_SEPARATOR = System.getProperty("file.separator");
	/**
	 * Upper bound on load levels that loadPlugins will process; the plugins element's load-level
	 * attribute can override it.
	 */
	private final int DEFAULT_FRAMEWORK_LOAD_LEVEL = 10;
    /**
     * Relative name, so File resolves it against the process working directory when the log is
     * first opened.
     */
    private final String KERNEL_ERROR_LOG_FILE = "kernelError.logger";//内核错误日志文件
	
	/**
	 * Keyed by service-id; parseOnePluginFile rejects a second descriptor with the same id, so the
	 * first one parsed wins.
	 */
	private final Map<String, PluginInfo> pluginsInfoMap = new HashMap<String, PluginInfo>();//已加载的指定插件Map：<插件ID，插件信息>
	private final DefaultConfigurationHelper cfgHelper = new DefaultConfigurationHelper();
	/**
	 * Level items whose level exceeds this value are skipped entirely. For example, with 10, a
	 * plugin at level 12 is never initialised or started.
	 */
	private int frameworkLoadLevel = DEFAULT_FRAMEWORK_LOAD_LEVEL;
	/**
	 * Returned by queryService for the IManageable class name; it is also what the jres.framework
	 * plugin entry is initialised through.
	 */
	private CManager manager = new CManager();
	/**
	 * Returned by queryService for the IIoC class name; it ignores any configuration or dependency
	 * given to it.
	 */
	private CIIoC ioc = new CIIoC();
	
	/**
	 * Filled by dealLoadLevel only after prepare succeeds; initPlugin also appends to each item's
	 * init sequence, which start, stop and destroy order depends on.
	 */
	private LevelItems levelItems = new LevelItems();//按启动级别组织的插件信息
	/**
	 * Set either from the prepare argument or from the first classpath match; it is both the file
	 * parsed and the base URL passed to loadDomToConfiguration.
	 */
	private URL ARES_APP_CONFIG_URL;
	/**
	 * The parsed pub element, handed to every plugin's IoC under the name plugin-pub-config; stays
	 * null if the config has no pub element.
	 */
	private IConfiguration pubConfig = null;
	private KernelErrorWriter kernelErrorWriter;
	
	//是否启用授权验证功能，true：启用；false：not
	private final boolean NEED_PLUGIN_AUTH_SERVICE = false;
    //插件授权和验证服务
    private PluginAuthService pluginAuthService = new PluginAuthService();
    /**
     * Returned by queryService for the id jres.pluginstarted.
     */
    private AbstractPluginStarted pluginStarted = new PluginStarted(this);
    
    //ares-app-config.xml 的document 对象
    private Document aresConfigDoc;
    //解析ares-app-config.xml,是否进行了替换
    private boolean isReplace = false;
	/**
	 * 框架默认构造器
	 */
	protected DefaultPuginFramework(){
		// The writer only records the name here; the log file is opened lazily on the first error
		// written.
		kernelErrorWriter = new KernelErrorWriter(KERNEL_ERROR_LOG_FILE);
	}

	/**
	 * 查询插件服务
	 */
	public IPluginService queryService(String serviceId) {
		// Reserved ids are checked before plugin ids, so a plugin whose service-id equals one of
		// them cannot be reached here. Any other id falls through to getService; for example
		// jres.framework yields this framework once initPlugin has stored it.
		IPluginService result = null;
		if (IManageable.class.getName().equals(serviceId)) {
			result = manager;
		} else if (IIoC.class.getName().equals(serviceId)) {
			result = ioc;
		} else if ("jres.pluginLimit".equals(serviceId)) {//将插件授权和验证功能暴露给外部
			result = pluginAuthService;
		} 
		//将插件是否已经启动的服务暴露给外部
		else if ("jres.pluginstarted".equals(serviceId)) {
			return pluginStarted;
		}
		else {
			result = getService(serviceId);
		}
		return result;
	}

	/**
	 * 获取所有插件的服务
	 * 
	 * @return
	 */
	public List<IPluginService> getAllService() {
		// Iterates the HashMap, so the order follows no load level; plugins whose instance is not
		// yet set are left out.
		Collection<PluginInfo> coll = pluginsInfoMap.values();
		List<IPluginService> list = new ArrayList<IPluginService>();
		for (PluginInfo info : coll) {
			IPluginService ps = this.getService(info.getServiceId());
			if (ps != null) {
				list.add(ps);
			}
		}
		return list;
	}

	/**
	 * 获取指定插件的服务
	 * 
	 * @return
	 */
	public IPluginService getService(String pluginName) {
		// Null both for an unknown id and for a known plugin that initPlugin has not yet
		// instantiated.
		PluginInfo info = pluginsInfoMap.get(pluginName);
		if (info != null) {
			return info.getPluginInstance();
		}
		return null;
	}

	/**
	 * 设置指定插件的状态是否已经启动
	 * 
	 * @param pluginName
	 * @param isStarted  true：已经启动；false：未启动
	 */
	public void setPluginStarted(String pluginName, boolean isStarted) {
		PluginInfo info = pluginsInfoMap.get(pluginName);
		if (info != null) {
			info.setStarted(isStarted);
		}
	}
	/**
	 * 依据插件的名称判断该插件是否已经启动
	 * 
	 * @param pluginName
	 * @return
	 */
	public boolean isPluginStarted(String pluginName) {
		// Unlike getService, an unknown name throws rather than returning a default.
		PluginInfo info = pluginsInfoMap.get(pluginName);
		if (info != null) {
			return info.hasStarted();
		}else{
			throw new JRESBaseRuntimeException("pluginName could not found in plugin framework");
		}
	}
	/**
	 * 获取过滤属性与Properties对象内容相匹配的插件。<br/>
	 * 
	 * @param filterProperties
	 * @return
	 */
	@Deprecated
	public IPluginService[] getServices(Properties filterProperties) {
		// A plugin matches only when every filter key exists in its descriptor properties with an
		// equal value. For example, filter {a=1} matches a plugin with {a=1, b=2} but not one with
		// {b=2}; an empty filter matches every plugin. The instance is added as is, so a plugin
		// not yet initialised contributes a null entry.
		Collection<PluginInfo> coll = pluginsInfoMap.values();
		List<IPluginService> list = new ArrayList<IPluginService>();
		Set<Object> filterKeySet = filterProperties.keySet();
		
		for (PluginInfo info : coll) {
			Properties infoPro = info.getFilterProperties();
			boolean match = true;
			for (Object key : filterKeySet) {
				if(!infoPro.containsKey(key)){//配置属性没有该key，那么必定不可能
					match = false;
					break;
				}
				// Filter keys are cast to String, so a Properties object holding non-String keys
				// raises ClassCastException here.
				if (!infoPro.getProperty((String)key).equals(filterProperties.getProperty((String)key))) {
					match = false;
					break;
				}
			}
			if(match){//配置相同，则满足条件了
				list.add(info.getPluginInstance());
			}
		}
		IPluginService[] result = new IPluginService[list.size()];
		return list.toArray(result);
	}
	
	/**
	 * 准备工作，封装框架要查找的资源文件为URL
	 * 
	 * @return 准备结果，true 正常开始；false：失败
	 */
	public boolean prepare(String frameworkConfigString) {
		//******************************获取ares-app-config路径或者创建ares-app-config文件
    	if (findJresAresAppConfigTemplate()) {//存在ares-app-config.vm模板文件
    		// Root of the classpath for this class loader; an empty ares-app-config.xml is created
    		// there so the later classpath search in replaceAresAppConfig has a file to find.
    		String rootPath = DefaultPuginFramework.class.getClassLoader().getResource("").getPath();
    		File aresFile = new File(rootPath + "/ares-app-config.xml");
    		if (!aresFile.exists()) {//还不存在，那么创建
    			try {
					aresFile.createNewFile();
				} catch (IOException e) {
				    kernelErrorWriter.writeKernelError("create ares-app-config.xml file fail");
				}
    		}
		}
    	//******************************获取ares-app-config路径或者创建ares-app-config文件
		boolean result = false;
		// A null argument means search the classpath; otherwise the given location is resolved
		// through ResourceUtils.
		if(frameworkConfigString == null){
			//搜索并封装ares-app-config.xml路径
			if(!findJresAresAppConfig()){
			    kernelErrorWriter.writeKernelError("can not read ares-app-config.xml file, please check it");
				// Returns false before any descriptor is parsed, leaving pluginsInfoMap empty.
				return result;
			}
		}else{
			try {
				ARES_APP_CONFIG_URL = ResourceUtils.getURL(frameworkConfigString);
			} catch (FileNotFoundException e) {
			    kernelErrorWriter.writeKernelError("can not read " +frameworkConfigString+ " file, please check it");
				return result;
			}
		}
		
		/****发送框架初始化了的框架系统事件***/
        FrameworkSysEvent.getInstance().notify(FrameworkInitHandler.class.getName());
        
		try {
			// 搜索并封装插件路径
			if (parseJresPluginFiles()) {
				//******************************替换配置文件
		    	if (findJresAresAppConfigTemplate()) {//存在ares-app-config.vm模板文件
		    		// Descriptors are parsed before the config is regenerated and read, because
		    		// parseAresConfigFile looks each plugin entry up in pluginsInfoMap.
		    		if (!this.isReplace) {//isReplace = false代表没有替换过配置文件
						this.replaceAresAppConfig();
					}
				}
				//******************************替换配置文件
				//解析配置文件
				result = parseAresConfigFile();
			}
		} catch (Exception e) {
		    // Any Exception turns into a false result, while an Error is logged and rethrown to
		    // the caller.
		    kernelErrorWriter.writeKernelError("Plugin Framework prepared failure", e);
			result = false;
		} catch (Error error) {
		     kernelErrorWriter.writeKernelError("Plugin Framework prepared failure for fatal error", error);
			 throw error;
		}
		if (result) {
			// Level items are built only after a fully successful prepare; loadPlugins reads them
			// and finds nothing if this step was skipped.
			levelItems.dealLoadLevel(pluginsInfoMap);
		}
		
		return result;
	}
	
	/**
	 * 当发现系统设置了 ares config 系统参数，那么要将其替换到 ares-app-config.xml里面
	 */
	private void replaceAresAppConfig(){
		Element pub = null;
		Element parents = null;
		Element routetables = null;
		
		// The engine loads templates from the classpath with UTF-8 on input and output, matching
		// the encoding used by write.
		VelocityEngine ve = new VelocityEngine();
		ve.setProperty("resource.loader", "classpath");
		ve.setProperty("classpath.resource.loader.class", ClasspathResourceLoader.class.getName());
		ve.setProperty("input.encoding", "UTF-8");
		ve.setProperty("output.encoding", "UTF-8");
		ve.init();
		Template actionTpt = ve.getTemplate("ares-app-config.vm", "UTF-8");
		
		VelocityContext ctx = new VelocityContext();
		Properties prop = new Properties();
		// The system property takes precedence; conf.properties at the classpath root is consulted
		// only when the property is blank.
		String configPath = System.getProperty("ares.config.path");
		if (StringUtils.isBlank(configPath)) {
			// 未在系统参数设置ares config path，那么从conf.properties获取
			try {
				InputStream in = DefaultPuginFramework.class.getResourceAsStream("/conf.properties");
				if (in != null) {
					prop.load(in);
					configPath = prop.getProperty("ares.config.path");
				}
			} catch (IOException e) {
			    kernelErrorWriter.writeKernelError("conf.properties is not found，please check!");
				e.printStackTrace();
			}

		}
		if (!StringUtils.isBlank(configPath)) {
			SAXReader saxReader = new SAXReader();
			try {
				// The external file supplies the template variables: pub's nodeName and nodeNo
				// attributes, plus the parents and routetables elements as raw XML strings.
				Document doc = saxReader.read(new File(configPath));
				Element root = doc.getRootElement();
				pub = (root != null) ? root.element("pub") : null;
				if (pub != null) {
					ctx.put("nodeName", pub.attributeValue("nodeName"));
					ctx.put("nodeNo", pub.attributeValue("nodeNo"));
				}
				parents = (root != null) ? root.element("parents") : null;
				if (parents != null) {
					ctx.put("parents", parents.asXML());
				}
				routetables = (root != null) ? root.element("routetables") : null;
				if (routetables != null) {
					ctx.put("routetables",routetables.asXML());
				}
				
			} catch (DocumentException e) {
			    kernelErrorWriter.writeKernelError(configPath + " is not found，please check!");
				e.printStackTrace();
			}
		} else {
		    kernelErrorWriter.writeKernelError("ares.config.path is blank，please check!");
			try {
				// Throwing and catching here only prints a stack trace; nothing propagates, so
				// prepare continues with the existing config.
				throw new Exception("ares.config.path is blank，please check!");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		//读取并解析出需要的ares配置信息，写到ares-app-config上
		if((pub != null) && (parents != null) && (routetables != null)){
			URL targetUrl = null;
			String targetPath = null;
	        AresResourceResolver resolver = new AresResourceResolver(IFramework.class.getClassLoader());
	        Enumeration<IAdapterURLBean> enu = null;
	        try {
	        	//在类路径上查找目标ares-app-config.xml文件
				enu = resolver.getResources("classpath*:ares-app-config.xml");
			} catch (IOException e) {
			    kernelErrorWriter.writeKernelError("Resolve classpath*:ares-app-config.xml failure", e);
			}
	        if ((enu != null) && enu.hasMoreElements()) {
				// Only the first classpath match is overwritten, even when several roots contain
				// an ares-app-config.xml.
				targetUrl = enu.nextElement().getUrl();
			}
	        targetPath = targetUrl.getPath();
	        this.merge(actionTpt, ctx, targetPath);
	        this.isReplace = true;//代表已经替换过了
		}else{
		    kernelErrorWriter.writeKernelError("Lack of external config elements，please check!");
			try {
				throw new Exception("Lack of external config elements，please check!");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	}
	/**
	 * 模板转换
	 * 
	 * @param template
	 * @param ctx
	 * @param path
	 */
	private void merge(Template template, VelocityContext ctx, String path) {
		// The whole template is rendered into memory before the file is touched. Any failure is
		// only printed, so replaceAresAppConfig still sets isReplace afterwards.
		try {
			StringWriter writer = new StringWriter();
			template.merge(ctx, writer);
			write(path, writer.toString(), "utf-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 写入目标文件中
	 * 
	 * @param path
	 * @param content
	 * @param encoding
	 * @throws IOException
	 */
	private void write(String path, String content, String encoding) throws IOException {
		File file = new File(path);
		if (!file.exists()) {
			file.createNewFile();
		}
		// FileOutputStream without the append flag truncates the file, so the rendered content
		// replaces the old file completely.
		BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file), encoding));
		writer.write(content);
		writer.close();
	}
	
	/**
	 * 解析plugin文件
	 * 
	 * @return  true ：处理成功；false：失败
	 */
	private boolean parseJresPluginFiles() {
		// Resolves with IFramework's class loader, the same loader initPlugin later uses to
		// instantiate plugin classes.
		AresResourceResolver resolver = new AresResourceResolver(IFramework.class.getClassLoader());
		Enumeration<IAdapterURLBean> enu = null;
		try {
			enu = resolver.getResources(PLUGIN_SEARCH_PATH);
		} catch (IOException e) {
		    kernelErrorWriter.writeKernelError("Resolve "+PLUGIN_SEARCH_PATH+" failure", e);
			return false;
		}	
		
		//按路径去重，避免同一插件文件被重复解析
		List list = new ArrayList<String>();
		while ((enu != null) && enu.hasMoreElements()) {
			URL url = null;
			try {
				url = enu.nextElement().getUrl();
				// Two URLs with the same path are treated as one descriptor; the list is compared
				// by path string, not by URL.
				if (list.contains(url.getPath())) continue;
				list.add(url.getPath());
				parseOnePluginFile(url);
			} catch (Exception e) {
			    // A failing descriptor is logged and skipped; the loop goes on to the next URL,
			    // and that plugin never enters pluginsInfoMap.
			    kernelErrorWriter.writeKernelError("parse plugin file ["+url+"] has error!", e);
			}
		}
		
		return true;
	}
	
    /**
     * 搜索并封装ares-app-config.xml路径
     * 
     * @return true：成功；false：失败 
     */
    private boolean findJresAresAppConfig(){
    	// Returns true even when nothing is found, leaving ARES_APP_CONFIG_URL unchanged; if it
    	// was null, opening it in parseAresConfigFile throws, which makes prepare return false.
    	AresResourceResolver resolver = new AresResourceResolver(IFramework.class.getClassLoader());
    	Enumeration<IAdapterURLBean> enu = null;
    	try {
			enu = resolver.getResources("classpath*:ares-app-config.xml");
		} catch (IOException e) {
		    kernelErrorWriter.writeKernelError("Resolve classpath*:ares-app-config.xml failure", e);
			return false;
		}
    	if ((enu != null) && enu.hasMoreElements()) {
    		ARES_APP_CONFIG_URL = enu.nextElement().getUrl();
		}
    	
    	return true;
    }
    
    /**
     * 判断是否存在ares-app-config.vm模板
     * 
     * @return true：存在；false：不存在
     */
    private boolean findJresAresAppConfigTemplate(){
    	// Checks existence only; prepare calls this twice, once before creating the target file
    	// and once before regenerating it.
    	AresResourceResolver resolver = new AresResourceResolver(IFramework.class.getClassLoader());
    	boolean rs = false;
    	try {
    		Enumeration<IAdapterURLBean> enu = resolver.getResources("classpath*:ares-app-config.vm");
	    	if ((enu != null) && enu.hasMoreElements()) {
	    		rs = true;
			}
		} catch (IOException e) {
		    kernelErrorWriter.writeKernelError("Resolve classpath*:ares-app-config.vm failure", e);
			rs = false;
		}
    	return rs;
    }
    
	/**
	 * 解析单个plugin文件。<br/>
	 * 
	 * @param url
	 * @throws IOException
	 * @throws DocumentException
	 * @throws JRESBaseException
	 */
	private void parseOnePluginFile(URL url) throws IOException, DocumentException, JRESBaseException {
		
		// service-id, service-class and version are required and may not be blank; note and
		// depend-services are optional.
		SAXReader reader = new SAXReader();
		reader.setEncoding("utf-8");
		InputStream is = url.openStream();
		Document doc = reader.read(is);
		Element cfg = doc.getRootElement();
		if (cfg != null) {
			PluginInfo info = new PluginInfo();
			String serviceId = cfg.attributeValue("service-id");
			if (serviceId == null || "".equals(serviceId.trim())) {
				throw new NecessaryPropertyRequiredException(url.getFile(), "service-id");
			}
			info.setServiceId(serviceId);
			
			String serviceClass = cfg.attributeValue("service-class");
			if (serviceClass == null || "".equals(serviceClass.trim())) {
				throw new NecessaryPropertyRequiredException(url.getFile(), "service-class");
			}
			info.setServiceClass(serviceClass);
			String note = cfg.attributeValue("note");
			if (note != null && !"".equals(note.trim())) {
				info.setNote(note);
			}
			
			String version = cfg.attributeValue("version");
			if (version == null || "".equals(version.trim())) {
				throw new NecessaryPropertyRequiredException(url.getFile(), "version");
			}
			info.setVersion(version);
			
			String dependServices = cfg.attributeValue("depend-services");
			if (dependServices != null && !"".equals(dependServices.trim())) {
				// Split on commas without trimming, so "a, b" yields "a" and " b", and the second
				// id is looked up with its leading space.
				String[] dependServiceArray = dependServices.split(",");
				info.setDependServices(dependServiceArray);
			}
			
			// Each property element with both a name and a value becomes a filter property, which
			// getServices matches against.
			List<Element> propertyList = cfg.elements("property");
			Properties properties = new Properties();
			info.setFilterProperties(properties);
			if (propertyList != null) {
				for (Element proElement : propertyList) {
					String name = proElement.attributeValue("name");
					String value = proElement.attributeValue("value");
					if (name != null && value != null) {
						properties.setProperty(name, value);
					}
				}
			}
			
			// Checked before the put, so the earlier registration stays and the caller logs the
			// DuplicateLoadPluginException.
			if (pluginsInfoMap.get(info.getServiceId()) != null) {
				throw new DuplicateLoadPluginException(info.getServiceId(), info.getVersion());
			}
			pluginsInfoMap.put(info.getServiceId(), info);
			// The framework entry gets level 1 and is loadable without any ares-app-config entry;
			// other plugins get level 4 and depend on parseAresConfigForOnePlugin to call
			// setLoadable(true).
			if ("jres.framework".equals(serviceId)) {
                info.setLoadLevel(1);// 框架的启动级别为1
                info.setLoadable(true);
            }else{
                info.setLoadLevel(4);// 默认启动级别为4
			}
		}
	}
	
	    /**
     * xml 对象
     * 
     * @return
     */
    public String getLocalConfigFileContent() {
        // aresConfigDoc is set by parseAresConfigFile, so this needs a prepare that got as far as
        // reading the config.
        String xml = aresConfigDoc.asXML();
        return xml;
    }
	
	private void parseOnePluginFile(String filename) throws JRESBaseException {
		
		// Variant that reads the descriptor through cfgHelper. Unlike the URL version, it collects
		// no property elements and gives jres.framework no special level or loadable flag.
		IConfiguration config = cfgHelper.loadFileToConfiguration(filename);
		if (config == null) {
			throw new ReadJresPluginFileException(filename);
		}
		
		IElement cfg = config.getRoot();
		if (cfg != null) {
			PluginInfo info = new PluginInfo();
			String serviceId = cfg.getProterty("service-id");
			if (serviceId == null || "".equals(serviceId.trim())) {
				throw new NecessaryPropertyRequiredException(filename, "service-id");
			}
			info.setServiceId(serviceId);
			
			String serviceClass = cfg.getProterty("service-class");
			if (serviceClass == null || "".equals(serviceClass.trim())) {
				throw new NecessaryPropertyRequiredException(filename, "service-class");
			}
			info.setServiceClass(serviceClass);
			
			String note = cfg.getProterty("note");
			if (note != null && !"".equals(note.trim())) {
				info.setNote(note);
			}
			
			String version = cfg.getProterty("version");
			if (version == null || "".equals(version.trim())) {
				throw new NecessaryPropertyRequiredException(filename, "version");
			}
			info.setVersion(version);
			
			String dependServices = cfg.getProterty("depend-services");
			if (dependServices != null && !"".equals(dependServices.trim())) {
				String[] dependServiceArray = dependServices.split(",");
				info.setDependServices(dependServiceArray);
			}
			
			if (pluginsInfoMap.get(info.getServiceId()) != null) {
				throw new DuplicateLoadPluginException(info.getServiceId(), info.getVersion());
			}
			info.setLoadLevel(4);//默认启动级别为4
			pluginsInfoMap.put(info.getServiceId(), info);
		}
	}
	
	/**
	 * Reads the whole config into aresConfigDoc. It returns false on any exception, in which case
	 * prepare skips building level items; the stream is closed in finally either way.
	 */
	private boolean parseAresConfigFile() {
		SAXReader reader = new SAXReader();
		reader.setEncoding("utf-8");
		InputStream is = null;
		try {
			is =  ARES_APP_CONFIG_URL.openStream();
			aresConfigDoc = reader.read(is);
			Element pubElement = aresConfigDoc.getRootElement().element("pub");
			if (pubElement != null) {
				pubConfig = cfgHelper.loadDomToConfiguration(ARES_APP_CONFIG_URL, pubElement.asXML());
			}
			
			Element pluginsCfg = aresConfigDoc.getRootElement().element("plugins");
			if (pluginsCfg != null) {
				String s_loadLevel = pluginsCfg.attributeValue("load-level");
				if (s_loadLevel != null && !"".equals(s_loadLevel)) {
					try {
						// A non-numeric value is logged and frameworkLoadLevel keeps its previous
						// value, the default 10 on a first run.
						int i_loadLevel = Integer.parseInt(s_loadLevel);
						frameworkLoadLevel = i_loadLevel;
					} catch (RuntimeException e) {
					    kernelErrorWriter.writeKernelError("parsing framework's load-level has error", e);
					}
				}
				
				List<Element> pluginCtgs = pluginsCfg.elements("plugin");
				if (pluginCtgs != null) {
					// 解析插件启动级别和配置信息
					for (Element pluginCtg : pluginCtgs) {
						// Each plugin entry is processed on its own; a failure inside one is
						// logged there and does not stop the others.
						parseAresConfigForOnePlugin(pluginCtg);
					}
				}
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			kernelErrorWriter.writeKernelError("readAresConfigFile has error", e);
			return false;
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
				}
			}
		}
	}
	
	private void parseAuthorityFile(String filename) throws Exception {
	    // The helper is given pluginAuthService, so whatever it parses from the file is recorded
	    // in the same service exposed as jres.pluginLimit.
	    PluginAuthorityLicenseHelper helper = new PluginAuthorityLicenseHelper(pluginAuthService);
	    helper.parse(filename);
	}
	
	private void parseAresConfigForOnePlugin(Element pluginCtg) {
		String serviceId = null;
		try {
			serviceId = pluginCtg.attributeValue("service-id");
			PluginInfo info = pluginsInfoMap.get(serviceId);
			// An entry without a parsed descriptor is logged and skipped, and nothing marks that
			// id loadable.
			if (info == null) {
			    kernelErrorWriter.writeKernelError("Can't find plugInfo of serviceId[" +serviceId+ "] . The [.jres-plugin] file of the plugin may be not existed!");
				return;
			}
			
			String loadLevel = pluginCtg.attributeValue("load-level");
			if (loadLevel != null && !"".equals(loadLevel.trim())) {
				try {
					int level = Integer.valueOf(loadLevel);
					info.setLoadLevel(level);
				} catch (RuntimeException e) {
                    // The message names level 4, but on failure the level set when the descriptor
                    // was parsed is kept, which is 1 for jres.framework.
                    kernelErrorWriter.writeKernelError("invalid load-level of [" + serviceId + "], set to default load-level[" + 4 + "]" , e);
				}
			}
			
			Element element = pluginCtg.element("plugin-configuration");
			if (element != null) {
				// Converted with the config URL as base and stored for addConfiguration to
				// register under the name plugin-configuration.
				IConfiguration config = cfgHelper.loadDomToConfiguration(ARES_APP_CONFIG_URL, pluginCtg.element("plugin-configuration").asXML());
				info.setPluginConfiguration(config);
			}
			
			Element other = pluginCtg.element("other-configurations");
			if (other != null) {
				List<Element> configurationList = other.elements("configuration");
				if (configurationList != null) {
					Map<String, String> otherConfigurationMap = new HashMap<String, String>();
					for (Element configuration : configurationList) {
						String name = configuration.attributeValue("name");
						String value = configuration.attributeValue("value");
						if (name == null) {
						    kernelErrorWriter.writeKernelError("invalid \"other-configuration\"'s name of [" +serviceId+ "]");
							continue;
						}
						if (value == null) {
						    kernelErrorWriter.writeKernelError("invalid \"other-configuration\"'s value of [" +serviceId+ "]");
							continue;
						}
						// Each value is kept as a file name; addConfiguration later loads it as a
						// configuration. Entries lacking a name or a value are skipped.
						otherConfigurationMap.put(name, value);
					}
					info.setOtherConfigurations(otherConfigurationMap);
				}
			}
			// Reached only if nothing above threw, so an error while parsing this entry leaves the
			// plugin unloadable.
			info.setLoadable(true);
		} catch (Exception e) {
		    kernelErrorWriter.writeKernelError("parse ares-app-config file of [" +serviceId+ "] failure" , e);
		}
	}
	
	/**
	 * 加载插件服务
	 */
	public void loadPlugins() {
		//在框架启动前，只启动日志工厂和配置工厂基础服务与插件框架服务
		List<LevelItem> items = levelItems.getLevelItems(1, 2);
		// When the first batch is empty nothing is loaded at all, and the kernel writer is closed.
		if (items.size() == 0) {
		    kernelErrorWriter.writeKernelError("no load-level[1] plugin specified, ["+PLUGIN_LOG_ID+"] and [" +PLUGIN_CONFIG_ID+ "] and [jres.framework] should all be in this level.");
			kernelErrorWriter.close();
			return;
		}
		
		boolean useLog = false;//第一次加载时，还没有日志服务
		// The first batch includes the logging plugin, so its failures can only go to the kernel
		// error writer.
		loadPlugins(items, useLog);
		
		// 框架插件启动成功后再加载其他插件
		PluginInfo frameworkInfo = pluginsInfoMap.get("jres.framework");
		// State 3 means started (see the codes listed in initPlugin); later batches run only once
		// the framework plugin reached that state.
		if (frameworkInfo != null && frameworkInfo.getState() == 3) {
			// Closing does not stop later kernel writes; the next write reopens the file in append
			// mode.
			kernelErrorWriter.close();
			// 加载其他服务
			items = levelItems.getLevelItems(2, -1);// 启动2往上
			useLog = true;//前面已经启动，那么再后续加载就可以使用日志服务了
			loadPlugins(items, useLog);
		} else {
		    kernelErrorWriter.writeKernelError("plugin framework start ERROR");
			kernelErrorWriter.close();
		}
	}
	
	/**
	 * 遍历level列表，加载每个级别下描述的plugin。<br/>
	 * 
	 * @param levelItemList
	 * @param useLog
	 */
	private void loadPlugins(List<LevelItem> levelItemList, boolean useLog) {
		// Level items are processed in list order, each one completely before the next begins.
		for (int i = 0; i < levelItemList.size(); i++) {
			LevelItem levelItem = levelItemList.get(i);
			loadPlugins(levelItem, useLog);
		}
	}
	
	private void loadPlugins(LevelItem levelItem, boolean useLog) {
		// Three passes per level item: init every loadable plugin, send just_before_start to each
		// in init order, then start each in the same order. A failure affects only that plugin;
		// VirtualMachineError is rethrown and aborts the rest.
		if (levelItem.getLevel() <= frameworkLoadLevel) {
			List<PluginInfo> infos = levelItem.getInfoList();
			for (PluginInfo info : infos) {
				try {
					if (info.isLoadable() && info.canInit()) {
						initPlugin(info);
					}
				} catch (Throwable e) {
					// State -2 makes any later initPlugin call for this plugin return null, which
					// fails every plugin that depends on it.
					info.setState(-2);
					if(useLog){
						logger.error("init plugin[" + info.getServiceId() + "] failure", e);
					}else{
					    kernelErrorWriter.writeKernelError("init plugin[" + info.getServiceId() + "] failure", e);
					}
					
					if (e instanceof VirtualMachineError) {
						throw (VirtualMachineError) e;
					}
				}
			}
			
			// The init sequence lists plugins in the order their init completed, so a dependency
			// that finished in this level item comes before its dependents.
			infos = levelItem.getInitSequence();
			for (PluginInfo info : infos) {
				try {
					if (info.isLoadable() && info.canStart()) {
						beforeStart(info);
					}
				} catch (Throwable e) {
					if(useLog){
						logger.error("plugin[" + info.getServiceId() + "] process event " + "just_before_start" + "] failure", e);
					}else{
					    kernelErrorWriter.writeKernelError("plugin[" + info.getServiceId() + "] process event " + "just_before_start" + "] failure", e);
					}
					
					if (e instanceof VirtualMachineError) {
						throw (VirtualMachineError) e;
					}
				}
			}
			
			for (PluginInfo info : infos) {
				try {
					if (info.isLoadable() && info.canStart()) {
						startPlugin(info);
					}
				} catch (Throwable e) {
					// State -3 marks a start failure; initPlugin also returns null for this state.
					info.setState(-3);
					if(useLog){
						logger.error("start plugin[" + info.getServiceId() + "] failure", e);
					}else{
					    kernelErrorWriter.writeKernelError("start plugin[" + info.getServiceId() + "] failure", e);	
					}
					if (e instanceof VirtualMachineError) {
						throw (VirtualMachineError) e;
					}
				}
			}
		}
	}
	
	/**
	 * 初始化指定的服务。<br/>
	 * 
	 * @param info
	 * @return
	 * @throws JRESBaseException
	 */
	private IPluginService initPlugin(PluginInfo info) throws JRESBaseException {
		IPluginService service = null;
		//先判断状态：-2 初始化失败，-3 启动失败，1 初始化中，2 已初始化，3 已启动
		int state = info.getState();
		// Any other state, such as 0 after stop or destroy, falls through and initialises the
		// plugin again.
		if (state == -2 || state == -3) {
			return null;
		} else if (state == 2 || state == 3) {
			return info.getPluginInstance();
		} else if (state == 1) {
			// State 1 means this plugin is already being initialised higher up the call chain. For
			// example, with A depending on B and B depending on A, initPlugin(A) recurses into B,
			// which reaches A again here, so A is marked failed and a CycleDependentException
			// unwinds both calls.
			info.setState(-2);
			throw new CycleDependentException(info.getServiceId());
		}
		
		if(logger != null && info.getLoadLevel() > 1){
			logger.info("{} initing...", info.getServiceId());
		}
		info.setState(1);
		String serviceId = info.getServiceId();
		
		if ("jres.framework".equals(serviceId)) {//框架服务，那么直接框架服务就可以了
			// The framework entry uses this instance, whose queryService hands out manager and
			// ioc.
			service = this;
		} else {
			try {
			    //创建对应描述的服务实例
				Class<?> clazz = IFramework.class.getClassLoader().loadClass(info.getServiceClass());//使用IFramework的类加载器加载
				service = (IPluginService) clazz.newInstance();
			} catch (Exception e) {
				throw new InvalidPluginClassName(serviceId, info.getServiceClass(), e);
			}
		}
		info.setPluginInstance(service);//插件实例初始化
		// The plugin may return null here; addConfiguration and addDependentServices throw only if
		// they have something to register.
		IIoC ioC = (IIoC) service.queryService(IIoC.class.getName());
		
		addConfiguration(ioC, info);
		
		// Dependencies are initialised recursively before this plugin's own init, so their init
		// calls always run first.
		addDependentServices(ioC, info);
		
		// 初始化插件
		IManageable manageable = (IManageable) service.queryService(IManageable.class.getName());
		if (manageable != null) {
			initPluginByManageable(manageable, info);
			info.setState(2);
			// Appended only after init succeeds, to the level item of this plugin's own level,
			// which dealLoadLevel must have created.
			levelItems.getLevelItem(info.getLoadLevel()).appendSequence(info);
			if(logger != null && info.getLoadLevel() > 1){
				logger.info("{} init successfully",info.getServiceId());
			}
			return service;
		} else {
			// Without IManageable the plugin stays in state 1 here; loadPlugins then marks it -2.
			throw new InterfaceUnsuppliedException(serviceId, "IManageable");
		}
	}
	
	/**
	 * 添加配置信息
	 */
	private void addConfiguration(IIoC ioc, PluginInfo info) throws JRESBaseException {
		String serviceId = info.getServiceId();
		
		//公共配置
		if (pubConfig != null && ioc != null) {
			// The shared pub config is skipped quietly when the plugin has no IoC, whereas
			// plugin-specific configuration then raises InterfaceUnsuppliedException.
			ioc.addConfiguraion("plugin-pub-config", pubConfig);
		}
		//插件配置
		IConfiguration config = info.getPluginConfiguration();
		if (config != null) {
			if (ioc != null) {
				ioc.addConfiguraion("plugin-configuration", config);
			} else {
				throw new InterfaceUnsuppliedException(serviceId, "IIoC");
			}
		}
		//其他插件配置
		Map<String, String> otherCfgMap = info.getOtherConfigurations();
		if (otherCfgMap != null) {
			Set<Map.Entry<String, String>> set = otherCfgMap.entrySet();
			if(set != null && !set.isEmpty()){
				for (Map.Entry<String, String> ent : set) {
					// The stored value is loaded as a file. For example, name="rules" and
					// value="rules.xml" registers the loaded configuration under "rules"; a value
					// that loads to null raises ElementToConfigurationException.
					IConfiguration otherCfg = cfgHelper.loadFileToConfiguration(ent.getValue());
					if (otherCfg != null) {
						if (ioc != null) {
							ioc.addConfiguraion(ent.getKey(), otherCfg);
						} else {
							throw new InterfaceUnsuppliedException(serviceId, "IIoC");
						}
					} else {
						throw new ElementToConfigurationException(serviceId, "other-configurations");
					}
				}
			}
		}
	}
	
	private void addDependentServices(IIoC ioc, PluginInfo info) throws JRESBaseException {
		// Each dependency is checked in turn: it must exist, be loadable, have a level no higher
		// than this plugin's, and not have failed init. For example, A at level 4 depending on B
		// at level 5 raises ReverseLoadLevelException.
		String[] dependSerives = info.getDependServices();
		if (dependSerives != null) {
			for (String dServiceId : dependSerives) {
				PluginInfo dInfo = pluginsInfoMap.get(dServiceId);
				if (dInfo == null) {
					throw new DependentPluginNotExsitException(info.getServiceId(), dServiceId);
				}else if (!dInfo.isLoadable()) {
					throw new JRESBaseException("no plugin config for [" + dServiceId + "]");
				}
				
				if (dInfo.getLoadLevel() > info.getLoadLevel()) {
					throw new ReverseLoadLevelException(dServiceId, dInfo.getLoadLevel(), info.getServiceId(), info.getLoadLevel());
				}
				
				if (dInfo.getState() == -2) {
					info.setState(-2);
					throw new DependentPluginInitFailException(info.getServiceId(), dServiceId);
				}
				
				IPluginService dService = null;
				try {
					// Initialises the dependency now even if its level item comes later in the
					// same pass; initPlugin on an already initialised plugin just returns its
					// existing instance.
					dService = initPlugin(dInfo);
				} catch (Exception e) {
					dInfo.setState(-2);
					throw new FrameworkException(e, "265", info.getServiceId(), dServiceId);
				}
				
				// Null means the dependency is in state -2 or -3 from an earlier failure.
				if(dService == null){
					throw new FrameworkException("265", info.getServiceId(), dServiceId);
				}
				
				if (ioc != null) {
					ioc.addDependService(dServiceId, dService);
				} else {
					throw new InterfaceUnsuppliedException(info.getServiceId(), "IIoC");
				}
			}
		}
	}
	
	/**
	 * 初始化指定的服务
	 */
	private void initPluginByManageable(IManageable manageable, PluginInfo info) throws JRESBaseException {
		// Each plugin gets its own context, bound to this framework and carrying its service id.
		PluginContext context = new PluginContext(this);
		context.setServiceId(info.getServiceId());
		manageable.init(context);
	}
	
	private void beforeStart(PluginInfo info) throws JRESBaseException {
		if(logger != null && info.getLoadLevel() > 1){
			logger.info("{} processing SYS_BEFORE_START event", info.getServiceId());
		}
		IPluginService service = info.getPluginInstance();
		IManageable manageable = (IManageable) service.queryService(IManageable.class.getName());
		// Sent with a timeout of 0; the returned string is ignored.
		manageable.processSysEvent(new SysEvent("just_before_start"), 0L);
		if(logger != null && info.getLoadLevel() > 1){
			logger.info("{} processed SYS_BEFORE_START event ",info.getServiceId());
		}
	}

	/**
	 * 启动服务
	 */
	private void startPlugin(PluginInfo info) throws JRESBaseException {
		if(logger != null && info.getLoadLevel() > 1){
			logger.info("{} starting...", info.getServiceId());
		}
		IPluginService service = info.getPluginInstance();
		IManageable manageable = (IManageable) service.queryService(IManageable.class.getName());
		// State 3 is set only if start returns normally; otherwise loadPlugins records -3.
		manageable.start();
		info.setState(3);
		if(logger != null && info.getLoadLevel() > 1){
			logger.info("{} started",info.getServiceId());
		}
	}
	

    /**
     * 停止插件服务
     */
	public void stopPlugins() {
		// Walks level items from last to first and each init sequence backwards, so dependents
		// stop before the plugins they depend on. A failure is logged and the loop continues.
		List<LevelItem> levelItemList = levelItems.getLevelItems();
		for (int i = levelItemList.size() - 1; i >= 0; i--) {
			LevelItem levelItem = levelItemList.get(i);
			List<PluginInfo> infos = levelItem.getInitSequence();
			for (int m = infos.size() - 1; m >= 0; m--) {
				PluginInfo info = infos.get(m);
				try {
					unloadPlugin(info);
				} catch (Throwable e) {
					logger.error("stop plugin {} failure!",info.getServiceId());
					if (e instanceof VirtualMachineError) {
						throw (VirtualMachineError) e;
					}
				}
			}
		}
		if (pluginsInfoMap.get("jres.framework") != null) {
			// The framework entry is reset here whether or not it was reached by the loop.
			pluginsInfoMap.get("jres.framework").setState(0);
		}
	}
	
	/**
	 * 停止
	 * 
	 * @param info
	 * @throws JRESBaseException
	 */
	private void unloadPlugin(PluginInfo info) throws JRESBaseException {
		if(logger != null && info.getLoadLevel() > 1){
			logger.info("{} stopping ...", info.getServiceId());
		}
		
		IPluginService service = info.getPluginInstance();
		// Only started plugins (state 3) are stopped; if the plugin has no IManageable its state
		// is left as it was.
		if (info.getState() > 2) {
			IManageable manageable = (IManageable) service.queryService(IManageable.class.getName());
			if (manageable != null) {
				manageable.stop();
				info.setState(0);
			}
		}
		
		if(logger != null && info.getLoadLevel() > 1){
			logger.info("{} stopped",info.getServiceId());
		}
	}

	public void destroryPlugins() {
		List<LevelItem> levelItemList = levelItems.getLevelItems();
		// Same reverse walk as stopPlugins, but the condition i > 0 leaves the first level item in
		// the list unvisited; every plugin in each visited init sequence is destroyed whatever its
		// state.
		for (int i = levelItemList.size() - 1; i > 0; i--) {
			LevelItem levelItem = levelItemList.get(i);
			List<PluginInfo> infos = levelItem.getInitSequence();
			for (int m = infos.size() - 1; m >= 0; m--) {
				PluginInfo info = infos.get(m);
				try {
					destoryPlugin(info);
				} catch (Throwable e) {
					logger.error("destory plugin {} failure!", info.getServiceId(), e);
					if (e instanceof VirtualMachineError) {
						throw (VirtualMachineError) e;
					}
				}
			}
		}
		if (pluginsInfoMap.get("jres.framework") != null) {
			pluginsInfoMap.get("jres.framework").setState(0);// 最底框架
		}
	}
	
	private void destoryPlugin(PluginInfo info) throws JRESBaseException {
		if(logger != null && info.getLoadLevel() > 1){
			logger.info("{} destroying ...", info.getServiceId());
		}
		
		IPluginService service = info.getPluginInstance();
		IManageable manageable = (IManageable) service.queryService(IManageable.class.getName());
		if (manageable != null) {
			manageable.destory();
		}
		// Reset to 0 even when the plugin offers no IManageable, so initPlugin would create it
		// afresh later.
		info.setState(0);
		
		if(logger != null && info.getLoadLevel() > 1){
			logger.info("{} destroyed",info.getServiceId());
		}
	}
	
	protected String getKernelLogFilePath() {
		// Gives the absolute path once the log file has been opened, and the bare file name until
		// then.
		KernelErrorWriter writer = kernelErrorWriter;
		if(writer != null){
			return writer.absolutePath;
		}
		return "*" + KERNEL_ERROR_LOG_FILE;
	}
	
	/**
	 * 插件框架管理插件类 <br/>
	 * 
	 *
	 */
	private class CManager implements IManageable {
		
		private CommandExcutor commandExcutor;
		
		/**
		 * A JRESBaseException is wrapped keeping its error number and message, a
		 * JRESBaseRuntimeException passes through unchanged, and any other exception is wrapped
		 * with error number -1.
		 */
		public IDatasets processManageCommand(ICommand command) {
			try {
				return commandExcutor.excuteCommand(command);
			} catch (JRESBaseException e) {
				throw new FrameworkRuntimeException(e, e.getErrorNo(), e.getErrorMessage());
			} catch (JRESBaseRuntimeException e){
				throw e;
			}catch (Exception e) {//可能是Runtime的错误，那么也放在Framework的Runtime错误中
				throw new FrameworkRuntimeException(e, "-1", e.getMessage());
			}
		}
		
		/**
		 * Returns null for every event, so just_before_start has no effect on the framework
		 * plugin.
		 */
		public String processSysEvent(ISysEvent event, long timeout) {
			return null;
		}
		
		/**
		 * Runs when initPlugin initialises the jres.framework entry. It publishes the context
		 * through Framework.setPluginContext and registers the query commands; the plugin-info
		 * task shares this framework's levelItems.
		 */
		public void init(IPluginContext context) {
			Framework.setPluginContext(context);
			commandExcutor = CommandExcutor.createCommandExcutor("jres.framework");
			commandExcutor.registerCommandTask(new QueryAllPluginInfoTask(levelItems));
			commandExcutor.registerCommandTask(new QueryClassesVersionTask());
			commandExcutor.registerCommandTask(new QueryJarVersionTask());
			// 添加sytem下面相关服务
			commandExcutor.registerCommandTask(new QueryJVMOperatingSystemCommand());
			commandExcutor.registerCommandTask(new QueryJVMRuntimeInfoCommand());
			commandExcutor.registerCommandTask(new QueryJVMMemoryCommand());
			commandExcutor.registerCommandTask(new QueryJVMMemoryPoolCommand());
			commandExcutor.registerCommandTask(new QueryJVMThreadsInfoCommand());
		}
		
		public void start() {
		}
		
		public void stop() {
		}
		
		public void destory() {
			// Destroys every plugin in the info lists of all level items except the first in the
			// list; failures are only logged at debug level.
			List<LevelItem> levelItemList = levelItems.getLevelItems();
			for (int i = levelItemList.size() - 1; i > 0; i--) {
				LevelItem levelItem = levelItemList.get(i);
				List<PluginInfo> infos = levelItem.getInfoList();
				for (PluginInfo info : infos) {
					try {
						destoryPlugin(info);
					} catch (Exception e) {
						logger.debug("destory service {}  failure!", info.getServiceId());
					}
				}
			}
			pluginsInfoMap.get("jres.framework").setState(0);
		}
		
		public IPluginService queryService(String serviceId) {
			IPluginService result = null;
			if (IManageable.class.getName().equals(serviceId)) {
				result = this;
			} else {
				result = getService(serviceId);
			}
			return result;
		}


	}
	
	/**
	 * 插件框架IIoC插件类 <br/>
	 * 
	 *
	 */
	private class CIIoC implements IIoC {
		
		/**
		 * Both registration methods discard their arguments, so the framework plugin keeps no
		 * configuration or dependencies.
		 */
		public void addConfiguraion(String name, IConfiguration configuraion) {
		}
		
		public void addDependService(String serviceId, IPluginService service) {
		}
		
		/**
		 * Answers its own interface name with itself and resolves any other id through the outer
		 * framework.
		 */
		public IPluginService queryService(String serviceId) {
			IPluginService result = null;
			if (IIoC.class.getName().equals(serviceId)) {
				result = this;
			} else {
				result = getService(serviceId);
			}
			return result;
		}
		
	}
	
    /**
     * 插件内核异常输出类
     * 
     *
     */
	private class KernelErrorWriter{
		/**
		 * Null until the first write and again after close; after a failed open it holds
		 * System.out.
		 */
		private PrintStream kernelErrorFile;//内核错误日志文件
		private String filename;
		private String absolutePath;
		/**
		 * Becomes false when the file cannot be opened, after which output stays on stdout and
		 * close leaves System.out open.
		 */
		private boolean fileOutput = true;
		
		public KernelErrorWriter(String filename){
			this.filename = filename;
			this.absolutePath = filename;
		}
        private void generateKernelLogFile() {
            try {
                String filePath = this.filename;
                File file = new File(filePath);
                // Opened in append mode with auto-flush, so entries survive a crash and reopening
                // after close keeps earlier entries.
                kernelErrorFile = new PrintStream(new FileOutputStream(file, true), true);
                absolutePath = file.getAbsolutePath();
                System.out.println(KERNEL_ERROR_LOG_FILE + " is at[" + absolutePath + "]");
            } catch (IOException e) {
                System.out.println("Can not generate \""+KERNEL_ERROR_LOG_FILE+"\" file, so please check stdout for more imformation.");
                e.printStackTrace();
                fileOutput = false;
                if (kernelErrorFile != null) {
                    try {
						kernelErrorFile.close();
					} catch (Exception e1) {
					}
                }
                kernelErrorFile = System.out;
            }
        }
        public void close() {
            if (fileOutput && kernelErrorFile != null) {
                try {
                    kernelErrorFile.close();
                } catch (Exception e) {
                } finally {
                    // Nulling the stream after close makes the next write reopen the file.
                    kernelErrorFile = null;
                }
            }
        }
        public void writeKernelError(String message) {
            try {
                // Opens the file lazily on the first write, or again after close.
                if (fileOutput && kernelErrorFile == null) {
                    generateKernelLogFile();
                }
                StringBuffer sb = new StringBuffer();
                sb.append("[" + new Date().toString() + "] ");
                sb.append(message);
                message = sb.toString();
                kernelErrorFile.println(message);
            } catch (Exception e) {
                kernelErrorFile = null;
            }
            // Every message is also echoed to stdout between banner lines, whether or not file
            // output works.
            System.out.println("!!! ERROR ***************************************************");
            System.out.println(message);
            System.out.println("*************************************************************");
            System.out.println();
        }

        public void writeKernelError(Throwable e) {
            if (fileOutput && kernelErrorFile == null) {
                generateKernelLogFile();
            }
            // The stack trace goes to the same stream as the message, the file or System.out after
            // a failed open.
            e.printStackTrace(kernelErrorFile);
        }

        public void writeKernelError(String message, Throwable e) {
            // Message first, then the stack trace, so the timestamped line sits directly above the
            // trace.
            writeKernelError(message);
            writeKernelError(e);
        }
	}
	public static void main(String[] args) {
		// Loads logformat.properties from the classpath root and reads two keys, trimming each
		// value and discarding it.
		Properties prop = new Properties();
		InputStream in = Object.class.getResourceAsStream("/logformat.properties");
		try {
			prop.load(in);
			prop.getProperty("log4j.logFormat.322").trim();
			prop.getProperty("log4j.logFormat.323").trim();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
