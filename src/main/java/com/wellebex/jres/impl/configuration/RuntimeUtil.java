/*
 * Finds a base directory for the running program and caches it in a static field. getJresPath
 * starts from the class path root of the loader that loaded IConfigurationHelper. It walks upward
 * from that root's parent looking for a directory named jres-osgi and stores the parent of that
 * directory. Only a successful result is cached, so each call after a failed search runs it again
 * and logs an error.
 */
package com.wellebex.jres.impl.configuration;

import com.wellebex.jres.interfaces.configuration.IConfigurationHelper;
import com.wellebex.jres.interfaces.exception.JRESBaseRuntimeException;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLDecoder;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 提供java进程启动环境信息的工具特灵类
 */
public class RuntimeUtil {
	
	private static Logger logger = LoggerFactory
			.getLogger(RuntimeUtil.class);
	
	/**
	 * 当前开发平台的启动目录
	 */
	private static String jresPath;
	
	/**
	 * 获取当前应用的启动目录
	 * @return 应用的启动目录
	 */
	public static String getJresPath() {

		if (jresPath == null) {
			File file = null;

			URL url = IConfigurationHelper.class
					.getClassLoader().getResource("");

			try {
				// The URL path is percent-decoded so that folders with spaces or non-ASCII names
				// map to real files.
				file = url == null ? null : new File(URLDecoder.decode(url.getFile(), "utf-8"));
			} catch (UnsupportedEncodingException e) {
				logger.error(new JRESBaseRuntimeException("650", e).getMessage(),
						new JRESBaseRuntimeException("650", e));
			}
			
			// Starts at the parent of the classpath root; a null url or decode failure skips the
			// search and leaves file null.
			file = file == null ? null : findSpecialFolder(file.getParentFile(), "jres-osgi");

			if (file != null) {

				// Example: for a root of /app/bin/classes with a folder /app/jres-osgi, the search
				// checks /app/bin, then /app, finds jres-osgi there, and the result is /app.
				jresPath = file.getParentFile().getPath();
			} else {
				logger.error(new JRESBaseRuntimeException("648", new RuntimeException()).getMessage(),
						new JRESBaseRuntimeException("648", new RuntimeException()));
			}
		}

		return jresPath;
	}
	
	/**
	 * 查找指定目录
	 * @param folder 查找的起始目录
	 * @param targetFoldName 目标目录名称
	 * @return 返回第一次找到的目标路径
	 */
	private static File findSpecialFolder(File folder, String targetFoldName) {

		File targetFolder = null;

		// listFiles returns null for an unreadable folder or a non-directory; that level is then
		// skipped and the search moves to the parent.
		File[] files = folder.listFiles();

		if (files != null) {

			for (File file : files) {

				if (file.isDirectory() && file.getName().equals(targetFoldName)) {
					targetFolder = file;
					break;
				}
			}
		}

		// 当前目录下未找到时向上级目录查找
		if (targetFolder == null) {

			// Recursion ends at the file system root, where getParentFile is null, and the method
			// then returns null.
			File parentFolder = folder.getParentFile();

			if (parentFolder != null) {
				targetFolder = findSpecialFolder(parentFolder, targetFoldName);
			}
		}

		return targetFolder;
	}
}
