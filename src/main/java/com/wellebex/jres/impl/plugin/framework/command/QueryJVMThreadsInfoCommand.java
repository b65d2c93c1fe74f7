/*
 * Dumps the state of every live JVM thread from the platform ThreadMXBean into a dataset with one
 * row per thread. Each row holds the id, name, state, blocked and waited counts and times, and the
 * full stack trace as text. excute and main build the same table; excute returns it inside an
 * IDatasets, while main prints it. The command takes no parameters.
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
import java.lang.management.ThreadInfo;
import java.lang.management.ThreadMXBean;

public class QueryJVMThreadsInfoCommand implements ICommandTask {

	@Override
	public IDatasets excute(ICommand command) throws JRESBaseException {
		
		IDatasets result = new CommonDatasets();
		IDataset dataset = DatasetService.getDefaultInstance().getDataset();
		
		dataset.addColumn("id");
		dataset.addColumn("name");
		dataset.addColumn("state");
		dataset.addColumn("blockCount");
		dataset.addColumn("blockTime");
		dataset.addColumn("waitedCount");
		dataset.addColumn("waitedTime");
		dataset.addColumn("stackTrack");
		
		ThreadMXBean threadBean = ManagementFactory.getThreadMXBean();
		long[] threadIDs = threadBean.getAllThreadIds();
		// Passing Integer.MAX_VALUE as the depth asks for each thread's complete stack. Threads
		// that ended between the two calls come back as null entries, which the loop skips.
		ThreadInfo[] threadInfos = threadBean.getThreadInfo(threadIDs, Integer.MAX_VALUE);
		// The array is walked from its last element to its first, so rows appear in the reverse of
		// the order getAllThreadIds returned.
		for (int index = threadInfos.length -1; index >= 0; index--) {
			ThreadInfo info = threadInfos[index];
			if (info == null) {
				continue;
			}
			// A row is appended only after the null check, so ended threads leave no blank rows.
			dataset.appendRow();
			
			dataset.updateLong("id", info.getThreadId());
			dataset.updateString("name", info.getThreadName());
			dataset.updateString("state", info.getThreadState().toString());
			dataset.updateLong("blockCount", info.getBlockedCount());
			// getBlockedTime throws UnsupportedOperationException when the JVM does not support
			// contention monitoring, and the column then holds -1. That is the same value the call
			// itself returns when monitoring is supported but disabled.
			try {
				dataset.updateLong("blockTime", info.getBlockedTime());
			} catch (UnsupportedOperationException e) {
				dataset.updateLong("blockTime", -1);
			}
			dataset.updateLong("waitedCount", info.getWaitedCount());
			// The waited time follows the same rule: -1 is stored when the measurement is
			// unsupported.
			try {
				dataset.updateLong("waitedTime", info.getWaitedTime());
			} catch (UnsupportedOperationException e) {
				dataset.updateLong("waitedTime", -1);
			}
			
			StackTraceElement[] stacks = info.getStackTrace();
			// The first frame is written plain, and each later frame is prefixed with "  + ",
			// every frame ending in a newline; frames a and b give "a\n  + b\n". A thread with no
			// frames stores the word "empty".
			if (stacks != null && stacks.length > 0) {
				
				StringBuilder sb = new StringBuilder();
				sb.append(stacks[0].toString() + "\n");
				for (int i = 1; i < stacks.length; i++) {
					sb.append("  + " + stacks[i].toString());
					sb.append('\n');
				}
				dataset.updateString("stackTrack", sb.toString());
			} else {
				dataset.updateString("stackTrack", "empty");
			}
		}
		result.putDataset(dataset);
		
		return result;
	}

	@Override
	public String getCommandDescribe() {
		return "query JVM [ThreadMXBean] for more information";
	}

	@Override
	public String getCommandName() {
		return "queryJVMThreadInfo";
	}

	@Override
	public String getCommandParameters() {
		return "";
	}
	
	/**
	 * Runs the same table-building steps as excute as a standalone program, and prints the result
	 * through DatasetService instead of wrapping it in an IDatasets.
	 */
	public static void main(String[] args) {
		IDataset dataset = DatasetService.getDefaultInstance().getDataset();
		
		dataset.addColumn("id");
		dataset.addColumn("name");
		dataset.addColumn("state");
		dataset.addColumn("blockCount");
		dataset.addColumn("blockTime");
		dataset.addColumn("waitedCount");
		dataset.addColumn("waitedTime");
		dataset.addColumn("stackTrack");
		
		ThreadMXBean threadBean = ManagementFactory.getThreadMXBean();
		long[] threadIDs = threadBean.getAllThreadIds();
		ThreadInfo[] threadInfos = threadBean.getThreadInfo(threadIDs, Integer.MAX_VALUE);
		for (int index = threadInfos.length -1; index >= 0; index--) {
			ThreadInfo info = threadInfos[index];
			if (info == null) {
				continue;
			}
			dataset.appendRow();
			
			dataset.updateLong("id", info.getThreadId());
			dataset.updateString("name", info.getThreadName());
			dataset.updateString("state", info.getThreadState().toString());
			dataset.updateLong("blockCount", info.getBlockedCount());
			try {
				dataset.updateLong("blockTime", info.getBlockedTime());
			} catch (UnsupportedOperationException e) {
				dataset.updateLong("blockTime", -1);
			}
			dataset.updateLong("waitedCount", info.getWaitedCount());
			try {
				dataset.updateLong("waitedTime", info.getWaitedTime());
			} catch (UnsupportedOperationException e) {
				dataset.updateLong("waitedTime", -1);
			}
			
			StackTraceElement[] stacks = info.getStackTrace();
			if (stacks != null && stacks.length > 0) {
				
				StringBuilder sb = new StringBuilder();
				sb.append(stacks[0].toString() + "\n");
				for (int i = 1; i < stacks.length; i++) {
					sb.append("  + " + stacks[i].toString());
					sb.append('\n');
				}
				dataset.updateString("stackTrack", sb.toString());
			} else {
				dataset.updateString("stackTrack", "empty");
			}
		}
		DatasetService.printDataset(dataset);
	}
	
	

}
