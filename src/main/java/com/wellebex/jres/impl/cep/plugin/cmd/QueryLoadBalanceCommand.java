/*
 * Reports this node's load as one number: the total count of tasks waiting in the queue of every
 * dispatch thread, plus the queue of every processing thread in every business module's thread
 * pools, all read from the shared core service. excute walks the dispatch pool first, then each
 * business module by index, summing each thread's queue size. It logs both partial sums and
 * returns their total in a single-row dataset named "loadBalance" with one column, "queueNum".
 */
package com.wellebex.jres.impl.cep.plugin.cmd;

import com.wellebex.jres.common.cep.context.ContextUtil;
import com.wellebex.jres.common.cep.pool.Queue;
import com.wellebex.jres.common.cep.pool.RestlessThread;
import com.wellebex.jres.common.cep.pool.RestlessThreadExcutor;
import com.wellebex.jres.common.cep.pool.Task;
import com.wellebex.jres.common.share.dataset.DatasetService;
import com.wellebex.jres.common.share.util.IndexMap;
import com.wellebex.jres.impl.cep.bizmodule.BizModule;
import com.wellebex.jres.impl.cep.core.CEPCoreService;
import com.wellebex.jres.interfaces.exception.JRESBaseException;
import com.wellebex.jres.interfaces.pluginFramework.ICommand;
import com.wellebex.jres.interfaces.pluginFramework.ICommandTask;
import com.wellebex.jres.interfaces.share.dataset.IDataset;
import com.wellebex.jres.interfaces.share.dataset.IDatasets;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 获取本机负载情况的指令<br>
 * 根据分发线程池的队列个数，加上业务服务线程池的队列个数，来刻画本机的负载情况</br>
 */
public class QueryLoadBalanceCommand implements ICommandTask {

    private static Logger      logger = LoggerFactory.getLogger(QueryLoadBalanceCommand.class);
    /**
     * Core service that owns the dispatch pool and the business module map read on every call.
     */
    private CEPCoreService core;

    /**
     * 构造方法
     *
     * @param core cep插件服务
     */
    public QueryLoadBalanceCommand(CEPCoreService core) {
        this.core = core;
    }

    public String getCommandName() {
        // Callers invoke this command as "queryBizServiceQueue", not under the class name.
        return "queryBizServiceQueue";
    }

    public String getCommandDescribe() {
        return "query queues numbers of specified bizServices";
    }

    public String getCommandParameters() {
        return "";
    }

    /**
     * The result is a single row; for example, dispatch queues holding 2, 0 and 3 tasks plus one
     * business thread queue holding 4 give queueNum 9.
     */
    public IDatasets excute(ICommand command) throws JRESBaseException {

        IDatasets result = ContextUtil.getServiceContext().getDatasetsFactory().getDatasets();
        IDataset dataset = DatasetService.getDefaultInstance().getDataset();
        dataset.addColumn("queueNum");


        //统计分发线程池的总负载
        int dispatchNum = 0;
        RestlessThreadExcutor dispatchExcutor = core.getDispatchThreadPool();
        List<RestlessThread> dispatchThreads = dispatchExcutor.getThreads();
        // Each dispatch thread owns its own queue, so the pool's load is the sum over its threads;
        // an empty thread list leaves dispatchNum at 0.
        for(RestlessThread dispatchThread :dispatchThreads)
        {
            Queue<Task> dispatchPool = dispatchThread.getQueue();
            dispatchNum += dispatchPool.size();
        }
        logger.info("分发线程池队列中当前队列的个数:{}",dispatchNum);


        //统计所有业务线程池的总负载
        IndexMap<BizModule> bizMap = core.getBizServiceMap();
        int bizMapSize = bizMap.size();
        int bizNum = 0;
        // Modules are read by position 0 to size-1 of the IndexMap, and every thread of every
        // processing pool counts equally, with no weighting between pools.
        for(int i=0;i<bizMapSize;i++)
        {
            //每个业务服务的每个线程池
            List<RestlessThreadExcutor> excutors = bizMap.get(i).getProcThreadPools();
            for(int j=0;j<excutors.size();j++)
            {
                RestlessThreadExcutor excutor = excutors.get(j);
                List<RestlessThread> bizThreads = excutor.getThreads();
                for(RestlessThread bizThread : bizThreads)
                {
                    Queue<Task> bizPool = bizThread.getQueue();
                    bizNum += bizPool.size();
                }
            }

        }
        logger.info("业务线程池队列中当前队列的个数:"+bizNum);
        //统计最终结果dispatchNum+bizNum
        dataset.appendRow();
        dataset.updateInt("queueNum",dispatchNum + bizNum);

        dataset.setDatasetName("loadBalance");

        result.putDataset(dataset);

        return result;
    }
}
