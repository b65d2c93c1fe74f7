/*
 * Top level of the named connection registry. It maps each node name to a NamedConnPoolGroup and
 * also keeps a flat set of every registered connection for shutdown. Lookups delegate to the
 * group: they return null at once for an unknown name but may block inside the group. Registration
 * and removal run under this object's lock, so the group map and the flat set change together.
 * disenable and enable toggle the circuit-breaker flag of one node number's pool.
 */
package com.wellebex.jres.impl.t2channel.comm;

import com.wellebex.jres.impl.t2channel.T2Environment;
import com.wellebex.jres.impl.t2channel.receiver.thread.T2ServerConnection;

import java.net.Socket;
import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 指定节点名字的连接池组管理
 */
public class NamedConnPoolGroups extends T2NamedConnsBase
{
	private Map<String, NamedConnPoolGroup> name2poolGroup = new ConcurrentHashMap<String, NamedConnPoolGroup>();
	private T2Environment environment;
	/**
	 * Used as a concurrent set, with each connection as both key and value, so close can reach
	 * every connection without walking the groups.
	 */
	private Map<T2Connection, T2Connection> allConnections = new ConcurrentHashMap<T2Connection, T2Connection>();
	
	public NamedConnPoolGroups(T2Environment environment)
	{
		this.environment = environment;
	}

	@Override
	public T2Connection getConnection(String nodeName)
	{
		NamedConnPoolGroup poolGroup = null;
		// 寻找指定节点名字所对应的连接
		poolGroup = name2poolGroup.get(nodeName);
		if (poolGroup != null)
		{
			return poolGroup.getConnection();
		}
		return null;
	}

	@Override
	public T2Connection getConnection(String nodeName, int nodeNo)
	{
		NamedConnPoolGroup poolGroup = null;
		// 寻找指定节点名字所对应的连接
		poolGroup = name2poolGroup.get(nodeName);
		if (poolGroup != null)
		{
			return poolGroup.getConnection(nodeNo);
		}
		return null;
	}
	
	@Override
	public T2Connection getConnection(String nodeName, int nodeNo,int connectionNo)
	{
		NamedConnPoolGroup poolGroup = null;
		// 寻找指定节点名字所对应的连接
		poolGroup = name2poolGroup.get(nodeName);
		if (poolGroup != null)
		{
			return poolGroup.getConnection(nodeNo, connectionNo);
		}
		return null;
	}

	@Override
	public T2Connection registerConnection(String nodeName, int nodeNo, int connNo,
			T2Connection conn)
	{
		T2Connection preConn;
		synchronized (this)
		{
			// 管理指定节点名字的连接
			NamedConnPoolGroup poolGroup = name2poolGroup.get(nodeName);
			if (poolGroup == null)
			{
				poolGroup = new NamedConnPoolGroup(nodeName, environment);
				name2poolGroup.put(nodeName, poolGroup);
			}
			preConn = poolGroup.registerConnection(nodeNo, connNo, conn);
			// If this connection replaced one with the same name, node number and connection
			// number, the replaced one leaves the flat set without being closed here.
			allConnections.put(conn, conn);
			if (preConn != null)
			{
				allConnections.remove(preConn);
			}
		}
		return preConn;
	}

	public void returnConnection(T2Connection conn)
	{
		if (conn != null)
		{
			String nodeName = conn.getNodeName();
			NamedConnPoolGroup poolGroup = null;
			poolGroup = name2poolGroup.get(nodeName);
			if (poolGroup != null)
			{
				poolGroup.returnConnection(conn);
			}
		}
	}

	@Override
	public void unRegisterConnection(T2Connection conn)
	{
		String nodeName = conn.getNodeName();
		synchronized (this)
		{
			NamedConnPoolGroup poolGroup = name2poolGroup.get(nodeName);
			if (poolGroup != null)
			{
				poolGroup.unRegisterConnection(conn);
				// A group with no node numbers left is dropped, so the next registration under
				// that name builds a fresh group.
				if (poolGroup.size() == 0)
				{
					name2poolGroup.remove(nodeName);
				}
				allConnections.remove(conn);
			}
		}
	}
	
	//用于熔断控制
	public void disenable(String nodeName, int nodeNo) 
	{
		// Affects only a node number that is already registered. The flag lives on its
		// NamedConnPool, so it resets to enabled if that pool is removed and later re-created.
		NamedConnPoolGroup poolGroup = name2poolGroup.get(nodeName);
		if (poolGroup != null)
		{
			NamedConnPool connPool = poolGroup.getNamedConnPool(nodeNo);
			if (connPool != null)
				connPool.setCtrlEnable(false);
		}							
	}

	//用于熔断控制
	public void enable(String nodeName, int nodeNo) 
	{
		NamedConnPoolGroup poolGroup = name2poolGroup.get(nodeName);
		if (poolGroup != null)
		{
			NamedConnPool connPool = poolGroup.getNamedConnPool(nodeNo);
			if (connPool != null)
				connPool.setCtrlEnable(true);
		}							
	}

	public synchronized void close()
	{
		Collection<T2Connection> conns = allConnections.values();
		for (T2Connection conn : conns)
		{
			if (conn != null)
			{
				// Connections with a positive status are closed through T2Connection first. Errors
				// are ignored so one failure does not stop the rest from closing.
				if (conn.getStatus() > 0)
				{
					try
					{
						conn.close();
					}
					catch (Throwable e)
					{
					}
				}
				try
				{	
					// Server-side connections are also closed as T2ServerConnection, and then
					// their socket is closed. Other types throw ClassCastException, which the
					// empty catch swallows.
					T2ServerConnection serConn = (T2ServerConnection) conn;
					if (serConn != null)
					{
						serConn.close();
						Socket socket = serConn.getSocket();
						if (socket != null && !socket.isClosed())
						{
							try
							{
								socket.close();
							}
							catch (Exception e)
							{
							}
						}
					}
				}
				catch (Exception e){}
			}
		}
		name2poolGroup.clear();
		allConnections.clear();
	}
	
	public Collection<T2Connection> getAllConnections()
	{
		// Returns the live values view of the concurrent map, so it reflects later registrations
		// and removals.
		return allConnections.values();
	}
}
