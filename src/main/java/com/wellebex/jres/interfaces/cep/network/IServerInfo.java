/*
 * Identity of the current server node, as a name-and-number pair.
 */
package com.wellebex.jres.interfaces.cep.network;

public interface IServerInfo {
	/**
	 * 获得当前服务器集群中节点名称
	 * @return
	 */
	public String getServerNodeName();
	/**
	 * 获得当前服务器集群中节点ID
	 * @return
	 */
	public int getServerNodeNo();
	
}
