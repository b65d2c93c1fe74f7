/*
 * Configures and runs the core event router: it reads settings, builds one BizModule per
 * configured business plugin, loads route items and event chains, and then forwards every posted
 * event to a chain's service or back along its recorded path. The lifecycle methods must run in
 * order: init creates the dispatch pool and reads args, beforeStart builds modules, routes and
 * chains from the configuration kept by init, start launches the pool and modules, and stop shuts
 * them down. postEvent wraps each event in a Dispatcher, which runs on the pool or, in throughout
 * mode, on the caller's thread. The Dispatcher picks a handler by event type and sends errors for
 * failed requests back to the sender as responses. updateRoute, addRouteForOne, updateRouteForOne
 * and deleteRoute change the shared routeTable while the engine is running.
 */
package com.wellebex.jres.impl.cep.core;

import com.wellebex.jres.cep.channel.local.LocalChannelService;
import com.wellebex.jres.cep.channel.local.TransportEvent;
import com.wellebex.jres.common.cep.context.ContextUtil;
import com.wellebex.jres.common.cep.pool.RestlessThread;
import com.wellebex.jres.common.cep.pool.RestlessThreadExcutor;
import com.wellebex.jres.common.cep.pool.Task;
import com.wellebex.jres.common.share.dataset.DatasetService;
import com.wellebex.jres.common.share.network.Network;
import com.wellebex.jres.common.share.util.DataGetter;
import com.wellebex.jres.common.share.util.EventUtils;
import com.wellebex.jres.common.share.util.IndexMap;
import com.wellebex.jres.common.share.util.NodeNameParser;
import com.wellebex.jres.common.share.util.StringUtil;
import com.wellebex.jres.common.util.StringUtils;
import com.wellebex.jres.impl.cep.bizmodule.BizItem;
import com.wellebex.jres.impl.cep.bizmodule.BizModule;
import com.wellebex.jres.impl.cep.chain.CommonEventChain;
import com.wellebex.jres.impl.cep.chain.CommonEventChainService;
import com.wellebex.jres.impl.cep.core.attr.ProcServiceContainer;
import com.wellebex.jres.impl.cep.mproxy.ManageProxyService;
import com.wellebex.jres.impl.cep.mproxy.telnet.TelnetServer;
import com.wellebex.jres.impl.cep.network.CommonRemoteNodeService;
import com.wellebex.jres.impl.cep.route.RouteItem;
import com.wellebex.jres.impl.cep.route.RouteTable;
import com.wellebex.jres.impl.cep.util.ExtendPair;
import com.wellebex.jres.impl.cep.util.RouteUtilForEvent;
import com.wellebex.jres.common.share.util.StringMatcher;
import com.wellebex.jres.interfaces.cep.bizmodule.IBizService;
import com.wellebex.jres.interfaces.cep.cfgmng.ConfigChangeEvent;
import com.wellebex.jres.interfaces.cep.chain.IEventChain;
import com.wellebex.jres.interfaces.cep.chain.IEventChainService;
import com.wellebex.jres.interfaces.cep.event.IEventService;
import com.wellebex.jres.interfaces.cep.network.IRemoteNodeListener;
import com.wellebex.jres.interfaces.cep.network.IRemoteNodeService;
import com.wellebex.jres.interfaces.cep.network.IServerInfo;
import com.wellebex.jres.interfaces.configuration.IConfiguration;
import com.wellebex.jres.interfaces.configuration.IElement;
import com.wellebex.jres.interfaces.exception.JRESBaseException;
import com.wellebex.jres.interfaces.pluginFramework.IPluginService;
import com.wellebex.jres.interfaces.share.dataset.IDataset;
import com.wellebex.jres.interfaces.share.dataset.IDatasets;
import com.wellebex.jres.interfaces.share.event.EventType;
import com.wellebex.jres.interfaces.share.event.IEvent;
import com.wellebex.jres.interfaces.share.exception.EventException;
import com.wellebex.jres.interfaces.share.exception.EventRuntimeException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.dom4j.Element;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 
 * service of Wellebex CEP engine,part of the CEP core service
 *         
 */
public class CEPCoreService implements IEventService {
    private static Logger logger = LoggerFactory.getLogger(CEPCoreService.class);
    
    /**
     * Saved by init so that beforeStart can read the bizservices, routetables, eventchains and
     * remoteNode elements later.
     */
    private IConfiguration configuration;
    
    /**
     * Holds "jres" only until beforeStart runs; it then takes the server's node name, or null when
     * no server info exists, and the Dispatcher treats null as anonymous mode.
     */
    protected String nodeName  = "jres";    // current host node name,or the name of JRES Server
    protected int nodeNo = 0;          // current host node number
    /**
     * Set in beforeStart as nodeName + "#" + nodeNo, so node "node1" with number 2 gives
     * "node1#2". It is written into route history and compared with it later, and it stays null in
     * anonymous mode.
     */
    protected String svrName;           // name of local host

    /**
     * Also used by updateRoute to find this service's own plugin element by its service-id
     * attribute, so a rename must match the configuration.
     */
    protected String serviceName = "jres.cepcore";
    /**
     * Also combined by AND with each bizservice's own debug flag, so a module logs in debug mode
     * only when both flags are set.
     */
    protected boolean isDebugMode = false;
    /**
     * When true, postEvent runs each Dispatcher on the calling thread and never hands it to
     * dispatchThreadPool.
     */
    protected boolean isThroughout = false;

    /**
     * updateRoute replaces this whole table; addRouteForOne, updateRouteForOne and deleteRoute
     * change the current one in place.
     */
    protected RouteTable routeTable = new RouteTable();

    /**
     * Keyed by bizservice id; start, stop and resetStatistics also walk it by index, and
     * processProcRegister checks membership by key.
     */
    protected IndexMap<BizModule> bizServiceMap = new IndexMap<BizModule>();
    /**
     * One container per BizModule under the same id; route items and proc-register events reach
     * the containers through this map.
     */
    protected Map<String, ProcServiceContainer> procServicesMap = new ConcurrentHashMap<String, ProcServiceContainer>();

    /**
     * Pairs of serviceId and functionId read in init; the Dispatcher uses them to fill in
     * whichever of the two a request leaves out.
     */
    protected ExtendPair serviceMappings = new ExtendPair();
    /**
     * Holds the same BizModule instances as bizServiceMap, but typed as event services.
     */
    protected IndexMap<IEventService> eventServices = new IndexMap<IEventService>();

    /**
     * Registered in the service context by init and filled by beforeStart; routing looks chains up
     * by plugin name and posts to the second-to-last service in each.
     */
    protected IEventChainService chains = new CommonEventChainService();
    /**
     * Resolves a remote node name and number to the plugin name that reaches it; start registers
     * the local node here.
     */
    protected CommonRemoteNodeService remoteNodeService = new CommonRemoteNodeService();

    /**
     * Stays null until init runs, so start, stop and postEvent assume that init has been called.
     */
    protected RestlessThreadExcutor dispatchThreadPool = null;

    protected boolean counterFlag = true;
    /**
     * Passed to every BizModule's stop and to the dispatch pool's stop.
     */
    protected long closeThreadPoolTimeout = 1000;
    private TelnetServer telnetServer;
    private int telnetServerPort = 8012;
    private String telnetServerPwd = "<TELNET_PASSWORD>";
    /**
     * Registers the chain and remote-node services before anything else, so that modules and
     * listeners started later can find them in the context. It also reads the optional args
     * element and creates the dispatch pool. Without args the defaults hold: 5 threads, a queue of
     * 30, debug and throughout off, and no service mappings.
     */
    public void init(IConfiguration configuration) {
        ContextUtil.getServiceContext().registerService(chains, "service",
                "jres.eventChains", IEventChainService.class);
        
        ContextUtil.getServiceContext().registerService(remoteNodeService, "service",
                "jres.remoteNodeService", IRemoteNodeService.class);
        this.configuration = configuration;
        IElement element = configuration.getRoot();
        int threadCount = 5;
        int queueSize = 30;
        IElement args = element.getChild("args");
        if(args != null){
            // A missing or unparsable value keeps the default passed to DataGetter, so
            // threadCount="abc" leaves 5 threads.
            isDebugMode = DataGetter.getBoolean(args.getProterty("debug"),false);
            threadCount = DataGetter.getInt((args.getProterty("threadCount")),threadCount);
            queueSize = DataGetter.getInt((args.getProterty("queueSize")),queueSize);

            // Negative sizes are clamped to 0 rather than rejected; threadCount=-3 becomes 0.
            if(threadCount < 0){
                threadCount = 0;
            }
            if(queueSize < 0){
                queueSize = 0;
            }

            isThroughout = DataGetter.getBoolean(args.getProterty("isThroughout"),false);

            // Each serviceMapping child adds one serviceId/functionId pair; a missing
            // serviceMappings element leaves serviceMappings empty.
            IElement serviceMap = args.getChild("serviceMappings");
            if(serviceMap != null){
                List<IElement> mappings = serviceMap.getChildren("serviceMapping");
                for(IElement mapping : mappings){
                    parseServiceMapping(mapping);
                }
            }
        }
        // Created even when args is absent, with whatever counts were resolved above; start must
        // call its start method before postEvent can use it.
        dispatchThreadPool = new RestlessThreadExcutor(threadCount,queueSize,"cepcore-dispatchThreadPool");
        
        // The route table needs the remote-node service to resolve node names; updateRoute and
        // addRouteForOne do the same for each table they create.
        routeTable.setRemoteSevice(remoteNodeService);
    }

    /**
     * A null mapping element is ignored; missing serviceId or functionId attributes are stored as
     * null values.
     */
    private void parseServiceMapping(IElement mapping) {
        if(mapping != null){
            String serviceId = mapping.getProterty("serviceId");
            String functionId = mapping.getProterty("functionId");
            serviceMappings.putPair(serviceId, functionId);
        }
    }

    /**
     * Builds the runtime structures from the saved configuration in a fixed order. The management
     * proxy is registered first, then node identity is settled, then business modules are built.
     * Routes come next, because route items look up module containers, and chains last, because
     * chains look up the modules' event services. Finally an optional remote-node listener is
     * loaded. Missing sections only log a warning, so an empty configuration still starts with no
     * modules, routes or chains.
     */
    public void beforeStart() throws EventException {
        // register the proxy service for remote access to management of JRES
        ContextUtil.getServiceContext().registerService(new ManageProxyService(),
                "bizService","jres.mproxy", IBizService.class);
        
        // init field "nodeName" and "nodeNo"
        IServerInfo serverInfo = (IServerInfo)ContextUtil.getServiceContext().getService(
                "service", "jres.serverInfo");
        // With server info the node runs named, and svrName becomes name#number. Without it
        // nodeName becomes null and nodeNo -1, which the Dispatcher reads as anonymous.
        if (serverInfo != null) {
            this.nodeName = serverInfo.getServerNodeName();
            this.nodeNo = serverInfo.getServerNodeNo();
            svrName = this.nodeName + "#" + this.nodeNo;
            logger.info("cepcore有名方式启动：{},{}",serviceName,svrName);
        }else{
            this.nodeName = null;
            this.nodeNo = -1;
            svrName = null;
            logger.info("cepcore匿名方式启动：{}","anonymous server");
        }

        IElement element = configuration.getRoot();

        /*
         * <bizservices>  本地业务处理插件根配置元素 ，用于配置本地的业务处理插件
         * bizservice id属性值就是对应的事件服务的名字
         */
        IElement bizservices = element.getChild("bizservices");
        List<IElement> childs;
        int size;
        if(bizservices == null){
            logger.warn("没有本地业务处理插件被配置，因此不会被加载，服务名：{}",getServiceName());
        } else{
            childs = bizservices.getChildren();
            size = childs.size();
            if(size == 0){
                logger.warn("没有本地业务处理插件被配置，因此不会被加载，服务名：{}",getServiceName());
            } else{
                for(int i= 0;i<size; i++){ //本地每个业务处理插件

                    // Each child of bizservices is one plugin; its id attribute is both the
                    // context key of the IBizService and the name of the new BizModule.
                    IElement bizservice = childs.get(i);
                    String id = bizservice.getProterty("id");
                    IBizService inter =
                            (IBizService) ContextUtil.getServiceContext().getService("bizService",
                                    id, IBizService.class);

                    // A plugin that is configured but not in the service context is logged and
                    // skipped; no module, map entry or container is created for it.
                    if(inter == null){
                        logger.error("本地业务处理插件没有被加载，即在服务上下文中没有找到相应的本地业务处理插件,服务名:{},业务插件id:{}",getServiceName(),id);
                    }else{
                        boolean debug = DataGetter.getBoolean(bizservice.getProterty("debug"),false);

                        /*
                          一个业务模块  对应为一个 本地业务处理插件
                         */
                        BizModule bizModule = new BizModule(this);
                        bizModule.setDebugMode(debug & isDebugMode()); //插件自身与CepcoreService都为debug时，业务模块才为debug
                        bizModule.setServiceName(id); //业务模块的名字与 本地业务处理插件名字一致；
                        bizModule.setBizService(inter);

                        //一个业务模块对应一个 流程容器ProcServiceContainer
                        bizModule.setProcServiceContainer(new ProcServiceContainer());

                        /*
                          一个本地业务处理插件（业务模块）有多个业务项，每个业务项的优先级、线程数、队列大小等都可配置
                         */
                        List<BizItem> properties = new ArrayList<BizItem>();
                        
                        List<IElement> bizItems = bizservice.getChildren();  
                        // With no item children, one default item covers priorities 1 to 16 at
                        // index 0, so every plugin has at least one business item.
                        if(bizItems == null || bizItems.size() == 0){ // 业务项 不存在
                            BizItem bizItem = new  BizItem();
                            bizItem.setPriorityRange(1, 16);
                            properties.add(bizItem);
                            bizItem.setIndex (properties.size() - 1);
                        } else{ //业务项 存在（一个或多个）
                            int itemCount = bizItems.size();
                            // 构建 业务项列表
                            for(int m=0;m<itemCount;m++){
                                IElement item = bizItems.get(m);

                                BizItem bizItem = new BizItem();
                                // Absent low or high values default to 0, so an item giving
                                // neither gets the range 0 to 0.
                                bizItem.setPriorityRange(DataGetter.getInt(item.getProterty("low"),0),
                                        DataGetter.getInt(item.getProterty("high"),0));
                                boolean isThroughout = DataGetter.getBoolean(item.getProterty("isThroughout"),false);
                                bizItem.setThroughout(isThroughout);
                                // A throughout item always gets 1 thread and a queue of 30,
                                // whatever threadCount or queueSize the element gives.
                                if(isThroughout){
                                    bizItem.setThreadCount(1);
                                    bizItem.setQueueSize(30);
                                }else{
                                    // The thread count is set from threadCount and then
                                    // overwritten from queueCount, which falls back to the value
                                    // just set when queueCount is absent.
                                    bizItem.setThreadCount(DataGetter.getInt(item.getProterty("threadCount"),1));
                                    bizItem.setThreadCount(DataGetter.getInt(item.getProterty("queueCount"),bizItem.getThreadCount()));
                                    bizItem.setQueueSize(DataGetter.getInt(item.getProterty("queueSize"), 30));
                                }

                                bizItem.setServiceIds(item.getProterty("serviceId"));
                                String functionId = item.getProterty("functionId");
                                // functionId takes precedence; aliasId is read only when
                                // functionId is absent, the same fallback the route parsing below
                                // uses.
                                if(functionId == null){
                                    functionId = item.getProterty("aliasId");
                                }
                                bizItem.setServiceAliases(functionId);

                                properties.add(bizItem);
                                // Each item's index equals its position in the list, so the first
                                // item has index 0 and the third index 2.
                                bizItem.setIndex(properties.size() - 1);
                                
                            }
                        }

                        // Items are handed over only after the whole list is built, because the
                        // indices set above must already be final.
                        bizModule.init(properties);

                        // register bizModule to context as eventService
                        int result = ContextUtil.getServiceContext().registerService(bizModule,"eventService", id,
                                IEventService.class);
                        // A non-zero result only logs an error; the module is still added to the
                        // three maps below, so routing and start still reach it.
                        if(result != 0){
                            logger.error("{}::{}::bizService register error[{}]",new Object[]
                                    {
                                        getServiceName(),"-1",id
                                    });
                        }

                        // register to CEPCore
                        bizServiceMap.put(id, bizModule);                // 本地业务管理器; 本地业务处理插件放一起
                        // Adding to all three maps under the same id keeps the module, its event
                        // service and its container consistent for later lookups by plugin name.
                        eventServices.put(id, bizModule);            // 本地EventService；
                        procServicesMap.put(id, bizModule.getProcServiceContainer());  // 本地实例服务

                        if(isDebugMode){
                            logger.info("成功加载了本地业务处理插件，服务名:{}，插件名：{}",getServiceName(),id);
                        }
                    }

                }
            }
        }

        // register Route Information

        IElement routetables = element.getChild("routetables");
        // These locals are shared by the route and chain loops below; nodeName here is a local
        // that hides the field, so the loops never change the node identity.
        IElement eventchainElements = null;
        List<IElement> eventchains = null;
        int itemCount;
        List<IElement> routeItems;
        IElement item;
        RouteItem routeItem;
        String serviceId;
        String functionId;
        String branchNo;
        String compId;
        boolean isTrunction;

        String pluginId;
        String nodeName;
        String systemNo;
        String subSystemNo;

        String chain;
        String[] nodes;
        IEventService eventService;
        CommonEventChain commonEventChain;
        boolean result;
        boolean isOk;
        // 解析 路由表集合
        if(routetables == null){
            logger.warn("没有配置路由表，服务名:{}",getServiceName());
        } else{
            routeItems = routetables.getChildren();
            if(routeItems == null || routeItems.size() == 0){
                logger.warn("没有配置路由表，服务名:{}",getServiceName());
            }
            else{
                // Each routetables child becomes one RouteItem, added in configuration order.
                itemCount = routeItems.size();
                for(int i=0;i<itemCount;i++){
                    item = routeItems.get(i);
                    routeItem = new RouteItem();
                    
                    nodeName = item.getProterty("nodeName");
                    routeItem.nodeName = nodeName;
                    
                    pluginId =  item.getProterty("pluginId");
                    routeItem.pluginName = pluginId;
                    
                    systemNo = item.getProterty("systemNo");
                    routeItem.systemNo = systemNo;
                    subSystemNo = item.getProterty("subSystemNo");
                    routeItem.subSystemNo = subSystemNo;
                    // The container is found only because the bizservices section above has
                    // already filled procServicesMap; a route naming an unloaded plugin gets a
                    // null container.
                    if(routeItem.pluginName != null){
                        routeItem.procServiceContainer = procServicesMap.get(routeItem.pluginName);
                    }

                    serviceId = item.getProterty("serviceId");
                    routeItem.services = serviceId;
                    // serviceId, functionId, branchNo and compId all accept several values
                    // separated by ";", for example "S1;S2" gives the list [S1, S2], while the raw
                    // string is kept alongside.
                    if(serviceId != null){
                        routeItem.serviceList = serviceId.split(";");
                    }

                    functionId = item.getProterty("functionId");
                    if(functionId == null){
                        functionId = item.getProterty("aliasId");
                    }
                    routeItem.aliasId = functionId;
                    if(functionId != null){
                        routeItem.aliasIdList = functionId.split(";");
                    }
                    
                    branchNo = item.getProterty("branchNo");
                    // A blank branchNo, for example "  ", is stored as null with no list, so it
                    // matches the same way as an absent one; compId below gets the same treatment.
                    if(branchNo == null || branchNo.trim().length() == 0){
                        routeItem.branchNo = null;
                    } else{
                        routeItem.branchNo = branchNo;
                        routeItem.branchNoList = branchNo.split(";");
                    }

                    // Truncation is on unless the attribute explicitly says otherwise.
                    isTrunction = DataGetter.getBoolean(item.getProterty("truncation"),true);
                    routeItem.isTruncation = isTrunction;
                    compId = item.getProterty("compId");
                    if(compId == null || compId.trim().length() == 0){
                        routeItem.compId = null;
                    } else{
                        routeItem.compId = compId;
                        routeItem.compIdList = compId.split(";");
                    }

                    routeTable.addRouteItem(routeItem);
                }
            }
        }

        // register Event Chains

        eventchainElements = element.getChild("eventchains");
        if(eventchainElements == null){
            logger.warn("没有配置任何事件处理链,服务名:{}",getServiceName());
        } else{
            eventchains = eventchainElements.getChildren();
            if(eventchains == null || eventchains.size() == 0){
                logger.warn("没有配置任何事件处理链,服务名:{}",getServiceName());
            } else{
                itemCount = eventchains.size();
                for(int i=0;i<itemCount;i++){
                    item = eventchains.get(i);
                    // The element's text is the chain: service names separated by ";", for example
                    // "a;b;c" gives three trimmed names looked up in order.
                    chain = item.getContent();
                    if(chain != null){
                        chain.replace("\n", "");
                        chain.replace("\r", "");
                        nodes = chain.split(";");
                        nodes = chain.split(";");
                        // A chain needs at least two entries, because routing posts to the entry
                        // at length()-2; "a" alone is logged and skipped.
                        if(nodes.length < 2){
                            logger.warn("错误的事件处理链 :{}",chain);
                            continue;
                        }
                        // isOk turns false at the first name without a registered event service,
                        // and the loop stops, so a chain is registered complete or not at all.
                        isOk = true;
                        commonEventChain = new CommonEventChain();
                        for(int m=0;m<nodes.length;m++){
                            nodeName = nodes[m];
                            nodeName = nodeName.trim();
                            eventService = (IEventService)ContextUtil.getServiceContext().getService("eventService", nodeName, IEventService.class);
                            if(eventService == null){
                                logger.warn("没有找到相应的事件服务，可能是没有在服务上下文中没有注册，服务名：{},节点名:{}",getServiceName(),nodeName);
                                isOk = false;
                                break;
                            }
                            commonEventChain.addEventService(eventService);
                        }
                        // registerEventChain reports failure with false, which is only logged;
                        // later chains are still processed.
                        if(isOk){
                            result = chains.registerEventChain(commonEventChain);
                            if(!result){
                                logger.error("事件处理链加载失败:服务名：{}，事件链：{}",getServiceName(),chain);
                            }
                        } else{
                            commonEventChain = null;
                            logger.error("事件处理链加载失败:服务名：{}，事件链：{}",getServiceName(),chain);
                        }

                    }
                }
            }
        }

        IElement remoteNodeElements = element.getChild("remoteNode");
        if(remoteNodeElements!=null){
            // The listener class is created by reflection with its no-argument constructor; a
            // missing attribute, unknown class or failed cast is logged and leaves no listener
            // set.
            String listenerStr = remoteNodeElements.getProperty("listenerClass");
            try {
                Class<?> claz = Class.forName(listenerStr);
                IRemoteNodeListener listener =(IRemoteNodeListener) claz.newInstance();
                remoteNodeService.setNodeListener(listener);
            } catch (Exception e) {
                logger.error("无法实例化节点状态监听器："+listenerStr,e);
            }
        }
        
    }
    
    /**
     * Rebuilds the whole route table from a configuration-change document and reports what
     * changed. It finds this service's plugin element by service-id, parses each routetable
     * element the same way as beforeStart, and swaps the new table in. It then compares old and
     * new items by their setRouteStr text. The result is a string with one line, ending in "<br>",
     * for each route added or removed, or null when the sets of route strings are equal.
     */
    public String updateRoute(ConfigChangeEvent event){
        StringBuffer rs = new StringBuffer();
        
        Map<String, String> newRouteMap = new HashMap<String, String>();
        Map<String, String> oldRouteMap = new HashMap<String, String>();
        List<RouteItem> oldRouteItems = routeTable.getRouteItems();
        List<String> oldNodeNames = new ArrayList<String>();
        List<String> newNodeNames = new ArrayList<String>();
        
        // The document is expected to hold plugins/plugin elements, and one of them with this
        // serviceName must have plugin-configuration/routetables.
        Element rootElement = event.getRootElement();
        Element pluginsElement = rootElement.element("plugins");
        List<Element> list = pluginsElement.elements("plugin");
        Element cepcoreEle = null;
        for (Element pluginEle : list) {
            String pluginKey = pluginEle.attributeValue("service-id");
            if(pluginKey.equals(serviceName)){
                cepcoreEle = pluginEle;
                break;
            }
        }
        RouteTable newRouteTable = new RouteTable();
        newRouteTable.setRemoteSevice(remoteNodeService);
        // Only routetable children are read here, while beforeStart reads every child of
        // routetables.
        List<Element> routeEleList = cepcoreEle.element("plugin-configuration").element("routetables").elements("routetable");
        
        for (Element routeEle : routeEleList) {
            StringBuffer routeStr = new StringBuffer();
            RouteItem routeItem = new RouteItem();
            routeItem.nodeName = routeEle.attributeValue("nodeName");
            routeItem.pluginName =  routeEle.attributeValue("pluginId");
            routeItem.systemNo = routeEle.attributeValue("systemNo");
            routeItem.subSystemNo = routeEle.attributeValue("subSystemNo");
            if(routeItem.pluginName != null){
                routeItem.procServiceContainer = procServicesMap.get(routeItem.pluginName);
            }
            
            String serviceId = routeEle.attributeValue("serviceId");
            routeItem.services = serviceId;
            if(serviceId != null){
                routeItem.serviceList = serviceId.split(";");
            }

            String functionId = routeEle.attributeValue("functionId");
            if(functionId == null){
                functionId = routeEle.attributeValue("aliasId");
            }
            routeItem.aliasId = functionId;
            if(functionId != null){
                routeItem.aliasIdList = functionId.split(";");
            }
            
            String branchNo = routeEle.attributeValue("branchNo");
            if(branchNo == null || branchNo.trim().length() == 0){
                routeItem.branchNo = null;
            } else{
                routeItem.branchNo = branchNo;
                routeItem.branchNoList = branchNo.split(";");
            }

            boolean isTrunction = DataGetter.getBoolean(routeEle.attribute("truncation"),true);
            routeItem.isTruncation = isTrunction;
            String compId = routeEle.attributeValue("compId");
            if(compId == null || compId.trim().length() == 0){
                routeItem.compId = null;
            } else{
                routeItem.compId = compId;
                routeItem.compIdList = compId.split(";");
            }
            
            // newNodeNames and oldNodeNames are filled, but the change report below uses only the
            // two maps.
            newNodeNames.add(routeItem.nodeName!=null?routeItem.nodeName:routeItem.pluginName);
            setRouteStr(routeStr, routeItem);
            // Keyed by the route string, so two items with the same fields collapse into one entry
            // and a duplicate never shows up as added or removed.
            newRouteMap.put(routeStr.toString(), routeItem.nodeName!=null?routeItem.nodeName:routeItem.pluginName);
            
            newRouteTable.addRouteItem(routeItem);
        }
        
        // The old items are read from the table that was current when the method began, before the
        // swap below.
        for (RouteItem item : oldRouteItems) {
            oldNodeNames.add(item.nodeName!=null?item.nodeName:item.pluginName);
            StringBuffer routeStr = new StringBuffer();
            setRouteStr(routeStr, item);
            oldRouteMap.put(routeStr.toString(), item.nodeName!=null?item.nodeName:item.pluginName);
        }
        // Swapping the reference replaces all routes at once; items that addRouteForOne had added
        // to the old table are gone unless the document also lists them.
        routeTable = newRouteTable;
        routeTable.clear();
        
        // A route counts as added when its string is new, so changing one field of an item shows
        // as one route added plus one removed.
        for (Map.Entry<String, String> item : newRouteMap.entrySet()) {
            if(!oldRouteMap.containsKey(item.getKey())){
                rs.append("新增了："+item.getKey()).append("<br>");
                logger.info("新增了路由："+item.getKey());
            }

        }
        for (Map.Entry<String, String> item : oldRouteMap.entrySet()) {
            if(!newRouteMap.containsKey(item.getKey())){
                rs.append("删除了："+item.getKey()).append("<br>");
                logger.info("删除了路由："+item.getKey());
            }
        }
        if(rs!=null&&rs.length()>0){
            return rs.toString();
        }else{
            return null;
        }
    }

    /**
     * Appends each non-null field as name[value]# in a fixed order, so equal routes give equal
     * strings. For example nodeName "B" and functionId "F1;F2" give
     * "nodeName[B]#functionId[F1;F2]#". The functionId label is used for the aliasId field and
     * serviceId for services.
     */
    private void setRouteStr(StringBuffer routeStr, RouteItem routeItem) {
        if(routeItem.nodeName!=null){
            routeStr.append("nodeName[").append(routeItem.nodeName).append("]#");
        }
        if(routeItem.pluginName!=null){
            routeStr.append("pluginName[").append(routeItem.pluginName).append("]#");
        }
        if(routeItem.aliasId!=null){
            routeStr.append("functionId[").append(routeItem.aliasId).append("]#");
        }
        if(routeItem.branchNo!=null){
            routeStr.append("branchNo[").append(routeItem.branchNo).append("]#");
        }
        if(routeItem.compId!=null){
            routeStr.append("compId[").append(routeItem.compId).append("]#");
        }
        if(routeItem.services!=null){
            routeStr.append("serviceId[").append(routeItem.services).append("]#");
        }
        if(routeItem.subSystemNo!=null){
            routeStr.append("subSystemNo[").append(routeItem.subSystemNo).append("]#");
        }
        if(routeItem.systemNo!=null){
            routeStr.append("systemNo[").append(routeItem.systemNo).append("]#");
        }
    }
    
    /**
     * Adds one route built from the event's parameters, after first rejecting a clash with an
     * existing route for the same node or plugin. A null parameter map does nothing. A missing
     * table is created with the remote-node service attached. A clash throws JRESBaseException and
     * leaves the table unchanged.
     */
    public void addRouteForOne(ConfigChangeEvent event) throws JRESBaseException{
        Map<String, String> eventPara = event.getEventParas();
        if(eventPara == null){
            return;
        }
        
        if(routeTable==null){
            routeTable = new RouteTable();
            routeTable.setRemoteSevice(remoteNodeService);
        }

        String functionId = eventPara.get("functionId");
        String serviceId = eventPara.get("serviceId");
        String systemNo = eventPara.get("systemNo");
        String subSystemNo = eventPara.get("subSystemNo");
        String compId = eventPara.get("compId");
        String branchNo = eventPara.get("branchNo");
        String nodeName = eventPara.get("nodeName");
        String pluginName = eventPara.get("pluginName");
        String isTruncation = eventPara.get("isTruncation");
        
        // check
        String tmp = ",Have existed, please reset";
        // Only items whose nodeName or pluginName equals the request's are checked; for these the
        // fields are tested in the order functionId, systemNo, subSystemNo, compId, branchNo, and
        // the first non-empty field equal to the item's value throws.
        List<RouteItem> items = routeTable.getRouteItems();
        for (RouteItem item : items) {
            // serviceId is not part of the clash check, so two routes for the same node that
            // differ only in serviceId can coexist.
            if(!StringUtil.equals(nodeName, item.nodeName) && !StringUtil.equals(pluginName, item.pluginName)){
                continue;
            }
            if(!StringUtils.isEmpty(functionId) && StringUtil.equals(functionId, item.aliasId)){
                logger.warn("functionId:" + functionId + tmp);
                throw new JRESBaseException("functionId:" + functionId + tmp);
            }else if(!StringUtils.isEmpty(systemNo) && StringUtil.equals(systemNo, item.systemNo)){
                logger.warn("systemNo:" + systemNo + ",Have existed, please reset");
                throw new JRESBaseException("systemNo:" + systemNo + tmp);
            }else if(!StringUtils.isEmpty(subSystemNo) && StringUtil.equals(subSystemNo, item.subSystemNo)){
                logger.warn("subSystemNo:" + subSystemNo + tmp);
                throw new JRESBaseException("subSystemNo:" + subSystemNo + tmp);
            }else if(!StringUtils.isEmpty(compId) && StringUtil.equals(compId, item.compId)){
                logger.warn("subSystemNo:" + compId + tmp);
                throw new JRESBaseException("subSystemNo:" + compId + tmp);
            }else if(!StringUtils.isEmpty(branchNo) && StringUtil.equals(branchNo, item.branchNo)){
                logger.warn("subSystemNo:" + branchNo + tmp);
                throw new JRESBaseException("subSystemNo:" + branchNo + tmp);
            }
        }
        
        RouteItem routeItem = new RouteItem();
        routeItem.nodeName = nodeName;
        routeItem.pluginName =  pluginName;
        // Empty systemNo and subSystemNo stay null instead of being stored as empty strings.
        if(!StringUtils.isEmpty(systemNo)){
            routeItem.systemNo = systemNo;
        }
        if(!StringUtils.isEmpty(subSystemNo)){
            routeItem.subSystemNo = subSystemNo;
        }
        if(routeItem.pluginName != null){
            routeItem.procServiceContainer = procServicesMap.get(routeItem.pluginName);
        }

        routeItem.services = serviceId;
        if(serviceId != null){
            routeItem.serviceList = serviceId.split(";");
        }

        routeItem.aliasId = functionId;
        if(functionId != null){
            routeItem.aliasIdList = functionId.split(";");
        }
        
        
        if(branchNo == null || branchNo.trim().length() == 0){
            routeItem.branchNo = null;
        } else{
            routeItem.branchNo = branchNo;
            routeItem.branchNoList = branchNo.split(";");
        }

        // An absent or unparsable isTruncation defaults to true, as in beforeStart.
        boolean isTrunction = DataGetter.getBoolean(isTruncation,true);
        routeItem.isTruncation = isTrunction;
        if(compId == null || compId.trim().length() == 0){
            routeItem.compId = null;
        } else{
            routeItem.compId = compId;
            routeItem.compIdList = compId.split(";");
        }

        // The new item is added to the current table in place, so dispatch threads see it through
        // the shared routeTable.
        routeTable.addRouteItem(routeItem);
        routeTable.clear();
    }
    
    /**
     * Overwrites the fields of the first route whose nodeName or pluginName matches the event's
     * parameters, then stops. Does nothing when the parameters or the table are missing, or when
     * no route matches. Unlike addRouteForOne, systemNo and subSystemNo are assigned even when
     * null, which clears them.
     */
    public void updateRouteForOne(ConfigChangeEvent event){
        Map<String, String> eventPara = event.getEventParas();
        if(eventPara == null){
            return;
        }
        
        if(routeTable==null){
            return;
        }

        String functionId = eventPara.get("functionId");
        String serviceId = eventPara.get("serviceId");
        String systemNo = eventPara.get("systemNo");
        String subSystemNo = eventPara.get("subSystemNo");
        String compId = eventPara.get("compId");
        String branchNo = eventPara.get("branchNo");
        String nodeName = eventPara.get("nodeName");
        String pluginName = eventPara.get("pluginName");
        String isTruncation = eventPara.get("isTruncation");
        
        // update the first matching route item
        List<RouteItem> items = routeTable.getRouteItems();
        for (RouteItem routeItem : items) {
            if(!StringUtil.equals(nodeName, routeItem.nodeName) && !StringUtil.equals(pluginName, routeItem.pluginName)){
                continue;
            }

            // nodeName and pluginName are not rewritten, so the item keeps whichever identity it
            // was matched by.
            routeItem.systemNo = systemNo;
            routeItem.subSystemNo = subSystemNo;
            if(routeItem.pluginName != null){
                routeItem.procServiceContainer = procServicesMap.get(routeItem.pluginName);
            }

            routeItem.services = serviceId;
            // When serviceId or functionId is null the raw field becomes null, but the old split
            // list is left as it was.
            if(serviceId != null){
                routeItem.serviceList = serviceId.split(";");
            }

            routeItem.aliasId = functionId;
            if(functionId != null){
                routeItem.aliasIdList = functionId.split(";");
            }
            
            if(branchNo == null || branchNo.trim().length() == 0){
                routeItem.branchNo = null;
            } else{
                routeItem.branchNo = branchNo;
                routeItem.branchNoList = branchNo.split(";");
            }

            boolean isTrunction = DataGetter.getBoolean(isTruncation,true);
            routeItem.isTruncation = isTrunction;
            if(compId == null || compId.trim().length() == 0){
                routeItem.compId = null;
            } else{
                routeItem.compId = compId;
                routeItem.compIdList = compId.split(";");
            }
            break;
        }
    }
    
    /**
     * Removes every route for the given node or plugin that matches at least one of the non-empty
     * fields in the parameters. Fields are tested in the order functionId, serviceId, systemNo,
     * subSystemNo, compId, branchNo, and one match is enough. When all these fields are empty
     * nothing is removed.
     */
    public void deleteRoute(ConfigChangeEvent event){
        Map<String, String> eventPara = event.getEventParas();
        if(eventPara == null){
            return;
        }
        
        if(routeTable==null){
            return;
        }
        List<RouteItem> items = routeTable.getRouteItems();
        if(items == null){
            return;
        }
        
        String functionId = eventPara.get("functionId");
        String serviceId = eventPara.get("serviceId");
        String systemNo = eventPara.get("systemNo");
        String subSystemNo = eventPara.get("subSystemNo");
        String compId = eventPara.get("compId");
        String branchNo = eventPara.get("branchNo");
        String nodeName = eventPara.get("nodeName");
        String pluginName = eventPara.get("pluginName");
        
        // Walking from the last index down keeps each removal from shifting items that have not
        // yet been visited.
        for (int i = items.size() - 1; i >= 0; i--) {
            RouteItem routeItem = items.get(i);
            if(!StringUtil.equals(nodeName, routeItem.nodeName) && !StringUtil.equals(pluginName, routeItem.pluginName)){
                continue;
            }
            if(!StringUtils.isEmpty(functionId) && StringUtil.equals(routeItem.aliasId, functionId)){
                items.remove(i);
            }else if(!StringUtils.isEmpty(serviceId) && StringUtil.equals(routeItem.services, serviceId)){
                items.remove(i);
            }else if(!StringUtils.isEmpty(systemNo) && StringUtil.equals(routeItem.systemNo, systemNo)){
                items.remove(i);
            }else if(!StringUtils.isEmpty(subSystemNo) && StringUtil.equals(routeItem.subSystemNo, subSystemNo)){
                items.remove(i);
            }else if(!StringUtils.isEmpty(compId) && StringUtil.equals(routeItem.compId, compId)){
                items.remove(i);
            }else if(!StringUtils.isEmpty(branchNo) && StringUtil.equals(routeItem.branchNo, branchNo)){
                items.remove(i);
            }
        }
    }

    /**
     * Must follow init and beforeStart: the pool starts first so that events posted while modules
     * start can be queued. After the modules start, the management proxy's container gets one
     * service entry under its lock, and the local node is registered with the remote-node service.
     * In anonymous mode that registration uses a null name and number -1.
     */
    public void start() throws EventException {
    	logger.info("Starting dispatch thread pool ...");
    	dispatchThreadPool.start();
    	
        // 启动每一个业务模块
        logger.info("Starting processing BizModules ...");
        int size = bizServiceMap.size();
        for(int i=0;i<size;i++){            
            BizModule bimodule = bizServiceMap.get(i);
            bimodule.start();
        }

        // The lock on the container is the same one processProcRegister takes, so this entry and
        // proc-register updates never interleave.
        ProcServiceContainer container = procServicesMap.get("jres.mproxy");
        if(container != null){
            synchronized (container) {
                container.update("com.wellebex.jres.manage", "8", "proxy of management", System.currentTimeMillis());
            }
        }
        
        // A Telnet server failure is only logged, so the engine still starts without it.
        try {
            if(telnetServer!=null){
                telnetServer.start();
            }
        } catch (Exception e) {
            logger.warn("start Telnet server error",e);
        }
        remoteNodeService.registerRemoteNode(nodeName, nodeNo, null , Network.getLocalIP() ,-1);
    }

    /**
     * Stops the modules first and the dispatch pool second. Each stop has its own try block, so
     * one failing module does not keep the others or the pool running. Errors from clearing the
     * route table are ignored.
     */
    public void stop() {
        // 业务模块的注销
        logger.info("Stopping processing BizModules ...");  
        int size = bizServiceMap.size();
        for(int i=0;i<size;i++){
            BizModule bimodule = bizServiceMap.get(i);
            try{
                bimodule.stop(closeThreadPoolTimeout);
                logger.info("事件服务已经停止,服务名：",bimodule.getServiceName());
            } catch(Exception e){
                logger.warn("事件服务停止的时候出现了错误,服务名:{}，服务错误：{}",
                        new Object[]
                                {
                                bimodule.getServiceName(),e.getMessage(),e});
            }
        }

        // 分发线程池注销
        logger.info("Stopping dispatch thread pool ...");
        try{
            dispatchThreadPool.stop(closeThreadPoolTimeout);
            logger.info("事件服务已经停止,服务名:{}",serviceName);
        } catch(Exception e){
            logger.warn("事件服务停止的时候出现了错误,服务名:{}，服务错误:{}",
                    new Object[]
                            {
                            serviceName,e.getMessage(),e});
        }

        try{
            routeTable.clear();
        } catch(Exception e){

        }
        try {
            if(telnetServer!=null){
                telnetServer.stop();
            }
        } catch (Exception e) {
            logger.warn("stop Telnet server error",e);
        }
    }

    /**
     * Entry point for every event. It stamps a timestamp when timing is on, logs in debug mode,
     * applies the hop limit held in attribute "14", and dispatches the event. In throughout mode
     * the Dispatcher runs at once on this thread, so routing errors are handled inside run and
     * never reach the caller. Otherwise a rejected or failing submission to the pool becomes
     * EventException with code "81".
     */
    public void postEvent(IEvent event, IEventService eventFrom) throws EventException {
        if(event.isTimestampOn()){
            event.addTimestamp(System.nanoTime(), "enter into cepcore@" + svrName);
        }

        if(isDebugMode){
            logger.info("产生无法识别的异常，则必须填模块等基本信息 ,本服务器的名字:{}${},事件名称:{}，事件来源的服务名称:{},事件内容：{}",
                    new Object[]
                            {
                            svrName,getServiceName(),EventUtils.getEventName(event),eventFrom.getServiceName(),DatasetService.printDatasetsToString(event.getEventDatas())});
        }
        // 对事件的TTL检测，如果事件的次数为0，则不再传递事件

        if(event.hasAttribute("14")){
            // Each pass through the core lowers the count by one, so an event carrying 3 leaves
            // with 2 and is dropped here once it arrives carrying 0; an event without the
            // attribute has no limit.
            long ttl = event.getIntegerAttributeValue("14");
            if(ttl == 0){ //事件的次数为0，则不再传递事件
                logger.error(" cepcore在检测事件的TTL的时候，发现次数已到，则丢弃此事件，事件名称:{}",EventUtils.getEventName(event));
                return;
            }
            else{
                event.setIntegerAttributeValue("14",ttl -1);
            }
        }
        
        // 直通模式下在当前线程分发，否则交给分发线程池
        if(isThroughout){
            Dispatcher dispatcher = new Dispatcher(event, eventFrom);
            dispatcher.run();
        } else{
            try {
                // execute returning false, for example when the pool's queue is full, is turned
                // into an exception, and the catch below wraps any failure in EventException code
                // "81" again.
                boolean sucess = dispatchThreadPool.execute(new Dispatcher(event, eventFrom));
                if(!sucess){
                    throw new EventException("81", new Object[]{EventUtils.getEventName(event)}); 
                }
            } catch (Exception e) {
                throw new EventException(e, "81", new Object[]{EventUtils.getEventName(event)});
            }
        }
    }

    /*
     *  Inner class
     */
    protected class Dispatcher extends Task{
        /**
         * Holds one event and the service that posted it; both stay fixed for the task's life, and
         * error responses go back to eventFrom.
         */
        private IEvent event;
        private IEventService eventFrom;
        /**
         * Set only when the task runs on a RestlessThread, so route-error counts are kept for pool
         * threads but not in throughout mode on a plain caller thread.
         */
        private RestlessThread thread;

        /**
         * The task is named after the event so the pool can report which event a thread is working
         * on.
         */
        public Dispatcher(IEvent event, IEventService eventFrom){
            this.event = event;
            this.eventFrom = eventFrom;
            super.setTaskName(EventUtils.getEventName(event));
        }
        /**
         * Checks where an answer came from, fills a missing serviceId or functionId on requests,
         * and passes the event to the handler for its type. Types 0 and 2 are requests and types 1
         * and 3 are answers. Any EventException or EventRuntimeException thrown for a request is
         * turned into an error response back to eventFrom, but only when this node was the last
         * hop recorded. Other errors and failed answers are only logged.
         */
        public void run() {

            thread = null;
            if(Thread.currentThread() instanceof RestlessThread){
                thread = (RestlessThread)Thread.currentThread();
            }

            if(event.isTimestampOn()){
                event.addTimestamp(System.nanoTime(), "processing by dispatch thread");
            }

            int eventType = event.getEventType();

            String currentNodeName;

            // 应答事件（非流程注册）：校验路由历史中的上一个节点是否为本节点
            if(!"60".equals(event.getServiceId()) && (eventType == 1 || eventType == 3)){
                // For answers, the last route-history entry is taken off and must name this node:
                // an empty string when anonymous, otherwise nodeName or svrName. Answers to "60"
                // skip this check because procInternalAnswer handles them.
                currentNodeName = RouteUtilForEvent.getInstance().removeLastNodeName(event);
                
                 if(CEPCoreService.this.nodeName == null){
                     // In anonymous mode only an empty string passes; a null entry or any
                     // non-empty name, such as "node1#2", drops the answer.
                     if(currentNodeName == null || currentNodeName.length() != 0){
                         logger.error("事件在路由过程中，曾经到达过未知节点，造成路由失败 ,服务器节点名:{},当前节点名:{},事件名:{}",
                                 new Object[]
                                         {svrName,currentNodeName,EventUtils.getEventName(event)});
                         return;  
                     }
                 }
                 else if(currentNodeName == null || (!currentNodeName.equals(CEPCoreService.this.nodeName) && 
                         !currentNodeName.equals(CEPCoreService.this.svrName))){
                     // A mismatched history entry is still accepted when the event has no
                     // attribute "74" but its attribute "11" is found in the local channel's event
                     // repository; the event is then given a route back to jres.localService on
                     // this node.
                     String[] routeInfo = event.getStringArrayAttributeValue("74");
                     boolean isLocal = false;//查找本地有没有这个服务ID
                    if(routeInfo == null){//事件上没有对应属性，判断是否为本地
                        String eventId = event.getStringAttributeValue("11");
                        LocalChannelService localChannelServer = (LocalChannelService)ContextUtil.getServiceContext().getService("eventService", "jres.localService");
                        TransportEvent te = localChannelServer.getReceiver().getEventRepository().get(eventId);
                        if(te!=null){
                            // The new route array has five slots: this node's name and number,
                            // null, the local service name and null, which matches the layout
                            // processByDirectRoute reads.
                            String[] newRouteInfo = {nodeName,nodeNo+"",null,"jres.localService",null};
                            event.setStringArrayAttributeValue("74", newRouteInfo);
                            isLocal = true;
                        }
                    }
                    if(!isLocal){
                        logger.error("事件在路由过程中，曾经到达过未知节点，造成路由失败,服务器节点名:{},当前节点名:{},事件名:{}",
                                new Object[]
                                        {svrName,currentNodeName,EventUtils.getEventName(event)});
                        return;
                    }
                }
            }

            // change the idStr between functionID and serviceId
            if(eventType == 0 || eventType == 2){
                // The originals are read before any change, so both mapping checks below decide
                // from the event as it arrived.
                String serviceId  = event.getServiceId();
                String functionId = event.getServiceAlias();
                String mapServiceId;
                String mapFuntionId;

                // 在事件中给出了functionId，而未给出serviceId，根据serviceMapping文件对应地人为转换
                if(functionId != null && !StringMatcher.isValidString(serviceId)){
                    // A request that carries functionId but no valid serviceId gets the paired
                    // serviceId from serviceMappings; when no pair exists the event is left
                    // unchanged.
                    mapServiceId = serviceMappings.getSection1(functionId);
                    if(StringMatcher.isValidString(mapServiceId)){
                        event.setServiceId(mapServiceId);
                    }
                }

                // 在事件中给出了serviceId，而未给出functionId，根据serviceMapping文件对应地人为转换
                if(serviceId != null && !StringMatcher.isValidString(functionId)){
                    // The reverse case: a serviceId without a valid functionId gets the paired
                    // functionId as its alias when one is configured.
                    mapFuntionId = serviceMappings.getSection2(serviceId);
                    if(StringMatcher.isValidString(mapFuntionId)){
                        event.setServiceAlias(mapFuntionId);
                    }
                }
            }

            // Unknown event types are logged and dropped without any response.
            try {
                switch(eventType){
                    case 0:
                        procRequestEvent(event,eventFrom);
                        break;
                    case 1:
                        procAnswerEvent(event,eventFrom);
                        break;
                    case 2:
                        procInternalRequest(event,eventFrom);
                        break;
                    case 3:
                        procInternalAnswer(event,eventFrom);
                        break;
                    default:
                        logger.error("未知的事件类型:事件类型{},事件名称:{}",eventType,EventUtils.getEventName(event));
                        break;
                }
            } catch(EventException e){
                // return the errors occued right now
                eventType = event.getEventType();
                // The type is read again because a handler may already have turned the event into
                // a response before it failed.
                if(eventType == 0 || eventType == 2){
                    currentNodeName = RouteUtilForEvent.getInstance().removeLastNodeName(event);
                    // The request side added svrName to the route history, so finding it as the
                    // last entry means this node accepted the request and may answer. In anonymous
                    // mode the entry is an empty string, not svrName, so this branch only logs.
                    if(currentNodeName != null && currentNodeName.equals(svrName)){
                        try {
                            // The request becomes an error response with return code 1 and the
                            // exception's error number and text, and then goes back to the service
                            // it came from.
                            event.changeToresponse();
                            event.setReturnCode(1);
                            event.setErrorCode(e.getErrorNo(),e.getErrorInfo());
                            // If no return path can be built the response is not sent and only the
                            // original error is logged.
                            boolean canPost = fillInternalRouteForReponseEvent(event);
                            if(canPost){
                                eventFrom.postEvent(event, CEPCoreService.this);
                            }else{
                                logger.error("在分发线程中处理应答事件出现了错误 ,事件名称:{}", EventUtils.getEventName(event),e);
                            }
                        } catch (EventException e1) {
                            logger.error("返回错误应答失败,事件名称:{}，错误号:{}，错误信息：{}", 
                                    new Object[]{EventUtils.getEventName(event),e1.getErrorNo(),e1.getErrorInfo()}
                                    ,e1);
                        }
                    } else{
                        logger.error("事件在路由过程中，曾经到达过未知节点，造成路由失败,服务器节点名:{},当前节点名:{},事件名:{}",
                                new Object[]
                                        {svrName,currentNodeName,EventUtils.getEventName(event)});
                    }
                } else{
                    logger.error("在分发线程中处理应答事件出现了错误，事件名：{}", EventUtils.getEventName(event),e);
                }
            } catch (EventRuntimeException e2){
                // Same handling as the EventException branch above, applied to runtime event
                // errors.
                eventType = event.getEventType();
                if(eventType == 0 || eventType == 2){
                    currentNodeName = RouteUtilForEvent.getInstance().removeLastNodeName(event);
                    if(currentNodeName != null && currentNodeName.equals(svrName)){
                        try {
                            event.changeToresponse();
                            event.setReturnCode(1);
                            event.setErrorCode(e2.getErrorNo(),e2.getErrorInfo());
                            boolean canPost = fillInternalRouteForReponseEvent(event);
                            if(canPost){
                                eventFrom.postEvent(event, CEPCoreService.this);
                            }else{
                                logger.error("在分发线程中处理应答事件出现了错误，事件名:{}", EventUtils.getEventName(event),e2);
                            }
                        } catch (EventException e1) {
                            logger.error("返回错误应答失败,事件名称:{}，错误号:{}，错误信息：{}", 
                                    new Object[]{EventUtils.getEventName(event),e1.getErrorNo(),e1.getErrorInfo()}
                                    ,e1);
                        }
                    } else{
                        logger.error("事件在路由过程中，曾经到达过未知节点，造成路由失败,服务器节点名:{},当前节点名:{},事件名:{}",
                                new Object[]
                                        {svrName,currentNodeName,EventUtils.getEventName(event)});
                    }
                } else{
                    logger.error("在分发线程中处理应答事件出现了错误,事件名:{}",EventUtils.getEventName(event),e2);
                }
            } catch(Exception e){
                // Other exceptions and errors are logged and never answered, so the sender gets no
                // error response for them.
                logger.error("在分发线程中捕捉到了未知的异常 ，事件名:{}，错误信息：{}", 
                        new Object[]
                                {EventUtils.getEventName(event),e.getMessage(),e});
            } catch(Throwable e){
            	logger.error("在分发线程中捕捉到了严重错误,事件名:{}，错误信息：{}", 
                        new Object[]
                                {EventUtils.getEventName(event),e.getMessage(),e});
            }
        }

        /**
         * Handles an external request. It records this node in the route history and then routes
         * the event. An event with no attribute "73" is new here: it is signed with svrName, or
         * with an empty string in anonymous mode, and fillSenderInfo builds "73" from the internal
         * route attribute "100". An explicit route in attribute "74" is used first; otherwise the
         * route table chooses, and when no route matches the thread's route-error count goes up
         * and code "82" is thrown.
         */
        protected void procRequestEvent(IEvent event, IEventService eventFrom) throws EventException{
            String sign = null;
            String[] senderInfo = event.getStringArrayAttributeValue("73");
            if(senderInfo == null){
                if(CEPCoreService.this.nodeName == null){
                    sign = "";
                } else{
                    sign = CEPCoreService.this.svrName;
                }
                fillSenderInfo(event);
            } else{
                sign = CEPCoreService.this.svrName;
            }
            // The name added here is what the error path in run and the answer checks later expect
            // to find as the last history entry.
            RouteUtilForEvent.getInstance().addNodeName(event, sign);
            
            String[] routeInfo = event.getStringArrayAttributeValue("74");
            if(routeInfo != null){
                // 路由信息中明确指定了目标
                processByDirectRoute(event,routeInfo, true);
                return;
            }

            RouteItem routeItem = routeTable.getRouteItem(event);      // get corresponding route table item
            if(routeItem == null){
                if(thread != null){
                    thread.increaseRouteErrorCount();
                }
                throw new EventException("82", new Object[]{EventUtils.getEventName(event)});
            } else{
                processByRouteItem(event,eventFrom,routeItem); // 按路由项转发此事件
            }
        }

        // 转发到routeInfo里面的服务
        private void processByDirectRoute(IEvent event, String[] routeInfo, boolean isRequest) throws EventException {
            // Sends an event to the target named in its route array: slot 0 is the node name, slot
            // 1 the node number, slot 3 the plugin for local delivery. An empty node name, or this
            // node's own name with number -1 or this node's number, means local. Any other node is
            // resolved to a plugin through the remote-node service. A plugin with a chain gets the
            // event through the chain's second-to-last service, with an internal route array in
            // attribute "100". Otherwise a local request falls back to the route table, and every
            // other case throws code "82".
            IEventChain chain;    // 具体的服务流程，一系列服务组成
            IEventService preEventService;
            String[] internalRoute;
            boolean isLocal  = false;
            boolean noNameNeigbor = false;      // 是否是匿名路由的邻居
            String pluginName = null;
            // Shorter arrays are padded with nulls to five slots and stored back on the event, so
            // {"nodeB","3"} becomes {"nodeB","3",null,null,null} and the later index reads are in
            // range.
            if(routeInfo.length < 5){
                String[] newRouteInfo = new String[5];
                System.arraycopy(routeInfo, 0, newRouteInfo, 0, routeInfo.length);
                routeInfo = newRouteInfo;
                event.setStringArrayAttributeValue("74", routeInfo);
            }
            String r_nodeName = routeInfo[0]; // node name of remote ; 转发到的节点
            // A missing or unparsable node number becomes -1, which means any number for that node
            // name.
            int r_nodeNo = StringUtil.toInt(routeInfo[1],-1); // node No of remote

            String t_pluginName;
            String preNodeName;
            NodeNameParser nameParser;

            if(r_nodeName == null || r_nodeName.trim().length() ==0){                        // local
                isLocal = true;
                pluginName = routeInfo[3];
            } else{ // remote
                // A route naming this node by name counts as local, and noNameNeigbor keeps the
                // internal route from carrying a node name or number.
                if(r_nodeName.equals(CEPCoreService.this.nodeName) && (r_nodeNo == -1 || r_nodeNo == CEPCoreService.this.nodeNo)){
                    isLocal = true;
                    noNameNeigbor = true;
                    pluginName = routeInfo[3];
                } else{
                    // Answers go back one hop at a time: the previous history entry replaces the
                    // target node. With no previous entry the answer is treated as local, although
                    // the remote lookup below still runs with the original target.
                    if(!isRequest){
                        // this branch for answer events
                        // fetch the next route node from route history list
                        preNodeName = RouteUtilForEvent.getInstance().getLastNodeName(event);
                        if(!"".equals(preNodeName)){
                            nameParser = new NodeNameParser(preNodeName);
                            r_nodeName = nameParser.getNodeName();
                            r_nodeNo = nameParser.getNodeNo();
                        } else{
                            isLocal = true;
                        }
                    }
                    // A null plugin from the lookup leaves pluginName null when remote, so the
                    // event falls through to the "82" error.
                    t_pluginName = null;
                    // find FullId according to node name and node No
                    if(r_nodeNo == -1){
                        t_pluginName =  remoteNodeService.getRemoteNode(r_nodeName, -1);
                    } else{
                        t_pluginName =  remoteNodeService.getRemoteNode(r_nodeName, r_nodeNo);
                    }
                    if(t_pluginName != null){
                        pluginName =  t_pluginName;
                    }
                }
            }
            
            if(pluginName!=null){
                chain = chains.getEventChain(pluginName); //找到对应插件的事件处理链集合
                if(chain!=null){
                    // The second-to-last chain service gets the event, so a chain "a;b;c" receives
                    // it at "b"; chains built by beforeStart always have at least two entries.
                    preEventService = chain.getEventService(chain.length() - 2);
                    if(preEventService != null){
                        // Slots 1 and 2 hold the remote node name and number and slot 4 the target
                        // plugin; for local delivery slot 3 copies route slot 2. fillSenderInfo
                        // and run read these same positions.
                        internalRoute = new String[6];
                        if(isLocal){
                            internalRoute[3] = routeInfo[2];
                        }
                        if(noNameNeigbor){
                            internalRoute[1] = null;
                            internalRoute[2] = null;
                        } else{
                            internalRoute[1] = r_nodeName; // node name of remote
                            internalRoute[2] = intToString(r_nodeNo); // NodeNo of remote
                        }
                        internalRoute[4] = pluginName;
                        event.setStringArrayAttributeValue("100", internalRoute);
                        preEventService.postEvent(event, CEPCoreService.this);     // send event
                        return; 
                    }
                }
            }

            int eventType = event.getEventType();
            // A local target with no usable chain can still be routed by the route table, but only
            // for requests; answers cannot fall back.
            if(isLocal && EventType.isRequest(eventType)){
                RouteItem routeItem = routeTable.getRouteItem(event);   // get corresponding route table item
                if(routeItem == null){
                    if(thread != null){
                        thread.increaseRouteErrorCount();
                    }
                    throw new EventException("82", new Object[]{EventUtils.getEventName(event)});
                } else{
                    // route event by route item
                    processByRouteItem(event,eventFrom,routeItem);
                    return;
                }
            }
            else{
                if(thread != null){
                    thread.increaseRouteErrorCount();
                }
                throw new EventException("82", new Object[]{EventUtils.getEventName(event)});
            }
        }

        /**
         * Returns the same text as Integer.toString, with fixed strings for 0, 1 and -1, the
         * values most used for node numbers.
         */
        private String intToString(int value){
            if(value == 0){
                return "0";
            }else if(value == 1){
                return "1";
            }else if(value == -1){
                return "-1";
            } else{
                return Integer.toString(value);
            }
        }

        /**
         * Forwards an event by a route-table item. A plugin name takes priority over a node name:
         * the event goes to the plugin's chain with only the plugin set in the internal route. A
         * node name naming this node throws code "84", since a node cannot route to itself by
         * name. Any other node name is resolved through the remote-node service to its plugin's
         * chain. Every case that does not post counts a route error and throws code "82".
         */
        private void processByRouteItem(IEvent event, IEventService eventFrom,RouteItem routeItem) throws EventException {

            IEventChain chain;    // 具体的服务流程，一系列服务组成
            IEventService preEventService;
            String[] internalRoute;

            String pluginName=routeItem.pluginName;// 路由表中的转发的服务ID
            String nodeName=routeItem.nodeName;// 路由表中转发的节点名

            String t_pluginName;
            NodeNameParser parser;

            //同一服务器里面 的本地 业务处理插件之间的数据传递
            if(pluginName!=null){
                // When the plugin has no chain, or the chain has no second-to-last service, the
                // node name is not tried; control falls to the final "82".
                chain = chains.getEventChain(pluginName); //找到对应本地业务处理插件的事件处理链集合
                if(chain!=null){
                    preEventService = chain.getEventService(chain.length() - 2);  // 事件处理链中倒数第二个服务
                    if(preEventService != null){
                        internalRoute = new String[6]; // 记录目标插件名
                        internalRoute[4] = pluginName; 
                        event.setStringArrayAttributeValue("100", internalRoute);
                        preEventService.postEvent(event, CEPCoreService.this);         // send event
                        return; 
                    }
                }
                // 找到路由表中对应的服务器节点
            } else if(nodeName!=null){
                // nodeName is compared with both the plain node name and the name#number form.
                if(nodeName.equals(CEPCoreService.this.nodeName)||nodeName.equals(CEPCoreService.this.svrName)){    // local
                    if(thread != null){
                        thread.increaseRouteErrorCount();
                    }
                    throw new EventException("84", new Object[]{EventUtils.getEventName(event)});
                }
                else{    // remote
                    // NodeNameParser gives the name and number used for the remote lookup and for
                    // slots 1 and 2 of the internal route.
                    parser = new NodeNameParser(nodeName);
                    // get FullName of Broker according to node name and No
                    t_pluginName =  remoteNodeService.getRemoteNode(parser.getNodeName(), parser.getNodeNo());
                    if(t_pluginName != null){
                        chain = chains.getEventChain(t_pluginName);
                        if(chain!=null){
                            preEventService = chain.getEventService(chain.length() - 2);
                            if(preEventService != null){
                                internalRoute = new String[6];
                                internalRoute[1] = parser.getNodeName();
                                internalRoute[2] = intToString(parser.getNodeNo());
                                internalRoute[4] = t_pluginName;
                                event.setStringArrayAttributeValue("100", internalRoute);
                                preEventService.postEvent(event, CEPCoreService.this);  // send event
                                return; 
                            }
                        }
                    }
                }
            }
            if(thread != null){
                thread.increaseRouteErrorCount();
            }
            throw new EventException("82", new Object[]{EventUtils.getEventName(event)});
        }

        /**
         * An external answer can only follow its explicit route in attribute "74"; without one it
         * is counted as a route error and code "82" is thrown.
         */
        protected void procAnswerEvent(IEvent event, IEventService eventFrom) throws EventException{
            String[] routeInfo = event.getStringArrayAttributeValue("74");
            if(routeInfo != null){
                processByDirectRoute(event,routeInfo, false);
                return;
            }
            if(thread != null){
                thread.increaseRouteErrorCount();
            }
            throw new EventException("82",
                    new Object[]{EventUtils.getEventName(event),"应答事件没有指定路由"});
            
        }

        /**
         * The same as procRequestEvent for internal requests: sign, record the route history, then
         * route directly or through the route table.
         */
        protected void procInternalRequest(IEvent event, IEventService eventFrom) throws EventException {
            String sign = null;
            String[] senderInfo = event.getStringArrayAttributeValue("73");
            if(senderInfo == null){
                if(CEPCoreService.this.nodeName == null){
                    sign = "";
                } else{
                    sign = CEPCoreService.this.svrName;
                }
                fillSenderInfo(event);
            } else{
                sign = CEPCoreService.this.svrName;  
            }
            RouteUtilForEvent.getInstance().addNodeName(event, sign);
            String[] routeInfo = event.getStringArrayAttributeValue("74");
            if(routeInfo != null){
                processByDirectRoute(event,routeInfo, true);
                return;
            }
            RouteItem routeItem = routeTable.getRouteItem(event);      // get corresponding route table item
            if(routeItem == null){
                if(thread != null){
                    thread.increaseRouteErrorCount();
                }
                throw new EventException("82", new Object[]{EventUtils.getEventName(event)});
            } else{
                processByRouteItem(event,eventFrom,routeItem);
            }
        }



        // only for answer event,
        protected void procInternalAnswer(IEvent event, IEventService eventFrom) throws EventException{
            // 获取服务id或别名
            String validFunc = null;
            // serviceId is preferred and the alias is used only when serviceId is null; the value
            // "60" marks a proc-register answer, which updates containers here instead of being
            // routed.
            String serviceId = event.getServiceId();
            if(serviceId != null)
                validFunc = serviceId;
            else if(event.getServiceAlias() != null)
                validFunc = event.getServiceAlias();
            // special for proc register event
            if(validFunc!=null&&"60".equals(validFunc)){
                processProcRegister(event,eventFrom);
                return;
            }
            String[] routeInfo = event.getStringArrayAttributeValue("74");
            if(routeInfo != null){
                processByDirectRoute(event,routeInfo, false);
                return;
            }
            if(thread != null){
                thread.increaseRouteErrorCount();
            }
            throw new EventException("82",
                    new Object[]{EventUtils.getEventName(event),"应答事件没有指定路由"});
            
        }

        /**
         * Applies a proc-register event to a module's container. The event's datasets must include
         * PLATFORM_PARAMETER_DATASET_NAME with pluginId, operType and time columns, and the plugin
         * must be a loaded module with a container. The serviceList dataset is then passed to the
         * container's update under the container's lock. Each failed precondition throws code "2",
         * or code "6" for an unknown plugin.
         */
        private void processProcRegister(IEvent event, IEventService eventFrom) throws EventException {
            IDatasets datasets = event.getEventDatas();
            if(datasets == null){
                throw new EventException("2",
                        new Object[]
                                {getServiceName()+"#processProcRegister(IEvent event, IEventService eventFrom)"+"::datasets is null"}
                        );
            } else{
                // findColumn returning 0 for any of the three names is treated as that column
                // missing, and the event is rejected.
                IDataset aidDS = datasets.getDataset("PLATFORM_PARAMETER_DATASET_NAME");
                if(aidDS.findColumn("pluginId")==0||aidDS.findColumn("operType")==0
                        ||aidDS.findColumn("time")==0){
                    throw new EventException("2",
                            new Object[]
                                    {getServiceName()+"#processProcRegister(IEvent event, IEventService eventFrom)"+"::assistance set not contains \"pluginId\" or \"operType\" or \"time\" or all attributes"}
                            );
                }
                String pluginId = aidDS.getString("pluginId");
                int operType = aidDS.getInt("operType");
                long time = aidDS.getLong("time");
                if(isDebugMode()){
                    logger.info("receive proc register for plugin[{}],operType[{}],time[{}]",new Object[]{pluginId,operType,time});
                }
                // The plugin must be in both bizServiceMap and procServicesMap; beforeStart fills
                // both together, so a miss in the second means the maps have drifted apart.
                if(bizServiceMap.get(pluginId) != null){
                    ProcServiceContainer container = procServicesMap.get(pluginId);
                    if(container == null){
                        throw new EventException("2",
                                new Object[]
                                        {getServiceName()+"#processProcRegister(IEvent event, IEventService eventFrom)"+"::can not find specified plugin's serviceList with name["+pluginId+"] to be updated"}
                                );
                    }
                    else{
                        // The lock on the container is the same one start takes, so concurrent
                        // register events update each container one at a time.
                        synchronized(container){
                            container.update(datasets.getDataset("serviceList"), operType, time);
                        }
                    }
                } else{
                    throw new EventException("6",
                            new Object[]
                                    {getServiceName()+"#processProcRegister(IEvent event, IEventService eventFrom)"+"::can not find specified plugin with name["+pluginId+"] to be updated"}
                            );
                }
            }
        }

        // return ：是否回应错误事件（是否可以返回错误事件）
        private boolean fillInternalRouteForReponseEvent(IEvent event) {
            // Builds the internal route for an error response and returns whether it can be sent.
            // With no previous hop, the route comes from attribute "74": a target on this node, or
            // one with no name, keeps only route slot 4 in internal slot 2, while any other target
            // copies its name and number; slots 3 and 4 come from route slots 2 and 3. With a
            // previous hop, that node's name and number are used and its plugin comes from the
            // remote-node service; false means no plugin is known.
            boolean result = false;
            String[] internalRoute = new String[6];
            String preNodeName = RouteUtilForEvent.getInstance().getLastNodeName(event);
            // An empty string from getLastNodeName means nothing is left in the route history
            // after run removed this node's own entry.
            if("".equals(preNodeName)){
                String[] routeInfo = event.getStringArrayAttributeValue("74");
                if(routeInfo == null){
                    return false;
                }
                String nodeName = routeInfo[0];
                String nodeNo = routeInfo[1];
                
                // The match needs both the name and the number; "node1" with "3" on node1#2 counts
                // as remote.
                if((CEPCoreService.this.nodeName.equals(nodeName) && (CEPCoreService.this.nodeNo == StringUtil.toInt(nodeNo, -1) ))
                        || (nodeName == null || nodeName.length() == 0)){
                    internalRoute[2] = routeInfo[4];
                    
                } else{
                    internalRoute[1] = nodeName;
                    internalRoute[2] = nodeNo;
                }
                internalRoute[3] = routeInfo[2];
                internalRoute[4] = routeInfo[3];
                result = true;
            } else{
                NodeNameParser nameParser = new NodeNameParser(preNodeName);
                internalRoute[1] = nameParser.getNodeName();
                internalRoute[2] = Integer.toString(nameParser.getNodeNo());
                String pluginName = null;
                String attachPlugin =  remoteNodeService.getRemoteNode(nameParser.getNodeName(), nameParser.getNodeNo());
                if(attachPlugin != null){
                    pluginName = attachPlugin;
                    internalRoute[4] = pluginName;
                    result = true;
                }
            }
            // Attribute "100" is overwritten even when the result is false, so a failed attempt
            // still replaces the event's previous internal route.
            event.setStringArrayAttributeValue("100", internalRoute);
            return result;
        }

        /**
         * Builds the five-slot sender attribute "73" from the six-slot internal route "100" that
         * the posting service set. A blank internal node name means the sender is on this node. A
         * missing or wrongly sized internal route throws code "85", which stops the request before
         * routing.
         */
        private void fillSenderInfo(IEvent event) throws EventException{
            String[] senderInfo = new String[5];
            String[] internalRoute = event.getStringArrayAttributeValue("100");
            if(internalRoute != null){
                // Only a six-slot array is accepted, the same size every internal route built in
                // this class has.
                if(internalRoute.length == 6){
                    String interNodeName = internalRoute[1];
                    if(interNodeName == null || interNodeName.trim().length() == 0){
                        senderInfo[0] = CEPCoreService.this.nodeName;
                        senderInfo[1] = intToString(CEPCoreService.this.nodeNo);
                    } else{
                        senderInfo[0] = interNodeName;
                        senderInfo[1] = internalRoute[2];
                    }
                    senderInfo[2] = internalRoute[3];
                    senderInfo[3] = internalRoute[4];
                    // The last slot holds a single space rather than null.
                    senderInfo[4] = " ";
                    event.setStringArrayAttributeValue("73", senderInfo);
                } else{
                    throw new EventException("85", new Object[]{EventUtils.getEventName(event)});
                }
            } else{
                throw new EventException("85", new Object[]{EventUtils.getEventName(event)});
            }
        }
    }

    /**
     * The core keeps no linked neighbours; these registration calls always return 0 and remove
     * nothing.
     */
    public int registerNextService(IEventService next) {
        return 0;
    }

    public int registerPreService(IEventService pre) {
        return 0;
    }

    public void removeService(IEventService service) throws EventException {

    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String name) {
        this.serviceName = name;
    }

    /**
     * The charset is fixed: charset always returns "UTF-8" and setCharset ignores its argument.
     */
    public String charset() {
        return "UTF-8";
    }

    public boolean isDebugMode() {
        return isDebugMode;
    }

    public void setCharset(String charset) {
    }

    public void setDebugMode(boolean debug) {
        this.isDebugMode = debug;
    }

    public IndexMap<IEventService> getEventServices() {
        return eventServices;
    }

    public IEventChainService getChains() {
        return chains;
    }

    public RouteTable getRouteTable() {
        return routeTable;
    }

    public Map<String, ProcServiceContainer> getProcServicesMap() {
        return procServicesMap;
    }

    /**
     * The flag is only stored and returned here; other code reads it through these accessors.
     */
    public boolean isCounterFlagValid() {
        return counterFlag;
    }

    public void setCounterFlag(boolean counterFlag) {
        this.counterFlag = counterFlag;
    }

    public RestlessThreadExcutor getDispatchThreadPool() {
        return this.dispatchThreadPool;
    }

    public IndexMap<BizModule> getBizServiceMap() {
        return bizServiceMap;
    }

    /**
     * No named sub-services are exposed, so every query returns null.
     */
    public IPluginService queryService(String name) {
        return null;
    }

    /**
     * Synchronized so that two resets never interleave; clears statistics on the dispatch pool
     * when it exists, on every BizModule, and on every non-null container.
     */
    public synchronized void resetStatistics() {
        if(dispatchThreadPool != null){
            dispatchThreadPool.resetStatistics();
        }

        int size = bizServiceMap.size();
        for(int i=0;i<size;i++){
            BizModule module = bizServiceMap.get(i);
            module.resetStatistics();
        }
        Collection<ProcServiceContainer> values = procServicesMap.values();
        ProcServiceContainer container;
        for(Iterator<ProcServiceContainer> itr = values.iterator();itr.hasNext();){
            container = itr.next();
            if(container != null){
                container.resetStatistics();
            }
        }
    }

    /**
     * Returns the live mapping object, so changes made through it affect how the Dispatcher fills
     * in later requests.
     */
    public ExtendPair getServiceMappings() {
        return serviceMappings;
    }

}
