/*
 * Collects the settings of one subscription request: topic number and name, filter, app data, send
 * interval, return fields, and the replace and from-now flags. Most members are plain setters and
 * getters. AppendReturnFiled builds the return field list from names, each prefixed by '\2', and
 * checks the list for the name before adding it.
 */
package com.wellebex.jres.impl.msgcenter.biz.subscribe;

import com.wellebex.jres.impl.msgcenter.biz.util.MCFilter;

public class MCSubscribeParameter 
{
	private int m_topicNo = 0;						//主题编号
	private String m_topicName = null;				//主题名称
	private MCFilter m_filter = new MCFilter();		//过滤条件
	private byte[] m_appdata = null;				//应用数据
	public  int m_sendInterval=0;					//发送间隔
	private StringBuffer m_returnValue = new StringBuffer();		//返回字段
	private boolean 	 m_bReplace = false;			//成交补发标志
	private boolean		 m_bFromNow = false;			//是否从现在就发送,true=是,false=否
	
	public void SetTopicNo(int topicNo)
	{
		m_topicNo = topicNo;
	}
	
	public void SetTopicName(String szName)
	{
		m_topicName = szName;
	}
	
	public void SetAppData(byte[] data)
	{
		m_appdata = data;
	}
	
	public void SetFilter(String filterName, String filterValue)
	{
		// Filter values go into the MCFilter held by this object, and GetFilter returns that same
		// object, so changes made through it show up here.
		m_filter.SetFilter(filterName, filterValue);		 
	}
	
	public void AppendReturnFiled(String filedName)
	{		
		//预防重复
		int iLen = filedName.length();
		// A name counts as present only where '\2' or the ends of the list bound it. With
		// '\2price' in the list, 'price' is found at index 1 after a '\2' and ends at the list
		// end, so the method returns. 'pri' is followed by 'c' and is appended.
		int iStartIndex = this.m_returnValue.indexOf(filedName); 
		if(iStartIndex >= 0)
		{
			int iendIndex = iStartIndex + iLen;
			char endchar = iendIndex < this.m_returnValue.length() ? this.m_returnValue.charAt(iendIndex) : '\0';
			if(iStartIndex == 0)
			{
				if(endchar == '\2' || iendIndex == this.m_returnValue.length())
				{
					return;
				}				
			}
			char startchar = this.m_returnValue.charAt(iStartIndex-1);
			if(startchar == '\2')
			{
				if(endchar == '\2' || iendIndex == this.m_returnValue.length())
				{
					return;
				}	
			}				
			
		}
				
		
		// Each name is preceded by '\2', so adding 'price' then 'qty' to an empty list gives
		// '\2price\2qty'.
		m_returnValue.append('\2');
		m_returnValue.append(filedName);			
	}
	
	public  void SetFromNow(boolean bFromNow)
	{
		m_bFromNow = bFromNow;
	}
	
	public void SetReplace(boolean bReplace)
	{
		m_bReplace = bReplace;
	}
	
	public void SetSendInterval(int nSendInterval)
	{
		m_sendInterval = nSendInterval;
	}
	
	public int GetTopicNo()
	{
		return m_topicNo;
	}
	
	public String GetTopicName()
	{
		return m_topicName;
	}
	
	public byte[] GetAppData()
	{
		return m_appdata;
	}
	
	public MCFilter GetFilter()
	{
		return m_filter;		 
	}
	
	public String GetReturnFiled()
	{
		return m_returnValue.toString();
	}
	
	public boolean GetFromNow()
	{
		return m_bFromNow;
	}
	
	public boolean GetReplace()
	{
		return m_bReplace;
	}
	
	public int GetSendInterval()
    {
    	return m_sendInterval;	 
    }
}
