/*
 * Holds the message center's process-wide state in static fields and manages its life cycle. Init
 * reads the channel settings and the multisubs and multipubs configuration sections, registers
 * subscribers and publishers by name, and builds the queues and worker threads. Start then
 * launches those threads, Stop cancels subscriptions and stops them, and Destroy drops the
 * references and clears the queues. Lookup methods return null until g_init is true. Init, Stop,
 * Destroy and the lookups share one monitor, lock.
 */
package com.wellebex.jres.impl.msgcenter.biz;

import com.wellebex.jres.common.util.StringUtils;
import com.wellebex.jres.impl.msgcenter.biz.exception.MCException;
import com.wellebex.jres.impl.msgcenter.biz.exception.MCPublishException;
import com.wellebex.jres.impl.msgcenter.biz.exception.MCSubscribeException;
import com.wellebex.jres.impl.msgcenter.biz.interfaces.IPublisher;
import com.wellebex.jres.impl.msgcenter.biz.interfaces.ISubscriber;
import com.wellebex.jres.impl.msgcenter.biz.publish.MCPublishMdbThread;
import com.wellebex.jres.impl.msgcenter.biz.publish.MCPublishRecvThread;
import com.wellebex.jres.impl.msgcenter.biz.publish.MCPublishTimeThread;
import com.wellebex.jres.impl.msgcenter.biz.publish.MCPublisher;
import com.wellebex.jres.impl.msgcenter.biz.subscribe.MCSubscribeParameter;
import com.wellebex.jres.impl.msgcenter.biz.subscribe.MCSubscribeThread;
import com.wellebex.jres.impl.msgcenter.biz.subscribe.MCSubscribeTimeThread;
import com.wellebex.jres.impl.msgcenter.biz.subscribe.MCSubscriber;
import com.wellebex.jres.impl.msgcenter.biz.util.MCBlockingQueue;
import com.wellebex.jres.impl.msgcenter.biz.util.MCByteArrayUtil;
import com.wellebex.jres.impl.msgcenter.biz.util.MCErrorMsg;
import com.wellebex.jres.impl.msgcenter.biz.util.MCLogFactory;
import com.wellebex.jres.impl.msgcenter.biz.util.MCSendServer;
import com.wellebex.jres.impl.msgcenter.comm.ChannelService;
import com.wellebex.jres.impl.msgcenter.comm.RouteAttachItem;
import com.wellebex.jres.interfaces.configuration.IConfiguration;
import com.wellebex.jres.interfaces.configuration.IElement;
import com.wellebex.jres.interfaces.share.dataset.IDataset;
import com.wellebex.jres.interfaces.share.event.IEvent;
import com.wellebex.jres.interfaces.share.exception.EventException;
import com.wellebex.jresplus.common.util.StringUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * All members are static, so the process has exactly one message center, and every caller shares
 * these maps, queues and threads.
 */
public class MCServers {

	private static final Logger logger = LoggerFactory.getLogger(MCServers.class);

	/**
	 * Read by Init, GetTopic and the lookups to decide whether to proceed or return null. Stop
	 * resets it to false, and GetPublisher(String, long) polls it.
	 */
	public static boolean g_init = false; // 是否已完成初始化

	/**
	 * Makes Stop run its shutdown only once. Init resets it so that a later Stop works again.
	 */
	private static boolean g_close = false; // 是否已执行Close
	/**
	 * Keyed by subscriber name. Init fills it from the channel settings and from multisubs,
	 * reusing an existing entry when a name repeats, and Destroy does not clear it.
	 */
	public static HashMap<String, MCSubscriber> g_mapSubscribers = new HashMap<String, MCSubscriber>(); // 订阅者对象
	/**
	 * Keyed by publisher name. A name seen first wins, because later multipubs entries with the
	 * same name are skipped.
	 */
	private static HashMap<String, MCPublisher> g_mapPublishers = new HashMap<String, MCPublisher>(); // 发布者对象

	/**
	 * Created by Init with the multisubs queueSize (default 10000) and handed to
	 * g_subscribeThread, which drains it.
	 */
	public static MCBlockingQueue<IEvent> g_subscribeQueue = null; // 接收到返回的订阅包的缓存队列
	public static MCBlockingQueue<IEvent> g_publishQueue = null;

	public static MCSubscribeThread g_subscribeThread = null; // 接收并处理子订阅包的线程
	public static MCPublishRecvThread g_PublishRecvThread = null;
	public static MCSubscribeTimeThread g_subscribeTimeThread = null; // 定时去服务端拉包的线程

	public static MCPublishTimeThread g_PublishTimeThread = null;
	public static MCSubscribeTopicThread g_subsThread = null; // 主题订阅线程

	public static int g_serverType = 0; // 0订阅; 1发布服务; 2发布调用

	/**
	 * Counter behind GetSubscriberNo. It is guarded by the class monitor rather than by lock.
	 */
	private static int g_subscribeSessionID = 0; // 订阅和发布用sessionid

	// ==== Session ===============================================
	public static String g_CacheFileDir = null; // 缓存文件夹

	/**
	 * Monitor shared by Init, Stop, Destroy, GetTopic and the lookups, so that configuration
	 * loading and shutdown never interleave with reads of the maps.
	 */
	public static Object lock = new Object();

	// 错误信息对象
	private static MCErrorMsg g_ErrorMsg = null;

	/**
	 * Holds the key "isUseMdb" only when multisubs sets isUseMdb to exactly "true". The mdb queue
	 * and thread exist only in that case.
	 */
	public static Map<String, String> isUseMdbMap = new ConcurrentHashMap();
	public static Map<String, String> topicTblMap = new ConcurrentHashMap(); // <主题名称，对应库表名>

	public static MCPublishMdbThread mdb_PublishThread = null;
	public static MCBlockingQueue<IEvent> mdb_publishQueue = null;
	/**
	 * Must be set through SetConfig before Init, because Init dereferences it to read the
	 * multisubs and multipubs sections.
	 */
	private static IConfiguration g_config = null;
	/**
	 * 设置配置文件对象
	 * @param config
	 */
	public static void SetConfig(IConfiguration config){
		g_config = config;
	}
	// ============================================================

	/**
	 * 消息中心服务初始化函数
	 * 
	 * @throws MCException
	 * @throws EventException
	 * @throws MCPublishException
	 */
	public static void Init() throws MCException, EventException, MCPublishException {
		// A second Init returns at once while g_init is true. Holding lock prevents two threads
		// from building the maps and threads twice.
		synchronized (lock) {
			if (g_init == true) {
				return;
			}

			g_close = false;

			// 获取缓存文件路径
			g_CacheFileDir = ChannelService.getInstance().dir;

			// 获取配置文件内容为空时，缓存目录取默认值
			if (g_CacheFileDir == null) {
				g_CacheFileDir = "./mc";
			}

			// 初始化日志文件路径和日志对象
			try {
				// Logs go to a log subfolder of the cache directory, for example ./mc/log when no
				// directory is configured. A failure to set up logging is only warned about, and
				// Init continues.
				MCLogFactory.setLogfilepath(g_CacheFileDir + "/" + "log");
				MCLogFactory.Init();
			} catch (IOException e) {
				logger.warn(e.getMessage());
			}
			// 初始化发送类
			MCSendServer.Init();

			// 处理单发布者
			if (ChannelService.getInstance().isEnablePub) {
				// The channel's own publisher gets member number -1 and is registered before
				// multipubs is read. A multipubs entry with the same name is therefore skipped.
				MCPublisher pub = new MCPublisher(ChannelService.getInstance().pubName,
						ChannelService.getInstance().msgCount, ChannelService.getInstance().isResetNo);
				pub.setParentName(ChannelService.getInstance().parentName);
				pub.setMemberNo(-1);
				pub.setBizPubName(ChannelService.getInstance().pubName); // 设置业务发布者名
				g_mapPublishers.put(ChannelService.getInstance().pubName, pub);
			}

			if (ChannelService.getInstance().isEnableSub) {
				MCSubscriber subscriber = new MCSubscriber(ChannelService.getInstance().subName);
				subscriber.setParentName(ChannelService.getInstance().parentName);
				subscriber.setMemberNo(-1);
				subscriber.setPushFunc(ChannelService.getInstance().functionId);

				// The subscriber takes the channel's topic list object itself as its subscription
				// list rather than a copy made here.
				subscriber.m_subList = ChannelService.getInstance().subList;
				g_mapSubscribers.put(ChannelService.getInstance().subName, subscriber);
			}

			// ------------ 处理多订阅者 -------------------
			IElement element = g_config.getRoot().getChild("multisubs");
			int subQueueSize = 10000;
			if (element != null) {
				String queueSizeStr = element.getProperty("queueSize");
				if (!StringUtils.isEmpty(queueSizeStr)) {
					// Integer.parseInt throws an unchecked NumberFormatException on a non-numeric
					// queueSize, and that exception aborts Init.
					subQueueSize = Integer.parseInt(queueSizeStr);
				}
				// 控制消息是否是落地模式[true false]
				String isUseMdb = element.getProperty("isUseMdb");
				if (isUseMdb != null && StringUtil.equals("true", isUseMdb)) {
					isUseMdbMap.put("isUseMdb", isUseMdb);
					// The mdb queue is sized from the same queueSize as the subscribe queue, which
					// is why queueSize is parsed before this check.
					mdb_publishQueue = new MCBlockingQueue<IEvent>(subQueueSize); // 加入订阅线程和消费线程
					mdb_PublishThread = new MCPublishMdbThread(mdb_publishQueue);
				}

				List<IElement> Items = element.getChildren();
				for (int i = 0; i < Items.size(); i++) {
					IElement subItem = Items.get(i);

					String subName = subItem.getProperty("subName"); // 订阅者名称
					// Entries without a subscriber name or push function number are logged and
					// skipped whole, including their topics.
					if (subName == null || subName.equals("")) {
						WriteLog("MCInit()", "无订阅者名称");
						continue;
					}

					String pushFunc = subItem.getProperty("pushFunc"); // 主推功能号
					if (pushFunc == null || pushFunc.equals("")) {
						WriteLog("MCInit()", "无主推功能号");
						continue;
					}
					// 是否推服务集群
					String temp_cluster = subItem.getProperty("isCluster");
					boolean cluster = false; // 是否推服务集群 true 是, false 否
					// Only the exact string "true" enables cluster push. Any other value or a
					// missing attribute leaves it false.
					if (null != temp_cluster && temp_cluster.equals("true")) {
						cluster = true;
					}

					String parent = subItem.getProperty("parentName"); // 父节点名称
					MCSubscriber subscriber = null;
					// A name that is already registered, for example the channel's own subscriber,
					// keeps its existing settings. Only the topics below are appended to it.
					if (g_mapSubscribers.containsKey(subName)) {
						subscriber = g_mapSubscribers.get(subName);
					} else {
						subscriber = new MCSubscriber(subName);
						int memberNo = -1;
						String strNo = subItem.getProperty("memberNo"); // 成员号
						// memberNo falls back to -1 when it is empty or fails
						// MCByteArrayUtil.isInteger, so a bad value never throws here.
						if (!StringUtils.isEmpty(strNo) && MCByteArrayUtil.isInteger(strNo)) {
							memberNo = Integer.parseInt(strNo);
						}

						String systemNo = subItem.getProperty("systemNo");
						String subsystemNo = subItem.getProperty("subSystemNo");
						String branchNo = subItem.getProperty("branchNo");
						String compId = subItem.getProperty("compId");
						RouteAttachItem routeAttachItem = new RouteAttachItem(systemNo, subsystemNo, branchNo, compId);
						subscriber.setParentName(parent);
						subscriber.setMemberNo(memberNo);
						subscriber.setRouteAttachItem(routeAttachItem);
						// Unlike memberNo, pushFunc is parsed without an isInteger check. A
						// non-numeric value such as "abc" therefore throws NumberFormatException
						// out of Init.
						subscriber.setPushFunc(Integer.parseInt(pushFunc));
						subscriber.setCluster(cluster);
						g_mapSubscribers.put(subName, subscriber);
					}

					List<IElement> subs = subItem.getChildren();

					for (int k = 0; k < subs.size(); k++) {
						IElement sub = subs.get(k);

						MCSubscribeParameter subParam = new MCSubscribeParameter();

						String topic = sub.getProperty("topic"); // 订阅主题

						// A topic child without a topic name is logged and skipped, but its
						// sibling topics are still processed.
						if (topic == null || topic.equals("")) {
							WriteLog("MCInit()", "无订阅主题");
							continue;
						}
						subParam.SetTopicName(topic);

						// 订阅参数包
						String temp = sub.getProperty("sendInterval"); // 订阅间隔
						// sendInterval is applied only when it is a valid integer. Otherwise
						// whatever MCSubscribeParameter starts with is kept.
						if (!StringUtils.isEmpty(temp) && MCByteArrayUtil.isInteger(temp)) {
							subParam.SetSendInterval(Integer.parseInt(temp));
						}

						temp = sub.getProperty("appdata"); // 订阅用户信息
						if (temp != null && !temp.equals("")) {
							subParam.SetAppData(temp.getBytes());
						}

						temp = sub.getProperty("isFromNow"); // 是否只接受当前数据
						if (temp != null && !temp.equals("")) {
							// Boolean.parseBoolean accepts "true" in any letter case and yields
							// false for anything else, so "yes" means false. A missing attribute
							// also sets false explicitly.
							subParam.SetFromNow(Boolean.parseBoolean(temp));
						} else {
							subParam.SetFromNow(false);
						}

						temp = sub.getProperty("isReplace"); // 是否增量推送
						if (temp != null && !temp.equals("")) {
							subParam.SetReplace(Boolean.parseBoolean(temp));
						} else {
							subParam.SetReplace(false);
						}

						temp = sub.getProperty("returnValue");
						if (temp != null && !temp.equals("")) {
							subParam.AppendReturnFiled(temp);
						}

						List<IElement> filter = sub.getChildren();
						if (filter != null && filter.size() > 0) {
							// At most the first 18 filter children are examined. A child whose key
							// or value is null or empty is ignored but still counts toward the 18,
							// so with 20 children the last two are never read.
							for (int j = 0; j < filter.size() && j < 18; j++) {
								if (filter.get(j).getProperty("key") != null
										&& !filter.get(j).getProperty("key").equals("")
										&& filter.get(j).getProperty("value") != null
										&& !filter.get(j).getProperty("value").equals("")) {
									subParam.SetFilter(filter.get(j).getProperty("key"),
											filter.get(j).getProperty("value"));
								}
							}
						}

						// 向订阅者中加入需要订阅的主题
						subscriber.m_subList.add(subParam);
					}

				}
			}

			// -------------------处理多发布者--------------------
			element = g_config.getRoot().getChild("multipubs");
			// Publisher queue size defaults to 1000, a tenth of the subscriber default, and comes
			// only from the multipubs section.
			int pubQueueSize = 1000;
			if (element != null) {
				String queueSizeStr = element.getProperty("queueSize");
				if (!StringUtils.isEmpty(queueSizeStr)) {
					pubQueueSize = Integer.parseInt(queueSizeStr);
				}

				List<IElement> Items = element.getChildren();
				for (int i = 0; i < Items.size(); i++) {
					IElement pubItem = Items.get(i);

					String pubName = pubItem.getProperty("pubName"); // 发布者名称
					if (pubName == null || pubName.equals("")) {
						WriteLog("MCInit()", "无发布者名称");
						continue;
					}

					// The first publisher with a given name is kept. The duplicate is logged and
					// none of its settings are applied.
					if (g_mapPublishers.containsKey(pubName)) {
						WriteLog("MCInit()", "已存在发布者:" + pubName);
						continue;
					}
					String parent = pubItem.getProperty("parentName"); // 父节点名称
					int memberNo = -1;
					String strNo = pubItem.getProperty("memberNo"); // 成员号
					if (!StringUtils.isEmpty(strNo) && MCByteArrayUtil.isInteger(strNo)) {
						memberNo = Integer.parseInt(strNo);
					}

					String systemNo = pubItem.getProperty("systemNo");
					String subsystemNo = pubItem.getProperty("subSystemNo");
					String branchNo = pubItem.getProperty("branchNo");
					String compId = pubItem.getProperty("compId");
					RouteAttachItem routeAttachItem = new RouteAttachItem(systemNo, subsystemNo, branchNo, compId);

					// Memory cache count defaults to 200 and is replaced only by a value that
					// passes isInteger, so "abc" leaves 200.
					int iMsgCount = 200; // 内存缓存数据个数
					String msgCount = pubItem.getProperty("msgCount");
					if (!StringUtils.isEmpty(msgCount) && MCByteArrayUtil.isInteger(msgCount))
						iMsgCount = Integer.parseInt(msgCount);

					boolean bResetNo = false; // 默认不reset
					String ResetNo = pubItem.getProperty("isResetNo");
					// Any present isResetNo that is not "true" in some letter case, including an
					// empty string, gives false.
					if (ResetNo != null) {
						bResetNo = Boolean.parseBoolean(ResetNo);
					}
					MCPublisher publisher = new MCPublisher(pubName, iMsgCount, bResetNo);
					publisher.setParentName(parent);
					publisher.setMemberNo(memberNo);
					publisher.setRouteAttachItem(routeAttachItem); // 回包用的路由属性
					publisher.setBizPubName(pubName); // 设置业务发布者名
					g_mapPublishers.put(pubName, publisher);
				}
			}

			g_subsThread = new MCSubscribeTopicThread();

			// The subscribe queue reuses subQueueSize, which stays 10000 when multisubs is absent.
			g_subscribeQueue = new MCBlockingQueue<IEvent>(subQueueSize);
			g_subscribeThread = new MCSubscribeThread(g_subscribeQueue);
			// 定时拉时间的事件线程
			g_subscribeTimeThread = new MCSubscribeTimeThread();

			// 将所有订阅者加入定时线程
			Iterator iterSub = g_mapSubscribers.entrySet().iterator();
			while (iterSub.hasNext()) {
				Map.Entry entry = (Map.Entry) iterSub.next();
				MCSubscriber value = (MCSubscriber) entry.getValue();
				// Subscribers are registered with the timer thread under their m_subscribeNo
				// rather than their name, after every configuration source has been merged.
				g_subscribeTimeThread.AddSubscriber(value.m_subscribeNo, value);
			}

			// 发布事件队列
			g_publishQueue = new MCBlockingQueue<IEvent>(pubQueueSize);
			g_PublishRecvThread = new MCPublishRecvThread(g_publishQueue);

			// 定时刷新内存和文件时间的事件线程
			g_PublishTimeThread = new MCPublishTimeThread();
			// 将所有发布者加入定时线程
			Iterator iterPub = g_mapPublishers.entrySet().iterator();
			while (iterPub.hasNext()) {
				Map.Entry entry = (Map.Entry) iterPub.next();
				MCPublisher value = (MCPublisher) entry.getValue();
				// Publishers are keyed in the timer thread by business publisher name, which Init
				// sets equal to the map key.
				g_PublishTimeThread.AddPublisher(value.getBizPubName(), value);
			}

			g_ErrorMsg = new MCErrorMsg();
			// The error table is loaded last. GetErrorMsg returns null until this point.
			g_ErrorMsg.Load(0);

			WriteLog("MCInit()", "初始化成功!");
		}
	}

	/**
	 * 启动消息中心线程
	 */
	public static void Start() {
		// Every thread is created by Init, so calling Start before Init finds all fields null and
		// starts nothing. Start does not take lock.
		if (g_subscribeThread != null) {
			g_subscribeThread.start(); // 启动共用的订阅线程
		}
		if (g_subscribeTimeThread != null) {
			g_subscribeTimeThread.start(); // 启动共用的定时拉包线程
		}
		if (g_subsThread != null) {
			g_subsThread.start();
		}
		if (g_PublishRecvThread != null) {
			g_PublishRecvThread.start();
		}
		if (g_PublishTimeThread != null) {
			g_PublishTimeThread.start();
		}
		if (mdb_PublishThread != null) {
			mdb_PublishThread.start();
		}
	}

	/**
	 * 停止消息中心
	 */
	public static void Stop() {
		synchronized (lock) {
			// A repeated Stop returns at once, so subscriptions are cancelled only once per Init.
			if (g_close)
				return;

			g_close = true;
			// 发送取消所有定阅的消息
			Iterator iterSub = g_mapSubscribers.entrySet().iterator();
			while (iterSub.hasNext()) {
				Map.Entry entry = (Map.Entry) iterSub.next();
				MCSubscriber value = (MCSubscriber) entry.getValue();
				for (int i = 0; i < value.m_subIndexList.size(); i++) {
					try {
						// A failed cancellation is printed and the loop moves on, so one bad topic
						// does not block cancelling the rest or stopping the threads.
						value.CancelSubscribeTopic(value.m_subIndexList.get(i));
					} catch (MCSubscribeException e) {
						e.printStackTrace();
					}
				}
			}

			// 置位发送模块停止标志
			MCSendServer.Close();

			// 停止各线程

			if (g_subscribeThread != null) {
				g_subscribeThread.stopthread();
			}
			if (g_subscribeTimeThread != null) {
				g_subscribeTimeThread.stopthread();
			}
			if (g_subsThread != null) {
				g_subsThread.stopthread();
			}
			// 发布
			if (g_PublishTimeThread != null) {
				g_PublishTimeThread.stopthread();
			}
			if (g_PublishRecvThread != null) {
				g_PublishRecvThread.stopthread();
			}

			// Clearing g_init makes the lookups return null and allows a later Init to rebuild the
			// queues and threads.
			g_init = false;
		}
	}

	/**
	 * 清除消息中心缓存
	 */
	public static void Destroy() {
		synchronized (lock) {
			// Destroy only drops references and empties queues. It calls no stop method, so Stop
			// is expected to run first.
			g_subscribeThread = null;
			g_subscribeTimeThread = null;
			g_subsThread = null;
			if (g_subscribeQueue != null) {
				g_subscribeQueue.clear();
				g_subscribeQueue = null;
			}
			// 发布
			g_PublishRecvThread = null;
			g_PublishTimeThread = null;
			if (g_publishQueue != null) {
				g_publishQueue.clear();
				g_publishQueue = null;
			}
			mdb_PublishThread = null;
			if (mdb_publishQueue != null) {
				mdb_publishQueue.clear();
				mdb_publishQueue = null;
			}

		}
	}

	/**
	 * 获取主题
	 * 
	 * @param byForce
	 *            是否强制获取
	 * @param iTimeOut
	 *            超时时间（当参数是否强制获取为true时有效）毫秒
	 * @return
	 * @throws MCException
	 */
	public static IDataset GetTopic(boolean byForce, int iTimeOut) throws MCException {

		// Answers from the default publisher when one exists. If it is absent or throws
		// MCPublishException, the default subscriber is asked instead.
		synchronized (lock) {
			if (!g_init) {

				return null;
			}
			try {
				IPublisher pub = GetPublisher(ChannelService.getInstance().pubName);
				if (pub != null) {
					return pub.GetTopic(byForce, iTimeOut);
				}
			} catch (MCPublishException e) {
				logger.warn(e.getMessage());
			}
			try {

				ISubscriber sub = GetSubscriber(ChannelService.getInstance().subName);
				return sub.GetTopic(byForce, iTimeOut);
			} catch (MCSubscribeException e) {
				logger.warn(e.getMessage());
				return null;
			}

		}
	}

	/**
	 * 获取订阅者
	 * 
	 * @param subName
	 *            订阅者名称
	 * @return
	 * @throws MCSubscribeException
	 */
	public static ISubscriber GetSubscriber(String subName) throws MCSubscribeException {

		// Takes lock so that a lookup never sees the map while Init is filling it. An unknown name
		// returns null, as HashMap.get does.
		synchronized (lock) {
			if (!g_init) {
				logger.warn("消息中心初始化尚未完成.");
				return null;
			}

			return g_mapSubscribers.get(subName);
		}
	}

	/**
	 * 获取订阅者句柄
	 * 
	 * @return
	 */
	public static synchronized int GetSubscriberNo() {
		// Pre-increment means the first handle is 1. Past Integer.MAX_VALUE the int wraps to
		// negative values.
		g_subscribeSessionID++;

		return g_subscribeSessionID;
	}

	/**
	 * 获取错误信息
	 * 
	 * @param errorNo
	 *            错误号
	 * @return
	 */
	public static String GetErrorMsg(int errorNo) {
		// g_ErrorMsg is assigned only at the end of Init, so before that every error number maps
		// to null.
		if (g_ErrorMsg != null) {
			return g_ErrorMsg.GetErrorMsg(errorNo);
		}

		return null;
	}

	/**
	 * 日志记录
	 * 
	 * @param function
	 * @param errorinfo
	 */
	public static void WriteLog(String function, String errorinfo) {
		try {
			// IOException from the log writer is swallowed, so logging never interrupts the
			// caller, for example Init.
			MCLogFactory.WirteLog(function, errorinfo);
		} catch (IOException e) {
		}
	}

	/**
	 * 获取默认订阅者
	 * 
	 * @return
	 * @throws MCSubscribeException
	 */
	public static ISubscriber GetSubscriber() throws MCSubscribeException {

		// Delegates with the channel's configured subscriber name, so it is subject to the same
		// g_init check and null result.
		return GetSubscriber(ChannelService.getInstance().subName);
	}

	/**
	 * 获取默认发布者
	 * 
	 * @return
	 * @throws MCPublishException
	 */
	public static IPublisher GetPublisher() throws MCPublishException {
		// Uses the channel's pubName, which Init registers only when publishing is enabled.
		// Otherwise the result is null unless multipubs defines that name.
		return GetPublisher(ChannelService.getInstance().pubName);
	}

	/**
	 * 获取发布者
	 * 
	 * @param pubName
	 *            发布者名称
	 * @return
	 * @throws MCPublishException
	 */
	public static IPublisher GetPublisher(String pubName) throws MCPublishException {
		// Mirrors GetSubscriber: it returns null rather than throwing while initialization is
		// unfinished.
		synchronized (lock) {
			if (!g_init) {
				logger.warn("消息中心初始化尚未完成.");
				return null;
			}
			return g_mapPublishers.get(pubName);
		}
	}

	/**
	 * 获取发布者
	 * 
	 * @param pubName
	 *            发布者名称
	 * @return
	 * @throws MCPublishException
	 */
	public static IPublisher GetPublisher(String pubName, long timeout) throws MCPublishException {
		long t1 = System.currentTimeMillis();
		// Polls g_init every 500 ms without taking lock. With a timeout of 1200 it checks at about
		// 0, 500 and 1000 ms and exits near 1500 ms, so the wait can exceed timeout by up to one
		// sleep. An interrupt is swallowed and polling continues.
		while (!g_init && (System.currentTimeMillis() - t1) < timeout) {
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
			}
		}
		// Unlike the single-argument overload, an unfinished initialization is reported by
		// throwing MCPublishException instead of returning null.
		if (!g_init) {
			throw new MCPublishException("等待初始化超时，请检查消息中心配置！");
		}
		return g_mapPublishers.get(pubName);
	}
}
