/*
 * Keeps a process-wide table, keyed by plugin ID, of the management commands that the telnet
 * monitoring view shows. A static block seeds five plugin IDs with their commands, and register
 * adds more at run time. The two isRegistered overloads report whether a plugin, or a plugin and
 * one of its commands, is in the table. All three methods synchronize on the class, so a lookup
 * never sees an inner map while register is building it. Each inner map stores a command name as
 * both key and value, so it works as a set.
 */
package com.wellebex.jres.impl.cep.mproxy.telnet;

import java.util.HashMap;
import java.util.Map;

/**
 * 需要在TELNET监控曲线窗口中显示的插件以及命令
 * 
 */
public class ManagerQuickView {
    /**
     * 需要监控的插件ID，以及相关的命令
     */
    private static final Map<String, Map<String, String>> needMonitor = new HashMap<String, Map<String, String>>();
    
    /*
     * 增加需要监控的插件ID，以及相关的命令
     */
    static {
        // The one local variable is reused, but each block assigns it a fresh map before storing
        // it, so no two plugin IDs share an inner map.
        Map<String, String> temp = null;
        temp = new HashMap<String, String>();

        temp.put("queryAllPluginInfo", "queryAllPluginInfo");
        temp.put("queryJarVersion", "queryJarVersion");
        temp.put("queryJVMOSInfo", "queryJVMOSInfo");
        temp.put("queryJVMRuntimeInfo", "queryJVMRuntimeInfo");
        temp.put("queryJVMMemoryInfo", "queryJVMMemoryInfo");
        temp.put("queryJVMMemoryPoolsInfo", "queryJVMMemoryPoolsInfo");
        temp.put("queryJVMThreadInfo", "queryJVMThreadInfo");
        needMonitor.put("jres.framework", temp);

        temp = new HashMap<String, String>();
        temp.put("queryAllConnections", "queryAllConnections");
        temp.put("queryRuntimeParameters", "queryRuntimeParameters");
        temp.put("querySenderPoolInfo", "querySenderPoolInfo");
        needMonitor.put("jres.t2channel", temp);

        temp = new HashMap<String, String>();
        temp.put("queryRuntimeParameters", "queryRuntimeParameters");
        temp.put("queryWaitingThread", "queryWaitingThread");
        needMonitor.put("jres.localService", temp);

        temp = new HashMap<String, String>();
        temp.put("queryAllEventService", "queryAllEventService");
        temp.put("queryEventChains", "queryEventChains");
        temp.put("queryConnectedNodes", "queryConnectedNodes");
        temp.put("queryRouteTable", "queryRouteTable");
        temp.put("queryProcServices", "queryProcServices");
        temp.put("queryDispatchPoolInfo", "queryDispatchPoolInfo");
        temp.put("queryBizServiceInfo", "queryBizServiceInfo");
        needMonitor.put("jres.cepcore", temp);
        
        temp = new HashMap<String, String>();
        temp.put("getAllEnableDataSourceInfo", "getAllEnableDataSourceInfo");
        temp.put("queryAllActiveConnect", "queryAllActiveConnect");
        needMonitor.put("jres.dbSessionFactory", temp);
    }

    /**
     * 注册需要监控的插件命令
     * @param pluginId
     * @param commandName
     */
    public synchronized static void register(String pluginId, String commandName) {
        // Only the command name is checked here; pluginId is used as given, and HashMap accepts
        // null as a key.
        if (commandName == null || commandName.length() == 0) {
            return;
        }
        Map<String, String> plugin = needMonitor.get(pluginId);
        // The first command registered for an unknown plugin creates that plugin's inner map.
        // Registering the same command twice leaves a single entry.
        if (plugin == null) {
            plugin = new HashMap<String, String>();
            needMonitor.put(pluginId, plugin);
        }

        plugin.put(commandName, commandName);
    }

    /**
     * 判断插件是否注册
     * @param pluginId
     * @param commandName
     * @return true : 已经注册； false ： 没有注册
     */
    public synchronized static boolean isRegistered(String pluginId, String commandName) {
        if (pluginId == null || pluginId.length() == 0) {
            return false;
        }

        if (commandName == null || commandName.length() == 0) {
            return false;
        }

        Map<String, String> plugin = needMonitor.get(pluginId);
        if (plugin == null) {
            return false;
        }

        // Values equal their non-null keys and register never stores null, so a null result from
        // get means the command is absent.
        if (plugin.get(commandName) == null) {
            return false;
        }
        return true;
    }

    /**
     * 判断插件是否注册
     * @param pluginId
     * @return true : 已经注册； false ： 没有注册
     */
    public synchronized static boolean isRegistered(String pluginId) {
        if (pluginId == null || pluginId.length() == 0) {
            return false;
        }

        // A plugin counts as registered once it has an entry, and its commands are not examined.
        // Inner maps are only created together with a put, so an entry always holds at least one
        // command.
        Map<String, String> plugin = needMonitor.get(pluginId);
        if (plugin == null) {
            return false;
        }

        return true;
    }
}
