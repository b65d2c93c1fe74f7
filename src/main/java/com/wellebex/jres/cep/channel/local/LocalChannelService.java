/*
 * Configures and owns the local channel: init reads charset, debug flag, default timeout, receiver
 * pool and queue sizes and per-service timeout overrides, then builds the sender, receiver and
 * service client that share this instance. start and stop only drive the receiver's executor, so
 * init must run before start, and asynchronous callbacks can be dispatched only once start has
 * created that executor. Events posted here by the previous service go straight to the receiver,
 * which pairs them with waiting synchronous requests or registered callbacks, while outgoing
 * events leave through the sender to the service registered as next.
 */
package com.wellebex.jres.cep.channel.local;

import com.wellebex.jres.cep.channel.local.sub.SubItem;
import com.wellebex.jres.cep.channel.local.sub.SubTable;
import com.wellebex.jres.common.share.util.DataGetter;
import com.wellebex.jres.interfaces.cep.channel.IServiceClient;
import com.wellebex.jres.interfaces.cep.event.IEventService;
import com.wellebex.jres.interfaces.configuration.IConfiguration;
import com.wellebex.jres.interfaces.configuration.IElement;
import com.wellebex.jres.interfaces.pluginFramework.IPluginService;
import com.wellebex.jres.interfaces.share.event.IEvent;
import com.wellebex.jres.interfaces.share.exception.EventException;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 
 * @Description: 本地通道服务
 */
public class LocalChannelService implements IEventService {

	private static Logger logger = LoggerFactory.getLogger(LocalChannelService.class);
	/** 字符集格式 */
	private String charset = "UTF-8";
	/** 本地通道:发送异步请求，或同步请求 */
	private LocalServiceClient client = null;
	/** 本地通道：发送事件 */
	private LocalSender sender = null;
	/** 本地通道：接收事件 */
	public LocalReceiver getReceiver() {
		return receiver;
	}

	private LocalReceiver receiver = null;

	/** 本插件下一处理服务 **/
	private IEventService nextService = null;
	private boolean isDebugMode = false;
	/** 指本插件服务的名称 **/
	private String serviceName = "jres.localService";
	/** 本地通道统计开关 **/
	private boolean counterFlag = true;
	
	/**
	 * 获取异步调用服务中心。
	 */
	public IServiceClient getServiceClient() {
		return client;
	}
	public void init(IConfiguration configuration) {
		IElement element = configuration.getRoot();
		IElement args = element.getChild("args");
		boolean isDebugMode = args != null && DataGetter.getBoolean(args.getProterty("debug"), false);
		String charset = element.getProterty("charset");
		if (charset == null)
			charset = "UTF-8";
		else {
			try {
				// Decoding a sample with the configured name throws UnsupportedEncodingException
				// for an unknown charset, which falls back to UTF-8 with a warning.
				new String("中国".getBytes(), charset);
			} catch (UnsupportedEncodingException e) {
				logger.warn("{}::{}::{}", new Object[]{this.getServiceName(), "7", e.getMessage()});
				charset = "UTF-8";
			}
		}
		this.setDebugMode(isDebugMode);
		this.setCharset(charset);
		/*****设置调用默认的超时时间***/
		long timeout = 3000;//默认值
		IElement timeoutElement = element.getChild("time");
		if(timeoutElement != null){
			timeout = DataGetter.getInt(timeoutElement.getProterty("timeout"), 3000);
		}
		// Negative values revert to 3000 ms; zero is kept after a warning, and the client may
		// later pass it to Object.wait, where 0 means waiting without a limit.
		if (timeout < 0) {
			timeout = 3000;
		} else if (timeout == 0) {
			logger.warn("在本地业务处理插件执行服务的时候抛出严重错误 ");
		}
		// threadCount and queueSize are read from the same time element as the timeout; negatives
		// fall back to 2 and 30, and zero is kept with a warning.
		int threadCount = 2;
		if(timeoutElement != null){
			threadCount = DataGetter.getInt(timeoutElement.getProterty("threadCount"), 2);
		}
		if (threadCount < 0) {
			threadCount = 2;
		} else if (threadCount == 0) {
			logger.warn("threadCount is error!!");
		}
		int queueSize = 30;
		if(timeoutElement != null){
			queueSize = DataGetter.getInt(timeoutElement.getProterty("queueSize"), 30);;
		}
		if (queueSize < 0) {
			queueSize = 30;
		} else if (queueSize == 0) {
			logger.warn("queueSize is error!!");
		}
		// Each child of custom-timeouts becomes one SubItem: serviceId and functionId (or aliasId
		// when functionId is absent) are split on semicolons, so "a;b" gives two entries, and
		// timeout defaults to 3000. Without this element subTable stays null and only the default
		// timeout applies.
		IElement subElement = element.getChild("custom-timeouts");
		List<IElement> subList = null;
		SubTable subTable = null;
		if(subElement != null){
			subList = subElement.getChildren();
			subTable = new SubTable();
			for (int i=0;i<subList.size();i++){
				IElement sub = subList.get(i);
				String serviceId = sub.getProterty("serviceId");
				String functionId = sub.getProterty("functionId");
				sub.getProterty("timeout");
				SubItem subItem = new SubItem();
				serviceId = sub.getProterty("serviceId");
				subItem.services = serviceId;
				if(serviceId != null){
					subItem.serviceList = serviceId.split(";");
				}
				functionId = sub.getProterty("functionId");
				if(functionId == null){
					functionId = sub.getProterty("aliasId");
				}
				subItem.aliasId = functionId;
				if(functionId != null){
					subItem.aliasIdList = functionId.split(";");
				}
				subItem.timeout = DataGetter.getInt(sub.getProterty("timeout"), 3000);
				subTable.addSubItem(subItem);
			}
		}
		// The client wraps this sender and receiver, and client.init copies the service name, so a
		// later setServiceName does not reach the client.
		sender = new LocalSender(this);
		receiver = new LocalReceiver(threadCount, queueSize);
		client = new LocalServiceClient(this,sender,receiver);
		client.setDefaultTimeout(timeout);
		client.setSubTable(subTable);
		client.init();
	}
	public void start() {
		if(receiver != null)
			receiver.strat();
	}
	public void stop() {
		if(receiver != null){
			receiver.stop();
		}

	}
	public String charset() {
		return charset;
	}
	public boolean isDebugMode() {
		return isDebugMode;
	}
	/**
	 * The source service argument is ignored; the receiver alone decides where the event goes.
	 */
	public void postEvent(IEvent event, IEventService service)
			throws EventException {
		receiver.onEventReveived(event);
	}
	/**
	 * Only one next service is kept, a later registration replaces it, and 0 is always returned.
	 */
	public int registerNextService(IEventService service) {
		this.nextService = service;
		return 0;
	}
	public int registerPreService(IEventService service) {
		return 0;
	}
	public void removeService(IEventService service) throws EventException {
	}
	public void setCharset(String charset) {
		this.charset = charset;
	}
	public void setDebugMode(boolean isDebugMode) {
		this.isDebugMode = isDebugMode;
	}
	public String getServiceName() {
		return serviceName;
	}
	public void setServiceName(String name) {
		this.serviceName = name;
	}
	public boolean isCounterFlagValid() {
		return counterFlag;
	}
	public void setCounterFlag(boolean counterFlag) {
		this.counterFlag = counterFlag;
	}
	 /**
	  * Only "jres.serviceClient" resolves, to the client built in init; any other name, or a call
	  * before init, gives null.
	  */
	 public IPluginService queryService(String name){
		if("jres.serviceClient".equals(name))
			return this.client;
		return null;
	}
	protected IEventService getNextService() {
		return nextService;
	}
}
