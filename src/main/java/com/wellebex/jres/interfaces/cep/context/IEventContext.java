package com.wellebex.jres.interfaces.cep.context;

import com.wellebex.jres.interfaces.share.event.IEvent;

/**
 * Context for handling one event, adding the service id, return code, error and step to the shared
 * service context.
 */
public interface IEventContext extends IServiceContext {
	
	/**
	 * 获取被处理事件的事件服务id.
	 * @return String event service id.	
	 */
	String getServiceId(); 	
	
	/**
	 * 获取返回代码.
	 * @return int return code
	 */
	int getReturnCode(); 
	
	/**
	 * 设置返回代码.
	 * @param returnCode
	 */
	void setReturnCode(int returnCode);
	
	/**
	 * 设置错误代码和错误信息.
	 * @param errNo 错误号
	 * @param msg 错误信息
	 */
	void setError(String errNo, String msg);
	
	/**
	 * Error number set through setError.
	 */
	String getErrorNo();
	
	/**
	 * Error message set together with the error number through setError.
	 */
	String getErrorInfo();
	
	/**
	 * 获取事件的属性.
	 * @param attrName event attribute name
	 * @return      Object attribute object
	 */
	Object getEventAttribute(String attrName);
	
	/**
	 * 获取被处理的事件.
	 * @return IEvent the event object 
	 */
	IEvent getEvent();
	
	/**
	 * 设置当前的处理步骤.(特定业务使用)
	 * @param stepCode
	 */
	void setCurrentStep(String stepCode);
	
	/**
	 * 获取当前的处理步骤.(特定业务使用)
	 * @return 当前的处理步骤
	 */
	String getCurrentStep();
		
}
