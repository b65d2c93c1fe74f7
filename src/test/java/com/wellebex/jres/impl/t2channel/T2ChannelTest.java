/*
 * Tests for the T2 channel that run against the started program. Raw sockets write packs to the
 * server port: a 4-byte head, whose first byte is the XOR of the other three and whose lower three
 * bytes give the body length, followed by the packed event. Whether a request reached the CEP core
 * is judged by the mock biz service's processed-event count, which is read through the core's
 * management command. That count is shared by all tests, so each test first reads a before-value
 * and then compares against it. Other tests build SSL stores with keytool, restart a monitor task,
 * fail a send on an empty client pool, and drive channel commands through the telnet console.
 */
package com.wellebex.jres.impl.t2channel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.wellebex.bizframe.cloud.ProgramTestBase;
import com.wellebex.jres.common.pluginFramework.Command;
import com.wellebex.jres.common.pluginFramework.PluginHolder;
import com.wellebex.jres.common.share.dataset.DatasetService;
import com.wellebex.jres.common.share.event.CommonEvent_1;
import com.wellebex.jres.common.share.util.ByteArrayUtil;
import com.wellebex.jres.common.share.util.IndexMap;
import com.wellebex.jres.impl.cep.mproxy.telnet.TelnetSession;
import com.wellebex.jres.impl.t2channel.client.ParentNode;
import com.wellebex.jres.impl.t2channel.client.ParentNodeGroup;
import com.wellebex.jres.impl.t2channel.client.comm.T2ClientConnectionPool;
import com.wellebex.jres.impl.t2channel.client.comm.T2ClientConnectionPoolGroups;
import com.wellebex.jres.impl.t2channel.monitor.MonitorTask;
import com.wellebex.jres.impl.t2channel.safe.ssl.SSLParameter;
import com.wellebex.jres.impl.t2channel.safe.ssl.SSLUtil;
import com.wellebex.jres.impl.t2channel.socketChannel.T2CommonSocketChannel;
import com.wellebex.jres.interfaces.pluginFramework.IManageable;
import com.wellebex.jres.interfaces.share.dataset.IDataset;
import com.wellebex.jres.interfaces.share.dataset.IDatasets;
import com.wellebex.jres.interfaces.share.exception.EventException;

import java.io.DataInputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.channels.ServerSocketChannel;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.SSLServerSocket;
import javax.net.ssl.SSLSocket;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.beans.factory.annotation.Value;

/**
 * The T2 channel, one of the plugins of the framework configuration, with its server on
 * jres.t2.port at 127.0.0.1 and its parent group "bizframe" pointed at this machine: a raw T2
 * client talks to the server in packs; the client side is refused for want of a licence; the
 * channel's commands answer through the management console.
 */
class T2ChannelTest extends ProgramTestBase {

	/**
	 * Server port of the T2 channel; it falls back to 9124 when the property is not set.
	 */
	@Value("${jres.t2.port:9124}")
	private int t2Port;

	@Value("${jres.telnet.port:9123}")
	private int telnetPort;

	@Value("${jres.telnet.password}")
	private String password;

	/** Writes one pack: 4-byte head (check byte, 3-byte length) and the event's bytes. */
	private static void send(Socket socket, CommonEvent_1 event) throws Exception {
		byte[] body = event.packAllAttributes("UTF-8");
		byte[] head = ByteArrayUtil.intToByteArray_C(body.length);
		// The top byte of the length is overwritten with the check byte, so the length travels
		// only in the three lower bytes.
		head[0] = (byte) (head[1] ^ head[2] ^ head[3]);
		OutputStream out = socket.getOutputStream();
		out.write(head);
		out.write(body);
		out.flush();
	}

	/**
	 * Reads one pack in the same format as send and fails the test on a bad check byte; readFully
	 * blocks until the whole head and body have arrived or the socket timeout fires.
	 */
	private static CommonEvent_1 read(Socket socket) throws Exception {
		DataInputStream in = new DataInputStream(socket.getInputStream());
		byte[] head = new byte[4];
		in.readFully(head);
		assertEquals(head[0], (byte) (head[1] ^ head[2] ^ head[3]), "pack head check byte");
		// Zeroing the check byte keeps it out of the decoded length, which then comes from the
		// three lower bytes only.
		head[0] = 0;
		byte[] body = new byte[ByteArrayUtil.byteArrayToInt_C(head, 0)];
		in.readFully(body);
		return new CommonEvent_1(body, "UTF-8");
	}

	/** Runs keytool in dir on a PKCS12 store with the SSL parameter's default password. */
	private static void keytool(Path dir, String... args) throws Exception {
		List<String> command = new ArrayList<>();
		command.add(Path.of(System.getProperty("java.home"), "bin", "keytool").toString());
		command.addAll(Arrays.asList(args));
		// These arguments follow the caller's own, so every call uses the same store type and
		// password.
		command.addAll(Arrays.asList("-storetype", "PKCS12", "-storepass", "12345678"));
		// Output is discarded and stderr is merged into it, so no unread pipe can fill up and
		// stall waitFor; a non-zero exit fails the test.
		assertEquals(0, new ProcessBuilder(command).directory(dir.toFile()).redirectErrorStream(true)
				.redirectOutput(ProcessBuilder.Redirect.DISCARD).start().waitFor());
	}

	/**
	 * side is "server" or "client", which gives side.p12 as the key store and side-trust.p12 as
	 * the trust store, the file names the SSL test creates.
	 */
	private static SSLParameter sslParameter(Path dir, String side) {
		SSLParameter parameter = new SSLParameter();
		parameter.setKeyCertFile(dir.resolve(side + ".p12").toString());
		parameter.setTrustCertFile(dir.resolve(side + "-trust.p12").toString());
		return parameter;
	}

	/**
	 * Builds a request holding one dataset with a single "name" column and one row; callers put
	 * System.nanoTime in the name so each pack can be told apart in the capture view.
	 */
	private static CommonEvent_1 mockRequest(String name) {
		CommonEvent_1 event = new CommonEvent_1();
		event.prepareByAlias("9", 0);
		IDataset ds = DatasetService.getDefaultInstance().getDataset();
		ds.addColumn("name");
		ds.appendRow();
		ds.updateString("name", name);
		event.putEventData(ds);
		return event;
	}

	/** Events the mock biz service's processing thread has taken, from the CEP core's command. */
	/** Waits up to ten seconds for the mock service to process an event beyond count before. */
	private static void awaitProcessedBeyond(long before) throws Exception {
		long deadline = System.currentTimeMillis() + 10000;
		// The loop returns silently on timeout; callers then assert the count, so a pack that was
		// never processed shows up as a failed assertion.
		while (mockProcessedCount() == before && System.currentTimeMillis() < deadline) {
			Thread.sleep(50);
		}
	}

	private static long mockProcessedCount() throws Exception {
		IManageable cep = (IManageable) PluginHolder.getServiceById("jres.cepcore").queryService(IManageable.class.getName());
		Command command = new Command();
		command.setName("queryBizServiceInfo");
		command.setParamters(new HashMap<String, String>());
		IDatasets result = cep.processManageCommand(command);
		IDataset ds = result.getDataset("jres.mockbizservice#0");
		ds.locateLine(1);
		return ds.getLong("procEventCount");
	}

	@Test
	void serverAnswersARegistrationWithoutLicenceWithARefusalPack() throws Exception {
		try (Socket socket = new Socket("127.0.0.1", t2Port)) {
			// Without a read timeout, a server that never answers would hang the test in read.
			socket.setSoTimeout(10000);
			CommonEvent_1 register = new CommonEvent_1();
			register.prepareByAlias("32", 2);
			send(socket, register);

			CommonEvent_1 answer = read(socket);
			assertEquals("32", answer.getServiceAlias());
			assertEquals(3, answer.getEventType());
			assertEquals("814", answer.getErrorNo());
			assertEquals(-1, answer.getReturnCode());
		}
	}

	@Test
	void requestPackIsHandedToTheCepCoreAsAnEvent() throws Exception {
		long before = mockProcessedCount();
		try (Socket socket = new Socket("127.0.0.1", t2Port)) {
			send(socket, mockRequest("t2-" + System.nanoTime()));
			awaitProcessedBeyond(before);
		}
		// Checked after the socket closes: exactly one more event, so the pack was handed on once
		// and not twice.
		assertEquals(before + 1, mockProcessedCount());
	}

	@Test
	void aPackCutShortByItsSenderIsNotHandedOn() throws Exception {
		long before = mockProcessedCount();
		try (Socket socket = new Socket("127.0.0.1", t2Port)) {
			byte[] body = mockRequest("t2-" + System.nanoTime()).packAllAttributes("UTF-8");
			// The head announces 8 bytes more than are sent; for a body of n bytes the length is n
			// + 8, so the server never gets a full body.
			byte[] head = ByteArrayUtil.intToByteArray_C(body.length + 8);
			head[0] = (byte) (head[1] ^ head[2] ^ head[3]);
			OutputStream out = socket.getOutputStream();
			out.write(head);
			out.write(body);
			out.flush();
			// Half-closing sends end of stream, so the server sees the pack end early instead of
			// waiting for the missing bytes.
			socket.shutdownOutput();
			Thread.sleep(1000);
		}
		// After a one-second wait the count must be unchanged, which means the short pack was
		// dropped.
		assertEquals(before, mockProcessedCount());
	}

	@Test
	void aChannelRegisteredWithTheSelectorPoolIsReadAndHandedOn() throws Exception {
		// The channel's environment is reached through a private field of its ConnectionPoolStatus
		// service, which gives this test the running server selector pool.
		Field field = ConnectionPoolStatus.class.getDeclaredField("environment");
		field.setAccessible(true);
		T2Environment environment = (T2Environment) field.get(PluginHolder.getServiceById("jres.t2channel")
				.queryService(ConnectionPoolStatus.class.getName()));
		long before = mockProcessedCount();
		// Binding to port 0 takes any free port; the accepted end becomes the channel that the
		// pool reads from.
		try (ServerSocketChannel server = ServerSocketChannel.open().bind(new InetSocketAddress("127.0.0.1", 0));
				Socket socket = new Socket("127.0.0.1", server.socket().getLocalPort())) {
			T2CommonSocketChannel channel = new T2CommonSocketChannel();
			channel.setSocketChannel(server.accept());
			// java.nio refuses to register a blocking channel with a Selector, so blocking is
			// switched off before the channel goes to the pool.
			channel.configureBlocking(false);
			environment.getServerSelectorPool().register(channel);
			send(socket, mockRequest("nio-" + System.nanoTime()));
			awaitProcessedBeyond(before);
		}
		assertEquals(before + 1, mockProcessedCount());
	}

	@Test
	void trustStoresHoldingOnlyTheOtherSidesCertificateLetTheSslHandshakeThrough(@TempDir Path dir) throws Exception {
		for (String side : new String[] { "server", "client" }) {
			// Each side gets its own RSA key pair in side.p12 and exports its certificate to
			// side.cer.
			keytool(dir, "-genkeypair", "-alias", side, "-keyalg", "RSA", "-dname", "CN=" + side, "-keystore", side + ".p12");
			keytool(dir, "-exportcert", "-alias", side, "-file", side + ".cer", "-keystore", side + ".p12");
		}
		// Each trust store imports only the other side's certificate; -noprompt keeps keytool from
		// waiting for a confirmation.
		keytool(dir, "-importcert", "-noprompt", "-alias", "client", "-file", "client.cer", "-keystore", "server-trust.p12");
		keytool(dir, "-importcert", "-noprompt", "-alias", "server", "-file", "server.cer", "-keystore", "client-trust.p12");
		try (SSLServerSocket server = (SSLServerSocket) SSLUtil.getSSLContext(sslParameter(dir, "server"))
				.getServerSocketFactory().createServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
			// Requiring client authentication makes the server's trust store take part in the
			// handshake as well as the client's.
			server.setNeedClientAuth(true);
			server.setSoTimeout(10000);
			// The server accepts and handshakes on another thread, because both ends of the
			// handshake must run at the same time.
			CompletableFuture<Void> accepted = CompletableFuture.runAsync(() -> {
				try (SSLSocket socket = (SSLSocket) server.accept()) {
					socket.startHandshake();
				} catch (Exception e) {
					throw new IllegalStateException(e);
				}
			});
			try (SSLSocket socket = (SSLSocket) SSLUtil.getClientSSLContext(sslParameter(dir, "client"))
					.getSocketFactory().createSocket("127.0.0.1", server.getLocalPort())) {
				socket.setSoTimeout(10000);
				socket.startHandshake();
			}
			// get rethrows any failure from the server thread, wrapped in an ExecutionException,
			// so a failed server handshake fails the test.
			accepted.get();
		}
	}

	@Test
	void monitorTaskRunsAgainAndStartsAgainAfterAStop() throws Exception {
		AtomicInteger runs = new AtomicInteger();
		MonitorTask task = new MonitorTask("t2-monitor-test") {
			@Override
			protected int execute() {
				runs.incrementAndGet();
				return 0;
			}
		};
		try {
			// Once started, the task keeps calling execute; up to five seconds are allowed for a
			// second run.
			task.start(1);
			long deadline = System.currentTimeMillis() + 5000;
			while (runs.get() < 2 && System.currentTimeMillis() < deadline) {
				Thread.sleep(50);
			}
			assertEquals(2, runs.get());
			// After a stop, start is called again, and a third run within three seconds proves the
			// task can be restarted.
			task.notify2stop();
			task.start(1);
			deadline = System.currentTimeMillis() + 3000;
			while (runs.get() < 3 && System.currentTimeMillis() < deadline) {
				Thread.sleep(50);
			}
			assertEquals(3, runs.get());
		} finally {
			// Shutting down in finally keeps the task from running on after a failed assertion.
			task.shutdown();
		}
	}

	@Test
	void aSendWithNoIdleConnectionToTheParentFails() {
		ParentNode node = new ParentNode();
		node.setNodeName("bizframe");
		// With a pool size of 0 and a fresh environment there is no idle connection, so send
		// throws with error number 101.
		node.setPoolSize(0);
		T2ClientConnectionPool pool = new T2ClientConnectionPool(node, new T2Environment());
		pool.start();
		EventException e = assertThrows(EventException.class, () -> pool.send(mockRequest("t2-" + System.nanoTime())));
		assertEquals("101", e.getErrorNo());
	}

	@Test
	void clientSideIsRefusedWithoutALicence() {
		// the parent group "bizframe" is configured with a licence file that is not there
		// so no client pool group is made for it
		IndexMap<ParentNodeGroup> groups = T2ClientConnectionPoolGroups.getNodeGroups();
		// getNodeGroups may return null when no group was made, so either null or a missing
		// "bizframe" entry counts as refused.
		assertTrue(groups == null || groups.get("bizframe") == null);
		ConnectionPoolStatus status = (ConnectionPoolStatus) PluginHolder.getServiceById("jres.t2channel")
				.queryService(ConnectionPoolStatus.class.getName());
		assertFalse(status.isConnectionAvailable("bizframe"));
	}

	@Test
	void channelCommandsAnswerThroughTheConsole() throws Exception {
		try (TelnetSession console = new TelnetSession(telnetPort)) {
			console.login(password);

			String parameters = console.runPluginCommand("jres.t2channel", "queryRuntimeParameters", null);
			// Each answer line is a name, two tabs and a value.
			assertTrue(parameters.contains("serviceName\t\tjres.t2channel"), parameters);
			assertTrue(parameters.contains("serverEnable\t\ttrue"), parameters);
			assertTrue(parameters.contains("senderPoolSize\t\t2"), parameters);

			String pool = console.runPluginCommand("jres.t2channel", "querySenderPoolInfo", null);
			assertTrue(pool.contains("threadNo\t\tjres.t2channel#senderPool#1"), pool);

			String connections = console.runPluginCommand("jres.t2channel", "queryAllConnections", null);
			assertTrue(connections.contains("--- all connections"), connections);

			// pack capture: a pack received while capture is open is shown by view
			String name = "capture-" + System.nanoTime();
			try {
				// Opens pack capture with a count of 5; the pack sent below must then show up in
				// the capture view.
				assertTrue(console.runPluginCommand("jres.t2channel", "dataPack", "capture=open count=5")
						.contains("function opened, count:5"));
				try (Socket socket = new Socket("127.0.0.1", t2Port)) {
					send(socket, mockRequest(name));
					String view = "";
					long deadline = System.currentTimeMillis() + 10000;
					// The view is polled every 50 ms until it shows this test's unique name or ten
					// seconds have passed.
					while (!view.contains(name) && System.currentTimeMillis() < deadline) {
						Thread.sleep(50);
						view = console.runPluginCommand("jres.t2channel", "dataPack", "capture=view");
					}
					assertTrue(view.contains(name), view);
					assertTrue(view.contains("5=9,"), view);
				}
			} finally {
				// Closing in finally switches capture off even when an assertion above fails, so
				// later packs are not captured.
				assertTrue(console.runPluginCommand("jres.t2channel", "dataPack", "capture=close")
						.contains("function closed"));
			}
		}
	}
}
