/*
 * Holds the connections of one node name and node number, keyed by connection number, and hands
 * them out round-robin. connNos keeps the rotation order and connNo2Connection maps numbers to
 * connections; registration and removal update both together under the object lock. An externally
 * set circuit-breaker flag makes the no-argument getConnection return null whatever the pool
 * holds.
 */
package com.wellebex.jres.impl.t2channel.comm;

import com.wellebex.jres.impl.t2channel.T2Environment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 指定节点名字和节点号的连接池
 */
public class NamedConnPool
{
	private List<Integer> connNos = new ArrayList<Integer>();
	private Map<Integer, T2Connection> connNo2Connection = new HashMap<Integer, T2Connection>();
	private String nodeName;
	private int nodeNo = -1;
	private int currentIndex = 0;
	private boolean ctrlEnable = true;

	public NamedConnPool(String nodeName, int nodeNo, T2Environment environment)
	{
		if (nodeName == null)
			nodeName = "";

		this.nodeName = nodeName;
		this.nodeNo = nodeNo;
	}

	/**
	 * 注册连接，归类为指定节点名字/指定节点号
	 */
	public T2Connection registerConnection(int connectionNo, T2Connection conn)
	{
		T2Connection preConn;
		synchronized (this)
		{
			// Registering an existing number replaces the entry and returns the old connection.
			// connNos is left as is, so no number appears twice in the rotation.
			preConn = connNo2Connection.put(connectionNo, conn);
			if (preConn == null)
			{
				connNos.add(connectionNo);
			}
		}

		return preConn;
	}

	/**
	 * 取消注册连接
	 */
	public T2Connection unRegisterConnection(T2Connection conn)
	{
		int connNo = conn.getConnectionNo();
		synchronized (this)
		{
			// 管理指定节点名字的连接
			T2Connection conn2 = connNo2Connection.get(connNo);
			if (conn2 != null)
			{
				// Removes only when the stored connection equals the given one, so unregistering a
				// stale connection does not evict its replacement under the same number.
				if (conn2.equals(conn))
				{
					connNo2Connection.remove(connNo);
					connNos.remove((Integer) connNo);
				}
			}
		}
		return conn;
	}

	public synchronized T2Connection getConnection()
	{
		if (! isCtrlEnable())		// 熔断控制
			return null;
		
		T2Connection conn = null;
		int index = 0;
		int size = 0;
		int connNo = -1;
		// 轮询从集合里面取连接,实现负载均衡的效果
		size = connNos.size();
		if (size == 0)
			return null;
		// Tries each position once, starting at currentIndex and wrapping, and skips missing or
		// invalid entries. Example: with 3 numbers and currentIndex 1, a hit at offset 1 (position
		// 2) sets currentIndex to (1+1+1)%3 = 0. A full miss advances it by one.
		for (index = 0; index < size; index++)
		{
			connNo = connNos.get((currentIndex + index) % size);
			conn = connNo2Connection.get(connNo);
			if (conn != null)
			{
				if (conn.isValid())
				{
					break;
				}
			}
			// Clears a found but invalid connection so that conn is null if the loop runs out.
			conn = null;
		}
		// 更新索引
		if (conn != null)
			currentIndex = (currentIndex + index + 1) % size;
		else
			currentIndex = (currentIndex + 1) % size;
		
		return conn;
	}
	
	/**
	 * Looks up one exact connection number without locking or rotation. Returns null when it is
	 * absent or invalid, and ignores the circuit-breaker flag.
	 */
	public T2Connection getConnection(int connNo)
	{
		T2Connection conn = null;
		conn = connNo2Connection.get(connNo);
		if (conn != null)
		{
			if (conn.isValid())
			{
				return conn;
			}
		}
		return null;
	}

	/**
	 * Does nothing, because lookups never take connections out of the pool.
	 */
	public void returnConnection(T2Connection conn)
	{
	}
	
	public int size()
	{
		return connNo2Connection.size();
	}
	
	public String getNodeName()
	{
		return nodeName;
	}

	public int getNodeNo()
	{
		return nodeNo;
	}

	public boolean isCtrlEnable()
	{
		return ctrlEnable;
	}

	public void setCtrlEnable(boolean ctrlEnable)
	{
		this.ctrlEnable = ctrlEnable;
	}
}
