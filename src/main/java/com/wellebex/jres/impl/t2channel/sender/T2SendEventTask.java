/*
 * Wraps one event send as a pool task. run calls the environment's shared T2EventSender. On
 * failure, event types 0 and 2 are turned into an error response and fed back through the
 * environment's event listener, while other types are only logged. Failures also raise the error
 * count of the pool thread running the task, when there is one.
 */
package com.wellebex.jres.impl.t2channel.sender;

import com.wellebex.jres.common.cep.pool.RestlessThread;
import com.wellebex.jres.common.cep.pool.Task;
import com.wellebex.jres.common.share.util.EventUtils;
import com.wellebex.jres.impl.t2channel.T2Environment;
import com.wellebex.jres.interfaces.cep.channel.IEventListener;
import com.wellebex.jres.interfaces.share.event.IEvent;
import com.wellebex.jres.interfaces.share.exception.EventException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class T2SendEventTask extends Task {
	
    private T2EventSender eventSender;//发送事件操作类
    private IEvent event;//要发送的事件
    private T2Environment environment;//环境类
    private static Logger logger = LoggerFactory.getLogger(T2SendEventTask.class); //日志输出类
    /**
     * Set anew at the start of each run; stays null when the task runs on a thread that is not a
     * RestlessThread, such as the caller thread in inline mode.
     */
    private RestlessThread thread;			//本次运行的线程对象

    public T2SendEventTask(IEvent event,T2Environment environment){
        super();
        taskName = EventUtils.getEventName(event);
        this.event = event;
        this.environment = environment;
        this.eventSender = environment.getEventSender();
    }

    @Override
    public void run() {
        thread = null;

        // 如果当前本次运行的线程是在预定义默认实现的线程池中，则记录该线程
        if ((Object) Thread.currentThread() instanceof RestlessThread) {
            thread = (RestlessThread)(Object)Thread.currentThread();
        }
        
        // Fetched before sending so it is at hand for the error response path.
        IEventListener eventListener = environment.getEventListener();
        
        try {
            eventSender.sendEvent(event);//调用发送事件操作类发送事件
        } catch (EventException e) {
            logger.error(e.getErrorInfo());
            //处理失败则累加错误数
            increaseProcErrorCount();

            // Types 0 and 2 get a response with return code 1 and the exception's error number and
            // text; the event object itself is changed into that response and passed to the
            // listener.
            int eventType = event.getEventType();
            if (eventType == 0
                    || eventType == 2) {

                event.changeToresponse();
                event.setReturnCode(1);
                event.setErrorCode(e.getErrorNo(), e.getErrorInfo()); // 错误信息
                try {
                    // A failure to deliver the error response is logged and dropped, so run never
                    // throws an EventException.
                    eventListener.onEventReceived(event);
                } catch (EventException e1) {
                    logger.error("返回错误应答失败",new Object[]{e1,EventUtils.getEventName(event),e1.getErrorNo(),e1.getErrorInfo()});
                }
            } else {
                // 如果不是请求事件，则记录错误日志，继续下一次发送
                logger.error("在分发线程中处理应答事件出现了错误，事件名称:{}",EventUtils.getEventName(event),e);
                logger.error("错误详细信息：",e);
            }
        } catch (Exception e) {
            // Any other exception follows the same steps, but with error code "-1" and the
            // exception message as the text.
            logger.error("在分发线程中捕捉到了未知的异常 ，事件名:{}，错误信息：{}",new Object[]{EventUtils.getEventName(event),e.getMessage(),e});
            increaseProcErrorCount();
            int eventType = event.getEventType();
            if (eventType == 0
                    || eventType == 2) {

                event.changeToresponse();
                event.setReturnCode(1);
                event.setErrorCode("-1", e.getMessage()); // 错误信息
                try {
                    eventListener.onEventReceived(event);
                } catch (EventException e1) {
                    logger.error("返回错误应答失败，事件名:{}，错误号:{}，错误信息:{}", new Object[]{EventUtils.getEventName(event),e1.getErrorNo(),e1.getErrorInfo()},e1);
                }
            } else {
                // 如果不是请求事件，则记录错误日志，继续下一次发送
                logger.error("在分发线程中处理应答事件出现了错误，事件:{}",EventUtils.getEventName(event),e);
            }
        }
    }
    
    /* 有错误发生，告诉线程池累加错误数
     */
    private void increaseProcErrorCount() {
        // Does nothing off a RestlessThread, so error counts only reach the pool thread that ran
        // the task.
        if (null != thread) {
            thread.increaseProcErrorCount();
        }
    }
}
