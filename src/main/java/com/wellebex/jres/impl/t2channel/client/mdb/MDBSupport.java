/*
 * Delivers datasets to registered message handlers, either on a worker pool or on the caller's
 * thread. register wraps each handler in an MDBListener observer. submit queues a Notifier task on
 * the executor that start creates; when there is no executor (thread count zero, before start or
 * after stop), it calls process directly. process marks the observable changed and notifies all
 * observers while holding one lock, so deliveries from several worker threads never overlap.
 */
package com.wellebex.jres.impl.t2channel.client.mdb;

import com.wellebex.jres.common.cep.pool.RestlessThreadExcutorEx;
import com.wellebex.jres.common.cep.pool.Task;
import com.wellebex.jres.common.share.dataset.MapReader;
import com.wellebex.jres.interfaces.cep.channel.IMessageHandler;
import com.wellebex.jres.interfaces.share.dataset.IDataset;

import java.util.Observable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MDBSupport extends Observable
{
	private int threadCount = 2;
	private int queueSize = 30;
	private RestlessThreadExcutorEx excutor;
	private final Object notifyLock = new Object();
	
	private static Logger logger = LoggerFactory.getLogger(MDBSupport.class);
	
	/**
	 * Non-positive arguments are clamped to zero. A thread count of zero makes start create no
	 * executor, so submit then delivers synchronously.
	 */
	public MDBSupport(int threadCount, int queueSize)
	{
		if (threadCount <= 0)
			threadCount = 0;
		if (queueSize <= 0)
			queueSize = 0;
		
		this.threadCount = threadCount;
		this.queueSize = queueSize;
	}
	
	public synchronized void start()
	{
		if (threadCount != 0)
		{
			excutor = new RestlessThreadExcutorEx(threadCount, queueSize, "mdbsupport");
			excutor.start();
		}
		else
			excutor = null;
	}
	
	public synchronized void stop()
	{
		if (excutor != null)
		{
			excutor.stop(500);
			excutor = null;
		}
	}
	
	public synchronized MDBListener register(IMessageHandler handler)
	{
		MDBListener listener = new MDBListener(handler);
		this.addObserver(listener);
		return listener;
	}
	
	public void submit(IDataset ds)
	{
		if (excutor != null)
		{
			// When execute returns false the dataset is dropped, not retried, and only its
			// tableName and where fields are logged.
			boolean result = excutor.execute(new Notifier(ds));
			if (!result)
			{
				MapReader mw = new MapReader(ds);
				String tableName = mw.getString("tableName");
				String where = mw.getString("where");
				logger.warn("dispose MDB update table[{}] where[{}] for queue full", tableName, where);
			}
		}
		else
			process(ds);
	}
	
	private void process(IDataset ds)
	{
		synchronized (notifyLock)
		{
			// Observable skips notifyObservers unless setChanged came first. Holding notifyLock
			// keeps each set-and-notify pair from interleaving with another thread's.
			this.setChanged();
			this.notifyObservers(ds);
		}
	}
	
	class Notifier extends Task
	{
		private IDataset ds;
		
		public Notifier(IDataset ds)
		{
			this.ds = ds;
		}
		
		public void run()
		{
			process(this.ds);
		}
		
	}

	public int getThreadCount()
	{
		return threadCount;
	}

	public int getQueueSize()
	{
		return queueSize;
	}
}
