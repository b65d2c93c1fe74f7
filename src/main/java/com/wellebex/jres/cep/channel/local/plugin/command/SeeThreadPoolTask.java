/*
 * Handles the "seeThreadPoolTask" command. For each thread of the executor behind the channel's
 * receiver, it writes one row with the thread's name, queue size and capacity, processing and
 * error counters, status, and current service and step. Each row also carries the reject figures
 * kept by the executor's queue pool. The receiver is fixed when PluginService.init builds this
 * task.
 */
package com.wellebex.jres.cep.channel.local.plugin.command;

import com.wellebex.jres.cep.channel.local.LocalReceiver;
import com.wellebex.jres.common.cep.context.ContextUtil;
import com.wellebex.jres.common.cep.pool.RestlessThread;
import com.wellebex.jres.common.cep.pool.RestlessThreadExcutor;
import com.wellebex.jres.common.share.dataset.DatasetService;
import com.wellebex.jres.interfaces.exception.JRESBaseException;
import com.wellebex.jres.interfaces.pluginFramework.ICommand;
import com.wellebex.jres.interfaces.pluginFramework.ICommandTask;
import com.wellebex.jres.interfaces.share.dataset.IDataset;
import com.wellebex.jres.interfaces.share.dataset.IDatasets;

import java.util.Date;
import java.util.List;

public class SeeThreadPoolTask implements ICommandTask {

    private LocalReceiver receiver;

    public SeeThreadPoolTask(LocalReceiver receiver) {
        this.receiver = receiver;
    }

    public IDatasets excute(ICommand command) throws JRESBaseException {

        IDatasets dss = ContextUtil.getServiceContext().getDatasetsFactory()
                .getDatasets();

        // The executor is fetched on every call, so the rows reflect the receiver's current
        // executor rather than one captured at construction.
        RestlessThreadExcutor pool = receiver.getExcutor();
        IDataset dataset = DatasetService
                .getDefaultInstance().getDataset();
        dataset.addColumn("threadNo", 83);
        dataset.addColumn("queueSize", 73);
        dataset.addColumn("rejectCount", 76);
        dataset.addColumn("queueCapability", 73);
        dataset.addColumn("procEventCount", 76);
        dataset.addColumn("procErrorCount", 76);
        dataset.addColumn("routeErrorCount", 76);
        dataset.addColumn("status", 73);
        dataset.addColumn("processingService", 83);
        dataset.addColumn("processingStep", 83);
        dataset.addColumn("firstQueueFullTime", 83);
        List<RestlessThread> threads = pool.getThreads();
        // The size is read once before the loop; an empty thread list yields the columns with no
        // rows.
        int size = threads.size();
        for(int i = 0; i < size; i++){
            RestlessThread thread = threads.get(i);
            dataset.appendRow();
            dataset.updateValue("threadNo", thread.getName());
            dataset.updateValue("queueSize", thread.getQueue().size());
            // rejectCount and the first reject time are looked up by the same index i as the
            // thread. The queue pool's reject lists must therefore line up with getThreads() and
            // hold at least size entries, or get(i) throws. The time conversion below uses integer
            // division, so 2,500,999 nanoseconds becomes 2 milliseconds.
            dataset.updateValue("rejectCount", pool.getQueuePool().getRejectCounts().get(i));
            dataset.updateValue("queueCapability", thread.getQueue().capacity());
            dataset.updateValue("procEventCount", thread.getProcessCount());
            dataset.updateValue("procErrorCount", thread.getProcErrorCount());
            dataset.updateValue("routeErrorCount", thread.getRouteErrorCount());
            dataset.updateValue("status", thread.getStatus());
            dataset.updateValue("processingService", thread.getProcessingName());
            dataset.updateValue("processingStep", thread.getCurrentStep());
            // reject times are kept in nanoseconds; Date expects milliseconds
            dataset.updateValue("firstQueueFullTime", new Date(pool.getQueuePool().getFirstRejectTime().get(i) / 1000000));
        }
        dss.putDataset(dataset);
        return dss;
    }

    public String getCommandDescribe() {
        return "查看线程池状态信息";
    }

    public String getCommandName() {
        return "seeThreadPoolTask";
    }

    public String getCommandParameters() {
        return "";
    }

}
