/*
 * Hands out connection numbers from a block of 1000 reserved for each member number, stepping
 * through the block under a lock.
 */
package com.wellebex.jres.common.cep.channel;

/**
 * <code>ConnectionNoGenerator.java</code><br>
 * <b>功能描述</b>: 连接号生成器。<br>
 */
public class ConnectionNoGenerator {

    private static final int maxConnCount = 1000;
    private static int startConnNo = 0;// 连接号基数
    private static int index = 0;
    private static byte[] indexLock = new byte[0];

    /**
     * 取出一个连接号
     */
    public static int getConnectionNo() {
        synchronized (indexLock) {
            // index wraps within the member's block of 1000 numbers.
            int connNo = startConnNo + index;
            index = (index + 1) % maxConnCount;
            return connNo;
        }
    }

    public static int setMemberNo(int memberNo) {
        if (memberNo < 0) {
            memberNo = 0;
        }
        // Example: member 3 gives base 3000, so getConnectionNo yields 3000, 3001 and so on up to
        // 3999, then 3000 again. A negative member number is treated as 0, giving base 0.
        startConnNo=maxConnCount * memberNo;
        return startConnNo;
    }

    /**
     * 获取最大连接数
     */
    public static int getMaxConnCount() {
        return maxConnCount;
    }

    /**
     * 获取起始连接号
     */
    public static int getStartConnNo() {
        return startConnNo;
    }
}
