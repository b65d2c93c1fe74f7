/*
 * Management command: a name plus string parameters, with constants for one command name and two
 * standard parameter keys.
 */
package com.wellebex.jres.interfaces.pluginFramework;

import java.util.Map;

public interface ICommand {
	public static final String COMMAND_QUERQY_SUPPORT_COMMANDS = "querySupportCommands";//查询支持的命令
	public static final String DEFAULT_KEY_COMMAND_NAME = "commandName";
	public static final String DEFAULT_KEY_PLUGIN_ID = "pluginId";
	
	public String getName();
	
	public Map<String, String> getParameters();
}
