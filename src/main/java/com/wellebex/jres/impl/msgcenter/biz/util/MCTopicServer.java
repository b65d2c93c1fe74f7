/*
 * Fetches the topic definitions from the server with a synchronous request and indexes them by
 * name and by number. init fetches the dataset through MCSendServer.SynSendRecv. It then turns
 * each row into an MCTopic and links topics whose dotted names are prefixes of one another.
 * GetTopic with byForce true fetches the dataset again but leaves the maps as init built them.
 */
package com.wellebex.jres.impl.msgcenter.biz.util;

import com.wellebex.jres.common.cep.context.ContextUtil;
import com.wellebex.jres.impl.msgcenter.biz.exception.MCException;
import com.wellebex.jres.impl.msgcenter.comm.RouteAttachItem;
import com.wellebex.jres.interfaces.share.dataset.IDataset;
import com.wellebex.jres.interfaces.share.event.IEvent;
import com.wellebex.jres.interfaces.share.exception.EventException;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class MCTopicServer {

	private IDataset m_topicdataset;
	
	private HashMap<String, MCTopic> m_mapTopics = new HashMap<String, MCTopic>();
	
	private HashMap<Integer, MCTopic> m_mapNoTopics = new HashMap<Integer, MCTopic>();
	
	public void init(int iTimeout,String parentName,int memberNo,RouteAttachItem routeAttachItem) throws MCException, EventException
	{
		GetTopicFromServer(iTimeout,parentName,memberNo,routeAttachItem);
		AddDatasetToMap();
	}
	
	public MCTopic GetTopicInfoByName(String topicName)
	{
		if(m_mapTopics.containsKey(topicName))
		{
			MCTopic topic = m_mapTopics.get(topicName);
			return topic;
		}
		return null;
	}
	
	public MCTopic GetTopicInfoByNo(int topicNo)
	{
		if(m_mapNoTopics.containsKey(topicNo))
		{
			MCTopic topic = m_mapNoTopics.get(topicNo);
			return topic;
		}
		return null;
	}

	private void AddDatasetToMap()
	{
		// Rewinds the cursor so every row is read, even after an earlier pass.
		m_topicdataset.beforeFirst();
		while (m_topicdataset.hasNext()) 
		 {
			m_topicdataset.next();
			MCTopic topicInfo = new MCTopic();
			// Rows without a topic name are skipped; a later row with the same name or number
			// replaces the earlier map entry.
			int iRet = topicInfo.InitFromDataset(m_topicdataset);
			if(iRet==0)
			{
				// The topic enters the map before linking, so the link scan meets its own entry.
				m_mapTopics.put(topicInfo.m_szTopicName,topicInfo);
				m_mapNoTopics.put(topicInfo.m_TopicNo,topicInfo);
				AddChildTopic(topicInfo.m_szTopicName,topicInfo);
			}
		 }
	}
	
	/**
	 * 为本主题及已有的父主题登记子主题
	 * @param childName
	 * @param topicInfo
	 */
	private void AddChildTopic(String childName,MCTopic topicInfo)
	{
		Iterator iter = m_mapTopics.entrySet().iterator();
		while (iter.hasNext()) 
		{
            Map.Entry entry = (Map.Entry) iter.next();
            String key = (String)entry.getKey();
            MCTopic value = (MCTopic)entry.getValue();
            if(childName.equals(key))
            {
            	// Skipping its own entry is required: ChildParent on two equal names would read
            	// one character past the end.
            	continue;
            }
            int iret = ChildParent(key,childName);
            // 1 means the existing key lies under the new topic, which records it; -1 means the
            // key is an ancestor, which records the new name. Since both directions are checked, a
            // topic collects all dotted descendants, not just direct children.
            if(iret == 1)
            {	
            	topicInfo.AddChildTopic(key);
            }
            else if(iret == -1)
            {
            	value.AddChildTopic(childName);
            }
        }
		
	}
    /**
     * 判断是否为父子关系
     * @param srcName
     * @param DstName
     * @return srcName是dstname的孩子返回1，srcName是dstname的父亲返回-1，其他返回0
     */
	
	private int ChildParent(String srcName,String DstName)
	{
		// A prefix test followed by a dot: "a.b.c" against "a.b" gives index 0 and '.' after
		// "a.b", so 1. Swapped, it gives -1. "ab" against "a" gives 0, because the next character
		// is 'b'.
		int startindex = srcName.indexOf(DstName);
		if(startindex==0)
		{
			int endindex = DstName.length()-1;
			if(srcName.charAt(endindex+1) =='.')
			{
				return 1;
			}
		}
		else 
		{
			startindex = DstName.indexOf(srcName);
			if(startindex==0)
			{
				int endindex = srcName.length()-1;	
				if(DstName.charAt(endindex+1) =='.')
				{
					return -1;
				}
			}
		}
		return 0;
	}
	
	/**
	 * 获取主题数据集，byForce为true时从服务器重新获取
	 * @param byForce
	 * @return
	 * @throws MCException
	 */
	public IDataset GetTopic(boolean byForce,int iTimeOut,String parentName,int memberNo,RouteAttachItem routeAttachItem) throws EventException, MCException {
		if(byForce == true){
			GetTopicFromServer(iTimeOut,parentName,memberNo,routeAttachItem);
		}
		return m_topicdataset;
	}
	
	
	//从服务器获取主题数据集合
	private void GetTopicFromServer(int iTimeOut,String parentName,int memberNo,RouteAttachItem routeAttachItem) throws MCException, EventException {				
		IEvent event = ContextUtil.getServiceContext().getEventFactory().getEventByAlias(String.valueOf(620707), 0);		
		// SynSendRecv returns null on timeout or on any send error; both are reported here as a
		// timeout.
		IEvent ansEvent = MCSendServer.SynSendRecv(event, iTimeOut,parentName,memberNo,routeAttachItem);
		if (ansEvent == null) {
			throw new MCException("主题获取失败，请求超时");                           //超时异常
		}

		if (ansEvent.getReturnCode() != 0) {
			String errorinfo = ansEvent.getErrorInfo();
			throw new MCException(errorinfo);                   // 业务错误通过反馈事件的形式传回
		}
		// Only the first dataset of the reply is kept; it is assigned before the null check, so
		// after that exception m_topicdataset is null.
		m_topicdataset = ansEvent.getEventDatas().getDataset(0);
		
		if (m_topicdataset == null) {
			throw new MCException("主题获取失败，服务端返回空包");
		}
	}
}
