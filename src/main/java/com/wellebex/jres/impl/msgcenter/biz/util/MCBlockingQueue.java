/*
 * Fixed-capacity circular queue shared between producer and consumer threads, with every state
 * change guarded by the private m_lock array. add stores at the slot after the last element and
 * wakes a waiting consumer when the queue goes from empty to one element. poll takes from m_front,
 * waiting at most once for that wakeup when the queue is empty. The element count m_size, not a
 * comparison of front and rear, decides full and empty.
 */
package com.wellebex.jres.impl.msgcenter.biz.util;

/**
 * 阻塞队列
 * 
 * 
 */
public class MCBlockingQueue<E> {
    private E[] m_data;// 队列的空间
    private int m_size;// 为了方便处理快满时和满的情况，增加记录数实现
    private int m_front;// 队列头
    private int m_rear;// 队列尾
    private int m_capacity;// 队列的大小

    private final byte[] m_lock = new byte[0];

    /**
     * 构造函数，为数据申请空间，视具体情况而定。
     * 
     * @param argcapacity
     */
    @SuppressWarnings("unchecked")
    public MCBlockingQueue(int argcapacity) {
        // Capacity never changes after construction; add on a full queue throws instead of
        // growing.
        m_data = (E[]) new Object[argcapacity];
        m_size = 0;
        m_front = 0;
        m_rear = 0;
        m_capacity = argcapacity;
    }

    /**
     * 队列是否满 记录数实现 不必考虑队列头和队列尾的顺序 更方便
     * 
     * @return
     */
    public boolean isFull() {
        boolean rtn = false;
        synchronized (m_lock) {
            rtn = (m_size == m_capacity);
        }
        return rtn;
    }

    /**
     * 队列是否空 记录数实现 不必考虑队列头和队列尾的顺序 更方便
     * 
     * @return
     */
    public boolean isEmpty() {
        boolean rtn = false;
        synchronized (m_lock) {
            rtn = (m_size == 0);
        }
        return rtn;
    }

    /**
     * 队列数目
     * 
     * @return
     */
    public int size() {
        synchronized (m_lock) {
            return m_size;
        }
    }

    /**
     * 往队列末尾添加一个数据，并将size加1
     * 
     * @param target
     */
    public void add(E target) {
        synchronized (m_lock) {
            if (isFull()) {
                throw new IllegalStateException("m_size:" + m_size + " m_capacity:" + m_capacity);
            }
            // The tail slot comes from front plus count, e.g. capacity 3, front 2, size 2 gives
            // (2+2)%3 = 1.
            m_rear = (m_front + m_size) % m_capacity;
            m_data[m_rear] = target;
            m_size++;

            // Only the empty-to-nonempty transition notifies, since a poller waits only when it
            // found the queue empty.
            if (m_size == 1) {
                m_lock.notify();
            }
        }
    }

    /**
     * 移出并返回队列头元素，队列为空时最多等待timeout毫秒
     * 
     * @param timeout 轮混超时间隔(ms)
     * @return
     * @throws InterruptedException
     */
    public E poll(long timeout) throws InterruptedException {
        synchronized (m_lock) {
            if (isEmpty()) {
                // A timeout of 0 waits until notified; after any wakeup or timeout the count is
                // checked again and null is returned if the queue is still empty.
                m_lock.wait(timeout);
            }

            if (m_size == 0) {
                return null;
            }

            E tempData = m_data[m_front];
            // Clearing the slot drops the queue's reference to the removed element.
            m_data[m_front] = null;
            m_front = (m_front + 1) % m_capacity;
            m_size--;
            return tempData;
        }
    }
    
    /**
     * 清空队列
     */
    public void clear()
    {
        synchronized (m_lock) {
            while(m_size>0)
            {
                m_data[m_front] = null;
                m_front = (m_front + 1) % m_capacity;
                m_size--;
            }
            m_front = 0;
            m_rear = 0;
        }
    }
}
