/*
 * Holds business error codes and their message patterns in one static map, and formats messages
 * from them. init creates a configuration class by name, reads its list of code and message
 * entries, and stores each pattern after renumbering its named placeholders. format then fills a
 * stored pattern through MessageFormat. init must run before any code resolves, and the
 * configuration class name can be set beforehand through setBizErrorMessageBean.
 */
package com.wellebex.jres.interfaces.exception.biz;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 *	BizErrorFormatter.java
 *	<p>业务错误码和错误信息格式化工具类</p>
 */
public class BizErrorFormatter{
	
	private static String bizErrorMessageBean;
	
	public static final String BIZERROR_MESSAGE_BEAN_ID = "bizErrorMessage";
	
	// 存放错误码和错误信息的集合
	private static Map<String,String> errorMessageMap = new HashMap<String,String>();
	
	public static String DEFAULT_BIZERRORMESSAGE_CONFIG_CLASS = "com.wellebex.jres.impl.bizkernel.runtime.util.PropertiesErrorMessageConfig";
	
	/**
	 * 初始化方法
	 */
	public static void init() throws Exception{
		// A null or blank class name falls back to the default configuration class.
		if(bizErrorMessageBean == null || bizErrorMessageBean.trim().length() < 1){
			bizErrorMessageBean = getDefaultBizErrorMessageBean();
		}
		// The class needs a public no-argument constructor; loading or cast failures propagate out
		// of init.
		IBizErrorMessageConfig messageConfig = (IBizErrorMessageConfig)Class.forName(bizErrorMessageBean).newInstance();
		List<Map<String,String>> errorMessageMapList = messageConfig.getErrorMessageMap();
		for(Map<String,String> errorMessageMap : errorMessageMapList){
			addErrorMessage(errorMessageMap);
		}
	}
	
	/**
	 * 获得默认的文件错误信息配置类
	 * @return
	 */
	private static String getDefaultBizErrorMessageBean(){
		return DEFAULT_BIZERRORMESSAGE_CONFIG_CLASS;
	}
	
	/**
	 * 格式化错误信息
	 * @param errorNo
	 * @param message
	 * @return 格式化后的错误信息
	 */
	public static String format(String errorNo,Object...message){
		String pattern = errorMessageMap.get(errorNo);
		if(pattern != null){
			return MessageFormat.format(pattern, message);
		}else{
			// Unknown codes show only the first argument.
			return MessageFormat.format("{0}", message);
		}
	}
	
	/**
	 * 添加错误码和错误信息.
	 * @param errorMessageMap
	 */
	public static void addErrorMessage(Map<String,String> errorMessageMap){
		if(null != errorMessageMap){
			String errorNo = errorMessageMap.get(IBizErrorMessageConfig.ERROR_NO);
			String errorMessage = errorMessageMap.get(IBizErrorMessageConfig.ERROR_MESSAGE);
			// A code that is already present is overwritten by the later entry.
			BizErrorFormatter.errorMessageMap.put(errorNo, parsePlaceHolders(errorMessage));
		}
	}
	
	
	/*
	 * 对错误信息中的占位符进行规整
	 */
	public static String parsePlaceHolders(String value) {
		if(value == null || value.trim().length() < 1){
			return value;
		}
		StringBuffer sb = new StringBuffer();
		Integer count = 0;
		Map<String,String> placeholdsMap = new HashMap<String,String>();
		String patternString = "\\{([\\w]+)\\}";
		Pattern pattern = Pattern.compile(patternString);
		Matcher match = pattern.matcher(value);
		// Each distinct name gets the next index in order of first appearance, and repeats reuse
		// it, so "{id} missing in {table}, {id}" becomes "{0} missing in {1}, {0}"; numeric
		// holders are renumbered the same way.
		while(match.find()){
			String placeHolderName = match.group(1);
			if(placeholdsMap.containsKey(placeHolderName)){
				String position = placeholdsMap.get(placeHolderName);
				match.appendReplacement(sb, "{"+position+"}");
			}
			else{
				match.appendReplacement(sb, "{"+count.toString()+"}");
				placeholdsMap.put(placeHolderName, count.toString());
				count++;
			}
		}
		match.appendTail(sb);
		return sb.toString();
	}
	
	
	public static String getBizErrorMessageBean() {
		return bizErrorMessageBean;
	}


	public static void setBizErrorMessageBean(String bizErrorMessageBean) {
		BizErrorFormatter.bizErrorMessageBean = bizErrorMessageBean;
	}

}
