package com.wellebex.jres.interfaces.cep.cfgmng;

import java.util.Map;

/**
 * <pre>
 * 配置变更处理接口
 * 实现类根据传入的参数，进行服务的增删改;
 * </pre>
 */
public interface IConfigChangeProcessor {
	/**
	 * <pre>
	 * 根据事件名称和事件参数执行相应的变更(引擎调用)
	 * </pre>
	 * @param eventName 事件名称
	 * @param eventParas 事件附加参数
	 * @param content 增量配置
	 */
	void executeChangeEvent(String eventName, Map<String, String> eventParas, String content);
	
	/**
	 * <pre>
	 * 根据事件名称和事件参数执行相应的变更，并返回结果(引擎调用)
	 * </pre>
	 * @param eventName 事件名称
	 * @param eventParas 事件附加参数
	 * @param content 增量配置
	 * @return 变更结果
	 */
	Result executeChangeEventByReturn(String eventName, Map<String, String> eventParas, String content);
}
