/*
 * Runs a periodic pass over registered subscribers on its own thread, calling TimeFunc on each
 * about every 100 ms. Two maps share one lock: the main map, which the pass walks and lookups
 * read, and a temporary map that stages entries. At the end of every pass the main map is replaced
 * by the staged entries and the staging map is emptied. An entry put straight into the main map
 * therefore gets one TimeFunc call and is then dropped unless staged under the same number.
 */
package com.wellebex.jres.impl.msgcenter.biz.subscribe;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MCSubscribeTimeThread extends Thread {
		  
	public boolean m_runflag = true;
	public ConcurrentHashMap<Integer, MCSubscriber> m_mapSubscribers = new ConcurrentHashMap<Integer, MCSubscriber>();
	public ConcurrentHashMap<Integer, MCSubscriber> temp_mapSubscribers = new ConcurrentHashMap<Integer, MCSubscriber>();

	public Object m_lockMap = new Object();
	@Override
	public void run() 
	{
		 
		while(m_runflag)
		{
			// The lock is held while TimeFunc runs, so adds, lookups and removals from other
			// threads wait for the whole pass. Java monitors are re-entrant, so TimeFunc calling
			// these methods on this thread does not block.
			synchronized (m_lockMap) 
			{
				Iterator iter = m_mapSubscribers.entrySet().iterator();
				while (iter.hasNext()) {
					Map.Entry entry = (Map.Entry) iter.next();
					MCSubscriber value = (MCSubscriber)entry.getValue();
					value.TimeFunc();
				}
				
				m_mapSubscribers.clear();
				m_mapSubscribers.putAll(temp_mapSubscribers);		
				temp_mapSubscribers.clear();
			}
			try{
				 
				Thread.sleep(100);
			}catch(InterruptedException e){
			}
		}
	}
	
	public void stopthread()
	{
		m_runflag = false;
	}	

	public void AddSubscriber(int subno, MCSubscriber subscriber)
	{
		synchronized (m_lockMap) 
		{
			m_mapSubscribers.put(subno, subscriber);
		}
	}
	
	public void AddTempSubscriber(int subno, MCSubscriber subscriber)
	{
		synchronized (m_lockMap) 
		{
			temp_mapSubscribers.put(subno, subscriber);
		}
	}
	
	public void DelSubscriber(int subno)
	{
	   synchronized (m_lockMap) 
	   {
			// Only the main map is touched; a staged entry with the same number still moves into
			// the main map at the end of the next pass.
			m_mapSubscribers.remove(subno);
	   }
	}
	
	public MCSubscriber GetSubscriber(int subno)
	{
		synchronized (m_lockMap)
		{
			return m_mapSubscribers.get(subno);
		}
	}
	
	public boolean IsExsit(int subno)
	{
		synchronized (m_lockMap)
		{
			return m_mapSubscribers.containsKey(subno);
		}
	}

	public MCSubscriber GetAndDel(int subno)
	{
		synchronized (m_lockMap) 
		{
			// Takes a staged entry out of the temporary map so it is not moved into the main map;
			// returns null if nothing is staged under that number.
			MCSubscriber sub = temp_mapSubscribers.get(subno);
			if(null != sub)
			{
				temp_mapSubscribers.remove(subno);
			}
			return sub;
		}
	} 
}
