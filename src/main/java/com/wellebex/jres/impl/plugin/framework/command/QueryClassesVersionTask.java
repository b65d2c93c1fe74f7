/*
 * Answers the queryClassesVersion command. It reads the classNames parameter, splits it on
 * semicolons and returns one dataset with a row per name, pairing each name with the version
 * VersionManager reports for it.
 */
package com.wellebex.jres.impl.plugin.framework.command;

import com.wellebex.jres.common.share.dataset.CommonDatasets;
import com.wellebex.jres.common.share.dataset.DatasetService;
import com.wellebex.jres.common.util.annotation.VersionManager;
import com.wellebex.jres.interfaces.exception.JRESBaseException;
import com.wellebex.jres.interfaces.pluginFramework.ICommand;
import com.wellebex.jres.interfaces.pluginFramework.ICommandTask;
import com.wellebex.jres.interfaces.pluginFramework.exception.FrameworkException;
import com.wellebex.jres.interfaces.share.dataset.IDataset;
import com.wellebex.jres.interfaces.share.dataset.IDatasets;

/**
 * 查询指定类的版本
 * 
 */
public class QueryClassesVersionTask implements ICommandTask {

	@Override
	public IDatasets excute(ICommand command) throws JRESBaseException {
		IDatasets result = new CommonDatasets();
		
		String name = command.getParameters().get("classNames");
		
		// A missing or whitespace-only parameter is rejected with a FrameworkException of code "6"
		// before any dataset is built.
		if (name == null || name.trim().length() == 0) {
			throw new FrameworkException("6", "no parameter[classNames] specified for command[queryClassesVersion]");
		}
		
		// Names are not trimmed, and String.split drops trailing empty pieces. "a.B;c.D;" gives
		// two rows, while "a.B;;c.D" gives three, the middle one with an empty name.
		String[] classNames = name.split(";");
		int size = classNames.length;
		
		IDataset dataset = DatasetService.getDefaultInstance().getDataset();
		dataset.addColumn("className", 83);
		dataset.addColumn("version", 83);
		
		for (int i = 0; i < size; i++) {
			
			dataset.appendRow();
			String className = classNames[i];
			dataset.updateString("className", className);
			dataset.updateString("version", VersionManager.getVersionByClass(className));
		}
		result.putDataset(dataset);
		
		return result;
	}

	@Override
	public String getCommandDescribe() {
		return "查询指定类的版本，如果有多个类，用分号\";\"隔开";
	}

	@Override
	public String getCommandName() {
		return "queryClassesVersion";
	}

	@Override
	public String getCommandParameters() {
		return "classNames:String";
	}

}
