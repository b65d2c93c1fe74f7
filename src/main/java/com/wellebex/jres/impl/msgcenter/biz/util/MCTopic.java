/*
 * Holds one topic's definition read from the current row of a topic dataset, plus the names of
 * topics recorded as its children. InitFromDataset copies each column into a public field. It
 * returns 0, or -1 when the row has no topic name. AddChildTopic appends to the child list.
 */
package com.wellebex.jres.impl.msgcenter.biz.util;

import com.wellebex.jres.interfaces.share.dataset.IDataset;

import java.util.ArrayList;

public class MCTopic {

	public static final int LEVEL_DOBEST = 0;
	
	public static final int LEVEL_DOBEST_BYSEQ = 1;
	
	public static final int LEVEL_MEM = 2;
	
	public static final int LEVEL_FILE = 3;
	
	public static final int LEVEL_SYSTEM = 4;
	
	public int m_TopicNo;
	
    public String m_szTopicName;
    
    public int    m_bReliableLevel;
    
    public int m_bIssuePriority;
    
    public int m_iMsgLifetime;
    
    public int m_bStutas;
    
    public int m_bTickStrategy;
    
    public int m_bBusinessVerify;
    
	public int m_bLocalTopic;
	 
    /**
     * Sixteen slots, where index i holds column FilterField(i+1).
     */
    public String [] m_szFilterFilelds;
   
    public String m_subcribeStr;

    public String m_publishStr;
    
    public int m_Crc;
    
    /**
     * Filled by AddChildTopic with no check for duplicates.
     */
    public ArrayList<String> m_arrayChildTopic = new ArrayList<String>();
    
    @SuppressWarnings("deprecation")
	public int InitFromDataset(IDataset dataset)
	{
    	// Allocated before the name check, so even a rejected row replaces the earlier filter
    	// array.
    	m_szFilterFilelds = new String[16];
		m_szTopicName = dataset.getString("TopicName");
		if(m_szTopicName == null || m_szTopicName.length()<=0)
		{
			// On -1 no other column is read, so the numeric and string fields keep their earlier
			// values.
			return -1;
		}
		m_TopicNo = dataset.getInt("TopicNo");	
		m_bReliableLevel = dataset.getInt("ReliableLevel");
		m_bIssuePriority = dataset.getInt("IssuePriority");
		m_iMsgLifetime = dataset.getInt("MsgLifetime");
		m_bStutas = dataset.getInt("Stutas");
		m_bTickStrategy = dataset.getInt("TickStrategy");
		m_bBusinessVerify = dataset.getInt("BusinessVerify");
		m_bLocalTopic = dataset.getInt("Local");
		m_szFilterFilelds[0] = dataset.getString("FilterField1");
		m_szFilterFilelds[1] = dataset.getString("FilterField2");
		m_szFilterFilelds[2] = dataset.getString("FilterField3");
		m_szFilterFilelds[3] = dataset.getString("FilterField4");
		m_szFilterFilelds[4] = dataset.getString("FilterField5");
		m_szFilterFilelds[5] = dataset.getString("FilterField6");
		m_szFilterFilelds[6] = dataset.getString("FilterField7");
		m_szFilterFilelds[7] = dataset.getString("FilterField8");
		m_szFilterFilelds[8] = dataset.getString("FilterField9");
		m_szFilterFilelds[9] = dataset.getString("FilterField10");
		m_szFilterFilelds[10] = dataset.getString("FilterField11");
		m_szFilterFilelds[11] = dataset.getString("FilterField12");
		m_szFilterFilelds[12] = dataset.getString("FilterField13");
		m_szFilterFilelds[13] = dataset.getString("FilterField14");
		m_szFilterFilelds[14] = dataset.getString("FilterField15");
		m_szFilterFilelds[15] = dataset.getString("FilterField16");
		m_subcribeStr = dataset.getString("SubscribeStr");
		m_publishStr = dataset.getString("PublishStr");
		
		// TopicCrc is stored as read; nothing here computes or checks it.
		m_Crc = dataset.getInt("TopicCrc");
		
		return 0;
	}
    
    public void AddChildTopic(String childName)
    {
    	m_arrayChildTopic.add(childName);
    }
	
}
