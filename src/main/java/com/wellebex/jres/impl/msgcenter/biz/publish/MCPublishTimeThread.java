package com.wellebex.jres.impl.msgcenter.biz.publish;

import com.wellebex.jres.impl.msgcenter.biz.exception.MCPublishException;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Runs once a second and calls TimeFunc on every registered publisher; a failure in one publisher
 * is logged and does not stop the rest.
 */
public class MCPublishTimeThread extends Thread{
    private static final Logger logger = LoggerFactory.getLogger(MCPublisher.class);   //日志
	private boolean m_runflag = true;
	public HashMap<String, MCPublisher> m_mapPublishers = new HashMap<String, MCPublisher>();
	public void run() 
	{
		 
		while(m_runflag)
		{

			// A copy of the map is taken under the lock the add and remove methods take, so changing it
			// from another thread during a pass does not affect the iteration.
			Iterator iter;
			synchronized (this)
			{
				iter = new HashMap<String, MCPublisher>(m_mapPublishers).entrySet().iterator();
			}
			while (iter.hasNext()) {
				Map.Entry entry = (Map.Entry) iter.next();
				MCPublisher value = (MCPublisher)entry.getValue();
				try
				{
					value.TimeFunc();
				}
				catch (MCPublishException e)
				{
					logger.error("MCPublisher.TimeFunc(), Publisher"+value.getPubName(), e);
				}
			}			
			
			try{
				 
				// An interrupt only cuts the sleep short; the loop keeps running until stopthread
				// clears the flag.
				Thread.sleep(1000);
			}catch(InterruptedException e){}
		}
	}
	
	/**
	 * Takes effect after the current pass and sleep, so shutdown can lag by about a second.
	 */
	public void stopthread()
	{
		m_runflag = false;
	}	

	public synchronized MCPublisher GetPublisher(String pubName)
	{		
		return m_mapPublishers.get(pubName);		 
	}
	
	public synchronized void AddPublisher(String pubName, MCPublisher publisher)
	{
		m_mapPublishers.put(pubName, publisher);
	}
	
	public synchronized void DelPublisher(String pubName)
	{
		m_mapPublishers.remove(pubName);		 
	}	
	
}
