/*
 * Links a channel service into a chain of event services. Outgoing events given to postEvent go
 * straight to the channel service for transport. Incoming events reach the lazily created
 * listener, which passes them to the service set by registerNextService. setChannelService wires
 * that listener in, so it must get a non-null service before postEvent is used.
 */
package com.wellebex.jres.common.cep.channel;

import com.wellebex.jres.interfaces.cep.channel.IChannelService;
import com.wellebex.jres.interfaces.cep.channel.IEventListener;
import com.wellebex.jres.interfaces.cep.event.IEventService;
import com.wellebex.jres.interfaces.pluginFramework.IPluginService;
import com.wellebex.jres.interfaces.share.event.IEvent;
import com.wellebex.jres.interfaces.share.exception.EventException;

/**
 * <code>CommonChannel.java</code><br>
 * <b>功能描述</b>: 公共通道事件服务。<br>
 */
public class CommonChannel implements IEventService {

	private boolean isDebugMode = false;
	private String charset = "UTF-8";
	private IEventService nextService = null;
	private IChannelService channelService = null;
	private IEventListener listener = null;
	private String serviceName = null;
	
	/**
     * 获取内部事件报文编码
     */
	public String charset() {
		return charset;
	}
	
	/**
	 * 获取调试模式开关
	 */
	public boolean isDebugMode() {
		return isDebugMode;
	}
	
	/**
	 * 放置事件，交给通道服务传输
	 */
	public void postEvent(IEvent event, IEventService preService) throws EventException {
		// preService is not used; every event goes to the channel transport whichever stage sent
		// it.
		channelService.transportEvent(event);
	}

	/**
	 * 注册下一个事件服务
	 */
	public int registerNextService(IEventService nextService) {
		// Only one next service is held, so a later registration replaces the earlier one; the
		// result is always 0.
		this.nextService = nextService;
		return 0;
	}

	public int registerPreService(IEventService preService) {
		return 0;
	}

	public void removeService(IEventService service) throws EventException {
		
	}

	/**
	 * 设置编码
	 */
	public void setCharset(String charset) {
		this.charset = charset;
	}
	
    /**
     * 设置调试模式
     */
	public void setDebugMode(boolean isDebugMode) {
		this.isDebugMode = isDebugMode;
	}
	
	public String getServiceName() {
		return serviceName;
	}

	public IPluginService queryService(String serviceName) {
		return null;
	}
	
	public IEventService getNextService() {
		return nextService;
	}

	/**
	 * 设置通道服务
	 */
	public void setChannelService(IChannelService channelService) {
		this.channelService = channelService;
		// Going through getEventListener means the channel service and any later caller share the
		// same listener instance.
		this.channelService.setEventListener(getEventListener());
	}
	
	/**
	 * 获取通道监听器
	 */
	public IEventListener getEventListener() {
		// The listener is created on first use and reused after that.
		if(listener == null) {
			listener = new CommonEventListener(this);
		}
		return listener;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}
	
}
