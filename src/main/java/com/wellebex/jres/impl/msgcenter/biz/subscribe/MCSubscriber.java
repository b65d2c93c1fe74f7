/*
 * Runs the subscriber end of a message-center session: a handshake through SendSYN, RecvSynAck and
 * SendSYNACKACK, then sequenced pushes reordered in a 64-slot receive window and acknowledged in
 * batches. TimeFunc is the tick that resends SYN while disconnected and, once connected, drives
 * resubscription, the idle timeout and delayed ACKs. Each subscription moves between three maps
 * keyed by subscription index: pending while a request is in flight, active after a success
 * answer, and replay after a session reset until it is accepted again. For topics with reliability
 * level above 2, the last message number from each sender is kept in memory and in a fixed-record
 * file so that replayed history can be dropped as duplicate. InitTopic must set up m_topicServer
 * before any subscribe, receive or reset path runs, because those paths look up topics through it
 * without a null check.
 */
package com.wellebex.jres.impl.msgcenter.biz.subscribe;

import com.wellebex.jres.common.cep.context.ContextUtil;
import com.wellebex.jres.common.share.dataset.DatasetService;
import com.wellebex.jres.impl.msgcenter.biz.MCServers;
import com.wellebex.jres.impl.msgcenter.biz.exception.MCException;
import com.wellebex.jres.impl.msgcenter.biz.exception.MCSubscribeException;
import com.wellebex.jres.impl.msgcenter.biz.interfaces.ISubscriber;
import com.wellebex.jres.impl.msgcenter.biz.util.MCByteArrayUtil;
import com.wellebex.jres.impl.msgcenter.biz.util.MCFile;
import com.wellebex.jres.impl.msgcenter.biz.util.MCFilter;
import com.wellebex.jres.impl.msgcenter.biz.util.MCSendServer;
import com.wellebex.jres.impl.msgcenter.biz.util.MCTopic;
import com.wellebex.jres.impl.msgcenter.biz.util.MCTopicServer;
import com.wellebex.jres.impl.msgcenter.comm.RouteAttachItem;
import com.wellebex.jres.interfaces.share.dataset.IDataset;
import com.wellebex.jres.interfaces.share.event.IEvent;
import com.wellebex.jres.interfaces.share.exception.EventException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Events come in through RecvFunc and go out through MCSendServer, using the parent name, member
 * number and route item held here.
 */
public class MCSubscriber implements ISubscriber {
	
	private static final Logger logger = LoggerFactory.getLogger(MCSubscriber.class);

	// 接收窗口大小
	public static final int MAX_RECVWINCOUNT = 64;

	/**
	 * SendSYN sets the state to CONECTING, a successful SYN-ACK sets it to CONECTED, and RecvRST
	 * sets it back to DISCONNECT.
	 */
	public static final int SESSION_DISCONNECT = 0;
	public static final int SESSION_CONECTING = 1;
	public static final int SESSION_CONECTED = 2;

	public int m_subscribeNo; // 订阅者编号
	public int m_OppositeNo = 0; // 会话对端编号

	/**
	 * Slot m_RecvWinIndex belongs to sequence m_NextRecvSequeNo, and slot (m_RecvWinIndex + k) %
	 * 64 belongs to sequence m_NextRecvSequeNo + k; a null slot means that sequence has not
	 * arrived yet.
	 */
	IEvent m_RecvWindows[] = new IEvent[MCSubscriber.MAX_RECVWINCOUNT]; // 接收窗口
	private Object lockRecvWindows = new Object();

	/**
	 * Ring position of the next expected sequence; it moves forward as RecvSessionPub drains
	 * in-order events.
	 */
	public int m_RecvWinIndex = 0;
	/**
	 * Set to 1 by a successful SendSYNACKACK, reported in every ACK, and zeroed by RecvRST.
	 */
	public int m_SendSequeNo = 0;
	/**
	 * The next in-order sequence number expected from the peer; it starts at 1 after connect, and
	 * any lower number is answered with a repeat ACK.
	 */
	public int m_NextRecvSequeNo = 0;

	private int m_SubSessionStutas = SESSION_DISCONNECT; // 会话状态
	private String[] m_RouteInfo; // 路由信息
	/**
	 * Measured in TimeFunc ticks; a successful SYN-ACK replaces it with the peer's value plus 50.
	 */
	private int m_HeatbeatTime = 200; // 心跳时间间隔
	/**
	 * Reset by every event passed to RecvFunc and counted up once per connected tick; once it
	 * passes m_HeatbeatTime the session is reset.
	 */
	private int m_nIdleTime = 0; // 空闲时间
	/**
	 * Number of events pushed up since the last ACK; an ACK goes out when this passes 32 or on the
	 * second tick after it became positive.
	 */
	private int m_uNotSendAckCount = 0; // 未发送ACK确认
	private int m_uNotSendAckTime = 0; // 未发送ACK确认时间

	public String m_subscribeName;

	/**
	 * OnInit waits on this monitor and RecvSynAck notifies it; m_connectErrNo carries the
	 * handshake result across.
	 */
	private Object m_connectEvent = new Object();
	private int m_connectErrNo = 0;

	/**
	 * Until the first successful SYN-ACK sets this flag, TimeFunc only re-registers the subscriber
	 * and skips reconnects, heartbeat checks and ACKs.
	 */
	private boolean m_bTimeFlag = false;

	/**
	 * Counter behind GetSubscribeIndex; because it starts at 0, the first index handed out is 1.
	 */
	private int m_nSubscribeIndex = 0;

	/**
	 * Active subscriptions, guarded by lockSubscribeInfos; PushMsgToUp delivers only events whose
	 * index is a key here.
	 */
	public Map<Integer, MCSubscribeInfo> m_mapSubscribeInfos = new HashMap<Integer, MCSubscribeInfo>();
	private Object lockSubscribeInfos = new Object();

	/**
	 * Pending subscriptions, registered before the request is sent so that pushes arriving ahead
	 * of the answer are buffered instead of cancelled.
	 */
	public Map<Integer, MCSubscribeInfo> m_mapSubscribeIngInfos = new HashMap<Integer, MCSubscribeInfo>();
	private Object lockSubscribeIngInfos = new Object();

	/**
	 * Subscriptions carried over by RecvRST; ReSubscribe resends them, and RecvSubscribe removes
	 * an entry once its success answer arrives.
	 */
	public Map<Integer, MCSubscribeInfo> m_mapReplySubscribeInfos = new HashMap<Integer, MCSubscribeInfo>();
	private Object lockReplySubscribeInfos = new Object();

	/**
	 * Keyed by subscriber name followed by topic name; each list holds the last message number
	 * seen from each sender.
	 */
	public Map<String, List<MCSubscribeGlobalNo>> m_mapSubscribeGloalNo = new HashMap<String, List<MCSubscribeGlobalNo>>();
	private Object lockSubscribeGloalNo = new Object();

	/**
	 * Backing file for the map above, made of 360-byte records; it is opened and read back in the
	 * constructor.
	 */
	private MCFile m_GlobalFile = new MCFile();

	/**
	 * Counts disconnected ticks; a SYN is resent when the count passes 100.
	 */
	private int m_reconnectTime = 0;
	/**
	 * Counts connected ticks; ReSubscribe runs when the count passes 20.
	 */
	private int m_reSubscribeTime = 0;
	/**
	 * Disconnect count, folded into the high bits of m_subscribeNo at each reset.
	 */
	private int m_nDisConnectCount = 0;

	private String m_ParentName = null;
	private int m_nMemberNo = -1;
	/**
	 * Passed together with m_ParentName and m_nMemberNo to every router send and to topic-server
	 * calls.
	 */
	private RouteAttachItem routeAttachItem = new RouteAttachItem();
	/**
	 * Function target used whenever a received message is forwarded upward through
	 * MCSendServer.AsySend.
	 */
	private int m_iPushFunc = -1;

	/**
	 * When true, SendSYN adds attribute "68" with value "1".
	 */
	private boolean m_bCluster = false;

	public List<MCSubscribeParameter> m_subList = new ArrayList<MCSubscribeParameter>();
	public List<Integer> m_subIndexList = new ArrayList<Integer>();
	/**
	 * Required by every topic lookup here; InitTopic creates it when it is still null.
	 */
	public MCTopicServer m_topicServer = null;

	/**
	 * Set only by a successful InitTopic; GetTopic returns null until then.
	 */
	public boolean m_bInitTopic = false;

	public String getParentName() {
		return m_ParentName;
	}

	public void setParentName(String parentName) {
		this.m_ParentName = parentName;
	}

	public int getMemberNo() {
		return m_nMemberNo;
	}

	public void setMemberNo(int memberNo) {
		this.m_nMemberNo = memberNo;
	}

	public void setCluster(boolean bCluster) {
		this.m_bCluster = bCluster;
	}

	public RouteAttachItem getRouteAttachItem() {
		return this.routeAttachItem;
	}

	public void setRouteAttachItem(RouteAttachItem routeAttachItem) {
		// The reference given here is stored as is and used by every later send.
		this.routeAttachItem = routeAttachItem;
	}

	public int getPushFunc() {
		return this.m_iPushFunc;
	}

	public void setPushFunc(int iPushFunc) {
		m_iPushFunc = iPushFunc;
	}



	public MCSubscriber(String subscribeName) // 构造函数
	{
		// The number comes from MCServers and is sent as slot 0 of connect info; RecvRST may later
		// OR extra high bits into it.
		this.m_subscribeNo = MCServers.GetSubscriberNo();
		this.m_subscribeName = subscribeName;

		for (int i = 0; i < MAX_RECVWINCOUNT; i++) {
			this.m_RecvWindows[i] = null;
		}

		// 打开订阅全局序号
		try {
			// The file lives at g_CacheFileDir/<subscriber name>/SubscribeGlobalMap.dat; if
			// opening or loading throws IOException, the subscriber is still built, with an empty
			// number map.
			this.m_GlobalFile.Create(MCServers.g_CacheFileDir, MCServers.g_CacheFileDir + "/" + this.m_subscribeName
					+ "/" + "SubscribeGlobalMap.dat");
			LoadFromFile();
		} catch (IOException ex) {

		}
	}
	
	/**
	 * Returns -101 for an unknown topic, the index of an existing matching subscription when
	 * replace is off, -102 when no event is built, -103 when no answer comes back, -104 when the
	 * answer code is 1, any other nonzero answer code, and otherwise the new index.
	 */
	public int SubscribeTopic(MCSubscribeParameter subParam, int iTimeout) throws MCSubscribeException {
		int iRet = 0;

		// 检查主题是否存在
		MCTopic topicInfo = m_topicServer.GetTopicInfoByName(subParam.GetTopicName());
		if (topicInfo == null) {
			return -101;
		}

		// HavaSubsciebeParam returns -1 when nothing matches; real indices start at 1, so a test
		// for a value above 0 catches every match. For example, a matching active index 3 is
		// returned without sending anything.
		if (subParam.GetReplace() == false)
		{
			// 检查本地是否有相同的主题、相同的过滤条件
			iRet = HavaSubsciebeParam(subParam);
			if (iRet > 0) {
				return iRet;
			}
		}

		// 生成订阅请求事件
		IEvent subscribeEvent = MakeSubscribeEvent(subParam);
		if (subscribeEvent == null) {
			return -102;
		}

		// Route info comes from the last successful SYN-ACK and is null before the first connect.
		subscribeEvent.setStringArrayAttributeValue("9", m_RouteInfo);

		// 获取订阅序号
		String[] subinfo = subscribeEvent.getStringArrayAttributeValue("91");
		// Reads back the index that MakeSubscribeEvent wrote into slot 0 of this attribute.
		int subIndex = Integer.parseInt(subinfo[0]);

		// 把订阅信息放入待成功队列
		AddSubscribeInfo2Subing(topicInfo.m_TopicNo, subIndex, subParam, false);

		// 发送订阅请求
		IEvent subscribeAnsEvent = null;
		try {
			subscribeAnsEvent = MCSendServer.SynSendRecv(subscribeEvent, iTimeout,m_ParentName,m_nMemberNo,routeAttachItem);
		} catch (MCException ex) {
			throw new MCSubscribeException("同步发送超时：" + ex.getErrorInfo());
		} catch (EventException ex) {
			throw new MCSubscribeException("底层发送失败：" + ex.getErrorInfo());
		}

		if (subscribeAnsEvent == null) {
			return -103;
		}

		// 检查应答
		iRet = subscribeAnsEvent.getReturnCode();
		// On a failure answer the pending entry is dropped, so a later retry can reuse the same
		// topic without a stale entry.
		if (iRet != 0) {
			DelSubscribeInfo2Subing(subIndex);
			if (iRet == 1) {
				return -104;
			}
			return iRet;
		}

		// Replace clears every active subscription from the local map without sending any cancel;
		// otherwise only active entries that CmpParentSubParam matches against the new parameters
		// are removed.
		if (subParam.GetReplace() == true)
		{
			DelAllSubscribeInfo();
		}
		else {
			DelChildSubscribeInfo(subParam);
		}

		// 返回成功
		return DealSubSuccessAns(subIndex, subscribeAnsEvent, false);
	}

	/**
	 * Returns -106 for an unknown index; the cancel is sent without waiting, a send failure is
	 * only logged, and the local entry is removed either way.
	 */
	public int CancelSubscribeTopic(int subIndex) throws MCSubscribeException {
		// 检查是否有此订阅序列
		if (m_mapSubscribeInfos.containsKey(subIndex) == false) {
			return -106;
		}

		MCSubscribeInfo subInfo = m_mapSubscribeInfos.get(subIndex);
		IEvent cancelEvent = MakeCancelSubscribeEvent(subIndex, subInfo.m_szTopicName, subInfo.m_subscribeParam.GetFilter());
		RelSend(cancelEvent);

		// 删除订阅信息
		m_mapSubscribeInfos.remove(subIndex);

		return 0;
	}

	/**
	 * Adds twelve columns, then one row per active subscription, read under lockSubscribeInfos;
	 * booleans are written as 1 or 0, and QueueCount is the size of the rebuild buffer.
	 */
	public void GetSubcribeTopic(IDataset outDataSet)
	{
		synchronized(lockSubscribeInfos)
		{
			outDataSet.addColumn("SubcribeIndex");
			outDataSet.addColumn("IsBornTopic");
			outDataSet.addColumn("TopicName");
			outDataSet.addColumn("TopicNo");
			outDataSet.addColumn("FilterRaw");
			outDataSet.addColumn("Appdata");
			outDataSet.addColumn("SendInterval");
			outDataSet.addColumn("ReturnFileds");
			outDataSet.addColumn("isReplace");
			outDataSet.addColumn("isFromNow");
			outDataSet.addColumn("Stutas");
			outDataSet.addColumn("QueueCount");

			Iterator iter = m_mapSubscribeInfos.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry entry = (Map.Entry) iter.next();
				int key = (Integer)entry.getKey();
				MCSubscribeInfo value = (MCSubscribeInfo) entry.getValue();

				outDataSet.appendRow();
				outDataSet.updateInt("SubcribeIndex",key);
				if(value.m_bBronSubscribe == true)
				{
					outDataSet.updateInt("IsBornTopic",1);
				}
				else
				{
					outDataSet.updateInt("IsBornTopic",0);
				}
				outDataSet.updateString("TopicName",value.m_szTopicName);
				outDataSet.updateInt("TopicNo",value.m_nTopicNo);

				outDataSet.updateString("FilterRaw",value.m_subscribeParam.GetFilter().GetStringValue());
				outDataSet.updateByteArray("Appdata", value.m_subscribeParam.GetAppData());
				outDataSet.updateInt("SendInterval", value.m_subscribeParam.GetSendInterval());
				outDataSet.updateString("ReturnFileds", value.m_subscribeParam.GetReturnFiled());
				if(value.m_subscribeParam.GetReplace() == true)
				{
					outDataSet.updateInt("isReplace",1);
				}
				else
				{
					outDataSet.updateInt("isReplace",0);
				}
				if(value.m_subscribeParam.GetFromNow() == true)
				{
					outDataSet.updateInt("isFromNow",1);
				}
				else
				{
					outDataSet.updateInt("isFromNow",0);
				}
				outDataSet.updateInt("Stutas",value.m_nStutas);
				outDataSet.updateInt("QueueCount",value.m_listRebulding.size());
			}
		}
	}

	/**
	 * Sends a SYN and waits up to the timeout for RecvSynAck to notify; returns -107 once the wait
	 * took at least the timeout, otherwise the error number from the answer.
	 */
	public int OnInit(int iTimeOut) { // 初始化订阅者
		int iRet = SendSYN();
		if (iRet != 0) {
			return iRet;
		}


		// 等待应答
		synchronized (m_connectEvent) {
			long start = System.currentTimeMillis();
			try {
				// An InterruptedException ends the wait early and is handled like a notify, so an
				// early interrupt returns the current m_connectErrNo.
				m_connectEvent.wait(iTimeOut);
			} catch (InterruptedException e) {
			}
			long now = System.currentTimeMillis();

			if ((now - start) >= iTimeOut) {
				return -107;
			}
		}

		return m_connectErrNo;
	}

	/**
	 * Each call first re-registers this subscriber under its current number in the time thread's
	 * temporary map, then does the work for one tick.
	 */
	public void TimeFunc() {
		MCSubscriber sub = MCServers.g_subscribeTimeThread.GetSubscriber(this.m_subscribeNo);
		MCServers.g_subscribeTimeThread.AddTempSubscriber(this.m_subscribeNo, sub);

		if (m_bTimeFlag == false)
			return;

		// While not connected, every 101st tick resends the SYN; m_reconnectTime reaches 101
		// before the test passes and is then set back to 0.
		if (this.m_SubSessionStutas != SESSION_CONECTED) {
			m_reconnectTime++;
			if (m_reconnectTime > 100) {
				this.SendSYN();
				m_reconnectTime = 0;
			}
		}

		if (this.m_SubSessionStutas != SESSION_CONECTED) {
			return;
		}

		this.m_nIdleTime++;
		this.m_reSubscribeTime++;

		// With m_reSubscribeTime passing 20, the replay map is resent about every 21 connected
		// ticks until each entry is answered.
		if (this.m_reSubscribeTime > 20) {
			this.ReSubscribe();
			this.m_reSubscribeTime = 0;
		}
		// For example, with a heartbeat of 200, the 201st tick without any received event resets
		// the session, and no ACK is sent on that tick.
		if (this.m_nIdleTime > this.m_HeatbeatTime) {
			RecvRST();
			return;
		}

		// m_uNotSendAckTime goes above 1 on the second tick after ACKs became due, so a trickle of
		// pushes is acknowledged within two ticks even if fewer than 33 arrive.
		if (this.m_uNotSendAckCount > 0) {
			this.m_uNotSendAckTime++;
			if (this.m_uNotSendAckTime > 1) {
				SendACK();
			}
		}

	}

	/**
	 * Every event, whatever its function number, counts as proof that the peer is alive; function
	 * numbers not listed in the switch are ignored.
	 */
	public void RecvFunc(IEvent event) {
		this.m_nIdleTime = 0;

		int functionNo = (int) event.getIntegerAttributeValue("5");

		switch (functionNo) {
		case 620701:
			RecvSubscribe(event);
			break;
		case 620702:
			RecvCancelSubscribe(event);
			break;
		case 620703:
			RecvHeartBeat(event);
			break;
		// The value checked here is in the attribute that SendSYN sets to 1 and SendSYNACKACK to
		// 3; only 2 and 4 are acted on.
		case 620705:
			String connectstutas = event.getStringAttributeValue("89");
			if (Integer.parseInt(connectstutas) == 2) {
				RecvSynAck(event);
			} else if (Integer.parseInt(connectstutas) == 4) {
				RecvRST();
			}

			break;
		case 620706:
			RecvSessionPub(event);
			break;
		case 620715:
			RecvTickSubscribe(event);
			break;
		default:
			break;
		}
	}

	private void RecvSynAck(IEvent event) {

		// A repeat SYN-ACK on a connected session is answered again without changing the state or
		// the sequence numbers.
		if (SESSION_CONECTED == this.m_SubSessionStutas) {
			this.SendSYNACKACK(false);
			return;
		}

		long iRet = event.getIntegerAttributeValue("7");

		if (iRet != 0) {
			// A nonzero code is stored for OnInit, and the state stays CONECTING, so TimeFunc
			// keeps the reconnect timer running.
			this.m_connectErrNo = (int) iRet;
		} else {

			String[] conn = event.getStringArrayAttributeValue("90");
			this.m_OppositeNo = Integer.parseInt(conn[0]);

			// Connect info slot 0 holds the peer number and slot 5 the peer heartbeat; for
			// example, a slot 5 of 150 gives an idle limit of 200 ticks.
			this.m_HeatbeatTime = (Integer.parseInt(conn[5])) + 50;

			// 获取路由信息
			this.m_RouteInfo = event.getStringArrayAttributeValue("10");
			this.m_connectErrNo = 0;
			this.m_SubSessionStutas = SESSION_CONECTED;

			this.SendSYNACKACK(true);

			this.m_bTimeFlag = true;
		}

		// The notify runs for failure as well as success, so OnInit returns the error code instead
		// of waiting out its timeout.
		synchronized (this.m_connectEvent) {
			this.m_connectEvent.notify();
		}

		// Fixed subscriptions listed in the SYN-ACK are requested only after a successful
		// handshake, once the route info is in place.
		if (iRet == 0) {
			DealBornSubcribe(event);
		}
	}

	/**
	 * The same event is returned as a response, with its connect info replaced by this
	 * subscriber's number and the peer number; a send failure is only logged.
	 */
	private void RecvHeartBeat(IEvent event) {
		event.changeToresponse();
		String[] ConnectInfo = new String[2];

		ConnectInfo[0] = String.valueOf(this.m_subscribeNo);
		ConnectInfo[1] = String.valueOf(this.m_OppositeNo);

		event.setStringArrayAttributeValue("90", ConnectInfo);

		try {
			MCSendServer.AsySendByRouter(event,m_ParentName,m_nMemberNo,routeAttachItem);
		} catch (EventException e) {
			String info = "发送数据失败：" + e.getErrorInfo();
			MCServers.WriteLog("RecvHeartBeat()", info);
		}
	}

	private void RecvSessionPub(IEvent event) {

		String[] conninfo = event.getStringArrayAttributeValue("90");
		// An event with empty sequence slots 2 and 3 bypasses the window, the duplicate check and
		// the ACK count, and is forwarded upward as it is.
		if ((conninfo[2].length() <= 0) && (conninfo[3].length() <= 0)) {
			try {
				MCSendServer.AsySend(event, m_iPushFunc);
			} catch (EventException e) {
				e.printStackTrace();
			}
			return;
		}

		int SendSequeNo = Integer.parseInt(conninfo[2]);
		// In-order case: the event fills the current slot, then consecutive filled slots are
		// pushed and cleared until the first empty slot, which becomes the new window position.
		// For example, with next 5 at slot 3 and sequences 6 and 7 already in slots 4 and 5,
		// sequence 5 drains all three, leaving next 8 at slot 6.
		if (SendSequeNo == this.m_NextRecvSequeNo) {
			this.m_RecvWindows[m_RecvWinIndex] = event;
			int nstart = this.m_RecvWinIndex;

			int i = m_RecvWinIndex;
			do {
				if (m_RecvWindows[i] == null) {
					this.m_RecvWinIndex = i;
					return;
				}

				PushMsgToUp(m_RecvWindows[i]);
				m_RecvWindows[i] = null;

				m_NextRecvSequeNo++;
				i = (i + 1) % MAX_RECVWINCOUNT;

				m_uNotSendAckCount++;
				// An ACK is sent inside the drain as soon as more than 32 pushes are
				// unacknowledged, and that ACK carries the current value of m_NextRecvSequeNo.
				if (m_uNotSendAckCount > MAX_RECVWINCOUNT / 2) {
					SendACK();
				}

			} while (i != nstart);

		} else if (this.m_NextRecvSequeNo < SendSequeNo) {
			// Early case: the event is stored ahead of the window position by its distance from
			// the expected sequence. For example, with next 5 at slot 3, sequence 9 goes into slot
			// 7, and events more than 64 ahead are dropped.
			int inx = SendSequeNo - m_NextRecvSequeNo;

			if (inx > MAX_RECVWINCOUNT)
				return;

			int index = (this.m_RecvWinIndex + inx) % MAX_RECVWINCOUNT;
			this.m_RecvWindows[index] = event;

			m_uNotSendAckCount++;
			if (m_uNotSendAckCount > MAX_RECVWINCOUNT / 2) {
				SendACK();
			}
		} else {
			// An already delivered sequence is answered with a fresh ACK, which repeats the next
			// expected number to the peer.
			this.SendACK();
		}

	}

	/**
	 * Handles answers to requests sent without waiting, from ReSubscribe and DealBornSubcribe. On
	 * success, an index found in the replay map is removed from it, and the pending entry is
	 * promoted; on failure only the pending entry is dropped, and any replay entry remains to be
	 * resent.
	 */
	private void RecvSubscribe(IEvent event) {
		int iRetCode = event.getReturnCode();

		String[] subInfo = event.getStringArrayAttributeValue("91");
		int subscribeIndex = Integer.parseInt(subInfo[0]);

		if (0 == iRetCode) {
			boolean bBorn = false;
			iRetCode = this.DelReplySubscribeInfo(subscribeIndex);
			if (0 == iRetCode) {
				bBorn = true;
			}
			iRetCode = DealSubSuccessAns(subscribeIndex, event, bBorn);
		} else {
			iRetCode = DelSubscribeInfo2Subing(subscribeIndex);
		}
	}

	private void RecvCancelSubscribe(IEvent event) {

	}

	/**
	 * An index found in the active map is passed upward once and then removed locally; any other
	 * index is ignored.
	 */
	private void RecvTickSubscribe(IEvent event) {
		String[] subInfo = event.getStringArrayAttributeValue("91");
		int subscribeIndex = Integer.parseInt(subInfo[0]);

		synchronized(lockSubscribeInfos)
		{

			if (m_mapSubscribeInfos.containsKey(subscribeIndex) == true) {
				try {
					MCSendServer.AsySend(event, m_iPushFunc);
				} catch (EventException e) {
					e.printStackTrace();
				}

				m_mapSubscribeInfos.remove(subscribeIndex);
			}

		}
	}

	/**
	 * Clears all session and window state, so the next handshake starts again from sequence 1.
	 */
	private void RecvRST() {
		m_SubSessionStutas = SESSION_DISCONNECT;
		m_nDisConnectCount++;

		m_OppositeNo = 0;
		this.m_RecvWinIndex = 0;
		this.m_SendSequeNo = 0;
		this.m_NextRecvSequeNo = 0;
		this.m_HeatbeatTime = 0;
		this.m_nIdleTime = 0;
		this.m_uNotSendAckCount = 0;
		this.m_uNotSendAckTime = 0;

		for (int i = 0; i < MAX_RECVWINCOUNT; i++) {
			this.m_RecvWindows[i] = null;
		}

		synchronized(lockSubscribeInfos)
		{
			Iterator iter = m_mapSubscribeInfos.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry entry = (Map.Entry) iter.next();
				int key = (Integer) entry.getKey();
				MCSubscribeInfo value = (MCSubscribeInfo) entry.getValue();

				// For topics above reliability level 2, FromNow is set so that the resend through
				// MakeSubscribeEvent attaches the stored per-sender numbers.
				MCTopic topicInfo = m_topicServer.GetTopicInfoByName(value.m_subscribeParam.GetTopicName());
				if (topicInfo.m_bReliableLevel > 2) {
					value.m_subscribeParam.SetFromNow(true);
				}

				// Status 0 marks the subscription as rebuilding, so status-1 history is buffered
				// again after it is restored.
				value.m_nStutas = 0;
				m_mapReplySubscribeInfos.put(key, value);
			}

			m_mapSubscribeInfos.clear();
		}

		// In-flight requests are discarded; their answers then find no pending entry, and
		// DealSubSuccessAns returns -105.
		synchronized(lockSubscribeIngInfos)
		{
			m_mapSubscribeIngInfos.clear();
		}

		MCSubscriber sub = MCServers.g_subscribeTimeThread.GetAndDel(this.m_subscribeNo);
 		if (sub != null) {
			// The disconnect count is ORed into bit 28 and above; for example, number 5 becomes
			// 268435461 after the first reset and 805306373 after the second, because earlier bits
			// stay set. The subscriber is re-registered only if GetAndDel found it.
			this.m_subscribeNo = (this.m_subscribeNo | (m_nDisConnectCount << 28));
			MCServers.g_subscribeTimeThread.AddTempSubscriber(this.m_subscribeNo, sub);
		}
	}

	/**
	 * Sends without waiting for an answer and returns -102 on a send failure, otherwise 0; the
	 * state is set to CONECTING before the send, so it stays that way even when sending fails.
	 */
	private int SendSYN() {
		IEvent event = ContextUtil.getServiceContext().getEventFactory()
				.getEventByAlias(String.valueOf(620705), 0);
		event.setStringAttributeValue("95", this.m_subscribeName);
		event.setIntegerAttributeValue("89", 1L);

		if (m_bCluster == true) {
			event.setStringAttributeValue("68", "1");
		}

		String[] ConnectInfo = new String[4];

		// Only this subscriber's number is known at this point; the peer number and both sequence
		// slots are sent as "0".
		ConnectInfo[0] = String.valueOf(this.m_subscribeNo);
		ConnectInfo[1] = "0";
		ConnectInfo[2] = "0";
		ConnectInfo[3] = "0";

		event.setStringArrayAttributeValue("90", ConnectInfo);

		this.m_SubSessionStutas = SESSION_CONECTING;

		try {
			MCSendServer.AsySendByRouter(event, m_ParentName, m_nMemberNo, routeAttachItem);
		} catch (EventException e) {
			String info = "发送数据失败：" + e.getErrorInfo();
			MCServers.WriteLog("SendSYN()", info);
			return -102;
		}

		return 0;
	}

	/**
	 * Returns -102 on a send failure without touching the state. With bSetStutas true, a
	 * successful send marks the session connected and sets both sequence counters to 1, so the
	 * first sequenced push expected is number 1.
	 */
	private int SendSYNACKACK(boolean bSetStutas) {
		IEvent event = ContextUtil.getServiceContext().getEventFactory()
				.getEventByAlias(String.valueOf(620705), 1);
		event.setIntegerAttributeValue("89", 3L);

		String[] ConnectInfo = new String[4];
		ConnectInfo[0] = String.valueOf(this.m_subscribeNo);
		ConnectInfo[1] = String.valueOf(this.m_OppositeNo);
		ConnectInfo[2] = "1";
		ConnectInfo[3] = "1";

		event.setStringArrayAttributeValue("90", ConnectInfo);
		event.setStringArrayAttributeValue("9", m_RouteInfo);

		try {
			MCSendServer.AsySendByRouter(event,m_ParentName,m_nMemberNo,routeAttachItem);
		} catch (EventException e) {
			String info = "发送数据失败：" + e.getErrorInfo();
			MCServers.WriteLog("SendSYNACKACK()", info);
			return -102;
		}

		if (bSetStutas == true) {
			this.m_SubSessionStutas = SESSION_CONECTED;
			this.m_SendSequeNo = 1;
			this.m_NextRecvSequeNo = 1;
		}

		return 0;
	}

	/**
	 * Carries m_NextRecvSequeNo, which tells the peer how far delivery has got; the counters are
	 * reset even when the send fails, because RelSend only logs failures.
	 */
	private int SendACK() {
		IEvent event = ContextUtil.getServiceContext().getEventFactory()
				.getEventByAlias(String.valueOf(620706), 1);
		event.setIntegerAttributeValue("89", 5L);

		String[] ConnectInfo = new String[4];
		ConnectInfo[0] = String.valueOf(this.m_subscribeNo);
		ConnectInfo[1] = String.valueOf(this.m_OppositeNo);
		ConnectInfo[2] = String.valueOf(this.m_SendSequeNo);
		ConnectInfo[3] = String.valueOf(this.m_NextRecvSequeNo);

		event.setStringArrayAttributeValue("90", ConnectInfo);

		this.RelSend(event);

		this.m_uNotSendAckCount = 0;
		this.m_uNotSendAckTime = 0;

		return 0;
	}

	private void RelSend(IEvent event) {
		// The current route info is written into every event before it is sent; send errors are
		// logged and not returned to the caller.
		event.setStringArrayAttributeValue("9", m_RouteInfo);
		try {
			MCSendServer.AsySendByRouter(event,m_ParentName,m_nMemberNo,routeAttachItem);
		} catch (EventException e) {
			String info = "发送数据失败：" + e.getErrorInfo();
			MCServers.WriteLog("RelSend()", info);
		}
	}

	/**
	 * Returns the key of an active subscription for which CmpChildSubParam is true, or -1; if
	 * several match, which one is found depends on HashMap order.
	 */
	private int HavaSubsciebeParam(MCSubscribeParameter subParam) {
		synchronized(lockSubscribeInfos)
		{
			Iterator iter = m_mapSubscribeInfos.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry entry = (Map.Entry) iter.next();
				MCSubscribeInfo value = (MCSubscribeInfo) entry.getValue();
	
				if (value.CmpChildSubParam(subParam) == true) {
					return (Integer) entry.getKey();
				}
			}
		}
		return -1;
	}

	/**
	 * Synchronized on this instance, so concurrent subscribes always get distinct increasing
	 * indices.
	 */
	private synchronized int GetSubscribeIndex() {
		m_nSubscribeIndex++;
		return m_nSubscribeIndex;
	}

	private IEvent MakeSubscribeEvent(MCSubscribeParameter subParam) {
		int subIndex = this.GetSubscribeIndex();

		return MakeSubscribeEvent(subParam, subIndex);
	}

	/**
	 * Changes subParam itself, setting its topic number and possibly FromNow, and returns null
	 * only when the filter check fails; ReSubscribe calls this overload directly so a replayed
	 * subscription keeps its old index.
	 */
	private IEvent MakeSubscribeEvent(MCSubscribeParameter subParam, int subIndex) {
		String topicName = subParam.GetTopicName();
		MCTopic topicInfo = m_topicServer.GetTopicInfoByName(topicName);

		subParam.SetTopicNo(topicInfo.m_TopicNo);

		// 检查过滤条件是否正确
		if (subParam.GetFilter().GetCount() > 0) {
			if (IsFilterRight(subParam.GetFilter(), topicInfo) == false) {
				return null;
			}
		}

		// 根据可靠等级调整不丢失历史
		if (topicInfo.m_bReliableLevel < 3) {
			subParam.SetFromNow(false);
		} else if (subParam.GetSendInterval() > 0) {
			subParam.SetFromNow(false);
		}

		IEvent event = ContextUtil.getServiceContext().getEventFactory()
				.getEventByAlias(String.valueOf(620701), 0);

		event.setStringAttributeValue("95", this.m_subscribeName);
		event.setStringAttributeValue("88", subParam.GetTopicName());
		event.setIntegerAttributeValue("87", subParam.GetTopicNo());

		if (subParam.GetAppData() != null) {
			event.setByteArrayAttributeValue("92", subParam.GetAppData());
		}

		String[] conninfo = new String[2];
		conninfo[0] = String.valueOf(this.m_subscribeNo);
		// The peer number is 0 until a successful SYN-ACK.
		conninfo[1] = String.valueOf(this.m_OppositeNo);

		event.setStringArrayAttributeValue("90", conninfo);

		// Filter values whose key matches the topic's filter field i go into slot i of 0 to 15,
		// and the scan stops at the first empty field name. Unmatched keys go as name and value
		// pairs into slots 16 to 19, so at most two fit; further ones are dropped. For example,
		// fields [code, market] with filter {code=A, side=B} give slot 0 "A", slot 16 "side" and
		// slot 17 "B".
		if (subParam.GetFilter().GetCount() > 0) {
			String[] filterInfo = new String[20];
			int index = 16;

			MCFilter filter = subParam.GetFilter();

			Map<String, String> filterValueMap = filter.m_filterValueMap;

			Iterator iter = filterValueMap.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry entry = (Map.Entry) iter.next();

				String key = (String) entry.getKey();
				String value = (String) entry.getValue();

				boolean find = false;
				for (int i = 0; i < 16; i++) {
					if (topicInfo.m_szFilterFilelds[i].length() <= 0) {
						break;
					}
					if (key.equals(topicInfo.m_szFilterFilelds[i])) {
						filterInfo[i] = value;
						find = true;
						break;
					}
				}

				if (find == false && index < 20) {
					filterInfo[index] = key;
					index++;
					filterInfo[index] = value;
					index++;
				}
			}

			event.setStringArrayAttributeValue("94", filterInfo);
		}

		// Slot 0 is the index, slot 1 the interval and slot 2 the return fields, with slots 1 and
		// 2 left null when unset; slots 3 and 4 hold replace and FromNow as "1" or "0".
		String[] subinfo = new String[5];
		subinfo[0] = String.valueOf(subIndex);
		if (subParam.GetSendInterval() > 0) {
			subinfo[1] = String.valueOf(subParam.GetSendInterval());
		}

		if (subParam.GetReturnFiled().length() > 0) {
			subinfo[2] = subParam.GetReturnFiled();
		}

		if (subParam.GetReplace() == true)
			subinfo[3] = String.valueOf(1);
		else
			subinfo[3] = String.valueOf(0);

		if (subParam.GetFromNow() == true)
			subinfo[4] = String.valueOf(1);
		else
			subinfo[4] = String.valueOf(0);

		event.setStringArrayAttributeValue("91", subinfo);

		// The FromNow value tested here is the one already adjusted above, so the number dataset
		// is attached only for topics at level 3 or above with no send interval.
		if (topicInfo.m_bReliableLevel > 2) {
			if (subParam.GetFromNow() == true) {
				AddGlobalNo(topicName, event);
			}
		}

		return event;
	}

	/**
	 * Uses the same 20-slot filter layout as subscribe events; PushMsgToUp passes an empty filter,
	 * which leaves out the filter attribute altogether.
	 */
	private IEvent MakeCancelSubscribeEvent(int subIndex, String topicName, MCFilter filter) {
		IEvent event = ContextUtil.getServiceContext().getEventFactory()
				.getEventByAlias(String.valueOf(620702), 0);
		event.setStringAttributeValue("95", this.m_subscribeName);
		event.setStringAttributeValue("88", topicName);

		String[] conninfo = new String[2];
		conninfo[0] = String.valueOf(this.m_subscribeNo);
		conninfo[1] = String.valueOf(this.m_OppositeNo);

		event.setStringArrayAttributeValue("90", conninfo);

		String[] subinfo = new String[1];
		subinfo[0] = String.valueOf(subIndex);
		event.setStringArrayAttributeValue("91", subinfo);

		MCTopic topicInfo = m_topicServer.GetTopicInfoByName(topicName);
		if (filter.GetCount() > 0) {
			String[] filterInfo = new String[20];
			int index = 16;

			Map<String, String> filterValueMap = filter.m_filterValueMap;

			Iterator iter = filterValueMap.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry entry = (Map.Entry) iter.next();

				String key = (String) entry.getKey();
				String value = (String) entry.getValue();

				boolean find = false;
				for (int i = 0; i < 16; i++) {
					if (topicInfo.m_szFilterFilelds[i].length() <= 0) {
						break;
					}

					if (key.equals(topicInfo.m_szFilterFilelds[i])) {
						filterInfo[i] = value;
						find = true;
						break;
					}
				}

				if (find == false && index < 20) {
					filterInfo[index] = key;
					index++;
					filterInfo[index] = value;
					index++;
				}
			}

			event.setStringArrayAttributeValue("94", filterInfo);
		}

		return event;
	}

	/**
	 * Returns -1 and keeps the older entry if the index is already pending; the stored info holds
	 * the caller's parameter object itself, not a copy.
	 */
	private int AddSubscribeInfo2Subing(int topicNo, int subIndex, MCSubscribeParameter subParam, boolean bBorn) {
		synchronized(lockSubscribeIngInfos)
		{
			if (m_mapSubscribeIngInfos.containsKey(subIndex) == true) {
				return -1;
			}
	
			MCSubscribeInfo subInfo = new MCSubscribeInfo();
			if (bBorn == true) {
				subInfo.m_bBronSubscribe = true;
			}
			subInfo.m_nTopicNo = topicNo;
			subInfo.m_szTopicName = subParam.GetTopicName();
	
			subInfo.m_subscribeParam = subParam;
	
			m_mapSubscribeIngInfos.put(subIndex, subInfo);
		}

		return 0;
	}

	/**
	 * Returns -1 when the index is not pending, otherwise removes it and returns 0.
	 */
	private int DelSubscribeInfo2Subing(int subIndex) {
		synchronized(lockSubscribeIngInfos)
		{
		    if (m_mapSubscribeIngInfos.containsKey(subIndex) == false) {
			    return -1;
			}

		    m_mapSubscribeIngInfos.remove(subIndex);
		}

		return 0;
	}

	/**
	 * Clears only the local active map; no cancel is sent for the removed subscriptions.
	 */
	private void DelAllSubscribeInfo()
	{
		synchronized (lockSubscribeInfos)
		{
			m_mapSubscribeInfos.clear();
		}
	}

	/**
	 * Returns 0 when the index was in the replay map and has been removed, -1 otherwise.
	 */
	private int DelReplySubscribeInfo(int subscribeIndex)
	{

		synchronized(lockReplySubscribeInfos)
		{
			if (m_mapReplySubscribeInfos.containsKey(subscribeIndex) == false) {
				return -1;
			}

			m_mapReplySubscribeInfos.remove(subscribeIndex);
		}
		return 0;
	}

	private void DelChildSubscribeInfo(MCSubscribeParameter subParam) {
		// Keys are collected first and removed after the loop, because removing from a HashMap
		// while iterating its entry set with a plain iterator throws
		// ConcurrentModificationException.
		List<Integer> m_listRemoveKey = new ArrayList<Integer>();

		synchronized(lockSubscribeInfos)
		{

			Iterator iter = m_mapSubscribeInfos.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry entry = (Map.Entry) iter.next();
				MCSubscribeInfo value = (MCSubscribeInfo) entry.getValue();
				
				if (value.CmpParentSubParam(subParam)) {
					m_listRemoveKey.add((Integer) entry.getKey());
				}
			}

			if (m_listRemoveKey.size() > 0) {
				for (int i = 0; i < m_listRemoveKey.size(); i++) {
					m_mapSubscribeInfos.remove(m_listRemoveKey.get(i));
				}
			}
		}
	}

	/**
	 * Takes the pending entry out under the pending lock and then fills the active map under the
	 * active lock, so it never holds both locks at once; it returns -105 when the index is not
	 * pending.
	 */
	private int DealSubSuccessAns(int subIndex, IEvent event, boolean bBorn)
	{
		long subcribeStutas = event.getIntegerAttributeValue("93");

		MCSubscribeInfo subInfo = null;

		synchronized(lockSubscribeIngInfos)
		{
			if (m_mapSubscribeIngInfos.containsKey(subIndex) == true) {
				subInfo =  m_mapSubscribeIngInfos.get(subIndex);
				m_mapSubscribeIngInfos.remove(subIndex);
			}
			else
			{
				return -105;
			}
		}


		synchronized (lockSubscribeInfos)
		{
			// Names from column lpTopicName go into m_listChildName, which PushMsgToUp checks
			// through ContainTopicName before delivering.
			IDataset childDataSet = event.getEventDatas().getDataset(0);
			if (childDataSet != null) {
				childDataSet.beforeFirst();
	
				while (childDataSet.hasNext()) {
					childDataSet.next();
					
					String topicName = childDataSet.getString("lpTopicName");
					subInfo.m_listChildName.add(topicName);
				}
			}
	
	
			// A FromNow subscription starts in rebuilding status 0 unless the answer status is 1;
			// other subscriptions are live at once with status 1.
			if (subInfo.m_subscribeParam.GetFromNow() == true) {
				if (subcribeStutas == 1) {
					subInfo.m_nStutas = 1;
				} else {
					subInfo.m_nStutas = 0;
				}
			}
			else
			{
				subInfo.m_nStutas = 1;
			}
	
			m_mapSubscribeInfos.put(subIndex, subInfo);
	
			// Events buffered while pending are replayed in arrival order: a status-2 event only
			// marks the subscription live, and each other event has its number recorded and is
			// then forwarded. Status-1 events buffered in m_listRebulding wait for the status-2
			// message handled in PushMsgToUp.
			if (subInfo.m_listSubing.size() > 0) {
				IEvent popevent;
				String poptopicName;
				long popStatus;
	
				int nCount = subInfo.m_listSubing.size();
				List<IEvent> listEvent = subInfo.m_listSubing;
	
				for (int i = 0; i < nCount; i++) {
					popevent = listEvent.get(i);
					poptopicName = popevent.getStringAttributeValue("88");
					popStatus = popevent.getIntegerAttributeValue("93");
	
					if (popStatus == 2) {
						subInfo.m_nStutas = 1;
						continue;
					}
	
					String senderName = popevent.getStringAttributeValue("95");
					long msgNo = popevent.getIntegerAttributeValue("96");
					SavePubMsgNo(poptopicName, senderName, msgNo);
	
					try {
						MCSendServer.AsySend(popevent, m_iPushFunc);
					} catch (EventException e) {
						e.printStackTrace();
					} // 发送数据
				}
	
				listEvent.clear();
			}
		}
		return subIndex;
	}

	/**
	 * Each replay entry is rebuilt under its old index, registered as pending and sent without
	 * waiting. The entry stays in the replay map until RecvSubscribe sees its success, so it is
	 * resent on each 20-tick cycle; a repeat registration returns -1 and keeps the first pending
	 * entry.
	 */
	private void ReSubscribe()
	{
		IEvent event;

		if (this.m_SubSessionStutas != SESSION_CONECTED)
			return;

		if (m_mapReplySubscribeInfos.size() <= 0) {
			return;
		}

		synchronized(lockReplySubscribeInfos)
		{

			Iterator iter = m_mapReplySubscribeInfos.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry entry = (Map.Entry) iter.next();
				Integer key = (Integer) entry.getKey();
				MCSubscribeInfo value = (MCSubscribeInfo) entry.getValue();
	
				event = MakeSubscribeEvent(value.m_subscribeParam, (int) key);
				this.AddSubscribeInfo2Subing(value.m_subscribeParam.GetTopicNo(), key, value.m_subscribeParam, false);
				this.RelSend(event);
			}
		}
	}

	/**
	 * Each row of dataset 0 in the SYN-ACK names a topic with up to 16 filter values; rows with no
	 * topic name, or with a topic unknown to m_topicServer, are skipped.
	 */
	private void DealBornSubcribe(IEvent event)
	{
		IDataset borndataset = event.getEventDatas().getDataset(0);
		if (borndataset == null) {
			return;
		}

		borndataset.beforeFirst();

		while (borndataset.hasNext()) {
			borndataset.next();
			String topicName = borndataset.getString("TopicName");
			String[] filterValue = new String[16];
			filterValue[0] = borndataset.getString("FilterFValue1");
			filterValue[1] = borndataset.getString("FilterFValue2");
			filterValue[2] = borndataset.getString("FilterFValue3");
			filterValue[3] = borndataset.getString("FilterFValue4");
			filterValue[4] = borndataset.getString("FilterFValue5");
			filterValue[5] = borndataset.getString("FilterFValue6");
			filterValue[6] = borndataset.getString("FilterFValue7");
			filterValue[7] = borndataset.getString("FilterFValue8");
			filterValue[8] = borndataset.getString("FilterFValue9");
			filterValue[9] = borndataset.getString("FilterFValue10");
			filterValue[10] = borndataset.getString("FilterFValue11");
			filterValue[11] = borndataset.getString("FilterFValue12");
			filterValue[12] = borndataset.getString("FilterFValue13");
			filterValue[13] = borndataset.getString("FilterFValue14");
			filterValue[14] = borndataset.getString("FilterFValue15");
			filterValue[15] = borndataset.getString("FilterFValue16");

			if (null == topicName) {
				continue;
			}

			MCTopic topicInfo = m_topicServer.GetTopicInfoByName(topicName);
			if (topicInfo == null) {
				continue;
			}

			MCSubscribeParameter subParam = new MCSubscribeParameter();
			subParam.SetTopicName(topicName);

			// Only the first 6 filter fields are used, pairing field i with value i and stopping
			// at the first null or empty name or value; for example, fields [a, b] with values
			// ["1", ""] give only a=1.
			for (int i = 0; i < 6; i++) {
				String filterName = topicInfo.m_szFilterFilelds[i];
				if (filterName == null) {
					break;
				}
				if (filterValue[i] == null) {
					break;
				}
				if (filterName.length() <= 0 || filterValue[i].length() <= 0) {
					break;
				}

				subParam.SetFilter(filterName, filterValue[i]);
			}

			subParam.SetFromNow(true);

			IEvent subEvent = MakeSubscribeEvent(subParam);
			if (subEvent != null) {
				// 登记为待成功的固有订阅
				String[] subinfo = subEvent.getStringArrayAttributeValue("91");
				// These entries are marked as fixed subscriptions; the answer is handled by
				// RecvSubscribe, since RelSend does not wait.
				AddSubscribeInfo2Subing(topicInfo.m_TopicNo, Integer.parseInt(subinfo[0]), subParam, true);
				RelSend(subEvent);
			}
		}
	}

	private boolean IsFilterRight(MCFilter filter, MCTopic topicInfo) {
		return true;
	}

	// 添加订阅端序号
	private void AddGlobalNo(String topicName, IEvent event) {
		// Builds a TopicName, BizName, MsgNo dataset from the stored numbers for this topic and
		// for each child topic listed in m_arrayChildTopic, and attaches it to the subscribe
		// event; child rows are labelled with the parent topic's name.
		String key = this.m_subscribeName + topicName;
		String childKey;
		IDataset dataset = DatasetService.getDefaultInstance().getDataset();

		dataset.addColumn("TopicName");
		dataset.addColumn("BizName");
		dataset.addColumn("MsgNo");

		boolean addData = false;
		synchronized(lockSubscribeGloalNo)
		{
			if (m_mapSubscribeGloalNo.containsKey(key)) {
				List<MCSubscribeGlobalNo> listGlobal = m_mapSubscribeGloalNo.get(key);

				MCSubscribeGlobalNo subGlobalNo;
				int nCount = listGlobal.size();
				for (int i = 0; i < nCount; i++) {
					subGlobalNo = listGlobal.get(i);
					dataset.appendRow();
					dataset.updateString("TopicName", topicName);
					dataset.updateString("BizName", subGlobalNo.m_senderName);
					dataset.updateInt("MsgNo", subGlobalNo.m_senderNo);
				}
			}

			MCTopic topicInfo = m_topicServer.GetTopicInfoByName(topicName);

			ArrayList<String> listChild = topicInfo.m_arrayChildTopic;
			int nCount = listChild.size();
			for (int i = 0; i < nCount; i++) {
				String childTopicName = listChild.get(i);
				childKey = this.m_subscribeName + childTopicName;

				if (m_mapSubscribeGloalNo.containsKey(childKey)) {
					List<MCSubscribeGlobalNo> listGlobal = m_mapSubscribeGloalNo.get(childKey);

					MCSubscribeGlobalNo subGlobalNo;
					int nChildCount = listGlobal.size();
					for (int j = 0; j < nChildCount; j++) {
						subGlobalNo = listGlobal.get(j);
						dataset.appendRow();
						dataset.updateString("TopicName", topicName);
						dataset.updateString("BizName", subGlobalNo.m_senderName);
						dataset.updateInt("MsgNo", subGlobalNo.m_senderNo);
					}
				}
			}
		}

		event.putEventData(dataset);
	}

	// 缓存发送端最大序号
	private void SavePubMsgNo(String topicname, String sendername, long msgno) {
		// Records msgno, cast to int, as the last number from this sender. For a known key and
		// sender on a topic above level 2, it updates the entry and its file record and returns; a
		// new sender is appended and, above level 2, given a file record whose offset is kept.
		MCTopic topicInfo = m_topicServer.GetTopicInfoByName(topicname);

		String key1 = this.m_subscribeName + topicname;
		synchronized(lockSubscribeGloalNo)
		{
			if (m_mapSubscribeGloalNo.containsKey(key1)) {
				List<MCSubscribeGlobalNo> listGlobalNo = m_mapSubscribeGloalNo.get(key1);
	
				MCSubscribeGlobalNo subGlobalNo;
				int nCount = listGlobalNo.size();
				for (int i = 0; i < nCount; i++) {
					subGlobalNo = listGlobalNo.get(i);
					if (subGlobalNo.m_senderName.equals(sendername)) {
						subGlobalNo.m_senderNo = (int) msgno;
	
						if (topicInfo.m_bReliableLevel > 2) {
							UpdateToFile(subGlobalNo);
							return;
						}
					}
				}
	
				subGlobalNo = new MCSubscribeGlobalNo();
				subGlobalNo.m_senderName = sendername;
				subGlobalNo.m_senderNo = (int) msgno;
	
				listGlobalNo.add(subGlobalNo);
	
				if (topicInfo.m_bReliableLevel > 2) {
					int iRet = AddToFile(topicname, subGlobalNo);
					if (iRet >= 0)
						subGlobalNo.m_fileOffset = iRet;
				}
	
			} else {
				List<MCSubscribeGlobalNo> listGlobalNo = new ArrayList<MCSubscribeGlobalNo>();
				MCSubscribeGlobalNo subGlobalNo = new MCSubscribeGlobalNo();
	
				subGlobalNo.m_senderName = sendername;
				subGlobalNo.m_senderNo = (int) msgno;
	
				listGlobalNo.add(subGlobalNo);
	
				if (topicInfo.m_bReliableLevel > 2) {
					int iRet = AddToFile(topicname, subGlobalNo);
					if (iRet >= 0)
						subGlobalNo.m_fileOffset = iRet;

					m_mapSubscribeGloalNo.put(key1, listGlobalNo);
				}
			}
		}
	}

	// 判断是否为重复消息
	private boolean RemoveReplyMsg(String topicname, String sendername, long msgno) {
		// Returns true when msgno is at most the number recorded for this sender; for example,
		// with 100 stored, 100 counts as a repeat and 101 does not. An unknown key or sender
		// returns false.
		String key = this.m_subscribeName + topicname;

		synchronized(lockSubscribeGloalNo)
		{
			if (m_mapSubscribeGloalNo.containsKey(key)) {
				List<MCSubscribeGlobalNo> listGlobalNo = m_mapSubscribeGloalNo.get(key);
	
				MCSubscribeGlobalNo subGlobalNo;
				int nCount = listGlobalNo.size();
	
				for (int i = 0; i < nCount; i++) {
					subGlobalNo = listGlobalNo.get(i);
					if (subGlobalNo.m_senderName.equals(sendername)) {
						if ((int) msgno <= subGlobalNo.m_senderNo)
							return true;
						return false;
					}
				}
	
				return false;
			}
		}

		return false;
	}

	// 推送数据到上层
	private void PushMsgToUp(IEvent event)
	{
		// Decides whether a window-ordered event is dropped, buffered or forwarded upward; connect
		// info slot 4 carries the subscription index it belongs to.
		String topicName = event.getStringAttributeValue("88");
		long Status = event.getIntegerAttributeValue("93");
		String senderName = event.getStringAttributeValue("95");
		long msgNo = event.getIntegerAttributeValue("96");

		MCTopic topicInfo = m_topicServer.GetTopicInfoByName(topicName);

		// 处理重复请求
		if (topicInfo.m_bReliableLevel > 2) {
			if (Status == 0) // 有可能是重复历史
			{
				if (this.RemoveReplyMsg(topicName, senderName, msgNo) == true) // 重复
				{
					return;
				}
			}
		}

		IEvent popevent;
		String poptopicName;
		String popsenderName;
		long popmsgNo;

		String[] conninfo = event.getStringArrayAttributeValue("90");
		int SubIndex = Integer.parseInt(conninfo[4]);

		synchronized (lockSubscribeInfos)
		{
			if (m_mapSubscribeInfos.containsKey(SubIndex) == true) {
				MCSubscribeInfo subInfo = m_mapSubscribeInfos.get(SubIndex);
	
				// Events for topics that are neither the subscribed topic nor one of its children
				// are dropped without being recorded.
				if (!subInfo.ContainTopicName(topicName)) // 子主题是否订阅
				{
					return;
				}
	
				// A status-2 event ends the rebuild: the subscription goes live and the buffered
				// history is flushed in order, skipping repeats and recording numbers. The
				// status-2 event itself is not forwarded.
				if (Status == 2) {
					subInfo.m_nStutas = 1;
					if (subInfo.m_listRebulding.size() > 0) {
						int nCount = subInfo.m_listRebulding.size();
						List<IEvent> listEvent = subInfo.m_listRebulding;
	
						for (int i = 0; i < nCount; i++) {
							popevent = listEvent.get(i);
							poptopicName = popevent.getStringAttributeValue("88");
							popsenderName = popevent.getStringAttributeValue("95");
							popmsgNo = popevent.getIntegerAttributeValue("96");
	
							if (RemoveReplyMsg(poptopicName, popsenderName, popmsgNo) == true) // 重复
							{
								continue;
							}
	
							SavePubMsgNo(poptopicName, popsenderName, popmsgNo);
	
							try {
								MCSendServer.AsySend(popevent, m_iPushFunc);
							} catch (EventException e) {
								logger.warn(e.getErrorMessage());
							}
						}
						listEvent.clear();
					}
				} else if (Status == 1 && subInfo.m_nStutas == 0) {
					subInfo.m_listRebulding.add(event);
				} else // 正常消息
				{
					SavePubMsgNo(topicName, senderName, msgNo);
					try {
						MCSendServer.AsySend(event, m_iPushFunc);
					} catch (EventException e) {
						logger.warn(e.getErrorMessage());
					}
				}
			} else {
				// This lock is taken while lockSubscribeInfos is still held; DealSubSuccessAns
				// takes the two locks one after the other, never both at once.
				synchronized(lockSubscribeIngInfos)
				{
					if (m_mapSubscribeIngInfos.containsKey(SubIndex) == true) {
						MCSubscribeInfo subInfo = m_mapSubscribeIngInfos.get(SubIndex);
	
						if (Status != 1) {
							subInfo.m_listSubing.add(event);
						} else {
							subInfo.m_listRebulding.add(event);
						}
	
					} else {
						// An index that is neither active nor pending gets a cancel built from an
						// empty filter, carrying only the topic and the index.
						MCFilter filter = new MCFilter();
						IEvent cancelevent = MakeCancelSubscribeEvent(SubIndex, topicName, filter);
						RelSend(cancelevent);
					}
				}
			}
		}
	}

	// 保存订阅历史最大序号
	private int AddToFile(String mctopicName, MCSubscribeGlobalNo subGlobalNo) {
		// Returns the value of Append cast to int, which SavePubMsgNo stores as the record's
		// offset, or -1 after logging an IOException.
		MCSubscribeFileNode fileNode = new MCSubscribeFileNode();

		fileNode.m_senderNo = subGlobalNo.m_senderNo;
		fileNode.m_subscriberName = this.m_subscribeName;
		fileNode.m_senderName = subGlobalNo.m_senderName;
		fileNode.m_topicName = mctopicName;
		fileNode.m_lastTime = System.currentTimeMillis();

		byte[] fileData = fileNode.GetByteArray();
		int iRet = 0;

		try {
			iRet =(int)m_GlobalFile.Append(fileData);
		} catch (IOException e) {
			MCServers.WriteLog("MCSubscriber::AddToFile", "添加新的序号节点失败");
			return -1;
		}

		return iRet;
	}

	// 更新历史最大序号
	private void UpdateToFile(MCSubscribeGlobalNo subGlobalNo) {
		// Records without a known offset (negative) are skipped. Otherwise the 4-byte number is
		// written at offset 348 inside the record and the 8-byte time right after it; for example,
		// a record at 720 gets its number at 1068 and its time at 1072.
		if (subGlobalNo.m_fileOffset >= 0) {
			int offset = subGlobalNo.m_fileOffset + 348; // 序号字段在节点内的偏移

			byte[] buff = MCByteArrayUtil.intToByteArray(subGlobalNo.m_senderNo);
			byte[] timebuff = MCByteArrayUtil.longToByteArray(System.currentTimeMillis());
			try {
				m_GlobalFile.Write(buff, offset);
				m_GlobalFile.Write(timebuff, offset + 4);
			} catch (IOException e) {
				MCServers.WriteLog("MCSubscriber::UpdateToFile", "更新序号节点失败");
			}
		}
	}

	// 加载历史最大序号,用于恢复订阅重复序号
	private int LoadFromFile() {
		// Reads 360-byte records one after another until end of file, a read error or a
		// non-positive read, and groups them by subscriber name plus topic name. Each record's
		// m_fileOffset is 360 times its position, so the third record gets 720. Its only caller is
		// the constructor, which is why no lock is taken.
		byte[] buff = new byte[360];
		int offset = 0;

		while (true) {
			try {
				if (m_GlobalFile.IsFileEnd()) {
					break;
				}
			} catch (IOException e) {
				break;
			}

			long iret;
			try {
				iret = m_GlobalFile.Read(buff, offset, 360);
			} catch (IOException e) {
				break;
			}

			if (iret <= 0) {
				break;
			}

			MCSubscribeFileNode node = new MCSubscribeFileNode();
			node.SetFromByteArray(buff);

			MCSubscribeGlobalNo subGlobalNo = new MCSubscribeGlobalNo();
			subGlobalNo.m_senderNo = node.m_senderNo;
			subGlobalNo.m_senderName = node.m_senderName;

			subGlobalNo.m_fileOffset = offset;

			String key = node.m_subscriberName + node.m_topicName;
			if (m_mapSubscribeGloalNo.containsKey(key)) {
				List<MCSubscribeGlobalNo> listGlobal = m_mapSubscribeGloalNo.get(key);
				listGlobal.add(subGlobalNo);
			} else {
				List<MCSubscribeGlobalNo> listGlobal = new ArrayList<MCSubscribeGlobalNo>();
				listGlobal.add(subGlobalNo);
				m_mapSubscribeGloalNo.put(key, listGlobal);
			}

			offset = offset + 360;
		}

		return 0;
	}
	
	/**
	 * Creates the topic server only if it is missing. Both exception types are swallowed, so the
	 * return value is whatever m_bInitTopic already held, and it stays true after an earlier
	 * success.
	 */
	public boolean InitTopic(int iTimeOut)
	{
		if (m_topicServer == null) {
			m_topicServer = new MCTopicServer();
		}
		
		try {
			m_topicServer.init(iTimeOut, m_ParentName, m_nMemberNo, routeAttachItem);
			m_bInitTopic = true;
		} catch (EventException e) {
		} catch (MCException e) {
		}

		return m_bInitTopic;
	}
	
	/**
	 * Returns null before a successful InitTopic or when an EventException is caught and logged;
	 * an MCException is passed on to the caller.
	 */
	public IDataset GetTopic(boolean byForce, int iTimeOut) throws MCException
	{
		if (m_bInitTopic == false) {
			return null;
		}
		
		try {
			return m_topicServer.GetTopic(byForce,iTimeOut,m_ParentName,m_nMemberNo,routeAttachItem);
		} catch (EventException e) {
			logger.warn(e.getMessage());
		}
		
		return null;
	}
	
};
