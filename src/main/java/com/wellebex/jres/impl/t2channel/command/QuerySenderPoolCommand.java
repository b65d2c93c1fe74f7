/*
 * Implements the "querySenderPoolInfo" command, which reports the state of each thread in the
 * server sender pool's executor. Each row gives the thread name, current queue size and capacity,
 * reject count, processed and failed event counts, status, and the time the queue first rejected
 * an event. Column layout is fixed before any thread is read, and reject figures come from the
 * executor's queue pool by thread position.
 */
package com.wellebex.jres.impl.t2channel.command;

import com.wellebex.jres.common.cep.context.ContextUtil;
import com.wellebex.jres.common.cep.pool.RestlessThread;
import com.wellebex.jres.common.cep.pool.RestlessThreadExcutor;
import com.wellebex.jres.common.share.dataset.DatasetService;
import com.wellebex.jres.impl.t2channel.T2Environment;
import com.wellebex.jres.impl.t2channel.sender.T2ServerSenderPool;
import com.wellebex.jres.interfaces.exception.JRESBaseException;
import com.wellebex.jres.interfaces.pluginFramework.ICommand;
import com.wellebex.jres.interfaces.pluginFramework.ICommandTask;
import com.wellebex.jres.interfaces.share.dataset.IDataset;
import com.wellebex.jres.interfaces.share.dataset.IDatasets;

import java.util.Date;
import java.util.List;

public class QuerySenderPoolCommand implements ICommandTask {

	private T2Environment environment;

	public QuerySenderPoolCommand(T2Environment environment) {
		this.environment = environment;
	}

	public IDatasets excute(ICommand command) throws JRESBaseException {
		IDatasets dss = ContextUtil.getServiceContext().getDatasetsFactory()
				.getDatasets();
		T2ServerSenderPool sender = environment.getServerSenderPool();
		RestlessThreadExcutor pool = sender.getSenderExcutor();
		IDataset dataset = DatasetService.getDefaultInstance().getDataset();
		dataset.addColumn("threadNo", 83);
		dataset.addColumn("queueSize", 73);
		dataset.addColumn("rejectCount", 76);
		dataset.addColumn("queueCapability", 73);
		dataset.addColumn("procEventCount", 76);
		dataset.addColumn("procErrorCount", 76);
		dataset.addColumn("status", 73);
		dataset.addColumn("firstQueueFullTime", 83);
		// The dataset is added to the result before the rows are appended. So when the executor is
		// null, the caller still receives the column layout with no rows.
		dss.putDataset(dataset);
		if (pool == null)
			return dss;
		List<RestlessThread> threads = pool.getThreads();
		int size = threads.size();
		// The index i is also used to read the reject count and first reject time lists. Thread
		// i's row takes the i-th entry of each, so the lists follow the order of getThreads().
		for (int i = 0; i < size; i++) {
			RestlessThread thread = threads.get(i);
			dataset.appendRow();
			dataset.updateValue("threadNo", thread.getName());
			dataset.updateValue("queueSize", thread.getQueue().size());
			dataset.updateValue("rejectCount", pool.getQueuePool().getRejectCounts().get(i));
			dataset.updateValue("queueCapability", thread.getQueue().capacity());
			dataset.updateValue("procEventCount", thread.getProcessCount());
			dataset.updateValue("procErrorCount", thread.getProcErrorCount());
			dataset.updateValue("status", thread.getStatus());
			// The first reject time goes through new Date(long) and is stored as text. A stored
			// value of 0 would display as the start of 1970.
			dataset.updateValue("firstQueueFullTime",
					new Date(pool.getQueuePool().getFirstRejectTime().get(i))
							.toString());
		}
		return dss;
	}

	public String getCommandDescribe() {
		return "查询T2通道发送线程池状态信息";
	}

	public String getCommandName() {
		return "querySenderPoolInfo";
	}

	public String getCommandParameters() {
		return "";
	}

}
