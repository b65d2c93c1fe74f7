/*
 * Derives dotted service ids and file suffixes from URL paths.
 */
package com.wellebex.jres.common.util.resource;

/**
 * <p>有关URL与服务关系的操作工具类.<p>
 */
public class UrlToServiceUtil {
	
	/**
	 * URL转成服务ID.
	 * @param urlString
	 * @param rootPath
	 * @return
	 */
	public static String getCustomizeId(String urlString,String rootPath){
		// Example: url "/app/a/b.do" with root "/app/" gives "a/b", then "a.b"; the url must start
		// with the root and have a dot after it.
		String relativePath = urlString.substring(rootPath.length());
		String customizeId = relativePath.substring(0, relativePath.lastIndexOf("."));
		customizeId = customizeId.replaceAll("/", ".");
		return customizeId;
	}
	
	/**
	 * 获取文件后缀
	 * @param urlString
	 * @return
	 */
	public static String getSuffix(String urlString){
		String suffix = urlString.substring(urlString.lastIndexOf(".")+1);
		return suffix;
	}
	
	/**
	 * 获取module的ID
	 * @return
	 */
	public static String getModuleIdFromCustomizeId(String customizeId){
		String moduleId = "" ;
		if(null != customizeId){
			// "a.b.c" gives "a.b"; a null id or one with no dot gives "".
			int pos = customizeId.lastIndexOf(".");
			if(pos != -1) 
				moduleId = customizeId.substring(0,pos);
		}
		return moduleId;
	}
	
	
}
