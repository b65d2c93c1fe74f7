/*
 * Returns a single dataset describing the host operating system as seen by the platform
 * OperatingSystemMXBean. It holds the name, architecture, version and the number of processors
 * available to the JVM, each put into a MapWriter under a fixed key. The command takes no
 * parameters.
 */
package com.wellebex.jres.impl.plugin.framework.command;

import com.wellebex.jres.common.share.dataset.CommonDatasets;
import com.wellebex.jres.common.share.dataset.MapWriter;
import com.wellebex.jres.interfaces.exception.JRESBaseException;
import com.wellebex.jres.interfaces.pluginFramework.ICommand;
import com.wellebex.jres.interfaces.pluginFramework.ICommandTask;
import com.wellebex.jres.interfaces.share.dataset.IDatasets;

import java.lang.management.ManagementFactory;
import java.lang.management.OperatingSystemMXBean;

public class QueryJVMOperatingSystemCommand implements ICommandTask{

	@Override
	public IDatasets excute(ICommand command) throws JRESBaseException {
		IDatasets result = new CommonDatasets();
		OperatingSystemMXBean os = ManagementFactory.getOperatingSystemMXBean();
		MapWriter mw = new MapWriter();
		mw.put("osName", os.getName());
		mw.put("osArch", os.getArch());
		mw.put("osVersion", os.getVersion());
		// getAvailableProcessors reports the processors usable by this JVM at the moment of the
		// call, which can differ from the machine's total.
		mw.put("processorCount", os.getAvailableProcessors());
		
		result.putDataset(mw.getDataset());
		
		return result;
	}

	@Override
	public String getCommandDescribe() {
		return "query JVM [OperatingSystemMXBean] for more information";
	}

	@Override
	public String getCommandName() {
		return "queryJVMOSInfo";
	}

	@Override
	public String getCommandParameters() {
		return "";
	}

}
