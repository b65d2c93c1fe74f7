/*
 * Reports per-service statistics for the business service plugins registered in the core service.
 * With no "pluginName" parameter every registered container is reported; with one, only that
 * container is reported, or an EventRuntimeException is thrown if it is not registered. Each
 * container yields its own dataset, named by its map key, with one row per service. A row holds
 * the service ids, description, registration time, execution counts, and execution times converted
 * from nanoseconds to milliseconds. The container's service list is read while holding the
 * container's monitor.
 */
package com.wellebex.jres.impl.cep.plugin.cmd;

import com.wellebex.jres.common.cep.context.ContextUtil;
import com.wellebex.jres.common.share.dataset.DatasetService;
import com.wellebex.jres.common.share.util.IndexMap;
import com.wellebex.jres.impl.cep.core.CEPCoreService;
import com.wellebex.jres.impl.cep.core.attr.ProcServiceContainer;
import com.wellebex.jres.impl.cep.core.attr.ProcServiceItem;
import com.wellebex.jres.interfaces.exception.JRESBaseException;
import com.wellebex.jres.interfaces.pluginFramework.ICommand;
import com.wellebex.jres.interfaces.pluginFramework.ICommandTask;
import com.wellebex.jres.interfaces.share.dataset.IDataset;
import com.wellebex.jres.interfaces.share.dataset.IDatasets;
import com.wellebex.jres.interfaces.share.exception.EventRuntimeException;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class QueryProcServicesCommand implements ICommandTask {
    /**
     * Core service supplying the map from plugin id to its service container.
     */
    private CEPCoreService core;

    public QueryProcServicesCommand(CEPCoreService core) {
        this.core = core;
    }


    @Override
    public IDatasets excute(ICommand command) throws JRESBaseException {
        IDatasets result = ContextUtil.getServiceContext().getDatasetsFactory().getDatasets();


        // 所有业务服务插件
        Map<String, ProcServiceContainer> map = core.getProcServicesMap();

        // 读取输入参数
        String pluginId = command.getParameters().get("pluginName");

        // Defaults to the full map and is replaced below by a one-entry map when a plugin is
        // named, so the loop handles both cases the same way.
        Map<String, ProcServiceContainer> plugins = map;

        if (pluginId != null) {
            // 指定了插件，查询指定的插件服务
            ProcServiceContainer container = map.get(pluginId);
            if (container == null) {
                // For an unknown or unregistered plugin name the caller gets code "3" with this
                // message, and nothing is added to the result.
                throw new EventRuntimeException("3", new Object[]{"can not excute command[queryProcServices] for [" + pluginId + "] not a bizService or not registered yet"});
            }
            plugins = new HashMap<String, ProcServiceContainer>();
            plugins.put(pluginId, container);
        }

        // Datasets are added in the map's iteration order; an empty map returns a result with no
        // datasets.
        Iterator<Map.Entry<String, ProcServiceContainer>> it = plugins.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, ProcServiceContainer> entry = it.next();
            String key = entry.getKey();
            ProcServiceContainer container = entry.getValue();


            // Each container gets a fresh dataset, so services of different plugins never share a
            // table.
            IDataset dataset = DatasetService.getDefaultInstance().getDataset();

            // 服务id
            dataset.addColumn("serviceId", 83);
            // 服务别名
            dataset.addColumn("aliasId", 83);
            // 注册信息的时间
            dataset.addColumn("lastUpdateTime", 83);
            // 说明
            dataset.addColumn("desc", 83);
            // 执行总次数
            dataset.addColumn("executeTimes", 76);
            // 执行失败总次数
            dataset.addColumn("executeFailureTimes", 76);
            // 总执行时间
            dataset.addColumn("excuteTime", 76);
            // 成功总执行时间
            dataset.addColumn("excuteSucceedTime", 76);
            // 最小执行时间
            dataset.addColumn("excuteMinTime", 76);
            // 最大执行时间
            dataset.addColumn("excuteMaxTime", 76);
            // 服务最后修改时间
            dataset.addColumn("$_lastModifyTime", 76);

            ProcServiceItem item = null;
            // Holding the container's lock keeps the size read and the indexed gets together, but
            // it only excludes other code that also synchronizes on this container.
            synchronized (container) {
                IndexMap<ProcServiceItem> services = container.getServiceList();
                int size = services.size();
                for (int i = 0; i < size; i++) {
                    item = services.get(i);

                    dataset.appendRow();

                    dataset.updateString("serviceId", item.getServiceId());

                    dataset.updateString("aliasId", item.getServiceAlias());

                    //拿时间
                    Date date = new Date(item.getLastUpdateTime());
                    // Formats in the JVM's default time zone; a new formatter per row keeps no
                    // state between rows.
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                    String dateString = formatter.format(date);
                    dataset.updateString("lastUpdateTime", dateString);

                    dataset.updateString("desc", item.getDesc());

                    //执行次数
                    dataset.updateLong("executeTimes", item.getExecuteTimes());
                    dataset.updateLong("executeFailureTimes", item.getExecuteFailureTimes());
                    //总时间，纳秒换算为毫秒
                    long time = item.getExcuteTotalTime();
                    // A stored Long.MAX_VALUE is reported as 0 rather than as a huge millisecond
                    // figure.
                    if (time == Long.MAX_VALUE) {
                        time = 0;
                    }
                    // Integer division truncates: 2,700,000 ns becomes 2 ms, and anything under
                    // 1,000,000 ns becomes 0.
                    dataset.updateLong("excuteTime", time / (1000 * 1000));
                    time = item.getExcuteSucceedTotalTime();
                    if (time == Long.MAX_VALUE) {
                        time = 0;
                    }
                    dataset.updateLong("excuteSucceedTime", time / (1000 * 1000));
                    //最小执行时间
                    time = item.getExcuteMinTime();
                    if (time == Long.MAX_VALUE) {
                        time = 0;
                    }
                    dataset.updateLong("excuteMinTime", time / (1000 * 1000));
                    //最大执行时间
                    time = item.getExcuteMaxTime();
                    if (time == Long.MAX_VALUE) {
                        time = 0;
                    }
                    dataset.updateLong("excuteMaxTime", time / (1000 * 1000));

                    // Unlike lastUpdateTime, this value is written raw, without date formatting or
                    // unit conversion.
                    dataset.updateLong("$_lastModifyTime", item.getLastModifyTime());
                }
            }

            // The dataset name is the plugin id, which lets callers tell the per-plugin tables
            // apart.
            dataset.setDatasetName(key);
            result.putDataset(dataset);
        }

        return result;
    }

    @Override
    public String getCommandDescribe() {
        return "query all services provided by specified local plugins";
    }

    @Override
    public String getCommandName() {
        return "queryProcServices";
    }

    @Override
    public String getCommandParameters() {
        return "";
    }


}
