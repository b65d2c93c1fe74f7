/*
 * Sends one event over a pooled T2 connection chosen from the event's internal route attribute.
 * sendEvent reads the node name, node number and connection number from that route. When load
 * balancing is on, it also stamps an answer event with the local service queue size. It then
 * borrows a connection from the unnamed pool (empty node name) or from the named pool groups,
 * sends, and always returns the connection. When the event's timestamps are on, per-send
 * nanosecond durations accumulate in two shared atomic counters, so concurrent callers update them
 * without locking.
 */
package com.wellebex.jres.impl.t2channel.sender;

import com.wellebex.jres.common.pluginFramework.Command;
import com.wellebex.jres.common.pluginFramework.PluginHolder;
import com.wellebex.jres.common.share.util.EventUtils;
import com.wellebex.jres.impl.t2channel.T2Environment;
import com.wellebex.jres.impl.t2channel.comm.NamedConnPoolGroups;
import com.wellebex.jres.impl.t2channel.comm.NoNameConnectionPool;
import com.wellebex.jres.impl.t2channel.comm.T2Connection;
import com.wellebex.jres.impl.t2channel.util.StringUtil;
import com.wellebex.jres.interfaces.pluginFramework.IManageable;
import com.wellebex.jres.interfaces.pluginFramework.IPluginService;
import com.wellebex.jres.interfaces.share.dataset.IDataset;
import com.wellebex.jres.interfaces.share.dataset.IDatasets;
import com.wellebex.jres.interfaces.share.event.EventType;
import com.wellebex.jres.interfaces.share.event.IEvent;
import com.wellebex.jres.interfaces.share.exception.EventException;

import java.util.concurrent.atomic.AtomicLong;

public class T2EventSender {
	private T2Environment environment;

	/**
	 * Updated only for sends with timestamps on; average cost is sendTotalTime / sendCount, e.g. 4
	 * sends totalling 2,000,000 ns average 500,000 ns.
	 */
	private AtomicLong sendCount = new AtomicLong(0);
	private AtomicLong sendTotalTime = new AtomicLong(0);

	public T2EventSender(T2Environment environment) {
		this.environment = environment;
	}

	/**
	 * 发送事件
	 * 
	 * 实现时根据nodeName的不同，调用不同的发送方法
	 * 
	 * @param event
	 * @throws EventException
	 */
	public void sendEvent(IEvent event) throws EventException {
		// Precondition: attribute "100" holds at least four entries; index 0 is not read here, and
		// indexes 1 to 3 are node name, node number and connection number.
		String[] internalRoute = event
				.getStringArrayAttributeValue("100");
		String nodeName = internalRoute[1];
		String strNodeNo = internalRoute[2];
		String strConnectionNo = internalRoute[3];
		int nodeNo = -1;
		int connectionNo = -1;

		// A connection number that fails to parse stays -1, which the named path treats as not
		// set.
		try {
			connectionNo = StringUtil.toInt(strConnectionNo);
		} catch (Exception e) {
		}

		if (event.isTimestampOn()) {
			event.addTimestamp(System.nanoTime(), "preparing get connection ...");
		}

		/*
		 * 应答事件尝试获取本机的服务队列大小
		 */
		if (EventType.isAnswer(event.getEventType())&&environment.isLoadbalanceEnable())
		{
			
			
			// Queue size stays 0 when the cepcore plugin service, its IManageable, the returned
			// datasets or the first dataset is absent; the command is built only when there is a
			// handler to run it.
			int num = 0;
		    IPluginService pluginService = PluginHolder.getServiceById("jres.cepcore");
		    IManageable manageable = null;
		    if (null!=pluginService)
		    {
		    	manageable = (IManageable)pluginService.queryService(IManageable.class.getName());
		    }
		    
		    Command command = null;
			if (null != manageable) {
				command = new Command();
				command.setName("queryBizServiceQueue");
			}

			IDatasets dss = null != manageable ? manageable.processManageCommand(command) : null;
			IDataset ds = null;
			if (null != dss) {
				ds = dss.getDataset(0);
			}
			if (null != ds) {
				num = ds.getInt("queueNum");
			}
			/*
			 * 将队列大小放置事件属性中
			 */
			event.setIntegerAttributeValue("16", num);
		}

		T2Connection conn = null;
		// A null or empty node name routes to the unnamed pool, which is keyed by connection
		// number alone; the node number is never parsed on this path.
		if ((nodeName==null) || (nodeName.length()==0)) {
			NoNameConnectionPool nonamePool = environment.getNoNameConnectionPool();
			conn = nonamePool.getConnection(connectionNo);

			// A failed lookup throws error "102" carrying the event name and the three raw route
			// strings, before any send is tried.
			if (conn == null) {
				throw new EventException(
						"102",
						new Object[]{EventUtils.getEventName(event), nodeName, strNodeNo, strConnectionNo});
			}

			try {
				boolean isOn = event.isTimestampOn();
				if (isOn) {
					event.addTimestamp(System.nanoTime(), "preparing send event");
				}
				
				long begin = System.nanoTime();
				conn.send(event);
				
				if (isOn) {
					long internal = System.nanoTime() - begin;
					sendCount.incrementAndGet();
					sendTotalTime.addAndGet(internal);
				}
			} finally {
				// Runs even when send throws, so a failed send still hands the borrowed connection
				// back.
				nonamePool.returnConnection(conn);
			}
		} else {

			try {
				nodeNo = StringUtil.toInt(strNodeNo);
			} catch (Exception e) {
			}

			NamedConnPoolGroups namedPoolGroups = environment.getNamedConnPoolGroups();
			// The node number decides first: if it fails to parse, a parsed connection number such
			// as 3 is still ignored and any connection of the named node is used.
			if (nodeNo == -1) { // 未设定节点号
				conn = namedPoolGroups.getConnection(nodeName);
			} else if (connectionNo == -1) { // 未设定连接号
				conn = namedPoolGroups.getConnection(nodeName, nodeNo);

			} else { // 设定了连接号
				conn = namedPoolGroups.getConnection(nodeName, nodeNo, connectionNo);
			}

			if (conn == null) {
				throw new EventException(
						"102",
						new Object[]{EventUtils.getEventName(event), nodeName, strNodeNo, strConnectionNo});
			}

			try {
				boolean isOn = event.isTimestampOn();
				if (isOn) {
					
					// This timestamp label includes the connection's string form, unlike the
					// unnamed path, which records a fixed label.
					long beginSend = System.nanoTime();
					event.addTimestamp(beginSend, "send event["+conn.toString()+"]");
				}
				long begin = System.nanoTime();
				
				conn.send(event);
				
				if (isOn) {
					long internal = System.nanoTime() - begin;
					sendCount.incrementAndGet();
					sendTotalTime.addAndGet(internal);
				}

			} finally {
				// As on the unnamed path, the connection goes back to the named pool groups
				// whether or not send succeeded.
				namedPoolGroups.returnConnection(conn);
			}
		}
	}

	/**
	 * Returns the live counter rather than a snapshot, so callers see later updates.
	 */
	public AtomicLong getSendCount() {
		return sendCount;
	}

	public AtomicLong getSendTotalTime() {
		return sendTotalTime;
	}
	
}
