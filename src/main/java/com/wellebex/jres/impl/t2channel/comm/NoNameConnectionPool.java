/*
 * Holds connections that have no node name, keyed by positive connection number in a concurrent
 * map, and returns one by number only when it reports itself valid. Adding returns any connection
 * displaced under the same number. Add, remove and lookup take no lock, while close is
 * synchronized and closes every connection before clearing the map.
 */
package com.wellebex.jres.impl.t2channel.comm;

import com.wellebex.jres.impl.t2channel.T2Environment;
import com.wellebex.jres.impl.t2channel.receiver.thread.T2ServerConnection;

import java.net.Socket;
import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class NoNameConnectionPool
{
	private Map<Integer, T2Connection> connections = new ConcurrentHashMap<Integer, T2Connection>();
	private T2Environment environment;
    
	public NoNameConnectionPool(T2Environment env)
	{
		this.environment  = env;
	}
	
	public T2Connection addConnection(T2Connection connection)
	{
		int connectionNo = connection.getConnectionNo();
		// Numbers of zero or less are not stored and return null, the same result as adding
		// without displacing anything.
		if (connectionNo > 0)
		{
			return connections.put(connectionNo, connection);
		}
		return null;
	}
	
	public T2Connection removeConnection(T2Connection connection)
	{
		// Removes by number, so a different connection holding the same number is removed too.
		// Returns null when the number is absent.
		T2Connection conn = connections.get(connection.getConnectionNo());
		if (conn != null)
		{
			return connections.remove(connection.getConnectionNo());
		}
		return null;
	}
	
	public T2Connection getConnection(int connectionNo)
	{
		T2Connection conn = connections.get(connectionNo);
		if (conn != null && conn.isValid())
			return conn;
		return null;
	}

	/**
	 * Does nothing, because lookups never take connections out of the map.
	 */
	public void returnConnection(T2Connection conn)
	{
		
	}
	
	public synchronized void close()
	{
		Collection<T2Connection> conns = this.getAllConnections();
		for (T2Connection conn : conns)
		{
			if (conn != null)
			{
				// Connections with a positive status are closed first, with any Throwable ignored
				// so the loop always reaches the remaining connections.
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
					// Connections that are not T2ServerConnection fail this cast, and the empty
					// catch skips them.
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
		connections.clear();
	}

	public Collection<T2Connection> getAllConnections()
	{
		return connections.values();
	}
}
