/*
 * Dispatch points for session open, close, error, message-received and message-sent events; only
 * the sent event also carries the message object.
 */
package com.wellebex.jres.interfaces.share.socket;

public interface SocketEventPool {
	public void fireSessionOpened(SocketSession socketSession);

	public void fireSessionClosed(SocketSession socketSession);

	public void fireExceptionCaught(SocketSession socketSession,
			Throwable throwable);

	public void fireMessageReceived(SocketSession socketSession);

	public void fireMessageSent(SocketSession socketSession, Object obj);
}
