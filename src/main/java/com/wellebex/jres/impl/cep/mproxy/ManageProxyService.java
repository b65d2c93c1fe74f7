/*
 * Routes management and business requests that arrive as one dataset. When none of the routing
 * columns systemNo, subSystemNo, branchNo, serviceId, functionId and companyId is set, the request
 * is a management command. That command runs on a local plugin's IManageable, is forwarded to
 * another node by name, or gets a mock reply for the ospf plugin, and two list commands get tree
 * columns added. Otherwise commonCommand builds an event for the named service or alias and sends
 * it synchronously. Failures are reported through the context's return code and error, with null
 * returned.
 */
package com.wellebex.jres.impl.cep.mproxy;

import com.wellebex.jres.common.cep.context.ContextUtil;
import com.wellebex.jres.common.share.dataset.MapWriter;
import com.wellebex.jres.common.share.util.NodeNameParser;
import com.wellebex.jres.common.util.StringUtils;
import com.wellebex.jres.impl.cep.mproxy.command.Command;
import com.wellebex.jres.interfaces.cep.bizmodule.IBizService;
import com.wellebex.jres.interfaces.cep.channel.IServiceClient;
import com.wellebex.jres.interfaces.cep.context.IEventContext;
import com.wellebex.jres.interfaces.cep.exception.TimeoutException;
import com.wellebex.jres.interfaces.cep.network.IServerInfo;
import com.wellebex.jres.interfaces.exception.JRESBaseRuntimeException;
import com.wellebex.jres.interfaces.pluginFramework.IManageable;
import com.wellebex.jres.interfaces.pluginFramework.IPluginService;
import com.wellebex.jres.interfaces.share.dataset.IDataset;
import com.wellebex.jres.interfaces.share.dataset.IDatasets;
import com.wellebex.jres.interfaces.share.event.IEvent;
import com.wellebex.jres.interfaces.share.exception.EventRuntimeException;

public class ManageProxyService implements IBizService {
	public static final String MPOXY_NAME = "jres.mproxy";

	public static final String MPOXY_SERVICE_ID = "com.wellebex.jres.manage";

	public static final String MPOXY_ALIAS_ID = "8";

	public static final String PARAMETER_PLUGIN_ID = "pluginId";

	public static final String PARAMETER_COMMAND_NAME = "commandName";

	public static final String PARAMETER_NODE_NAME = "nodeName";

	/**
	 * These request columns switch on and tune the row filtering of local replies in
	 * monitorFilter.
	 */
	public static final String PARAMETER_MONITOR = "$_monitor";

	public static final String PARAMETER_DELAY = "$_monitor_delay";

	public static final String PARAMETER_FILTERS = "$_monitor_filters";

	public static final String PARAMETER_SEPERATOR = "$_monitor_seperator";

	public static final String PARAMETER_OPERATOR = "$_monitor_operators";

	/**
	 * This holds the node name and number joined by #, and is compared with the request's nodeName
	 * to recognise this node. It stays empty when no server info service is registered.
	 */
	private String serverName = "";

	public ManageProxyService() {
		IServerInfo serverInfo = (IServerInfo) ContextUtil.getServiceContext()
				.getService("service",
						"jres.serverInfo", IServerInfo.class);
		if (serverInfo != null)
			this.serverName = (serverInfo.getServerNodeName() + "#" + serverInfo
					.getServerNodeNo());
	}

	public IDatasets execute(IEventContext context, IDataset dataset) {
		if ((dataset == null) || (dataset.getRowCount() == 0)) {
			return null;
		}

		// Only the first row is read for routing and command parameters.
		dataset.locateLine(1);
		String systemNo = dataset.getString("systemNo");
		String subSystemNo = dataset.getString("subSystemNo");
		String branchNo = dataset.getString("branchNo");
		String serviceId = dataset.getString("serviceId");
		String functionId = dataset.getString("functionId");
		String companyId = dataset.getString("companyId");

		if ((StringUtils.isEmpty(systemNo)) && (StringUtils.isEmpty(subSystemNo))
				&& (StringUtils.isEmpty(branchNo)) && (StringUtils.isEmpty(serviceId))
				&& (StringUtils.isEmpty(functionId))
				&& (StringUtils.isEmpty(companyId))) {
			String pluginId = null;
			// Both pluginId and plugin_id are accepted. commandName falls back to function_id and
			// then to querySupportCommands.
			pluginId = dataset.getString("pluginId", null);
			if (pluginId == null) {
				pluginId = dataset.getString("plugin_id", null);
			}
			String commandName = dataset.getString("commandName");

			if (StringUtils.isEmpty(commandName)) {
				commandName = dataset.getString("function_id", null);
			}

			if (StringUtils.isEmpty(commandName)) {
				commandName = "querySupportCommands";
			}

			String nodeName = dataset.getString("nodeName");
			// ospf 请求直接返回本节点的模拟数据
			if ("ospf".equals(pluginId))
				return makeMockOspfPack();
			// With no node name the command runs locally, and unlike the local branch below, no
			// monitor filter is applied.
			if ((nodeName == null) || (nodeName.trim().length() == 0)) {
				return proManagerCommand(context, dataset, pluginId, commandName);
			}
			IDatasets dsss = null;

			if ((nodeName.equals("local")) || (nodeName.equals(this.serverName))) {
				dsss = proManagerCommand(context, dataset, pluginId, commandName);

				dsss = monitorFilter(dsss, dataset);
			} else {
				IEvent event = ContextUtil.getServiceContext().getEventFactory()
						.getEvent("com.wellebex.jres.manage", 2);

				NodeNameParser nameParser = new NodeNameParser(nodeName);
				// Only slots 0, 1 and 4 of the route array are filled; the other slots stay null.
				String[] routeInfo = new String[5];
				routeInfo[0] = nameParser.getNodeName();
				routeInfo[1] = Integer.toString(nameParser.getNodeNo());
				routeInfo[4] = " ";
				event.setStringArrayAttributeValue("74", routeInfo);

				MapWriter mw = new MapWriter();
				int columnCount = dataset.getColumnCount();
				// Every column except nodeName is forwarded as a string, so the forwarded request
				// carries no node name.
				for (int i = 1; i <= columnCount; i++) {
					String colName = dataset.getColumnName(i);
					if (!"nodeName".equals(colName)) {
						mw.put(colName, dataset.getString(i));
					}
				}

				event.putEventData(mw.getDataset());

				IServiceClient client = ContextUtil.getServiceContext()
						.getServiceClient();
				try {
					// This waits at most 5000 ms, and a timeout is reported as return code -1 with
					// an error message.
					event = client.sendReceive(event, 5000L);
				} catch (TimeoutException e) {
					context.setReturnCode(-1);
					context.setError("-1", "服务请求超时");
					return null;
				}

				if (event.getReturnCode() != 0) {
					context.setReturnCode(event.getReturnCode());
					context.setError(event.getErrorNo(), event.getErrorInfo());
					return null;
				}

				dsss = event.getEventDatas();
			}

			if (dsss != null) {
				IDataset allPlugins = dsss.getDataset(0);

				// The first dataset's rows get tree columns only for queryConnectedNodes and
				// queryAllPluginInfo replies that have columns. Each row is keyed by its first
				// column.
				if ((allPlugins != null)
						&& (("queryConnectedNodes".equals(commandName)) || ("queryAllPluginInfo"
								.equals(commandName)))
						&& (allPlugins.getColumnCount() != 0)) {
					boolean hasTextAllReady = false;
					boolean isLeaf = false;

					allPlugins.addColumn("id");
					allPlugins.addColumn("pid");
					if (allPlugins.findColumn("text") == 0) {
						allPlugins.addColumn("text");
						hasTextAllReady = false;
					} else {
						hasTextAllReady = true;
					}
					if ("queryAllPluginInfo".equals(commandName)) {
						allPlugins.addColumn("leaf", 73);
						isLeaf = true;
					}

					int rowCount = allPlugins.getRowCount();
					for (int i = 1; i <= rowCount; i++) {
						allPlugins.locateLine(i);
						// For example, nodeName nodeA#1 with first column cep gives id nodeA#1$cep
						// and pid nodeA#1. The text column copies the first column only when the
						// reply had no text column, and leaf is set to 1 only for
						// queryAllPluginInfo.
						allPlugins.updateString("id", nodeName + "$"
								+ allPlugins.getString(1));
						allPlugins.updateString("pid", nodeName);

						if (!hasTextAllReady) {
							allPlugins.updateString("text", allPlugins.getString(1));
						}

						if (!isLeaf)
							continue;
						allPlugins.updateInt("leaf", 1);
					}

				}

			}

			return dsss;
		}

		IEvent resultEvent = commonCommand(dataset, systemNo, subSystemNo,
				branchNo, serviceId, companyId);
		// commonCommand returns null after a timeout, and that is reported here as return code -1.
		if (resultEvent == null) {
			context.setReturnCode(-1);
			context.setError("-1", "服务请求超时");
			return null;
		}
		if (resultEvent.getReturnCode() != 0) {
			context.setReturnCode(resultEvent.getReturnCode());
			context.setError(resultEvent.getErrorNo(), resultEvent.getErrorInfo());
			return null;
		}
		return resultEvent.getEventDatas();
	}

	private IEvent commonCommand(IDataset dataset, String systemNo,
			String subSystemNo, String branchNo, String serviceId,
			String companyId) {
		IEvent event = null;
		if (!StringUtils.isEmpty(serviceId)) {
			event = ContextUtil.getServiceContext().getEventFactory().getEvent(
					serviceId, 0);
		} else {
			// Without serviceId, the event is looked up by aliasId, falling back to functionId.
			// With neither set, an EventRuntimeException propagates out of execute.
			String aliasId = dataset.getString("aliasId");
			if (StringUtils.isEmpty(aliasId)) {
				aliasId = dataset.getString("functionId");
			}
			if (StringUtils.isEmpty(aliasId)) {
				throw new EventRuntimeException("没有指定服务号或者服务号别名", new Object[0]);
			}

			event = ContextUtil.getServiceContext().getEventFactory()
					.getEventByAlias(aliasId, 0);
		}

		// Only the routing values that are set are copied onto event attributes, and the whole
		// request dataset goes along as event data.
		if (!StringUtils.isEmpty(systemNo)) {
			event.setStringAttributeValue("46", systemNo);
		}
		if (!StringUtils.isEmpty(subSystemNo)) {
			event.setStringAttributeValue("4", subSystemNo);
		}
		if (!StringUtils.isEmpty(branchNo)) {
			event.setStringAttributeValue("6", branchNo);
		}
		if (!StringUtils.isEmpty(companyId)) {
			event.setStringAttributeValue("71", companyId);
		}
		event.putEventData(dataset);

		IEvent resultEvent = null;
		try {
			// No timeout is passed here, unlike the node-forwarding path's 5000 ms.
			resultEvent = ContextUtil.getServiceContext().getServiceClient()
					.sendReceive(event);
		} catch (TimeoutException e) {
		}
		return resultEvent;
	}

	private IDatasets monitorFilter(IDatasets source, IDataset input) {
		if ((source == null) || (source.getDatasetCount() == 0)) {
			return source;
		}

		IDatasets result = source;
		try {
			if (input.findColumn("$_monitor") != 0) {
				// For example, $_monitor 1000 with no $_monitor_delay gives an interval of 1000 +
				// 20 = 1020, which is cast to int for DSMonitorFilter. Without a $_monitor column
				// the source comes back unchanged.
				long monitorInterval = input.getLong("$_monitor", -1L);
				long monitorDelay = input.getLong("$_monitor_delay", -1L);

				if (monitorDelay == -1L) {
					monitorDelay = 20L;
				}
				monitorInterval += monitorDelay;

				String monitorFilters = input.getString("$_monitor_filters");

				String monitorSeperator = input.getString("$_monitor_seperator");

				String monitorOperator = input.getString("$_monitor_operators");
				// The operator defaults to AND unless it is exactly |, and a blank separator
				// defaults to =||=.
				if (!"|".equals(monitorOperator)) {
					monitorOperator = "&";
				}
				if ((monitorSeperator == null)
						|| (monitorSeperator.trim().length() == 0)) {
					monitorSeperator = "=||=";
				}
				result = ContextUtil.getServiceContext().getDatasetsFactory()
						.getDatasets();
				DSMonitorFilter filter = new DSMonitorFilter(monitorFilters,
						monitorSeperator, monitorOperator, (int) monitorInterval);
				// Each dataset is filtered into a new collection in the same order. Any exception
				// during filtering falls back to the unfiltered source.
				int dsCount = source.getDatasetCount();
				for (int i = 0; i < dsCount; i++) {
					IDataset ds = source.getDataset(i);
					ds = filter.filterDataset(ds);
					result.putDataset(ds);
				}
			}
		} catch (Exception e) {
			result = source;
		}
		return result;
	}

	private IDatasets proManagerCommand(IEventContext context, IDataset dataset,
			String pluginId, String commandName) {
		IPluginService plugin = (IPluginService) ContextUtil.getServiceContext()
				.getService("plugin", pluginId, IPluginService.class);
		if (plugin == null) {
			context.setError("3", "can not find plugin: " + pluginId);
			context.setReturnCode(1);
			return null;
		}

		// The plugin has to return an IManageable from queryService for that interface's name, as
		// PluginService returns itself.
		IManageable manageable = (IManageable) plugin.queryService(IManageable.class
				.getName());
		if (manageable != null) {
			try {
				IDatasets result = manageable.processManageCommand(new Command(
						dataset));
				return result;
			} catch (JRESBaseRuntimeException e) {
				context.setError(e.getErrorNo(), e.getErrorMessage());
				context.setReturnCode(1);
				return null;
			} catch (Exception e) {
				context.setError("-1", "process error manage command[" + commandName
						+ "] error[" + e.getMessage() + "]");
				context.setReturnCode(1);
			}
		} else {
			context.setError("3", "plugin has no interface IManageable :" + pluginId);

			context.setReturnCode(1);
		}
		return null;
	}

	private IDatasets makeMockOspfPack() {
		String nodeName = null;
		int nodeNo = -1;
		IDatasets dss = ContextUtil.getServiceContext().getDatasetsFactory()
				.getDatasets();
		// The ospf reply is a single row with id nodeName#nodeNo and flood_type 0. Without server
		// info, the id becomes null#-1.
		IServerInfo serverInfo = (IServerInfo) ContextUtil.getServiceContext()
				.getService("service", "jres.serverInfo");
		if (serverInfo != null) {
			nodeName = serverInfo.getServerNodeName();

			nodeNo = serverInfo.getServerNodeNo();
		} else {
			nodeName = null;

			nodeNo = -1;
		}

		MapWriter mw = new MapWriter();

		mw.put("id", "" + nodeName + "#" + nodeNo);
		mw.put("flood_type", 0);

		dss.putDataset(mw.getDataset());
		return dss;
	}

	public IPluginService queryService(String name) {
		return null;
	}
}
