package com.wellebex.jres.impl.msgcenter.biz.publish;

import com.wellebex.jres.impl.msgcenter.biz.MCServers;
import com.wellebex.jres.impl.msgcenter.biz.exception.MCPublishException;
import com.wellebex.jres.impl.msgcenter.biz.interfaces.IPublisher;
import com.wellebex.jres.impl.msgcenter.biz.util.MCBlockingQueue;
import com.wellebex.jres.interfaces.share.event.IEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MCPublishRecvThread extends Thread
{
	private static final Logger logger = LoggerFactory.getLogger(MCPublishRecvThread.class);
	private MCBlockingQueue<IEvent> m_publishQueue = null;
	public boolean m_runflag = true;
	
	public MCPublishRecvThread(MCBlockingQueue<IEvent> argPublishThread)
	{
		m_publishQueue = argPublishThread;
	}
	
	@Override
	public void run()
	{
		while (m_runflag) 
		{
			IEvent event = null;
			try 
			{
				event = m_publishQueue.poll(100);
			} catch (InterruptedException e) {
			}
			if (event != null)
			{
				try
				{
					DealEvent(event);
				}
				catch(Exception e)
				{
					logger.warn("m_publishQueue DealEvent:",e);
				}
			}
		}
	}
	
	private void DealEvent(IEvent event) {
		Object pubRealNameVal = event.getAttributeValue("95");
		String pubName = null ;
		if(pubRealNameVal != null && pubRealNameVal instanceof String)
			pubName = pubRealNameVal.toString();
		else{
			pubName = event.getStringArrayAttributeValue("95")[0] ;
		}
		pubName = pubName.split(String.valueOf('\u0002'))[0] ;
		try
		{
			IPublisher publisher = MCServers.GetPublisher(pubName); 
			if(publisher != null) {
				((MCPublisher)publisher).RecvFunc(event);
			} else {
				MCServers.WriteLog("DealEvent()", "无发布者[" + pubName + "]");
			}
		}
		catch(MCPublishException e)
		{
			logger.warn(e.getMessage());
		}
	}
	
	public void stopthread()
	{
		m_runflag = false;
	}
}
