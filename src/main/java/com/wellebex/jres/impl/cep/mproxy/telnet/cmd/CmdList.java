/*
 * Leaf command that lists the children of the current directory as a table of id, type and title.
 * The current directory is found by replaying the accessor's history from the root.
 */
package com.wellebex.jres.impl.cep.mproxy.telnet.cmd;

import com.wellebex.jres.common.share.util.IndexMap;

public class CmdList extends CommandLeaf {

	private CommandAccessor commandAccessor = null;

	public CmdList(CommandAccessor commandAccessor) {
		this.commandAccessor = commandAccessor;
	}

	@Override
	public String excute(String command, String[] args) {
		StringBuilder sb = new StringBuilder();
		sb.append("CMD\t  T  TITLE\n\r");
		sb.append("---\t  -  -----\n\r");
		CommandComponent commandDir = this.commandAccessor.getCurrentCommandDir();
		IndexMap<Command> subs = commandDir.getAllSubCommand();
		int size = subs.size();
		for (int i = 0; i < size; i++) {
			Command cur = subs.get(i);
			sb.append(cur.getCommandId() + "\t");
			// Directories are marked [+] and leaves [x]; an empty directory yields only the two
			// header lines.
			if (!cur.isLeaf()) {
				sb.append(" [+] ");
			} else {
				sb.append(" [x] ");
			}
			sb.append(cur.getTitle());
			sb.append("\n\r");
		}
		return sb.toString();
	}

	@Override
	public String getTitle() {
		return "List all sub commands";
	}
}
