/*
 * Immutable monitoring record of one opened session. All six fields are final and set only by the
 * constructor. The Date is stored as given, so changing that object later changes the trace, and
 * the thread name is whatever the caller passed, not a live lookup.
 */
package com.wellebex.jres.impl.db.monitor;

import com.wellebex.jres.interfaces.db.session.IDBSession;

import java.util.Date;

/**
 * 会话监控中的一条记录：会话、打开时间、打开它的线程、服务号和调用栈
 */
public class SessionTrace {

	private final IDBSession session;

	private final Date createDate;

	private final long threadId;

	private final String serviceId;

	private final String threadName;

	private final String stackTrace;

	public SessionTrace(IDBSession session, Date createDate, long threadId, String serviceId, String threadName,
			String stackTrace) {
		this.session = session;
		this.createDate = createDate;
		this.threadId = threadId;
		this.serviceId = serviceId;
		this.threadName = threadName;
		this.stackTrace = stackTrace;
	}

	public IDBSession getSession() {
		return session;
	}

	public Date getCreateDate() {
		return createDate;
	}

	public long getThreadId() {
		return threadId;
	}

	public String getServiceId() {
		return serviceId;
	}

	public String getThreadNameString() {
		return threadName;
	}

	public String getStackTrace() {
		return stackTrace;
	}
}
