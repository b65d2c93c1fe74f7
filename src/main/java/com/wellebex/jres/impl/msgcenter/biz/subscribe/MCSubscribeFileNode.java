/*
 * Converts a subscription record (subscriber, topic and sender names, sender number, last time) to
 * and from a fixed-layout byte array. GetByteArray writes each name zero-padded into a fixed-width
 * slot, then the number and the time. SetFromByteArray reads the same layout back by fixed
 * offsets, so the two methods must change together.
 */
package com.wellebex.jres.impl.msgcenter.biz.subscribe;

import com.wellebex.jres.impl.msgcenter.biz.util.MCByteArrayUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class MCSubscribeFileNode {
	public String m_subscriberName;   //订阅者名称
	public String m_topicName;		//主题名称
	public String m_senderName;
	public int m_senderNo;
	public long m_lastTime;
	
	public byte[] GetByteArray()
	{
		ByteArrayOutputStream tmpBuffer = new ByteArrayOutputStream();		
		try{
			 
			// getBytes uses the platform default charset, so the slot sizes limit the encoded byte
			// count, not the character count.
			byte[] dstName = this.m_subscriberName.getBytes();		
			
			//======订阅者名称，最长32
			byte[] subName = new byte[33];
			// Unused bytes of the 33-byte slot stay zero, and the reader treats the first zero as
			// the end of the name.
			System.arraycopy(dstName, 0, subName, 0, dstName.length);
			tmpBuffer.write(subName);	
						
			//========主题名称，最长256
			byte[] dstTopicName = this.m_topicName.getBytes();
			byte[] topicName = new byte[257];
			System.arraycopy(dstTopicName, 0, topicName, 0, dstTopicName.length);
			tmpBuffer.write(topicName);
			
			
			//===========数据发送方名称，最长为57
			byte[] dstSendName = this.m_senderName.getBytes();
			byte[] sendName = new byte[58];
			System.arraycopy(dstSendName, 0, sendName, 0, dstSendName.length);
			tmpBuffer.write(sendName);	
			
			
			tmpBuffer.write(MCByteArrayUtil.intToByteArray(m_senderNo));
			
			tmpBuffer.write(MCByteArrayUtil.longToByteArray(m_lastTime));			
		}
		catch(IOException e)
		{
			return null;
		}
		
		return tmpBuffer.toByteArray();		 		
	}

 
	public void SetFromByteArray(byte[] data)
	{
		int index = 0;		
		
		// Each name is read by counting bytes up to the first zero or the slot end, so a 5-byte
		// name followed by zeros gives count 5.
		int i=index, count=0; 
		for(; i<index+33; i++)
		{
			if(data[i] == '\0')
			{
				break;
			}
			else
			{
				count++;
			}
		}		
		m_subscriberName = new String(data, 0, count);	
		
		index +=33;
		i=index;
		count=0;
		
		for(; i<index+257; i++)
		{
			if(data[i] == '\0')
			{
				break;
			}
			else
			{
				count++;
			}
		}
		m_topicName = new String(data, 33, count);	
		
		index +=257;
		i=index;
		count=0;
		
		for(; i<index+58; i++)
		{
			if(data[i] == '\0')
			{
				break;
			}
			else
			{
				count++;
			}
		}
		m_senderName = new String(data, 290, count);			 
		

		// index is 33 + 257 = 290 here, so the number is read at 348 and the time at 352, after
		// the 58-byte sender slot, matching the write order.
		m_senderNo = MCByteArrayUtil.byteArrayToInt(data, index+58);
		 
		m_lastTime = MCByteArrayUtil.byteArrayToLong(data, index+62);
		
	}	
 
}
