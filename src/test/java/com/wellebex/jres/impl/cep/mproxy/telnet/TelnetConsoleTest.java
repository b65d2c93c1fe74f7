/*
 * Opens real telnet connections to the program's console through TelnetSession, logs in with the
 * configured password, and checks the text of each answer. At the root, ls lists the plugins.
 * Sending the number that numberOf finds for a plugin enters it and lists its commands, and / or b
 * goes back to the root. Most checks match a key and a value separated by two tabs. The settings
 * test changes live values in the local channel and the CEP core, and sets them back in finally.
 */
package com.wellebex.jres.impl.cep.mproxy.telnet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.wellebex.bizframe.cloud.ProgramTestBase;
import com.wellebex.jres.cep.channel.local.LocalChannelService;
import com.wellebex.jres.cep.channel.local.LocalServiceClient;
import com.wellebex.jres.common.cep.context.ContextUtil;
import com.wellebex.jres.impl.cep.core.CEPCoreService;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Value;

/**
 * The program's telnet console (jres.telnet.port, 127.0.0.1) answers its commands over a real
 * telnet connection: help, list, cd into a plugin and the plugin's query commands.
 */
class TelnetConsoleTest extends ProgramTestBase {

	/**
	 * The port defaults to 9123 when jres.telnet.port is unset. The password property has no
	 * default, so it must be set for the context to start.
	 */
	@Value("${jres.telnet.port:9123}")
	private int port;

	@Value("${jres.telnet.password}")
	private String password;

	@Test
	void consoleAnswersHelpListAndThePluginQueries() throws Exception {
		try (TelnetSession session = new TelnetSession(port)) {
			assertTrue(session.login(password).contains("login successfully"));
			assertTrue(session.command("h").contains("list all commands in present status"));

			String plugins = session.command("ls");
			for (String plugin : new String[] { "jres.framework", "jres.cepcore", "jres.localService", "jres.filter",
					"jres.mockbizservice", "jres.mproxy", "jres.t2channel", "jres.msgCenter" }) {
				// Called once for each expected plugin name, to look that name up in the listing.
				// The result is not used here.
				session.numberOf(plugins, plugin);
			}

			// cd into the framework plugin: its directory lists its commands
			String commands = session.command(session.numberOf(plugins, "jres.framework"));
			String memory = session.command(session.numberOf(commands, "queryJVMMemoryInfo"));
			assertTrue(memory.contains("PLUGIN: jres.framework\tCOMMAND: queryJVMMemoryInfo"), memory);
			Matcher used = Pattern.compile("heap_used\t\t(\\d+)").matcher(memory);
			assertTrue(used.find(), memory);
			// The value after heap_used must parse as a number greater than zero.
			assertTrue(Long.parseLong(used.group(1)) > 0);

			// the thread query lists the console's own threads
			String threads = session.command(session.numberOf(commands, "queryJVMThreadInfo"));
			// A short message is given in place of the long thread list when the check fails.
			assertTrue(threads.contains("name\t\ttelnetServer"), "no telnetServer thread in the thread list");

			// back to the root: the plugins are listed again
			session.command("/");
			// After /, ls must repeat the first listing exactly.
			assertEquals(plugins, session.command("ls"));
		}
	}

	@Test
	void cepCoreListsTheManagementServiceWithItsRegistrationDate() throws Exception {
		try (TelnetSession session = new TelnetSession(port)) {
			session.login(password);
			// runPluginCommand takes the plugin, the command and a parameter string, which is null
			// here.
			String services = session.runPluginCommand("jres.cepcore", "queryProcServices", null);
			assertTrue(services.contains("serviceId\t\tcom.wellebex.jres.manage"), services);
			String year = new java.text.SimpleDateFormat("yyyy").format(new java.util.Date());
			// Only the current year followed by a dash is checked, so the day and time of
			// registration do not matter.
			assertTrue(services.contains("lastUpdateTime\t\t" + year + "-"), services);
		}
	}

	@Test
	void messageCenterListsItsCommands() throws Exception {
		try (TelnetSession session = new TelnetSession(port)) {
			session.login(password);
			String commands = session.runPluginCommand("jres.msgCenter", "querySupportCommands", null);
			assertTrue(commands.contains("commandName\t\tquerySupportCommands"), commands);
		}
	}

	@Test
	void localChannelAndCepCoreTakeTheirNewSettingsAndAnswerOk() throws Exception {
		LocalServiceClient client = (LocalServiceClient) ContextUtil.getServiceContext().getServiceClient();
		CEPCoreService core = (CEPCoreService) ContextUtil.getServiceContext().getService("eventService", "jres.cepcore");
		// The old timeout is read first so that finally can restore it. The new value is the old
		// one plus 1000.
		long timeout = client.getDefaultTimeout();
		try (TelnetSession session = new TelnetSession(port)) {
			session.login(password);
			String answer = session.runPluginCommand("jres.localService", "modifyDefaultTimeout", "timeout=" + (timeout + 1000));
			assertTrue(answer.contains("title\t\tok"), answer);
			answer = session.runPluginCommand("jres.localService", "modifyCounterFlag", "flag=0");
			assertTrue(answer.contains("title\t\tok"), answer);
			String parameters = session.runPluginCommand("jres.localService", "queryRuntimeParameters", null);
			assertTrue(parameters.contains("defaultTimeout\t\t" + (timeout + 1000)), parameters);
			assertTrue(parameters.contains("counterFlag\t\tfalse"), parameters);

			answer = session.runPluginCommand("jres.cepcore", "modifyCounterFlag", "flag=0");
			assertTrue(answer.contains("title\t\tok"), answer);
			// The core's flag is read from the object itself, which shows that the command changed
			// the live service as well as its answer.
			assertFalse(core.isCounterFlagValid());

			answer = session.runPluginCommand("jres.localService", "modifyDefaultTimeout", "timeout=0");
			// A timeout of zero is refused with this message.
			assertTrue(answer.contains("invalid timeout[0], timeout should >0"), answer);
		} finally {
			// The timeout and both counter flags are set back whether or not the asserts pass,
			// because these services are shared with other tests.
			client.setDefaultTimeout(timeout);
			((LocalChannelService) ContextUtil.getServiceContext().getService("eventService", "jres.localService")).setCounterFlag(true);
			core.setCounterFlag(true);
		}
	}

	@Test
	void unknownCommandIsNamedAndTheSessionGoesOn() throws Exception {
		try (TelnetSession session = new TelnetSession(port)) {
			session.login(password);
			// An unknown command at the root is named back in the answer, and so is a bad number
			// inside a plugin. The session keeps answering after both.
			assertTrue(session.command("nosuch").contains("invalid command[nosuch]"));
			String plugins = session.command("ls");
			session.command(session.numberOf(plugins, "jres.cepcore"));
			assertTrue(session.command("999").contains("invalid command[999]"));
			// b leaves the plugin, so the root listing must match the one from before.
			session.command("b");
			assertEquals(plugins, session.command("ls"));
		}
	}

	@Test
	void linesSentInOneBurstAreEachRun() throws Exception {
		try (TelnetSession session = new TelnetSession(port)) {
			session.readUntil("password: ");
			// The password and h go out in one write, separated only by CRLF, so the console must
			// run both lines from one read.
			session.send(password + "\r\nh");
			String answer = session.readUntil("$ ");
			assertTrue(answer.contains("login successfully"), answer);
			// The help text may arrive together with the login answer or after the next prompt, so
			// one more read is made only when the text is not there yet.
			if (!answer.contains("list all commands in present status")) {
				answer = session.readUntil("$ ");
			}
			assertTrue(answer.contains("list all commands in present status"), answer);
		}
	}

	@Test
	void wrongPasswordThreeTimesEndsTheSession() throws Exception {
		try (TelnetSession session = new TelnetSession(port)) {
			session.readUntil("password: ");
			// i counts the tries left (2, 1, 0) as the console prints them in brackets. After the
			// last try no password prompt comes, so that read stops at the closing bracket and
			// line separator.
			for (int i = 2; i >= 0; i--) {
				session.send(password + "-wrong");
				String answer = session.readUntil(i > 0 ? "password: " : "]" + TelnetProcessor.LINE_SEPERATOR);
				assertTrue(answer.contains("login falure, try again...[" + i + "]"), answer);
			}
			// no prompt follows: the console closes the connection
			assertNull(session.readUntil("$ "));
		}
	}
}
