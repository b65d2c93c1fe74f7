/*
 * Checks whether a parent node can be reached by opening a socket to it and closing it again.
 * isSocketConnected picks a TLS socket when the node's client safe level is SSL and a plain TCP
 * socket otherwise. Both helpers log creation errors rather than throwing them, and a null socket
 * is turned into false. The plain socket can bind to a configured local address and port, and it
 * takes its buffer sizes from the environment.
 */
package com.wellebex.jres.impl.t2channel.client.comm;

import com.wellebex.jres.common.util.StringUtils;
import com.wellebex.jres.impl.t2channel.T2Environment;
import com.wellebex.jres.impl.t2channel.client.ParentNode;
import com.wellebex.jres.impl.t2channel.safe.ssl.SSLUtil;
import com.wellebex.jres.impl.t2channel.safe.ssl.SafeLevel;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SocketConnectionUtil {

	private static Logger logger = LoggerFactory.getLogger(SocketConnectionUtil.class);

	private static Socket getNormalSocket(ParentNode nodeInfo,T2Environment environment) {

		Socket resultSocket = null;

		String remoteAddress = nodeInfo.getIp();
		int remotePort = nodeInfo.getPort();

		String localAddress = nodeInfo.getLocalIp();
		int localPort = nodeInfo.getLocalPort();

		try {

			// A non-positive local port leaves the choice of local endpoint to the OS. Otherwise
			// the socket binds to localPort, and an empty local IP keeps localAddr null, so only
			// the port is fixed.
			if (localPort <= 0) {
				resultSocket = new Socket(remoteAddress, remotePort);
			} else {
				InetAddress localAddr = null;
				if (!StringUtils.isEmpty(localAddress)) {
					localAddr = InetAddress.getByName(localAddress);
				}
				resultSocket = new Socket(remoteAddress, remotePort, localAddr, localPort);
			}
			
			resultSocket.setKeepAlive(true);

			resultSocket.setTcpNoDelay(true);

			// Sets the read timeout to 1000 ms; the connection itself is made by the constructor
			// above.
			resultSocket.setSoTimeout(1000);
			resultSocket.setReceiveBufferSize(environment.getClient_SO_RCVBUF());
			resultSocket.setSendBufferSize(environment.getClient_SO_SNDBUF());
			
		} catch (Exception e) {
			// If the constructor fails (unknown host, connection refused), resultSocket stays
			// null; if a later option call fails, the already-connected socket is still returned.
			logger.error("socket create failure", e);
		}
		
		return resultSocket;
	}

	private static Socket getSSLSocket(ParentNode nodeInfo) {

		SSLSocket resultSocket = null;
		try {

			// The SSL context is built from the node's client SSL parameter; an error here also
			// ends in the log-and-return path below.
			SSLSocketFactory factory = SSLUtil.getClientSSLContext(nodeInfo.getClientSSLParameter()).getSocketFactory();

			// createSocket connects TCP at once, but the TLS handshake only starts on first I/O,
			// so this check proves the port is reachable, not that the handshake works.
			resultSocket = (SSLSocket) factory.createSocket(nodeInfo.getIp(), nodeInfo.getPort());

			// The protocol setting is a comma-separated list, e.g. "TLSv1.2,TLSv1.3" gives two
			// entries; an empty setting keeps the factory defaults.
			if (!StringUtils.isEmpty(nodeInfo.getClientSSLParameter().getProtocol())) {
				String[] protocols = nodeInfo.getClientSSLParameter().getProtocol().split(",");
				resultSocket.setEnabledProtocols(protocols);
			}
			
			resultSocket.setTcpNoDelay(true);

		} catch (Exception e) {

			logger.error("ssl socket create failure", e);
		}
		
		return resultSocket;
	}

	/**
	 * An IOException can only come from close; creation failures arrive as a null socket.
	 */
	public static boolean isSocketConnected(ParentNode nodeInfo,T2Environment environment) throws IOException {

		Socket clientSocket = null;

		if (nodeInfo.getClientSafeLevel() == SafeLevel.SSL) {
			clientSocket = getSSLSocket(nodeInfo);
		} else {
			clientSocket = getNormalSocket(nodeInfo, environment);
		}
		if (clientSocket == null) {
			return false;
		}
		clientSocket.close();
		return true;
	}

}
