/*
 * Groups the per-node-number pools that share one node name and picks connections across them. The
 * first connection of a node number creates its NamedConnPool and registers that node with the
 * remote node service; removing the last one unregisters it. When no valid connection is found,
 * the getConnection variants wait on waitEvent for up to the environment's acquire wait time, and
 * returnConnection can wake them early. nodeNos and currentIndex, guarded by the object lock, give
 * the round-robin order across node numbers.
 */
package com.wellebex.jres.impl.t2channel.comm;

import com.wellebex.jres.common.cep.context.ContextUtil;
import com.wellebex.jres.impl.t2channel.T2Environment;
import com.wellebex.jres.interfaces.cep.network.IRemoteNodeService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 指定节点名字的连接池组
 */
public class NamedConnPoolGroup
{
	/**
	 * Rotation order of node numbers. It changes only under the object lock, and readers copy it
	 * under the same lock.
	 */
	private List<Integer> nodeNos = new ArrayList<Integer>();
	private Map<Integer, NamedConnPool> nodeNo2ConnPool = new ConcurrentHashMap<Integer, NamedConnPool>();
	private String nodeName;
	/**
	 * Zero-length array used only as the monitor that waiting lookups and returnConnection share.
	 */
	private byte[] waitEvent = new byte[0];
	private T2Environment environment;
	private int currentIndex = 0;
	IRemoteNodeService remoteNodeService;

	public NamedConnPoolGroup(String nodeName, T2Environment environment)
	{
		this.nodeName = nodeName;
		this.environment = environment;
		remoteNodeService = (IRemoteNodeService) ContextUtil.getServiceContext().getService("service", "jres.remoteNodeService", IRemoteNodeService.class);
	}
	
	public T2Connection registerConnection(int nodeNo, int connectionNo, T2Connection conn)
	{
		T2Connection connection;
		synchronized (this)
		{
			// 管理指定节点名字的连接
			NamedConnPool connPool = null;
			connPool = nodeNo2ConnPool.get(nodeNo);
			if (connPool == null)
			{
				connPool = new NamedConnPool(nodeName,nodeNo, environment);
				nodeNo2ConnPool.put(nodeNo, connPool);
				nodeNos.add(nodeNo);
				// Reports the new node number with the address and port of the connection that
				// created its pool. Later connections under the same number are not reported.
				remoteNodeService.registerRemoteNode(nodeName, nodeNo, environment.getServiceName(),
						conn.getAddress(), conn.getPort());
			}
			connection = connPool.registerConnection(connectionNo, conn);
		}
		return connection;
	}

	public T2Connection unRegisterConnection(T2Connection conn)
	{
		int nodeNo = conn.getNodeNo();
		synchronized (this)
		{
			// 管理指定节点名字的连接
			NamedConnPool connPool = null;
			connPool = nodeNo2ConnPool.get(nodeNo);
			if (connPool != null)
			{
				connPool.unRegisterConnection(conn);
				// When a node number's pool empties, its remote registration and the pool are
				// dropped together, so a later connection with that number creates and registers
				// them again.
				if (connPool.size() == 0)
				{
					remoteNodeService.unRegisterRemoteNode(nodeName, nodeNo);
					nodeNo2ConnPool.remove(nodeNo);
					nodeNos.remove((Integer)nodeNo);
				}
			}
		}
		return conn;
	}

	public T2Connection getConnection()
	{
		NamedConnPool connPool = null;
		T2Connection conn = null;
		int index = 0;
		int size = 0;
		int nodeNo = -1;
		boolean bTimeout = false;
		// The loop ends after a failed pass once at least timeout milliseconds have passed since
		// start. A notify that arrives earlier starts another pass.
		long start = System.currentTimeMillis();
		long timeout = environment.getAcquireConnWaitTime();
		while ((! bTimeout) && (conn == null))
		{
			List<Integer> nodes;
			synchronized (this)
			{
				nodes = new ArrayList<Integer>(nodeNos);
			}
			size = nodes.size();
			// 轮询从集合里面取连接,实现负载均衡的效果
			for (index = 0; index < size; index++)
			{
				// Reads a copy of the node list taken under the lock, so a concurrent removal
				// cannot shift indexes between the size read and get.
				nodeNo = nodes.get((currentIndex + index) % size);
				connPool = nodeNo2ConnPool.get(nodeNo);
				if (connPool == null)
					continue;
				// Each node pool applies its own rotation and circuit-breaker flag, so a disabled
				// node number is skipped the same way as an empty one.
				conn = connPool.getConnection();
				if (conn == null)
					continue;
				break;
			}// end of for
			if (conn == null)
			{
				synchronized (waitEvent)
				{
					try
					{
						// Waits for returnConnection's notifyAll or the timeout. An interrupt ends
						// the search, and the method returns null.
						waitEvent.wait(timeout);
					}
					catch (InterruptedException e)
					{
						// 正常情况下可能被唤醒，
						break;
					}
				}
				// 判断是否超时
				if (System.currentTimeMillis() - start >= timeout)
					bTimeout = true;
			}
		}//end of while
		// 更新索引
		if (size > 0)
		{
			// Moves the shared start position past the chosen node number: currentIndex 1 with a
			// hit at offset 1 of 3 gives 0, and a miss advances it by one. size comes from the
			// last copy of the list.
			synchronized (this)
			{
				if (conn != null)
					currentIndex = (currentIndex + index + 1) % size;
				else
					currentIndex = (currentIndex + 1) % size;
			}
		}
		return conn;
	}

	/**
	 * Same waiting loop, but only on the given node number's pool. index stays 0, so both branches
	 * of the index update advance currentIndex by one.
	 */
	public T2Connection getConnection(int nodeNo)
	{
		NamedConnPool connPool = null;
		T2Connection conn = null;
		int index = 0;
		int size = 0;
		boolean bTimeout = false;
		long start = System.currentTimeMillis();
		long timeout = environment.getAcquireConnWaitTime();
		while ((! bTimeout) && (conn == null))
		{
			size = nodeNo2ConnPool.size();
			connPool = nodeNo2ConnPool.get(nodeNo);
			if (connPool != null)
				conn = connPool.getConnection();
			if (conn == null)
			{
				synchronized (waitEvent)
				{
					try
					{
						waitEvent.wait(timeout);
					}
					catch (InterruptedException e)
					{
						// 正常情况下可能被唤醒，
						break;
					}
				}
				// 判断是否超时
				if (System.currentTimeMillis() - start >= timeout)
					bTimeout = true;
			}
		}//end of while
		// 更新索引
		if (size > 0)
		{
			synchronized (this)
			{
				if (conn != null)
					currentIndex = (currentIndex + index + 1) % size;
				else
					currentIndex = (currentIndex + 1) % size;
			}
		}
		return conn;
	}
	
	/**
	 * Same waiting loop, but asks the node pool for one exact connection number, which bypasses
	 * that pool's rotation and circuit-breaker flag.
	 */
	public T2Connection getConnection(int nodeNo, int connNo)
	{
		NamedConnPool connPool = null;
		T2Connection conn = null;
		int index = 0;
		int size = 0;
		boolean bTimeout = false;
		long start = System.currentTimeMillis();
		long timeout = environment.getAcquireConnWaitTime();
		while ((! bTimeout) && (conn == null))
		{
			size = nodeNo2ConnPool.size();
			connPool = nodeNo2ConnPool.get(nodeNo);
			if (connPool != null)
				conn = connPool.getConnection(connNo);
			if (conn == null)
			{
				synchronized (waitEvent)
				{
					try
					{
						waitEvent.wait(timeout);
					}
					catch (InterruptedException e)
					{
						// 正常情况下可能被唤醒，
						break;
					}
				}
				// 判断是否超时
				if (System.currentTimeMillis() - start >= timeout)
					bTimeout = true;
			}
		}//end of while
		// 更新索引
		if (size > 0)
		{
			synchronized (this)
			{
				if (conn != null)
					currentIndex = (currentIndex + index + 1) % size;
				else
					currentIndex = (currentIndex + 1) % size;
			}
		}
		return conn;
	}

	//用于熔断控制
	public NamedConnPool getNamedConnPool(Integer nodeNo) 
	{		
		// Returns the pool itself so its circuit-breaker flag can be changed, or null when the
		// node number has no registered connections.
		NamedConnPool connPool = nodeNo2ConnPool.get(nodeNo);		
		
		return connPool;
	}


	/**
	 * Wakes every thread waiting in any getConnection variant so it retries at once. The
	 * connection argument is not used.
	 */
	public void returnConnection(T2Connection conn)
	{
		synchronized (waitEvent)
		{
			waitEvent.notifyAll();
		}
	}
	
	public int size()
	{
		return nodeNo2ConnPool.size();
	}
	
	public String getNodeName()
	{
		return nodeName;
	}
}
