/*
 * Checks MailSenderUtils.send against a one-connection SMTP server that runs on a daemon thread.
 * Before each test, a server socket opens on a free port and config/message.properties is written
 * to point the mail settings at it. After each test, the socket is closed and the file deleted,
 * and the directory too, but only if this test made it. serve records every line the client sends
 * into received. Access to received is locked because the test thread reads it while the server
 * thread may still write.
 */
package com.wellebex.jres.bizframe.message.mail;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * MailSenderUtils sends a MailSender's mail to the server of the settings; here a tiny SMTP server of the test, named in the
 * program's external config/message.properties.
 */
class MailSenderTest {

    private ServerSocket server;
    private final StringBuilder received = new StringBuilder();
    private final File dir = new File("config");
    private final File settings = new File(dir, "message.properties");
    /**
     * True only when startServer created the config directory, so stop never removes a directory
     * that was there before.
     */
    private boolean madeDir;

    @BeforeEach
    void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which getLocalPort then reads back for the
        // settings.
        server = new ServerSocket(0);
        Thread t = new Thread(this::serve);
        t.setDaemon(true);
        t.start();
        // mkdirs answers false when the directory already exists.
        madeDir = dir.mkdirs();
        String props = "mail.smtp.host=127.0.0.1\nmail.smtp.port=" + server.getLocalPort()
                + "\nmail.smtp.auth=false\nmail.smtp.fromAddress=bizframe@test.local\n";
        Files.write(settings.toPath(), props.getBytes(StandardCharsets.ISO_8859_1));
    }

    @AfterEach
    void stop() throws Exception {
        server.close();
        settings.delete();
        if (madeDir) {
            dir.delete();
        }
    }

    /** Answers one SMTP session and keeps what it is sent. */
    private void serve() {
        // Accepts a single connection, so a second send within the same test would find no server
        // listening.
        try (Socket s = server.accept()) {
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
            OutputStream out = s.getOutputStream();
            out.write("220 test\r\n".getBytes());
            boolean data = false;
            String line;
            while ((line = in.readLine()) != null) {
                synchronized (received) {
                    received.append(line).append('\n');
                }
                // Inside DATA each line is only recorded, until a lone dot ends the message and is
                // acknowledged with 250.
                if (data) {
                    if (".".equals(line)) {
                        data = false;
                        out.write("250 queued\r\n".getBytes());
                    }
                    continue;
                }
                // Commands are matched regardless of case. Any command other than DATA and QUIT,
                // such as HELO, MAIL FROM or RCPT TO, is accepted with 250.
                String cmd = line.toUpperCase();
                if (cmd.startsWith("DATA")) {
                    data = true;
                    out.write("354 go on\r\n".getBytes());
                } else if (cmd.startsWith("QUIT")) {
                    out.write("221 bye\r\n".getBytes());
                    break;
                } else {
                    out.write("250 ok\r\n".getBytes());
                }
            }
        } catch (Exception e) {
            // the server is closed after each test
        }
    }

    private String received() {
        synchronized (received) {
            return received.toString();
        }
    }

    @Test
    void mailReachesTheConfiguredServer() {
        MailSender mail = new MailSender();
        // A blank second address is sent along with the real one. The test checks only that the
        // real one reaches RCPT TO.
        mail.setToAddress(new String[] { "someone@test.local", " " });
        mail.setSubject("Hello");
        mail.setContent("<p>body text</p>");

        assertTrue(MailSenderUtils.send(mail, MailSenderUtils.FORMAT_HTML));

        String got = received();
        assertTrue(got.contains("RCPT TO:<someone@test.local>"), got);
        assertTrue(got.contains("MAIL FROM:<bizframe@test.local>"), got);
        assertTrue(got.contains("Subject: Hello"), got);
        assertTrue(got.contains("body text"), got);
        assertTrue(got.contains("text/html"), got);
    }

    @Test
    void noRecipientsSendsNothing() {
        MailSender mail = new MailSender();
        // A list holding only an empty address counts as no recipient: send answers false, and the
        // subject never reaches the server.
        mail.setToAddress(new String[] { "" });
        mail.setSubject("Nobody");
        assertFalse(MailSenderUtils.send(mail, MailSenderUtils.FORMAT_TEXT));
        assertFalse(received().contains("Nobody"));
    }
}
