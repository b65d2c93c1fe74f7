/*
 * Circular send queue for published messages, guarded by the private m_lock array. Push adds at
 * the tail. When the queue is full, Push waits once, up to the timeout, for Pop to free a slot; if
 * it is still full, Push either grows the array by QUE_STEP or returns -1. Pop removes from the
 * head without waiting and wakes one blocked pusher when it takes from a full queue. m_QueSize
 * tracks the array length, including after growth.
 */
package com.wellebex.jres.impl.msgcenter.biz.util;

/**
 * 自定义队列,为发布消息发送队列
 * 
 * 
 */
public class MCSendQueue<E> {

    private int m_QueSize; // 队列最大值

    private int m_CurrentSize; // 当前元素个数

    private int m_front;// 队列头

    private int m_rear;// 队列尾

    private E[] m_data;// 队列的空间

    private final byte[] m_lock = new byte[0];

    private static final int QUE_STEP = 1;// 队列一次扩展的大小

    /**
     * 构造函数，为数据申请空间，视具体情况而定。
     * 
     * @param size
     */
    @SuppressWarnings("unchecked")
    public MCSendQueue(int size) {
        m_QueSize = size;
        m_CurrentSize = 0;
        m_front = 0;
        m_rear = 0;
        m_data = (E[]) new Object[size];
    }

    /**
     * 队列弹出数据
     * 
     * @return E
     */
    public E Pop() {
        boolean isNotify = false;
        E temp = null;
        synchronized (m_lock) {
            // The full state must be captured before removal, since afterwards the count is one
            // lower.
            if (m_CurrentSize == m_QueSize) {
                isNotify = true;
            }
            temp = mf_Pop();
            // 通知阻塞在入队列上的线程可以向队列里放数据了
            if (isNotify && m_CurrentSize < m_QueSize) {
                m_lock.notify();
            }
        }
        return temp;
    }

    /**
     * 队列指针移动
     * 
     * @return E
     */
    private E mf_Pop() {
        // An empty queue gives null; Pop never waits for data.
        if (m_CurrentSize == 0) {
            return null;
        }
        E tempData = m_data[m_front];
        m_data[m_front] = null;
        m_front = (m_front + 1) % m_QueSize;
        m_CurrentSize--;
        return tempData;
    }

    /**
     * 往队列中加入数据
     * 
     * @param item 目标数据
     * @param iTimeOut 入队列超时时间
     * @param byForce 是否动态增长
     * @return int
     * @throws InterruptedException
     */
    @SuppressWarnings("unchecked")
    public int Push(E item, int iTimeOut, boolean byForce) throws InterruptedException {

        int iRet = 0;
        synchronized (m_lock) {
            // A timeout of 0 waits until a Pop notifies; the full check is repeated after waking
            // because the timeout may simply have expired.
            if (m_CurrentSize >= m_QueSize) {
                // 队列已满，等待出队列通知
                m_lock.wait(iTimeOut);
                // 如果唤醒后的数据还是超过队列的最大值那么看是否给予动态调整
                if (m_CurrentSize >= m_QueSize) {
                    if (byForce) {
                        // 扩容并把环形数据按顺序拷贝到新数组开头
                        E[] oldData = m_data;
                        // Example: capacity 4, front 2, elements in slots 2, 3, 0, 1; the new
                        // 5-slot array receives old slots 2, 3 then 0, 1, front becomes 0 and the
                        // push lands at slot 4.
                        m_data = (E[]) new Object[m_data.length + QUE_STEP];
                        System.arraycopy(oldData, m_front, m_data, 0, oldData.length - m_front);
                        // When front is already 0 the first copy moves the whole array in order,
                        // so no second copy is needed.
                        if (m_front > 0) {
                            System.arraycopy(oldData, 0, m_data, oldData.length - m_front, m_front);
                            m_front = 0;
                            m_rear = oldData.length;
                        }
                        m_QueSize += QUE_STEP;
                        oldData = null;
                        // 入队列处理
                        iRet = mf_Push(item);
                        return iRet;
                    }
                    else {
                        return -1;
                    }
                }
                else {
                    // 入队列处理
                    iRet = mf_Push(item);
                    return iRet;
                }
            }
            else {
                // 入队列处理
                iRet = mf_Push(item);
                return iRet;
            }
        }
    }

    /**
     * 队列指针移动
     * 
     * @param item 目标数据
     * @return int
     */
    private int mf_Push(E item) {
        // The tail position comes from front plus count, so m_rear need not be correct beforehand.
        m_rear = (m_front + m_CurrentSize) % m_QueSize;
        m_data[m_rear] = item;
        m_CurrentSize++;
        return 0;
    }

    /**
     * 获取队列的大小
     * 
     * @return int
     */
    public int GetSize() {
        synchronized (m_lock) {
            return m_CurrentSize;
        }
    }

    /**
     * 清空队列
     */
    public void Clear() {
        synchronized (m_lock) {
            while (m_CurrentSize > 0) {
                m_data[m_front] = null;
                m_front = (m_front + 1) % m_QueSize;
                m_CurrentSize--;
            }
            m_front = 0;
            m_rear = 0;
        }
    }
}
