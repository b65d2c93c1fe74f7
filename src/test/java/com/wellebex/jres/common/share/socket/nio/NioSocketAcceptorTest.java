package com.wellebex.jres.common.share.socket.nio;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.wellebex.jres.interfaces.share.socket.SocketOut;
import com.wellebex.jres.interfaces.share.socket.SocketSession;
import com.wellebex.jres.interfaces.share.socket.bufer.IoBuffer;
import com.wellebex.jres.interfaces.share.socket.filter.ProtocolCodecFilter;
import com.wellebex.jres.interfaces.share.socket.handler.SocketHandler;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

/**
 * The NIO acceptor accepts connections on its address, decodes what a client sends through its
 * codec filter, hands each message to its handler, and writes the handler's answer back encoded.
 */
class NioSocketAcceptorTest {

	/** Messages are lines: a message is decoded once its '\n' has arrived. */
	private static class LineCodec implements ProtocolCodecFilter {
		public boolean requestDecoder(SocketSession session, IoBuffer in, SocketOut out) {
			int count = in.remaining();
			byte[] bytes = new byte[count];
			in.read(bytes);
			if (count == 0 || bytes[count - 1] != '\n') {
				in.write(bytes);
				return false;
			}
			out.write(new String(bytes, 0, count - 1, StandardCharsets.UTF_8));
			return true;
		}

		public void responseEncoder(SocketSession session, Object message, SocketOut out) {
			IoBuffer buffer = IoBuffer.allocate(64, false);
			buffer.write((message + "\n").getBytes(StandardCharsets.UTF_8));
			out.write(buffer);
		}
	}

	private static class UpperCaseHandler implements SocketHandler {
		public void sessionOpened(SocketSession session) {
		}

		public void sessionClosed(SocketSession session) {
		}

		public void exceptionCaught(SocketSession session, Throwable throwable) {
		}

		public void messageReceived(SocketSession session, Object message) {
			session.write(message.toString().toUpperCase());
		}

		public void messageSent(SocketSession session, Object message) {
		}
	}

	/** Binds an acceptor with the line codec and the handler on a free local port. */
	private static int bind(SocketHandler handler) throws Exception {
		int port;
		try (ServerSocket probe = new ServerSocket(0)) {
			port = probe.getLocalPort();
		}
		NioSocketAcceptor acceptor = new NioSocketAcceptor();
		acceptor.setLocalAddress(new InetSocketAddress("127.0.0.1", port));
		acceptor.setFilter(new LineCodec());
		acceptor.setHandler(handler);
		acceptor.setBufferSize(1024);
		acceptor.setPoolSize(2);
		acceptor.bind();
		return port;
	}

	@Test
	void acceptorAnswersEachDecodedMessage() throws Exception {
		int port = bind(new UpperCaseHandler());

		try (Socket client = new Socket("127.0.0.1", port)) {
			client.setSoTimeout(5000);
			DataInputStream in = new DataInputStream(client.getInputStream());
			for (String message : new String[] { "hello", "t2 pack" }) {
				// sent in two parts: the first is kept until the rest arrives
				client.getOutputStream().write(message.substring(0, 2).getBytes(StandardCharsets.UTF_8));
				client.getOutputStream().flush();
				Thread.sleep(100);
				client.getOutputStream().write((message.substring(2) + "\n").getBytes(StandardCharsets.UTF_8));
				client.getOutputStream().flush();
				byte[] answer = new byte[message.length() + 1];
				in.readFully(answer);
				assertEquals(message.toUpperCase() + "\n", new String(answer, StandardCharsets.UTF_8));
			}
		}
	}

	/** Opens slowly and keeps a value in the session; each message is answered with that value. */
	private static class SlowOpenHandler extends UpperCaseHandler {
		public void sessionOpened(SocketSession session) {
			try {
				Thread.sleep(300);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			session.setAttribute("opened", "yes");
		}

		public void messageReceived(SocketSession session, Object message) {
			session.write(String.valueOf(session.getAttribute("opened")));
		}
	}

	@Test
	void messageSentRightAfterConnectIsHandledAfterSessionOpened() throws Exception {
		int port = bind(new SlowOpenHandler());

		try (Socket client = new Socket("127.0.0.1", port)) {
			client.setSoTimeout(5000);
			client.getOutputStream().write("hi\n".getBytes(StandardCharsets.UTF_8));
			client.getOutputStream().flush();
			BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.UTF_8));
			assertEquals("yes", in.readLine());
		}
	}
}
