/*
 * Plain holder for a sender name, its sender number and a file offset, with no behavior of its
 * own.
 */
package com.wellebex.jres.impl.msgcenter.biz.subscribe;

public class MCSubscribeGlobalNo {
	public String m_senderName;
	public int m_senderNo;
	public int m_fileOffset;
	
}
