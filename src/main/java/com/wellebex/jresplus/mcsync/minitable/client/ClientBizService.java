/*
 * Loads configured tables into an embedded SQL database and keeps them in step with message-center
 * topics. init reads flags, the table filter and service aliases, and in database mode parses
 * dbload.xml into topic, table, query, datasource and index maps. start waits for the named
 * subscriber, learns each table's primary keys from the topic's filter fields, fills the tables by
 * paging them from a remote service or by querying a physical database, and then subscribes the
 * mapped topics. execute later applies each incoming message as an insert, update or delete keyed
 * on those primary keys, so start must finish before messages are handled.
 */
package com.wellebex.jresplus.mcsync.minitable.client;

import com.wellebex.jres.common.cep.context.ContextUtil;
import com.wellebex.jres.common.share.dataset.DatasetService;
import com.wellebex.jres.common.share.dataset.MapWriter;
import com.wellebex.jres.common.util.resource.AresResourceResolver;
import com.wellebex.jres.common.util.resource.IAdapterURLBean;
import com.wellebex.jres.impl.db.session.DBSessionFactory;
import com.wellebex.jres.impl.msgcenter.biz.MCServers;
import com.wellebex.jres.impl.msgcenter.biz.interfaces.ISubscriber;
import com.wellebex.jres.impl.msgcenter.biz.subscribe.MCSubscribeParameter;
import com.wellebex.jres.impl.msgcenter.biz.subscribe.MCSubscriber;
import com.wellebex.jres.interfaces.cep.bizmodule.IBizService;
import com.wellebex.jres.interfaces.cep.channel.IServiceClient;
import com.wellebex.jres.interfaces.cep.context.IEventContext;
import com.wellebex.jres.interfaces.configuration.IConfiguration;
import com.wellebex.jres.interfaces.configuration.IElement;
import com.wellebex.jres.interfaces.db.session.IDBSession;
import com.wellebex.jres.interfaces.pluginFramework.IFramework;
import com.wellebex.jres.interfaces.pluginFramework.IPluginService;
import com.wellebex.jres.interfaces.share.dataset.IDataset;
import com.wellebex.jres.interfaces.share.dataset.IDatasetMetaData;
import com.wellebex.jres.interfaces.share.dataset.IDatasets;
import com.wellebex.jres.interfaces.share.event.IEvent;
import com.wellebex.jres.interfaces.share.exception.EventException;
import com.wellebex.jresplus.common.util.StringUtil;
import com.wellebex.jresplus.exception.BaseException;
import com.wellebex.jresplus.mcsync.sqlite.DBServer;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Plugin business service whose mutable maps are filled by init and start and then read by execute
 * for every message.
 */
public class ClientBizService implements IBizService {
    private static final Logger logger = LoggerFactory.getLogger(ClientBizService.class);

    //Key:topicName Value:table_name 
    private Map<String, String> topicTblMap = new HashMap<String, String>();

    //消息中心的订阅者名称
    private String subName = null;

    //是否暂停
    private boolean isPause = false;
    /**
     * createIndex only matters in the remote-service mode, where indexes come from topic filter
     * fields; in database mode the indexes listed in dbload.xml are always created.
     */
    private boolean isCreateIndex = false;
    /**
     * Chooses between the two loading paths in start; it also decides whether init obtains a
     * default DB session and parses dbload.xml.
     */
    private boolean isUseDb = false;
    private boolean isDebug = false;
    /**
     * Read from wait-time and clamped to at least 5000 ms; no other method here reads it.
     */
    private int waitTime = 10000;
    /**
     * Event aliases of the remote services that list tables and return table rows. These defaults
     * apply unless the init element overrides them.
     */
    private String getTableNameFunc = "620777";
    private String getTableDataFunc = "620778";
    /**
     * Table names from the minitables config. An empty set means no filter, so every table is
     * kept.
     */
    private HashSet<String> syncTableSet = new HashSet<String>();
    /**
     * Filled only from dbload.xml: table to select statement, table to logical datasource name,
     * and table to a comma-joined list of index column names.
     */
    private Map<String, String> queryTableMap = new HashMap<String, String>();
    private Map<String, String> indexMap = new HashMap<String, String>();
    private Map<String, String> datasourceMap = new HashMap<String, String>();
    /**
     * Shared lock that guards the static message counter in execute.
     */
    public static Object obj = new Object();
    /**
     * Subscriber object taken from MCServers in start. Its optional route attach item is put on
     * each outgoing service event.
     */
    private MCSubscriber mcSubscriber;
    /**
     * Default session used when a named datasource has no session. It stays null unless isUseDb is
     * true.
     */
    private IDBSession session = null;

    @Override
    public IPluginService queryService(String serviceId) {
        return null;
    }

    /**
     * Reads the root configuration. The order matters: syncTableSet must be filled from msgCenter
     * before initLogicTable runs, because that method filters dbload items by it.
     */
    public void init(IConfiguration config) {
        String dbFlag = config.getRoot().getProperty("isUseDb");

        // Only the exact string "true" turns database mode on; any other value or a missing value
        // leaves it off.
        if (StringUtil.isNotBlank(dbFlag) && StringUtil.equals("true", dbFlag)) {
            isUseDb = true;
            session = DBSessionFactory.getSession();
        }

        IElement msgCenter = config.getRoot().getChild("msgCenter");
        if (msgCenter != null) {
            //消息中心的订阅者名称
            subName = msgCenter.getProperty("subscribe-subname");

            if ("true".equals(msgCenter.getProperty("pause"))) {
                isPause = true;
            }
            if ("true".equals(msgCenter.getProperty("createIndex"))) {
                isCreateIndex = true;
            }

            String waitTimeStr = msgCenter.getProperty("wait-time");
            if (StringUtils.isNotEmpty(waitTimeStr)) {
                // A non-numeric wait-time throws NumberFormatException out of init. Small values
                // are raised to the minimum, so "3000" becomes 5000.
                waitTime = Integer.parseInt(waitTimeStr);
                if (waitTime < 5000) {
                    waitTime = 5000;
                }
            }
            IElement minitablesEle = msgCenter.getChild("minitables");
            if (minitablesEle != null) {
                List<IElement> tableEleList = minitablesEle.getChildren("minitable");
                for (IElement tableEle : tableEleList) {
                    // A minitable element without table-name adds null to the filter set. That
                    // still makes the set non-empty, so it still filters tables.
                    syncTableSet.add(tableEle.getProperty("table-name"));
                }

            }
        }
        IElement init = config.getRoot().getChild("init");
        if (init != null) {
            if (StringUtils.isNotBlank(init.getProperty("getTableNameFunc"))) {
                getTableNameFunc = init.getProperty("getTableNameFunc");
            }
            if (StringUtils.isNotBlank(init.getProperty("getTableDataFunc"))) {
                getTableDataFunc = init.getProperty("getTableDataFunc");
            }
        }
        if (isUseDb) {
            initLogicTable(config);
        }

        //是否debug状态
        IElement argsEle = config.getRoot().getChild("args");
        if (argsEle != null) {
            if ("true".equals(argsEle.getProperty("debug"))) {
                isDebug = true;
            }
        }

    }

    /**
     * Finds the first dbload.xml on the classpath and reads its dbload/item elements. Each item
     * gives a topic_name and logic_name attribute, a statement with select and from text, and
     * indexs/index names. The from text is used as the table name in all four maps.
     */
    private void initLogicTable(IConfiguration config) {
        String rootPath = "";
        URL targetUrl = null;
        AresResourceResolver resolver = new AresResourceResolver(IFramework.class.getClassLoader());
        Enumeration<IAdapterURLBean> enu = null;
        try {
            // The classpath*: prefix searches every classpath root, and only the first match is
            // used. An IOException here is printed and leaves enu null.
            enu = resolver.getResources("classpath*:dbload.xml");
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (enu != null && enu.hasMoreElements()) {
            targetUrl = enu.nextElement().getUrl();
        }
        rootPath = targetUrl.getPath();

        SAXReader reader = new SAXReader();
        File file = new File(rootPath);
        try {
            Document document = reader.read(file);
            Element root = document.getRootElement();
            Element dbload = root.element("dbload");
            List<Element> items = dbload.elements("item");
            for (Element item : items) {
                StringBuffer indexStr = new StringBuffer();
                String topic_name = item.attributeValue("topic_name");
                String logic_name = item.attributeValue("logic_name");
                Element statement = item.element("statement");
                String selectFiled = statement.elementText("select");
                String fromTable = statement.elementText("from");
                // The SELECT is built by plain concatenation of the configured fragments, so the
                // select text may hold any column list or expression.
                String sql = "select " + selectFiled + " from " + fromTable;
                // 如果配置了同步表，且dbload中的表未配置，则不做处理
                if (!syncTableSet.isEmpty() && !syncTableSet.contains(fromTable)) {
                    continue;
                }
                topicTblMap.put(topic_name, fromTable);
                datasourceMap.put(fromTable, logic_name);
                queryTableMap.put(fromTable, sql);
                Element indexs = item.element("indexs");
                List<Element> index_list = indexs.elements("index");
                for (Element index : index_list) {
                    // The index names are joined with commas and the trailing comma is cut off
                    // below, so index names a and b give "a,b" in indexMap.
                    indexStr.append(index.attributeValue("name")).append(",");
                }
                if (indexStr != null && indexStr.length() > 0) {
                    indexMap.put(fromTable, indexStr.substring(0, indexStr.length() - 1));
                }
            }
        } catch (DocumentException e) {
            // A parse error is printed and the maps keep whatever items were added before the
            // error.
            e.printStackTrace();
        }

    }

    /**
     * 启动订阅
     */
    public void start() {
        // Pause is checked first, so a paused service neither subscribes nor loads data, and
        // execute also ignores messages.
        if (isPause) {
            logger.warn("jres.miniTableClient is paused. please modidy ares-app-config.xml about pause='true' while want to start! ");
            return;
        }
        // The embedded database must already be usable, because every later step creates tables or
        // runs SQL in it.
        boolean dbEnable = DBServer.getInstance().isEnable();
        if (!dbEnable) {
            throw new BaseException("-1", new Object[] { "inner db init failure!" });
        }

        ISubscriber subscriber = null;
        ArrayList<String> topicList = new ArrayList<String>();
        // A null subscriber name is only logged here. The lookup below then finds no subscriber
        // and throws.
        if (subName == null) {
            logger.info("消息中心的订阅者名称不能为空，请检查配置是否正确");
        } else {
            try {

                subscriber = MCServers.GetSubscriber(subName);

                // 当订阅者为空时，代表消息中心未初始化完成，等待其完成初始化
                logger.info("正在获取订阅者信息...");
                // Polls once a second with no upper bound, so start blocks until the message
                // center has the subscriber. An interrupt is caught by the handler below, which
                // leaves subscriber null.
                while (subscriber == null) {
                    // 如果拿不到订阅者则每个一秒重新拿一次
                    subscriber = MCServers.GetSubscriber(subName);
                    logger.info("等待消息中心初始化完成...");
                    Thread.sleep(1000);
                }
            } catch (Exception e) {
                logger.error("[miniTable] GetTopic Error! ", e);
            }
        }

        // Separate lookup of the concrete subscriber object. It is needed for its route attach
        // item when the remote services are called.
        mcSubscriber = MCServers.g_mapSubscribers.get(subName);
        if (mcSubscriber == null) {
            throw new BaseException("-1", new Object[] { "config incorrect subscribe-subname" });
        }

        long startTime = System.currentTimeMillis();

        // Remote path: fetch table names first, then learn primary keys from topics, then pull
        // rows. Primary keys must exist before rows are loaded, because excutueSql builds WHERE
        // clauses from them and getWhere throws when a table has none.
        if (!isUseDb) {
            logger.info("开始从消息中心拉数据");
            intiMdbTable();

            tableMapTopic(subscriber, topicList);

            insertMdbData();

            long endTime = System.currentTimeMillis();
            logger.info("从消息中心初始化内存数据库总花时间： " + (endTime - startTime) + "ms,表总数：" + topicTblMap.size());
        } else {
            logger.info("开始从物理数据库拉数据");
            // Database path: topicTblMap was already filled by initLogicTable in init, so only the
            // keys are learned here.
            tableMapTopic(subscriber, topicList);

            long allSelect = 0l;
            for (String topic : topicTblMap.keySet()) {
                String tableName = topicTblMap.get(topic);

                // Only tables that pass the filter are published to the shared MCServers map, but
                // every mapped table is still loaded.
                if (syncTableSet.isEmpty() || syncTableSet.contains(tableName)) {
                    MCServers.topicTblMap.put(topic, tableName);
                }
                InnerTableDef tableDef = InnerDatabaseManager.getInstance().getTableDef(tableName);
                if (tableDef == null) {
                    tableDef = new InnerTableDef(tableName);
                    InnerDatabaseManager.getInstance().addTableDef(tableDef);
                }

                IDataset dataDs;
                try {
                    String selectsql = queryTableMap.get(tableName);
                    String datasourceName = datasourceMap.get(tableName);
                    long startselect = System.currentTimeMillis();
                    // The table's logical datasource picks the session, with the default session
                    // used as a fallback. A failure is logged per table and loading goes on with
                    // the next table.
                    dataDs = getSession(datasourceName).getDataSet(selectsql);
                    long endselect = System.currentTimeMillis();
                    long oneSelect = startselect - endselect;
                    allSelect = allSelect + oneSelect;
                    executeUpdate(tableName, tableDef, dataDs);
                } catch (SQLException e) {
                    logger.error("[miniTable] init Data Error! ", e);
                } catch (Exception e) {
                    logger.error("[miniTable] init Data Error! ", e);
                }

            }
            long endTime = System.currentTimeMillis();
            logger.info("从物理数据库初始化内存数据库总花时间： " + (endTime - startTime) + "ms,表总数" + topicTblMap.size());
        }
        //订阅消息
        subscriber(subscriber);
    }

    /**
     * Returns the session registered for the datasource name, or the default session from init
     * when there is none. That default may be null outside database mode.
     */
    private IDBSession getSession(String dataSourceName) {
        IDBSession dbsession = DBSessionFactory.getSession(dataSourceName);
        if (dbsession != null) {
            return dbsession;
        } else {
            return session;
        }

    }

    private void createIndex(String tableName, String col) {
        if (StringUtil.isNotBlank(col)) {
            // Index names depend on the table and the column, so the same column name in two tables
            // produces two names. Errors, including a duplicate index, are only logged.
            String createIndexSql = "create INDEX  idx_" + tableName + "_" + col + " on " + tableName + "(" + col + ")";
            try {
                DBServer.getInstance().executeUpdate(createIndexSql);
            } catch (Exception e) {
                logger.error("[miniTable] " + createIndexSql + "  Error! ", e);
            }

        }

    }

    /**
     * Builds the table from a first dataset. The metadata columns (1-based) become field
     * definitions, the CREATE statement is generated and run, indexes are added, and then each row
     * is upserted with operation "1".
     */
    private void executeUpdate(String tableName, InnerTableDef tableDef, IDataset dataDs) {
        if (dataDs != null) {
            IDatasetMetaData metaData = dataDs.getMetaData();
            if (metaData != null) {
                int colNum = metaData.getColumnCount();
                for (int i = 1; i <= colNum; i++) {
                    tableDef.addField(new InnerFieldDef(metaData.getColumnName(i), metaData.getColumnType(i)));
                }
            }

            String getTableSql = InnerDatabaseManager.getInstance().genCreateTableSql(tableName);
            // The generated CREATE statement runs on every call; it is not checked here whether
            // the table already exists.
            DBServer.getInstance().executeUpdate(getTableSql);
            if (isUseDb) {
                // In database mode the dbload.xml index entry is passed as one column string, so a
                // single-index entry "code" gives idx_t_code on t(code).
                createIndex(tableName, indexMap.get(tableName));
            } else {
                if (isCreateIndex) {
                    HashSet<String> indexs = tableDef.getIndexs();
                    // Filter-field indexes are created only when the topic supplied two or more
                    // filter fields.
                    if (null != indexs && indexs.size() > 1) {
                        Iterator<String> iterator = indexs.iterator();
                        while (iterator.hasNext()) {
                            String index = iterator.next();
                            createIndex(tableName, index);
                        }
                    }
                }
            }
            // Rewinds the dataset before iterating, because metadata reads above may have moved
            // it. Operation "1" lets excutueSql update any row that already exists.
            dataDs.beforeFirst();
            while (dataDs.hasNext()) {
                dataDs.next();
                excutueSql(tableName, "1", dataDs);
            }
        }

    }

    /**
     * 插入数据
     */
    private void insertMdbData() {
        //这里抽象去拉表的数据
        String tableName = null;
        // Tables are loaded one after another in map order. A table that keeps failing blocks the
        // tables after it, because it is retried every 5 seconds with no limit.
        for (String topic : topicTblMap.keySet()) {
            tableName = topicTblMap.get(topic);

            boolean flag = false;
            while (!flag) {
                flag = getOneTableData(tableName);
                if (!flag) {
                    logger.error("[miniTable] Get DB Data Error:tableName= " + tableName + "......");
                    try {
                        Thread.sleep(5000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

            }
        }
    }

    /**
     * Pages one table from the remote data service. Request sequence numbers start at 10000 and
     * rise by one per call. The reply's attribute 68 ends the loop when it equals 30000. Returns
     * true when finished or when a reply has no dataset, and false on any error.
     */
    private boolean getOneTableData(String tableName) {
        IEvent rsEvent = null;
        IDataset dataDs = null;
        int tag68value = 10000;
        int defidx = 10000;
        String[] routeInfo = null;
        InnerTableDef tableDef = InnerDatabaseManager.getInstance().getTableDef(tableName);
        if (tableDef == null) {
            tableDef = new InnerTableDef(tableName);
            InnerDatabaseManager.getInstance().addTableDef(tableDef);
        }

        try {
            // 分批拉取，直到应答中的批次标记为30000
            for (int idx = defidx; idx != 30000;) {
                rsEvent = getDataFromTabelName(tableName, tag68value, routeInfo);
                if (null == rsEvent) {
                    throw new Exception("[miniTable] init Data Error! ");
                }
                // A nonzero attribute 19 in the reply is an error, and attribute 20 carries its
                // message.
                long tag19value = rsEvent.getIntegerAttributeValue("19");

                if (0 != tag19value) {
                    throw new Exception("[miniTable] init Data Error! " + rsEvent.getStringAttributeValue("20"));
                }

                // Route information is taken from the first reply's attribute 10 and sent back as
                // attribute 9 on each later request, so the later batches go to the same place.
                if (null == routeInfo) {
                    routeInfo = rsEvent.getStringArrayAttributeValue("10");
                }
                dataDs = rsEvent.getEventDatas().getDataset(0);
                if (null == dataDs) {
                    return true;
                }

                // Only the first batch (sequence 10000) creates the table and indexes. Later
                // batches, 10001 and on, only upsert their rows.
                if (10000 == tag68value) {
                    executeUpdate(tableName, tableDef, dataDs);
                } else {
                    dataDs.beforeFirst();
                    while (dataDs.hasNext()) {
                        dataDs.next();
                        excutueSql(tableName, "1", dataDs);
                    }
                }
                tag68value++;
                idx = NumberUtils.toInt(rsEvent.getStringAttributeValue("68"), 10000);
            }
            return true;
        } catch (Exception ex) {
            // Only the message is logged, without the stack trace, and the caller waits 5 seconds
            // and retries the whole table.
            logger.error(ex.getMessage());
            return false;
        }
    }

    /**
     * Builds a data request for one table and one batch number and sends it synchronously. A
     * transport EventException is logged and turned into null, which getOneTableData treats as an
     * error.
     */
    private IEvent getDataFromTabelName(String tableName, int tag68value, String[] routInfo) {
        IEvent event = ContextUtil.getServiceContext().getEventFactory().getEventByAlias(getTableDataFunc, 0);
        if (mcSubscriber.getRouteAttachItem() != null) {
            mcSubscriber.getRouteAttachItem().attachOnEvent(event);
        }

        MapWriter mw = new MapWriter();
        mw.put("table_name", tableName);
        event.putEventData(mw.getDataset());
        event.setStringAttributeValue("68", String.valueOf(tag68value));
        if (null != routInfo && routInfo.length != 0) {
            event.setStringArrayAttributeValue("9", routInfo);
        }
        IServiceClient client = ContextUtil.getServiceContext().getServiceClient();
        try {
            IEvent rsEvent = client.sendReceive(event);
            return rsEvent;
        } catch (EventException e) {
            logger.error("get data from table error!", e);
            return null;
        }
    }

    /**
     * Asks the table-name service for the table list. Each returned row maps topic_name to
     * table_name in both the local map and the shared MCServers map, filtered by syncTableSet.
     */
    private void intiMdbTable() {
        //这里抽象去拉表的名称
        IEvent event = ContextUtil.getServiceContext().getEventFactory().getEventByAlias(getTableNameFunc, 0);
        if (mcSubscriber.getRouteAttachItem() != null) {
            mcSubscriber.getRouteAttachItem().attachOnEvent(event);
        }

        IServiceClient client = ContextUtil.getServiceContext().getServiceClient();
        // An empty dataset is sent as the request body; the service is sent no table parameters.
        event.putEventData(DatasetService.getInstace().getDataset());
        try {
            IEvent rsEvent = client.sendReceive(event);
            if (rsEvent.getReturnCode() != 0) {
                // A nonzero return code becomes a BaseException. Only EventException is caught
                // below, so this exception leaves start.
                throw new BaseException(rsEvent.getErrorNo(), new Object[] { rsEvent.getErrorInfo() });
            } else {

                IDataset tableDs = rsEvent.getEventDatas().getDataset(0);

                if (tableDs != null) {
                    tableDs.beforeFirst();
                    while (tableDs.hasNext()) {
                        tableDs.next();
                        //未配置同步表，或同步的表在表名集合中存在,则记录
                        if (syncTableSet.isEmpty() || syncTableSet.contains(tableDs.getString("table_name"))) {
                            topicTblMap.put(tableDs.getString("topic_name"), tableDs.getString("table_name"));
                            MCServers.topicTblMap.put(tableDs.getString("topic_name"), tableDs.getString("table_name"));
                            logger.info("sync minitable:" + tableDs.getString("table_name") + " +enable ");
                        } else {
                            logger.info("sync minitable:" + tableDs.getString("table_name") + " -disenable ");
                        }

                    }
                }
            }
        } catch (EventException e) {
            logger.error("[miniTable] GetAllTable Error! ", e);
        }

    }

    /**
     * 订阅topic
     * @param subscriber
     */
    private void subscriber(ISubscriber subscriber) {
        // One try surrounds the whole loop, so the first failed subscription stops the topics
        // after it. A 3000 timeout is passed with each request.
        try {
            for (String topic : topicTblMap.keySet()) {
                if (subscriber != null) {
                    MCSubscribeParameter subParam = new MCSubscribeParameter();
                    subParam.SetTopicName(topic);
                    int subNo = subscriber.SubscribeTopic(subParam, 3000);
                    logger.info("Subscribe Topic: " + topic + " subNo:" + subNo);
                }
            }
        } catch (Exception e) {
            logger.error("[miniTable] SubscribeTopic Error! ", e);
        }

    }

    /**
     * Reads the subscribed topics and, for each one mapped to a table, registers the filled
     * FilterField1..FilterField16 columns as that table's primary keys and index set. The
     * topicList argument collects every topic name, including the unmapped ones.
     */
    private void tableMapTopic(ISubscriber subscriber, ArrayList<String> topicList) {
        try {
            IDataset topicDs = null;
            if (subscriber != null) {
                //拉取订阅主题
                topicDs = subscriber.GetTopic(true, 3000);

                if (topicDs != null) {
                    topicDs.beforeFirst();
                    while (topicDs.hasNext()) {
                        topicDs.next();
                        String topic = topicDs.getString("TopicName");
                        topicList.add(topic);
                        String tableName = topicTblMap.get(topic);
                        if (StringUtils.isBlank(tableName)) {
                            logger.warn(" There is no corresponding data table --> topic:" + topic);
                            continue;
                        }
                        InnerTableDef tblDef = InnerDatabaseManager.getInstance().getTableDef(tableName);
                        if (tblDef == null) {
                            tblDef = new InnerTableDef(tableName);
                            InnerDatabaseManager.getInstance().addTableDef(tblDef);
                        }
                        String pk = "";
                        HashSet<String> indexs = new HashSet<String>();
                        // Filter fields are checked in order 1 to 16 and blank ones are skipped,
                        // so FilterField1=id and FilterField3=code give primary keys id and code.
                        for (int i = 1; i <= 16; i++) {
                            String pkName = topicDs.getString("FilterField" + i);
                            if (StringUtils.isNotBlank(pkName)) {
                                indexs.add(pkName);
                                tblDef.addPrimaryKey(pkName);
                                pk = pk + pkName + ",";
                            }
                        }
                        // Replaces the table's index set with this topic's filter fields. Primary
                        // keys are only added, so a second topic for the same table adds its keys
                        // to the ones already there.
                        tblDef.setIndexs(indexs);
                        logger.info("topic:" + topic + ",table:" + tableName + ",pk=" + pk);
                    }
                }
            }
        } catch (Exception e) {
            logger.error("[miniTable] GetTopic Error! ", e);
        }

    }

    /**
     * Number of messages received by execute since class load, kept under the obj lock.
     */
    static int count = 0;

    @Override
    public IDatasets execute(IEventContext context, IDataset request) {

        if (isPause)
            return null;
        synchronized (obj) {
            count++;
        }
        String topic = (String) context.getEventAttribute("88");
        String table = topicTblMap.get(topic);
        String operType = (String) request.getValue("mdb_operate_type");
        if (operType == null)
            return null;
        boolean rs = (excutueSql(table, operType, request) > 0);
        if (!rs) {
            throw new BaseException("excutueSql error");
        }
        return null;
    }

    /**
     * Runs a select 1 with a primary-key WHERE clause in the embedded database to check whether
     * the row for the request exists.
     */
    private boolean isExist(String table, IDataset request) {
        InnerTableDef tblDef = InnerDatabaseManager.getInstance().getTableDef(table);
        StringBuffer whereSb = getWhere(request, tblDef);
        String querySql = "select 1 from " + table + whereSb;
        return DBServer.getInstance().isExistDataSet(querySql);

    }

    /**
     * Operations: "1" insert, "2" update, "3" delete. Before running, "1" becomes "2" when the row
     * exists and "2" becomes "1" when it does not, so both work as upserts. Returns 0 for an
     * unknown table or an unknown operation.
     */
    private int excutueSql(String table, String operType, IDataset request) {
        InnerTableDef tblDef = InnerDatabaseManager.getInstance().getTableDef(table);
        if ("1".equals(operType)) {
            if (isExist(table, request)) {
                operType = "2";
            }
        }
        if ("2".equals(operType)) {
            if (!isExist(table, request)) {
                operType = "1";
            }
        }

        if (tblDef != null) {
            ArrayList<Character> typeList = null;
            ArrayList<Object> valueList = null;
            StringBuffer whereSb = null;
            if ("3".equals(operType)) {
                whereSb = getWhere(request, tblDef);
                String querySql = "select * from " + table + whereSb;
                IDataset ds = DBServer.getInstance().query(querySql);
                int rs = 1;
                // A delete that matches no row still returns 1, so a missing row does not make
                // execute fail.
                if (ds != null && ds.getRowCount() > 0) {
                    String sql = "delete from " + table + whereSb;
                    logger.info("执行Sql:" + sql);
                    rs = DBServer.getInstance().executeUpdate(sql);
                }
                return rs;
            } else {
                typeList = new ArrayList<Character>();
                valueList = new ArrayList<Object>();
                // The conversion above already turned an existing row's "1" into "2", so this
                // second lookup normally finds no row and inserts. The update branch covers a row
                // that appears between the two queries.
                if ("1".equals(operType)) {
                    whereSb = getWhere(request, tblDef);
                    String querySql = "select * from " + table + whereSb;
                    IDataset ds = DBServer.getInstance().query(querySql);
                    if (ds != null && ds.getRowCount() > 0) {
                        return update(table, request, tblDef, typeList, valueList);
                    } else {
                        return insert(table, request, tblDef, typeList, valueList);
                    }
                } else if ("2".equals(operType)) {
                    return update(table, request, tblDef, typeList, valueList);
                }
            }
        }
        return 0;
    }

    /**
     * Builds the primary-key WHERE clause as literal SQL; " where " is 7 characters, so a length
     * above 8 means a condition is already present. Keys a (numeric, 5) and b (string O'Brien)
     * give " where a=5 and b='O''Brien' ".
     */
    private StringBuffer getWhere(IDataset request, InnerTableDef tblDef) {
        StringBuffer whereSb = new StringBuffer(" where ");
        if (tblDef.getPrimaryKeyName().isEmpty()) {
            throw new BaseException("-1", new Object[] { "the PrimaryKey is Empty, tableName:" + tblDef.getTableName() });
        }
        for (String pk : tblDef.getPrimaryKeyName()) {
            if (whereSb.length() > 8) {
                whereSb.append(" and ");
            }
            // 83 = 'S'，字符串类型
            if (tblDef.getFieldDef(pk).getType() == 83) {
                whereSb.append(pk + "=" + "'" + StringUtils.replace(request.getString(pk), "'", "''") + "' ");
            } else {
                String value = request.getString(pk);
                // In a non-string column a null value is written as the SQL keyword (a=null), and
                // a numeric value is left unquoted. Any other value is quoted with its single
                // quotes doubled.
                if (value == null || NumberUtils.isNumber(value)) {
                    whereSb.append(pk + "=" + value + "");
                } else {
                    whereSb.append(pk + "=" + "'" + StringUtils.replace(value, "'", "''") + "' ");
                }
            }
        }
        return whereSb;
    }

    /**
     * Inserts only the request columns that are fields of the table, in dataset order, with one
     * placeholder each. Columns id (I), name (S) and mdb_operate_type (not a field) give "insert
     * into t (id,name) values (?,?)".
     */
    private int insert(String table, IDataset request, InnerTableDef tblDef, ArrayList<Character> typeList,
            ArrayList<Object> valueList) {
        StringBuffer sb = new StringBuffer("insert into " + table + " (");

        for (int i = 1; i <= request.getColumnCount(); i++) {
            if (tblDef.isField(request.getColumnName(i))) {
                sb.append(request.getColumnName(i) + ",");
            }
        }
        // Removes the trailing comma after the last column name.
        sb.deleteCharAt(sb.length() - 1);
        sb.append(") values (");

        for (int i = 1; i <= request.getColumnCount(); i++) {
            if (tblDef.isField(request.getColumnName(i))) {
                sb.append("?,");
                // The type list holds the dataset's column type character and lines up one-to-one
                // with the values, so the prepared statement can bind each value. Empty strings in
                // other types are bound as null.
                typeList.add(request.getColumnType(i));
                if (request.getColumnType(i) == 'D') {
                    valueList.add(request.getDouble(i));
                } else if (request.getColumnType(i) == 'L') {
                    valueList.add(request.getLong(i));
                } else if (request.getColumnType(i) == 'I') {
                    valueList.add(request.getInt(i));
                }

                else {
                    if (StringUtils.isEmpty(request.getString(i))) {
                        valueList.add(null);
                    } else {
                        valueList.add(request.getString(i));
                    }

                }
            }
        }
        sb.deleteCharAt(sb.length() - 1);
        sb.append(")");
        logger.info("执行Sql:" + sb.toString() + " parameters:" + valueList);
        return DBServer.getInstance().executePreparedUpdate(sb.toString(), typeList, valueList);
    }

    /**
     * Builds an UPDATE with the non-key fields as SET placeholders and the key columns as WHERE
     * placeholders. The parameters go in the same order: all SET values, then the key values. With
     * id as key and name, qty as fields it gives "update t set name = ?,qty = ? where id= ?" and
     * binds name, qty, id.
     */
    private int update(String table, IDataset request, InnerTableDef tblDef, ArrayList<Character> typeList,
            ArrayList<Object> valueList) {
        StringBuffer sb = new StringBuffer("update " + table + " set ");
        StringBuffer whereSb = new StringBuffer(" where ");
        for (int i = 1; i <= request.getColumnCount(); i++) {
            if (tblDef.isField(request.getColumnName(i)) && !tblDef.isPrimaryKey(request.getColumnName(i))) {
                sb.append(request.getColumnName(i) + " = ?,");
                typeList.add(request.getColumnType(i));
                if (request.getColumnType(i) == 'D') {
                    valueList.add(request.getDouble(i));
                } else if (request.getColumnType(i) == 'L') {
                    valueList.add(request.getLong(i));
                } else if (request.getColumnType(i) == 'I') {
                    valueList.add(request.getInt(i));
                }

                else {
                    if (StringUtils.isEmpty(request.getString(i))) {
                        valueList.add(null);
                    } else {
                        valueList.add(request.getString(i));
                    }
                }
            }
        }

        // The key columns come from the request's own columns, not from getWhere, so the key
        // values are bound as parameters rather than written into the SQL.
        for (int i = 1; i <= request.getColumnCount(); i++) {
            if (tblDef.isPrimaryKey(request.getColumnName(i))) {
                if (whereSb.length() > 8) {
                    whereSb.append(" and ");
                }
                whereSb.append(request.getColumnName(i) + "= ? ");
            } else {
                continue;
            }

            typeList.add(request.getColumnType(i));
            if (request.getColumnType(i) == 'D') {
                valueList.add(request.getDouble(i));
            } else if (request.getColumnType(i) == 'L') {
                valueList.add(request.getLong(i));
            } else if (request.getColumnType(i) == 'I') {
                valueList.add(request.getInt(i));
            }

            else {
                // Unlike the SET values, string key values are bound as they are, so an empty key
                // is not turned into null.
                valueList.add(request.getString(i));
            }
        }
        // Removes the trailing comma of the SET list before the WHERE part is appended.
        sb.deleteCharAt(sb.length() - 1);
        sb.append(whereSb);
        logger.info("执行Sql:" + sb.toString() + " parameters:" + valueList);
        return DBServer.getInstance().executePreparedUpdate(sb.toString(), typeList, valueList);
    }

    public void destory() {
        // Shuts down the shared embedded database instance.
        DBServer.getInstance().destory();

    }

    /**
     * The debug flag is set from the args element in init or through setDebug, and nothing else in
     * this class reads it.
     */
    public boolean isDebug() {
        return isDebug;
    }

    public void setDebug(boolean isDebug) {
        this.isDebug = isDebug;
    }

}
