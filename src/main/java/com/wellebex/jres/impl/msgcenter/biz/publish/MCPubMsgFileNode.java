/*
 * Serializable record of a message number, a byte offset, a topic name kept in a reusable buffer,
 * and a topic level.
 */
package com.wellebex.jres.impl.msgcenter.biz.publish;

import java.io.Serializable;

public class MCPubMsgFileNode implements Serializable {
    private static final long serialVersionUID = 1L;

    public static final int MAX_TOPICNAME_LENGTH = 256; 

    private int m_iMsgNo;        //消息序号
    private long    m_lFileOffset;               //消息内容起始位置
    /**
     * The buffer is created with capacity 256 and is cleared and refilled in place by setTopicName
     * rather than replaced.
     */
    private StringBuffer m_strTopicName = new StringBuffer(MAX_TOPICNAME_LENGTH); //消息主题
    private int m_iTopicLevel;   //主题的层次数

    public MCPubMsgFileNode()
    {
        m_iMsgNo = 0;
        m_lFileOffset = 0;
        m_iTopicLevel = 0;
        // Clears the topic buffer, leaving it empty.
        m_strTopicName.delete(0, m_strTopicName.length());
    }

    public int getMsgNo() {
        return m_iMsgNo;
    }

    public void setMsgNo(int m_iMsgNo) {
        this.m_iMsgNo = m_iMsgNo;
    }

    public long getFileOffset() {
        return m_lFileOffset;
    }

    public void setFileOffset(long m_lFileOffset) {
        this.m_lFileOffset = m_lFileOffset;
    }

    public final String getTopicName() {
        return m_strTopicName.toString();
    }

    /**
     * Names longer than 256 characters are cut to their first 255, e.g. a 300-character name keeps
     * 255, while one of exactly 256 is kept whole; a null argument throws at length().
     */
    public void setTopicName(String m_strTopicName) {
        if (m_strTopicName.length() > MAX_TOPICNAME_LENGTH)
            m_strTopicName = m_strTopicName.substring(0, MAX_TOPICNAME_LENGTH-1);

        this.m_strTopicName.delete(0, this.m_strTopicName.length());
        this.m_strTopicName.append(m_strTopicName);
    }

    public int getTopicLevel() {
        return m_iTopicLevel;
    }

    public void setTopicLevel(int m_iTopicLevel) {
        this.m_iTopicLevel = m_iTopicLevel;
    }
}
