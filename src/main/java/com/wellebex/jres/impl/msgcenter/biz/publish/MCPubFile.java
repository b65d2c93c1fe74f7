/*
 * Keeps a per-topic disk cache of published messages. Each message body goes into a numbered data
 * file, and a serialized node in a fixed slot of an index file records where it lives. An
 * in-memory array of those nodes, plus a map from message id to node, mirrors the index. The
 * constructor opens or creates the files: on a fresh start it writes one empty node per slot,
 * otherwise it rebuilds the array and map from the index and compacts the unacknowledged bodies
 * into renumbered data files. WriteMsg picks a slot, appends the body and rewrites that slot;
 * AckMsg marks a node acknowledged so its slot can be reused; GetMsg reads a body back through its
 * node. The public message methods are synchronized on the instance.
 */
package com.wellebex.jres.impl.msgcenter.biz.publish;

import com.wellebex.jres.common.share.event.CommonEvent_1;
import com.wellebex.jres.impl.msgcenter.biz.exception.MCPublishException;
import com.wellebex.jres.impl.msgcenter.biz.util.MCFile;
import com.wellebex.jres.impl.msgcenter.biz.util.MCTranslate;
import com.wellebex.jres.interfaces.share.event.IEvent;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

public class MCPubFile {
	/**
	 * Topic name, used in every data and index file name built here.
	 */
	private String m_strTopicName = null;
	/**
	 * Path of the data file being written; its number after "-CacheMesage-" equals m_sFileIndex.
	 */
	private String m_strDataFileName = null;
	private String m_strIndexFileName = null;
	private MCFile m_DataFile = null;
	private MCFile m_IndexFile = null;
	
	/**
	 * Bytes written so far into the current data file, which is also the offset of the next write.
	 */
	private int m_iMsgDataLen=0;
	/**
	 * Number of slots in m_CacheFileNode; it grows by 10 whenever a forced write or recovery finds
	 * no free slot.
	 */
	private int m_iMaxFileNodeCount=0;
	/**
	 * Number of the current data file, copied into each node so readers can rebuild the file name.
	 */
	private short m_sFileIndex=0;
	/**
	 * In-memory copy of the index slots; element j carries index j, matching its record position
	 * in the index file.
	 */
	public MCPubFileNode[] m_CacheFileNode = null;
	
	/**
	 * Count of messages written or recovered. While it is below the slot count it is the next free
	 * slot; past that, its remainder modulo the slot count is where the search for a reusable slot
	 * starts.
	 */
	private int m_iWriteFileIndex=0;
	/**
	 * Message id to node, for messages whose slot has not been reused yet; acknowledged entries
	 * stay until GetFreeNodeIndex reclaims the slot.
	 */
	private HashMap<Integer,MCPubFileNode> m_mapMsgToFile = null;
	/**
	 * Highest message id seen during recovery, seeded from the constructor argument.
	 */
	private int m_iInitMaxMsgNo = 0;
	
	private String m_strDataDir = null;
	
	/**
	 * 1024*1024*1024 = 1073741824 bytes per data file before rolling over to the next number.
	 */
	public static final int MAX_FILE_LENGTH = 1024*1024*1024;    //1G大小
	
	/**
	 * maxMsgCount is the initial slot count and msgNo seeds the recovered maximum message id.
	 */
	public MCPubFile(int maxMsgCount,String topicName,String mcdatadir,int msgNo) throws MCPublishException
	{
		setDataDir(mcdatadir);
		setWriteFileIndex(0);
		setInitMaxMsgNo(msgNo);
		setFileIndex((short)0);
		
		setTopicName(topicName);
		// With directory "/d" and topic "T" this gives "/d/T-CacheMesage-0.data" and
		// "/d/T-CacheMesageindex.inx".
		setDataFileName(getDataDir()+"/"+getTopicName()+"-CacheMesage-"+String.valueOf(getFileIndex())+".data");
		setIndexFileName(getDataDir()+"/"+getTopicName()+"-CacheMesageindex.inx");
		setDataFile(null);
		setIndexFile(null);
		
		setMsgDataLen(0);
		setMaxFileNodeCount(maxMsgCount);
		setMapMsgToFile(new HashMap<Integer, MCPubFileNode>());
		
		///////////////////////create files/////////////////////////////
		m_CacheFileNode = new MCPubFileNode[getMaxFileNodeCount()];
		
		// True when the files had to be created; it chooses between writing an empty index and
		// recovering from the existing one.
		boolean bNewFile = false;
		MCFile dataFile = new MCFile();
		MCFile indexFile = new MCFile();
		
		try {
			if(!dataFile.Open(getDataFileName()))
			{
				if(dataFile.Create(getDataDir(),getDataFileName()))
				{
					bNewFile = true;
				}
			}
			
			setDataFile(dataFile);
			
			if(bNewFile)
			{
				if(indexFile.Create(getDataDir(),getIndexFileName()))
				{
					setIndexFile(indexFile);
				}
			}
			else
			{
				// The data file opened but the index did not, so both are created again and the
				// cache starts fresh.
				if(indexFile.Open(getIndexFileName()) == false)
				{
					if(dataFile.Create(getDataDir(),getDataFileName()))
					{
						if(indexFile.Create(getDataDir(),getIndexFileName()))
						{
							bNewFile = true;
							setDataFile(dataFile);
							setIndexFile(indexFile);
						}
					}
				}
				else
				{
					setIndexFile(indexFile);
				}
				
			}	
		} catch (IOException e)
		{
			throw new MCPublishException("文件创建或打开失败！");
		}

		
		
		// Writes one serialized empty node per slot in order, so slot j sits at offset j times the
		// record length, the layout WriteIndex2File assumes.
		if(bNewFile)
		{
			for(int j=0;j<getMaxFileNodeCount();j++)
			{
				m_CacheFileNode[j] = new MCPubFileNode();
				m_CacheFileNode[j].setIndex((short)j);
				try {
					getIndexFile().Append(MCTranslate.ObjectToByte(m_CacheFileNode[j]));
				} catch (IOException e) {
					throw new MCPublishException("初始化索引文件文件失败！");
				}
			}
		}
		else
		{
			// Every slot is filled before recovery because GetFreeNodeIndex and the recovery loops
			// dereference each element.
			for(int j=0;j<getMaxFileNodeCount();j++)
			{
				m_CacheFileNode[j] = new MCPubFileNode();
				m_CacheFileNode[j].setIndex((short)j);
			}
			try {
				RecoveryFromFile();
			} catch (IOException e) {
				throw new MCPublishException("从文件中恢复失败！");
			} catch (ClassNotFoundException e) {
				throw new MCPublishException("从文件中恢复过程中，字节流转化对象为失败！");
			}
			
		}
	}
	
	/**
	 * Unknown ids are ignored and true is returned either way; the acknowledged flag is written to
	 * the index slot so it survives a restart.
	 */
	public synchronized boolean AckMsg(int msgNo) throws IOException
	{	
		if(getMapMsgToFile().containsKey(msgNo))
		{
			MCPubFileNode node = getMapMsgToFile().get(msgNo);
			node.setIsAck(true);
			WriteIndex2File(node,node.getIndex());
		}
		return true;
	}
	
	/**
	 * Returns false when no slot is free and byForce is false, when packing the event or writing
	 * the body fails, or when the index write fails.
	 */
	public synchronized boolean WriteMsg(IEvent event,boolean byForce) throws IOException
	{
		// The message id is read from the event attribute "96".
		int msgId = (int) event.getIntegerAttributeValue("96");
		
		//**********选择放入索引节点位置**********
		int index = GetFreeNodeIndex();
		if( index < 0 )
		{
			if(byForce == false)
			{
				return false;
			}
			else
			{
				// Example: with 100 slots all unacknowledged, the array becomes 110 long, slots
				// 100 to 109 get fresh nodes, and this message takes slot 100.
				int preIndex = getMaxFileNodeCount();
				MCPubFileNode Tmp[] = new MCPubFileNode[getMaxFileNodeCount()+10];
				System.arraycopy(m_CacheFileNode,0,Tmp,0,m_CacheFileNode.length);
				m_CacheFileNode = Tmp;
				Tmp = null;
				setMaxFileNodeCount(getMaxFileNodeCount()+10);

				for(int i=preIndex;i<getMaxFileNodeCount();i++)
				{
					m_CacheFileNode[i] = new MCPubFileNode();
					m_CacheFileNode[i].setIndex((short)i);
				}
				
				index = preIndex;
			}
		}

		//*****************写消息到数据文件****************
		int iDataLen = 0;
		byte[] buf = null;
		
		// Any packing failure, including an event that is not a CommonEvent_1, is swallowed; buf
		// stays null, offset stays -1 and the method returns false.
		try
		{
			buf = ((CommonEvent_1) event).packAllAttributes("GBK");
		}catch(Exception e)
		{
			
		}
		
	    long offset = -1;
	    if(buf!=null)
	    {
	        iDataLen = buf.length;
	        offset = WriteData2File(buf,buf.length);
	    }
	    
	    if(offset<0){
	    	return false;
	    } 
		
	    //*****************写消息节点到索引文件*****************
		m_CacheFileNode[index].setIsAck(false);
		m_CacheFileNode[index].setFileIndex(getFileIndex());
		m_CacheFileNode[index].setDataOffset((int) offset);
		m_CacheFileNode[index].setMsgLen(iDataLen);
		m_CacheFileNode[index].setMsgID(msgId);
		if(!WriteIndex2File(m_CacheFileNode[index],index))
		{
			return false;
		}
		
		getMapMsgToFile().put(msgId, m_CacheFileNode[index]);
		// Advancing the counter moves the next free slot; beyond the slot count it keeps counting
		// and only its remainder is used.
		setWriteFileIndex(getWriteFileIndex()+1);	

		return true;
	}
	
	/**
	 * Opens its own handle on the data file numbered in the node, under the given topic name, and
	 * closes it after reading; returns null when the id is unknown, the file does not open or Read
	 * returns zero or less.
	 */
	public synchronized IEvent GetMsg(int msgNo,String topicName) throws Exception
	{	
		if(getMapMsgToFile().containsKey(msgNo))
		{
			///////////////get node//////////////////////////////////////////
			MCPubFileNode pubNode = getMapMsgToFile().get(msgNo);
			MCFile file = new MCFile();
			boolean bOpen = file.Open(getDataDir()+"/"+topicName+"-CacheMesage-"+String.valueOf(pubNode.getFileIndex())+".data");
	    	
	    	if(bOpen)
	    	{
	    		///////////////////read node data///////////////////////////////////
	    		int nOffset = pubNode.getDataOffset();
	    		int msgLen = pubNode.getMsgLen();
	    		byte[] buff = new byte[msgLen];

	    		if(file.Read(buff,nOffset,msgLen)>0)
	    		{
	    			/////////////////convert to IEvent//////////////////////////////////
	    			IEvent event = new CommonEvent_1(buff,"GBK");
	    			
	    			file.Close();
	    			return event;
	    		}else{
	    			file.Close();
	    		}
	    	}
		}
		return null;
	}
	
	/**
	 * Returns the byte offset where buff was written in the current data file, or -1 if the write
	 * failed; dataLen is expected to equal buff.length.
	 */
	private long WriteData2File(byte[] buff,int dataLen) throws IOException
	{
		long offset = 0;
		offset = -1;

	    //判断文件大小是否超大小，超过则新建一个数据文件
		if( (getMsgDataLen() + dataLen) > MAX_FILE_LENGTH)
		{
			getDataFile().Close();
			setMsgDataLen(0);
			setFileIndex((short)(getFileIndex()+1));
			setDataFileName(getDataDir()+"/"+getTopicName()+"-CacheMesage-"+String.valueOf(getFileIndex())+".data");
			MCFile tmp = new MCFile();
			tmp.Create(getDataDir(),getDataFileName());
			setDataFile(tmp);
		}
	    	    
        //写消息到数据文件
	    offset = getMsgDataLen();
        if(getDataFile().Write(buff,offset) == false)
        {
    	   offset = -1;
        }
        else    //成功写入
        {
    	   setMsgDataLen(getMsgDataLen()+dataLen);
        }

	    return offset;
	}
	
	/**
	 * Writes the serialized node at index times its serialized length, e.g. slot 3 at 3L for a
	 * record length L; it returns false when there is no index file or the node serializes to
	 * nothing.
	 */
	private boolean WriteIndex2File(MCPubFileNode pubNode,int index) throws IOException
	{
		byte[] buff = MCTranslate.ObjectToByte(pubNode);
		boolean result = false;
		int objLen = buff.length;
		if(objLen <= 0 )
			return result;
		
        int offset = index * objLen;
        result = getIndexFile() != null ? getIndexFile().Write(buff, offset) : false;

		return result;
	}
	
	//恢复主要工作是：重新整理文件，删除文件里面空行，重新创建文件索引，回收节点
	//恢复内容主要是：初始化最大消息号，节点初始化
	private void RecoveryFromFile() throws IOException, ClassNotFoundException
	{
		boolean bWriteIndexFile = false;
		int index = 0;
		
		long pos = 0;
		// Length of one serialized empty node, used as the fixed record size when reading the
		// index.
		int ObjLen = MCTranslate.ObjectToByte(new MCPubFileNode()).length;

		
		MCFile index_file = getIndexFile();
		// Records are read one after another into the slot given by GetFreeNodeIndex. Acknowledged
		// or empty records do not advance the counter, so the next record read overwrites the same
		// slot.
		while(index_file != null && !getIndexFile().IsFileEnd())
		{
			index = GetFreeNodeIndex();
			if (index < 0)
			{
				int preIndex = getMaxFileNodeCount();
				MCPubFileNode Tmp[] = new MCPubFileNode[getMaxFileNodeCount()+10];
				System.arraycopy(m_CacheFileNode,0,Tmp,0,m_CacheFileNode.length);
				m_CacheFileNode = Tmp;
				Tmp = null;
				setMaxFileNodeCount(getMaxFileNodeCount()+10);
				for(int i=preIndex;i<getMaxFileNodeCount();i++)
				{
					m_CacheFileNode[i] = new MCPubFileNode();
					m_CacheFileNode[i].setIndex((short)i);
				}
				index = preIndex;
				bWriteIndexFile = true;
			}
		    //***************从索引文件读取数据节点*******************
			byte[] buff = new byte[ObjLen];
			// The value returned by Read becomes the next read position; zero or less ends the
			// scan.
			if( (pos = getIndexFile().Read(buff, pos, ObjLen)) <= 0) break;
			
			m_CacheFileNode[index] = (MCPubFileNode) MCTranslate.ByteToObject(buff);
			MCPubFileNode pubNode = m_CacheFileNode[index];
			// An acknowledged or empty record whose id is 0 ends the scan. Other acknowledged
			// records only raise the recovered maximum id and are not mapped.
			if (pubNode.getIsAck() || pubNode.getMsgLen() <= 0  )
			{
				if(pubNode.getMsgID() == 0 ) break;
				if(pubNode.getIsAck() == true)
				{
					if( getInitMaxMsgNo() <  pubNode.getMsgID() )
					{
						setInitMaxMsgNo(pubNode.getMsgID());
					}
				}
				continue;
			}
			// Live records raise the maximum id, take the slot number they now occupy, and are
			// mapped and counted.
			if(getInitMaxMsgNo() < pubNode.getMsgID())
			{
				setInitMaxMsgNo(pubNode.getMsgID());
			}
			pubNode.setIndex((short)index);
			getMapMsgToFile().put(pubNode.getMsgID(),pubNode);
			setWriteFileIndex(getWriteFileIndex()+1);
		}

		// When fewer live records were found than there are slots, slots from the last one the
		// loop used up to the end are reset to empty nodes and written back.
		if(getWriteFileIndex() < getMaxFileNodeCount())
		{
			for(int k=index;k<getMaxFileNodeCount();k++)
			{
				m_CacheFileNode[k] = new MCPubFileNode();
				m_CacheFileNode[k].setIndex((short)k);
				WriteIndex2File(m_CacheFileNode[k],m_CacheFileNode[k].getIndex());
			}
			bWriteIndexFile = true;
		}

		// The whole slot array is written to temp-index.dat and renamed over the index only if
		// every slot was appended; otherwise the temp file is deleted.
		if(bWriteIndexFile)
		{
			MCFile indexFile = new MCFile();
			indexFile.Create(getDataDir(),getDataDir()+"/temp-index.dat");
		    int f=0;
		    
			for(f=0;f<getMaxFileNodeCount();f++)
			{
				if(indexFile.Append(MCTranslate.ObjectToByte(m_CacheFileNode[f])) < 0)
					break;			
			}			
			
			indexFile.Close();
			
			if(f == getMaxFileNodeCount())
			{
				getIndexFile().Close();
			    indexFile.ReName(getIndexFile());
				setIndexFile(indexFile);
			}
			else
			{
				indexFile.Delete();
			}
		}
		
		ReDataAndIndex();
		
	}

	// Copies unacknowledged messages into temp-*.data files, then renames them to the topic data files
	private void ReDataAndIndex() throws IOException
	{
		//temp-*.data
		int tempFileIndex = 0;
		// Bytes written into the current temp file, used as the new offset of the next copied
		// body.
		int nDataTempIndex = 0;
		String tmpFileName = getDataDir()+"/temp-"+String.valueOf(tempFileIndex)+".data";   
		
		MCFile fileTmp = new MCFile();
		// If the first temp file cannot be created, the original data files and the open data file
		// are left as they were.
		boolean bOpen = fileTmp.Create(getDataDir(),tmpFileName);
		if (!bOpen)
		{
			return;
		}
		
		for(int i=0;i<getMaxFileNodeCount();i++)
		{
			MCPubFileNode pubNode = m_CacheFileNode[i];
			// Only unacknowledged, non-empty nodes are copied, in slot order.
			if( pubNode.getIsAck() || pubNode.getMsgLen() <= 0 )
			{
				continue;
			}
			
			int offset = pubNode.getDataOffset();
			int msgLen = pubNode.getMsgLen();
			int fileindex = pubNode.getFileIndex();
			
			// Same rollover as WriteData2File: 1073741000 bytes plus 1000 more opens temp-1.data
			// and restarts at offset 0.
			if(nDataTempIndex + msgLen > MAX_FILE_LENGTH)
			{
				tempFileIndex += 1;
				tmpFileName = getDataDir()+"/temp-"+String.valueOf(tempFileIndex)+".data";
				
				fileTmp.Close();
				bOpen = fileTmp.Create(getDataDir(),tmpFileName);
				if (!bOpen)
				{
					continue;
				}
				nDataTempIndex = 0;
			}
			
			//open from topic-CacheMesage-*.data
			String fileName = getDataDir()+"/"+getTopicName()+"-CacheMesage-"+String.valueOf(fileindex)+".data";
			MCFile dataFile = new MCFile();
			bOpen = dataFile.Open(fileName);
			if (bOpen)
			{
				byte[] buff = new byte[msgLen];
				// A body that cannot be read is marked acknowledged in the index so later passes
				// drop it.
				if(dataFile.Read(buff,offset,msgLen)<0)
				{
					pubNode.setIsAck(true);
					WriteIndex2File(pubNode,pubNode.getIndex());
					dataFile.Close();
					continue;
				}
				
				if(fileTmp.Append(buff)<0)
				{
					dataFile.Close();
					continue;
				}
				else
				{
					// The node now points at the temp file number and offset; because temp-N is
					// later renamed to "-CacheMesage-N.data", the number stays valid.
					pubNode.setDataOffset(nDataTempIndex);
					pubNode.setFileIndex((short)tempFileIndex);
					nDataTempIndex += msgLen;
				}
				dataFile.Close();
				WriteIndex2File(pubNode,pubNode.getIndex());
			}
		}
		fileTmp.Close();
		
		// Closes the current data file, then deletes every file whose name starts with this
		// topic's data prefix.
		getDataFile().Close();
		int LastFileIndex=0;
		
		File dir=new File(getDataDir()+"/");
		File[] files=dir.listFiles();
	        
		for (int i = 0; i < files.length; i++) {
			if(!files[i].isDirectory())
			{
				   String fileName=getDataDir()+"/"+files[i].getName();
				   String flag=getTopicName()+"-CacheMesage-";
			       if (files[i].getName().startsWith(flag)) {
				        files[i].delete();
			       }
			}
		}
		
		dir = new File(getDataDir()+"/");
		files = dir.listFiles();
		
		// Each file whose path contains "temp-" with characters between it and ".data" is renamed.
		// For "/d/temp-2.data", indexOf("temp-") is 3 and indexOf(".data") is 9, so nCount is
		// 9-3-5 = 1 and the substring "2" gives "/d/T-CacheMesage-2.data".
		for (int i = 0; i < files.length; i++) {
			if(!files[i].isDirectory())
			{
				   String fileName=getDataDir()+"/"+files[i].getName();
				   String flag="temp-";
			       if (fileName.contains(flag)) {

			           int strData = fileName.indexOf(".data");
			           int strEnd = fileName.indexOf("temp-");
			           
			           int nCount = strData-strEnd-5;
			           if ((strData>=0)&&(strEnd>=0)&&(nCount>0)) {

			               String fileIndex=fileName.substring(strEnd+5,strEnd+5+nCount);
			               
			               int newFileIndex = Integer.parseInt(fileIndex);
					       if(newFileIndex > LastFileIndex)
					       {
					    	   LastFileIndex = newFileIndex;
					       }
					       
					       String NewFileName=getDataDir()+"/"+getTopicName()+"-CacheMesage-"+String.valueOf(newFileIndex)+".data";
					       files[i].renameTo(new File(NewFileName));
			           }
			       }
			}
		}
		
		// Writing resumes in the highest-numbered file, and the write counter is taken from the
		// reopened file's pointer.
		setFileIndex((short)LastFileIndex);
		setDataFileName(getDataDir()+"/"+getTopicName()+"-CacheMesage-"+String.valueOf(getFileIndex())+".data");
		
		MCFile file = new MCFile();
		file.Open(getDataFileName());
		setDataFile(file);
		setMsgDataLen((int) getDataFile().getFilePointer());
	}

	/**
	 * Below the slot count it returns the counter itself. Otherwise it scans circularly from the
	 * counter modulo the slot count for an acknowledged slot, drops its old id from the map and
	 * returns it, or returns -1 if none is found. Example: 4 slots and counter 6 check slots 2, 3,
	 * 0, 1. The caller advances the counter.
	 */
	private int GetFreeNodeIndex()
	{
		if(getWriteFileIndex()<getMaxFileNodeCount())
			return getWriteFileIndex();
		
		int inx = (getWriteFileIndex() % getMaxFileNodeCount());
		int index = inx;
		do
		{
			if(m_CacheFileNode[index].getIsAck() == true)
			{
				int msgNo = m_CacheFileNode[index].getMsgID();
				if(getMapMsgToFile().containsKey(msgNo)){
					getMapMsgToFile().remove(msgNo);
				}
				return index;
			}
			index = (index + 1) % getMaxFileNodeCount();
		}while (index != inx);

		return -1;
	}
	
	
	public String getTopicName()
	{
		return m_strTopicName;
	}
	public void setTopicName(String argTopicName)
	{
		this.m_strTopicName = argTopicName;
	}
	public String getDataFileName()
	{
		return m_strDataFileName;
	}
	public void setDataFileName(String argDataFileName)
	{
		this.m_strDataFileName = argDataFileName;
	}
	public String getIndexFileName()
	{
		return m_strIndexFileName;
	}
	public void setIndexFileName(String argIndexFileName)
	{
		this.m_strIndexFileName = argIndexFileName;
	}
	public MCFile getDataFile()
	{
		return m_DataFile;
	}
	public void setDataFile(MCFile argDataFile)
	{
		this.m_DataFile = argDataFile;
	}	
	public MCFile getIndexFile()
	{
		return m_IndexFile;
	}
	public void setIndexFile(MCFile argIndexFile)
	{
		this.m_IndexFile = argIndexFile;
	}
	public int getMsgDataLen()
	{
		return m_iMsgDataLen;
	}
	public void setMsgDataLen(int argMsgDataLen)
	{
		this.m_iMsgDataLen = argMsgDataLen;
	}
	public int getMaxFileNodeCount()
	{
		return m_iMaxFileNodeCount;
	}
	public void setMaxFileNodeCount(int argMaxFileNodeCount)
	{
		this.m_iMaxFileNodeCount = argMaxFileNodeCount;
	}
	public short getFileIndex()
	{
		return m_sFileIndex;
	}
	public void setFileIndex(short argFileIndex)
	{
		this.m_sFileIndex = argFileIndex;
	}
	public int getWriteFileIndex()
	{
		return m_iWriteFileIndex;
	}
	public void setWriteFileIndex(int argWriteFileIndex)
	{
		this.m_iWriteFileIndex = argWriteFileIndex;
	}
	/**
	 * Returns the field itself, so callers change the shared map directly.
	 */
	public HashMap<Integer, MCPubFileNode> getMapMsgToFile()
	{
		return m_mapMsgToFile;
	}
	public void setMapMsgToFile(HashMap<Integer, MCPubFileNode> argMapMsgToFile)
	{
		this.m_mapMsgToFile = argMapMsgToFile;
	}
	public int getInitMaxMsgNo()
	{
		return m_iInitMaxMsgNo;
	}
	public void setInitMaxMsgNo(int argInitMaxMsgNo)
	{
		this.m_iInitMaxMsgNo = argInitMaxMsgNo;
	}
	
	public String getDataDir()
	{
		return m_strDataDir;
	}
	public void setDataDir(String argDataDir)
	{
		this.m_strDataDir = argDataDir;
	}
}
