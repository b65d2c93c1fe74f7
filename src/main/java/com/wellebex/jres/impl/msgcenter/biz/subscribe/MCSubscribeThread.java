/*
 * Takes events from a shared subscribe queue on its own thread and routes each one to the
 * subscriber it belongs to. run polls the queue and hands each event to DealEvent. DealEvent drops
 * events outside the function range or carrying the channel's own function id, finds the local
 * subscriber by connection number through the global subscribe time thread, and delivers the event
 * to it. When no subscriber matches, SendRST answers the sender with a close event built from the
 * incoming event's route. stopthread ends the loop at the next flag check.
 */
package com.wellebex.jres.impl.msgcenter.biz.subscribe;

import com.wellebex.jres.common.cep.context.ContextUtil;
import com.wellebex.jres.impl.msgcenter.biz.MCServers;
import com.wellebex.jres.impl.msgcenter.biz.util.MCBlockingQueue;
import com.wellebex.jres.impl.msgcenter.biz.util.MCSendServer;
import com.wellebex.jres.impl.msgcenter.comm.ChannelService;
import com.wellebex.jres.impl.msgcenter.comm.RouteAttachItem;
import com.wellebex.jres.interfaces.share.event.IEvent;
import com.wellebex.jres.interfaces.share.exception.EventException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MCSubscribeThread extends Thread{
    private static final Logger logger = LoggerFactory.getLogger(MCSubscribeThread.class);
    private  MCBlockingQueue<IEvent> m_subscribeQueue = null;
	public boolean m_runflag = true;
    /**
     * Inclusive bounds of accepted function ids; DealEvent ignores events whose attribute '5'
     * falls outside them.
     */
    public long MC_FUNCTION_BEGIN = 620700;
    public long MC_FUNCTION_END = 620999;
	
	public MCSubscribeThread(MCBlockingQueue<IEvent> 	 argSubscribeQueue) 
	{
		m_subscribeQueue = 	argSubscribeQueue;
	}

	public void run() 
	{
		while(m_runflag)
		{
			IEvent event = null;
				
			try
			{
				// If poll is interrupted, event stays null and the pass is skipped, so the loop
				// goes back to the flag check.
				event = m_subscribeQueue.poll(100);
			}
			catch(InterruptedException ee)
			{
			}
			
			if(event != null)
			{
				try
				{
					// Any exception from DealEvent, such as a malformed number in the connection
					// attributes, is logged, and the loop goes on with the next event.
					DealEvent(event);
				}
				catch(Exception e)
				{
			        logger.warn("m_subscribeQueue DealEvent:", e);
				}
			}
		}
	}
	
	private void DealEvent(IEvent event)
	{
		long jresAlias = event.getIntegerAttributeValue("5");

	   //过滤无效数据           
		if (jresAlias == ChannelService.getInstance().functionId
				|| jresAlias < MC_FUNCTION_BEGIN
				|| jresAlias > MC_FUNCTION_END) 
		{
			return;
		}
				
		long iFunction = event.getIntegerAttributeValue("5");
		long iReturnCode = event.getIntegerAttributeValue("7");
		long ConnectStutas = event.getIntegerAttributeValue("89");
		String[] conn = event.getStringArrayAttributeValue("90");
		// Attribute '90' holds two connection numbers. For a return code other than 1, the local
		// number is the second and the peer's is the first; for 1 they swap. With ['7','3'], a
		// request gives self 3 and peer 7, and a reply gives self 7 and peer 3.
		int selfno = Integer.parseInt(conn[1]);
		int opperno = Integer.parseInt(conn[0]);
		if(iReturnCode ==1 )
		{
			selfno = Integer.parseInt(conn[0]);
			opperno = Integer.parseInt(conn[1]);
		}
		
		MCSubscriber dstSub = null;

		
		// The lookup uses only the local number, in the main map of the shared subscribe time
		// thread. A found subscriber still gets the event only if it is the 620705 case below, or
		// if both numbers equal its m_subscribeNo and m_OppositeNo.
		dstSub = MCServers.g_subscribeTimeThread.GetSubscriber(selfno);//正式订阅者

		
		//正式订阅者
		if(dstSub != null)
		{
			//应答请求
			if (iFunction == 620705
					&& (ConnectStutas==2 || ConnectStutas==1))
	        {
				// Function 620705 with connection status 1 or 2 goes to the subscriber without
				// checking the peer number.
				dstSub.RecvFunc(event);
	            return;
	        }
			
			//不是应答请求
			else if (selfno == dstSub.m_subscribeNo
					&& opperno == dstSub.m_OppositeNo) 
			{
				//给订阅者
				dstSub.RecvFunc(event);
				return;
			}
		}

		//会话不匹配，向对方发送RST
		String[] senderPath = event.getStringArrayAttributeValue("10");
		// The RST goes back along the sender path in attribute '10': its first entry is the parent
		// name and its sixth the member number. The route comes from attributes '46', '4', '6' and
		// '71'.
		String parent = senderPath[0];
		int member = Integer.parseInt(senderPath[5]);
		
		String systemNo = event.getStringAttributeValue("46");
		String subsystemNo = event.getStringAttributeValue("4");
		String branchNo = event.getStringAttributeValue("6");
		String compId = event.getStringAttributeValue("71");
		RouteAttachItem routeAttachItem = new RouteAttachItem(systemNo, subsystemNo, branchNo, compId);
		
		// Reached both when no subscriber has the local number and when the numbers do not match
		// the one found. The peer is passed as oppositeID and the local number as selfID.
		SendRST(opperno, selfno, "会话信息错误", parent, member, routeAttachItem);
		

	}
	
	/**
	 * 
	 * @param oppositeID  对方订阅者编号
	 * @param selfID 本地订阅者编号
	 * @param errorinfo 关闭原因
	 * @return 0表示成功，负值失败
	 */
	private int SendRST(int oppositeID, int selfID, String errorinfo, String parentName, int memberNo,
			RouteAttachItem routeAttachItem)
	{
		String eventAlias = String.valueOf(620705);
		
		// The RST reuses function 620705 with status 4 and return code 1. It puts the sender's own
		// number first in attribute '90' and the peer's number second.
		IEvent event = ContextUtil.getServiceContext().getEventFactory().getEventByAlias(eventAlias, 1);
		event.setIntegerAttributeValue("89", 4);	//请求关闭
		String[] ConnectInfo = new String[2];
		ConnectInfo[0] = String.valueOf(selfID);
		ConnectInfo[1] = String.valueOf(oppositeID);
		event.setStringArrayAttributeValue("90", ConnectInfo);
		
		event.setIntegerAttributeValue("7", 1);
		event.setIntegerAttributeValue("19", 1); // 返回字段个数	
		event.setStringAttributeValue("20", errorinfo);
		
		try
		{
			MCSendServer.AsySendByRouter(event, parentName, memberNo,
					routeAttachItem);
		}
		catch(EventException e)
		{
			//错误处理
			String info = "发送数据失败：" + e.getErrorInfo(); 
			// On a send failure the error is logged and -102 is returned; 0 means the send call
			// returned without an exception.
			MCServers.WriteLog("SendRST()", info);
			return -102;
		}
		
		return 0;
	}	

	public void stopthread()
	{
		m_runflag = false;
	}
}
