/*
 * Routes one typed command either to a built-in navigation or help command or to a child of the
 * current directory. All of them share one CommandAccessor, whose history stack is the current
 * path. The built-ins (b, / or r, h or ?, l or ls) are checked first, so a child whose id matches
 * one of them is never reached. A failing child is turned into an error string rather than thrown.
 */
package com.wellebex.jres.impl.cep.mproxy.telnet.cmd;

public class CmdExcutor {

	private CommandAccessor commandAccessor = null;

	private CommandRoot root = null;

	private CmdBackwords cmdBackwords = null;

	private CmdToRoot cmdToRoot = null;

	private CmdHelp cmdHelp = null;

	private CmdList cmdList = null;

	public CmdExcutor(CommandRoot root) {
		if (root == null) {
			throw new IllegalArgumentException("invalid command root");
		}
		this.root = root;
		this.commandAccessor = new CommandAccessor(root);
		cmdBackwords = new CmdBackwords(commandAccessor);
		cmdToRoot = new CmdToRoot(commandAccessor);
		cmdHelp = new CmdHelp();
		cmdList = new CmdList(this.commandAccessor);
	}

	/**
	 * return the excute result
	 */
	public String excute(String command, String[] args) {
		// Letters compare case-insensitively, but "ls" matches only in lowercase.
		if ("b".equalsIgnoreCase(command)) {
			return this.cmdBackwords.excute(command, args);
		} else if ("/".equals(command) || "r".equalsIgnoreCase(command)) {
			return this.cmdToRoot.excute(command, args);
		} else if ("h".equalsIgnoreCase(command) || "?".equals(command)) {
			return this.cmdHelp.excute(command, args);
		} else if ("l".equalsIgnoreCase(command) || "ls".equals(command)) {
			return this.cmdList.excute(command, args);
		} else {
			CommandComponent commandDir = this.commandAccessor.getCurrentCommandDir();
			Command curCmd = commandDir.getSubCommand(command);
			if (curCmd == null) {
				return "invalid command[" + command + "], please type ? or H[/h] or more help";
			} else {// do command
				// whether conduct to next
				if (!curCmd.isLeaf()) {
					// The directory's id is pushed before it runs, so it lists its own children
					// and later lookups start from it.
					this.commandAccessor.getIn(command);
				}

				try {
					return curCmd.excute(command, args);
				} catch (Exception e) {
					return "excute command[" + command + "] error[" + e.getMessage() + "]";
				}
			}
		}
	}

	public CommandAccessor getCommandAccessor() {
		return this.commandAccessor;
	}

	public CommandRoot getCommandRoot() {
		return root;
	}
}
