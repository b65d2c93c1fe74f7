/*
 * Loads a class by its full name and reads the value of its Version annotation, stripping the
 * "$Rev: " prefix and " $" suffix; every other lookup returns the not-exist marker.
 */
package com.wellebex.jres.common.util.annotation;

public class VersionManager {
	/**
	 * 版本对象不存在（没有标记使用@Version注释）则返回 此值
	 */
	private final static String V_NOTEXIST = "not exist";
	
	/**
	 * getVersionByClass(类名全称) 
	 * 通过加载类文件后，使用反射机制获取注释属性(版本号).
	 */
	public static String getVersionByClass(String className) {
		Class<?> clz;
		try {
			clz = Class.forName(className);
			Version ver = clz.getAnnotation(Version.class);

			if (ver != null) {
				// For example, "$Rev: 10458 $" becomes "10458".
				return ver.value().replace("$Rev: ", "").replace(" $", "");
			}
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}

		// Reached when the class cannot be loaded or has no Version annotation.
		return V_NOTEXIST;
	}
	
	/**
	 * 通过读取JAR包中的自定义属性，获取版本号。
	 */
	public static String getVersionByJar(String jarFileName) {
		// todo
		
		return V_NOTEXIST;
	}
	
	/**
	 * 通过读取JavaScript文件中定义的变量，获取版本号。
	 * @param jsFileName JavaScript文件的路径。
	 */
	public static String getVersionByJS(String jsFileName) {
		// todo
		
		return V_NOTEXIST;
	}
	/**
	 * 通过读取XML文件，获取版本号。
	 */
	public static String getVersionByXML(String xmlFileName) {
		// todo

		return V_NOTEXIST;
	}
}
