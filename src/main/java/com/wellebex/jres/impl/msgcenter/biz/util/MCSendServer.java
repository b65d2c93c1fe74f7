/*
 * Builds outgoing message-center events and hands them to the channel layer, either without
 * waiting or as a request that waits for a reply. Each send path stamps a fresh event number under
 * "11". It writes a five-slot route array under "74" and a six-slot array under "100" whose slot 4
 * holds the channel plugin name. It then sends through ChannelService's sender or the context's
 * service client. SynSendRecv shares the static lock obj and the reply slot event across all
 * callers.
 */
package com.wellebex.jres.impl.msgcenter.biz.util;

import com.wellebex.jres.common.cep.context.ContextUtil;
import com.wellebex.jres.common.share.util.EventUtils;
import com.wellebex.jres.impl.msgcenter.biz.MCServers;
import com.wellebex.jres.impl.msgcenter.biz.exception.MCException;
import com.wellebex.jres.impl.msgcenter.comm.ChannelService;
import com.wellebex.jres.impl.msgcenter.comm.RouteAttachItem;
import com.wellebex.jres.interfaces.cep.channel.IServiceClient;
import com.wellebex.jres.interfaces.cep.exception.TimeoutException;
import com.wellebex.jres.interfaces.cep.network.IServerInfo;
import com.wellebex.jres.interfaces.share.event.IEvent;
import com.wellebex.jres.interfaces.share.exception.EventException;
import com.wellebex.jresplus.common.util.StringUtil;

public class MCSendServer {
	/**
	 * Set by Init; Close returns at once while it is still false.
	 */
	private static boolean g_initFlag = false ;
	
	public static long eventId = 0;
	/**
	 * Reply slot for SynSendRecv: cleared to null before each send and returned as soon as it is
	 * non-null after a wake-up.
	 */
	public static IEvent event = null;
	/**
	 * Monitor for SynSendRecv; holding its lock serialises requests, and its wait ends early on a
	 * notify.
	 */
	public static Object obj = new Object();
	
	public static void Init() {
		if(g_initFlag) return ;
		g_initFlag = true;
	}

	static int cn = 0;
	
	/**
	 * 发异步消息（主推）
	 * @param event_
	 * @param pushFunction 主推功能号
	 * @throws EventException 
	 */
	public static void AsySend(IEvent event_, int pushFunction) throws EventException {
		
		String functionId = event_.getServiceAlias();
		int type = event_.getEventType();
		String isUseMdb = MCServers.isUseMdbMap.get("isUseMdb");
		
		// The push event is a new event for the push function number, not a copy; only the four
		// listed attributes and the datasets carry over from event_.
		IEvent event_push = ContextUtil.getServiceContext().getEventFactory().getEventByAlias(String.valueOf(pushFunction), 0);
		//把主题名、附加数据、应用名、消息ID放到主推包中去
		event_push.setStringAttributeValue(MCTag.TAG_MC_TOPICNAME,event_.getStringAttributeValue(MCTag.TAG_MC_TOPICNAME));
		event_push.setStringAttributeValue(MCTag.TAG_MCADDITION_DATA,event_.getStringAttributeValue(MCTag.TAG_MCADDITION_DATA));
		event_push.setStringAttributeValue(MCTag.TAG_MCAPPLICATION_NAME,event_.getStringAttributeValue(MCTag.TAG_MCAPPLICATION_NAME));
		event_push.setStringAttributeValue(MCTag.TAG_MCMSG_ID,event_.getStringAttributeValue(MCTag.TAG_MCMSG_ID));
		event_push.putEventDatas(event_.getEventDatas());
		// Six slots with only index 4 set to the plugin name; every send method here builds the
		// same shape.
		String[] internalRoute = new String[6];
		internalRoute[4] = ChannelService.getInstance().getPluginName();

		event_push.setStringArrayAttributeValue("100", internalRoute);
		
		// With the in-memory queue enabled, only function "620706" events of type 0 are queued,
		// and only when the queue exists; any other event is neither queued nor sent. Without it,
		// the push goes straight out through the service client.
		if (isUseMdb != null && StringUtil.equals("true", isUseMdb)) {
			if ("620706".equals(functionId) && type == 0 && MCServers.mdb_publishQueue != null) {
				MCServers.mdb_publishQueue.add(event_push);
			}
		} else {
			IServiceClient client = ContextUtil.getServiceContext().getServiceClient();
			client.send(event_push);
		}
	}
	

	/**
	 * 发送异步消息（直接发送事件）
	 * @param event_
	 * @throws EventException 
	 */
	public static void AsySendByRouter(IEvent event_,String parentName,int memberNo,RouteAttachItem routeAttachItem) throws EventException{
		event_.setIntegerAttributeValue("11", EventUtils.getInstance().generateEventNo());
		if(routeAttachItem != null ){
			routeAttachItem.attachOnEvent(event_);
		}
		//增加路由，转发到指定集群进行处理
		String[] routeInfo = null;
		// A memberNo of -1 leaves route slot 1 null: parent "C1" with member 3 gives
		// {"C1","3",null,"mc",null}, and with member -1 gives {"C1",null,null,"mc",null}.
		if(memberNo != -1){
			routeInfo = new String[]{parentName,Integer.toString(memberNo), null, "mc", null};
		}else{
			routeInfo = new String[]{parentName, null, null, "mc", null};
		}
		event_.setStringArrayAttributeValue("74", routeInfo);
		
		String[] internalRoute = new String[6];
		internalRoute[4] = ChannelService.getInstance().getPluginName();
		event_.setStringArrayAttributeValue("100", internalRoute);	
		
		// Only type-1 events get attribute "76", and only when the server-info service is found;
		// it reads parentName#memberNo;nodeName with memberNo written as is, e.g. "C1#-1;node1".
		if(event_.getEventType()== 1){
			
			//集群支持，发送主推起始信息到窗口端，方便窗口判断目的集群信息并进行转发
			IServerInfo serverInfo = (IServerInfo) ContextUtil.getServiceContext().getService("service","jres.serverInfo",IServerInfo.class);
			if(serverInfo!=null){
				event_.setStringAttributeValue("76", parentName+"#"+memberNo+";"+serverInfo.getServerNodeName());
			}
		}		
		
		ChannelService.getInstance().sender.send(event_);
	}
	
	/**
	 * 同步发送接收
	 * @param event_
	 * @param iTimeOut
	 * @return 应答事件，超时或出错时返回null
	 * @throws EventException
	 * @throws MCException
	 */
	public static IEvent SynSendRecv(IEvent event_, int iTimeOut,String parentName,int memberNo,RouteAttachItem routeAttachItem) throws EventException, MCException{
		try {
			// Numbering, sending and waiting all run inside this lock, so a second caller blocks
			// here until the first returns.
			synchronized (obj) {
				eventId = EventUtils.getInstance().generateEventNo();
				event_.setIntegerAttributeValue("11", eventId);
				if(routeAttachItem != null ){
					routeAttachItem.attachOnEvent(event_);
				}
				//增加路由，转发到指定集群进行处理
				String[] routeInfo = null;
				if(memberNo != -1){
					routeInfo = new String[]{parentName,Integer.toString(memberNo), null, "mc", null};
				}else{
					routeInfo = new String[]{parentName, null, null, "mc", null};
				}
				event_.setStringArrayAttributeValue("74", routeInfo);
				
				String[] internalRoute = new String[6];
				internalRoute[4] = ChannelService.getInstance().getPluginName();
				event_.setStringArrayAttributeValue("100", internalRoute);
				

				// Clearing the slot before sending keeps a reply left from an earlier request from
				// being returned for this one.
				event = null;
				ChannelService.getInstance().sender.send(event_);

				// The remaining wait is recomputed after each wake-up: iTimeOut 3000 and a wake at
				// 1200 ms leave waitTime 1800. A timeout of 0 or less skips the loop and returns
				// null.
				long start = System.currentTimeMillis(), now = 0;
				int dif = 0;
				long waitTime = iTimeOut;
				while (waitTime > 0) {
					try {
						// wait releases obj while sleeping and takes it back before returning; an
						// interrupt is only printed and the loop goes on.
						obj.wait(waitTime);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					now = System.currentTimeMillis();
					dif = (int) (now-start);
					// The deadline check runs before the reply check, so reaching the deadline
					// ends the wait even if a reply is already stored.
					if (dif>=iTimeOut) {
						throw new MCException("同步发送超时！");
					}
					waitTime = iTimeOut-dif;

					if (event != null) return event;
				}
				return null;
			} 
		} catch (Exception e) {
			return null;
		} 
	}	
	

	
	public static synchronized void Close() {
		if(!g_initFlag) return ;
	}
	
	
	/**
	 * 发布消息
	 * 
	 * @throws EventException 
	 */			
	public static void SendPubMsg(IEvent argEvent,String parentName,int memberNo) throws EventException  {
		argEvent.setIntegerAttributeValue("11", EventUtils.getInstance().generateEventNo());
		//增加路由，转发到指定集群进行处理
		String[] routeInfo = null;
		if(memberNo != -1){
			routeInfo = new String[]{parentName, Integer.toString(memberNo), null, "mc", null};
		}else{
			routeInfo = new String[]{parentName, null, null, "mc", null};
		}
		argEvent.setStringArrayAttributeValue("74", routeInfo);
		
		String[] internalRoute = new String[6];
		internalRoute[4] = ChannelService.getInstance().getPluginName();
		argEvent.setStringArrayAttributeValue("100", internalRoute);
		
		// For event types 0 and 2 attribute "76" is removed; other types keep whatever it holds.
		if(0==argEvent.getEventType() || 2 == argEvent.getEventType()){	
			//发布订阅需要去掉76属性
			argEvent.removeAttribute("76");
		}
		argEvent.setIntegerAttributeValue("14",16);
		argEvent.setIntegerAttributeValue("3", 0);
		ChannelService.getInstance().sender.send(argEvent);
	}
	
	
	/**
	 * Routes like SendPubMsg but attaches no route item and sets no fixed attributes; it blocks in
	 * the service client's sendReceive for argTimeOut and returns its reply.
	 */
	public static IEvent SendPubMsgRecv(IEvent argEvent,int argTimeOut,String parentName,int memberNo) throws TimeoutException  {
		argEvent.setIntegerAttributeValue("11", EventUtils.getInstance().generateEventNo());
		//增加路由，转发到指定集群进行处理
		String[] routeInfo = null;
		if(memberNo != -1){
			routeInfo = new String[]{parentName, Integer.toString(memberNo), null, "mc", null};
		}else{
			routeInfo = new String[]{parentName, null, null, "mc", null};
		}
		argEvent.setStringArrayAttributeValue("74", routeInfo);
		
		String[] internalRoute = new String[6];
		internalRoute[4] = ChannelService.getInstance().getPluginName();
		argEvent.setStringArrayAttributeValue("100", internalRoute);
		
		IEvent RetEvent=ContextUtil.getServiceContext().getServiceClient().sendReceive(argEvent, argTimeOut);
		return RetEvent;
	}
}
