/*
 * Accepts events pushed in through the channel and sorts them. A reply that MCSendServer is
 * waiting for is handed over directly, publish requests go to the publish queue, and everything
 * else goes to the subscribe queue.
 */
package com.wellebex.jres.impl.msgcenter.comm;

import com.wellebex.jres.impl.msgcenter.biz.MCServers;
import com.wellebex.jres.impl.msgcenter.biz.util.MCSendServer;
import com.wellebex.jres.interfaces.cep.channel.IChannelService;
import com.wellebex.jres.interfaces.cep.channel.IEventListener;
import com.wellebex.jres.interfaces.pluginFramework.IPluginService;
import com.wellebex.jres.interfaces.share.event.IEvent;
import com.wellebex.jres.interfaces.share.exception.EventException;

public class Receive implements IChannelService
{
	private IEventListener eventListener;

	public void setEventListener(IEventListener eventListener)
	{
		this.eventListener = eventListener;
	}

	public IEventListener getEventListener()
	{
		return this.eventListener;
	}

	@Override
	public void transportEvent(IEvent event)throws EventException
	{
		// 判断是否是MCSendServer等待的回包事件
		if( event.getIntegerAttributeValue("11") == MCSendServer.eventId)
		{
			
			// The event is stored and notify is called while holding MCSendServer.obj, which wakes
			// one thread waiting on that lock. The reply is not queued anywhere else.
			synchronized (MCSendServer.obj) {
				MCSendServer.event = event;
				
				//通知回包
				MCSendServer.obj.notify();
			}

			return;
		}

		// 判断是否需要订阅或发布事件
        long funcNo = event.getIntegerAttributeValue("5");
        
        // 如果是发布接口
        if (IsPublishFunction(funcNo))
        {
			// When the publish queue is null, a publish event is dropped; it never falls through
			// to the subscribe queue.
			if(MCServers.g_publishQueue != null)
			{
				MCServers.g_publishQueue.add(event);
			}
			return;
        }
        
        // 防止不支持的发送
        if (MCServers.g_subscribeQueue == null)
        {
			return;
        }
        // Attribute 95 may arrive as a string or as an array. With an array such as [A, B], the
        // first value A is kept and written back as a single string.
        String senderName = event.getStringAttributeValue("95");
    	if(senderName == null)
    	{
    		String [] senderNames = event.getStringArrayAttributeValue("95");
    		if(senderNames != null && senderNames.length>0)
    		{
    			senderName = senderNames[0];
    		}
    	}
    	
    	if(senderName != null)
    	{
    		// 清除重复的95字段
    		event.setStringAttributeValue("95", senderName);
    	}
        MCServers.g_subscribeQueue.add(event);
	}

	public IPluginService queryService(String serviceName) {
		return null;
	}

	private boolean IsPublishFunction(long functionNo)
	{
		// True for exactly these three function numbers.
		if (functionNo == 620704 || functionNo == 620711 || functionNo == 620716)
		{
			return true;
		}
		else
		{
			return false;
		}
	}
}
