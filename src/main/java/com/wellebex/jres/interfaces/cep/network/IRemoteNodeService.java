/*
 * Registry of remote nodes keyed by name and number. Register and unregister report success as a
 * boolean, and lookups return either an address string or an IRemoteNode.
 */
package com.wellebex.jres.interfaces.cep.network;

import java.util.List;

/**
 * 当前JRES进程节点下和其他JRES进程节点的注册与查询。
**/
public interface IRemoteNodeService {

	public boolean registerRemoteNode( String nodeName, int nodeNo, String attachPlugin, String host, int port );

	public boolean unRegisterRemoteNode( String nodeName, int nodeNo );

	/**查询节点的地址，需要自己组节点名称
	 * @return address:port
	 */
	public String getRemoteNode( String serviceBeanName );

	public String getRemoteNode(String serviceName, int serviceNo);
	
	/**
	 * Returns IRemoteNode objects, not plain strings, despite the name.
	 */
	public List<IRemoteNode> getAllRemoteNodeNames();
	
	public IRemoteNode getRemoteNodeObject(String remoteNodeName, int remoteNodeNo);
	
}
