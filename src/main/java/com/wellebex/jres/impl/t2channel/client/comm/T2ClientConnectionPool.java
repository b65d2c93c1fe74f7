/*
 * Pools the client connections to one parent node behind a single T2Connection. start creates
 * poolSize connections, registers each in the environment's named pool groups and starts it. send
 * borrows an idle connection in round-robin order, marks it busy, sends, then marks it idle and
 * wakes waiting senders. connWaitEvent is the lock and wait/notify monitor shared by getConnection
 * and returnConnection, and it guards currentIndex. Until start runs the list is empty, so every
 * send fails with "101".
 */
package com.wellebex.jres.impl.t2channel.client.comm;

import com.wellebex.jres.common.cep.channel.ConnectionNoGenerator;
import com.wellebex.jres.common.share.util.EventUtils;
import com.wellebex.jres.impl.t2channel.T2Environment;
import com.wellebex.jres.impl.t2channel.client.ParentNode;
import com.wellebex.jres.impl.t2channel.comm.NamedConnPoolGroups;
import com.wellebex.jres.impl.t2channel.comm.T2Connection;
import com.wellebex.jres.interfaces.share.event.IEvent;
import com.wellebex.jres.interfaces.share.exception.EventException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class T2ClientConnectionPool extends T2Connection {

	/**
	 * Maps each connection number to that connection's position in connections; it is filled in
	 * start.
	 */
	private Map<Integer, Integer> connNoT2Index = new HashMap<Integer, Integer>();
	
	private List<T2ClientConnection> connections = new ArrayList<T2ClientConnection>();

	private ParentNode nodeInfo;
	
	private T2Environment environment;
	
	private int currentIndex = 0;
	
	/**
	 * Zero-length array used only as a monitor object.
	 */
	private byte[] connWaitEvent = new byte[0];
	
	public T2ClientConnectionPool(ParentNode nodeInfo,T2Environment environment) {
		this.nodeInfo = nodeInfo;
		this.environment = environment;
		this.nodeName = nodeInfo.getNodeName();
		this.nodeNo = nodeInfo.getNodeNo();
		// status is 0 until start sets it to 3.
		this.status = 0;
		this.type = 0;
	}

	public void start()
	{
		NamedConnPoolGroups poolGroups = environment.getNamedConnPoolGroups();
		
		int poolSize = nodeInfo.getPoolSize();
		for (int i = 0; i < poolSize; i++) {
			int connNo = ConnectionNoGenerator.getConnectionNo();
			T2ClientConnection conn = new T2ClientConnection(nodeInfo,connNo,environment);
			// The index is taken before add, so it equals the new element's position.
			connNoT2Index.put(connNo, connections.size());
			connections.add(conn);
			
			poolGroups.registerConnection(nodeName, nodeNo, connNo, conn);
			conn.start();
		}
		
		this.status = 3;
	}

	public void stop()
	{
		NamedConnPoolGroups poolGroups = environment.getNamedConnPoolGroups();
		
		// Shutdown errors are ignored so every connection is still unregistered.
		for (T2ClientConnection conn : connections) {
			try {
				conn.shutdown();
			} catch (Exception e) {
				
			}
			poolGroups.unRegisterConnection(conn);
		}
		connections.clear();
	}
	
	@Override
	public void close() {
	}

	@Override
	public void send(IEvent event) throws EventException {
		
		// When no idle connection turns up within the wait time, the send fails with error "101".
		T2Connection conn = getConnection();
		if(conn != null) {
			try {
				conn.send(event);
			} finally {
				// Returning in finally keeps a connection from staying busy when send throws.
				returnConnection(conn);
			}
		} else {
			throw new EventException("101", new Object[]{EventUtils.getEventName(event), "no idle connection to node " + nodeName + "#" + nodeNo});
		}
	}

	@Override
	public boolean isIdle() {
		boolean result = false;
		int size = this.connections.size();
		
		for (int index = 0; index < size; index++) {
			T2ClientConnection conn = this.connections.get(index);
			if(conn!=null && conn.isIdle()) {
				result = true;
				break;
			}
		}
		return result;
	}
	
	private T2Connection getConnection() {
		T2Connection conn = null;
		boolean bTimeOut = false;
		long start = System.currentTimeMillis();
		long now = System.currentTimeMillis();
		
		long iTimeout = environment.getAcquireConnWaitTime(); // 默认5ms
		// A non-positive configured wait falls back to 5 ms.
		if(iTimeout<=0) {
			iTimeout = 5;
		}
		
		int index = 0;
		int size = this.connections.size();
		if(size == 0) {
			return null;
		}
		
		// Scans, waits up to iTimeout, and rescans until a connection is found or the time since
		// start reaches iTimeout; e.g. with 5 ms and a notify after 2 ms, it rescans and may wait
		// about 3 ms more.
		while(!bTimeOut && conn == null) {
			
			synchronized(connWaitEvent) {
			size = this.connections.size();
			for (index = 0; index < size; index++) {
				// The scan starts at currentIndex and wraps; with size 3 and currentIndex 2 it
				// checks slots 2, 0, 1.
				conn = this.connections.get( (currentIndex+index)%size );
				if(conn!=null && conn.isIdle()) {
					// Marking busy inside the lock stops two senders from taking the same idle
					// connection.
					conn.markConnectionBusy();
					break;
				}
				conn = null;
			}
			}
			
			if(conn==null) {
				synchronized(connWaitEvent) {
					try {
						connWaitEvent.wait(iTimeout); 
						now = System.currentTimeMillis();
					} 
					catch (InterruptedException e) { }
				}
				if(now - start >= iTimeout){
					bTimeOut = true;
				}
			}
		}
		
		synchronized(connWaitEvent) {
			// Moves the start past the slot just used; currentIndex 2, index 1 (slot 0), size 3
			// gives 1. After a timeout index equals size, so the start still moves by one.
			currentIndex = (currentIndex + index + 1) % size;
		}
		return conn;
	}
	
	private void returnConnection(T2Connection conn) {
		// Marked idle before notifyAll so woken waiters find it on their rescan.
		conn.markConnectionIdle();
		synchronized(connWaitEvent) {
			connWaitEvent.notifyAll();
		}
	}
}
