/*
 * Writes timestamped log lines to one file per 24-hour period under a log directory. Init picks
 * the directory, which is a Windows or Unix default unless setLogfilepath ran first. It then
 * creates that directory and a file named after the current date, and opens an appending
 * FileWriter. WirteLog reopens through Init once more than a day has passed since the last open,
 * then appends and flushes each line. All state is static and shared by every caller.
 */
package com.wellebex.jres.impl.msgcenter.biz.util;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Properties;

/**
 * 日志类。输出日志文件
 * 
 * 
 */
public class MCLogFactory {

    private static FileWriter g_mcLogFile = null;// 日志文件句柄

    private static boolean g_initFlag = false;// logfactory初始化标志

    private static long g_fileStart = 0; // 文件创建时间

    private final static long g_oneDay = 1000 * 60 * 60 * 24 * 1;// 一天的毫秒数

    private static String g_logfilepath = null; // 日志文件目录

    private static boolean getSystem() {

        boolean ret = false;
        // Only the first letter of os.name is checked; any name starting with W counts as Windows.
        Properties prop = new Properties(System.getProperties());

        String osName = prop.getProperty("os.name");
        char type = osName.charAt(0);
        if (type == 'W') {
            ret = true;
        }
        return ret;
    }

    /**
     * 日志初始化
     * 
     * @throws IOException
     */
    public static void Init() throws IOException {
        boolean bFile = false;
        if (g_initFlag) {
            // 已经初始化直接返回
            return;
        }
        // A path set earlier through setLogfilepath takes precedence over the platform default.
        if (null == g_logfilepath) {
            if (getSystem()) {// windows系统
                g_logfilepath = "C:\\mcLog";
            }
            else {// 默认linux系统
                g_logfilepath = "/tmp/mcLog";
            }
        }

        File dirFile = new File(g_logfilepath);
        bFile = dirFile.exists();
        if (!bFile) {
            // The message folder itself may not exist yet; on failure logging stays off silently
            // with a null writer.
            bFile = dirFile.mkdirs();
            if (!bFile) {
                return;
            }
        }

        Date now = new Date();
        DateFormat df = new SimpleDateFormat("MM-dd-yyyy");
        String fileName = g_logfilepath + "/mclog-" + df.format(now) + ".log";

        File tempFile = new File(fileName);
        bFile = tempFile.exists();
        if (!bFile) {
            bFile = tempFile.createNewFile();
            if (!bFile) {
                return;
            }
        }

        // Opened in append mode, so reopening on the same date adds to the existing file.
        g_mcLogFile = new FileWriter(fileName, true);
        g_fileStart = System.currentTimeMillis();// 文件创建时间

    }

    public static synchronized void WirteLog(String function, String errorInfo) throws IOException {
        long fileEnd = System.currentTimeMillis();// 每天创建一个日志文件
        // While g_fileStart is still 0 the gap exceeds a day, so the first call runs Init itself.
        // Rotation follows the time elapsed since Init, not midnight.
        if (fileEnd - g_fileStart > g_oneDay) {
            if (g_mcLogFile != null) {
                g_mcLogFile.close();
                g_mcLogFile = null;
            }
            g_initFlag = false;
            Init();
        }
        if (g_mcLogFile != null) {
            Calendar cl = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日   HH:mm:ss");
            String str = sdf.format(cl.getTime());
            // Each entry is "[timestamp]    function——info" ended by CRLF, and flushing after
            // every line keeps the file current.
            String s = "[" + str + "]    " + function + "——" + errorInfo + "\r\n";
            g_mcLogFile.write(s, 0, s.length());
            g_mcLogFile.flush();
        }
    }

    /**
     * 日志关闭
     * 
     * @throws IOException
     */
    public static void close() throws IOException {
        g_mcLogFile.close();
    }

    /**
     * 日志文件路径
     * 
     * @param logfilepath 日志文件路径
     */
    public static void setLogfilepath(String logfilepath) {
        g_logfilepath = logfilepath;
    }

}
