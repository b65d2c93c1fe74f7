/*
 * Leaf command that returns a fixed help text describing the command format and the built-in
 * operators, with each line ending in the "\n\r" separator used across these commands.
 */
package com.wellebex.jres.impl.cep.mproxy.telnet.cmd;

public class CmdHelp extends CommandLeaf {

	@Override
	public String excute(String command, String[] args) {
		StringBuilder sb = new StringBuilder();
		sb.append("command format: no[/operator] [...parameters [param1=value1...]]\n\r");
		sb.append("Provided Command Operator: \n\r");
		sb.append("l\tlist all commands in present status\n\r");
		sb.append("b\tbackwards to the father command\n\r");
		sb.append("/[t]\tbackwards to the root command\n\r");
		sb.append("h[?]\tmore help anywhere\n\r");
		return sb.toString();
	}

	@Override
	public String getTitle() {
		return "Help";
	}
}
