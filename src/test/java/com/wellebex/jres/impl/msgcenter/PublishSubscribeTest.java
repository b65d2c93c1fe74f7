/*
 * These tests drive the configured publisher and subscriber end to end. takePushes wraps the mock
 * biz service in PushNotes, so each message that the subscriber hands to function 621001 is added
 * to the static pushed queue. The tests publish rows carrying nanoTime-unique text, then poll that
 * queue (awaitPush, pushedOn) until the message appears. They then check the publisher's cache
 * file and send window through MCPublisher's per-topic publish info. The queue is never cleared,
 * so the tests match by content or count only the entries added after an earlier size.
 */
package com.wellebex.jres.impl.msgcenter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.env.Environment;

import com.wellebex.bizframe.cloud.ProgramTestBase;
import com.wellebex.jres.common.cep.context.ContextUtil;
import com.wellebex.jres.common.share.dataset.DatasetService;
import com.wellebex.jres.impl.cep.bizmodule.BizModule;
import com.wellebex.jres.impl.cep.core.CEPCoreService;
import com.wellebex.jres.impl.msgcenter.biz.MCServers;
import com.wellebex.jres.impl.msgcenter.biz.interfaces.IPublisher;
import com.wellebex.jres.impl.msgcenter.biz.publish.MCPublishInfo;
import com.wellebex.jres.impl.msgcenter.biz.publish.MCPublisher;
import com.wellebex.jres.impl.msgcenter.comm.MCPublishService;
import com.wellebex.jres.interfaces.cep.bizmodule.IBizService;
import com.wellebex.jres.interfaces.cep.context.IEventContext;
import com.wellebex.jres.interfaces.pluginFramework.IPluginService;
import com.wellebex.jres.interfaces.share.dataset.IDataset;
import com.wellebex.jres.interfaces.share.dataset.IDatasets;
import com.wellebex.jres.interfaces.share.event.IEvent;

/**
 * Publish and subscribe as the program is configured (ares-app-config.xml): publisher bizframePub and subscriber
 * bizframeSub of topics bizframe.notice and topic2, on the message center server node "mcserver". The subscriber
 * hands each message on to its push function 621001, which the CEP core routes to jres.mockbizservice; here that
 * service notes the messages it takes.
 */
class PublishSubscribeTest extends ProgramTestBase {

    private static final String TOPIC = "bizframe.notice";
    private static final String PUB = "bizframePub";
    /** the messages the subscriber pushed on, in the order the service took them */
    private static final Queue<Push> pushed = new ConcurrentLinkedQueue<>();

    /** a pushed message as the service took it: topic (88), publisher (95), message number (96), rows and first content */
    private static class Push {
        final String topic;
        final String pubName;
        final long msgNo;
        final IDataset data;
        /**
         * The content column of the first row, or null when the dataset is missing or empty.
         */
        final String content;

        Push(IEvent event, IDataset data) {
            topic = event.getStringAttributeValue("88");
            pubName = event.getStringAttributeValue("95");
            msgNo = event.getIntegerAttributeValue("96");
            this.data = data;
            // The content is captured once, at construction, so awaitPush compares a fixed string.
            content = contentOf(data);
        }
    }

    @Autowired
    private Environment environment;

    @Test
    void publishedMessageReachesTheSubscriberAndIsKeptInItsFile() throws Exception {
        IPublisher publisher = publisher();
        String text = "notice " + System.nanoTime();

        // A return of 0 means the publish was accepted.
        assertEquals(0, publisher.PubMsg(TOPIC, rows(text), 5000));

        Push received = awaitPush(text);
        assertEquals(TOPIC, received.topic);
        // The check accepts any publisher name that begins with bizframePub.
        assertTrue(received.pubName.startsWith(PUB), "sent by the publisher");

        // the publisher keeps the message in its file under the message center's folder
        String dir = environment.resolvePlaceholders("${jres.msgcenter.dir:${java.io.tmpdir}/jres-msgcenter}");
        assertTrue(new File(dir, PUB + "/" + TOPIC + "-CacheMesage-0.data").length() > 0);
        // The number arrives as a long from the event, but GetMsg takes an int.
        int msgNo = (int) received.msgNo;
        // Reads back through the publisher's own MCPubFile for the topic, the same file checked
        // above.
        IEvent kept = ((MCPublisher) publisher).getMapPublishInfo().get(TOPIC).getPubFile().GetMsg(msgNo, TOPIC);
        assertNotNull(kept, "message " + msgNo + " in the publisher's file");
        assertEquals(text, contentOf(kept));
    }

    @Test
    void eachRowIsAMessageOfItsOwnNumberAndAllAreAcknowledged() throws Exception {
        IPublisher publisher = publisher();
        String first = "first " + System.nanoTime();
        String second = "second " + System.nanoTime();

        // Two rows go in one PubMsg call and come out as two pushes.
        assertEquals(0, publisher.PubMsg(TOPIC, rows(first, second), 5000));

        long no = awaitPush(first).msgNo;
        // Consecutive numbers are expected: if first is pushed as 41, second must be 42.
        assertEquals(no + 1, awaitPush(second).msgNo);
        // the server's acknowledgements free the publisher's send window
        MCPublishInfo info = ((MCPublisher) publisher).getMapPublishInfo().get(TOPIC);
        // Waits up to about ten seconds, in 100 ms steps, for the window to empty.
        for (int i = 0; i < 100 && !info.IsWindowEmpty(); i++) {
            Thread.sleep(100);
        }
        assertTrue(info.IsWindowEmpty(), "all messages acknowledged");
    }

    @Test
    void requestToTheServletPublishesOnTopic2AndTheSubscriberHandsItOn() throws Exception {
        // The hook is installed and the earlier count of topic2 pushes is taken first, so pushes
        // from other tests are not mistaken for this one.
        takePushes();
        int before = pushedOn("topic2").size();

        // The servlet answers with no body; the publish on topic2 happens as a side effect of the
        // request.
        assertNull(http.getForObject("/jres/mc", String.class));

        Push received = null;
        for (int i = 0; i < 150 && received == null; i++) {
            Thread.sleep(100);
            List<Push> pushes = pushedOn("topic2");
            // The entry at index before is the first topic2 push added after the request.
            received = pushes.size() > before ? pushes.get(before) : null;
        }
        assertNotNull(received, "message on topic2 pushed on by the subscriber");
        // Moves to row 1 before reading a2 and p2.
        received.data.locateLine(1);
        assertEquals("1", received.data.getString("a2"));
        assertEquals("1", received.data.getString("p2"));
        // kept in the default publisher's file
        int msgNo = (int) received.msgNo;
        // This is the service's default publisher, not bizframePub, and it holds the topic2 file.
        MCPublisher publisher = (MCPublisher) MCPublishService.getInstance().getPublisher();
        assertNotNull(publisher.getMapPublishInfo().get("topic2").getPubFile().GetMsg(msgNo, "topic2"), "message " + msgNo + " in its file");
    }

    @Test
    void publishingIsRefusedOnATopicTheServerHasNotOrWithoutRows() throws Exception {
        IPublisher publisher = publisher();
        // A topic the server has not given is refused with one code, and a dataset with the column
        // but no rows (rows() with no arguments) is refused with another.
        assertEquals(-112, publisher.PubMsg("bizframe.none", rows("x"), 1000));
        assertEquals(-115, publisher.PubMsg(TOPIC, rows(), 1000));
    }

    private static IPublisher publisher() throws Exception {
        // The hook goes in before the publisher is fetched, so no push from this test can be
        // missed.
        takePushes();
        IPublisher publisher = MCServers.GetPublisher(PUB, 30000);
        assertNotNull(publisher, "configured publisher");
        return publisher;
    }

    /**
     * Builds one column, content, with one row per argument; updateString by name writes into the
     * row just appended.
     */
    private static IDataset rows(String... contents) {
        IDataset data = DatasetService.getDefaultInstance().getDataset();
        data.addColumn("content");
        for (String content : contents) {
            data.appendRow();
            data.updateString("content", content);
        }
        return data;
    }

    private static Push awaitPush(String content) throws InterruptedException {
        // Scans the whole queue each round, for 150 rounds of 100 ms, about fifteen seconds,
        // before failing with the missing content.
        for (int i = 0; i < 150; i++) {
            for (Push push : pushed) {
                if (content.equals(push.content)) {
                    return push;
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError("message pushed on by the subscriber: " + content);
    }

    private static List<Push> pushedOn(String topic) {
        List<Push> pushes = new ArrayList<>();
        // Keeps the queue's order, which is the order the service took the messages in.
        for (Push push : pushed) {
            if (topic.equals(push.topic)) {
                pushes.add(push);
            }
        }
        return pushes;
    }

    private static String contentOf(IEvent event) {
        return contentOf(event.getEventDatas().getDataset(0));
    }

    private static String contentOf(IDataset ds) {
        if (ds == null) {
            return null;
        }
        // Rewinds the cursor first, so reading works even after an earlier reader moved it.
        ds.beforeFirst();
        if (!ds.hasNext()) {
            return null;
        }
        ds.next();
        return ds.getString("content");
    }

    /** The service the push function is routed to notes each message it takes, then does its own work. */
    private static synchronized void takePushes() {
        // Looks up the CEP core, then the jres.mockbizservice module, then the service registered
        // in it under bizService.
        CEPCoreService core = (CEPCoreService) ContextUtil.getServiceContext().getService("eventService", "jres.cepcore");
        BizModule module = core.getBizServiceMap().get("jres.mockbizservice");
        IBizService service = (IBizService) module.queryService("bizService");
        // The instanceof check means the wrapper is installed once; synchronized stops two callers
        // from both seeing the unwrapped service and wrapping it twice.
        if (service instanceof PushNotes) {
            return;
        }
        module.setBizService(new PushNotes(service));
    }

    private static class PushNotes implements IBizService {
        private final IBizService service;

        PushNotes(IBizService service) {
            this.service = service;
        }

        public IDatasets execute(IEventContext context, IDataset request) {
            // The wrapped service runs first, and only events whose service alias is 621001 are
            // recorded; all others pass through unchanged.
            IDatasets result = service.execute(context, request);
            // noted once the service is done with the rows, so that the test thread never reads them while it does
            if ("621001".equals(context.getEvent().getServiceAlias())) {
                pushed.add(new Push(context.getEvent(), request));
            }
            return result;
        }

        public IPluginService queryService(String name) {
            // Lookups are delegated, so the wrapper answers queryService exactly as the wrapped
            // service does.
            return service.queryService(name);
        }
    }
}
