/*
 * Keeps a process-wide registry of open database sessions, each recorded with its creating thread,
 * time, service id and call stack, and renders it as datasets for management queries. Every public
 * method locks the same list, and each call first prunes entries whose connection reports closed,
 * so readers see only sessions still open at that moment.
 */
package com.wellebex.jres.impl.db.monitor;

import com.wellebex.jres.common.cep.pool.RestlessThread;
import com.wellebex.jres.common.share.dataset.DatasetService;
import com.wellebex.jres.impl.db.session.CommonDBSessionFactory;
import com.wellebex.jres.interfaces.db.session.IDBSession;
import com.wellebex.jres.interfaces.exception.JRESBaseException;
import com.wellebex.jres.interfaces.share.dataset.IDataset;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DBSessionMonitor {
	/**
	 * Shared by all threads; iterators over a CopyOnWriteArrayList walk a snapshot, which lets
	 * effect remove entries while it loops.
	 */
	private static final CopyOnWriteArrayList<SessionTrace> sessionTraceList = new CopyOnWriteArrayList<SessionTrace>();

	public static void putSession(long threadID, IDBSession session) {
		synchronized (sessionTraceList) {
			effect();
			String serviceId = "";
			String stackTrace = "";
			try {
				// When the current thread is not a RestlessThread the cast throws, the error is
				// swallowed and serviceId stays empty.
				RestlessThread thread = (RestlessThread) Thread
						.currentThread();
				serviceId = thread.getEventContext().getServiceId();
			} catch (Throwable e) {
			}
			// Frames are joined with "; " into one string, so two frames A and B become "A; B; ".
			StackTraceElement[] st = (Thread.currentThread()).getStackTrace();
			for (int i = 0; i < st.length; i++)
				stackTrace = stackTrace + st[i] + "; ";
			SessionTrace sTrace = new SessionTrace(session, new Date(),
					threadID, serviceId, Thread.currentThread().getName(),
					stackTrace);
			sessionTraceList.add(sTrace);
		}
	}

	public static List getSessionTraceList() {
		synchronized (sessionTraceList) {
			effect();
			// Returns the shared list itself after pruning, not a copy.
			return sessionTraceList;
		}
	}

	/**
	 * Drops every trace whose connection's isClosed reports true; a SQLException from that check
	 * is logged with the session id and the trace is kept.
	 */
	private static void effect() {
		for (SessionTrace sTrace : sessionTraceList) {
			try {
				if (sTrace.getSession().getConnection().isClosed()) {
					sessionTraceList.remove(sTrace);
				}
			} catch (SQLException e) {
				CommonDBSessionFactory.getLog().error(396,
						new JRESBaseException("403", new SQLException(e.getMessage()), new Object[]{}),
						new String[] { sTrace.getSession().getUuid().toString() });
			}
		}
	}

	public static IDataset getDatasetBySourceName(String dataSourceName) {
		synchronized (sessionTraceList) {
			effect();
			IDataset dataSet = createDataset();
			for (SessionTrace sTrace : sessionTraceList) {
				String cdsName = sTrace.getSession().getDataSourceName();
				// Exact, case-sensitive match; an unknown name yields a dataset with columns but
				// no rows.
				if (cdsName.equals(dataSourceName)) {
					datasetAppendRow(dataSet, sTrace);
				}
			}
			return dataSet;
		}
	}

	public static IDataset getDataset() {
		synchronized (sessionTraceList) {
			effect();
			IDataset dataSet = createDataset();
			for (SessionTrace sTrace : sessionTraceList) {
				datasetAppendRow(dataSet, sTrace);
			}
			return dataSet;
		}
	}

	private static IDataset createDataset() {
		IDataset dataSet = DatasetService.getDefaultInstance().getDataset();
		dataSet.addColumn("threadId", 12);
		dataSet.addColumn("createDate", 12);
		dataSet.addColumn("dataSourceName", 12);
		dataSet.addColumn("serviceId", 12);
		dataSet.addColumn("threadName", 12);
		dataSet.addColumn("stackTrace", 12);
		return dataSet;
	}

	private static void datasetAppendRow(IDataset dataSet,
			SessionTrace sTrace) {
		dataSet.appendRow();
		dataSet.updateString("threadId", Long.toString(sTrace.getThreadId()));
		dataSet.updateString("createDate", getDate(sTrace.getCreateDate()));
		dataSet.updateString("dataSourceName", sTrace
				.getSession().getDataSourceName());
		dataSet.updateString("serviceId", sTrace.getServiceId());
		dataSet.updateString("threadName", sTrace.getThreadNameString());
		dataSet.updateString("stackTrace", sTrace.getStackTrace());
	}

	private static String getDate(Date date) {
		// Pattern letters kk give hours 1 to 24, so midnight prints as 24:mm:ss.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss");
		return format.format(date);
	}

}
