/*
 * Dispatches named commands to registered ICommandTask handlers held in an IndexMap keyed by
 * command name. Each executor starts with a built-in querySupportCommands task, and callers add
 * more one at a time or in bulk before running commands through excuteCommand. ownerName only
 * labels the errors raised for bad names or unknown commands.
 */
package com.wellebex.jres.common.pluginFramework;

import com.wellebex.jres.common.share.dataset.CommonDatasets;
import com.wellebex.jres.common.share.dataset.DatasetService;
import com.wellebex.jres.common.share.util.IndexMap;
import com.wellebex.jres.interfaces.exception.JRESBaseException;
import com.wellebex.jres.interfaces.exception.JRESBaseRuntimeException;
import com.wellebex.jres.interfaces.pluginFramework.ICommand;
import com.wellebex.jres.interfaces.pluginFramework.ICommandTask;
import com.wellebex.jres.interfaces.pluginFramework.exception.FrameworkRuntimeException;
import com.wellebex.jres.interfaces.share.dataset.IDataset;
import com.wellebex.jres.interfaces.share.dataset.IDatasets;

import java.util.Iterator;
import java.util.Map;

public class CommandExcutor {
	
	private IndexMap<ICommandTask> commands = new IndexMap<ICommandTask>();
	
	private String ownerName;
	
	public static CommandExcutor createCommandExcutor(final String ownerName) {
		return new CommandExcutor(ownerName);
	}
	
	protected CommandExcutor(String ownerName){
		this.ownerName = ownerName;
		
		registerCommandTask(new QuerySupportCommandsTask());
	}
	
	/**
	 * 注册命令解析器
	 * @param task
	 * 		命令解析器
	 */
	public void registerCommandTask(ICommandTask task){
		// The single form takes the key from the task itself and rejects a null or blank name with
		// error code 268.
		String commandName = task.getCommandName();
		if(commandName==null||commandName.trim().equals("")){
			throw new FrameworkRuntimeException("268", commandName, ownerName);
		}
		commands.put(commandName, task);
	}
	
	/**
	 * 注册命令解析器（批量）
	 * @param taskMap
	 * 		命令解析器Map
	 */
	public void registerCommandTask(Map<? extends String, ? extends ICommandTask> taskMap){
		if (taskMap == null){
			return;
		}
		
		// Unlike the single form, bulk registration keys each task by the map's key rather than
		// its own name, and performs no blank-name check.
		Iterator<? extends String> keyIt = taskMap.keySet().iterator();
		
		while (keyIt.hasNext()){
			String key = keyIt.next();
			commands.put(key, taskMap.get(key));
		}
	}
	
	
	/**
	 * 执行插件显现接收到的命令
	 * @param command
	 * 			跟插件紧密联系的命令类型
	 * @return IDatasets
	 * 			返回自给定命令的结果
	 * @throws JRESBaseException
	 * 			JRES基类异常
	 */
	public IDatasets excuteCommand(ICommand command) throws JRESBaseException{
		if (command == null){
			throw new JRESBaseRuntimeException("2", "command");
		}
		
		// Lookup is by exact name; an unregistered name raises error 267 rather than returning
		// null.
		ICommandTask task = commands.get(command.getName());
		
		if(task == null){
			throw new FrameworkRuntimeException("267", command.getName(), ownerName);
		}
		
		return task.excute(command);
	}
	
	/**
	 * 获取所有Task
	 */
	public IndexMap<ICommandTask> getAllCommandTask(){
		return commands;
	}
	
	private class QuerySupportCommandsTask implements ICommandTask {

		@Override
		public IDatasets excute(ICommand command) throws JRESBaseException {
			// Reads the enclosing executor's map at call time, so tasks registered after
			// construction, and this task itself, all appear in the listing.
			IndexMap<ICommandTask> commandMap = commands;
			IDatasets result = new CommonDatasets();
			IDataset dataset = DatasetService.getDefaultInstance().getDataset();
			
			dataset.addColumn("commandName", 83);
			dataset.addColumn("parameters", 83);
			dataset.addColumn("comment", 83);
			
			int size = commandMap.size();
			// Walks entries by position rather than by key; null entries are skipped and produce
			// no row.
			for(int i=0; i<size; i++){
				ICommandTask task = commandMap.get(i);
				if (task==null){
					continue;
				}
				
				// Each task fills one new row with its name, parameter text and description.
				dataset.appendRow();
				dataset.updateString("commandName", task.getCommandName());
				dataset.updateString("parameters", task.getCommandParameters());
				dataset.updateString("comment", task.getCommandDescribe());
			}
			
			result.putDataset(dataset);
			
			return result;
		}


		@Override
		public String getCommandDescribe() {
			return "list all supported command name";
		}

		@Override
		public String getCommandName() {
			return "querySupportCommands";
		}

		@Override
		public String getCommandParameters() {
			return "";
		}

	}
}
