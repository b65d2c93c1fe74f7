/*
 * Tracks the publishing state of one topic. It keeps a sequence counter stamped into each event's
 * attribute "96", a 33-slot ring-shaped send window of events awaiting subscriber acknowledgement,
 * and an overflow queue created once the window fills. An optional MCPubFile records messages and
 * acknowledgements. PushMsg stamps an event and places it in the window or the queue, while
 * AckMsgNo and GetMsgByNo find window slots by their offset from the head event's sequence number.
 * PushMsg changes the window under m_lockWin and the counter under m_lockSeqNo, but AckMsgNo and
 * the index accessors take no lock themselves.
 */
package com.wellebex.jres.impl.msgcenter.biz.publish;

import com.wellebex.jres.impl.msgcenter.biz.exception.MCPublishException;
import com.wellebex.jres.impl.msgcenter.biz.util.MCSendQueue;
import com.wellebex.jres.interfaces.share.event.IEvent;

import java.io.IOException;

public class MCPublishInfo
{
	/**
	 * One slot always stays unused so that equal head and end indexes can only mean an empty
	 * window, which gives a real capacity of 32 events.
	 */
	public static final int SEND_WINDOWS_SIZE=33;	//滑动窗口的大小，如果要发送的消息发现流水对应的窗口和已发送但未收到确认消息暂存的窗口已经被占用(最多占32个)，则暂存到发送缓存中

	public static final int SEND_TOPICNO_TIME=120;	//定义发送topicno的时间间隔
	
	/**
	 * Stays at Integer.MAX_VALUE until SetMaxQueueLen is called, and is passed to MCSendQueue when
	 * the overflow queue is first created.
	 */
	private int	m_iMaxQueueLen;					//发送缓冲区的消息包最大队列数目
	private int	m_iBusinessVerify;				//topic的验证码
	/**
	 * Holds the number the next new event will be stamped with, so the last number actually used
	 * is this value minus one, which is what GetLastNo returns.
	 */
	private int m_iCurrentMsgNo;				//最后发送的流水序列号，从1开始
	
	private MCSendWinNode[] m_SendWindows;		//滑动窗口指针，用于存储待发送给所有订阅者的消息，当消息收到确认后，从此处清除
	/**
	 * Together with m_sSendWinEndIndex this marks a half-open ring range: occupied slots run from
	 * this index up to, but not including, the end index, wrapping modulo SEND_WINDOWS_SIZE.
	 */
	private short	m_sSendWinFirstIndex;		//滑动窗口的第一条消息位置，第一次时置为0，及第一条消息从滑动窗口的第一个位置开始进入窗口
	private short	m_sSendWinEndIndex;			//滑动窗口的最后一条消息位置

	private MCSendQueue<IEvent> m_SendQueue;	//消息发送缓冲区，当滑动窗口填满时，消息先临时存放在缓冲队列中
	
	private MCPubFile	m_PubFile;				//该topic的发布者所对应的文件
	
	/**
	 * Reset to 0 when the head is acknowledged; nothing here increments it.
	 */
	private short	m_sNoAckTime;				//表示队列头部尚未收到确认消息的次数
	
	private String	m_strTopicName;				//发布的topic
	
	/**
	 * Reset by GetMsgId and PushMsg and counted up by GetLastNo, so it measures GetLastNo calls
	 * since the last message.
	 */
	private int m_iIdleTime;					//记录该主题的空闲时间
	/**
	 * These zero-length arrays serve only as monitors: m_lockWin guards the window indexes in
	 * PushMsg and m_lockSeqNo guards the sequence counter.
	 */
	public final byte m_lockWin[] = new byte[0];
	
	public final byte m_lockSeqNo[] = new byte[0];
	
	public MCPublishInfo(String topicName)
	{
		// Every slot gets its own node object up front, so later code can call getEvent on any
		// slot without first checking the node for null.
		m_SendWindows = new MCSendWinNode[SEND_WINDOWS_SIZE];	
		
		m_strTopicName = topicName;
		m_sNoAckTime = 0;
		m_iMaxQueueLen = Integer.MAX_VALUE;
		m_iBusinessVerify = 0;
		m_iCurrentMsgNo = 1;
		for ( int i=0; i < SEND_WINDOWS_SIZE; i ++ )
		{
			m_SendWindows[i] = new MCSendWinNode();
			m_SendWindows[i].setEvent(null) ;
			m_SendWindows[i].setMsgTime(0);
		}
		
		m_sSendWinFirstIndex = 0 ;
		m_sSendWinEndIndex = 0;
		
		// The overflow queue and the file stay null until PushMsg or SetMaxQueueLen create them,
		// and the code that uses them checks for null first.
		m_SendQueue = null;
		m_PubFile = null;
		m_iIdleTime = 0;
	}
	
	public void IncreaseSeqNo()
	{
		m_iCurrentMsgNo++;
	}
	
	public void ReduceSeqNo()
	{
		synchronized(m_lockSeqNo) 
		{
			m_iCurrentMsgNo--;
		}
		
	}
	
	public int GetCurrentMsgNo()
	{
		return m_iCurrentMsgNo;
	}
	
	public void SetMaxQueueLen( int argMaxLen, String argTopicName, String argMCdir, int argMsgNo ) throws MCPublishException
	{
		m_iMaxQueueLen = argMaxLen;
		if ( argTopicName != null && !argTopicName.equals("") && argTopicName.length() > 0)
		{
			// The file is sized for the queue limit plus a full window plus 5, so a limit of 1000
			// gives 1038. With a null or empty topic name only the limit changes and any existing
			// file is kept.
			m_PubFile = new MCPubFile( argMaxLen + SEND_WINDOWS_SIZE + 5, argTopicName, argMCdir, argMsgNo );
		}
	}
	
	/////////////////////////////////////////////////////////////
	/// 如果获取成功,则缓冲区和发送窗口的最后一个空闲,返回非负值,否则为负值
	/////////////////////////////////////////////////////////////
	public int GetFreeIndex4SendWin()
	{
		// Reserves the end slot and advances the end index only while fewer than 32 slots are in
		// use. For example, head 5 with end 4 is full (5-4 is 1) and returns -1, and so is head 0
		// with end 32. The returned slot counts as occupied even before the caller stores an event
		// in it.
		if ( m_sSendWinFirstIndex == m_sSendWinEndIndex )
		{
			int index = m_sSendWinEndIndex;
			m_sSendWinEndIndex=(short)((m_sSendWinEndIndex+1)%SEND_WINDOWS_SIZE);
			return index;
		}
		else if ( ( m_sSendWinFirstIndex < m_sSendWinEndIndex ) && ( m_sSendWinEndIndex - m_sSendWinFirstIndex < SEND_WINDOWS_SIZE - 1 ) )
		{
			int index = m_sSendWinEndIndex;
			m_sSendWinEndIndex=(short)((m_sSendWinEndIndex+1)%SEND_WINDOWS_SIZE);
			return index;
		}
		else if ( ( m_sSendWinEndIndex < m_sSendWinFirstIndex ) && ( m_sSendWinFirstIndex - m_sSendWinEndIndex > 1 ) )
		{
			int index = m_sSendWinEndIndex;
			m_sSendWinEndIndex=(short)((m_sSendWinEndIndex+1)%SEND_WINDOWS_SIZE);
			return index;
		}
		else
			return -1;
	}
	
	/////////////////////////////////////////////////////////////
	/// 处理订阅者确认消息的方法
	/// 输入参数： int msgNo	 --确认的流水号
	/// 返回值：等于1 --该条流水号为乱序到达，已确认对应窗口位置的消息；
	///         等于0 --该条流水号为发布者当前等待的流水号，窗口头部已前移；
	/// 		等于-1 --该条流水号小于窗口头部的流水号，或大于发布者已经发布的最大流水号，或窗口头部无消息，不处理
	/////////////////////////////////////////////////////////////
	public int AckMsgNo( int msgNo ) throws IOException
	{
		// The acknowledgement is written to the file before any range check, so numbers that are
		// rejected with -1 below still reach the file.
		if ( m_PubFile != null )
		{
			AckMsg2File( msgNo );
		}
		if ( msgNo > m_iCurrentMsgNo )
		{			
			return -1;
		}

		if ( m_SendWindows[m_sSendWinFirstIndex].getEvent() == null )
		{
			return -1;
		}
		// The head event's attribute "96" gives the sequence number at the head, and every other
		// slot's number follows from its offset to the head.
		long uStartId = m_SendWindows[m_sSendWinFirstIndex].getEvent().getIntegerAttributeValue("96");
		if ( msgNo < uStartId )
		{
			return -1;
		}
		long diff = msgNo - uStartId;
        if ( diff == 0 )
        {
			m_sNoAckTime = 0;
            if ( m_SendWindows[m_sSendWinFirstIndex].getEvent() != null )
            {
                m_SendWindows[m_sSendWinFirstIndex].Reset(); 
            }   
            // After the head is released, slots already cleared by out-of-order acks are skipped,
            // stopping at the first slot that still holds an event or when the window becomes
            // empty.
            m_sSendWinFirstIndex = (short)((m_sSendWinFirstIndex+1)%SEND_WINDOWS_SIZE); 
            if ( !IsWindowEmpty() )
            {
            	do
                { 
                	if ( m_SendWindows[m_sSendWinFirstIndex].getEvent() != null )
                	{	                		
                		return 0;
                	}
                	m_sSendWinFirstIndex = (short)((m_sSendWinFirstIndex+1)%SEND_WINDOWS_SIZE); 
                } 
                while ( !IsWindowEmpty() );
            	return 0;
            }
            else
            {
            	return 0;
            }
        }
        else
        { 
        	// For an out-of-order ack the slot is found by offset from the head. For example, head
        	// at index 30 with number 100 and an ack of 104 gives index 34 % 33 = 1. Only that
        	// slot is cleared and the head stays where it is.
        	int index = (int)( ( m_sSendWinFirstIndex + diff ) % SEND_WINDOWS_SIZE );
            if ( m_SendWindows[index].getEvent() != null )
            { 
           	 m_SendWindows[index].Reset(); 
            } 
            return 1;
        }
	}
	
	//获取消息流水号和更新发布者当前流水号最大值
	public void GetMsgId( IEvent event,boolean bAddGloal )
	{
		m_iIdleTime = 0;
		
		synchronized( m_lockSeqNo ) 
		{
			// Stamps the current number, but the counter only advances when bAddGloal is true;
			// otherwise the next event gets the same number.
			event.setIntegerAttributeValue("96", m_iCurrentMsgNo);
			if( bAddGloal )
			{
				m_iCurrentMsgNo += 1;
			}
		}
	}
	
	public void GetMsgId( IEvent event )
	{
		m_iIdleTime = 0;
		
		synchronized( m_lockSeqNo ) 
		{
			event.setIntegerAttributeValue("96", m_iCurrentMsgNo);		
		}
	}
	
	/////////////////////////////////////////////////////////////
	/// 获取消息流水号和更新发布者当前流水号最大值,并将新消息放入滑动窗口或发送队列中
	/// 输入参数： event -- 待发布的消息，如果没有流水号则赋予当前流水号
	///			  iTimeOut -- 发送方法的外部参数
	///			  uCurrentMsg -- 消息放入滑动窗口的时间
	///           byForce -- 发送方法的内部参数
	///           bCacheFile -- 是否支持缓存文件，如果为true，则将消息写入缓存文件
	/// 返回值： 0	:消息包已经加入到滑动窗口中；
	///           1	:消息包已经加入到待发送缓冲区中，并更新全局流水号；
	/// 	       -116	:超时处理，消息未发出去
	///           -117	:消息写缓存文件失败
	/////////////////////////////////////////////////////////////
	public int PushMsg( IEvent event, int iTimeOut, long uCurrentMsg, boolean byForce, boolean bCacheFile ) 
			throws InterruptedException, IOException
	{
		m_iIdleTime = 0;
		//如果队列中已经存在待发送的消息，则直接加入发送队列，否则放入滑动窗口，等待发布线程发送
		long msgNo = event.getIntegerAttributeValue("96");
		boolean isHavaMsgId = event.hasAttribute("96");
		if(!isHavaMsgId)
		{
			synchronized( m_lockSeqNo ) 
			{
				event.setIntegerAttributeValue("96", m_iCurrentMsgNo);
			}
		}
		// A flag of -1 on the window path reserves a slot but stores no event and leaves the
		// counter unchanged.
		int bSendFlag = (int)event.getIntegerAttributeValue("5");
		
		// While the queue holds anything, new events go behind it rather than into a freed window
		// slot, so events leave in the order they arrived.
		if (m_SendQueue != null && m_SendQueue.GetSize() > 0)	//如果缓存队列中有数据，则直接放入队列中，并等待发送线程发出
		{
			if (m_SendQueue.Push( event, iTimeOut, byForce) != 0)			//队列已满，消息未能发出去
				return -116;			//超时处理
			if ( bCacheFile && m_PubFile != null )
			{
				if ( !WriteMsg2File( event, byForce ) )
				{
					// On a failed file write the event is marked with -2 in attribute "5" before
					// -117 is returned.
					event.setIntegerAttributeValue("5", -2);
					return -117;
				}
			}
			//流水号递增
			synchronized( m_lockSeqNo ) 
			{
				// The counter advances only for a freshly stamped event or for one carrying
				// exactly the current number; an event carrying an older number leaves it
				// unchanged.
				if( msgNo == m_iCurrentMsgNo || !isHavaMsgId)
				{
					m_iCurrentMsgNo += 1;
				}
			}
			return 1;
		}
		else
		{
			synchronized ( m_lockWin)		//在锁的保护下，进行滑动窗口的处理
			{
				int index = GetFreeIndex4SendWin();	//获取滑动窗口中的空闲位置
				
				if ( index >= 0 )
				{
					if (bSendFlag == -1)		//本地直接发布的消息，一般为系统要求发送
					{
						m_SendWindows[index].setEvent(null);
					}
					else
					{
						if ( bCacheFile && m_PubFile != null )
						{
							if ( !WriteMsg2File( event, byForce ) )
							{
								event.setIntegerAttributeValue("5", -2);
								return -117;
							}
						}
						//放入缓冲区，等待发送
						m_SendWindows[index].setEvent(event);
						m_SendWindows[index].setMsgTime((int) uCurrentMsg);
						//流水号递增
						synchronized( m_lockSeqNo ) 
						{
							if( msgNo == m_iCurrentMsgNo || !isHavaMsgId)
							{
								m_iCurrentMsgNo += 1;
							}
						}
					}
					return 0;
				}
				
				//如果缓存队列未初始化，则初始化缓存队列
				if (m_SendQueue == null)
				{
					// Created on the first window overflow using the limit from SetMaxQueueLen;
					// from then on, the queue-first branch above applies whenever the queue is
					// non-empty.
					m_SendQueue = new MCSendQueue<IEvent>(m_iMaxQueueLen);
				}
				
				//缓存队列已经开通
				if (m_SendQueue != null)
				{
					if (m_SendQueue.Push( event, iTimeOut, byForce) != 0)		//将消息放入队列中
						return -116;			//超时处理
					if ( bCacheFile && m_PubFile != null )
					{
						if ( !WriteMsg2File( event, byForce ) )
						{
							event.setIntegerAttributeValue("5", -2);
							return -117;
						}
					}
					//流水号递增
					synchronized( m_lockSeqNo ) 
					{
						if( msgNo == m_iCurrentMsgNo || !isHavaMsgId)
						{
							m_iCurrentMsgNo += 1;
						}
					}
					return 1;
				}
				else
					return -116;
			}
		}
	}
	
	/////////////////////////////////////////////////////////////
	/// 根据消息标识id，到滑动窗口中，查找其中是否有本条消息包，如果有，则直接返回
	/////////////////////////////////////////////////////////////
	public IEvent GetMsgByNo( long msgNo )
	{
		// Uses the same offset lookup as AckMsgNo but only reads. It returns null for numbers
		// outside the window and for slots already cleared by an ack.
		if ( msgNo > m_iCurrentMsgNo )
		{
			return null;
		}
		if ( m_SendWindows[m_sSendWinFirstIndex].getEvent() == null )
		{
			return null;
		}
		long uStartId = m_SendWindows[m_sSendWinFirstIndex].getEvent().getIntegerAttributeValue("96");
		if ( msgNo < uStartId )
		{
			return null;
		}
		long diff = msgNo - uStartId;
        if ( diff == 0 )
        {
        		return m_SendWindows[m_sSendWinFirstIndex].getEvent();
        }
        else
        {
        		int index = (int)( ( m_sSendWinFirstIndex + diff ) % SEND_WINDOWS_SIZE );
        		return m_SendWindows[index].getEvent();
        }
	}
	
	/////////////////////////////////////////////////////////////
	/// 判断滑动窗口是否为空
	/////////////////////////////////////////////////////////////
	public boolean IsWindowEmpty()
	{
		if ( m_sSendWinFirstIndex == m_sSendWinEndIndex )
		{
			return true;
		}
		return false;
	}
	
	/////////////////////////////////////////////////////////////
	/// 从文件中读取一条消息
	/// 输入参数：msgNo -- 待读取的消息流水号
	/// 			topicName -- 消息所属的topic
	/////////////////////////////////////////////////////////////	
	public IEvent GetMsgFromFile( long msgNo, String topicName ) throws Exception
	{
		if ( m_PubFile != null )
		{
			return m_PubFile.GetMsg( (int)msgNo, topicName );
		}
		else
		{
			return null;
		}
	}
	
	//获得滑动窗口的空闲值
	public int GetFreeWindowsCount()
	{
		// An empty window reports 32 free slots because one slot is always kept unused. Head 3
		// with end 10 gives 33-7-1 = 25, and head 10 with end 3 gives 10-3-1 = 6.
		if ( m_sSendWinFirstIndex == m_sSendWinEndIndex )
		{
			return 32;
		}
		else if ( m_sSendWinFirstIndex < m_sSendWinEndIndex)
		{
			int nCount=SEND_WINDOWS_SIZE-(m_sSendWinEndIndex-m_sSendWinFirstIndex)-1;
			return nCount;
		}
		else if( m_sSendWinEndIndex<m_sSendWinFirstIndex)
		{
			int nCount=m_sSendWinFirstIndex-m_sSendWinEndIndex-1;
			return nCount;
		}
		else
			return 0;
	}

	//将消息写入文件
	public boolean WriteMsg2File( IEvent event, boolean byForce ) throws IOException
	{
		if ( m_PubFile == null )
		{
			return false;
		}
		// Either a missing file or a false result from the write makes PushMsg return -117.
		if( !m_PubFile.WriteMsg(event,byForce) )
		{
			return false;
		}
		return true;
	}

	//确认消息包
	public void AckMsg2File( long msgNo ) throws IOException
	{
		if ( m_PubFile != null )
		{
			m_PubFile.AckMsg( (int)msgNo );
		}
	}
	
	//空闲次数达到间隔时返回最后发送的流水号，否则返回0
	public long GetLastNo()
	{
		// Each call counts one idle tick. After SEND_TOPICNO_TIME (120) calls with no GetMsgId or
		// PushMsg in between, it returns the last used number and restarts the count; otherwise it
		// returns 0.
		m_iIdleTime++;
		if ( m_iIdleTime >= SEND_TOPICNO_TIME )
		{
			m_iIdleTime = 0;
			return m_iCurrentMsgNo - 1;	
		}
		return 0;
	}
	
	public int getCurrentMsgNo()
	{
		return m_iCurrentMsgNo;
	}
	
	public void setCurrentMsgNo( int argCurrentMsgNo )
	{
		m_iCurrentMsgNo = argCurrentMsgNo;
	}

	public MCPubFile getPubFile()
	{
		return m_PubFile;
	}
	
	public void setPubFile( MCPubFile mPubFile )
	{
		m_PubFile = mPubFile;
	}
	
	public int getBusinessVerify()
	{
		return m_iBusinessVerify;
	}
	
	public void setBusinessVerify( int argBusinessVerify )
	{
		m_iBusinessVerify = argBusinessVerify;
	}
	
	public String getTopicName()
	{
		return m_strTopicName;
	}
	
	public void setTopicName( String argTopicName )
	{
		m_strTopicName = argTopicName;
	}

	public MCSendQueue<IEvent> getSendQueue()
	{
		return m_SendQueue;
	}
	
	public void setSendQueue( MCSendQueue<IEvent> argSendQueue )
	{
		m_SendQueue = argSendQueue;
	}
	
	/**
	 * Returns the live array rather than a copy, so any change made by a caller alters the window
	 * directly.
	 */
	public MCSendWinNode[] getSendWindows()
	{
		return m_SendWindows;
	}
	
	public void setSendWindows( MCSendWinNode[] argSendWindows )
	{
		m_SendWindows = argSendWindows;
	}

	public short getSendWinFirstIndex()
	{
		return m_sSendWinFirstIndex;
	}
	
	/**
	 * Callers must keep head and end within 0..32 and preserve the one-free-slot rule that the
	 * window methods depend on.
	 */
	public void setSendWinFirstIndex( short argSendWinFirstIndex )
	{
		m_sSendWinFirstIndex = argSendWinFirstIndex;
	}
	
	public short getSendWinEndIndex()
	{
		return m_sSendWinEndIndex;
	}

	public void setSendWinEndIndex( short argSendWinEndIndex )
	{
		m_sSendWinEndIndex = argSendWinEndIndex;
	}
}
