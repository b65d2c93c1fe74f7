/*
 * Reads the T2 channel's XML configuration into a shared T2Environment and builds from it the
 * sender pool, an optional server selector pool, optional client connection pool groups and
 * optional message-driven listener support, then starts and stops them as one unit. init must run
 * before start, because start uses the sender pool that init takes from the environment.
 * setServiceName and setEventListener must be called before init, since init copies their current
 * values into the environment. Outgoing events go through transportEvent to the sender pool, and
 * the online methods pass runtime changes of parent nodes on to the client pool groups.
 */
package com.wellebex.jres.impl.t2channel;

import com.wellebex.jres.common.cep.context.ContextUtil;
import com.wellebex.jres.common.share.event.pack.PackV2;
import com.wellebex.jres.common.share.util.DataGetter;
import com.wellebex.jres.common.share.util.IndexMap;
import com.wellebex.jres.common.util.ResourceUtils;
import com.wellebex.jres.impl.cep.network.CommonRemoteNode;
import com.wellebex.jres.impl.t2channel.client.ParentNode;
import com.wellebex.jres.impl.t2channel.client.ParentNodeGroup;
import com.wellebex.jres.impl.t2channel.client.ParentNodeGroups;
import com.wellebex.jres.impl.t2channel.client.comm.T2ClientConnectionPoolGroups;
import com.wellebex.jres.impl.t2channel.client.mdb.MDBSupport;
import com.wellebex.jres.impl.t2channel.comm.NamedConnPoolGroups;
import com.wellebex.jres.impl.t2channel.comm.NewarirvalConnectionPool;
import com.wellebex.jres.impl.t2channel.comm.NoNameConnectionPool;
import com.wellebex.jres.impl.t2channel.receiver.T2ServerSelectorPool;
import com.wellebex.jres.impl.t2channel.safe.ssl.SafeLevel;
import com.wellebex.jres.impl.t2channel.sender.T2ServerSenderPool;
import com.wellebex.jres.impl.t2channel.util.ServerLicenseParser;
import com.wellebex.jres.impl.t2channel.util.ServerLicenseParser.ServerLicense;
import com.wellebex.jres.interfaces.cep.channel.IChannelService;
import com.wellebex.jres.interfaces.cep.channel.IEventListener;
import com.wellebex.jres.interfaces.cep.channel.IMessageHandler;
import com.wellebex.jres.interfaces.cep.network.IRemoteNodeService;
import com.wellebex.jres.interfaces.cep.network.IServerInfo;
import com.wellebex.jres.interfaces.configuration.IConfiguration;
import com.wellebex.jres.interfaces.configuration.IElement;
import com.wellebex.jres.interfaces.pluginFramework.IPluginService;
import com.wellebex.jres.interfaces.share.event.IEvent;
import com.wellebex.jres.interfaces.share.exception.EventException;
import com.wellebex.jresplus.security.common.Decryption;

import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * T2多路复用插件
 * 
 */
public class T2ChannelService implements IChannelService {

    /**
     * Copied into the environment by init; a listener set after init does not reach the
     * environment.
     */
    private IEventListener eventListener;
    /**
     * Created only when the server is enabled and configSafe returns true; otherwise it stays
     * null, which start and stop check before using it.
     */
    private T2ServerSelectorPool serverSelectorPool;
    private T2ServerSenderPool serverSenderPool;
    /**
     * Created only when the client is enabled and at least one parent node group was parsed; null
     * otherwise.
     */
    private T2ClientConnectionPoolGroups clientConnectionPoolGroups;
    private T2Environment environment;
    private String pluginName;

    /**
     * Created only when an mdbsupport element is configured; start and stop skip it when null.
     */
    private MDBSupport mdbSupport;

    private static Logger logger = LoggerFactory.getLogger(T2ChannelService.class);

    public T2ChannelService() {
        super();
    }

    /**
     * 基于xml文件配置的初始方法
     * 
     */
    public void init(IConfiguration config, T2Environment environment) {
        // The environment is stored first, because start, stop and the member methods all read it
        // later.
        this.environment = environment;
        environment.setServiceName(pluginName);
        environment.setEventListener(eventListener);

        // The local server name is set only when a server info service is registered in the
        // service context.
        IServerInfo serverInfo = (IServerInfo) ContextUtil.getServiceContext().getService("service", "jres.serverInfo", IServerInfo.class);
        if (serverInfo != null) {
            environment.setLocalServerName(serverInfo.getServerNodeName());
        }
        
        IElement element = config.getRoot();

        // The useNull flag goes into PackV2's static map, so it affects PackV2 behaviour
        // process-wide; nullString is stored only when useNull is present.
        String isUseNull = element.getProperty("useNull");
        if (isUseNull != null){
        	String nullStr = element.getProperty("nullString");
        	PackV2.useNullMap.put("null_key", isUseNull);
        	if (nullStr != null) {
        		PackV2.useNullMap.put("null_string_key", nullStr);
            }            
        }
        
        // 配置一些公共的参数
        IElement performance = element.getChild("performance");
        // Without a performance element nothing here is set and the environment keeps its own
        // values; with one, each missing property takes the default shown, e.g. no sendPoolSize
        // gives a sender pool size of 2 and no maxConnection gives 1000.
        if (performance != null) {
            boolean isDebug = DataGetter.getBoolean(performance.getProterty("debug"), false);
            int recvPoolSize = DataGetter.getInt(performance.getProterty("recvPoolSize"), 3);
            int recvBuffSize = DataGetter.getInt(performance.getProterty("recvBuffSize"), 2048);

            int recvProcPoolSize = DataGetter.getInt(performance.getProterty("recvPoolSize"), 3);
            int recvProcQueueSize = DataGetter.getInt(performance.getProterty("recvPoolSize"), 3);

            int sendPoolSize = DataGetter.getInt(performance.getProterty("sendPoolSize"), 2);
            int senderQueueLength = DataGetter.getInt(performance.getProterty("senderQueueLength"), 30);
            int maxConnection = DataGetter.getInt(performance.getProterty("maxConnection"), 1000);
            int serverHeartbeatTime = DataGetter.getInt(performance.getProterty("serverHeartbeatTime"), 15);
            int clientHeartbeatTime = DataGetter.getInt(performance.getProterty("clientHeartbeatTime"), 15);
            int acquireConnWaitTime = DataGetter.getInt(performance.getProterty("acquireConnWaitTime"), 100);
            int registerTime = DataGetter.getInt(performance.getProterty("registerTime"), 5);
            int reconnInterval = DataGetter.getInt(performance.getProterty("reconnInterval"), 5);

            boolean enmCompress = DataGetter.getBoolean(performance.getProterty("enmCompress"), false);
            int compressionThreshold = DataGetter.getInt(performance.getProterty("compressionThreshold"), 0);
            boolean isThroughout = DataGetter.getBoolean(performance.getProterty("isThroughout"), false);
            environment.setThroughout(isThroughout);

            environment.setDebugMode(isDebug);
            environment.setServerPoolSize(recvPoolSize);
            environment.setRecvBuffSize(recvBuffSize);
            environment.setRecvProcPoolSize(recvProcPoolSize);
            environment.setRecvProcQueueSize(recvProcQueueSize);

            environment.setSenderPoolSize(sendPoolSize);
            environment.setSenderQueueLength(senderQueueLength);
            environment.setServerMaxConnection(maxConnection);
            environment.setHeartbeatTime(serverHeartbeatTime); 
            environment.setClientHeartBeatTime(clientHeartbeatTime);
            environment.setAcquireConnWaitTime(acquireConnWaitTime);
            environment.setRegisterTime(registerTime);
            
            environment.setReconnInterval(reconnInterval);
            
            environment.setEnmCompress(enmCompress);
            environment.setCompressionThreshold(compressionThreshold);
            
            String autoLoadbalance = performance.getProterty("autoLoadbalance");
            // Only the exact lowercase text "true" switches this on; "TRUE" or "yes" leave the
            // environment value as it was, and false is never set here.
            if(StringUtils.isNotBlank(autoLoadbalance) && StringUtils.equals("true", autoLoadbalance)){
                environment.setAutoLoadbalance(true);
            }
            
            String isLoadbalanceEnable = performance.getProterty("isLoadbalanceEnable");
            if(StringUtils.isNotBlank(isLoadbalanceEnable) && StringUtils.equals("true", isLoadbalanceEnable)){
                environment.setLoadbalanceEnable(true);
            }
        }
        // Fetched after the performance settings are applied; start later starts this pool and
        // transportEvent sends through it.
        serverSenderPool = environment.getServerSenderPool();

        IElement server = element.getChild("server");
        if (server != null) {
            String address = server.getProterty("address");
            // The port defaults to 8010; a value starting with "HSP:" has those four characters
            // removed and the rest decrypted, and if the decrypted text is blank the value parsed
            // above stays.
            int port = DataGetter.getInt(server.getProterty("port"), 8010);
            String portStr = server.getProperty("port");
            if (StringUtils.startsWith(portStr, "HSP:")) {
                portStr = portStr.substring(4);
                portStr = Decryption.decrypt(portStr);
                if (StringUtils.isNotBlank(portStr)) {
                    port = DataGetter.getInt(portStr, 8010);
                }
            }

            boolean enable = false;
            String strEnable = server.getProterty("enable");
            // Matched case-insensitively, so "TRUE" enables the server; an absent value or any
            // other text disables it.
            if (strEnable != null && strEnable.equalsIgnoreCase("true")) {
                enable = true;
            }
            environment.setServerEnable(enable);
            if (enable) {
                IElement limit = server.getChild("limit");
                if (null!=limit){
                	// licenseFiles is a semicolon-separated list, e.g. "a.lic;b.lic" yields two
                	// parsed licenses in that order; a blank value leaves the environment's
                	// licenses unset.
                	String filesPath = limit.getProperty("licenseFiles");
                	if(StringUtils.isNotBlank(filesPath)){
                		String[] paths = filesPath.split(";");
                		List<ServerLicense> licenses = new ArrayList<ServerLicense>();
                		for(String path : paths){
                			URL url = null;
                			try{
                				url = ResourceUtils.getURL(path);
                				// The resolved URL is percent-decoded as UTF-8, so "%20" in a path
                				// becomes a space before getFile hands the path to the parser.
                				url = new URL(URLDecoder.decode(url.toString(),"UTF-8"));
                			}catch(Exception e){
                				logger.error("错误详细信息：",e);
                				// Any resolution failure aborts init with a RuntimeException after
                				// logging the cause.
                				throw new RuntimeException("license的地址解析错误错误");
                			}
                			String filepath = url.getFile();
                			ServerLicenseParser parser = new ServerLicenseParser();
                			ServerLicense license = parser.parserBuff(filepath);
                			licenses.add(license);
                		}
                		environment.setServerLicenses(licenses);
                	}
                }
                
                // 安全相关的配置
                IElement safe = server.getChild("safe");
                if (safe != null) {
                    String strSafeLevel = safe.getProterty("safeLevel");
                    if (strSafeLevel != null) {
                        // The safeLevel text is compared case-insensitively with the SafeLevel
                        // constant names.
                        if (strSafeLevel.equalsIgnoreCase(SafeLevel.PWD.toString())) {
                            environment.setServerSafeLevel(SafeLevel.PWD);
                        } else if (strSafeLevel.equalsIgnoreCase(SafeLevel.SSL.toString())) {
                            environment.setServerSafeLevel(SafeLevel.SSL);
                            IElement sslElement = safe.getChild("ssl");
                            if (sslElement != null) {
                                String keyCertPwd = sslElement.getProperty("keyCertPwd");
                                // Passwords with the "HSP:" prefix are stripped of it and
                                // decrypted; others are passed on as written.
                                if (StringUtils.startsWith(keyCertPwd, "HSP:")) {
                                    keyCertPwd = keyCertPwd.substring(4);
                                    keyCertPwd = Decryption.decrypt(keyCertPwd);
                                }

                                String trustCertPwd = sslElement.getProperty("trustCertPwd");
                                if (StringUtils.startsWith(trustCertPwd, "HSP:")) {
                                    trustCertPwd = trustCertPwd.substring(4);
                                    trustCertPwd = Decryption.decrypt(trustCertPwd);
                                }
                                // SSL parameters are only set when an ssl child element exists
                                // under safe, even when the level is SSL.
                                environment.setServerSSLParameter(sslElement.getProterty("protocol"),
                                        sslElement.getProterty("keyManageAlgorithm"),
                                        sslElement.getProterty("trustManageAlgorithm"), sslElement.getProterty("keyStoreType"),
                                        sslElement.getProterty("trustKeyStoreType"), sslElement.getProterty("keyCertFile"), keyCertPwd,
                                        sslElement.getProterty("trustCertFile"), trustCertPwd);
                            }
                        } else {
                            // Any unrecognised level text falls back to NONE; when safeLevel is
                            // absent the environment's level is left unchanged.
                            environment.setServerSafeLevel(SafeLevel.NONE);
                        }
                    }
                }
                // configSafe is called even when no safe element exists, so a subclass receives
                // null in that case.
                if (configSafe(safe)) {
                    environment.setLocalServerAddress(address, port);
                    serverSelectorPool = new T2ServerSelectorPool(environment);
                    environment.setServerSelectorPool(serverSelectorPool);
                }
            }

        }

        IElement client = element.getChild("client");
        if (client != null) {
            boolean enable = false;
            String strEnable = client.getProterty("enable");
            if (strEnable != null && strEnable.equalsIgnoreCase("true")) {
                enable = true;
            }
            environment.setClientEnable(enable);
            
            // A non-numeric timeout falls back to 1000 through NumberUtils.toInt, e.g. "abc" gives
            // 1000; a blank value leaves the environment setting untouched.
            String strSocketSOTimeout = client.getProterty("socketSOTimeout");
            if(StringUtils.isNotBlank(strSocketSOTimeout)){
                // The timeout is applied whether or not the client is enabled.
                int socketSOTimeout = NumberUtils.toInt(strSocketSOTimeout, 1000);
                environment.setSocketSOTimeout(socketSOTimeout);
            }
            
            if (enable) {
                IElement parents = client.getChild("parents");

                if (parents != null) {
                    // Parent node groups are parsed from the parents element, and pool groups are
                    // built only when at least one group results.
                    ParentNodeGroups parentNodeGroups = new ParentNodeGroups(environment);
                    parentNodeGroups.parse(parents);
                    IndexMap<ParentNodeGroup> nodeGroups = parentNodeGroups.getParentNodeGroups();
                    int size = nodeGroups.size();
                    if (size > 0) {
                        clientConnectionPoolGroups = new T2ClientConnectionPoolGroups(nodeGroups, environment);
                        environment.setClientConnectionPoolGroups(clientConnectionPoolGroups);
                    }
                }
            }
        }

        IElement mdbsupport = element.getChild("mdbsupport");
        if (mdbsupport != null) {
            // Both thread count and queue size default to 2 when absent.
            int threadCount = DataGetter.getInt(mdbsupport.getProterty("threadCount"), 2);
            int queueSize = DataGetter.getInt(mdbsupport.getProterty("queueSize"), 2);
            mdbSupport = new MDBSupport(threadCount, queueSize);
            environment.setMDBSupport(mdbSupport);
            List<IElement> listeners = mdbsupport.getChildren("listener");
            for (IElement listenerElement : listeners) {
                String strClass = listenerElement.getProterty("class");
                Class<?> clazz = null;
                try {
                    // Listener classes are loaded through this class's own class loader; a class
                    // that cannot be found is logged as a warning and skipped.
                    clazz = this.getClass().getClassLoader().loadClass(strClass);
                } catch (ClassNotFoundException e) {
                    logger.warn(e.getMessage());
                    continue;
                }
                try {
                    // Each listener is created through its no-argument constructor; any failure,
                    // including a class that is not an IMessageHandler, is logged and the
                    // remaining listeners are still registered.
                    IMessageHandler handler = (IMessageHandler) clazz.newInstance();
                    mdbSupport.register(handler);
                } catch (Exception e) {
                    logger.warn(e.getMessage());
                }
            }
        }
    }

    /**
     * 用户扩展的设置安全相关的配置函数，这个函数的提供使得对于安全相关信息可以用一种比较随机的方式配置并启动
     * 
     * @param element 安全配置节点
     * @return 如果返回true，接着建立接收线程池（线程池属性环境来配置），如果返回false，则不再进行服务端启动的配置
     */
    protected boolean configSafe(IElement element) {
        // The default returns true, so an enabled server always gets its address and selector
        // pool; a subclass returning false skips both.
        return true;
    }

    /**
     * 基于xml文件配置的用户启动方法
     * 
     */
    public void start() {
        // The channel is marked open even when neither client nor server is enabled, in which case
        // nothing else is started.
        environment.markChannelOpen(true);

        if (environment.isClientEnable() || environment.isServerEnable()) {
            if (mdbSupport != null) {
                mdbSupport.start();
            }

            // Start order is message-driven support, sender pool, server selector pool, then
            // client pool groups.
            serverSenderPool.start();

            if (serverSelectorPool != null) {
                // If the selector pool fails to start, the already-started message-driven support
                // and sender pool are stopped before the exception is rethrown, and the client
                // pool groups are never started.
                try {
                    serverSelectorPool.start();
                } catch (RuntimeException e) {
                    if (mdbSupport != null) {
                        mdbSupport.stop();
                    }
                    if (serverSenderPool != null) {
                        serverSenderPool.stop();
                    }
                    throw e;
                }
            }
            if (clientConnectionPoolGroups != null) {
                clientConnectionPoolGroups.start();
            }
        }
    }

    /**
     * <br>
     * <p>方法描述：</p>
     * 替换T2Connection的连接，这个是全部替换
     */
    public void replaceAllT2ConnectionOnline(List<ParentNodeGroup> allGroupList) {
        // Forwards to the client pool groups, which exist only when the client was enabled with at
        // least one parent group.
        this.clientConnectionPoolGroups.replaceAllT2ConnectionOnline(allGroupList);
    }
    
    /**
     * <br>
     * <p>方法描述：</p>
     * 添加连接组
     */
    public void addT2ConnectionByGroupOnline(ParentNodeGroup nodeGroup){
        this.clientConnectionPoolGroups.addParentNodeGroupOnline(nodeGroup);
    }
    
    /**
     * <br>
     * <p>方法描述：</p>
     * 添加连接一条
     */
    public void addT2ConnectionByNodeOnline(ParentNode node){
        this.clientConnectionPoolGroups.addParentNodeOnline(node);
    }
    
    /**
     * <br>
     * <p>方法描述：</p>
     * 移除一个节点的连接
     */
    public void removeT2ConnectionByNodeOnline(String nodeName, Integer nodeNo){
        this.clientConnectionPoolGroups.removeParentNodeOnline(nodeName, nodeNo);
    }
    
    public T2ClientConnectionPoolGroups getClientConnectionPoolGroups(){
        return this.clientConnectionPoolGroups;
    }
    
    public void enableMember(String nodeName, String nodeNo){
        // nodeNo must be a decimal integer; a non-numeric value throws NumberFormatException
        // before any pool changes.
        environment.getNamedConnPoolGroups().enable(nodeName,Integer.parseInt(nodeNo));
    	IRemoteNodeService remoteNodeService = (IRemoteNodeService) ContextUtil
				.getServiceContext().getService("service",
						"jres.remoteNodeService", IRemoteNodeService.class);
    	// The matching remote node object, when one exists, mirrors the enabled flag so both views
    	// agree.
    	CommonRemoteNode remoteNode = (CommonRemoteNode)remoteNodeService
				.getRemoteNodeObject(nodeName, Integer.parseInt(nodeNo));
        if(remoteNode != null){
        	remoteNode.setCtrlEnable(true);
        }
    }
    public void disenableMember(String nodeName, String nodeNo){
        // Mirrors enableMember: the named pool is disabled first, then the remote node's control
        // flag is cleared.
        environment.getNamedConnPoolGroups().disenable(nodeName,Integer.parseInt(nodeNo));
        IRemoteNodeService remoteNodeService = (IRemoteNodeService) ContextUtil
				.getServiceContext().getService("service",
						"jres.remoteNodeService", IRemoteNodeService.class);
    	CommonRemoteNode remoteNode = (CommonRemoteNode)remoteNodeService
				.getRemoteNodeObject(nodeName, Integer.parseInt(nodeNo));
        if(remoteNode != null){
        	remoteNode.setCtrlEnable(false);
        }
    }

    /**
     * 基于xml文件配置的用户停止方法
     * 
     */
    public void stop() {
        // The channel is marked closed before any pool is stopped, and this happens even when
        // neither side was enabled.
        environment.markChannelOpen(false);

        if (environment.isClientEnable() || environment.isServerEnable()) {
            if (mdbSupport != null) {
                mdbSupport.stop();
            }

            if (serverSenderPool != null) {
                serverSenderPool.stop();
            }

            if (serverSelectorPool != null) {
                // Exceptions from stopping the selector and client pools are discarded, so the
                // connection pools below are still closed.
                try {
                    serverSelectorPool.stop();
                } catch (Exception e) {
                }
            }

            if (clientConnectionPoolGroups != null) {
                try {
                    clientConnectionPoolGroups.stop();
                } catch (Exception e) {
                }
            }

            // The no-name, named and newly arrived connection pools are closed in that order.
            NoNameConnectionPool noNameConnPool = environment.getNoNameConnectionPool();
            noNameConnPool.close();

            if (environment.isDebugMode()) {
                logger.info("all t2 noname-connection closed");
            }

            NamedConnPoolGroups nameConnPool = environment.getNamedConnPoolGroups();
            nameConnPool.close();

            if (environment.isDebugMode()) {
                logger.info("all t2 named-connection closed");
            }

            NewarirvalConnectionPool newarrivalConnPool = environment.getNewarirvalConnectionPool();
            newarrivalConnPool.close();
        }
    }

    /**
     * 基于xml文件配置的用户销毁方法，可以认为这个服务将不再可用
     */
    public void destroy() {
    }

    /**
     * 基于xml文件配置的用户设置监听器的方法，一旦收到tcp事件，需要通过IEventListener.onEvent方法通知上层
     * 
     */
    public void setEventListener(IEventListener listen) {
        this.eventListener = listen;
    }

    /**
     * 基于xml文件配置的用户发送消息事件方法，一旦有TCP事件需要发送，上层应用请使用此方法
     * 
     * @param event 消息事件
     * @throws EventException 事件异常
     */
    public void transportEvent(IEvent event) throws EventException {
        if (event.isTimestampOn()) {
            // When timestamping is on, the event is tagged with the current nanoTime and a label
            // built from the plugin name, e.g. "enter[t2]" for a plugin named t2.
            event.addTimestamp(System.nanoTime(), "enter[" + pluginName + "]");
        }
        serverSenderPool.sendEvent(event);
    }

    /**
     * 基于xml文件配置的用户接口，用于获取服务
     * 
     */
    public IPluginService queryService(String serviceId) {
        return null;
    }

    /**
     * T2多路复用插件在此的名称
     * 
     * @param pluginName
     */
    public void setServiceName(String pluginName) {
        // Sets the same field as setPluginName; the value reaches the environment only if this is
        // called before init.
        this.pluginName = pluginName;
    }

    public String getPluginName() {
        return pluginName;
    }

    public void setPluginName(String pluginName) {
        this.pluginName = pluginName;
    }
}
