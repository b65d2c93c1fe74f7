/*
 * Serves one accepted TCP socket: start() fixes the connection's identity from the socket and
 * launches a reader thread, which loops reading frames made of a checked 4-byte length header and
 * an event body. Frames are routed by service alias: "32" handles registration (license check,
 * pool placement, a response with fixed counts), "33" echoes or acknowledges heartbeats, and
 * anything else goes to the environment's event listener, with error responses for failed
 * requests. send() frames outgoing events the same way and writes them under a lock on the socket.
 * Idle reads drive a heartbeat state kept in volatile fields. When the loop ends, the connection
 * is removed from the pool that matches its name state, and close() stops both the thread and the
 * socket.
 */
package com.wellebex.jres.impl.t2channel.receiver.thread;

import com.wellebex.jres.common.cep.channel.ConnectionNoGenerator;
import com.wellebex.jres.common.cep.context.ContextUtil;
import com.wellebex.jres.common.share.event.CommonEvent_1;
import com.wellebex.jres.common.share.util.ByteArrayStream;
import com.wellebex.jres.common.share.util.ByteArrayUtil;
import com.wellebex.jres.common.share.util.EventUtils;
import com.wellebex.jres.common.share.util.NodeNameParser;
import com.wellebex.jres.impl.t2channel.T2Environment;
import com.wellebex.jres.impl.t2channel.comm.T2Connection;
import com.wellebex.jres.impl.t2channel.command.DataPackCaptureCommand;
import com.wellebex.jres.impl.t2channel.util.HSBlowfish;
import com.wellebex.jres.impl.t2channel.util.RouteUtilForEvent;
import com.wellebex.jres.impl.t2channel.util.ServerLicenseParser;
import com.wellebex.jres.interfaces.cep.channel.IEventListener;
import com.wellebex.jres.interfaces.share.event.EventType;
import com.wellebex.jres.interfaces.share.event.IEvent;
import com.wellebex.jres.interfaces.share.exception.EventException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.CollectionUtils;

/**
 * 应答连接，货源服务器在接受外来连接后要返回的连接对象，与一个独立的socket相关联
 */
public class T2ServerConnection extends T2Connection {

	private static Logger logger = LoggerFactory.getLogger(T2ServerConnection.class);

	private Socket socket; // 与当前交易服绑定的一个socket对象

	private T2Environment environment; // 货源插件环境变量

	/**
	 * Label nodeName#nodeNo#connectionNo, used in logs and data-pack capture; start() sets it and
	 * registration rebuilds it, so before registration the name part is the text "null" unless
	 * nodeName was already set.
	 */
	private String connName = null;

	/**
	 * One reader thread per connection, created in the constructor and started once by start().
	 */
	private T2ClientThread clientThread = null;
	// socket read超时设置（毫秒）
	private final int SO_TIMEOUT = 1000;

	/**
	 * 心跳验证状态：
	 */
	private static final int HB_NORMAL = 0; // 正常连接

	/**
	 * A heartbeat has been sent after an idle period; another full idle timeout without any byte
	 * read then fails the connection.
	 */
	private static final int HB_COUNT = 1; // 验证连接中

	/**
	 * Written by the reader thread in readData and processHeartBeatEvent; volatile so that
	 * getLastActiveTime and other threads see current values.
	 */
	private volatile int heartBeatMode = HB_NORMAL;

	// 开始心跳时间
	private volatile long heartBeatBegin;

	/**
	 * Type 3 marks a connection that has not registered yet; processRegisterEvent later sets 1
	 * (identity name given) or 2 (no name).
	 */
	public T2ServerConnection(Socket socket, T2Environment env) {
		this.environment = env;
		this.socket = socket;
		this.type = 3;
		this.clientThread = new T2ClientThread();
	}

	public synchronized void start() {
		// The remote port serves as a provisional connection number; registration with an identity
		// name replaces it.
		this.connectionNo = this.socket.getPort();
		this.address = this.socket.getInetAddress().toString();
		this.port = this.socket.getPort();
		this.status = 1;
		this.connName = this.nodeName + "#" + this.nodeNo + "#" + this.connectionNo;
		this.lastConnectTime = System.currentTimeMillis();
		try {
			// The 1000 ms read timeout makes each blocking read return regularly, so readData can
			// check isActive and the heartbeat clock.
			this.socket.setSoTimeout(SO_TIMEOUT);
			this.socket.setTcpNoDelay(true);
		} catch (SocketException e) {
			e.printStackTrace();
		}
		this.clientThread.start();
	}

	public synchronized void close() {
		// Status at or below zero means already closing or closed, so repeated calls do nothing;
		// status passes through 0 and ends at -1.
		if (this.status <= 0)
			return;
		this.status = 0;
		// stop T2Client Thread
		this.clientThread.notify2Stop();
		if (clientThread.isActive) {
			try {
				clientThread.interrupt();
			} catch (Exception e) {
			}
		}
		if (this.socket != null && !this.socket.isClosed()) {
			try {
				// Closing the socket makes a pending read fail with a non-timeout exception, which
				// ends the reader loop.
				this.socket.close();
			} catch (Exception e) {
			}
		}
		status = -1;
	}

	public void send(IEvent event) throws EventException {

		if (event == null)
			return;
		// Answers leaving through a link not connected to that peer type drop the last route node
		// name; processNormalEvent adds it on incoming requests.
		if (!isConnectedWithJres() && EventType.isAnswer(event.getEventType()) && nodeName != null) {
			RouteUtilForEvent.getInstance().removeLastNodeName(event);
		}
		// The cast sits outside the try, so an event of any other class fails here with
		// ClassCastException instead of being logged.
		CommonEvent_1 commonEvent = (CommonEvent_1) event;

		// nodeType 3 is set at registration when attribute "75" is present; outgoing events are
		// converted to the old format, and readBody converts incoming ones back.
		if (nodeType == 3) {
			change2OldEvent(event);
		}
		String charset = this.remoteCharset;
		try {
			if (environment.isEnmCompress()) {
				commonEvent.setIntegerAttributeValue("43", 1l);
			}

			byte data[] = commonEvent.packAllAttributes(charset);
			DataPackCaptureCommand.addDataPackCache(data, connName);

			// The byte at index 0 of the encoded length is overwritten with the XOR of the other
			// three as a check value, and readHead zeroes it before decoding; only lengths whose
			// encoding has a zero in that byte survive the round trip.
			byte[] check = ByteArrayUtil.intToByteArray_C(data.length);
			check[0] = ((byte) (check[1] ^ check[2] ^ check[3]));
			ByteArrayStream bas = new ByteArrayStream(100);
			bas.write(check);
			bas.write(data);
			byte sendData[] = bas.toByteArray();
			if (sendData != null
					&& (event.getEventType() == 1 || event.getEventType() == 0)) {
				logger.info("准备发送报文大小:{}字节，插件名称:{}，事件名:{}",
						new Object[] { sendData.length, environment.getServiceName(),
								EventUtils.getEventName(event) });
			}
			// Locking on the socket keeps whole frames from interleaving when the reader thread
			// (replies, heartbeats) and other threads send at the same time.
			synchronized (socket) {
				OutputStream stream = socket.getOutputStream();
				stream.write(sendData);
				stream.flush();
			}
			if (sendData != null) {
				sendPackCount.incrementAndGet();
				sendDataSize.addAndGet(sendData.length);
			}
			// The event is cleared after writing, so callers must not reuse it; any failure in
			// this try is printed and swallowed, so counters stay unchanged and the caller gets no
			// exception.
			commonEvent.clear();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public long getLastActiveTime() {
		// Returns the heartbeat clock, which is reset by partial reads, heartbeat responses and
		// heartbeat steps, not by every received frame.
		return this.heartBeatBegin;
	}

	private class T2ClientThread extends Thread {
		private boolean isActive = true;
		private long readEventEnd;
		private long readEventBegin;
		private long enterT2Channel;

		public T2ClientThread() {
			if (T2ServerConnection.this.socket != null) {
				this.setName("jres.t2ServerThread[" + T2ServerConnection.this.connectionNo + "]");
			} else {
				this.setName("jres.t2ServerThread[" + T2ServerConnection.this.hashCode() + "]");
			}
		}

		/**
		 * The loop only ends through an exception, including the "thread exit normally"
		 * IOException that readData throws after notify2Stop.
		 */
		public void run() {
			T2ServerConnection.this.heartBeatBegin = System.currentTimeMillis();
			while (isActive) {
				try {
					IEvent event = this.read(socket);
					if (event != null) {// 报文头无效或解析失败时event为null，继续循环
						String functionId = event.getServiceAlias();
						int eventType = event.getEventType();
						if (eventType == 1 || eventType == 0) {
							T2ServerConnection.logger.info("节点收到报文,插件名称:{}，事件名称:{},节点:{}#{}",
									new Object[] { T2ServerConnection.this.environment.getServiceName(),
											EventUtils.getEventName(event), T2ServerConnection.this.getNodeName(),
											T2ServerConnection.this.getNodeNo() });
						}
						// Registration requires both event type 2 and alias "32", while alias "33"
						// is treated as a heartbeat whatever its type.
						if (eventType == 2 && "32".equals(functionId)) {
							processRegisterEvent(T2ServerConnection.this, event);
						} else if ("33".equals(functionId)) {
							processHeartBeatEvent(event, T2ServerConnection.this);
						} else {
							if (event.isTimestampOn()) {
								// Timestamps go in order: a zero marker, header arrival, unpack
								// start and unpack end, all taken from System.nanoTime.
								event.addTimestamp(0L, "");
								event.addTimestamp(enterT2Channel, "Push To router at:"
										+ T2ServerConnection.this.environment.getLocalServerName());
								event.addTimestamp(readEventBegin, "unpacking event");
								event.addTimestamp(readEventEnd, "unpacked event.");
							}
							// 其他事件，调用事件通知接口
							processNormalEvent(event, T2ServerConnection.this);
						}
					}
				} catch (Exception e) {
					if (T2ServerConnection.this.environment.isDebugMode()) {
						T2ServerConnection.logger.info("connection closed [{}]", T2ServerConnection.this.getConnName(),
								e);
					} else {
						T2ServerConnection.logger.info("connection closed [{}] for [{}]",
								T2ServerConnection.this.getConnName(), e.getMessage());
					}
					try {
						if (socket != null) {
							socket.close();
						}
					} catch (IOException e1) {
					}
					break;
				}
			}
			// A connection with a node name is unregistered from the named pool groups; any other,
			// including one that never registered, is removed from the no-name pool.
			T2ServerConnection.this.status = 0;
			// 从连接池中移除当前连接
			if (nodeName != null) {
				environment.getNamedConnPoolGroups().unRegisterConnection(T2ServerConnection.this);
			} else {
				environment.getNoNameConnectionPool().removeConnection(T2ServerConnection.this);
			}
		}

		/**
		 * Runs only while the connection reports itself connected; otherwise the registration
		 * event is just logged and dropped.
		 */
		private void processRegisterEvent(T2ServerConnection connection, IEvent event) {
			if (connection.isConnected()) {
				// 核对证书
				if (connection.checkLicense(event)) {
					connection.processRegisterEvent(event);
				} else {
					// A failed license check is answered with error "814" but return code 0, and
					// the method goes on to the isRegistered check below.
					event.removeAttribute("11");
					event.changeToresponse();
					event.setReturnCode(0);
					event.setErrorCode("814", "许可证无效");
					event.setServiceAlias("32");
					try {
						connection.send(event);
					} catch (EventException e) {
						logger.error("response register-pack error", e);
					}
				}
				// 如果已注册
				if (connection.isRegistered()) {
					// 标记为空闲
					connection.markConnectionIdle();
					// 从“新增连接池”中删除
					environment.getNewarirvalConnectionPool().removeConnection(connection);
					// Type 2 means no identity name was sent; any connection that addConnection
					// returns is closed.
					if (connection.getType() == 2) {
						// 加入无名客户端连接池
						T2Connection conn = environment.getNoNameConnectionPool().addConnection((T2Connection) connection);
						if (conn != null)
							conn.close();
					} else {
						// 检查是否存在名称相同的连接
						T2Connection preConn = environment.getNamedConnPoolGroups().getConnection(
								connection.getNodeName(), connection.getNodeNo(), connection.getConnectionNo());
						if (preConn != null) {// 存在同名Connection
							// A duplicate node name, number and connection number closes this new
							// connection and returns without sending any registration response.
							T2ServerConnection.this.close();
							logger.error("已存在同名客户端, 将断开本次连接.本次连接的客户端地址：{},已存在的同名客户端地址：{}",
									T2ServerConnection.this.getAddress(), preConn.getAddress());
							return;
						} else {
							// 加入有名客户端连接池
							T2Connection conn = environment.getNamedConnPoolGroups().registerConnection(
									connection.getNodeName(), connection.getNodeNo(), connection.getConnectionNo(),
									(T2Connection) connection);
							if (conn != null)
								conn.close();
						}
					}
					// Registration may have just set nodeType to 3 after readBody ran under the
					// earlier type, so the response is converted here before send converts it back
					// to the old format.
					if (nodeType == 3) {
						change2NewEvent(event);
					}
					// 如果已成功建立连接
					event.removeAttribute("11");
					event.changeToresponse();
					event.setReturnCode(0);
					event.setErrorCode("0", null);
					// These counts are fixed values and do not depend on real pool sizes.
					String[] licenseData = new String[4];
					licenseData[1] = "2147483646";
					licenseData[0] = "2147483646";
					licenseData[2] = "1";
					licenseData[3] = "1";
					// 包含最大节点个数，当前节点个数，最大连接个数，当前连接个数的string数组
					event.setStringArrayAttributeValue("32", licenseData);
					try {
						connection.send(event);
						if (connection.getType() == 2) {
							logger.info("NEW NO-NAME NEIGHBOR  connNo[{}@{}:{}]",
									new Object[] { connection.getConnectionNo(), connection.getAddress(),
											connection.getPort() });
							// After a successful response the thread is renamed to carry the
							// registered identity and peer address.
							T2ServerConnection.this.clientThread.setName(new StringBuffer()
									.append("jres.t2ServerThread[connNo=").append(connection.getConnectionNo())
									.append("] @").append(connection.getAddress()).append(":")
									.append(connection.getPort()).toString());
						} else {
							logger.info("NEW NEIGHBOR[{}#{}] connNo[{}]@{}:{}",
									new Object[] { connection.getNodeName(), connection.getNodeNo(),
											connection.getConnectionNo(), connection.getAddress(), connection.getPort() });
							T2ServerConnection.this.clientThread.setName(new StringBuffer()
									.append("jres.t2ServerThread[").append("name=").append(connection.getNodeName())
									.append("#").append(connection.getNodeNo()).append(" ").append("connNo=")
									.append(connection.getConnectionNo()).append("] @").append(connection.getAddress())
									.append(":").append(connection.getPort()).toString());
						}
					} catch (EventException e) {
						logger.error("response register-pack error", e);
					}
				}
			} else {
				// Both branches only log; the event is dropped.
				if (connection.isValid() || connection.isRegistered()) {
					logger.error("检测到连接已经断开：{}", T2ServerConnection.this.connectionNo);
				} else {
					logger.error("检测到连接已经断开1：{}", T2ServerConnection.this.connectionNo);
				}
			}
		}

		/**
		 * 处理心跳包，如果收到的是请求包，把请求包标志改成响应包，原路返回，如果收到的是响应包，直接丢弃包
		 * 
		 * @param event
		 * @param connection
		 */
		private void processHeartBeatEvent(IEvent event, T2ServerConnection connection) {
			// Heartbeats on an invalid connection are ignored; a request is echoed back as a
			// response on the same connection.
			if (connection.isValid()) {
				// 处理心跳事件
				event.removeAttribute("11");
				int eventType = event.getEventType();
				if (EventType.isRequest(eventType)) {
					// 如果收到请求包，修改包标志，原路返回
					event.changeToresponse();
					try {
						connection.send(event);
					} catch (EventException e) {
						logger.error("response heartbeat-pack error", e);
					}
				} else {
					// 如果收到响应包，直接丢弃包
					heartBeatMode = HB_NORMAL;
					heartBeatBegin = System.currentTimeMillis();
				}
			}
		}

		/**
		 * 处理正常的事件报文，交给事件接收监听类处理，处理失败时对请求返回错误应答
		 * 
		 * @param event
		 * @param connection
		 */
		private void processNormalEvent(IEvent event, T2ServerConnection connection) {
			int eventType = event.getEventType();

			// 获取并调用事件接收监听类，将对应事件传递给处理线程
			IEventListener listener = environment.getEventListener();

			// Only requests get routing data: one without route attribute "73" receives session
			// context "100" with six slots, where [0] is "1" or null, [1] to [3] are node name,
			// node number and connection number, [4] is the service name and [5] is left unset.
			if (EventType.isRequest(eventType)) {
				// 获取请求报文的路由信息
				String[] route = event.getStringArrayAttributeValue("73");
				if (route == null) {
					String[] sessionContextInfo = new String[6];
					sessionContextInfo[1] = connection.getNodeName();
					sessionContextInfo[2] = "" + connection.getNodeNo();
					sessionContextInfo[3] = "" + connection.getConnectionNo();
					sessionContextInfo[4] = environment.getServiceName();
					if (connection.isConnectedWithJres()) {
						sessionContextInfo[0] = "1";
					} else {
						sessionContextInfo[0] = null;
					}
					event.setStringArrayAttributeValue("100", sessionContextInfo);
				}
				if (!T2ServerConnection.this.isConnectedWithJres() && T2ServerConnection.this.nodeName != null)
					RouteUtilForEvent.getInstance().addNodeName(event,
							T2ServerConnection.this.nodeName + "#" + T2ServerConnection.this.nodeNo);
			}
			try {
				// 将事件发给它需要处理的模块，进行处理
				listener.onEventReceived(event);
			} catch (EventException e1) {
				// Event types 0 and 2 are answered with return code 1 and the listener's error
				// number and info; other types are only logged because no reply is expected.
				if (eventType == 0 || eventType == 2) {
					event.changeToresponse();
					event.setReturnCode(1);
					event.setErrorCode(e1.getErrorNo(), e1.getErrorInfo());
					try {
						connection.send(event);
					} catch (EventException e3) {
						logger.error("返回错误应答失败,事件名称:{},错误号:{},错误信息:{}", new Object[] { EventUtils.getEventName(event),
								e3.getErrorNo(), e3.getErrorInfo() }, e3);
					}
				} else {
					logger.error("在分发线程中处理应答事件出现了错误,事件名称:{}", EventUtils.getEventName(event), e1);
				}
			} catch (Exception e) {
				if (eventType == 0 || eventType == 2) {
					event.changeToresponse();
					event.setReturnCode(1);
					// Unexpected exceptions use error number "-1" with the exception message.
					event.setErrorCode("-1", e.getMessage());
					try {
						connection.send(event);
					} catch (EventException e3) {
						logger.error("返回错误应答失败，事件名称:{}，错误号:{}，错误信息:{}", new Object[] { EventUtils.getEventName(event),
								e3.getErrorNo(), e3.getErrorInfo() }, e3);
					}
				} else {
					logger.error("在分发线程中处理应答事件出现了错误 ,事件名称:{}", EventUtils.getEventName(event), e);
				}
			}
		}

		/**
		 * 读取数据，如果没有读取到数据，进行心跳验证
		 * 
		 * @param socket
		 * @return 读到的事件，报文头无效或解析失败时为null
		 * @throws IOException
		 */
		private IEvent read(Socket socket) throws IOException {
			// A null result means readHead has already closed the socket, so the next read fails
			// with a non-timeout exception and the loop ends.
			int length = this.readHead();
			if (length > 0) {
				return this.readBody(length);
			} else {
				return null;
			}
		}

		/**
		 * 读取定长数据
		 * 
		 * @param stream
		 *            输入流
		 * @param dest
		 *            存放输入流数据的缓冲区
		 * @param offset
		 *            读取缓冲区偏移量
		 * @param length
		 *            读取报文长度
		 * @return 0
		 * @throws IOException
		 *             线程停止或心跳测试失败时报异常
		 */
		private int readData(InputStream stream, byte[] dest, int offset, int length) throws IOException {
			// Loops until exactly length bytes are read, moving offset forward on partial reads;
			// each read waits at most SO_TIMEOUT. The heartbeat time is in seconds: with 30, about
			// 30 s without any byte sends a heartbeat, and 30 s more without data throws. A value
			// of 0 or less turns checking off. The return value is always 0.
			int iSigleRead = 0;
			long heartBeatTimeout = T2ServerConnection.this.environment.getHeartbeatTime() * 1000;
			boolean isWaitForResponse = true;
			while (isWaitForResponse) {
				if (!isActive) {
					throw new IOException("thread exit normally");
				}
				iSigleRead = 0;
				try {
					iSigleRead = stream.read(dest, offset, length);
				} catch (IOException ex) {
					if (ex instanceof SocketTimeoutException) {
						// 读取超时，视为未读到数据
						iSigleRead = 0;
					} else {
						throw ex;
					}
				}

				if (iSigleRead == -1) { // 读到流末尾
					throw new IOException("EOF in the middle of the packet");
				} else {
					// A read that fills the whole request in one call does not reset
					// heartBeatBegin; only partial reads or heartbeat responses do.
					if (iSigleRead == length) {
						// 正常的读取报文完成了...
						isWaitForResponse = false;
					} else {
						// 没有读到那么长的数据，如心跳包，则开始进行心跳检测
						offset += iSigleRead;
						length -= iSigleRead;
						// 心跳检测
						if (heartBeatTimeout > 0) {
							if (iSigleRead != 0) {// 读到了数据，则开始继续读
								T2ServerConnection.this.heartBeatBegin = System.currentTimeMillis();
								T2ServerConnection.this.heartBeatMode = HB_NORMAL;
							} else if (iSigleRead == 0) {// 没有读到数据
								// 心跳测试，如果到了超时阀值则开始计数发送心跳包
								if (System.currentTimeMillis() - T2ServerConnection.this.heartBeatBegin >= heartBeatTimeout) {
									if (T2ServerConnection.this.heartBeatMode == HB_NORMAL) {// 如果当前是正常连接状态，则进行心跳测试
										T2ServerConnection.this.heartBeatMode = HB_COUNT;
										T2ServerConnection.this.heartBeatBegin = System.currentTimeMillis();// 记录开始第一步心跳测试的时间点
										// 发送心跳包
										this.sendHeartBeat();
									} else if (T2ServerConnection.this.heartBeatMode == HB_COUNT) {// 如果已经处在心跳测试过程中，还是没有数据返回，则抛出异常
										// The state is reset before throwing, so the heartbeat
										// state starts from normal again if reading continues.
										T2ServerConnection.this.heartBeatMode = HB_NORMAL;
										T2ServerConnection.this.heartBeatBegin = System.currentTimeMillis();
										throw new IOException("1_ heart beat test failed");
									}
								}
							}
						}
					}
				}
			}
			return 0;
		}

		/**
		 * 发送心跳包
		 */
		private void sendHeartBeat() {
			// 创建一个心跳事件
			IEvent event = ContextUtil.getServiceContext().getEventFactory().getEventByAlias("33", 2);
			// Creates alias "33" with event type 2; a peer running this code echoes it, and that
			// response resets the clock through processHeartBeatEvent.
			try {
				T2ServerConnection.this.send(event);
			} catch (EventException e) {
				logger.error("send heart-beat pack error", e);
			}
		}

		/**
		 * 读取4字节报文头并校验，返回报文体长度，校验失败或长度无效时关闭socket并返回-1
		 */
		private int readHead() throws IOException {
			// Example: bytes h0..h3 pass the check only when h0 equals h1^h2^h3; h0 is then zeroed
			// and the rest decoded, and a decoded length of 0 or less closes the socket and
			// returns -1.
			int length = -1;
			byte[] head = new byte[4];
			try {
				this.readData(socket.getInputStream(), head, 0, 4);
			} catch (IOException e) {
				socket.close(); // peer socket has close
				throw e;
			}
			// Taken after the full header has arrived, so idle waiting is not counted in the
			// timestamps.
			this.enterT2Channel = System.nanoTime();
			if (head[0] == ((byte) (head[1] ^ head[2] ^ head[3]))) {
				head[0] = 0;
				length = ByteArrayUtil.byteArrayToInt_C(head, 0);
				if (length <= 0) {
					socket.close();
					length = -1;
				}
			} else {
				logger.error("conn[{}]pack-head varified error",
						T2ServerConnection.this.getConnName());
				socket.close();
			}
			return length;
		}

		/**
		 * The full body is read before parsing, so a parse failure returns null without losing
		 * frame alignment and the connection keeps reading.
		 */
		private IEvent readBody(int length) throws IOException {
			byte body[] = new byte[length];
			try {
				this.readData(socket.getInputStream(), body, 0, length);
			} catch (IOException e) {
				socket.close(); // peer socket has close
				throw e;
			}
			DataPackCaptureCommand.addDataPackCache(body, T2ServerConnection.this.getConnName());
			this.readEventBegin = System.nanoTime();
			try {
				String charset = T2ServerConnection.this.remoteCharset;
				IEvent event = new com.wellebex.jres.common.share.event.CommonEvent_1(
						body, charset);
				if (T2ServerConnection.this.nodeType == 3) {
					// 节点类型为3时，转换为新格式事件
					T2ServerConnection.this.change2NewEvent(event);
				}
				T2ServerConnection.this.adaptationAjustion(event);
				this.readEventEnd = System.nanoTime();
				T2ServerConnection.this.recvPackCount.incrementAndGet();

				// The received size includes the 4 header bytes.
				T2ServerConnection.this.recvDataSize.addAndGet(length + 4);

				return event;

			} catch (Exception e) {
				logger.error("解析byte[]到IEvent失败 ,连接名称:{}",
						T2ServerConnection.this.getConnName(), e);
				logger.error("错误详细信息：", e);
				return null;
			}
		}

		/**
		 * Only clears the loop flag; readData notices it after its current read returns, which
		 * takes at most SO_TIMEOUT, unless close() also closes the socket.
		 */
		public synchronized void notify2Stop() {
			this.isActive = false;
		}
	}

	/**
	 * 服务端调用此方法 将代理通道注册返回包内容写入连接对象，以备使用
	 * 
	 * @param event
	 */
	public void processRegisterEvent(IEvent event) {
		// Attribute "77" gives nodeType 1, otherwise "75" gives 3, otherwise 2. A value of "1" in
		// the attribute found selects remote type 1 with UTF-8; any other value keeps 0 with GBK;
		// with neither attribute the remote type is 2.
		this.remoteNodeType = 0;
		this.remoteCharset = "GBK";

		String nodeTypeString = event.getStringAttributeValue("77");
		if (nodeTypeString != null) {
			this.nodeType = 1;
		} else {
			nodeTypeString = event.getStringAttributeValue("75");
			if (nodeTypeString != null) {
				this.nodeType = 3;
			} else {
				this.nodeType = 2;
			}
		}

		if (nodeTypeString != null) {
			if ("1".equals(nodeTypeString)) {
				this.remoteNodeType = 1;
				this.remoteCharset = "UTF-8"; // JRES UF2
			}
		} else {
			this.remoteNodeType = 2;
		}

		// 服务端注册时解析
		String identityName = event.getStringAttributeValue("30");

		// Example with getMaxConnCount() at 100 and a parsed number of 250: remote type 1 gives
		// nodeNo 2 and connectionNo 250, any other type gives nodeNo 250 and connectionNo 25000;
		// negative numbers count as 0.
		if (identityName != null && identityName.trim().length() != 0) {
			NodeNameParser nodeDP = new NodeNameParser(identityName);
			this.nodeName = nodeDP.getNodeName();
			int no = nodeDP.getNodeNo();
			if (no < 0) {
				no = 0;
			}
			if (this.remoteNodeType == 1) {// 如果是UF2
				this.nodeNo = no / ConnectionNoGenerator.getMaxConnCount();
				this.connectionNo = no;
			} else {// 其他类型
				this.nodeNo = no;
				this.connectionNo = no * ConnectionNoGenerator.getMaxConnCount();
			}
			this.type = 1;
		} else {
			// A blank identity leaves nodeName unchanged, so the connection is placed in the
			// no-name pool.
			this.type = 2;
		}
		this.connName = this.nodeName + "#" + this.nodeNo + "#" + this.connectionNo;
		this.status = 2;
	}

	private static final byte key[] = { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };

	/**
	 * The client license in attribute "31" is read as bytes when present, otherwise from its
	 * string form; any decode failure, including a missing attribute, returns false.
	 */
	public boolean checkLicense(IEvent event) {

		HSBlowfish blowfish = new HSBlowfish(key);
		byte[] licenseC = null; // 客户端许可证
		try {
			byte[] licenseNO_byte = event.getByteArrayAttributeValue("31");
			if (null != licenseNO_byte && licenseNO_byte.length > 0) {
				licenseC = blowfish.decodeWithBase64(licenseNO_byte);
			} else {
				String licenseNO_String = event.getStringAttributeValue("31");
				licenseC = blowfish.decodeWithBase64(licenseNO_String.getBytes());
			}
		} catch (Exception e) {
			logger.error("客户端证书无效，解析客户端证书错误！", e);
			return false;
		}
		String licenseNoC = new String(licenseC);

		List<ServerLicenseParser.ServerLicense> licensesS = environment.getServerLicenses();
		if (CollectionUtils.isEmpty(licensesS)) {
			logger.warn("服务端证书解析错误，或者服务端没有配置证书");
			// 重要错误，但不阻断程序运行
			return true;
		}

		// 服务端证书
		String licenseNoS = "";
		for (ServerLicenseParser.ServerLicense serverLicense : licensesS) {
			licenseNoS = serverLicense.getLicenseNo();
			licenseNoS = licenseNoS.trim();
			// Matching is by substring: the license is accepted when the decoded client text,
			// built with the platform default charset, contains any trimmed server license number.
			if (licenseNoC.indexOf(licenseNoS) > -1) {
				return true;
			}
		}
		logger.error("服务端没有和客户端可匹配的证书");
		return false;
	}

	public String getConnName() {
		return this.connName;
	}

	public Socket getSocket() {
		return socket;
	}
}
