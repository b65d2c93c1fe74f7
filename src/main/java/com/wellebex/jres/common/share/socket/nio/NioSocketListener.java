/*
 * Each listener is one selector thread: it registers channels handed to it and dispatches ready
 * keys. The listener built with isAccept opens and binds the server channel for OP_ACCEPT, so only
 * it accepts; accepted channels go to the pool, which queues each on the listener with fewest keys
 * and wakes that selector. New channels get no interest ops until sessionOpened has run, and a
 * read event turns read interest off and passes the work to the event pool. An IOException in the
 * loop ends the thread.
 */
package com.wellebex.jres.common.share.socket.nio;

import com.wellebex.jres.common.share.socket.SocketConfig;
import com.wellebex.jres.interfaces.share.socket.SocketListener;
import com.wellebex.jres.interfaces.share.socket.SocketListenerPool;
import com.wellebex.jres.interfaces.share.socket.SocketSession;

import java.io.IOException;
import java.nio.channels.ClosedChannelException;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;
import java.util.Iterator;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class NioSocketListener extends SocketListener {
	/** NIO Selector for this Nio Listener */
	private Selector selector;
	private SocketConfig config;
	private SocketListenerPool pool;
	/**
	 * Concurrent because register is called from the accepting thread while this thread polls.
	 */
	private Queue<SocketChannel> queue = new ConcurrentLinkedQueue<SocketChannel>();
	private int num;

	public NioSocketListener(SocketConfig config, SocketListenerPool pool,
			int num) {
		this.init(config, pool, num);
	}

	public NioSocketListener(SocketConfig config, SocketListenerPool pool,
			int num, boolean isAccept) {
		this.init(config, pool, num);
		// On failure the server channel is closed and IllegalStateException thrown, so the caller
		// never starts this listener.
		ServerSocketChannel ssc = null;
		try {
			ssc = ServerSocketChannel.open();
			ssc.socket().bind(config.getLocalAddress());
			ssc.configureBlocking(false);
			ssc.register(selector, SelectionKey.OP_ACCEPT);
		} catch (ClosedChannelException e) {
			e.printStackTrace();
			closeQuietly(ssc);
			throw new IllegalStateException(e);
		} catch (IOException e) {
			e.printStackTrace();
			closeQuietly(ssc);
			throw new IllegalStateException(e);
		}
	}
	
	public void init(SocketConfig config,SocketListenerPool pool,int num){
		try {
			// If opening fails the error is printed and selector stays null.
			selector = Selector.open();
		} catch (IOException e) {
			e.printStackTrace();
		}
		this.config = config;
		this.pool = pool;
		this.num = num;
	}

	@Override
	public void run() {
		Thread.currentThread().setName((new StringBuilder("JSocket Selector")).append(" Thread-").append(num).toString());
		SocketChannel soc = null;

		while (true) {
			try {
				// Pending channels are handled one per pass before selecting, so select blocks
				// only once the queue is empty; register adds before waking, so a channel added
				// during select makes it return and is seen next pass.
				if ((soc = queue.poll()) != null) {
					//将新连接注册到本选择器上，会话打开处理完成后才监听读事件
					soc.register(selector, 0);
					// The local selector is the new channel's SelectionKey, shadowing the field.
					SelectionKey selector = soc.keyFor(this.selector);
					SocketSession session = new NioSocketSession(config, selector);
					selector.attach(session);
					this.config.getEventPool().fireSessionOpened(session);
				} else {
					selector.select();
					Iterator<SelectionKey> selectionKeys = selector
							.selectedKeys().iterator();
					while (selectionKeys.hasNext()) {
						SelectionKey selectionKey = selectionKeys.next();
						// Removing the key from the selected set stops it from being reported
						// again on the next select.
						selectionKeys.remove();
						// Only one branch runs per key, checked read first, then accept, then
						// write.
						if (selectionKey.isReadable()) {
							read(selectionKey);
						} else if (selectionKey.isAcceptable()) {
							accept(selectionKey);
						}else if(selectionKey.isWritable()){
							write(selectionKey);
						}
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
				// Breaking leaves every channel on this selector unserved.
				break;
			}
		}
	}

	private void accept(SelectionKey selectionKey) throws IOException {
		ServerSocketChannel server = (ServerSocketChannel) selectionKey.channel();
		SocketChannel sc = server.accept();
		//设置为非阻塞
		sc.configureBlocking(false);
		// The pool may pick this same listener, in which case the channel is registered on a later
		// loop pass.
		this.pool.register(sc);
	}
	
	private void read(SelectionKey selectionKey) {
		NioSocketSession session = (NioSocketSession) selectionKey.attachment();
		// Clearing read interest before handing off stops the selector from reporting this channel
		// again while a pool thread reads it.
		session.setInterestedInRead(false);
		this.config.getEventPool().fireMessageReceived(session);
	}
	
	private void write(SelectionKey key){
		
	}

	public void register(SocketChannel sc) {
		queue.add(sc);
		this.wakeup();
	}

	private void wakeup() {
		selector.wakeup();
	}

	private static void closeQuietly(ServerSocketChannel ssc) {
		if (ssc == null) {
			return;
		}
		try {
			ssc.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Counts keys on this selector, including the server key on the accepting listener and
	 * cancelled keys not yet removed by a select.
	 */
	public int size() {
		return selector.keys().size();
	}
}
