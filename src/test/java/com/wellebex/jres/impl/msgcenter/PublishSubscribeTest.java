package com.wellebex.jres.impl.msgcenter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.env.Environment;

import com.wellebex.bizframe.cloud.ProgramTestBase;
import com.wellebex.jres.common.cep.channel.CommonChannel;
import com.wellebex.jres.common.cep.context.ContextUtil;
import com.wellebex.jres.common.share.dataset.DatasetService;
import com.wellebex.jres.impl.cep.chain.CommonEventChain;
import com.wellebex.jres.impl.cep.core.CEPCoreService;
import com.wellebex.jres.impl.cep.route.RouteItem;
import com.wellebex.jres.impl.msgcenter.biz.MCServers;
import com.wellebex.jres.impl.msgcenter.biz.interfaces.IPublisher;
import com.wellebex.jres.impl.msgcenter.biz.publish.MCPublishInfo;
import com.wellebex.jres.impl.msgcenter.biz.publish.MCPublisher;
import com.wellebex.jres.interfaces.cep.channel.IChannelService;
import com.wellebex.jres.interfaces.cep.channel.IEventListener;
import com.wellebex.jres.interfaces.pluginFramework.IPluginService;
import com.wellebex.jres.interfaces.share.dataset.IDataset;
import com.wellebex.jres.interfaces.share.event.IEvent;

/**
 * Publish and subscribe as the program is configured (ares-app-config.xml): publisher bizframePub and subscriber
 * bizframeSub of topic bizframe.notice, on the message center server node "mcserver". The subscriber hands each
 * message on to its push function 621001; here a service on the CEP core takes that function, as the service a
 * user routes it to would.
 */
class PublishSubscribeTest extends ProgramTestBase {

    private static final String TOPIC = "bizframe.notice";
    private static final String PUB = "bizframePub";
    private static final String PUSH_FUNC = "621001";
    /** the messages the subscriber pushed on, by their content */
    private static final Map<String, IEvent> pushed = new ConcurrentHashMap<>();

    @Autowired
    private Environment environment;

    @Test
    void publishedMessageReachesTheSubscriberAndIsKeptInItsFile() throws Exception {
        IPublisher publisher = publisher();
        String text = "notice " + System.nanoTime();

        assertEquals(0, publisher.PubMsg(TOPIC, rows(text), 5000));

        IEvent received = awaitPush(text);
        assertEquals(TOPIC, received.getStringAttributeValue("88"));
        assertTrue(received.getStringAttributeValue("95").startsWith(PUB), "sent by the publisher");

        // the publisher keeps the message in its file under the message center's folder
        String dir = environment.resolvePlaceholders("${jres.msgcenter.dir:${java.io.tmpdir}/jres-msgcenter}");
        assertTrue(new File(dir, PUB + "/" + TOPIC + "-CacheMesage-0.data").length() > 0);
        int msgNo = (int) received.getIntegerAttributeValue("96");
        IEvent kept = ((MCPublisher) publisher).getMapPublishInfo().get(TOPIC).getPubFile().GetMsg(msgNo, TOPIC);
        assertNotNull(kept, "message " + msgNo + " in the publisher's file");
        assertEquals(text, contentOf(kept));
    }

    @Test
    void eachRowIsAMessageOfItsOwnNumberAndAllAreAcknowledged() throws Exception {
        IPublisher publisher = publisher();
        String first = "first " + System.nanoTime();
        String second = "second " + System.nanoTime();

        assertEquals(0, publisher.PubMsg(TOPIC, rows(first, second), 5000));

        long no = awaitPush(first).getIntegerAttributeValue("96");
        assertEquals(no + 1, awaitPush(second).getIntegerAttributeValue("96"));
        // the server's acknowledgements free the publisher's send window
        MCPublishInfo info = ((MCPublisher) publisher).getMapPublishInfo().get(TOPIC);
        for (int i = 0; i < 100 && !info.IsWindowEmpty(); i++) {
            Thread.sleep(100);
        }
        assertTrue(info.IsWindowEmpty(), "all messages acknowledged");
    }

    @Test
    void publishingIsRefusedOnATopicTheServerHasNotOrWithoutRows() throws Exception {
        IPublisher publisher = publisher();
        assertEquals(-112, publisher.PubMsg("bizframe.none", rows("x"), 1000));
        assertEquals(-115, publisher.PubMsg(TOPIC, rows(), 1000));
    }

    private static IPublisher publisher() throws Exception {
        takePushes();
        IPublisher publisher = MCServers.GetPublisher(PUB, 30000);
        assertNotNull(publisher, "configured publisher");
        return publisher;
    }

    private static IDataset rows(String... contents) {
        IDataset data = DatasetService.getDefaultInstance().getDataset();
        data.addColumn("content");
        for (String content : contents) {
            data.appendRow();
            data.updateString("content", content);
        }
        return data;
    }

    private static IEvent awaitPush(String content) throws InterruptedException {
        for (int i = 0; i < 150 && !pushed.containsKey(content); i++) {
            Thread.sleep(100);
        }
        IEvent event = pushed.get(content);
        assertNotNull(event, "message pushed on by the subscriber: " + content);
        return event;
    }

    private static String contentOf(IEvent event) {
        IDataset ds = event.getEventDatas().getDataset(0);
        if (ds == null) {
            return null;
        }
        ds.beforeFirst();
        if (!ds.hasNext()) {
            return null;
        }
        ds.next();
        return ds.getString("content");
    }

    /** A service at the head of its own event chain on the CEP core, routed the subscriber's push function. */
    private static synchronized void takePushes() {
        CEPCoreService core = (CEPCoreService) ContextUtil.getServiceContext().getService("eventService", "jres.cepcore");
        String name = "test.pushes";
        if (core.getChains().getEventChain(name) != null) {
            return;
        }
        CommonChannel channel = new CommonChannel();
        channel.setServiceName(name);
        channel.setChannelService(new IChannelService() {
            public void transportEvent(IEvent event) {
                String content = contentOf(event);
                if (content != null) {
                    pushed.put(content, event);
                }
            }

            public void setEventListener(IEventListener listener) {
            }

            public IPluginService queryService(String serviceId) {
                return null;
            }
        });
        CommonEventChain chain = new CommonEventChain();
        chain.addEventService(channel);
        chain.addEventService(core);
        core.getChains().registerEventChain(chain);
        RouteItem route = new RouteItem();
        route.pluginName = name;
        route.aliasId = PUSH_FUNC;
        route.aliasIdList = new String[] { PUSH_FUNC };
        core.getRouteTable().addRouteItem(route);
    }
}
