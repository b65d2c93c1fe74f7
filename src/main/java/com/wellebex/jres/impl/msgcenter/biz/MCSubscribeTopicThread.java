/*
 * Brings the message-center publishers and subscribers up in stages on a background thread, then
 * marks MCServers as initialized. run goes through topic setup, publisher init, subscriber init
 * and topic subscription, in that order. It checks m_runflag between stages and inside every loop,
 * so stopthread can cut the sequence short. Publisher maps are copied under the publish time
 * thread's monitor before iteration, while subscriber maps are iterated directly. The shared state
 * is MCServers.g_PublishTimeThread, g_subscribeTimeThread, g_init and lock.
 */
package com.wellebex.jres.impl.msgcenter.biz;

import com.wellebex.jres.impl.msgcenter.biz.exception.MCPublishException;
import com.wellebex.jres.impl.msgcenter.biz.exception.MCSubscribeException;
import com.wellebex.jres.impl.msgcenter.biz.publish.MCPublishTimeThread;
import com.wellebex.jres.impl.msgcenter.biz.publish.MCPublisher;
import com.wellebex.jres.impl.msgcenter.biz.subscribe.MCSubscriber;
import com.wellebex.jres.impl.msgcenter.comm.ChannelService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map.Entry;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MCSubscribeTopicThread extends Thread {

	private static final Logger logger = LoggerFactory.getLogger(MCPublisher.class);
	
	/**
	 * 线程运行标记
	 */
	public boolean m_runflag = true; 

	@Override
	public void run() {
		logger.info("Pub & Sub Topic Init is starting ");
		PubSubTopicInit();
		logger.info("Pub & Sub Topic Init have finished ");
		// Stopped meanwhile (a start that fails, or a quick stop): Destroy may already have
		// dropped the time threads that the steps below read.
		if (!m_runflag) {
			return;
		}
		
		logger.info("AllPubInit is starting ");
		AllPubInit();
		logger.info("AllPubInit have finished ");

		logger.info("AllSubInit is starting ");
		AllSubInit();
		logger.info("AllSubInit have finished ");
		if (!m_runflag) {
			return;
		}

		logger.info("SubAllItem is starting ");
		SubAllItem();
		logger.info("SubAllItem have finished ");

		// The flag check and the write to g_init happen together under MCServers.lock, so g_init
		// is set only if no stop had been seen by the time the lock is held.
		synchronized (MCServers.lock) {
			if (m_runflag) {
				MCServers.g_init = true;
				logger.info("MCServers初始化完成");
			}
		}

	}

	/**
	 * 初始化PubSub主题
	 */
	private void PubSubTopicInit() {
		Iterator itor = null;
		// Passes repeat once per second until a pass finds every publisher and subscriber already
		// has m_bInitTopic set. A pass that has to call InitTopic on anyone counts as unfinished,
		// so a second pass always follows such a pass, even when every call succeeded.
		while (m_runflag) {
			boolean bFinish = true;

			MCPublishTimeThread pubThread = MCServers.g_PublishTimeThread;
			synchronized (pubThread) {
				// The copy is taken while holding pubThread's monitor, and the loop iterates that
				// snapshot; publishers added afterwards are not seen in this pass.
				itor = new HashMap<String, MCPublisher>(pubThread.m_mapPublishers).entrySet().iterator();
			}
			while (itor.hasNext() && m_runflag) {
				Entry entry = (Entry) itor.next();
				MCPublisher value = (MCPublisher) entry.getValue();

				if (!value.m_bInitTopic) {
					bFinish = false;
					value.InitTopic(ChannelService.getInstance().timeOut);
				}
			}

			itor = MCServers.g_subscribeTimeThread.m_mapSubscribers.entrySet()
					.iterator();
			while (itor.hasNext() && m_runflag) {
				Entry entry = (Entry) itor.next();
				MCSubscriber value = (MCSubscriber) entry.getValue();

				if (!value.m_bInitTopic) {
					bFinish = false;
					value.InitTopic(ChannelService.getInstance().timeOut);
				}
			}
			try {
				// An interrupt is swallowed, so only m_runflag can end this loop early.
				Thread.sleep(1000);
			} catch (InterruptedException e) {
			}
			if (bFinish) {
				break;
			}
		}
	}
	
	private void AllPubInit() {
		Iterator itor;
		MCPublishTimeThread pubThread = MCServers.g_PublishTimeThread;
		synchronized (pubThread) {
			itor = new HashMap<String, MCPublisher>(pubThread.m_mapPublishers).entrySet().iterator();
		}
		while (itor.hasNext() && m_runflag) {
			Entry entry = (Entry) itor.next();
			MCPublisher value = (MCPublisher) entry.getValue();
			try {
				// A publisher whose init throws is logged and skipped; it is not retried.
				value.InitForNewPublisher();
			} catch (MCPublishException e) {
				logger.error("InitForNewPublisher failure", e);
			}
		}
	}

	private void AllSubInit() {
		Iterator itor = MCServers.g_subscribeTimeThread.m_mapSubscribers
				.entrySet().iterator();
		MCSubscriber value;
		List<MCSubscriber> subList = new ArrayList<MCSubscriber>();
		while (itor.hasNext() && m_runflag) {
			Entry entry = (Entry) itor.next();
			value = (MCSubscriber) entry.getValue();
			// A nonzero result means failure, and failed subscribers are gathered for the retry
			// loop below.
			int iRet = value.OnInit(ChannelService.getInstance().timeOut);
			if (iRet != 0) {
				subList.add(value);
				MCServers.WriteLog(
						"MCSubscribeTopicThread::run()",
						value.m_subscribeName + ":初始化失败 ，错误号："
								+ String.valueOf(iRet) + ",错误信息："
								+ MCServers.GetErrorMsg(iRet));
			}
		}

		// 重试初始化失败的订阅者，直到全部成功或线程停止
		while (0 < subList.size() && m_runflag) {
			// Only the head of the list is retried, and the retries run back to back; later
			// entries wait until it returns 0 or the thread is stopped.
			value = subList.get(0);
			int iRet = value.OnInit(ChannelService.getInstance().timeOut);
			if (iRet != 0) {
				MCServers.WriteLog(
						"MCSubscribeTopicThread::run()",
						value.m_subscribeName + ":初始化失败 ，错误号："
								+ String.valueOf(iRet) + ",错误信息："
								+ MCServers.GetErrorMsg(iRet));
			} else {
				subList.remove(0);
			}
		}

	}

	private void SubAllItem() {
		Iterator itor = MCServers.g_subscribeTimeThread.m_mapSubscribers
				.entrySet().iterator();
		while (itor.hasNext() && m_runflag) {
			Entry entry = (Entry) itor.next();
			MCSubscriber value = (MCSubscriber) entry.getValue();

			for (int i = 0; i < value.m_subList.size(); i++) {
				int iRet = 0;
				// If SubscribeTopic throws, iRet stays 0, so the topic is logged as a failure
				// below and left in m_subList.
				try {
					iRet = value.SubscribeTopic(
									value.m_subList
											.get(i), ChannelService.getInstance().timeOut);
				} catch (MCSubscribeException e) {
					logger.error("InitForNewPublisher failure", e);
				}
				// A positive result is the subscription index. It goes into m_subIndexList and the
				// parameter leaves m_subList, so m_subList keeps only the unsubscribed topics. For
				// example, with [A,B], A failing and B succeeding, B is removed, i restarts at 0
				// and A is tried once more.
				if (iRet > 0) {
					MCServers
							.WriteLog(
									"MCSubscribeTopicThread::run()",
									value.m_subscribeName
											+ ":订阅主题["
											+ value.m_subList
													.get(i).GetTopicName()
											+ "]成功");
					value.m_subIndexList.add(Integer.valueOf(iRet));
					value.m_subList.remove(i);
					// 列表已变化，从头重新遍历
					i = -1;
				} else {
					MCServers
							.WriteLog(
									"MCSubscribeTopicThread::run()",
									value.m_subscribeName
											+ ":订阅主题["
											+ value.m_subList
													.get(i).GetTopicName()
											+ "]失败，错误号："
											+ String.valueOf(iRet)
											+ ",错误信息："
											+ MCServers.GetErrorMsg(iRet));
				}
			}

		}
	}

	public void stopthread() {
		// Only clears the flag; the running stage ends after its current call returns.
		m_runflag = false;
	}
}
