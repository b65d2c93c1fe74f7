/*
 * Singleton front for the message center's publishers and error texts; each call is passed on to
 * MCServers.
 */
package com.wellebex.jres.impl.msgcenter.comm;

import com.wellebex.jres.impl.msgcenter.biz.MCServers;
import com.wellebex.jres.impl.msgcenter.biz.exception.MCPublishException;
import com.wellebex.jres.impl.msgcenter.biz.interfaces.IPublisher;

/**
 * 消息中心发布服务
 */
public class MCPublishService {
	
	static private MCPublishService g_pubService = new MCPublishService();
	
	/**
	 * 获取发布服务单例
	 */
	static public MCPublishService getInstance(){
		return g_pubService;
	}
	
	
	public IPublisher getPublisher() throws MCPublishException{
		// Uses the pubName read by ChannelService.init, which stays null unless publishing was
		// enabled with a pubname. So init should run before this is called.
		return getPublisherByName(ChannelService.getInstance().pubName);
	}
	
	public IPublisher getPublisherByName(String pubName) throws MCPublishException{
		return MCServers.GetPublisher(pubName);
	}
	
	public String GetErrorMsg(int errorNo){
		return MCServers.GetErrorMsg(errorNo);
	}
}
