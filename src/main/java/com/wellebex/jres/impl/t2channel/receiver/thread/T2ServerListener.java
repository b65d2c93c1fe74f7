/*
 * Accepts client connections on a blocking server socket, either plain or TLS with mandatory
 * client certificates depending on the server safe level. The constructor binds the socket and
 * marks the thread active only if binding succeeded. run() then loops on accept(), tunes each
 * client socket, wraps it in a T2ServerConnection, adds that to the environment's new-arrival
 * connection pool and starts it. shutdown() clears the flag, interrupts the thread and closes the
 * socket to release a blocked accept().
 */
package com.wellebex.jres.impl.t2channel.receiver.thread;

import com.wellebex.jres.impl.t2channel.T2Environment;
import com.wellebex.jres.impl.t2channel.safe.ssl.SSLUtil;
import com.wellebex.jres.impl.t2channel.safe.ssl.SafeLevel;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.channels.ClosedByInterruptException;

import javax.net.ssl.SSLServerSocket;
import javax.net.ssl.SSLServerSocketFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Server端接收请求，将请求放入到connection-pool之中，以待processor处理
 */
public class T2ServerListener extends T2ServerThread {

	private ServerSocket serverSocket;
	/**
	 * Stays false when socket creation fails in the constructor, so run() returns at once.
	 */
	private volatile boolean isActive = false;
	private T2Environment environment;
	private final static Logger logger = LoggerFactory
			.getLogger(T2ServerListener.class);

	/**
	 * 构造初始化方法
	 */
	public T2ServerListener(T2Environment environment) {
		this.environment = environment;
		// 判断是否进行安全连接
		if (environment.getServerSafeLevel() == SafeLevel.SSL) {
			try {
				this.serverSocket = getSSLServerSocket();
			} catch (Exception e2) {
				logger.error("init SSL socket error",e2);
				return;
			}
		} else {
			try {
				this.serverSocket = getServerSocket();
			} catch (IOException e) {
				logger.error("init socket error",e);
				return ;
			}
		}
		if (serverSocket != null) {
			isActive = true;
		}
		setDaemon(true);
		this.environment = environment;
	}

	protected ServerSocket getServerSocket() throws IOException {

		ServerSocket serverSocket = new ServerSocket();
		// The receive buffer is set before bind() so the size can apply to the TCP window of
		// accepted sockets; the bind allows a backlog of 50 pending connections.
		serverSocket.setReceiveBufferSize(environment.getServer_SO_RCVBUF());
		serverSocket.bind(environment.getLocalServerAddress(), 50);

	return serverSocket;
	}

	protected ServerSocket getSSLServerSocket() throws Exception {

		SSLServerSocketFactory factory = null;
		factory = SSLUtil.getSSLContext(environment.getServerSSLParameter())
				.getServerSocketFactory();
		SSLServerSocket serverSocket = (SSLServerSocket) factory
				.createServerSocket();
		serverSocket.setReceiveBufferSize(environment.getServer_SO_RCVBUF());
		// A client that presents no certificate during the handshake fails it.
		serverSocket.setNeedClientAuth(true);
		serverSocket.bind(environment.getLocalServerAddress(), 50);

		return serverSocket;
	}

	@Override
	public void run() {
		setName("jres_server_listener");
		while (isActive) {
			Socket client = null;
			try {
				client = serverSocket.accept();
			} catch (ClosedByInterruptException e) {
				isActive = false;
				return;
			} catch (IOException e) {
				// A failure while the thread is still active and the socket is open counts as
				// transient: it is logged, the thread pauses 100 ms and retries. Once shutdown()
				// has cleared the flag or closed the socket, the thread ends.
				if (isActive && !serverSocket.isClosed()) {
					logger.warn("server listener accept failed for[{}]", e.getMessage(), e);
					try {
						Thread.sleep(100);
					} catch (InterruptedException ie) {
					}
					continue;
				}
				logger.warn("server listener thread stopped for[{}]", e.getMessage(), e);
				return;
			}
			if (client != null) {
				try {
					client.setReceiveBufferSize(environment
							.getClient_SO_RCVBUF());
					client.setSendBufferSize(environment.getClient_SO_SNDBUF());
					client.setKeepAlive(true);
					client.setSoTimeout(environment.getSocketSOTimeout());
				} catch (Exception e) {
					// A client whose socket options cannot be set is skipped and never reaches the
					// connection pool.
					e.printStackTrace();
					Thread.yield();
					continue;
				}
				T2ServerConnection conn = new T2ServerConnection(client, environment);
				environment.getNewarirvalConnectionPool().addConnection(conn);
				conn.start();
			} else {
				// 降低CPU使用率
				Thread.yield();
			}
		}
	}

	/**
	 * 停止当前线程
	 */
	public void shutdown() {
		isActive = false;
		interrupt();
		// Closing the socket makes a blocked accept() throw, and since isActive is already false,
		// run() returns instead of retrying.
		if (serverSocket != null && serverSocket.isClosed() == false) {
			try {
				serverSocket.close();
			} catch (Exception e) {

			}
		}
	}

}
