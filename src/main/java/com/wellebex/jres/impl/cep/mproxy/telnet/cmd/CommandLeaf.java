/*
 * Base for commands without children: empty description, leaf flag true.
 */
package com.wellebex.jres.impl.cep.mproxy.telnet.cmd;

public abstract class CommandLeaf extends Command {

	@Override
	public String getDesc() {
		return "";
	}

	@Override
	public boolean isLeaf() {
		return true;
	}
}
