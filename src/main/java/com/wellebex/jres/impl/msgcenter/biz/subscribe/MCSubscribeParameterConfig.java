/*
 * Holds subscription settings in the same shape as MCSubscribeParameter, except that the filter is
 * kept as six indexed strings. Values are only stored and returned; nothing here checks them.
 */
package com.wellebex.jres.impl.msgcenter.biz.subscribe;

public class MCSubscribeParameterConfig 
{
	private int m_topicNo = 0;						//主题编号
	private String m_topicName = null;				//主题名称
	private String m_filter[] = new String[6];		//过滤条件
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
	
	public void SetFilter(int index, String filterValue)
	{
		// index must be 0 to 5; any other value throws ArrayIndexOutOfBoundsException.
		m_filter[index] = filterValue;		 
	}
	
	public void AppendReturnFiled(String filedName)
	{
		filedName = filedName.replace(';', '\2');  //如果返回字段已;分割，则替换为\2
		// Appended as given, with no added separator and no duplicate check: ';price;qty' becomes
		// '\2price\2qty', the form MCSubscribeParameter builds, while 'price;qty' becomes
		// 'price\2qty'.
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
	
	public String GetFilter(int index)
	{
		return m_filter[index];		 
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
