/*
 * Leaf command that moves one level up by popping the shared accessor's history, and reports it
 * only when the history is already empty.
 */
package com.wellebex.jres.impl.cep.mproxy.telnet.cmd;

public class CmdBackwords extends CommandLeaf {

	private CommandAccessor commandAccessor = null;

	public CmdBackwords(CommandAccessor commandAccessor) {
		this.commandAccessor = commandAccessor;
	}

	@Override
	public String excute(String command, String[] args) {
		if (commandAccessor.getOut() == null) {
			return "Already met with root...";
		} else {
			return "";
		}
	}

	@Override
	public String getTitle() {
		return "..(b)";
	}
}
