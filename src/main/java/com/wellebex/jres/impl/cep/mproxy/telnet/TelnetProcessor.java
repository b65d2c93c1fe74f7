/*
 * Serves one telnet client on its own daemon thread. It greets the client and asks for a password
 * up to three times. It then loops: it reads a line at a prompt, strips backspaces, splits the
 * line on spaces and passes the first word and the remaining words to a CmdExcutor built from
 * JresCommandRoot, writing the result string back. Entering "q", a closed stream, a ten-minute
 * wait or any exception ends the loop and closes the socket. isActive is the flag that start,
 * shutdown and the loop share to stop the session.
 */
package com.wellebex.jres.impl.cep.mproxy.telnet;

import com.wellebex.jres.impl.cep.mproxy.telnet.cmd.CmdExcutor;
import com.wellebex.jres.impl.cep.mproxy.telnet.cmd.impl.JresCommandRoot;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class TelnetProcessor extends Thread {
    public static final String LINE_SEPERATOR = "\n\r";
    /**
     * 1000 * 60 * 10 = 600000 ms, the total wait readLine allows across repeated socket timeouts
     * before giving up on the client.
     */
    public static final int MAX_TIMEOUT = 1000 * 60 * 10;
    private boolean isActive = false;
    private Socket socket;
    /**
     * The constructor replaces this value with its key argument, and login compares the client's
     * input with it exactly.
     */
    private String password = "123456";
    private String address;

    private CmdExcutor cmdExcutor;

    /**
     * Created on the first readLine and kept afterwards, so any text buffered beyond one line
     * stays available for the next read.
     */
    private BufferedReader reader;
    
    public TelnetProcessor(Socket socket, String key) throws IOException {
        this.socket = socket;
        this.address = socket.getInetAddress().getHostName();
        this.password = key;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Thread#start()
     */
    public synchronized void start() {
        // If building the executor fails, the flag drops back to false but the thread still
        // starts. The client still gets the welcome and password prompts, and run returns after
        // login without entering the command loop.
        isActive = true;
        // 初始化命令集
        try {
            this.cmdExcutor = new CmdExcutor(JresCommandRoot.getInstance());
        }
        catch (Exception e) {
            System.out.println("can't establish Command list for[" + e.getMessage() + "]");
            e.printStackTrace();
            isActive = false;
        }
        // A daemon thread, so open sessions do not keep the JVM alive. This has to be set before
        // super.start, because Thread rejects setDaemon on a started thread.
        super.setDaemon(true);
        super.start();
    }

    /**
     * The command loop checks the flag only between commands, so a session blocked in readLine
     * stops after its current read returns or runs out of time.
     */
    synchronized void shutdown() {
        isActive = false;
        try {
            if (this.isAlive()) {
                this.interrupt();
            }
        }
        catch (Exception e) {
        }
    }

    public void run() {
        try {
            write(welcomScreen());
        }
        catch (IOException e1) {
            return;
        }

        // A failed login clears isActive and closes the socket, so the loop below is skipped and
        // run ends.
        if (!login()) {
            isActive = false;
            System.out.println("[" + new Date().toString() + "]" + "telnet client " + address + " quit for [error password 3 times]");
            if (!socket.isClosed()) {
                try {
                    socket.close();
                }
                catch (Exception e) {
                }
            }
        }

        while (isActive) {
            try {
                String command = cmd().trim();
                // "q" in any letter case ends the session through the same catch block as errors,
                // which logs "user logout" as the reason.
                if ("q".equalsIgnoreCase(command)) {
                    throw new Exception("user logout");
                }
                else {
                    List<String> seperators = formatCommands(command);
                     int size = seperators.size();
                     // A line made only of spaces yields no words and simply shows the prompt
                     // again.
                     if (size == 0)// 输入命令为空
                     {
                         continue ;
                     }
                     
                     String cmd = seperators.get(0) ;
                     List<String> args ;
                     // size is always at least 1 here, so subList(1, size) is used; for example,
                     // "cmd a b" gives cmd "cmd" and args [a, b], while a single word gives empty
                     // args.
                     if(size > 0)
                     {
                         args = seperators.subList(1, size) ;
                     }
                     else
                     {
                         args = new ArrayList<String>(0) ;
                     }
                     
                     // The catch block covers the whole iteration, so an exception thrown by the
                     // executor also ends the session and closes the socket.
                     String result = cmdExcutor.excute(cmd, args.toArray(new String[0]) );
                     write(result + "\n\r");
                }
            }
            catch (Exception e) {
                isActive = false;

                System.out.println("[" + new Date().toString() + "]" + "telnet client " + address + " quit for [" + e.getMessage() + "]");
                if (!socket.isClosed()) {
                    try {
                        socket.close();
                    }
                    catch (Exception e1) {
                    }
                }
            }
        }
    }
    
    /**
     * 对用户输入的命令进行分割
     * @param cmd
     * @return
     */
    private static List<String> formatCommands(String cmd)
    {
        // Splitting on single spaces leaves empty strings wherever spaces repeat, and these are
        // dropped; " A  B CD E  F " becomes [A, B, CD, E, F].
        List<String> args  = Arrays.asList(cmd.split(" ")) ;
        List<String> result = new ArrayList<String>() ;
        // 去除空字符
        for(String arg : args)
        {
            if(arg != null && arg.length() != 0)
            {
                result.add(arg) ;
            }
        }
        
        return result ;
    }

    private String readLine() throws IOException {
        long timeoutBegin = System.currentTimeMillis();
        if (reader == null) {
            reader = new BufferedReader(new InputStreamReader(socket.getInputStream()));
        }
        BufferedReader br = reader;
        // Each SocketTimeoutException retries on the same reader, and the clock runs from the
        // start of this call. With the 3000 ms socket timeout that TelnetServer sets, that allows
        // about 200 retries.
        while (true) {
            String result = null;
            try {
                result = br.readLine();
                // At end of stream this returns null, and both login and cmd treat null as the
                // client having closed the connection.
                return result;
            }
            catch (SocketTimeoutException e) {
                if (System.currentTimeMillis() - timeoutBegin >= MAX_TIMEOUT) {
                    write(LINE_SEPERATOR + "client timeout." + LINE_SEPERATOR);
                    throw new IOException("client timeout");
                }
            }
        }
    }

    private void write(String buff) throws IOException {
        try {
            // 对socket加锁后写出
            synchronized (socket) {
                socket.getOutputStream().write(buff.getBytes("utf-8"));
            }
        }
        catch (UnsupportedEncodingException e) {

        }
    }

    private String welcomScreen() {
        StringBuffer sb = new StringBuffer();
        sb.append("******************************************************" + LINE_SEPERATOR);
        sb.append("*** WELCOM TO MONITORING AND MANAGEMENT OF JRES2.0 ***" + LINE_SEPERATOR);
        sb.append("******************************************************" + LINE_SEPERATOR);
        return sb.toString();
    }

    private boolean login() {
        String pwd = null;
        boolean hasLogin = false;
        // The count shown after each failure is the number of tries left: 2, then 1, then 0. An
        // IOException, including a closed stream or the ten-minute timeout, is swallowed and uses
        // up one attempt.
        for (int i = 0; i < 3; i++) {
            try {
                write("password: ");
                pwd = readLine();
                if (pwd == null)// 如果接收到空字符，则为客户端已关闭连接
                    throw new IOException();
                if (pwd.equals(password)) {
                    hasLogin = true;
                    write(currentTime() + " login successfully..." + LINE_SEPERATOR + LINE_SEPERATOR);
                    System.out.println(currentTime() + "telnet client " + address + " logon system");
                    return hasLogin;
                }
                else {
                    write(currentTime() + " login falure, try again...[" + (2 - i) + "]" + LINE_SEPERATOR);
                }
            }
            catch (IOException e) {
            }
        }
        return hasLogin;
    }

    private String cmd() throws IOException {
        write("$ ");
        String command = readLine();
        if (command == null) {
            throw new IOException("client closed");
        }
        return format(command);
    }

    /*
     * 在conosole模式下，如果有嵌入退格符号，将之处理掉
     */
    private static String format(String cmd) {
        // Each 0x08 moves the write position back one place, and the next character overwrites
        // that slot. A backspace before any text pushes the position below -1, so the next
        // character is dropped. Traced on "\b123456\b\b\b\b789 90\b": the '1' is lost, "23456"
        // goes to positions 0 to 4, four backspaces return to 0, "789 90" fills positions 1 to 6,
        // and the final backspace leaves "2789 9".
        int length = cmd.length();
        char buff[] = new char[length];
        // 遇到退格符号时，当前游标向前移动一位
        int currentIndex = -1;
        for (int i = 0; i < length; i++) {
            if (cmd.charAt(i) == 0x08) {
                currentIndex--;
            }
            else {
                ++currentIndex;
                if (currentIndex >= 0) {
                    buff[currentIndex] = cmd.charAt(i);
                }
            }
        }
        if (currentIndex >= 0) {
            return new String(buff, 0, currentIndex + 1);
        }
        return "";
    }

    private String currentTime() {
        return "[" + new Date().toString() + "]";
    }

    /**
     * Runs format and formatCommands on sample input and prints the results.
     */
    public static void main(String[] args) {
        String temp = format("\b123456\b\b\b\b789 90\b");
        System.out.println(temp);
        
        String sep = " A  B CD E  F "  ;
        String[] seps = sep.split(" ") ;
        Arrays.asList(seps) ;
        System.out.println(TelnetProcessor.formatCommands(sep)) ;
    }
}
