/*
 * Matches events coming back into the local channel against two pending tables: synchronous
 * requests keyed by the id in attribute "11" and one-shot callbacks keyed by the sender id in
 * attribute "12". A callback match runs on the executor's threads, a synchronous match hands the
 * response to the waiting thread through the TransportEvent's monitor, and anything unmatched is
 * counted as abandoned. The service client adds entries before it sends, and entries leave on
 * match, timeout or send failure.
 */
package com.wellebex.jres.cep.channel.local;

import com.wellebex.jres.common.cep.pool.RestlessThreadExcutor;
import com.wellebex.jres.common.cep.pool.Task;
import com.wellebex.jres.common.share.util.EventUtils;
import com.wellebex.jres.interfaces.cep.channel.ICallback;
import com.wellebex.jres.interfaces.cep.channel.IReceiver;
import com.wellebex.jres.interfaces.share.event.IEvent;
import com.wellebex.jres.interfaces.share.exception.EventException;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @desc 本地通道接收器
 *
 */
public class LocalReceiver implements IReceiver {
	
	private static Logger logger = LoggerFactory.getLogger(LocalReceiver.class);
	
    /** 同步待收报文队列 **/
    private ConcurrentMap<String, TransportEvent> eventRepository = new ConcurrentHashMap<String, TransportEvent>();
	
	/** 异步待收报文回调队列 **/
	private ConcurrentMap<String, ICallback> asyncRepository = new ConcurrentHashMap<String, ICallback>();

	/** 本地通道异常事件总数累计 **/
	private long abandonedCount = 0;
	/**
	 * Zero-length array used only as the monitor guarding abandonedCount.
	 */
	private byte[] abandonedCountLock = new byte[0];
	private RestlessThreadExcutor excutor;
	private int threadCount;
	private int queuesize; 	
	/**
	 * Runs one callback on a pool thread; its exceptions are logged here rather than passed to the
	 * executor.
	 */
	private class ProcessTask extends Task {

		private ICallback callback;
		private IEvent event;

		public ProcessTask(ICallback callback, IEvent event) {
			this.callback = callback;
			this.event = event;
		}

		@Override
		public void run() {
			try {
					callback.onEventReveived(event);
			} catch (Exception e) {
					logger.error("failed to callback event:{} ", EventUtils.getEventName(event), e);
				logger.error("错误详细信息：", e);
			}
		}
	}
	
	public RestlessThreadExcutor getExcutor() {
		return excutor;
	}
	public LocalReceiver() {
		super();
	}
	
	public LocalReceiver(int threadCount, int queuesize) {
		this();
		this.threadCount = threadCount;
		this.queuesize = queuesize;
	}
	
	/**
	 * The executor is created here, not in the constructor, so the execute call in onEventReveived
	 * needs strat to have run.
	 */
	public void strat(){
		excutor = new RestlessThreadExcutor(threadCount, queuesize, "local-async");
		excutor.start();
	}
	public void stop(){
		excutor.stop(100);
	}
	public void onEventReveived(IEvent event) throws EventException {
		String senderId = event.getStringAttributeValue("12");
		// Callbacks are checked first; a matched entry is removed once handed to the executor, so
		// each registration receives one event.
		ICallback callback = asyncRepository.get("" + senderId);
		if (callback != null) {
			excutor.execute(new ProcessTask(callback, event));
			asyncRepository.remove(senderId);
			return;
		}
		/** 同步的请求 **/
		String eventId = event.getStringAttributeValue("11");
		int et = event.getEventType();
		if ((et == 1 || et == 3) && eventId != null) {
			TransportEvent te = eventRepository.remove(eventId);
			if (te != null) {
				// Setting the response and notifying under the same monitor that sendReceive holds
				// while it checks and waits means a response arriving before the wait starts is
				// still seen.
				synchronized (te) {
					te.setResponse(event);
					te.notifyAll();
				}
			} else {
				synchronized (abandonedCountLock) {
					abandonedCount++;
				}
			}
		} else {
			/** 非响应或异常类型，或事件编号为空的报文计为丢弃 **/
			synchronized (abandonedCountLock) {
				abandonedCount++;
			}
		}
	}
	/**
	 * Only types 0 and 2 are registered, and an id is generated and written into the event when
	 * missing so the response can carry it back; other types give null.
	 */
	protected TransportEvent registerTransportEvent(IEvent event) {
		if (event == null)
			throw new NullPointerException("request event is null");
		int et = event.getEventType();
		if (et == 0 || et == 2) {
			/** 如果没有设置eventId,那么会生成一个 **/
			String eventId = "-1";
			if (event.hasAttribute("11")) {
				eventId = event.getStringAttributeValue("11");
			} else {
				eventId = "" + EventUtils.getInstance().generateEventNo();
				event.setStringAttributeValue("11", eventId);
			}
			TransportEvent te = new TransportEvent(event, Thread.currentThread().getName());
			eventRepository.put(eventId, te);
			return te;
		}
		return null;
	}
	protected ICallback registerCallback(long senderId, ICallback callback) {
		if (callback == null)
			throw new NullPointerException("callback is null");
		// Returns the callback previously stored under the same id, or null.
		return asyncRepository.put("" + senderId, callback);
	}
	/**
	 * Uses the event's own attribute "12" when present; a generated id is not written to the event
	 * here, sendCallBack does that.
	 */
	protected long registerCallback(IEvent event,ICallback callback) {
		long senderId = -1;
		if (event.hasAttribute("12")) {
			senderId = event.getIntegerAttributeValue("12");
		} else {
			senderId = EventUtils.getInstance().generateEventNo();
		}
		asyncRepository.put("" + senderId, callback);
		return senderId;
	}
	
	protected void releaseCallback(long senderId) {
		asyncRepository.remove("" + senderId);
	}
	
	protected void releaseEvent(TransportEvent te) {
		eventRepository.remove(te.getEventId());
	}
	public long getWaitingCount() {
		return eventRepository.size();
	}
	
	public long getAsyncWaitingCount() {
		return asyncRepository.size();
	}	
	
    public Map<String, TransportEvent> getEventRepository() {
		return eventRepository;
	}
	public long getAbandonedCount() {
		return abandonedCount;
	}
	
	
}
