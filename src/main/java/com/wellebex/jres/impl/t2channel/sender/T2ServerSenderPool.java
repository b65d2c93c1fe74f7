/*
 * Chooses how outgoing events are sent. start builds a RestlessThreadExcutor when the configured
 * sender pool size is above zero, and otherwise keeps the environment's event sender for direct
 * calls. sendEvent then runs a T2SendEventTask inline in throughout mode, queues one on the
 * executor, or sends directly. It does nothing when the channel is closed. start must run before
 * sendEvent.
 */
package com.wellebex.jres.impl.t2channel.sender;

import com.wellebex.jres.common.cep.pool.RestlessThreadExcutor;
import com.wellebex.jres.common.share.util.EventUtils;
import com.wellebex.jres.impl.t2channel.T2Environment;
import com.wellebex.jres.interfaces.share.event.IEvent;
import com.wellebex.jres.interfaces.share.exception.EventException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** 
 * 封装分发线程池类
 * 
 */

public class T2ServerSenderPool {
    private static Logger logger = LoggerFactory.getLogger(T2ServerSenderPool.class);

    private RestlessThreadExcutor sendExcutor; // 分发线程池
    
    private T2EventSender eventSender;
    
    private T2Environment environment;
    
    public T2ServerSenderPool(T2Environment environment) {
    	this.environment = environment;
    }

    /* 启动时
     * 如果分发线程池个数大于0，异步处理事件，否则采用同步方式
     */
    public void start() {
        String serviceName = environment.getServiceName();
        int senderPoolSize = environment.getSenderPoolSize();
        int senderQueueLength = environment.getSenderQueueLength();
        // E.g. pool size 4 and queue length 1000 give a four-thread executor named serviceName +
        // "#senderPool"; a size of 0 or less selects synchronous sending.
        if (senderPoolSize > 0) {
            sendExcutor = new RestlessThreadExcutor(senderPoolSize, senderQueueLength, serviceName + "#senderPool");
            sendExcutor.start();
            eventSender = null;
        } else {
            sendExcutor = null;
            eventSender = environment.getEventSender();
        }
    }

    // 停止线程池
    public void stop() {
        if (null != sendExcutor) {
            sendExcutor.stop(10L);
        }
    }

    /**
     * 发送事件
     */
    public void sendEvent(IEvent event) throws EventException {
        if (environment.isChannelOpen()) {
            // Inline task mode runs on the caller thread; send errors become error responses
            // instead of exceptions thrown to the caller.
            if(environment.isThroughout()){
            	T2SendEventTask task = new T2SendEventTask(event,environment);
            	task.run();
            }else if (sendExcutor!= null) {
                //  异步发送
                if (!sendExcutor.execute(new T2SendEventTask(event,environment))) { // 这里加入的是一个执行事件
                    // A task the executor rejects (queue full) is logged and reported to the
                    // caller as error "101".
                    logger.error("T2分发线程池已满,事件名:{}", EventUtils.getEventName(event));
                    throw new EventException("101", new Object[]{EventUtils.getEventName(event), "T2分发线程池已满"});
                }
            } else {
                // In direct mode an EventException from the sender reaches the caller unchanged.
                this.eventSender.sendEvent(event);
            }
        }
    }
    
    public RestlessThreadExcutor getSenderExcutor() {
        return sendExcutor;
    }
}
