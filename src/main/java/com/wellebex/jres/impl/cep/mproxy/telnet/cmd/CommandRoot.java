/*
 * Top directory of the tree, from which the accessor replays every path.
 */
package com.wellebex.jres.impl.cep.mproxy.telnet.cmd;

public class CommandRoot extends CommandComponent {

	@Override
	public String getTitle() {
		return "command root(default)";
	}
}
