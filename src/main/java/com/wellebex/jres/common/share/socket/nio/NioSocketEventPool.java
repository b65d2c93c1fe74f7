/*
 * Runs every session event as a task on a shared thread pool, so handler callbacks run off the
 * selector threads. Each fire method wraps one handler call; errors in most are printed, while a
 * failed read is sent on to fireExceptionCaught, which closes the session before telling the
 * handler. Read interest stays off while a session opens and while each read is handled, and is
 * turned back on at task end, so a session's reads never overlap each other or sessionOpened.
 */
package com.wellebex.jres.common.share.socket.nio;

import com.wellebex.jres.common.share.socket.SocketConfig;
import com.wellebex.jres.interfaces.share.socket.SocketEventPool;
import com.wellebex.jres.interfaces.share.socket.SocketOut;
import com.wellebex.jres.interfaces.share.socket.SocketSession;
import com.wellebex.jres.interfaces.share.socket.bufer.IoBuffer;

import java.nio.channels.SocketChannel;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class NioSocketEventPool implements SocketEventPool{
	private ExecutorService executor;
	private SocketConfig config;
	public NioSocketEventPool(SocketConfig config) {
		this.config  = config;
		// A cached pool makes threads on demand and reuses idle ones, with no bound on how many
		// tasks run at once.
		this.executor = Executors.newCachedThreadPool(); 
	}
	
	public void fireExceptionCaught(final SocketSession session, final Throwable cause) {
		Runnable event = new Runnable() {
			public void run() {
				try {
					// Closing first releases the channel even if the handler throws; close queues
					// sessionClosed as a separate task, so it may run before or after
					// exceptionCaught.
					session.close();
					config.getHandler().exceptionCaught(session, cause);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		executor.execute(event);
	}

	public void fireMessageReceived(final SocketSession session) {
		Runnable event = new Runnable() {
			public void run() {
				try {
					/**
					 * 读事件在处理期间已取消监听，处理完成后才重新监听，
					 * 因此同一个socket的读处理不会被同时执行
					 */
					SocketChannel channel = (SocketChannel)session.getAttribute(NioSocketSession.SOCKETCAHNNEL_KEY);
					IoBuffer buffer = (IoBuffer) session.getAttribute(NioSocketSession.REQUESTBUFFER_KEY);
					// Reads into the buffer's writable region; a count of 0, or -1 at end of
					// stream, leads to close below.
					int count = channel.read(buffer.writeByteBuffer());
					if(count>0){
						SocketOut out = (SocketOut)session.getAttribute(NioSocketSession.REFQUESTOUT_KEY);
						// The handler gets a message only when the filter returns true, and
						// receives whatever the filter stored in out.
						if(config.getFilter().requestDecoder(session, buffer, out)){
							config.getHandler().messageReceived(session, out.get());
						}
						// The handler may have closed the session; setting interest on the
						// cancelled key of a closed session would throw CancelledKeyException.
						if(channel.isOpen()){
							((NioSocketSession)session).setInterestedInRead(true);
						}
					}else{
						session.close();
					}
				} catch (Exception e) {
					// Queued as a new task rather than handled inline, and that task closes the
					// session.
					fireExceptionCaught(session,e);
				}
			}
		};
		executor.execute(event);
	} 

	public void fireMessageSent(final SocketSession session, final Object message) {
		Runnable event = new Runnable() {
			public void run() {
				try {
					config.getHandler().messageSent(session, message);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		executor.execute(event);
	}

	public void fireSessionClosed(final SocketSession session) {
		Runnable event = new Runnable() {
			public void run() {
				try {
					config.getHandler().sessionClosed(session);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		executor.execute(event);
	}

	public void fireSessionOpened(final SocketSession session) {
		Runnable event =new Runnable() {
			public void run() {
				try {
					config.getHandler().sessionOpened(session);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// 会话打开处理完成后才监听读事件，读处理不会先于或同时于sessionOpened执行
				((NioSocketSession)session).setInterestedInRead(true);
			}
		};
		executor.execute(event);
	}

}
