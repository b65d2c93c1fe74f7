/*
 * Per-connection handle with a long id, string-keyed attributes, outbound writes and close.
 */
package com.wellebex.jres.interfaces.share.socket;

public interface SocketSession {

	public long getId();
	
	public Object getAttribute(String key);
	
	public void setAttribute(String key,Object value);
	
	public void write(Object object);
	
	public void close();
}
