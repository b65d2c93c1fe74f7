/*
 * Holds one index record: the message id, the data file number, byte offset and length of its
 * body, its slot number, and whether it was acknowledged; MCPubFile serializes it into the index
 * file.
 */
package com.wellebex.jres.impl.msgcenter.biz.publish;

import java.io.Serializable;

public class MCPubFileNode implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Once true, the slot can be reused, and recovery and compaction skip the record.
     */
    private boolean m_sIsAck = false;
    /**
     * Number N of the data file "-CacheMesage-N.data" that holds the body.
     */
    private short m_sFileIndex = 0;
    /**
     * Slot position; the record sits at this value times the record length.
     */
    private short m_sIndex = 0;
    private int m_iDataOffset = 0;
    private int m_iMsgLen = 0;
    /**
     * An id of 0 on an acknowledged or empty record ends the recovery scan.
     */
    private int m_iMsgID = 0;
    
    public boolean getIsAck()
    {
        return m_sIsAck;
    }
    public void setIsAck(boolean argIsAck)
    {
        this.m_sIsAck = argIsAck;
    }
    
    public short getFileIndex()
    {
        return m_sFileIndex;
    }
    public void setFileIndex(short argFileIndex)
    {
        this.m_sFileIndex = argFileIndex;
    }
    
    public short getIndex()
    {
        return m_sIndex;
    }
    public void setIndex(short argIndex)
    {
        this.m_sIndex = argIndex;
    }
    
    public int getDataOffset()
    {
        return m_iDataOffset;
    }
    public void setDataOffset(int argDataOffset)
    {
        this.m_iDataOffset = argDataOffset;
    }
    
    public int getMsgLen()
    {
        return m_iMsgLen;
    }
    public void setMsgLen(int argMsgLen)
    {
        this.m_iMsgLen = argMsgLen;
    }
    
    public int getMsgID()
    {
        return m_iMsgID;
    }
    public void setMsgID(int argMsgID)
    {
        this.m_iMsgID = argMsgID;
    }

}
