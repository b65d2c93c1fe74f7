/*
 * Implements the "dataPack" command, which switches a capture buffer for incoming T2 packets on or
 * off and lists what it has caught. excute reads the "capture" parameter. "open" turns capture on
 * and sets the row limit from "count" (default 10). "view" returns one row per captured event,
 * holding its connection name and all its tags as text. "close" turns capture off, restores the
 * limit and empties the buffer. The buffer, flag and limit are static, so every instance and the
 * static addDataPackCache entry point share them.
 */
package com.wellebex.jres.impl.t2channel.command;

import com.wellebex.jres.common.cep.context.ContextUtil;
import com.wellebex.jres.common.share.dataset.DatasetService;
import com.wellebex.jres.common.share.event.CommonEvent_1;
import com.wellebex.jres.impl.t2channel.T2Environment;
import com.wellebex.jres.impl.t2channel.client.ParentNodeGroups;
import com.wellebex.jres.interfaces.exception.JRESBaseException;
import com.wellebex.jres.interfaces.pluginFramework.ICommand;
import com.wellebex.jres.interfaces.pluginFramework.ICommandTask;
import com.wellebex.jres.interfaces.share.dataset.IDataset;
import com.wellebex.jres.interfaces.share.dataset.IDatasets;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class DataPackCaptureCommand implements ICommandTask {

    private T2Environment environment;

    public DataPackCaptureCommand(T2Environment environment){
        this.environment = environment;
    }

    public String getCommandName() {
        return "dataPack";
    }

    public String getCommandDescribe() {
        return "dataPackCapture";
    }

    public String getCommandParameters() {
        return "capture:open|view|close; open->count";
    }

    public IDatasets excute(ICommand command) throws JRESBaseException {
        Map paraMap = command.getParameters();
        Object paraMonitor = paraMap.get("capture");
        // The parameter may arrive as a plain value or as a String[]; for an array only the first
        // element is used. If it is missing or matches none of the three actions, an empty,
        // unnamed dataset is returned.
        String paraVal = (paraMonitor == null ? null : paraMonitor.toString());
        if (paraMonitor instanceof String[]) {
            paraVal = ((String[]) paraMonitor)[0];
        }
        IDatasets dss = ContextUtil.getServiceContext().getDatasetsFactory()
                .getDatasets();
        IDataset dataset = DatasetService.getDefaultInstance().getDataset();

        if("view".equals(paraVal)){
            dataset.setDatasetName("t2 dataPack");
            dataset.addColumn("connName");
            dataset.addColumn("data");
            // When capture is closed the list has been cleared, so view yields no rows; after open
            // it shows whatever has been collected so far.
            for(CommonEvent_1 event : eventCacheList){
                dataset.appendRow();
                // An exception while filling one row is ignored and the loop goes on with the next
                // event.
                try {
                    dataset.updateString("connName", (String)event.getAttributeValue("connName"));
                    dataset.updateString("data", event.allTagToString());
                } catch (Exception e) { }
            }
        }else if("open".equals(paraVal)){
            // Opening again does not clear the list: with 10 events stored and count 10, nothing
            // more is added until close empties it.
            dataCacheFlag = true;
            Object paraCount = paraMap.get("count");
            String paraCountVal = (paraCount == null ? "10" : paraCount.toString());
            if (paraCount instanceof String[]) {
                paraCountVal = ((String[]) paraCount)[0];
            }

            // A count of 0 or less means addDataPackCache stores nothing, since size() <
            // cacheCount can never hold.
            cacheCount = Integer.valueOf(paraCountVal);
            dataset.setDatasetName("function opened, count:" + cacheCount);
        }else if("close".equals(paraVal)){
            dataCacheFlag = false;
            // Close restores the default limit so the next open without count starts from 10
            // again.
            cacheCount = 10;
            eventCacheList.clear();
            dataset.setDatasetName("function closed");
        }
        dss.putDataset(dataset);
        return dss;
    }

    private static List<CommonEvent_1> eventCacheList = new ArrayList<CommonEvent_1>();
    private static boolean dataCacheFlag = false;
    private static int cacheCount = 10;

    /**
     *
     * @param data 原始数据
     * @param connName 通道标识
     */
    public static void addDataPackCache(byte[] data, String connName){

        // Example: with count 10 and 10 events already stored, every further packet is dropped
        // here.
        if(dataCacheFlag && eventCacheList.size() < cacheCount){
            try {
                // The bytes are decoded with ParentNodeGroups.DEFAULT_CHARSET. Any exception
                // during decoding or tagging drops the packet without a trace.
                CommonEvent_1 event = new CommonEvent_1(data, ParentNodeGroups.DEFAULT_CHARSET);
                //服务别名为33的数据不保存
                if("33".equals(event.getServiceAlias())){
                    return;
                }
                event.setAttributeValue("connName", connName);
                // The capture time is stored as Date.toString text. view does not display it.
                event.setAttributeValue("time", (new Date(System.currentTimeMillis())).toString());
                eventCacheList.add(event);
            } catch (Exception e) {
            }
        }
    }


}
