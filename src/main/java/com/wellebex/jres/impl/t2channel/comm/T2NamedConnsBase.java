package com.wellebex.jres.impl.t2channel.comm;

/**
 * Pool group of named T2 connections, looked up by node name, connection number and per-node
 * connection count.
 */
public abstract class T2NamedConnsBase {

	/**
	 * 将连接注册到T2连接池组
	 * 
	 * @param nodeName
	 * @param connectionNo
	 * @param connectionCount
	 * @param connection
	 */
	public abstract T2Connection registerConnection(String nodeName, int connectionNo, int connectionCount, T2Connection connection);

	

	/**
	 * 反注册T2连接
	 * 
	 * @param connection
	 */
	public abstract void unRegisterConnection(T2Connection connection);
	

	/**
	 * 获得指定节点的T2连接
	 */
	public abstract T2Connection getConnection(String nodeName);
	

	/**
	 * 获得指定节点、指定连接序号的T2连接
	 */
	public abstract T2Connection getConnection(String nodeName, int connectionNo);

	
	/**
	 * 获得指定节点、指定节点连接个数、指定连接序号的T2连接
	 * 
	 * @param nodeName
	 * @param connectionNo			目标连接序号
	 * @param connectionCount		目标节点所有连接个数
	 */
	public abstract T2Connection getConnection(String nodeName, int connectionNo, int connectionCount);

}
