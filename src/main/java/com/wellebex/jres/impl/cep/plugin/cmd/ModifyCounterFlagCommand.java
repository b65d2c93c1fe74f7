/*
 * Switches the core's counter flag on or off from the flag parameter, then replies with a one-row
 * dataset named result holding title ok. By the command's own description, counting is off by
 * default and lowers performance when on.
 */
package com.wellebex.jres.impl.cep.plugin.cmd;

import com.wellebex.jres.common.cep.context.ContextUtil;
import com.wellebex.jres.common.share.dataset.DatasetService;
import com.wellebex.jres.common.share.util.DataGetter;
import com.wellebex.jres.impl.cep.core.CEPCoreService;
import com.wellebex.jres.interfaces.exception.JRESBaseException;
import com.wellebex.jres.interfaces.pluginFramework.ICommand;
import com.wellebex.jres.interfaces.pluginFramework.ICommandTask;
import com.wellebex.jres.interfaces.share.dataset.IDataset;
import com.wellebex.jres.interfaces.share.dataset.IDatasets;
import com.wellebex.jres.interfaces.share.exception.EventRuntimeException;

import java.util.Map;

/**
 * 修改业务计数标志位命令
 * 
 */
public class ModifyCounterFlagCommand implements ICommandTask {

	// 核心服务
	private CEPCoreService core;

	/**
	 * Keeps the core; each execution calls its setCounterFlag.
	 */
	public ModifyCounterFlagCommand(CEPCoreService core) {
		this.core = core;
	}

	public IDatasets excute(ICommand command) throws JRESBaseException { // 执行命令
		IDatasets result = ContextUtil.getServiceContext().getDatasetsFactory().getDatasets(); // 结果构成

		Map<String, String> params = command.getParameters();

		// -1 is passed to getInt as the fallback, so it doubles as the no-flag marker, and an
		// explicit -1 is rejected the same way as a missing flag.
		int flag = DataGetter.getInt(params.get("flag"), -1);
		if (flag == -1) {
			throw new EventRuntimeException("6", new Object[] { "no parameter [flag] input or flag can not be -1" });
		}

		// Only 1 turns counting on; any other accepted value, such as 0 or 2, turns it off.
		if (flag == 1) {
			core.setCounterFlag(true);
		} else {
			core.setCounterFlag(false);
		}

		IDataset dataset = DatasetService.getDefaultInstance().getDataset();

		// The reply is built step by step: add the title column, append one row, then write the
		// value, because updateValue fills the row appended just before.
		dataset.addColumn("title", 76); // 定义结果列

		dataset.appendRow(); // 添加一行
		dataset.updateValue("title", "ok");

		dataset.setDatasetName("result");

		result.putDataset(dataset); // 将结果数据集放入结果集

		return result;
	}

	public String getCommandDescribe() {
		return "modify counter flag, default is close; if you validate it, performance would be degraded";
	}

	public String getCommandName() {
		return "modifyCounterFlag";
	}

	public String getCommandParameters() {
		return "";
	}

}
