/*
 * Codec contract: requestDecoder reads an IoBuffer and puts a decoded object into SocketOut,
 * returning a boolean, and responseEncoder puts the encoded message there.
 */
package com.wellebex.jres.interfaces.share.socket.filter;

import com.wellebex.jres.interfaces.share.socket.SocketOut;
import com.wellebex.jres.interfaces.share.socket.SocketSession;
import com.wellebex.jres.interfaces.share.socket.bufer.IoBuffer;

public interface ProtocolCodecFilter {
	
	public boolean requestDecoder(SocketSession socketSession,IoBuffer in,SocketOut socketOut);
	
	public void responseEncoder(SocketSession socketSession,Object message,SocketOut socketOut);
}
