package com.wellebex.jres.impl.cep.mproxy.telnet;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * A telnet client for the tests: one line at a time, each answer read up to the next prompt.
 */
public class TelnetSession implements AutoCloseable {

	private final Socket socket;

	public TelnetSession(int port) throws IOException {
		socket = new Socket("127.0.0.1", port);
		// A read that waits more than 10 s throws a SocketTimeoutException, so a prompt that never
		// comes fails the test instead of hanging it.
		socket.setSoTimeout(10000);
	}

	/** Reads until the text ends with the given prompt, or the server closes (then null). */
	public String readUntil(String prompt) throws IOException {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		InputStream in = socket.getInputStream();
		byte[] chunk = new byte[8192];
		while (true) {
			// The whole buffer is decoded again on every pass. A UTF-8 character split across two
			// reads therefore only matches once both halves have arrived.
			String text = new String(buf.toByteArray(), StandardCharsets.UTF_8);
			if (text.endsWith(prompt)) {
				return text;
			}
			int n = in.read(chunk);
			if (n < 0) {
				return null;
			}
			buf.write(chunk, 0, n);
		}
	}

	public void send(String line) throws IOException {
		// Each line ends with CR LF.
		socket.getOutputStream().write((line + "\r\n").getBytes(StandardCharsets.UTF_8));
		socket.getOutputStream().flush();
	}

	/** Logs in; answers the text after the password. */
	public String login(String password) throws IOException {
		readUntil("password: ");
		send(password);
		return readUntil("$ ");
	}

	/** Runs one console command; answers its output up to the next prompt. */
	public String command(String line) throws IOException {
		send(line);
		return readUntil("$ ");
	}

	/** The number the console lists for a plugin in the directory shown by "ls". */
	public String numberOf(String listing, String title) {
		// Rows are split on LF followed by CR, not on CR LF. A listing separated any other way
		// gives a single row, and the title is then reported as not listed.
		for (String row : listing.split("\n\r")) {
			String[] cells = row.split("\t");
			// A row counts only if it has exactly two tab-separated cells. One leading "[+] " or
			// "[x] " marker is stripped from the title before comparing.
			if (cells.length == 2 && cells[1].trim().replaceFirst("^\\[[+x]\\] ", "").equals(title)) {
				return cells[0].trim();
			}
		}
		throw new AssertionError("[" + title + "] is not listed in:\n" + listing);
	}

	/** Enters the plugin directory and runs the named command there. */
	public String runPluginCommand(String plugin, String commandName, String args) throws IOException {
		// Going to "/" first makes "ls" list the top directory, whatever directory the last
		// command left the console in.
		command("/");
		String pluginList = command("ls");
		String commandList = command(numberOf(pluginList, plugin));
		// A null args sends the command number alone; otherwise the args follow after one space.
		return command(numberOf(commandList, commandName) + (args == null ? "" : " " + args));
	}

	@Override
	public void close() throws IOException {
		socket.close();
	}
}
