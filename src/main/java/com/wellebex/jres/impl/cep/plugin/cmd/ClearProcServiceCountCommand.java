/*
 * Resets the processing statistics of one plugin's ProcServiceContainer and replies with a one-row
 * dataset whose title is ok. The plugin is named by the pluginName parameter and looked up in the
 * core's process-service map. A missing parameter or an unregistered plugin ends the command with
 * an EventRuntimeException instead of a result.
 */
package com.wellebex.jres.impl.cep.plugin.cmd;

import com.wellebex.jres.common.cep.context.ContextUtil;
import com.wellebex.jres.common.share.dataset.MapWriter;
import com.wellebex.jres.impl.cep.core.CEPCoreService;
import com.wellebex.jres.impl.cep.core.attr.ProcServiceContainer;
import com.wellebex.jres.interfaces.exception.JRESBaseException;
import com.wellebex.jres.interfaces.pluginFramework.ICommand;
import com.wellebex.jres.interfaces.pluginFramework.ICommandTask;
import com.wellebex.jres.interfaces.share.dataset.IDatasets;
import com.wellebex.jres.interfaces.share.exception.EventRuntimeException;

import java.util.Map;

/**
 * 清除指定插件业务处理时间计数
 * 
 */
public class ClearProcServiceCountCommand implements ICommandTask {

	// 核心服务
	private CEPCoreService core;

	/**
	 * Stores the core; excute reads its process-service map on every call, so containers
	 * registered after construction are still found.
	 */
	public ClearProcServiceCountCommand(CEPCoreService core) {
		this.core = core;
	}

	public IDatasets excute(ICommand command) throws JRESBaseException { // 执行命令
		IDatasets result = ContextUtil.getServiceContext().getDatasetsFactory().getDatasets(); // 结果构成

		Map<String, ProcServiceContainer> map = core.getProcServicesMap();

		String pluginId = command.getParameters().get("pluginName"); // 获得参数

		// Without pluginName the else branch throws with error code 6, and nothing is looked up or
		// reset.
		if (pluginId != null) {
			ProcServiceContainer container = map.get(pluginId);
			// A name absent from the map, because it is not a business service or not yet
			// registered, gives error code 3 before anything is reset.
			if (container == null) {
				throw new EventRuntimeException("3",
						new Object[] { "can not excute command[clearProcServiceCount] for [" + pluginId
								+ "] not a bizService or not registered yet" });
			}

			// Only this container's counters are cleared; other plugins keep theirs.
			container.resetStatistics();

			// MapWriter builds the reply, and the single title=ok entry is the whole success
			// answer.
			MapWriter mw = new MapWriter();
			mw.put("title", "ok");
			
			result.putDataset(mw.getDataset());
		} else {
			throw new EventRuntimeException("6", new Object[] { "can not excute command[clearProcServiceCount] for no [pluginName] specified" });
		}
		return result;
	}

	public String getCommandDescribe() {
		return "clear specified plugin's time count";
	}

	public String getCommandName() {
		return "clearProcServiceCount";
	}

	public String getCommandParameters() {
		return "";
	}

}
