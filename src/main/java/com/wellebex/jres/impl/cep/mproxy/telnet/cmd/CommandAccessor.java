package com.wellebex.jres.impl.cep.mproxy.telnet.cmd;

import java.util.Stack;

public class CommandAccessor {

	private CommandRoot root = null;

	/**
	 * Ids of the directories entered from the root, innermost on top.
	 */
	private Stack<String> history = new Stack<String>();

	public CommandAccessor(CommandRoot root) {
		this.root = root;
	}

	public String[] getHistory() {
		return history.toArray(new String[0]);
	}

	public String getOut() {
		if (history.isEmpty()) {
			return null;
		}
		return history.pop();
	}

	public void getIn(String command) {
		history.push(command);
	}

	public void getRoot() {
		history.clear();
	}

	/**
	 * find the current command directory by walking the history from the root;
	 * each entry has been validated before it was pushed.
	 */
	public CommandComponent getCurrentCommandDir() {
		CommandComponent dir = root;
		// Stack iterates from the bottom, so the walk goes root first; e.g. history [1, 2]
		// resolves root -> "1" -> "2".
		for (String cur : history) {
			// The cast holds because only non-leaf commands are pushed.
			dir = (CommandComponent) dir.getSubCommand(cur);
		}
		return dir;
	}
}
