/*
 * Handles one inbound event from a server-side NIO connection as a pooled task. run reads an event
 * and may stamp timing marks on it. It then routes the event by service alias and event type to
 * registration, heartbeat or ordinary handling. Registration takes the connection out of the
 * newly-arrived pool, puts it into the unnamed pool or the named pool group, and echoes the event
 * back as a success response. Ordinary events go to the environment's listener; for types 0 and 2,
 * a listener failure becomes an error response sent on the same connection.
 */
package com.wellebex.jres.impl.t2channel.receiver;

import com.wellebex.jres.common.cep.pool.Task;
import com.wellebex.jres.common.share.util.EventUtils;
import com.wellebex.jres.impl.t2channel.T2Environment;
import com.wellebex.jres.impl.t2channel.comm.T2Connection;
import com.wellebex.jres.impl.t2channel.comm.T2ServerConnection_nio;
import com.wellebex.jres.interfaces.cep.channel.IEventListener;
import com.wellebex.jres.interfaces.share.event.IEvent;
import com.wellebex.jres.interfaces.share.exception.EventException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class T2ServerProcTask extends Task {
	private T2ServerConnection_nio connection;
	private T2Environment environment;
	private static Logger logger = LoggerFactory.getLogger(T2ServerProcTask.class);
	/**
	 * Stays 0 when the two-argument constructor is used, so the "createTime" mark added in run
	 * then records 0.
	 */
	private long createTime; // 对象被创建并被加入任务池的时间

	public T2ServerProcTask(T2ServerConnection_nio connection, T2Environment environment) {
		this.connection = connection;
		this.environment = environment;
	}
	
    public T2ServerProcTask(T2ServerConnection_nio connection, T2Environment environment, long createTime) {
        this.connection = connection;
        this.environment = environment;
        this.createTime = createTime;
    }
	
	public void run() {
		// Taken before receive so that the "begin unpacking" mark covers reading the event; when
		// receive returns null, nothing else happens.
		long readEventBegin = System.nanoTime();
		IEvent event = connection.receive();
		if (event != null) {
			String functionId = event.getServiceAlias();
			int eventType = event.getEventType();
			if (eventType == 1 || eventType == 0) {
				logger.info("节点收到报文 ,服务名称:{},事件名称:{},节点名称:{}#{}", new Object[] { environment.getServiceName(),
						EventUtils.getEventName(event), connection.getNodeName(), connection.getNodeNo() });
			}
			long readEventEnd = System.nanoTime();
            if (event.isTimestampOn()) {
                event.addTimestamp(createTime, "createTime");
                event.addTimestamp(readEventBegin, "begin unpacking");
                event.addTimestamp(readEventEnd, "unpack end event");
            }
			// Registration needs both type 2 and alias "32". Alias "33" is matched
			// case-insensitively whatever the type. Every other event, including a "32" of another
			// type, falls to normal handling.
			if ((2 == eventType) && ("32".equals(functionId))) {
				processRegisterEvent(connection, event);
			} else if ("33".equalsIgnoreCase(functionId)) {
				processHeartBeatEvent(event, connection);
			} else {
				processNormalEvent(event, connection);
			}
		}
	}

	/**
	 * A connected connection gets the success response only if it reports registered after
	 * processRegisterEvent. A connection that is not connected but is valid or already registered
	 * gets the same response with attribute "77" set to "1". A connection that is neither gets no
	 * reply.
	 */
	private void processRegisterEvent(T2ServerConnection_nio connection, IEvent event) {
		if (connection.isConnected()) {
			connection.processRegisterEvent(event);
			if (connection.isRegistered()) {
				// The connection is marked idle and leaves the newly-arrived pool before it is put
				// into the unnamed or named pool.
				connection.markConnectionIdle();
				environment.getNewarirvalConnectionPool().removeConnection(connection);
				T2Connection conn;
				if (connection.getType() == 2) { // 充当无名端角色
					// When the pool returns another connection, that one is closed; a null return
					// closes nothing.
					conn = environment.getNoNameConnectionPool().addConnection(connection);
					if (conn != null) {
						conn.close();
					}
				} else {
					conn = environment.getNamedConnPoolGroups().registerConnection(connection.getNodeName(),
							connection.getNodeNo(), connection.getConnectionNo(), connection);
					if (conn != null) {
						conn.close();
					}
				}
				// 返回注册成功应答
				event.removeAttribute("11");
				event.changeToresponse();
				event.setReturnCode(0);
				event.setErrorCode("0", null);
				try {
					connection.send(event);
					logger.info("节点T2注册成功,节点名:{}#{}，连接号:{}", new Object[] { connection.getNodeName(),
							connection.getNodeNo(), connection.getConnectionNo() });
				} catch (EventException e) {
					logger.error("response register-pack error", e);
				}
			}
		} else if (connection.isValid()||connection.isRegistered()) {
			// 返回注册成功应答
			event.removeAttribute("11");
			event.changeToresponse();
			event.setReturnCode(0);
			event.setErrorCode("0", null);
			event.setStringAttributeValue("77", "1");
			try {
				connection.send(event);
				logger.info("节点T2注册成功,节点名:{}#{}，连接号:{}", new Object[] { connection.getNodeName(),
						connection.getNodeNo(), connection.getConnectionNo() });
			} catch (EventException e) {
				logger.error("response register-pack error", e);
			}
		}
	}

	/**
	 * Heartbeats are echoed back only on a valid connection; an invalid one gets neither an answer
	 * nor a log line.
	 */
	private void processHeartBeatEvent(IEvent event, T2ServerConnection_nio connection) {
		if (connection.isValid()) {
			event.removeAttribute("11");
			event.changeToresponse();
			try {
				logger.debug("服务器端收到心跳");
				// 返回心跳应答
				connection.send(event);
			} catch (EventException e) {
				logger.error("response heartbeat-pack error", e);
			}
		}
	}

	private void processNormalEvent(IEvent event, T2ServerConnection_nio connection) {
		int eventType = event.getEventType();
		IEventListener listener = environment.getEventListener();
		if (eventType == 0 || eventType == 2) {
			// Route info is added only for types 0 and 2, and only when attribute "73" is absent.
			String[] senderInfo = event.getStringArrayAttributeValue("73");
			if(senderInfo == null) {
				// Slots 0 to 4 are filled from the connection and the environment; slot 5 is left
				// null.
				String[] internalRoute = new String[6];
				internalRoute[1] = connection.getNodeName();
				internalRoute[2] = String.valueOf(connection.getNodeNo());
				internalRoute[3] = String.valueOf(connection.getConnectionNo());
				internalRoute[4] = environment.getServiceName();
				if (connection.isConnectedWithJres()) {
					// 与jres集成时，设置nodeType值为1。其它情况nodeType值为null
					internalRoute[0] = "1";
				} else {
					internalRoute[0] = null;
				}
				event.setStringArrayAttributeValue("100", internalRoute);
			}
		}
		try {
			listener.onEventReceived(event);
		} catch (EventException e) {
			if (eventType == 0 || eventType == 2) {
				event.changeToresponse();
				event.setReturnCode(1);
				event.setErrorCode(e.getErrorNo(), e.getErrorInfo());
				try {
					connection.send(event);
				} catch (EventException e1) {
					logger.error("返回错误应答失败:事件名:{},错误号:{}，错误信息:{}", new Object[] { EventUtils.getEventName(event),
							e1.getErrorNo(), e1.getErrorInfo() }, e1);
				}
			} else {
				logger.error("在分发线程中处理应答事件出现了错误，事件名称：{}", EventUtils.getEventName(event), e);
			}
		} catch (Exception e) {
			if (eventType == 0 || eventType == 2) {
				event.changeToresponse();
				event.setReturnCode(1);
				event.setErrorCode("-1", e.getMessage());
				try {
					connection.send(event);
				} catch (EventException e1) {
					logger.error("返回错误应答失败,事件名:{}，错误号:{}，错误信息:{}", new Object[] { EventUtils.getEventName(event),
							e1.getErrorNo(), e1.getErrorInfo() }, e1);
				}
			} else {
				logger.error("在分发线程中处理应答事件出现了错误 ，事件名:{}", EventUtils.getEventName(event), e);
			}
		}
	}
}
