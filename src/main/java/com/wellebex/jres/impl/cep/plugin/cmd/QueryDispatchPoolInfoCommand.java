/*
 * Reports the per-thread state of the core's dispatch thread pool as one dataset named
 * dispatchPoolInfo. Each thread gives a row with its name, queue length and capacity, reject
 * count, processed, business-error and route-error counts, status, current service and step. The
 * row also holds a formatted time for the thread's first full queue.
 */
package com.wellebex.jres.impl.cep.plugin.cmd;

import com.wellebex.jres.common.cep.context.ContextUtil;
import com.wellebex.jres.common.cep.pool.RestlessThread;
import com.wellebex.jres.common.cep.pool.RestlessThreadExcutor;
import com.wellebex.jres.common.share.dataset.DatasetService;
import com.wellebex.jres.impl.cep.core.CEPCoreService;
import com.wellebex.jres.interfaces.exception.JRESBaseException;
import com.wellebex.jres.interfaces.pluginFramework.ICommand;
import com.wellebex.jres.interfaces.pluginFramework.ICommandTask;
import com.wellebex.jres.interfaces.share.dataset.IDataset;
import com.wellebex.jres.interfaces.share.dataset.IDatasets;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 获得分派线程池的使用情况
 * 
 */
public class QueryDispatchPoolInfoCommand implements ICommandTask {

	// 核心服务
	private CEPCoreService core;
	
	/**
	 * Keeps the core that supplies the dispatch pool.
	 */
	public QueryDispatchPoolInfoCommand(CEPCoreService core) {
		this.core = core;
	}

	public IDatasets excute(ICommand command) throws JRESBaseException { // 执行命令
		IDatasets result = ContextUtil.getServiceContext().getDatasetsFactory().getDatasets(); // 结果构成
		// The pool is fetched from the core on each call, so the report shows the pool in use at
		// that moment.
		RestlessThreadExcutor pool = core.getDispatchThreadPool(); // 线程池容器

		IDataset dataset = DatasetService.getDefaultInstance().getDataset(); // 信息维持数据集

		dataset.addColumn("threadNo", 83); // 定义列
		dataset.addColumn("queueSize", 73);
		dataset.addColumn("rejectCount", 76);
		dataset.addColumn("queueCapability", 73);
		dataset.addColumn("procEventCount", 76);
		dataset.addColumn("procErrorCount", 76);
		// Compared with the business pool report, this dataset adds routeErrorCount.
		dataset.addColumn("routeErrorCount", 76);
		dataset.addColumn("status", 73);
		dataset.addColumn("processingService", 83);
		dataset.addColumn("processingStep", 83);
		dataset.addColumn("firstQueueFullTime", 83);

		List<RestlessThread> threads = pool.getThreads(); // 获得线程列表
		int size = threads.size(); // 线程列表尺寸
		for (int i = 0; i < size; i++) {
			RestlessThread thread = threads.get(i); // 获得某线程
			dataset.appendRow(); // 添加结果行
			dataset.updateValue("threadNo", thread.getName()); // 当前线程名称
			dataset.updateValue("queueSize", thread.getQueue().size()); // 当前线程得到的事件队列长度
			// Reject counts and first-reject times are read at index i, which relies on the queue
			// pool holding one entry per thread in the same order as getThreads().
			dataset.updateValue("rejectCount", pool.getQueuePool().getRejectCounts().get(i)); // 当前整个线程池某线程队列拒绝事件数
			dataset.updateValue("queueCapability", thread.getQueue().capacity()); // 当前线程得到的事件队列容量
			dataset.updateValue("procEventCount", thread.getProcessCount()); // 当前线程处理的事件数量
			dataset.updateValue("procErrorCount", thread.getProcErrorCount()); // 当前线程业务处理错误数量
			dataset.updateValue("routeErrorCount", thread.getRouteErrorCount()); // 当前线程路由错误数量
			dataset.updateValue("status", thread.getStatus());
			dataset.updateValue("processingService", thread.getProcessingName());
			dataset.updateValue("processingStep", thread.getCurrentStep());
			// The stored first-reject value is divided by 1,000,000 before Date reads it as epoch
			// milliseconds, so 1,500,000,000 becomes 1,500 ms, 1.5 seconds after the epoch; 0
			// gives the epoch itself.
			Date date = new Date(pool.getQueuePool().getFirstRejectTime().get(i) / (1000 * 1000) );
			// A new formatter is made for each row; SimpleDateFormat is not thread-safe, and a
			// local instance is never shared across concurrent commands. It formats in the JVM's
			// default time zone.
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		    String dateString = formatter.format(date);
			dataset.updateValue("firstQueueFullTime", dateString);
		}
		dataset.setDatasetName("dispatchPoolInfo");
		
		result.putDataset(dataset); // 将结果数据集放入结果集

		return result;
	}

	public String getCommandDescribe() {
		return "query diapatch pool's status";
	}

	public String getCommandName() {
		return "queryDispatchPoolInfo";
	}

	public String getCommandParameters() {
		return "";
	}

}
