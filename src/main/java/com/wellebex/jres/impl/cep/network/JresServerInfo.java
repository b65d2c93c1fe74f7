/*
 * Read-only pair of this server's node name and node number exposed through IServerInfo; the
 * constructor always replaces the field defaults.
 */
package com.wellebex.jres.impl.cep.network;

import com.wellebex.jres.interfaces.cep.network.IServerInfo;

public class JresServerInfo implements IServerInfo {

	private String nodeName = "";
	
	private int nodeNo = -1;
	
	public JresServerInfo(String nodeName, int nodeNo){
		this.nodeName = nodeName;
		this.nodeNo = nodeNo;
	}
	@Override
	public String getServerNodeName() {
		return this.nodeName;
	}

	@Override
	public int getServerNodeNo() {
		return this.nodeNo;
	}

}
