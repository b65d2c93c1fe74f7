/*
 * Reports the manifest versions of the project's own jars in the web application's lib directory
 * as a dataset. excute finds the directory from the classpath root through getWebLibDir and lists
 * matching jar names through getWebLibFileNames and JresJarFilenameFilter. It then opens each jar,
 * reads three manifest main attributes and appends one row per jar. The lib path is computed
 * twice, once in excute and once in getWebLibFileNames, with the same %20 restoring.
 */
package com.wellebex.jres.impl.plugin.framework.command;

import com.wellebex.jres.common.share.dataset.CommonDatasets;
import com.wellebex.jres.common.share.dataset.DatasetService;
import com.wellebex.jres.interfaces.exception.JRESBaseException;
import com.wellebex.jres.interfaces.pluginFramework.ICommand;
import com.wellebex.jres.interfaces.pluginFramework.ICommandTask;
import com.wellebex.jres.interfaces.pluginFramework.exception.FrameworkException;
import com.wellebex.jres.interfaces.share.dataset.IDataset;
import com.wellebex.jres.interfaces.share.dataset.IDatasets;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

/**
 * 查询JRES包版本
 * @package com.wellebex.jres.impl.plugin.framework.command
 */
public class QueryJarVersionTask implements ICommandTask {

	/**
	 * Returns one dataset named "jarVersion" with a row per readable com.wellebex.jres*.jar under
	 * the web lib directory; a jar that fails to open or parse is left out.
	 */
	public IDatasets excute(ICommand command) throws JRESBaseException {
		IDatasets result = new CommonDatasets();
		
		/**获取web lib目录对应的操作系统的目录*/
		String webLibDir = getWebLibDir();
		/** 将目录中转义的空格还原*/
		webLibDir = webLibDir.replaceAll("%20", " ");
		
		/**web lib目录下所有的jar文件*/
		String[] jarFileNames = getWebLibFileNames();
		
		/**lib目录无法读取*/
		if (jarFileNames == null) {
			// Reached when File.list returns null, which happens when the path is not a directory
			// or cannot be read; an empty lib directory instead gives an empty array and a dataset
			// with no rows.
			throw new FrameworkException("-1","parse [/lib/] files error");
		}
		
		IDataset dataset = DatasetService.getDefaultInstance().getDataset();
		/**添加结果集列信息*/
		dataset.addColumn("jarName", 83);
		dataset.addColumn("manifest-version", 83);
		dataset.addColumn("implementation-version", 83);
		dataset.addColumn("built-jdk", 83);

		int size = jarFileNames.length;
		for(int i = 0; i < size; i++){
			JarFile jarFile = null;
			try {
				// webLibDir ends in lib/, so plain concatenation yields the full path; false turns
				// off signature checking.
				jarFile = new JarFile(webLibDir + jarFileNames[i], false);
				Manifest  manifest = jarFile.getManifest();
				// getManifest returns null for a jar without a manifest, so this line throws and
				// the catch skips the jar before appendRow adds a row.
				Attributes attrs = manifest.getMainAttributes();
				dataset.appendRow();
				dataset.updateString("jarName", jarFileNames[i]);
				dataset.updateString("manifest-version", attrs.getValue(Attributes.Name.MANIFEST_VERSION));
				dataset.updateString("implementation-version", attrs.getValue(Attributes.Name.IMPLEMENTATION_VERSION));
				dataset.updateString("built-jdk",attrs.getValue("Build-Jdk"));
			}catch (Exception e) {
				// 某个jar包解析失败时跳过，该异常不对外抛出
			} finally {
				// jarFile stays null when the constructor failed, so only jars that were opened
				// get closed.
				if (jarFile != null) {
					try {
						jarFile.close();
					} catch (IOException e) {
						// 关闭失败时忽略
					}
				}
			}
		}
		dataset.setDatasetName("jarVersion");
		result.putDataset(dataset);
		return result;
	}
	
	/**获取Web目录下lib文件夹里的全部文件名称*/
	private  String[] getWebLibFileNames(){
		String webLibDirName  = getWebLibDir();
		webLibDirName = webLibDirName.replaceAll("%20", " ");
		File webLibDir = new File(webLibDirName);
		if(webLibDir!=null){
			return  webLibDir.list(new JresJarFilenameFilter());
		}else{
			return null;
		}
	}
	/**获取web目录下lib文件夹路径*/
	private String getWebLibDir(){
		// The URL path keeps spaces percent-encoded, which is why both callers turn %20 back into
		// a space.
		String classesDir = getClass().getResource("/").getPath();
		// For a classpath root such as /app/WEB-INF/classes/ this finds classes/ and returns
		// /app/WEB-INF/lib/; if classes/ is absent, lastIndexOf gives -1 and substring throws.
		int parentPathIndex = classesDir.lastIndexOf("classes/");
		return classesDir.substring(0,parentPathIndex)+"lib/";
	}
	/** jar包文件过滤器   */
	private class JresJarFilenameFilter implements FilenameFilter{
		/** jr项目在lib目录下的文件(夹)名称前缀*/
		private final String PROJECT_PATH = "com.wellebex.jres";
		/** JAR文件后缀 */
		private final String JAR_SUFFIX = ".jar";
		public boolean accept(File dir, String name) {
			// Case-sensitive prefix and suffix match: com.wellebex.jres.core.jar passes,
			// commons-io.jar does not.
			if(name.startsWith(PROJECT_PATH) && name.endsWith(JAR_SUFFIX)){
				return true;
			}
			return false;
		}
		
	}

	public String getCommandDescribe() {
		return "查询所有jres包的版本";
	}

	public String getCommandName() {
		return "queryJarVersion";
	}

	public String getCommandParameters() {
		return "";
	}

}
