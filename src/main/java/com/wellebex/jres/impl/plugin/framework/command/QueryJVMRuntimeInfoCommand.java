/*
 * Reports JVM identity and runtime facts from the platform RuntimeMXBean as one dataset built by a
 * MapWriter. The VM name and the specification name are each joined with their vendor and version
 * into a single space-separated string. These sit alongside the uptime, the start time and the JVM
 * input arguments. The main method collects the same values with small differences in format and
 * prints the dataset.
 */
package com.wellebex.jres.impl.plugin.framework.command;

import com.wellebex.jres.common.share.dataset.CommonDatasets;
import com.wellebex.jres.common.share.dataset.DatasetService;
import com.wellebex.jres.common.share.dataset.MapWriter;
import com.wellebex.jres.interfaces.exception.JRESBaseException;
import com.wellebex.jres.interfaces.pluginFramework.ICommand;
import com.wellebex.jres.interfaces.pluginFramework.ICommandTask;
import com.wellebex.jres.interfaces.share.dataset.IDatasets;

import java.lang.management.ManagementFactory;
import java.lang.management.RuntimeMXBean;
import java.util.Date;

public class QueryJVMRuntimeInfoCommand implements ICommandTask {

	@Override
	public IDatasets excute(ICommand command) throws JRESBaseException {
		IDatasets result = new CommonDatasets();
		RuntimeMXBean runtime = ManagementFactory.getRuntimeMXBean();
		
		MapWriter mw = new MapWriter();
		
		mw.put("jvmName", runtime.getVmName() + " " + runtime.getVmVendor() + " " + runtime.getVmVersion());
		mw.put("specName", runtime.getSpecName() + " " + runtime.getSpecVendor() + " " + runtime.getSpecVersion());
		// Uptime is stored here as a raw millisecond count, while main appends "ms" to it as text.
		mw.put("uptime", runtime.getUptime());
		// The start time, in epoch milliseconds, is turned into a Date string in the JVM's default
		// time zone. main stores the Date object itself.
		mw.put("startTime", new Date(runtime.getStartTime()).toString());
		// The input argument list is stored in its toString form, such as "[-Xmx512m, -Dfoo=bar]".
		mw.put("inputArgs", runtime.getInputArguments().toString());
		
		result.putDataset(mw.getDataset());
		return result;
	}

	@Override
	public String getCommandDescribe() {
		return "query JVM [RuntimeMXBean] for more information";
	}

	@Override
	public String getCommandName() {
		return "queryJVMRuntimeInfo";
	}

	@Override
	public String getCommandParameters() {
		return "";
	}
	
	public static void main(String[] args) {
		RuntimeMXBean runtime = ManagementFactory.getRuntimeMXBean();
		
		MapWriter mw = new MapWriter();
		
		mw.put("jvmName", runtime.getVmName() + " " + runtime.getVmVendor() + " " + runtime.getVmVersion());
		mw.put("specName", runtime.getSpecName() + " " + runtime.getSpecVendor() + " " + runtime.getSpecVersion());
		mw.put("uptime", runtime.getUptime() + "ms");
		mw.put("startTime", new Date(runtime.getStartTime()));
		mw.put("inputArgs", runtime.getInputArguments().toString());
		DatasetService.printDataset(mw.getDataset());
	}

}
