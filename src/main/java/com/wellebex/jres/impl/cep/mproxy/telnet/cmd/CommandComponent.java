/*
 * Directory node of the command tree that holds its children in an IndexMap, which is read by
 * position for listings and by id for lookup.
 */
package com.wellebex.jres.impl.cep.mproxy.telnet.cmd;

import com.wellebex.jres.common.share.util.IndexMap;

public abstract class CommandComponent extends Command {

	protected IndexMap<Command> commands = new IndexMap<Command>();

	@Override
	public String excute(String command, String[] args) {
		StringBuilder sb = new StringBuilder();
		IndexMap<Command> subs = this.commands;
		int size = subs.size();
		for (int i = 0; i < size; i++) {
			Command cur = subs.get(i);
			sb.append(cur.getCommandId() + "\t");
			if (!cur.isLeaf()) {
				sb.append(" [+] ");
			} else {
				sb.append(" [x] ");
			}
			sb.append(cur.getTitle());
			sb.append("\n\r");
		}

		if (size == 0) {
			sb.append("none");
		}
		return sb.toString();
	}

	public void addSubCommand(String cmd, Command subCommand) {
		// The id and parent are stored on the child object itself, so one object added under two
		// ids keeps only the last id and parent.
		subCommand.setCommandId(cmd);
		subCommand.setParent(this);
		commands.put(cmd, subCommand);
	}

	public Command getSubCommand(String cmd) {
		return commands.get(cmd);
	}

	public IndexMap<Command> getAllSubCommand() {
		return commands;
	}

	@Override
	public String getDesc() {
		return "";
	}

	@Override
	public boolean isLeaf() {
		return false;
	}
}
