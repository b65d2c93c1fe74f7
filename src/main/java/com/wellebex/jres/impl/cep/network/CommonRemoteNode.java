/*
 * Holds one remote node's identity (name and number), its address and port, and the local plugin
 * it is attached to. The plugin and the two status flags can be changed after construction; the
 * other fields are fixed by the constructor.
 */
package com.wellebex.jres.impl.cep.network;

import com.wellebex.jres.interfaces.cep.network.IRemoteNode;

public class CommonRemoteNode implements IRemoteNode {
	
	private String nodeName;
	
	private int nodeNo;
	
	/**
	 * Both flags start as true, so a new node counts as valid and control-enabled until a setter
	 * changes it.
	 */
	private boolean isValid = true;
	
	private boolean ctrlEnable = true;
	
	private String attachPlugin; //当前remoteNode所接的本地插件
	
	private String address;
	
	private int port;
	
	public CommonRemoteNode(String nodeName, int nodeNo, String attachPlugin, String address, int port) {
		this.nodeName = nodeName;
		this.nodeNo = nodeNo;
		this.attachPlugin = attachPlugin;
		this.address = address;
		this.port = port;
	}

	public String getNodeName() {
		return nodeName;
	}

	public int getNodeNo() {
		return nodeNo;
	}

	public boolean isValid() {
		return isValid;
	}

	public void setValid(boolean valid) {
		isValid = valid;
	}
	
	@Override
	public String toString(){
		// Renders as name#number; for example, node "A" with number 3 prints A#3.
		StringBuilder sb = new StringBuilder(50);
		sb.append(nodeName).append("#").append(nodeNo);
		return sb.toString();
	}

	public void setAttachPlugin(String attachPlugin) {
		this.attachPlugin = attachPlugin;
	}


	public String getAttachPlugin() {
		return attachPlugin;
	}

	@Override
	public String getAddress() {
		return address;
	}

	@Override
	public int getPort() {
		return port;
	}

	@Override
	public boolean isCtrlEnable() {
		return ctrlEnable;
	}

	public void setCtrlEnable(boolean ctrlEnable) {
		this.ctrlEnable = ctrlEnable;
	}
}
