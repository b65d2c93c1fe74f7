/*
 * Stands in for the message center server, which is not to be had here: the plugin that puts MCServer in
 * the program as the remote node the message center's publishers and subscribers name as their parentName.
 */
package msgcenter.server;

import com.wellebex.jres.common.cep.channel.CommonChannel;
import com.wellebex.jres.common.cep.context.ContextUtil;
import com.wellebex.jres.interfaces.cep.channel.IChannelService;
import com.wellebex.jres.interfaces.cep.event.IEventService;
import com.wellebex.jres.interfaces.cep.network.IRemoteNodeService;
import com.wellebex.jres.interfaces.configuration.IConfiguration;
import com.wellebex.jres.interfaces.configuration.IElement;
import com.wellebex.jres.interfaces.pluginFramework.ICommand;
import com.wellebex.jres.interfaces.pluginFramework.IIoC;
import com.wellebex.jres.interfaces.pluginFramework.IManageable;
import com.wellebex.jres.interfaces.pluginFramework.IPluginContext;
import com.wellebex.jres.interfaces.pluginFramework.IPluginService;
import com.wellebex.jres.interfaces.pluginFramework.ISysEvent;
import com.wellebex.jres.interfaces.share.dataset.IDatasets;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Configuration (plugin-configuration): {@code <node name="..."/>} the node name the clients route to (their
 * parentName), {@code <heartbeat seconds="5"/>}, {@code <topics><topic name no reliableLevel issuePriority
 * filterFields/></topics>}. The server's channel heads the event chain "service-id;jres.cepcore"; the node is
 * registered with the CEP core's remote node service so that events for it reach that chain.
 */
public class PluginService implements IManageable, IIoC {

	private static final Logger logger = LoggerFactory.getLogger(PluginService.class);

	private IConfiguration config;
	private String serviceId = "jres.mcServer";
	private String nodeName = "mcserver";
	private MCServer server;
	private volatile Thread timerThread;
	private int heartbeatSeconds = 5;

	public IPluginService queryService(String name) {
		if (IManageable.class.getName().equals(name) || IIoC.class.getName().equals(name)) {
			return this;
		}
		return null;
	}

	public void init(IPluginContext context) {
		if (context.getServiceId() != null) {
			serviceId = context.getServiceId();
		}
		IElement root = config == null ? null : config.getRoot();
		IElement node = root == null ? null : root.getChild("node");
		if (node != null && node.getProperty("name") != null) {
			nodeName = node.getProperty("name");
		}
		IElement heartbeat = root == null ? null : root.getChild("heartbeat");
		if (heartbeat != null && heartbeat.getProperty("seconds") != null) {
			heartbeatSeconds = Math.max(1, Integer.parseInt(heartbeat.getProperty("seconds")));
		}
		server = new MCServer(nodeName, serviceId, heartbeatSeconds);
		IElement topics = root == null ? null : root.getChild("topics");
		if (topics != null) {
			for (IElement topic : topics.getChildren("topic")) {
				server.addTopic(topic.getProperty("name"), intOf(topic.getProperty("no"), 0),
						intOf(topic.getProperty("reliableLevel"), 0), intOf(topic.getProperty("issuePriority"), 0),
						topic.getProperty("filterFields"));
			}
		}

		CommonChannel channel = new CommonChannel();
		channel.setServiceName(serviceId);
		channel.setChannelService(server);
		ContextUtil.getServiceContext().registerService(channel, "eventService", serviceId, IEventService.class);
		ContextUtil.getServiceContext().registerService(server, "channelService", serviceId, IChannelService.class);

		IRemoteNodeService nodes = (IRemoteNodeService) ContextUtil.getServiceContext().getService("service",
				"jres.remoteNodeService", IRemoteNodeService.class);
		if (nodes == null) {
			logger.error("message center server: no remote node service (jres.cepcore loaded?), node {} not reachable", nodeName);
		} else {
			nodes.registerRemoteNode(nodeName, 0, serviceId, "127.0.0.1", -1);
		}
	}

	private static int intOf(String value, int defaultValue) {
		return value == null || value.trim().length() == 0 ? defaultValue : Integer.parseInt(value.trim());
	}

	public void start() {
		Thread thread = new Thread("mcserver-timer") {
			@Override
			public void run() {
				while (timerThread == this) {
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						return;
					}
					server.tick();
				}
			}
		};
		thread.setDaemon(true);
		timerThread = thread;
		thread.start();
		logger.info("message center server [{}] started as node {}", serviceId, nodeName);
	}

	public void stop() {
		Thread thread = timerThread;
		timerThread = null;
		if (thread != null) {
			thread.interrupt();
		}
		IRemoteNodeService nodes = (IRemoteNodeService) ContextUtil.getServiceContext().getService("service",
				"jres.remoteNodeService", IRemoteNodeService.class);
		if (nodes != null) {
			nodes.unRegisterRemoteNode(nodeName, 0);
		}
	}

	public void destory() {
	}

	public IDatasets processManageCommand(ICommand command) {
		return ContextUtil.getServiceContext().getDatasetsFactory().getDatasets();
	}

	public String processSysEvent(ISysEvent event, long timeout) {
		return null;
	}

	public void addConfiguraion(String name, IConfiguration configuration) {
		if ("plugin-configuration".equals(name)) {
			config = configuration;
		}
	}

	public void addDependService(String name, IPluginService dependService) {
	}
}
