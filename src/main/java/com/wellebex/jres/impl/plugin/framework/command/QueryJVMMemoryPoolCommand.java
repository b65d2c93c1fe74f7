/*
 * Lists every JVM memory pool from ManagementFactory as one dataset row, holding its name, type,
 * validity and its current and peak usage figures. Columns are declared without a type code, and
 * the byte counts are written with updateLong. The main method prints each pool's usage before and
 * after creating ten large HashMaps, so the two snapshots can be compared.
 */
package com.wellebex.jres.impl.plugin.framework.command;

import com.wellebex.jres.common.share.dataset.CommonDatasets;
import com.wellebex.jres.common.share.dataset.DatasetService;
import com.wellebex.jres.interfaces.exception.JRESBaseException;
import com.wellebex.jres.interfaces.pluginFramework.ICommand;
import com.wellebex.jres.interfaces.pluginFramework.ICommandTask;
import com.wellebex.jres.interfaces.share.dataset.IDataset;
import com.wellebex.jres.interfaces.share.dataset.IDatasets;

import java.lang.management.ManagementFactory;
import java.lang.management.MemoryPoolMXBean;
import java.lang.management.MemoryUsage;
import java.util.HashMap;
import java.util.List;

public class QueryJVMMemoryPoolCommand implements ICommandTask {

	@Override
	public IDatasets excute(ICommand command) throws JRESBaseException {
		IDatasets result = new CommonDatasets();
		IDataset dataset = DatasetService.getDefaultInstance().getDataset();
		
		dataset.addColumn("name");
		dataset.addColumn("type");
		dataset.addColumn("valid");
		
		dataset.addColumn("usage_init");
		dataset.addColumn("usage_used");
		dataset.addColumn("usage_committed");
		dataset.addColumn("usage_max");
		
		dataset.addColumn("peakUsage_init");
		dataset.addColumn("peakUsage_used");
		dataset.addColumn("peakUsage_committed");
		dataset.addColumn("peakUsage_max");
		
		List<MemoryPoolMXBean> memoryPools = ManagementFactory.getMemoryPoolMXBeans();
		// Pools are visited in the order the platform returns them. A row is appended before any
		// field is set, so each update lands on that pool's row.
		for (MemoryPoolMXBean bean : memoryPools) {
			dataset.appendRow();
			
			dataset.updateString("name", bean.getName());
			dataset.updateString("type", bean.getType().toString());
			// Validity is stored as the text "true" or "false" rather than as a boolean.
			dataset.updateString("valid", bean.isValid() + "");
			
			// getUsage and getPeakUsage return null for a pool that is no longer valid. For that
			// reason the eight usage columns are filled only for valid pools and stay unset
			// otherwise.
			if (bean.isValid()) {
				MemoryUsage usage = bean.getUsage();
				dataset.updateLong("usage_init", usage.getInit());
				dataset.updateLong("usage_used", usage.getUsed());
				dataset.updateLong("usage_committed", usage.getCommitted());
				dataset.updateLong("usage_max", usage.getMax());
				
				MemoryUsage peakUsage = bean.getPeakUsage();
				dataset.updateLong("peakUsage_init", peakUsage.getInit());
				dataset.updateLong("peakUsage_used", peakUsage.getUsed());
				dataset.updateLong("peakUsage_committed", peakUsage.getCommitted());
				dataset.updateLong("peakUsage_max", peakUsage.getMax());
			}
		}
		result.putDataset(dataset);
		return result;
	}

	@Override
	public String getCommandDescribe() {
		return "query JVM [MemoryPoolMXBean] for more information";
	}

	@Override
	public String getCommandName() {
		return "queryJVMMemoryPoolsInfo";
	}

	@Override
	public String getCommandParameters() {
		return "";
	}
	public static void main(String[] args) {
		List<MemoryPoolMXBean> memoryPools = ManagementFactory.getMemoryPoolMXBeans();
		for (MemoryPoolMXBean bean : memoryPools) {
			System.out.println(bean.getName());
			System.out.println(bean.getType());
			System.out.println(bean.getPeakUsage());
			System.out.println(bean.getUsage());
		}
		
		for (int i = 0; i < 10; i++) {
			// Each map is sized for a million entries and is discarded at once. The allocation can
			// show up in the second printout as changed usage and peak figures.
			new HashMap<>(1000000);
		}
		System.out.println("-----------------------------");
		for (MemoryPoolMXBean bean : memoryPools) {
			System.out.println(bean.getName());
			System.out.println(bean.getType());
			System.out.println(bean.getPeakUsage());
			System.out.println(bean.getUsage());
		}
	}

}
