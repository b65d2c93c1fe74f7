/*
 * These tests run against the started program and read the message center's static state in
 * MCServers directly: the cache folder, the init flag and the two time threads. Tests that write
 * files use a folder or publisher name made unique with System.nanoTime() under that cache folder,
 * and delete it in a finally block, so runs do not see each other's files. The last test swaps
 * static threads out and restores them afterwards.
 */
package com.wellebex.jres.impl.msgcenter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.env.Environment;
import org.springframework.util.FileSystemUtils;

import com.wellebex.bizframe.cloud.ProgramTestBase;
import com.wellebex.jres.common.cep.context.ContextUtil;
import com.wellebex.jres.common.share.dataset.DatasetService;
import com.wellebex.jres.impl.msgcenter.biz.MCServers;
import com.wellebex.jres.impl.msgcenter.biz.MCSubscribeTopicThread;
import com.wellebex.jres.impl.msgcenter.biz.publish.MCPubFile;
import com.wellebex.jres.impl.msgcenter.biz.publish.MCPublishTimeThread;
import com.wellebex.jres.impl.msgcenter.biz.publish.MCPublisher;
import com.wellebex.jres.impl.msgcenter.biz.subscribe.MCSubscribeTimeThread;
import com.wellebex.jres.impl.msgcenter.comm.MCPublishService;
import com.wellebex.jres.interfaces.share.dataset.IDataset;
import com.wellebex.jres.interfaces.share.event.IEvent;

/**
 * The message center plugin's own rules as the program runs it (publish and subscribe through the server:
 * PublishSubscribeTest): its folder from the settings, the publisher's files, messages kept in their file, a
 * publish refused before the server gave the topics.
 */
class MessageCenterTest extends ProgramTestBase {

    @Autowired
    private Environment environment;

    @Test
    void messageCenterStartsWithItsFolderFromTheSettings() throws Exception {
        // Spring fills the placeholder from jres.msgcenter.dir when that is set, and otherwise
        // from java.io.tmpdir plus /jres-msgcenter. For example, with no setting and a tmpdir of
        // /tmp, dir is /tmp/jres-msgcenter, and MCServers must hold exactly that string.
        String dir = environment.resolvePlaceholders("${jres.msgcenter.dir:${java.io.tmpdir}/jres-msgcenter}");
        assertEquals(dir, MCServers.g_CacheFileDir);
        // Polls 50 times at 100 ms, so g_init may turn true up to about five seconds after the
        // test starts; the loop ends as soon as it does.
        for (int i = 0; i < 50 && !MCServers.g_init; i++) {
            Thread.sleep(100);
        }
        assertTrue(MCServers.g_init, "message center initialised");
        // listFiles returns null when the log folder does not exist, which the next assertion
        // turns into a clear failure.
        File[] logs = new File(dir, "log").listFiles();
        assertNotNull(logs, "log folder under " + dir);
        boolean logged = false;
        for (File log : logs) {
            // The results are OR-ed over every file, so the marker passes when it appears in any
            // of the log files.
            logged |= new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8).contains("MCInit()");
        }
        assertTrue(logged, "start logged in the message center's log");
    }

    @Test
    void publishedMessageIsKeptInItsFileAndReadAfterReopening() throws Exception {
        // The unique subfolder keeps this file apart from the folders that the running publishers
        // use.
        String dir = MCServers.g_CacheFileDir + "/pubfile" + System.nanoTime();
        IEvent event = ContextUtil.getServiceContext().getEventFactory().getEventByAlias("620704", 0);
        // Attribute 96 is the number that GetMsg looks the message up by: 7 here, so GetMsg(7)
        // finds it and GetMsg(8) does not.
        event.setIntegerAttributeValue("96", 7);
        IDataset data = DatasetService.getDefaultInstance().getDataset();
        data.addColumn("amount");
        data.appendRow();
        // Column index 1 addresses the only column added, amount.
        data.updateString(1, "12.5");
        event.putEventData(data);

        try {
            MCPubFile file = new MCPubFile(50, "topicA", dir, 0);
            assertTrue(file.WriteMsg(event, false));
            // A non-empty file shows that the message reached disk, which the reopened MCPubFile
            // below depends on.
            assertTrue(new File(dir, "topicA-CacheMesage-0.data").length() > 0);

            // a publisher restarted on the same folder finds the message again
            IEvent read = new MCPubFile(50, "topicA", dir, 0).GetMsg(7, "topicA");
            assertNotNull(read);
            IDataset readData = read.getEventDatas().getDataset(0);
            // The cursor is moved onto the first row before the column is read by name.
            readData.beforeFirst();
            readData.next();
            assertEquals("12.5", readData.getString("amount"));
            // A number that was never written gives null, so GetMsg matches on the number rather
            // than returning whatever the file holds.
            assertNull(new MCPubFile(50, "topicA", dir, 0).GetMsg(8, "topicA"));
        } finally {
            // Removes the folder even when an assertion above failed.
            FileSystemUtils.deleteRecursively(new File(dir));
        }
    }

    @Test
    void publishingIsRefusedUntilTheServerGaveTheTopics() throws Exception {
        String name = "pub" + System.nanoTime();
        File folder = new File(MCServers.g_CacheFileDir, name);
        try {
            // Constructing the publisher alone creates its folder and PublishName.dat, which is
            // checked before any publish.
            MCPublisher publisher = new MCPublisher(name, 100, false);
            assertTrue(new File(folder, "PublishName.dat").isFile());
            IDataset data = DatasetService.getDefaultInstance().getDataset();
            data.addColumn("amount");
            data.appendRow();
            data.updateString(1, "1");
            // This publisher has had no topics from the server, so PubMsg returns the refusal code
            // instead of sending; the test checks the exact value.
            assertEquals(-147, publisher.PubMsg("topicA", data, 1000));
            // only configured publishers are handed out
            assertNull(MCPublishService.getInstance().getPublisherByName(name));
        } finally {
            FileSystemUtils.deleteRecursively(folder);
        }
    }

    @Test
    void topicThreadStoppedAndDestroyedBeforeItsStepsEndsQuietly() {
        // The current threads are kept here because the test sets the statics to null, and later
        // tests in the same program need them back.
        MCPublishTimeThread publishTimeThread = MCServers.g_PublishTimeThread;
        MCSubscribeTimeThread subscribeTimeThread = MCServers.g_subscribeTimeThread;
        MCSubscribeTopicThread thread = new MCSubscribeTopicThread();
        // The stop comes before run, so run starts out already stopped.
        thread.stopthread();
        // as Destroy leaves them after a stop during the start
        MCServers.g_PublishTimeThread = null;
        MCServers.g_subscribeTimeThread = null;
        try {
            // There is no assertion: the test passes when run returns without throwing while both
            // statics are null.
            thread.run();
        } finally {
            MCServers.g_PublishTimeThread = publishTimeThread;
            MCServers.g_subscribeTimeThread = subscribeTimeThread;
        }
    }
}
