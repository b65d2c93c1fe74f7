/*
 * Base for server acceptors: each setter writes into a SocketConfig that a subclass must assign
 * first, since config starts null, and bind then starts serving with whatever was set. Settings
 * changed after bind reach only the code that reads config later.
 */
package com.wellebex.jres.common.share.socket;

import com.wellebex.jres.interfaces.share.socket.SocketSession;
import com.wellebex.jres.interfaces.share.socket.filter.ProtocolCodecFilter;
import com.wellebex.jres.interfaces.share.socket.handler.SocketHandler;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;

public abstract class SocketAcceptor {
	/**
	 * socket初始化配置
	 */
	protected SocketConfig config;

	/**
	 * 当前socket session 列表
	 */
	protected Map<String, SocketSession> sessions = new HashMap<String, SocketSession>();

	/**
	 * 设置协议处理拦截器
	 * 
	 * @param filter
	 */
	public void setFilter(ProtocolCodecFilter filter) {
		// Throws NullPointerException if a subclass has not yet created config.
		this.config.setFilter(filter);
	}

	/**
	 * 设置服务地址
	 * 
	 * @param localAddress
	 */
	public void setLocalAddress(InetSocketAddress localAddress) {
		this.config.setLocalAddress(localAddress);
	}

	/*
	 * 设置socketHandler
	 * 
	 * @param handler
	 */
	public void setHandler(SocketHandler handler) {
		this.config.setHandler(handler);
	}

	/**
	 * 设置socket缓冲大小
	 * 
	 * @param bufferSize
	 */
	public void setBufferSize(int bufferSize) {
		this.config.setBufferSize(bufferSize);
	}

	/**
	 * 设置socket线程池大小
	 * 
	 * @param poolSize
	 */
	public void setPoolSize(int poolSize) {
		this.config.setPoolSize(poolSize);
	}

	/**
	 * 绑定socket，在socket设置完成后，需要绑定到端口上才可开始使用
	 * 
	 * @throws IOException
	 */
	public abstract void bind() throws IOException;
}
