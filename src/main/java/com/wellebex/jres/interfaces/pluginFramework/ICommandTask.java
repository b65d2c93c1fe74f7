/*
 * Handler for one command name. It describes itself and its parameters as text and runs an
 * ICommand, returning results as IDatasets.
 */
package com.wellebex.jres.interfaces.pluginFramework;

import com.wellebex.jres.interfaces.exception.JRESBaseException;
import com.wellebex.jres.interfaces.share.dataset.IDatasets;

/**
 * 一种命令对应一个任务
 *
 */
public interface ICommandTask {
	public String getCommandName();
	
	public String getCommandDescribe();
	
	public String getCommandParameters();
	
	public IDatasets excute( ICommand command ) throws JRESBaseException;
}
