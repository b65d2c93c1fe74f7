/*
 * Listens on the loopback address at a given port. Each accepted connection gets a 3-second read
 * timeout and is handed to a new TelnetProcessor, which checks the given key as its password.
 * start opens the socket and launches a single daemon accept thread. stop interrupts that thread
 * and closes the socket, and closing the socket is what ends a blocked accept. If the socket
 * cannot be opened, the failure is logged and no thread is started.
 */
package com.wellebex.jres.impl.cep.mproxy.telnet;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.nio.channels.ClosedByInterruptException;
import java.util.Date;

public class TelnetServer {
    private int port;

    private ServerSocket serverSocket;

    private TelnetServerThread serverThread;

    private String key;

    public TelnetServer(int port, String key) {
        this.port = port;
        this.key = key;
    }

    public synchronized void start() {
        try {
            // Queues up to 50 pending connections and binds only to the loopback interface, so
            // only clients on the same host can connect.
            serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
            serverSocket.setReuseAddress(true);
        }
        catch (IOException e) {
            System.out.println("[" + new Date().toString() + "]" + "Telnet server start failure for[" + e.getMessage() + "]");
            return;
        }
        serverThread = new TelnetServerThread();
        serverThread.setDaemon(true);
        serverThread.start();
        System.out.println("[" + new Date().toString() + "]" + "Telnet server started, port is " + port);
    }

    public synchronized void stop() {
        if (serverThread != null && serverThread.isAlive()) {
            try {
                serverThread.interrupt();
            }
            catch (Exception e) {

            }
        }

        if (serverSocket != null && !serverSocket.isClosed()) {
            try {
                serverSocket.close();
            }
            catch (IOException e) {
            }
        }
    }

    private class TelnetServerThread extends Thread {
        protected boolean isActive = true;

        @Override
        public void run() {
            this.setName("telnetServer") ;
            while (isActive) {
                Socket client = null;
                try {
                    client = serverSocket.accept();
                }
                catch (ClosedByInterruptException e) {
                    return;
                }
                catch (IOException e) {
                    System.out.println("[" + new Date().toString() + "]" + "Telnet server stopped for " + e.getMessage());
                    return;
                }

                if (client == null)
                    continue;

                try {
                    // This timeout is what makes TelnetProcessor.readLine wake every 3 seconds to
                    // check its ten-minute limit. If setting it fails, the connection is skipped
                    // and not handed to a processor.
                    client.setSoTimeout(3000);
                }
                catch (SocketException e) {
                    e.printStackTrace();
                    continue;
                }

                try {
                    // Each client runs on its own thread, and processors are not tracked here, so
                    // stop does not end sessions that are already open.
                    TelnetProcessor processor = new TelnetProcessor(client, key);
                    processor.start();
                }
                catch (Exception e) {
                    System.out.println("[" + new Date().toString() + "]" + "Start new Telnet processor error[" + e.getMessage() + "]");
                }
            }
        }
    }

    /**
     * Starts a server on port 8006; because the accept thread is a daemon, the JVM can exit as
     * soon as main returns unless some other non-daemon thread is running.
     */
    public static void main(String[] args) {
        TelnetServer server = new TelnetServer(8006, "123456");
        server.start();
    }
}
