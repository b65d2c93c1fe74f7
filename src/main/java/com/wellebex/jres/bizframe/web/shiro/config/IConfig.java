package com.wellebex.jres.bizframe.web.shiro.config;

import com.wellebex.jres.bizframe.common.util.LoggerUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * 获取配置信息
 */
public class IConfig {

	private final static Object obj = new Object();
	// 静态的读取配置文件
	private static Properties prop = null;
	
	private static IConfig config = null;

	// 默认配置文件名为 config.properties
	private final static String FILE_NAME = "/config.properties";

	static {
		prop = new Properties();
		try {
			// The file is read once per class load; a missing file or a load failure leaves the
			// properties empty, so get then returns null for every key.
			InputStream in = IConfig.class.getResourceAsStream(FILE_NAME);
			if (null != in) {
				prop.load(in);
			}
		} catch (IOException e) {
			LoggerUtils.fmtError(IConfig.class, e, "加载文件异常，文件路径：%s", FILE_NAME);
		}
	}

	public static IConfig getInstance() {
		if(null == config) {
			synchronized (obj) {
				config = new IConfig();
			}
		}
		
		return config;
	}

	/**
	 * <B>说 明</B>：获取配置信息
	 * <P>
	 * <B>@param</B> key
	 * <P>
	 * <B>@return</B>
	 */
	public static String get(String key) {
		// Returns null when the key is absent.
		return prop.getProperty(key);
	}
}
