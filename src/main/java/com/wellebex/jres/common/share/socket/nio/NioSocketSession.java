/*
 * Per-connection state tied to one SelectionKey: the constructor stores the channel, a SocketOut
 * for decoded requests, a request buffer of the configured size and the key in an attribute map
 * that the event pool reads. write encodes through the filter and writes on the calling thread;
 * close cancels the key, closes the channel and queues sessionClosed. The interest methods set or
 * clear one bit of the key's interest set.
 */
package com.wellebex.jres.common.share.socket.nio;

import com.wellebex.jres.common.share.socket.SocketConfig;
import com.wellebex.jres.interfaces.share.socket.SocketOut;
import com.wellebex.jres.interfaces.share.socket.SocketSession;
import com.wellebex.jres.interfaces.share.socket.bufer.IoBuffer;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.SocketChannel;
import java.util.HashMap;
import java.util.Map;

public class NioSocketSession implements SocketSession {

	private Map<String, Object> attributes = new HashMap<String, Object>();
	private SocketConfig config;
	/**
	 * These strings key the attributes fireMessageReceived reads back for the channel, request
	 * buffer and decoded output.
	 */
	public static  String SOCKETCAHNNEL_KEY = "SOCKETCAHNNEL_KEY";
	public static  String REQUESTBUFFER_KEY = "REQUESTBUFFER_KEY";
	public static  String REFQUESTOUT_KEY = "REFQUESTOUT_KEY";
	public static  String SELECTION_KEY = "SELECTION_KEY";
	private SelectionKey selectionKey;
	

	public NioSocketSession(SocketConfig config, SelectionKey selectionKey) {
		this.setAttribute(SOCKETCAHNNEL_KEY, selectionKey.channel());
		this.setAttribute(REFQUESTOUT_KEY, new SocketOut());
		this.setAttribute(REQUESTBUFFER_KEY, IoBuffer.allocate(config.getBufferSize(),true));
		this.setAttribute(SELECTION_KEY, selectionKey);
		this.config = config;
		this.selectionKey = selectionKey;
	}

	public void close() {
		// Cancelling first makes the selector drop the key, so no further events are reported for
		// it.
		selectionKey.cancel();
		SocketChannel channel = (SocketChannel)this.getAttribute(NioSocketSession.SOCKETCAHNNEL_KEY);
		try {
			channel.close();
			// sessionClosed is queued only when the channel closes without error.
			config.getEventPool().fireSessionClosed(this);
			this.clear();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	private void clear(){
		
	}

	public Object getAttribute(String key) {
		return attributes.get(key);
	}

	public Object removeAttribute(String key) {

		return attributes.remove(key);
	}

	public void setAttribute(String key, Object value) {
		attributes.put(key, value);
	}

	/**
	 * 经协议过滤器编码后，将消息直接写入socket通道
	 */
	@Override
	public void write(Object message) {
		
		try {
			SocketOut out = new SocketOut();
			config.getFilter().responseEncoder(this, message, out);
			SocketChannel sc = ((SocketChannel)this.getAttribute(SOCKETCAHNNEL_KEY));
			IoBuffer ibuf = (IoBuffer)out.get();
			// Writes repeat until the channel has accepted every byte of the encoded message.
			ByteBuffer bb = ibuf.readByteBuffer();
			// On a non-blocking channel each write may take only part of bb or nothing, so this
			// loop spins while the socket send buffer is full.
			while (bb.hasRemaining()) {
				sc.write(bb);
			}
			// Reached only after every byte is written; an IOException instead queues
			// exceptionCaught, which closes the session.
			config.getEventPool().fireMessageSent(this,message);
		} catch (IOException e) {
			config.getEventPool().fireExceptionCaught(this, e);
		}
		
	}

	@Override
	public long getId() {
		// Keeps the low 32 bits of hashCode as a non-negative long, so a hashCode of -1 gives
		// 4294967295.
		return hashCode() & 0x00000000FFFFFFFFL;
	}

	public void setInterestedInRead(boolean interestedInRead) {
        int oldInterestOps = selectionKey.interestOps();
        int newInterestOps = oldInterestOps;
        if (interestedInRead) {
        	newInterestOps |= SelectionKey.OP_READ;
        } else {
        	// For example, with only OP_READ (1) set, 1 & ~1 gives 0, removing read interest.
        	newInterestOps &= ~SelectionKey.OP_READ;
        }
        if (oldInterestOps != newInterestOps) {
        	selectionKey.interestOps(newInterestOps);
        }
        // Always wakes the selector so a thread blocked in select picks up the new interest set
        // now rather than on its next wakeup.
        selectionKey.selector().wakeup();
    }
	
	public void setInterestedInWrite(boolean interestedInWrite) {
        SelectionKey key = selectionKey;
        int oldInterestOps = key.interestOps();
        int newInterestOps = oldInterestOps;
        if (interestedInWrite) {
            newInterestOps |= SelectionKey.OP_WRITE;
        } else {
            newInterestOps &= ~SelectionKey.OP_WRITE;
        }
        if (oldInterestOps != newInterestOps) {
            // Unlike setInterestedInRead, no wakeup follows, so a blocked select sees the change
            // only after it next returns.
            selectionKey.interestOps(newInterestOps);
        }
    }
}
