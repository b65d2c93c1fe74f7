/*
 * Holds the shared state of one T2 link (its role, remote node kind, identity, address, charset
 * and traffic counters) and the status ladder that subclasses move along. Status values are
 * ordered so range checks work: -1 means closed on purpose, 0 disconnected or failed, 1 socket up,
 * 2 registered, and 3 and 4 usable. Subclasses supply send and close. The helpers here rename
 * routing attributes between the numeric keys of two event layouts, reading every value before any
 * write so that a key reused by the other layout is not clobbered.
 */
package com.wellebex.jres.impl.t2channel.comm;

import com.wellebex.jres.interfaces.share.event.IEvent;
import com.wellebex.jres.interfaces.share.exception.EventException;

import java.util.concurrent.atomic.AtomicLong;

/**
 * T2连接抽象类
 */
public abstract class T2Connection
{
	/**
	 * The type field holds one of these; the server connection sets NAMED or NONAME in
	 * processRegisterEvent, and close picks which pool to leave by it.
	 */
	public static final int TYPE_UNKNOWN = -1;
	public static final int TYPE_CLIENT = 0;
	public static final int TYPE_SERVER_NAMED = 1;
	public static final int TYPE_SERVER_NONAME = 2;
	public static final int TYPE_SERVER = 3;
	
	//连接远程节点类型
	public static final int NODE_TYPE_NONE = 0;
	public static final int NODE_TYPE_JRES = 1;
	public static final int NODE_TYPE_CRES = 2;
	public static final int NODE_TYPE_OLD_JRES = 3;
	//连接状态
	public static final int STATUS_CANCLED = -1;//主动关闭
	public static final int STATUS_DISCONNECTED = 0;//断开
	public static final int STATUS_CONNECTED = 1;//刚建立连接
	public static final int STATUS_T2_REGISTED = 2;//建链成功,T2注册已完成
	public static final int STATUS_IDLE = 3;//连接正常可用，处于空闲状态
	public static final int STATUS_BUSY = 4;//连接正常可用，但处于忙碌状态
	/**
	 * Shares the value 0 with STATUS_DISCONNECTED, so isDisconnected is also true after
	 * markConnectionError.
	 */
	public static final int STATUS_ERROR = 0;//连接出错，已关闭  （ 另同STATUS_DISCONNECTED ）
	
	/*
	 * 连接属性
	 */
	protected int type = TYPE_UNKNOWN;
	protected int remoteNodeType = 0;//远程节点类型
	/**
	 * volatile so a status change made by one thread is seen by other threads running the checks
	 * below.
	 */
	protected volatile int status = 0;
	protected String nodeName = null;
	protected int nodeNo = -1;
	protected int connectionNo = -1;
	protected long connectedTime;
	protected String address;
	protected int port;
	protected String remoteCharset = "utf-8";
	protected int nodeType = -1;
	/*
	 * 业务统计
	 */
	protected AtomicLong sendPackCount = new AtomicLong(0);
	protected AtomicLong recvPackCount = new AtomicLong(0);
	protected AtomicLong sendDataSize = new AtomicLong(0);
	protected AtomicLong recvDataSize = new AtomicLong(0);
	protected long lastActiveTime = System.currentTimeMillis();
	protected long lastDisconnTime = -1;
	protected long lastConnectTime = -1;
	protected int reconnCount = -1;


	/**
	 * 将新字段转换为旧字段
	 * @param event
	 */
	protected void change2OldEvent(IEvent event)
	{
		// All six values are read before anything is removed or set, because later steps write to
		// keys that earlier steps read, such as "73" and "74".
		String[] senderPath = event.getStringArrayAttributeValue("73");
		String[] routeInfo = event.getStringArrayAttributeValue("74");
		String serviceId = event.getStringAttributeValue("75");
		String aliasId = event.getStringAttributeValue("5");

		String passedNodes = event.getStringAttributeValue("76");
		String nodeType = event.getStringAttributeValue("77");
		
		if (senderPath != null)
		{
			event.removeAttribute("73");
			event.setStringArrayAttributeValue("70", senderPath);
		}
		if (routeInfo != null)
		{
			event.removeAttribute("74");
			event.setStringArrayAttributeValue("71", routeInfo);
		}
		if (serviceId != null)
		{
			event.removeAttribute("75");
			event.setStringAttributeValue("72", serviceId);
		}
		if (aliasId != null)
		{
			// Unlike the other moves, "5" is copied but not removed; "73" was already cleared
			// above, so the old sender path does not survive.
			event.setStringAttributeValue("73", aliasId);
		}
		if (passedNodes != null)
		{
			event.removeAttribute("76");
			event.setStringAttributeValue("74", passedNodes);
		}
		if (nodeType != null)
		{
			event.removeAttribute("77");
			event.setStringAttributeValue("75", nodeType);
		}
	}
	
	/**
	 * 对应答事件中路由路径字段的特殊适配
	 *
	 * @param event
	 *            事件
	 * @return 始终为true
	 */
	protected boolean adaptationAjustion(IEvent event)
	{
		int eventType = event.getEventType();
		// Only event types 1 and 3 are touched. An event of type 1 with ["A","B"] under "73" ends
		// with that array under "74" and no "73".
		if ((eventType == 1 || eventType == 3)
				&& event.hasAttribute("73"))
		{
			String[] sendpath = event.getStringArrayAttributeValue("73");
			event.setStringArrayAttributeValue("74", sendpath);
			event.removeAttribute("73");
		}
		return true;
	}

	
	/**
	 * 将旧字段转换为新字段
	 * @param event
	 */
	protected void change2NewEvent(IEvent event)
	{
		String[] senderPath = event.getStringArrayAttributeValue("70");
		String[] routeInfo = event.getStringArrayAttributeValue("71");
		String serviceId = event.getStringAttributeValue("72");
		String aliasId = event.getStringAttributeValue("73");
		String passedNodes = event.getStringAttributeValue("74");
		String nodeType = event.getStringAttributeValue("75");
		
		// The moves run in this order so each key is vacated before it is reused: "75" goes to
		// "77" before the service id lands in "75", "74" goes to "76" before route info lands in
		// "74", and "73" goes to "5" before the sender path lands in "73".
		if(nodeType != null){
			event.removeAttribute("75");
			event.setStringAttributeValue("77", nodeType);
		}
		
		if(passedNodes != null){
			event.removeAttribute("74");
			event.setStringAttributeValue("76", passedNodes);
		}
		
		if(aliasId != null){
			event.removeAttribute("73");
			event.setStringAttributeValue("5", aliasId);
		}
		
		if(serviceId != null){
			event.removeAttribute("72");
			event.setStringAttributeValue("75", serviceId);
		}
		if(routeInfo != null){
			event.removeAttribute("71");
			event.setStringArrayAttributeValue("74", routeInfo);
		}
		if(senderPath != null){
			event.removeAttribute("70");
			event.setStringArrayAttributeValue("73", senderPath);
		}
	}

	
	public int getType()
	{
		return type;
	}
	
	public int getRemoteNodeType()
	{
		return remoteNodeType;
	}
	
	public int getStatus()
	{
		return status;
	}
	
	public String getNodeName()
	{
		return nodeName;
	}

	public int getNodeNo()
	{
		return nodeNo;
	}

	public int getConnectionNo()
	{
		return connectionNo;
	}

	public long getConnectedTime()
	{
		return connectedTime;
	}
	
	public long getLastActiveTime()
	{
		return lastActiveTime;
	}
	
	public String getAddress()
	{
		return address;
	}

	public int getPort()
	{
		return port;
	}

	public String getRemoteCharset()
	{
		return remoteCharset;
	}
	
	public void setRemoteCharset(String remoteCharset)
	{
		this.remoteCharset = remoteCharset;
	}
	
	public AtomicLong getSendPackCount()
	{
		return sendPackCount;
	}
	
	public AtomicLong getRecvPackCount()
	{
		return recvPackCount;
	}
	
	public AtomicLong getSendDataSize()
	{
		return sendDataSize;
	}
	
	public AtomicLong getRecvDataSize()
	{
		return recvDataSize;
	}
	

	public long getLastDisconnTime() {
		return lastDisconnTime;
	}
	public long getLastConnectTime() {
		return lastConnectTime;
	}

	public int getReconnCount() {
		return reconnCount;
	}
	
	/**
	 * Boxes the int field, so -1 comes back when no node type was set.
	 */
	public Integer getNodeType()
	{
		return nodeType;
	}

	/**
	 * 连接是否断开
	 * 
	 */
	public boolean isDisconnected()
	{
		return status == STATUS_DISCONNECTED;
	}
	/**
	 * 连接是否刚建立
	 * 
	 */
	public boolean isConnected()
	{
		return status == STATUS_CONNECTED;
	}
	/**
	 * 连接是否已建立
	 * 
	 */
	public boolean hasConnected()
	{
		// True for CONNECTED and every later state; CANCLED (-1) and DISCONNECTED/ERROR (0) fall
		// below it.
		return status >= STATUS_CONNECTED;
	}
	/**
	 * 连接是否刚完成T2注册
	 * 
	 */
	public boolean isRegistered()
	{
		return status == STATUS_T2_REGISTED;
	}
	/**
	 * 连接是否曾完成T2注册
	 * 
	 */
	public boolean hasRegisterd()
	{
		return status >= STATUS_T2_REGISTED;
	}
	/**
	 * 连接是否空闲, 连接已具备并可调用服务，且无业务请求占用
	 * 
	 */
	public boolean isIdle()
	{
		return status == STATUS_IDLE;
	}
	
	/**
	 * 连接是否可调用使用
	 * 
	 */
	public boolean isValid()
	{
		//只有建链成功，并完成T2注册后，才可调用使用
		if (status > STATUS_T2_REGISTED){
			// Passes only for IDLE (3) and BUSY (4); a link that is merely registered (2) is not
			// yet usable.
			return true;
		}else{
			return false;
		}
	}

	/**
	 * 是否与JRES直连
	 * 
	 */
	public boolean isConnectedWithJres()
	{
		return remoteNodeType == NODE_TYPE_JRES;
	}
	
	/**
	 * 标记连接为空闲
	 * 
	 */
	public boolean markConnectionIdle()
	{
		//只有注册服务完成后，才可以转成idle
		if (status >= STATUS_T2_REGISTED){
			// IDLE and BUSY both pass the >= check, so a link can switch between them any number
			// of times. A link below registration keeps its status and false is returned.
			status = STATUS_IDLE;
			return true;
		}else{
			return false;
		}
	}

	/**
	 * 标记连接为忙碌
	 * 
	 */
	public boolean markConnectionBusy()
	{
		if (status >= STATUS_T2_REGISTED){
			status = STATUS_BUSY;
			return true;
		}else{
			return false;
		}
	}

	/**
	 * 标记连接错误
	 * 
	 */
	public boolean markConnectionError()
	{
		// An unregistered link keeps its status, yet true is returned in every case, so callers
		// cannot tell from the result whether the mark took effect.
		if (status >= STATUS_T2_REGISTED){
			status = STATUS_ERROR;
		}
		return true;
	}
	
	/**
	 * 发送事件
	 * 
	 */
	public abstract void send(IEvent e) throws EventException;
	
	/**
	 * 关闭连接
	 * 
	 */
	public abstract void close();
	
	@Override
	public String toString()
	{
		// Before registration nodeName is null and nodeNo is -1, which gives "null#-1@" followed
		// by the address.
		return nodeName + '#' + nodeNo + '@' + address;
	}
}
