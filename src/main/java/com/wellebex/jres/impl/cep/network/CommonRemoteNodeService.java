/*
 * Keeps a registry of remote nodes grouped by node name, each group keyed by node number, plus a
 * per-name plugin lookup; both maps are read and written only inside groupsLock. Registering or
 * unregistering updates the maps first. Then, if a listener is set, the notification goes to a
 * lazily created pool, so the listener runs outside the lock and off the caller's thread.
 */
package com.wellebex.jres.impl.cep.network;

import com.wellebex.jres.interfaces.cep.network.IRemoteNode;
import com.wellebex.jres.interfaces.cep.network.IRemoteNodeListener;
import com.wellebex.jres.interfaces.cep.network.IRemoteNodeService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

public class CommonRemoteNodeService implements IRemoteNodeService {
	
	/**
	 * Maps a name to the plugin given when its group was first created. Later registrations under
	 * that name do not change it, and the entry is removed only when the group becomes empty.
	 */
	private Map<String, String> nodeNameToPlugin = new HashMap<String, String>();
	
	private Map<String, Map<Integer, IRemoteNode>> groups = new HashMap<String, Map<Integer, IRemoteNode>>();
	
	/**
	 * Zero-length array used only as the monitor guarding both maps.
	 */
	private byte[] groupsLock = new byte[0];
	
	private IRemoteNodeListener nodeListener;
	
	private ExecutorService threadPool;

	@Override
	public String getRemoteNode(String nodeName) {
		synchronized(groupsLock){
			return nodeNameToPlugin.get(nodeName);
		}
	}

	@Override
	public String getRemoteNode(String nodeName, int nodeNo) {
		// -1 means no particular number, so the name-level plugin is returned. Example: after
		// registering ("A",1,"p1") and then ("A",2,"p2"), getRemoteNode("A",-1) gives "p1" while
		// getRemoteNode("A",2) gives "p2".
		if(nodeNo == -1){
			return getRemoteNode(nodeName);
		}
		synchronized(groupsLock){
			Map<Integer, IRemoteNode> group = groups.get(nodeName);
			if(group!=null){
				IRemoteNode rn = group.get(nodeNo);
				if(rn!=null){
					return rn.getAttachPlugin();
				}
			}
			return null;
		}
	}

	/**
	 * Reads the maps under groupsLock.
	 */
	@Override
	public IRemoteNode getRemoteNodeObject(String nodeName, int nodeNo) {
		synchronized(groupsLock){
			Map<Integer, IRemoteNode> group = groups.get(nodeName);
			if(group!=null){
				return group.get(nodeNo);
			}
			return null;
		}
	}

	@Override
	public boolean registerRemoteNode(String nodeName, int nodeNo,
			String pluginName, String address, int port) {
		synchronized(groupsLock){
			Map<Integer, IRemoteNode> group = groups.get(nodeName);
			if(group==null){
				group = new HashMap<Integer, IRemoteNode>();
				groups.put(nodeName, group);
				nodeNameToPlugin.put(nodeName, pluginName);
			}
			IRemoteNode rn = new CommonRemoteNode(nodeName, nodeNo, pluginName, address, port);
			// A node with the same number replaces the earlier one in the group, and the method
			// returns true in every case.
			group.put(nodeNo, rn);
		}
		if(nodeListener!=null){
			try {
				//register remote node
				getThreadPool().execute(new RegisterTask(nodeName, nodeNo));
			}catch(RejectedExecutionException e){
				
			}
		}
		return true;
	}

	@Override
	public boolean unRegisterRemoteNode(String nodeName, int nodeNo) {
		boolean result = false;
		synchronized(groupsLock){
			Map<Integer, IRemoteNode> group = groups.get(nodeName);
			if(group!=null){
				group.remove(nodeNo);
				if(group.size()==0){
					groups.remove(nodeName);
					nodeNameToPlugin.remove(nodeName);
				}
				// True whenever the name had a group, even if that number was not in it; the
				// listener is notified either way.
				result =  true;
			}else{
				result = false;
			}
		}
		if(nodeListener!=null){
			try {
				//unregister remote node
				getThreadPool().execute(new UnRegisterTask(nodeName, nodeNo));
			}catch(RejectedExecutionException e){
				
			}
		}
		return result;
	}

	@Override
	public List<IRemoteNode> getAllRemoteNodeNames() {
		// The list is built fresh under the lock, so callers can iterate it without holding
		// groupsLock, but the node objects in it are the same instances stored in the groups.
		List<IRemoteNode> nodeNames = new ArrayList<IRemoteNode>(50);
		synchronized(groupsLock){
			Iterator<Entry<String, Map<Integer, IRemoteNode>>> it = groups.entrySet().iterator();
			while(it.hasNext()){
				Entry<String, Map<Integer, IRemoteNode>> entity = it.next();
				Iterator<Entry<Integer, IRemoteNode>> itt = entity.getValue().entrySet().iterator();
				while(itt.hasNext()){
					Entry<Integer, IRemoteNode> eitt = itt.next();
					nodeNames.add(eitt.getValue());
				}
			}
		}
		return nodeNames;
	}
	
	/**
	 * Double-checked creation guarded by this. With a fixed pool of three threads, queued register
	 * and unregister callbacks may run concurrently and not necessarily in submission order.
	 */
	protected ExecutorService getThreadPool(){
		if(threadPool==null){
			synchronized(this){
				if(threadPool==null){
					threadPool = Executors.newFixedThreadPool(3);
				}
			}
		}
		return this.threadPool;
	}

	public void close() {
		// the pool is created lazily and may not exist yet
		if(threadPool!=null){
			// The field is not cleared, so later submissions go to the shut-down pool, are
			// rejected, and that notification is dropped.
			threadPool.shutdownNow();
		}
	}

	public IRemoteNodeListener getNodeListener() {
		return nodeListener;
	}

	public void setNodeListener(IRemoteNodeListener nodeListener) {
		this.nodeListener = nodeListener;
	}


	private class RegisterTask implements Runnable{
		
		private String nodeName;
		
		private int nodeNo;
		
		public RegisterTask(String nodeName, int nodeNo){
			this.nodeName = nodeName;
			this.nodeNo = nodeNo;
		}
		
		@Override
		public void run() {
			try{
				// Reads nodeListener when the task runs, not when it was queued; any exception is
				// printed so the pool thread keeps serving later tasks.
				nodeListener.onRegisterRemoteNode(nodeName, nodeNo);
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		
	}
	
	private class UnRegisterTask implements Runnable{
		
		private String nodeName;
		
		private int nodeNo;
		
		public UnRegisterTask(String nodeName, int nodeNo){
			this.nodeName = nodeName;
			this.nodeNo = nodeNo;
		}
		
		@Override
		public void run() {
			try{
				nodeListener.onUnRegisterRemoteNode(nodeName, nodeNo);
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		
	}
}
