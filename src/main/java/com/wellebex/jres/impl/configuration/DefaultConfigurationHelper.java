/*
 * Loads configuration files into IConfiguration objects and also acts as a plugin service. The
 * loadFileToConfiguration and loadAresAppConfig variants all funnel into the private four-argument
 * loadFileToConfiguration, which turns the path into a URL and builds a PropretiesConfiguration
 * for .properties files or an XMLConfiguration for .xml files. Exceptions during loading are
 * logged instead of thrown, so callers receive null. queryService lazily creates one Manager per
 * helper; it answers lifecycle calls by logging and reports its supported commands as a dataset.
 */
package com.wellebex.jres.impl.configuration;

import com.wellebex.jres.common.share.dataset.CommonDatasets;
import com.wellebex.jres.common.share.dataset.DatasetService;
import com.wellebex.jres.interfaces.configuration.IConfiguration;
import com.wellebex.jres.interfaces.configuration.IConfigurationHelper;
import com.wellebex.jres.interfaces.configuration.ICustomizeConfiguration;
import com.wellebex.jres.interfaces.configuration.IElement;
import com.wellebex.jres.interfaces.exception.JRESBaseException;
import com.wellebex.jres.interfaces.pluginFramework.ICommand;
import com.wellebex.jres.interfaces.pluginFramework.IManageable;
import com.wellebex.jres.interfaces.pluginFramework.IPluginContext;
import com.wellebex.jres.interfaces.pluginFramework.IPluginService;
import com.wellebex.jres.interfaces.pluginFramework.ISysEvent;
import com.wellebex.jres.interfaces.share.dataset.IDataset;
import com.wellebex.jres.interfaces.share.dataset.IDatasets;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.HashSet;
import java.util.Properties;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.io.SAXReader;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * IConfigurationHelper的缺省实现类
 * 该类能够帮用户进行简单配置文件的读取等
 */
public class DefaultConfigurationHelper implements IConfigurationHelper ,IPluginService{
    /**
     * 解释jar包路径的前缀：jar:file:
     */
    final static String JARURL_PREFIX = "jar:file:";
    /**
     * 解释文本文件路径的前缀：file:///
     */
    final static String FILE_PREFIX = "file:///";

	private static Logger logger = LoggerFactory
			.getLogger(DefaultConfigurationHelper.class);

	/**
	 * ClassLoader
	 */
    private ClassLoader outClassLoader = IConfigurationHelper.class.getClassLoader();
    
    /**
     * 参见<code>IManageable<code>接口
     *
     */
	static class Manager implements IManageable {
		private static Logger logger = LoggerFactory
				.getLogger(Manager.class);
		
		/**
		 * Lifecycle callbacks only write a debug log line; Manager keeps no state.
		 */
		public void destory() {
			logger.debug("jres.configurationHelper has destory");
		}

		public void init(IPluginContext context) {
			logger.debug("jres.configurationHelper has init!");
		}

		public void start() {
			logger.debug("jres.configurationHelper has start!");
		}

		public void stop() {
			logger.debug("jres.configurationHelper has stop");
		}

		/**
		 * Manager offers no nested services, so every id yields null.
		 */
		public IPluginService queryService(String serviceId) {
			return null;
		}

		/**
		 * A null or empty command name returns null. Any other name gets a CommonDatasets, which
		 * stays empty unless the name is querySupportCommands in any letter case. For that command
		 * it holds one dataset named commandList, with three columns of type 'S' and one appended
		 * row.
		 */
		public IDatasets processManageCommand(ICommand command) {
			
			final String name = command.getName();
			String resultStr = "flase";
			IDatasets result = null;
			
			if (name != null && !name.equalsIgnoreCase("")) {
				result = new CommonDatasets();
				if ("querySupportCommands".equalsIgnoreCase(name)) {
					IDataset dataset = DatasetService.getDefaultInstance()
							.getDataset();
					dataset.addColumn("commandName", 'S');
					dataset.addColumn("parameters", 'S');
					dataset.addColumn("comment", 'S');
					
					dataset.appendRow();
					
					dataset.setDatasetName("commandList");
					result.putDataset(dataset);
				}
			}
			
			return result;
		}

		public String  processSysEvent(ISysEvent sysEvent, long currentTimeMillis) {
			return null;
		}
		
	}
	
	/**
	 * 读取类路径中指定路径的文件
	 * @param path --文件路径
	 * @param encoding 文件编码
	 * @return 指定路径的文件
	 */
	public File loadFile(String path, String encoding) {
		// Only paths starting with jrespath: produce a File, resolved against
		// RuntimeUtil.getJresPath(); other paths return null. Example: "jrespath:conf/a.xml" with
		// a base path of /app gives /app/conf/a.xml.
		File file = null;

        try {
            if (path.startsWith("jrespath:")) {
                String rootPath = RuntimeUtil.getJresPath();
                file = new File(rootPath
                        + "/" + path.substring("jrespath:".length()));
            }

        } catch (RuntimeException e) {
            // A RuntimeException from resolving the base path is logged, and the method returns
            // null.
            logger.error(new JRESBaseException("641", e, path).getMessage(),
                    new JRESBaseException("641", e, path));
        }
        return file;
	}

	/**
	 * 读取类路径中指定路径的文件，使用默认文件编码：utf-8
	 * @param path --文件路径
	 * @return 指定路径的文件
	 */
	public File loadFile(String path) {
		return loadFile(path, "utf-8");
	}
	
	/**
	 * 读取类路径中指定路径的文件，将内容转为IConfiguration对象
	 * @param path --文件路径
	 * @param traversalSet --TraversalSet记录被访问过的配置文件名称
	 * @return 指定文件IConfiguration对象
	 */
	public IConfiguration loadFileToConfiguration(String path,HashSet<String> traversalSet) {
		// Keeps the caller's traversalSet for the XML configuration, with no namespace and utf-8.
		return this.loadFileToConfiguration(null, path, "utf-8",traversalSet);
	}
	
	/**
	 * 读取指定的类路径文件，在指定的名称空间下，转为IConfiguration对象
	 * @param namespace 名称空间
	 * @param path  文件路径
	 * @param encoding 编码
	 * @param traversalSet --TraversalSet记录被访问过的配置文件名称
	 * @return 指定文件IConfiguration对象
	 */
	private IConfiguration loadFileToConfiguration(String namespace, String path, String encoding,HashSet<String> traversalSet) {
		IConfiguration cfg = null;

		try {
			URL url ;
			if(path.startsWith(JARURL_PREFIX) || path.startsWith(FILE_PREFIX)){
				url = new URL(path);
			}else{
				url = outClassLoader.getResource(path);
			}
			// The format is chosen by the trimmed suffix, and a path ending in neither .properties
			// nor .xml returns null without logging. encoding affects only the XML reader, since
			// Properties.load(InputStream) reads ISO-8859-1.
			if (path.trim().endsWith(".properties")) {
				Properties properties = new Properties();
				properties.load(url.openStream());
				cfg = new PropretiesConfiguration(url,properties);
			} else if (path.trim().endsWith(".xml")) {
				SAXReader reader = new SAXReader();
				reader.setEncoding(encoding);
				Document doc = reader.read(url.openStream());
				// A null namespace picks the plain XMLConfiguration constructor. traversalSet is
				// passed through unchanged, including null.
				if(namespace==null){
	        		 cfg = new XMLConfiguration(url,doc,traversalSet);
	        	}else{
	        		 cfg = new XMLConfiguration(namespace,url,doc,traversalSet);
	        	}
			}
		} catch (RuntimeException e) {
			// All three exception kinds are logged and swallowed, leaving cfg null.
			logger.error(new JRESBaseException("643", e, path).getMessage());
		} catch (IOException e) {
			logger.error(new JRESBaseException("643", e, path).getMessage(),
					new JRESBaseException("643", e, path));
		} catch (DocumentException e) {
			logger.error(new JRESBaseException("645", e).getMessage(),
					new JRESBaseException("645", e));
		}
		return cfg;
	}

	/**
	 * 读取类路径中指定路径的文件，并转为IConfiguration对象
	 * @param path --文件路径
	 * @param encoding 编码
	 * @return 指定路径的文件
	 */
	public IConfiguration loadFileToConfiguration(String path, String encoding) {
		return this.loadFileToConfiguration(null, path, encoding,null);
	}

	/**
	 * Parses domContent as XML text instead of opening url, then hands url and the parsed document
	 * to XMLConfiguration. A parse error is logged and null is returned.
	 */
	public IConfiguration loadDomToConfiguration(URL url, String domContent) {
		IConfiguration cfg = null;
		try {
			Document doc = DocumentHelper.parseText(domContent);
			cfg = new XMLConfiguration(url, doc);
		} catch (DocumentException e) {
			logger.error(new JRESBaseException("642", e).getMessage(),
					new JRESBaseException("642", e));
		}

		return cfg;
	}

	public IConfiguration loadFileToConfiguration(String path) {
		return this.loadFileToConfiguration(null, path, "utf-8", null);
	}
	
	/**
	 * 读取指定名称空间下的路径文件，并转为IConfiguration对象
	 * @param namespace 名称空间
	 * @param path  文件路径
	 * @return 指定文件IConfiguration对象
	 */
	public IConfiguration loadFileToConfigurationFromNamespace(String namespace, String path) {
		return this.loadFileToConfiguration(namespace,path, "utf-8",null);
	}

	/**
	 * Loads ares-app-config.xml from the class path as utf-8 with no namespace.
	 */
	public IConfiguration loadAresAppConfig() {
		return this.loadFileToConfiguration(null, "ares-app-config.xml", "utf-8", null);
	}
	
	public IConfiguration loadAresAppConfigFromNamespace(String namespace) {
		return this.loadFileToConfiguration(namespace, "ares-app-config.xml", "utf-8", null);
	}
	

	/**
	 * Only an XMLElement can be wrapped. Any other IElement, such as a PropertiesElement, gives
	 * null.
	 */
	public IConfiguration elementToConfiguration(IElement element, URL url) {
		if (element instanceof XMLElement) {
			return new XMLConfiguration(url, (XMLElement) element);
		} else {
			return null;
		}
	}

	/**
	 * Each call builds a new CustomizeConfiguration, which creates its own helper and reloads
	 * ares-app-config.xml.
	 */
	public ICustomizeConfiguration getCustomizeConfiguration() {
		
		return new CustomizeConfiguration();
	}
	
	public ICustomizeConfiguration getCustomizeConfiguration(String namespace) {
		
		return new CustomizeConfigurationFromNamespace(namespace);
	}
	
	
	/**
	 * Puts "jar:" in front of the context class loader's root resource URL and appends jarPath
	 * directly, so any separator has to come from jarPath itself.
	 */
	public String getCurrentJarPath(String jarPath){

		return "jar:" + Thread.currentThread()
				.getContextClassLoader().getResource("") + jarPath;
	}

	/**
	 * Created on the first IManageable query and reused by later queries on this helper.
	 */
	private Manager manager;
	
	/**
	 * Only the IManageable class name is answered; other ids return null.
	 */
	public IPluginService queryService(String serviceId) {
		IPluginService result = null;
		if (IManageable.class.getName().equals(serviceId)) {
			if (manager == null) {
				manager = new Manager();
			}
			result = manager;
		}
		return result;
	}

}
