/*
 * Tracks newly accepted connections by connection number; every method that changes the map is
 * synchronized on the pool. clear sweeps the map: a connection still at status 0 after the
 * environment's register time is closed and dropped, and one at status 2 or more is dropped
 * without closing. close shuts every connection down and empties the map.
 */
package com.wellebex.jres.impl.t2channel.comm;

import com.wellebex.jres.impl.t2channel.T2Environment;
import com.wellebex.jres.impl.t2channel.receiver.thread.T2ServerConnection;

import java.net.Socket;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class NewarirvalConnectionPool
{
	private Map<Integer, T2Connection> connections = new HashMap<Integer, T2Connection>();
	private T2Environment environment;
    
	public NewarirvalConnectionPool(T2Environment env)
	{
		this.environment  = env;
	}
	
	public synchronized void addConnection(T2Connection connection)
	{
		// Connection numbers of zero or less are ignored, and an existing entry with the same
		// number is overwritten.
		int connectionNo = connection.getConnectionNo();
		if (connectionNo > 0)
			connections.put(connectionNo, connection);
	}
	
	public synchronized T2Connection removeConnection(T2Connection connection)
	{
		// Looks up by the given connection's number, so it removes whichever connection holds that
		// number. Returns null when none does.
		T2Connection conn = connections.get(connection.getConnectionNo());
		if (conn != null)
		{
			return connections.remove(connection.getConnectionNo());
		}
		return conn;
	}
	
	public synchronized void clear()
	{
		long currentTime = System.currentTimeMillis();
		// getRegisterTime is scaled by 1000 and compared with milliseconds: a value of 30 gives
		// 30000, so a status-0 connection made 31000 ms ago is closed.
		long timeout = this.environment.getRegisterTime() * 1000;
		Iterator<Map.Entry<Integer, T2Connection>> it = connections.entrySet().iterator();
		while(it.hasNext())
		{
			Map.Entry<Integer, T2Connection> entity = it.next();
			T2Connection conn = entity.getValue();
			if (conn.getStatus() == 0)
			{
				if (currentTime - conn.getConnectedTime() >= timeout)
				{
					conn.close();
					// Removing through the iterator avoids a ConcurrentModificationException from
					// the HashMap during the sweep.
					it.remove();
				}
			}
			else if (conn.getStatus() >= 2)
			{
				// Status 1 entries are kept. Only expired status-0 entries and those at status 2
				// or more leave the map.
				it.remove();
			}
			
		}
	}
	
	public synchronized void close()
	{
		Collection<T2Connection> conns = connections.values();
		for (T2Connection conn : conns)
		{
			try
			{	
				// Connections that are not T2ServerConnection fail this cast and are skipped
				// silently.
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
		connections.clear();
	}
	
	public int size()
	{
		return connections.size();
	}
}
