/*
 * Takes a snapshot of JVM heap and non-heap memory from the platform MemoryMXBean and returns it
 * as a single dataset built by a MapWriter. Each area contributes a usage ratio plus its init,
 * used, committed and max byte counts under "heap_" or "noheap_" keys. The main method repeats the
 * same collection and prints the dataset instead of returning it.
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
import java.lang.management.MemoryMXBean;
import java.lang.management.MemoryUsage;

public class QueryJVMMemoryCommand implements ICommandTask {

	@Override
	public IDatasets excute(ICommand command) throws JRESBaseException {
		IDatasets result = new CommonDatasets();
		MemoryMXBean memory = ManagementFactory.getMemoryMXBean();
		
		MapWriter mw = new MapWriter();
		
		{
			// Each getHeapMemoryUsage call returns one MemoryUsage snapshot, so all five heap
			// values come from the same reading.
			MemoryUsage heapMemory = memory.getHeapMemoryUsage();
			// Multiplying by 1.0 forces floating-point division. With 256 MiB used of a 1024 MiB
			// max the ratio is 0.25, rather than the 0 that long division would give.
			mw.put("heap_usage", 1.0 * heapMemory.getUsed() / heapMemory.getMax());
			mw.put("heap_init", heapMemory.getInit());
			mw.put("heap_used", heapMemory.getUsed());
			mw.put("heap_committed", heapMemory.getCommitted());
			mw.put("heap_max", heapMemory.getMax());
		}
		
		{
			// The non-heap values come from a separate snapshot taken after the heap one, so the
			// two groups may reflect slightly different moments.
			MemoryUsage noheapMemory = memory.getNonHeapMemoryUsage();
			mw.put("noheap_usage", 1.0 * noheapMemory.getUsed() / noheapMemory.getMax());
			mw.put("noheap_init", noheapMemory.getInit());
			mw.put("noheap_used", noheapMemory.getUsed());
			mw.put("noheap_committed", noheapMemory.getCommitted());
			mw.put("noheap_max", noheapMemory.getMax());
		}
		result.putDataset(mw.getDataset());
		
		return result;
	}

	@Override
	public String getCommandDescribe() {
		return "query JVM [MemoryMXBean] for more information";
	}

	@Override
	public String getCommandName() {
		return "queryJVMMemoryInfo";
	}

	@Override
	public String getCommandParameters() {
		return "";
	}
	
	public static void main(String[] args) {
		MemoryMXBean memory = ManagementFactory.getMemoryMXBean();
		
		MapWriter mw = new MapWriter();
		
		{
			MemoryUsage heapMemory = memory.getHeapMemoryUsage();
			mw.put("heap_usage", 1.0 * heapMemory.getUsed() / heapMemory.getMax());
			mw.put("heap_init", heapMemory.getInit());
			mw.put("heap_used", heapMemory.getUsed());
			mw.put("heap_committed", heapMemory.getCommitted());
			mw.put("heap_max", heapMemory.getMax());
		}
		
		{
			MemoryUsage noheapMemory = memory.getNonHeapMemoryUsage();
			mw.put("noheap_usage", 1.0 * noheapMemory.getUsed() / noheapMemory.getMax());
			mw.put("noheap_init", noheapMemory.getInit());
			mw.put("noheap_used", noheapMemory.getUsed());
			mw.put("noheap_committed", noheapMemory.getCommitted());
			mw.put("noheap_max", noheapMemory.getMax());
		}
		DatasetService.printDataset(mw.getDataset());
	}

}
