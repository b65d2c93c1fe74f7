/*
 * Base class for pluggable event handlers. A pipeline calls processInPipeline or
 * processOutPipeline, which first apply the optional event-type, service-id and function-id
 * filters. An event the filters reject gets PASS; any other event goes to the subclass's
 * handlerInPipeline or handlerOutPipeline. Identity and enabled state come from the HandlerInfo
 * given to setHandlerInfo, and setEnable can change the flag later. A per-thread last message lets
 * a handler explain a STOP to the pipeline that logs it.
 */
package com.wellebex.jres.cep.filter;

import com.wellebex.jres.common.share.util.StringMatcher;
import com.wellebex.jres.interfaces.share.event.IEvent;

public abstract class Handler {
	/**
	 * Each thread sees its own message, starting as the empty string, so a message set on one
	 * thread is never seen on another.
	 */
	private static ThreadLocal<String> lastMessage = new ThreadLocal<String>() {
		protected synchronized String initialValue() {
			return "";
		}
	};

	public enum ReturnCode {
		PASS, STOP, ROLLBACK
	}

	private HandlerInfo info;
	private String identity;
	/**
	 * volatile, so a setEnable made on one thread is seen by pipelines running on other threads.
	 */
	private volatile boolean enable = true;// 默认开启
	private String[] serviceidList;
	private String[] functionIdList;
	/**
	 * null means no event-type filter was set. Integer.MAX_VALUE also disables the filter.
	 */
	private Integer eventType;

	public final String getIdentity() {
		return identity;
	}

	/**
	 * Overwrites enable with the info's flag, so a setEnable made before this call is lost. info
	 * must not be null.
	 */
	public final void setHandlerInfo(HandlerInfo info) {
		this.info = info;
		this.enable = info.isEnable();
		this.identity = info.getName();
	}

	public final HandlerInfo getHandlerInfo() {
		return info;
	}

	public final static void setLastMessage(String message) {
		lastMessage.set(message);
	}

	public final static String getLastMessage() {
		return lastMessage.get();
	}

	/**
	 * 动态设置是否开启
	 * 
	 * @param enable
	 */
	public final void setEnable(boolean enable) {
		this.enable = enable;
	}

	public final boolean isEnable() {
		return this.enable;
	}

	/**
	 * 设置serviceid过滤器，多个serviceId通过;分隔
	 * 
	 * @param serviceId
	 */
	public final void setServiceIdFilter(String serviceId) {
		if (serviceId != null) {
			// "A;B" gives {"A","B"}. A null argument keeps any earlier list.
			serviceidList = serviceId.split(";");
		}
	}

	/**
	 * 设置functionId过滤器，多个functionId通过;分隔
	 * 
	 * @param functionId
	 */
	public final void setFuntionIdFilter(String functionId) {
		if (functionId != null) {
			functionIdList = functionId.split(";");
		}
	}

	/**
	 * 设置事件类型过滤器，不过滤值为Integer.MAX_VALUE
	 * 
	 * @param eventType
	 */
	public final void setEventTypeFilter(int eventType) {
		this.eventType = eventType;
	}

	/**
	 * 初始化当前handler的运行环境 业务插件可以通过该初始化动作获取或者装载资源
	 */
	public ReturnCode init() {
		// do nothing
		return ReturnCode.PASS;
	}

	/**
	 * This clears only the calling thread's last message, so getLastMessage afterwards returns
	 * the empty string on that thread.
	 */
	public void stop() {
		// release resouce
		lastMessage.remove();
	}

	/**
	 * 处理入参链管道中的事件
	 * @param event
	 * @return
	 */
	public final ReturnCode processInPipeline(IEvent event) {
		if (!isSatisfy(event)) {
			return ReturnCode.PASS;
		}
		return handlerInPipeline(event);
	}

	/**
	 * 处理出参链管道中的event
	 * @param event
	 * @return
	 */
	public final ReturnCode processOutPipeline(IEvent event) {
		if (!isSatisfy(event)) {
			return ReturnCode.PASS;
		}
		return handlerOutPipeline(event);
	}

	private boolean isSatisfy(IEvent event) {
		int eventType = event.getEventType();
		String serviceId = event.getServiceId();
		String functionId = event.getServiceAlias();

		// A negative filter value other than MAX_VALUE matches no event, because of the >= 0
		// guard: a filter of -5 rejects every event type.
		if (this.eventType == null
				|| this.eventType.equals(Integer.MAX_VALUE)
				|| (this.eventType >= 0 && eventType == this.eventType)) {
			// With neither id list set, every event that passes the type check is accepted.
			if (serviceidList != null || functionIdList != null) {
				boolean result = false;
				// An event with neither id is rejected whenever any id filter exists.
				if (serviceId == null && functionId == null) {
					return false;
				}
				// When only one id is present and its matching list is absent, the event is
				// rejected: a service-id-only event fails against a handler that has only a
				// function-id filter.
				if (serviceId != null && functionId == null) {
					if(serviceidList != null){
						result = StringMatcher.matchServiceList(serviceId, serviceidList);
					}
                    else {
						result = false ;
					}
				} else if (serviceId == null && functionId != null) {
					if(functionIdList != null){
						result = StringMatcher.matchServiceList(functionId, functionIdList);
					}
					else {
						result = false ;
					}
				} else {
					// When the event carries both ids, only the service id is checked if a
					// service-id list exists. The function id is tried only when there is no
					// service-id list.
					if(serviceidList != null){
						result = StringMatcher.matchServiceList(serviceId, serviceidList);
					}else{
						result = StringMatcher.matchServiceList(functionId, functionIdList);
					}
				}
				return result;
			}
			return true;
		}
		return false;
	}

	protected abstract ReturnCode handlerInPipeline(IEvent event);

	protected abstract ReturnCode handlerOutPipeline(IEvent event);
}
