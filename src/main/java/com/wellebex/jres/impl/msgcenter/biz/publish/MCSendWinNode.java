/*
 * Holds one event and an integer message time as a reusable pair; Reset puts both back to null and
 * zero, the state a new node starts in.
 */
package com.wellebex.jres.impl.msgcenter.biz.publish;

import com.wellebex.jres.interfaces.share.event.IEvent;

public class MCSendWinNode
{
	private IEvent m_event = null;
	private int m_iMsgTime = 0;
	
	public IEvent getEvent() 
	{
		return m_event;
	}
	
	public void setEvent(IEvent argEvent) 
	{
		m_event = argEvent;
	}
	
	public int getMsgTime() 
	{
		return m_iMsgTime;
	}
	
	public void setMsgTime(int argMsgTime) 
	{
		m_iMsgTime = argMsgTime;
	}
	
	public void Reset()
	{
		m_event = null;
		m_iMsgTime = 0;		
	}
	
	
}
