/*
 * Callbacks for session open and close, received and sent messages, and errors; every callback
 * except exceptionCaught may throw, and exceptionCaught receives the throwable instead.
 */
package com.wellebex.jres.interfaces.share.socket.handler;

import com.wellebex.jres.interfaces.share.socket.SocketSession;

public interface SocketHandler {
	
	public void sessionOpened(SocketSession socketSession) throws Exception;
	
	public void sessionClosed(SocketSession socketSession) throws Exception;
	
	public void exceptionCaught(SocketSession socketSession, Throwable throwable);
	
	public void messageReceived(SocketSession socketSession,Object message) throws Exception;
	
	public void messageSent(SocketSession socketSession,Object message) throws Exception;
}
