/*
 * Reports the state of every thread in the worker pools of business modules, as one dataset per
 * pool named after that pool. Without a pluginName parameter, every module in the core's business
 * map is covered; with one, only that module is, and an unknown name raises an
 * EventRuntimeException. Each thread's row records its name, queue length and capacity, reject
 * count, processed and failed event counts, status, current service and step, and when its queue
 * first became full.
 */
package com.wellebex.jres.impl.cep.plugin.cmd;

import com.wellebex.jres.common.cep.context.ContextUtil;
import com.wellebex.jres.common.cep.pool.RestlessThread;
import com.wellebex.jres.common.cep.pool.RestlessThreadExcutor;
import com.wellebex.jres.common.share.dataset.DatasetService;
import com.wellebex.jres.common.share.util.IndexMap;
import com.wellebex.jres.impl.cep.bizmodule.BizModule;
import com.wellebex.jres.impl.cep.core.CEPCoreService;
import com.wellebex.jres.interfaces.exception.JRESBaseException;
import com.wellebex.jres.interfaces.pluginFramework.ICommand;
import com.wellebex.jres.interfaces.pluginFramework.ICommandTask;
import com.wellebex.jres.interfaces.share.dataset.IDataset;
import com.wellebex.jres.interfaces.share.dataset.IDatasets;
import com.wellebex.jres.interfaces.share.exception.EventRuntimeException;

import java.util.Date;
import java.util.List;

/**
 * 获得各业务线程池的使用情况
 * 
 */
public class QueryBizServiceInfoCommand implements ICommandTask {

	// 核心服务
	private CEPCoreService core;

	/**
	 * Keeps the core; its business module map is read on each call.
	 */
	public QueryBizServiceInfoCommand(CEPCoreService core) {
		this.core = core;
	}

	public IDatasets excute(ICommand command) throws JRESBaseException { // 执行命令
		IDatasets result = ContextUtil.getServiceContext().getDatasetsFactory().getDatasets(); // 结果构成

		String pluginId = command.getParameters().get("pluginName"); // 获得参数

		IndexMap<BizModule> bizMap = core.getBizServiceMap();

		// When a plugin is named, bizMap is replaced by a new IndexMap holding only that module,
		// so the loop below runs once and the core's own map is left unchanged.
		if (pluginId != null) {
			BizModule item = bizMap.get(pluginId);
			if (item == null) {
				// An unknown name gives error code 3, and no dataset is produced.
				throw new EventRuntimeException("3", new Object[] { "can not excute command[queryBizServiceInfo] for [" + pluginId
						+ "] not a bizService or not registered yet" });
			}
			bizMap = new IndexMap<BizModule>();
			bizMap.put(pluginId, item);
		}

		int bizMapSize = bizMap.size(); // 业务映射表尺寸
		// Here IndexMap is read by position, whereas above it was read by key.
		for (int j = 0; j < bizMapSize; j++) { // 遍历业务映射表
			List<RestlessThreadExcutor> pools = bizMap.get(j).getProcThreadPools(); // 每个业务下面都有一组线程池
			// Each pool gets its own dataset with the same ten columns, so a module with no pools
			// adds no dataset.
			for (int m = 0; m < pools.size(); m++) { // 按线程池遍历该业务
				RestlessThreadExcutor pool = pools.get(m); // 当前线程池
				IDataset dataset = DatasetService.getDefaultInstance().getDataset(); // 信息维持数据集

				dataset.addColumn("threadNo", 83); // 定义列
				dataset.addColumn("queueSize", 73);
				dataset.addColumn("rejectCount", 76);
				dataset.addColumn("queueCapability", 73);
				dataset.addColumn("procEventCount", 76);
				dataset.addColumn("procErrorCount", 76);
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
					// Reject counts and first-reject times come from lists in the pool's queue
					// pool read at index i, which relies on those lists holding one entry per
					// thread in the same order as getThreads().
					dataset.updateValue("rejectCount", pool.getQueuePool().getRejectCounts().get(i)); // 当前整个线程池某线程队列拒绝事件数
					dataset.updateValue("queueCapability", thread.getQueue().capacity()); // 当前线程得到的事件队列容量
					dataset.updateValue("procEventCount", thread.getProcessCount()); // 当前线程处理的事件数量
					dataset.updateValue("procErrorCount", thread.getProcErrorCount()); // 当前线程业务处理错误数量
					dataset.updateValue("status", thread.getStatus());
					dataset.updateValue("processingService", thread.getProcessingName());
					dataset.updateValue("processingStep", thread.getCurrentStep());
					// The stored first-reject value goes to Date unchanged, Date reads it as
					// milliseconds since the epoch, and Date.toString formats it.
					dataset.updateValue("firstQueueFullTime", new Date(pool.getQueuePool().getFirstRejectTime().get(i)).toString());
				}

				// Datasets are told apart only by pool name.
				dataset.setDatasetName(pool.getPoolName()); // 数据集的名称即当前线程池的名称

				result.putDataset(dataset); // 将结果数据集放入结果集
			}
		}
		return result;
	}

	public String getCommandDescribe() {
		return "query pool status of specified bizServices ";
	}

	public String getCommandName() {
		return "queryBizServiceInfo";
	}

	public String getCommandParameters() {
		return "";
	}

}
