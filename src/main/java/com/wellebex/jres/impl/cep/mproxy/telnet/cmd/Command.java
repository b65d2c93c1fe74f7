package com.wellebex.jres.impl.cep.mproxy.telnet.cmd;

/**
 * Base of the command tree; ordering and equality go by title, not by command id.
 */
public abstract class Command implements Comparable<Command> {

	public static final String LINE_SEPERATOR = "\n\r";

	private Command parent = null;
	
	/**
	 * each command must have an unique name in each subcommand-collection
	 */
	private String commandId;

	/**
	 * get command title
	 * 
	 * @return command title
	 */
	public abstract String getTitle();

	/**
	 * get command description
	 * 
	 * @return command description
	 */
	public abstract String getDesc();

	/**
	 * wether this command object is a leaf
	 * 
	 * @return true if yes
	 */
	public abstract boolean isLeaf();

	/**
	 * execute the command with command and parameter
	 * 
	 * @return execute result
	 */
	public abstract String excute(String command, String[] args);

	/**
	 * compared by title
	 */
	public int compareTo(Command o) {
		if (o != null) {
			return this.getTitle().compareTo(o.getTitle());
		} else {
			// Any command sorts after null.
			return 1;
		}
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;

		// Throws ClassCastException if obj is not a Command, and two commands with equal titles
		// are equal even with different ids.
		Command cmd = (Command) obj;
		return this.compareTo(cmd) == 0;
	}

	public Command getParent() {
		return parent;
	}

	public void setParent(Command parent) {
		this.parent = parent;
	}

	public String getCommandId() {
		return commandId;
	}

	public void setCommandId(String commandId) {
		this.commandId = commandId;
	}
}
