/*
 * Stands in for the message center server, which is not to be had here. It answers the requests that the
 * message center plugin's publishers and subscribers (impl.msgcenter) send to their parentName
 * node, keeping topics, subscriber sessions, subscriptions and message numbers in memory, and forwards each
 * published message to the subscribers of its topic.
 */
package msgcenter.server;

import com.wellebex.jres.common.cep.context.ContextUtil;
import com.wellebex.jres.common.share.dataset.DatasetService;
import com.wellebex.jres.common.share.util.EventUtils;
import com.wellebex.jres.interfaces.cep.channel.IChannelService;
import com.wellebex.jres.interfaces.cep.channel.IEventListener;
import com.wellebex.jres.interfaces.pluginFramework.IPluginService;
import com.wellebex.jres.interfaces.share.dataset.IDataset;
import com.wellebex.jres.interfaces.share.dataset.IDatasets;
import com.wellebex.jres.interfaces.share.event.IEvent;
import com.wellebex.jres.interfaces.share.exception.EventException;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The server side of the message center functions (6207xx). Requests come in through the CEP core on the
 * remote node route; answers and pushes go back through it. Tags as the client reads them: 88 topic, 87 topic
 * number, 95 publisher/subscriber name, 96 message number, 97 verify number, 89 connect state, 90 connect
 * numbers (sent as [server number, subscriber number, ...]), 91 subscription info, 93 status, 94 filter values.
 */
public class MCServer implements IChannelService {

	private static final Logger logger = LoggerFactory.getLogger(MCServer.class);

	private final String nodeName;
	private final String pluginName;
	private final int heartbeatSeconds;
	private IEventListener listener;

	private final Map<String, Topic> topics = new LinkedHashMap<String, Topic>();
	private final Map<String, Session> sessions = new HashMap<String, Session>();
	private final Map<String, Integer> verifies = new HashMap<String, Integer>();
	private final Map<String, Stream> streams = new HashMap<String, Stream>();
	private int lastConnectNo = 0;
	private int lastVerifyNo = 0;
	private long lastHeartbeat = System.currentTimeMillis();

	static class Topic {
		String name;
		int no;
		int reliableLevel;
		int issuePriority;
		String[] filterFields = new String[16];
	}

	static class Session {
		String subName;
		int serverNo;
		int subNo;
		String[] route;
		int nextSendNo = 1;
		/** the subscriber confirmed the connect (3); no heartbeat goes out before, as it could pass the connect's answer */
		boolean confirmed;
		Map<Integer, Subscription> subscriptions = new LinkedHashMap<Integer, Subscription>();
	}

	static class Subscription {
		String topic;
		String[] filter;
		byte[] appData;
	}

	/**
	 * The messages of one publisher on one topic, forwarded in the order of their numbers: a subscriber takes a
	 * number at or below the last it had from that publisher for a repeat. They reach the server on several
	 * dispatch threads, so one that comes before its turn is held until those before it came, at most HOLD_MS;
	 * the first one is held as long, as the number to begin with is known only from what comes.
	 */
	static class Stream {
		long next = 0;
		TreeMap<Long, Message> held = new TreeMap<Long, Message>();
		long heldSince;
	}

	static class Message {
		Topic topic;
		String pubName;
		long msgNo;
		String[] filter;
		IDatasets data;
	}

	static final long HOLD_MS = 500;

	public MCServer(String nodeName, String pluginName, int heartbeatSeconds) {
		this.nodeName = nodeName;
		this.pluginName = pluginName;
		this.heartbeatSeconds = heartbeatSeconds;
	}

	public synchronized void addTopic(String name, int no, int reliableLevel, int issuePriority, String filterFields) {
		Topic topic = new Topic();
		topic.name = name;
		topic.no = no;
		topic.reliableLevel = reliableLevel;
		topic.issuePriority = issuePriority;
		String[] fields = filterFields == null || filterFields.trim().length() == 0 ? new String[0] : filterFields.split(",");
		for (int i = 0; i < 16; i++) {
			topic.filterFields[i] = i < fields.length ? fields[i].trim() : "";
		}
		topics.put(name, topic);
	}

	@Override
	public synchronized void transportEvent(IEvent event) throws EventException {
		int function = (int) event.getIntegerAttributeValue("5");
		boolean request = event.getEventType() == 0 || event.getEventType() == 2;
		try {
			switch (function) {
			case 620707:
				answer(event, 0, null, topicList());
				break;
			case 620710:
				verify(event);
				break;
			case 620704:
				publish(event);
				break;
			case 620705:
				connect(event);
				break;
			case 620701:
				subscribe(event);
				break;
			case 620702:
				cancel(event);
				break;
			default:
				// answers of the clients (heartbeats, acknowledgements, topic numbers) need nothing back
				if (request) {
					answer(event, -1, "不支持的功能号" + function, null);
				}
				break;
			}
		} catch (RuntimeException e) {
			logger.warn("message center server: function " + function + " failed", e);
			if (event.getEventType() == 0 || event.getEventType() == 2) {
				answer(event, -1, String.valueOf(e), null);
			}
		}
	}

	/** 620707: the topics, one row each, as MCTopic.InitFromDataset reads them. */
	private IDataset topicList() {
		IDataset ds = DatasetService.getDefaultInstance().getDataset();
		String[] columns = { "TopicName", "TopicNo", "ReliableLevel", "IssuePriority", "MsgLifetime", "Stutas",
				"TickStrategy", "BusinessVerify", "Local", "SubscribeStr", "PublishStr", "TopicCrc" };
		for (String column : columns) {
			ds.addColumn(column);
		}
		for (int i = 1; i <= 16; i++) {
			ds.addColumn("FilterField" + i);
		}
		for (Topic topic : topics.values()) {
			ds.appendRow();
			ds.updateString("TopicName", topic.name);
			ds.updateInt("TopicNo", topic.no);
			ds.updateInt("ReliableLevel", topic.reliableLevel);
			ds.updateInt("IssuePriority", topic.issuePriority);
			ds.updateInt("MsgLifetime", 0);
			ds.updateInt("Stutas", 0);
			ds.updateInt("TickStrategy", 0);
			ds.updateInt("BusinessVerify", 0);
			ds.updateInt("Local", 0);
			ds.updateString("SubscribeStr", "");
			ds.updateString("PublishStr", "");
			ds.updateInt("TopicCrc", topic.no);
			for (int i = 0; i < 16; i++) {
				ds.updateString("FilterField" + (i + 1), topic.filterFields[i]);
			}
		}
		return ds;
	}

	/** 620710: a publisher asks leave to publish on a topic; answers its verify number (97), carried by each publish. */
	private void verify(IEvent event) {
		String topic = event.getStringAttributeValue("88");
		if (!topics.containsKey(topic)) {
			answer(event, 1, "主题不存在:" + topic, null);
			return;
		}
		String key = event.getStringAttributeValue("95") + '\u0001' + topic;
		Integer no = verifies.get(key);
		if (no == null) {
			no = ++lastVerifyNo;
			verifies.put(key, no);
		}
		event.changeToresponse();
		event.setIntegerAttributeValue("97", no);
		post(event, 0, null);
	}

	/** 620704: a message; forwarded once to each matching subscription, acknowledged to the publisher each time. */
	private void publish(IEvent event) {
		String topicName = event.getStringAttributeValue("88");
		Topic topic = topics.get(topicName);
		String pubName = event.getStringAttributeValue("95");
		String key = pubName + '\u0001' + topicName;
		Integer verify = verifies.get(key);
		if (topic == null || verify == null || verify.intValue() != (int) event.getIntegerAttributeValue("97")) {
			answer(event, 1, "发布未经校验:" + topicName, null);
			return;
		}
		Stream stream = streams.get(key);
		if (stream == null) {
			stream = new Stream();
			streams.put(key, stream);
		} else if (event.getIntegerAttributeValue("99") == 1) {
			// the publisher numbers anew: begin again with what comes
			stream.next = 0;
		}
		long msgNo = event.getIntegerAttributeValue("96");
		if ((stream.next == 0 || msgNo >= stream.next) && !stream.held.containsKey(msgNo)) {
			Message message = new Message();
			message.topic = topic;
			message.pubName = pubName;
			message.msgNo = msgNo;
			message.filter = event.getStringArrayAttributeValue("94");
			message.data = event.getEventDatas();
			if (stream.held.isEmpty()) {
				stream.heldSince = System.currentTimeMillis();
			}
			stream.held.put(msgNo, message);
			release(stream, false);
		}
		answer(event, 0, null, null);
	}

	/** Forwards the held messages whose turn it is (all from the first held, when forced after HOLD_MS). */
	private void release(Stream stream, boolean force) {
		boolean moved = false;
		while (!stream.held.isEmpty() && (force || stream.held.firstKey() == stream.next)) {
			Message message = stream.held.pollFirstEntry().getValue();
			forward(message);
			stream.next = message.msgNo + 1;
			force = false;
			moved = true;
		}
		if (moved) {
			stream.heldSince = System.currentTimeMillis();
		}
	}

	private void forward(Message message) {
		for (Session session : sessions.values()) {
			for (Map.Entry<Integer, Subscription> entry : session.subscriptions.entrySet()) {
				Subscription sub = entry.getValue();
				if (isTopicOf(sub.topic, message.topic.name) && matches(sub.filter, message.filter)) {
					push(session, entry.getKey(), sub, message);
				}
			}
		}
	}

	/** Called every 100 ms: forwards messages held too long, sends the heartbeats when their time is. */
	public synchronized void tick() {
		long now = System.currentTimeMillis();
		for (Stream stream : streams.values()) {
			if (!stream.held.isEmpty() && now - stream.heldSince >= HOLD_MS) {
				release(stream, true);
			}
		}
		if (now - lastHeartbeat >= heartbeatSeconds * 1000L) {
			lastHeartbeat = now;
			heartbeat();
		}
	}

	private void push(Session session, int subIndex, Subscription sub, Message message) {
		IEvent push = ContextUtil.getServiceContext().getEventFactory().getEventByAlias("620706", 0);
		push.setStringAttributeValue("88", message.topic.name);
		push.setIntegerAttributeValue("87", message.topic.no);
		push.setStringAttributeValue("95", message.pubName);
		push.setIntegerAttributeValue("96", message.msgNo);
		push.setIntegerAttributeValue("93", 0);
		if (sub.appData != null) {
			push.setByteArrayAttributeValue("92", sub.appData);
		}
		push.setStringArrayAttributeValue("90", new String[] { String.valueOf(session.serverNo),
				String.valueOf(session.subNo), String.valueOf(session.nextSendNo++), "0", String.valueOf(subIndex) });
		push.putEventDatas(message.data);
		send(push, session);
	}

	/** 620705: 1 connect (answered with 2 and the heartbeat), 3 connect confirmed, 4 reset by the subscriber. */
	private void connect(IEvent event) {
		long state = event.getIntegerAttributeValue("89");
		String[] conn = event.getStringArrayAttributeValue("90");
		if (state == 1) {
			Session session = new Session();
			session.subName = event.getStringAttributeValue("95");
			session.subNo = Integer.parseInt(conn[0]);
			session.serverNo = ++lastConnectNo;
			session.route = event.getStringArrayAttributeValue("73").clone();
			sessions.put(session.subName, session);
			event.changeToresponse();
			event.setIntegerAttributeValue("89", 2);
			event.setStringArrayAttributeValue("90", new String[] { String.valueOf(session.serverNo),
					String.valueOf(session.subNo), "0", "0", "0",
					String.valueOf(heartbeatSeconds * 10 * 2) }); // its idle limit, in ticks of 100 ms
			post(event, 0, null);
		} else if (state == 3 && conn != null && conn.length >= 2) {
			for (Session session : sessions.values()) {
				if (String.valueOf(session.subNo).equals(conn[0]) && String.valueOf(session.serverNo).equals(conn[1])) {
					session.confirmed = true;
				}
			}
		} else if (state == 4 && conn != null && conn.length >= 2) {
			for (Iterator<Session> it = sessions.values().iterator(); it.hasNext();) {
				Session session = it.next();
				if (String.valueOf(session.subNo).equals(conn[0]) && String.valueOf(session.serverNo).equals(conn[1])) {
					it.remove();
				}
			}
		}
	}

	/** 620701: a subscription of a connected subscriber, under the index it gives (91[0]). */
	private void subscribe(IEvent event) {
		Session session = sessionOf(event);
		Topic topic = topics.get(event.getStringAttributeValue("88"));
		if (session == null) {
			answer(event, -1, "订阅者未连接", null);
			return;
		}
		if (topic == null) {
			answer(event, -101, "主题不存在", null);
			return;
		}
		String[] subInfo = event.getStringArrayAttributeValue("91");
		if ("1".equals(subInfo.length > 3 ? subInfo[3] : null)) {
			session.subscriptions.clear();
		}
		Subscription sub = new Subscription();
		sub.topic = topic.name;
		sub.filter = event.getStringArrayAttributeValue("94");
		sub.appData = event.getByteArrayAttributeValue("92");
		session.subscriptions.put(Integer.valueOf(subInfo[0]), sub);

		IDataset children = DatasetService.getDefaultInstance().getDataset();
		children.addColumn("lpTopicName");
		for (String name : topics.keySet()) {
			if (!name.equals(topic.name) && isTopicOf(topic.name, name)) {
				children.appendRow();
				children.updateString("lpTopicName", name);
			}
		}
		event.changeToresponse();
		event.setIntegerAttributeValue("93", 1);
		event.setStringArrayAttributeValue("90", new String[] { String.valueOf(session.serverNo), String.valueOf(session.subNo) });
		post(event, 0, children);
	}

	/** 620702: the subscription of that index ends. */
	private void cancel(IEvent event) {
		Session session = sessionOf(event);
		String[] subInfo = event.getStringArrayAttributeValue("91");
		if (session != null && subInfo != null && subInfo.length > 0) {
			session.subscriptions.remove(Integer.valueOf(subInfo[0]));
		}
		if (session != null) {
			event.changeToresponse();
			event.setStringArrayAttributeValue("90", new String[] { String.valueOf(session.serverNo), String.valueOf(session.subNo) });
			post(event, 0, null);
		} else {
			answer(event, -1, "订阅者未连接", null);
		}
	}

	/** The session of the subscriber named in 95 whose number is 90[0]. */
	private Session sessionOf(IEvent event) {
		Session session = sessions.get(event.getStringAttributeValue("95"));
		String[] conn = event.getStringArrayAttributeValue("90");
		if (session == null || conn == null || conn.length == 0 || !String.valueOf(session.subNo).equals(conn[0])) {
			return null;
		}
		return session;
	}

	/** Sends each subscriber that confirmed its connect a heartbeat (620703), so that it keeps its session. */
	private void heartbeat() {
		for (Session session : sessions.values()) {
			if (!session.confirmed) {
				continue;
			}
			IEvent beat = ContextUtil.getServiceContext().getEventFactory().getEventByAlias("620703", 0);
			beat.setStringArrayAttributeValue("90", new String[] { String.valueOf(session.serverNo), String.valueOf(session.subNo) });
			try {
				send(beat, session);
			} catch (RuntimeException e) {
				logger.warn("message center server: heartbeat to " + session.subName + " failed", e);
			}
		}
	}

	/** a topic receives the messages of itself and of the topics below it ("a" those of "a.b") */
	private static boolean isTopicOf(String subscribed, String topic) {
		return topic.equals(subscribed) || topic.startsWith(subscribed + ".");
	}

	/** each filter value a subscription sets (by the topic's filter field position) must be the message's */
	private static boolean matches(String[] subFilter, String[] msgFilter) {
		if (subFilter == null) {
			return true;
		}
		for (int i = 0; i < subFilter.length && i < 16; i++) {
			String value = subFilter[i];
			if (value != null && value.length() > 0
					&& (msgFilter == null || i >= msgFilter.length || !value.equals(msgFilter[i]))) {
				return false;
			}
		}
		return true;
	}

	private void answer(IEvent event, int returnCode, String error, IDataset data) {
		event.changeToresponse();
		if (returnCode != 0) {
			event.setErrorCode(String.valueOf(returnCode), error);
		}
		post(event, returnCode, data);
	}

	/** An answer back the way its request came (changeToresponse made 74 of the sender info). */
	private void post(IEvent answer, int returnCode, IDataset data) {
		answer.setReturnCode(returnCode);
		if (data != null) {
			answer.putEventData(data);
		}
		answer.setStringArrayAttributeValue("10", senderPath());
		try {
			listener.onEventReceived(answer);
		} catch (EventException e) {
			logger.warn("message center server: answer " + answer.getServiceAlias() + " not sent: " + e.getErrorInfo());
		}
	}

	/** A request of the server's own to a subscriber, on the route its connect came by. */
	private void send(IEvent request, Session session) {
		request.setIntegerAttributeValue("11", EventUtils.getInstance().generateEventNo());
		request.setStringArrayAttributeValue("74", session.route.clone());
		request.setStringArrayAttributeValue("100", new String[] { null, nodeName, "0", null, pluginName, null });
		request.setStringArrayAttributeValue("10", senderPath());
		try {
			listener.onEventReceived(request);
		} catch (EventException e) {
			logger.warn("message center server: " + request.getServiceAlias() + " to " + session.subName + " not sent: " + e.getErrorInfo());
		}
	}

	/** the sender path a client keeps (10): this node as its parent, no member */
	private String[] senderPath() {
		return new String[] { nodeName, nodeName + "#0", null, pluginName, null, "-1" };
	}

	@Override
	public void setEventListener(IEventListener eventListener) {
		this.listener = eventListener;
	}

	public IEventListener getEventListener() {
		return listener;
	}

	@Override
	public IPluginService queryService(String serviceId) {
		return null;
	}
}
