/*
 * Bounded FIFO contract: elements enter at the tail and leave from the head. The untimed offer and
 * poll return false or null at once, while the timed forms may wait and throw
 * InterruptedException.
 */
package com.wellebex.jres.interfaces.share.queue;

import java.util.concurrent.TimeUnit;

public interface Queue<E> { 

    /** 将指定的元素插入到此队列的尾部，如果立即可行且不会超过此队列的容量，在成功时返回 true，如果此队列已满，则返回false */
    public boolean offer(E e);
    
    /** 将指定的元素插入到此队列的尾部，如果该队列已满，则在到达指定的等待时间内等待可用的空间。 */
    public boolean offer(E e, long timeout, TimeUnit unit)throws InterruptedException;
    
    /** 检索队列的头部且在此队列为空时返回null */
    public E poll();
    
    /** 检索并移除此队列的头部，在指定的等待时间内等待可用的元素（如果有必要）。 */
    public E poll(long timeout, TimeUnit unit) throws InterruptedException;
    
    /** 返回在此队列中元素的数量。 */
    public int size();
    
    /** 返回此队列剩余的容量 */
    public int capacity();
}
