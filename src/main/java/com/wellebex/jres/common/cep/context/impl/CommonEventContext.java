/*
 * Wraps one request event together with the shared service context. Factory, service-client and
 * service lookups and registrations go to the service context, so a service registered through one
 * event context is visible to all of them. Return code, error fields and attributes are read and
 * written on the event itself, and only the current step is kept in this object.
 */
package com.wellebex.jres.common.cep.context.impl;

import com.wellebex.jres.interfaces.cep.channel.IServiceClient;
import com.wellebex.jres.interfaces.cep.context.IEventContext;
import com.wellebex.jres.interfaces.cep.context.IServiceContext;
import com.wellebex.jres.interfaces.cep.event.IDatasetsFactory;
import com.wellebex.jres.interfaces.cep.event.IEventFactory;
import com.wellebex.jres.interfaces.share.event.IEvent;

/**
 * <code>CommonEventContext.java</code><br>
 * <b>功能描述</b>: 公共事件上下文。<br>
 */
public class CommonEventContext implements IEventContext {

	private IEvent		event			= null;// 当前的业务请求事件
	private IServiceContext	serviceContext	= null;
	private String		serviceId		= null;
	private String currentStep = null;//当前步骤
	
	/**
	 * The error, return-code and attribute methods dereference the event directly, and the lookup
	 * methods dereference serviceContext, so both must be non-null.
	 */
	public CommonEventContext(String serviceId, IEvent bizEvent, IServiceContext serviceContext) {
		this.serviceId = serviceId;
		this.event = bizEvent;
		this.serviceContext = serviceContext;
	}
	
	/**
	 * 获取服务ID
	 */
	public String getServiceId() {
		return serviceId;
	}
	
	/**
	 * 获取事件工厂
	 */
	public IEventFactory getEventFactory() {
		return serviceContext.getEventFactory();
	}
	
	/**
	 * 获取数据格式工厂
	 */
	public IDatasetsFactory getDatasetsFactory() {
		return serviceContext.getDatasetsFactory();
	}
	
	/**
	 * 获取服务客户端
	 */
	public IServiceClient getServiceClient() {
		return serviceContext.getServiceClient();
	}
	
	/**
	 * 注册服务
	 * @param service 服务对象
	 * @param serviceKey 服务标识
	 * @param serviceName  服务名
	 * @param clz 服务类类型
	 * @return 0表示成功
	 */
	public int registerService(Object service, String serviceKey, String serviceName, Class<?> clz) {
		return serviceContext.registerService(service, serviceKey, serviceName, clz);
	}
	
	/**
	 * 设置请求事件上的返回码
	 */
	public void setReturnCode(int returnCode) {
		event.setReturnCode(returnCode);
	}
	
	/**
	 * 根据服务名，获取服务接口
	 * @param serviceKey 服务标识（plugin表示查找插件服务，其余为注册的服务名）
	 * @param serviceName 服务名
	 */
	public Object getService(String serviceKey, String serviceName) {
		return serviceContext.getService(serviceKey, serviceName);
	}
	
	/**
	 * 根据服务名，获取服务接口
	 * @param serviceKey 服务标识（plugin表示查找插件服务，其余为注册的服务名）
	 * @param serviceName 服务名
	 * @param clz 服务类类型
	 */
	public Object getService(String serviceKey, String serviceName, Class<?> clz) {
		return serviceContext.getService(serviceKey, serviceName, clz);
	}
	
	/**
	 * 获取请求事件上的错误信息
	 */
	public String getErrorInfo() {
		return event.getErrorInfo();
	}
	
	/**
	 * 获取请求事件上的错误码
	 */
	public String getErrorNo() {
		return event.getErrorNo();
	}
	
	/**
	 * 获取请求事件上的返回码
	 */
	public int getReturnCode() {
		return event.getReturnCode();
	}
	
	/**
	 * 设置错误号和错误信息。返回码为0时先置为-1
	 */
	public void setError(String errorNo, String errorInfo) {
		// Example: a return code of 0 becomes -1 before the error is recorded, while a code
		// already set to 2 stays 2. This way, recording an error never leaves the request with a
		// return code of 0.
		if(event.getReturnCode() == 0){
			event.setReturnCode(-1);
		}
		event.setErrorCode(errorNo, errorInfo);
	}
	
	/**
	 * 获取事件
	 */
	public IEvent getEvent() {
		return event;
	}
	
	/**
	 * 获取事件属性
	 */
	public Object getEventAttribute(String tagName) {
		return event.getAttributeValue(tagName);
	}

	/**
	 * 设置当前步骤
	 */
	public void setCurrentStep(String currentStep) {
		// The lock is the event object, shared with any other code that synchronizes on the same
		// event. The step itself is stored in this context, not on the event.
		synchronized (event) {
			this.currentStep = currentStep;
		}
	}

	/**
	 * 获取当前步骤
	 */
	public String getCurrentStep() {
		return currentStep;
	}

}
