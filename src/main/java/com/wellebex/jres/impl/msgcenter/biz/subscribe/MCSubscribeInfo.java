/*
 * Keeps the state of one subscription: its topic, request parameters, pending event lists and the
 * names of related child topics. ContainTopicName tells whether a topic is this one or a recorded
 * child. The two comparison methods decide whether another request covers the same data as this
 * one: they match topics along '.'-separated levels, then require an equal filter and identical
 * app data.
 */
package com.wellebex.jres.impl.msgcenter.biz.subscribe;

import com.wellebex.jres.common.share.util.StringUtil;
import com.wellebex.jres.impl.msgcenter.biz.util.MCFilter;
import com.wellebex.jres.interfaces.share.event.IEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MCSubscribeInfo 
{
	/**
	 * 状态，处于重建过程中
	 */
	public static final int SUBCRIBE_REBULID = 0;
	
	/**
	 * 状态，状态稳定中，可以承接补发数据
	 */
	public static final int SUBCRIBR_PUBLISH = 1;
	
	/**
	 * 状态，处于重建过程中，并已经请求重建的最后一个主题
	 */
	public static final int SUBCRIBE_REBULID_OVER = 2;
	
	/**
	 * 状态
	 */
	public int m_nStutas = SUBCRIBE_REBULID;
	
	/**
	 * 主题
	 */
	public int m_nTopicNo = 0;
	
	/**
	 * 主题名称
	 */
	public String m_szTopicName = null;
	
	/**
	 * 是已经订阅过了
	 */
	public boolean m_bBronSubscribe = false;	
	
	/**
	 * 请求参数
	 */
	public MCSubscribeParameter m_subscribeParam = null;
	
	/**
	 * 正在订阅中的事件
	 */
	public List<IEvent> m_listSubing = new ArrayList<IEvent>();
	
	/**
	 * 补发数据的重建事件
	 */
	public List<IEvent> m_listRebulding = new ArrayList<IEvent>();
	
	/**
	 * 记录处于父子 关系的订阅信息
	 */
	public List<String> m_listChildName = new ArrayList<String>();
	
	/***
	 * 判断是否包含
	 * @param TopicName
	 * @return
	 */
	public boolean ContainTopicName(String TopicName)
	{
		// The subscription's own topic name is checked first. After that the child names are
		// scanned in order, and the first exact match returns true.
		if(StringUtil.equals(m_szTopicName, TopicName))
		{
			return true;
		}
		
		int nCount = m_listChildName.size();
		for(int i = 0; i < nCount; ++i)
		{
			String childName = m_listChildName.get(i);
			//名称相同
			if(childName.equals(TopicName) == true)
			{
				return true;				
			}
		}
		
		return false;
	}
	
	/**
	 * 比较子订阅是否相同
	 * @param subscribeParam
	 * @return
	 */
	public boolean CmpChildSubParam(MCSubscribeParameter subscribeParam)
	{
		boolean bCmpFilter =false;
		String dstTopicName = subscribeParam.GetTopicName();		
		//名称相同
		if(StringUtil.equals(dstTopicName, m_szTopicName) == true)
		{
			bCmpFilter =true;
		}
		else
		{
			// Matches when the request's topic lies beneath this topic: for this topic 'a.b',
			// 'a.b.c' gives indexOf 0 and a '.' at index 3, so it matches, while 'a.bc' has 'c'
			// there and does not.
			int startindex = dstTopicName.indexOf(m_szTopicName);
			
			if(startindex == 0)
			{
				int endindex = m_szTopicName.length() - 1;
				if(dstTopicName.charAt(endindex+1) == '.')
				{
					bCmpFilter = true;
				}
			}			
		}
		
		if (bCmpFilter)
		{
			// A topic match alone is not enough: the filters must be equal by MCFilter.equal and
			// the app data arrays equal by content, where two null arrays count as equal.
			MCFilter srcFilter = m_subscribeParam.GetFilter();
			MCFilter dstFilter = subscribeParam.GetFilter();
			if (srcFilter.equal(dstFilter))
			{
				byte[] srcAppdata = m_subscribeParam.GetAppData();
				byte[] dstAppdata= subscribeParam.GetAppData();
	            if ( Arrays.equals(srcAppdata , dstAppdata )) 
	            {
	            	return true;
	            }				
			}
		}
		return false;		
	}

	/**
	 * 比较父订阅是否相同
	 * @param subscribeParam
	 * @return
	 */
	public boolean CmpParentSubParam(MCSubscribeParameter subscribeParam)
	{
		boolean bCmpFilter =false;
		String dstTopicName = subscribeParam.GetTopicName();		
		//名称相同
		if(StringUtil.equals(dstTopicName, m_szTopicName) == true)
		{
			bCmpFilter =true;
		}
		else
		{
			// Mirror of CmpChildSubParam: here the request's topic must be an ancestor of this
			// topic. For this topic 'a.b.c' and request 'a.b', the prefix is found at 0 and index
			// 3 holds '.', so it matches.
			int startindex = m_szTopicName.indexOf(dstTopicName);
			
			if(startindex == 0)
			{
				int endindex = dstTopicName.length() - 1;
				if(m_szTopicName.charAt(endindex+1) == '.')
				{
					bCmpFilter = true;
				}
			}			
		}
		
		if (bCmpFilter)
		{
			// Same filter and app data test as in CmpChildSubParam.
			MCFilter srcFilter = m_subscribeParam.GetFilter();
			MCFilter dstFilter = subscribeParam.GetFilter();
			if (srcFilter.equal(dstFilter))
			{
				byte[] srcAppdata = m_subscribeParam.GetAppData();
				byte[] dstAppdata= subscribeParam.GetAppData();
	            if ( Arrays.equals(srcAppdata , dstAppdata )) 
	            {
	            	return true;
	            }				
			}
		}
		return false;		
	}
	
}
