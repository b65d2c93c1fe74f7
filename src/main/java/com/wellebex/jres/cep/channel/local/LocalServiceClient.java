/*
 * Client side of the local channel: sendReceive posts a request and blocks until the receiver
 * pairs a response with it or the timeout ends, send posts without waiting, and sendCallBack posts
 * a request whose response goes to a registered callback. Requests leave through the sender to the
 * channel's next service, and responses return via LocalChannelService.postEvent to the same
 * receiver, whose tables this class fills before each send. Counters for processed requests, send
 * failures and timeouts are each updated under their own lock object.
 */
package com.wellebex.jres.cep.channel.local;

import com.wellebex.jres.cep.channel.local.sub.SubItem;
import com.wellebex.jres.cep.channel.local.sub.SubTable;
import com.wellebex.jres.common.share.dataset.DatasetService;
import com.wellebex.jres.common.share.util.EventUtils;
import com.wellebex.jres.interfaces.cep.channel.ICallback;
import com.wellebex.jres.interfaces.cep.channel.IServiceClient;
import com.wellebex.jres.interfaces.cep.exception.TimeoutException;
import com.wellebex.jres.interfaces.pluginFramework.IPluginService;
import com.wellebex.jres.interfaces.share.event.IEvent;
import com.wellebex.jres.interfaces.share.exception.EventException;
import com.wellebex.jres.interfaces.share.exception.EventRuntimeException;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LocalServiceClient implements IServiceClient {
	
	private static Logger logger = LoggerFactory.getLogger(LocalServiceClient.class);
	/** 数值超出此范围，统一按照这个数处理 **/
	public static int MAX_TIMEOUT = 600000; // 10分钟
	/** 发送器 **/
	private LocalSender sender;
	/** 接收器 **/
	private LocalReceiver receiver;

	private LocalChannelService localChannelService;

	/** 本地通道同步处理报文时间限制：默认3000 ms **/
	private long timeout = 3000;

	/** 本地通道统计累计值：已经处理事件总数 **/
	private long procEventCount = 0;
	private byte[] procEventCountLock = new byte[0];

	/** 本地通道发送报文时出现的异常总数累计 **/
	private long sendEventFailCount = 0;
	private byte[] sendEventFailLock = new byte[0];

	/** 本地通道同步请求超时统计(累计值) **/
	private long timeoutCount = 0;
	private byte[] timeoutCountLock = new byte[0];
	/**
	 * Copied from the channel service in init and placed in the route array of every outgoing
	 * event.
	 */
	private String serviceName;
	private SubTable subTable;
	public LocalServiceClient(LocalChannelService localChannelService, LocalSender sender, LocalReceiver receiver) {
		this.localChannelService = localChannelService;
		this.sender = sender;
		this.receiver = receiver;
	}
	
	public void init() {
		serviceName = localChannelService.getServiceName();
	}
	

	/**
	 * A SubItem matching the event with a positive timeout wins, otherwise the default applies: an
	 * override of 5000 waits 5000 ms, while an override of 0 falls back to the default.
	 */
	public IEvent sendReceive(IEvent event) throws TimeoutException {
		if (event == null)
			throw new EventRuntimeException("2", new Object[] { "event" });
		if(subTable != null){
			SubItem subItem = subTable.getSubItem(event);
			if(subItem != null && subItem.timeout > 0){
				return sendReceive(event,subItem.timeout);
			}
		}
		return sendReceive(event, timeout);
	}
	
	

	public IEvent sendReceive(IEvent event, long timeout) throws TimeoutException {
		if (event == null)
			throw new EventRuntimeException("2", new Object[] { "event" });
		if(event.isTimestampOn()){
			event.addTimestamp(System.nanoTime(), "has entered into "+ serviceName);
		}
		int eventType = event.getEventType();
		if(localChannelService.isDebugMode()){
			logger.info("本到通道准备发送报文,插件名称：{},事件名称:{},线程名称:{}，包体:{}", new Object[]{localChannelService.getServiceName(),EventUtils.getEventName(event),Thread.currentThread().getName(),DatasetService.printDatasetsToString(event.getEventDatas())});
		}
		// Only types 0 and 2 may be sent this way; any other type throws EventRuntimeException
		// "78".
		if (eventType == 0 || eventType == 2) {
			//添加进入内部路由
			String sourcePoint[]= new String[6];
			sourcePoint[4] = serviceName;
			event.setStringArrayAttributeValue("100", sourcePoint);
			if (timeout > MAX_TIMEOUT)
				timeout = MAX_TIMEOUT;
			/** 生成待收报文 **/
			TransportEvent transportEvent = receiver.registerTransportEvent(event);
			if (transportEvent == null) {
				receiver.releaseEvent(transportEvent);
				throw new EventRuntimeException("76", new Object[] { EventUtils.getEventName(event) });
			}
			if (localChannelService.isCounterFlagValid()) {
				synchronized (procEventCountLock) {
					procEventCount++;
				}
			}
			IEvent rsp = null;
			
				// A failed send is not thrown: the pending entry is released and the request
				// itself is returned, turned into a response with return code 1 and the
				// exception's error number and info.
				try{
					sender.send(event);
				}catch(EventException e){
					synchronized (sendEventFailLock) {
						sendEventFailCount++;
					}
					logger.error("发送失败:", e);
					receiver.releaseEvent(transportEvent);
					event.changeToresponse();
					event.setReturnCode(1);
					event.setErrorCode(e.getErrorNo(), e.getErrorInfo());
					return event;
				}
			try{
				/** 等待回复报文 **/
				synchronized (transportEvent) {
					rsp = transportEvent.getResponse();
					if (rsp == null) {
						try {
							transportEvent.wait(timeout);
						} catch (InterruptedException e) {
							logger.info("等待结果返回中断，无需处理？？",e);
						}
						rsp = transportEvent.getResponse();
					}
				}
			}finally{
				// Removing the entry on every path means a reply arriving after a timeout finds
				// nothing and is counted as abandoned by the receiver.
				receiver.releaseEvent(transportEvent);
			}
			if (rsp == null) {
				synchronized (timeoutCountLock) {
					timeoutCount++;
					logger.error("请求超时了,超时总数目:{}", timeoutCount);
				}
				throw new TimeoutException(EventUtils.getEventName(event));
			} else {
				if(event.isTimestampOn()){
					rsp.addTimestamp(System.nanoTime(),"depart from "+ serviceName);
				}
				return rsp;
			}
		} else {
			throw new EventRuntimeException("78", new Object[] { EventUtils.getEventName(event) });
		}
	}
	
	/**
	 * Fire-and-forget: nothing is registered or counted, and a send failure propagates to the
	 * caller.
	 */
	public void send(IEvent event) throws EventException {
		if(localChannelService.isDebugMode()){
			logger.info("本地通道，服务名称：{},事件名称:{}，线程名称:{}", new Object[] {localChannelService.getServiceName(), EventUtils.getEventName(event), Thread.currentThread().getName() });	
		}
		//添加进入内部路由
		String sourcePoint[]= new String[6];
		sourcePoint[4] = serviceName;
		event.setStringArrayAttributeValue("100", sourcePoint);
		sender.send(event);
	}
	
	public long getDefaultTimeout() {
		return timeout;
	}
	public void setDefaultTimeout(long timeout) {
		this.timeout = timeout;
	}

	public long getProcEventCount() {
		return procEventCount;
	}

	public long getWaitingEventCount() {
		return receiver.getWaitingCount();
	}

	public long getAsyncWaitingEventCount() {
		return receiver.getAsyncWaitingCount();
	}

	public Map<String, TransportEvent> getWaitingEventRepository() {
		return receiver.getEventRepository();
	}

	public long getAbandonedCount() {
		return receiver.getAbandonedCount();
	}

	public long getTimeoutCount() {
		return timeoutCount;
	}

	public IPluginService queryService(String name) {
		return null;
	}

	public void registerCallback(long senderId, ICallback callback) {
		receiver.registerCallback(senderId, callback);
	}

	public void unRegisterCallback(long senderId) {
		receiver.releaseCallback(senderId);
	}
	/**
	 * Writes senderId into attribute "12" so the receiver can route the reply to the callback
	 * stored under that id; on send failure the callback is removed and the error only logged.
	 */
	public void sendCallBack(IEvent event,long senderId) {
		if (event == null)
			throw new EventRuntimeException("2", new Object[] { "event" });
		if(event.isTimestampOn()){
			event.addTimestamp(System.nanoTime(), "has entered into "+ serviceName);
		}
		int eventType = event.getEventType();
		if(localChannelService.isDebugMode()){
			logger.info("产生无法识别的异常，则必须填模块等基本信息,服务名称:{}，事件名称:{},线程名称:{}", new Object[] {localChannelService.getServiceName(), EventUtils.getEventName(event), Thread.currentThread().getName() });
		}
		if (eventType == 0 || eventType == 2) {
			//添加进入内部路由
			String sourcePoint[]= new String[6];
			sourcePoint[4] = serviceName;
			event.setStringArrayAttributeValue("100", sourcePoint);
			event.setIntegerAttributeValue("12", senderId);
			if (localChannelService.isCounterFlagValid()) {
				synchronized (procEventCountLock) {
					procEventCount++;
				}
			}

			try {
				sender.send(event);

			} catch (EventException e) {
				synchronized (sendEventFailLock) {
					sendEventFailCount++;
				}
				unRegisterCallback(senderId);
				logger.error("send error,senderId：{}", senderId);
			}
		} else {
			throw new EventRuntimeException("78", new Object[] { EventUtils.getEventName(event) });
		}
	}

	/**
	 * Registers before sending so a fast reply finds the callback; the returned id is what
	 * unRegisterCallback takes.
	 */
	public long sendCallBack(IEvent event, ICallback callback) {
		long senderId = receiver.registerCallback(event, callback);
		sendCallBack(event,senderId);
		return senderId;
	}
	public SubTable getSubTable() {
		return subTable;
	}
	public void setSubTable(SubTable subTable) {
		this.subTable = subTable;
	}
	
	
}
