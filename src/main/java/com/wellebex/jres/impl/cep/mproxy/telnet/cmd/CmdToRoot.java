/*
 * Leaf command that returns to the root by clearing the shared accessor's history, and always
 * answers with an empty string.
 */
package com.wellebex.jres.impl.cep.mproxy.telnet.cmd;

public class CmdToRoot extends CommandLeaf {

	private CommandAccessor commandAccessor = null;

	public CmdToRoot(CommandAccessor commandAccessor) {
		this.commandAccessor = commandAccessor;
	}

	@Override
	public String excute(String command, String[] args) {
		commandAccessor.getRoot();
		return "";
	}

	@Override
	public String getTitle() {
		return "/|r";
	}
}
