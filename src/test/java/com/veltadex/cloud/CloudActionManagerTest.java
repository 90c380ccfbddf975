package com.veltadex.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.veltadex.AppConfig;
import com.veltadex.cloud.action.CloudAddBookAction;
import com.veltadex.cloud.action.CloudUpdateListAction;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import localserver.LocalServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** L2/L3/L4: commits, their retry and the list update go to the local server; the list lands in cloudlist.db. */
@RunWith(RobolectricTestRunner.class)
public class CloudActionManagerTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    private LocalServer server;
    private final String closedPort = System.getProperty("veltadex.server", "http://127.0.0.1:9/"); // the build's default

    /** Results as the manager hands them to an action's listener. */
    static class Results implements CloudActionListener {
        final BlockingQueue<Object[]> queue = new LinkedBlockingQueue<>();

        @Override
        public void synDone(CloudSynTaskResult result, boolean isSuccess) {
            queue.add(new Object[] {result, isSuccess});
        }

        Object[] next() throws InterruptedException {
            Object[] r = queue.poll(10, TimeUnit.SECONDS);
            assertTrue("no result", r != null);
            return r;
        }
    }

    @Before
    public void setUp() throws Exception {
        AppConfig.initPaths("20" + System.nanoTime() % 100000000);
        Files.write(new File(dir.getRoot(), "1_书.txt").toPath(), "第1章 开始\n正文\n".getBytes(StandardCharsets.UTF_8));
        server = LocalServer.start(dir.getRoot());
    }

    @After
    public void tearDown() {
        System.setProperty("veltadex.server", closedPort);
        server.stop();
    }

    /** Where the app's requests go (config/ServerUrl.resolve). */
    private static void pointAt(String baseUrl) {
        System.setProperty("veltadex.server", baseUrl);
    }

    @Test
    public void failedCommitIsResentWithTheNextBatchAndTheListIsSaved() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        CloudActionManager manager = CloudActionManager.getInstance(context);
        LocalServer closed = LocalServer.start(dir.getRoot());
        pointAt(closed.getBaseUrl());
        closed.stop();
        Results first = new Results();
        manager.addAction(new CloudAddBookAction(1L, 1, 0, 0L, 1), false, first);
        assertEquals(false, first.next()[1]);

        pointAt(server.getBaseUrl());
        Results second = new Results();
        manager.addAction(new CloudAddBookAction(2L, 1, 0, 0L, 1), false, second);
        assertEquals(true, second.next()[1]);
        assertEquals(true, first.next()[1]);

        Results list = new Results();
        manager.addAction(new CloudUpdateListAction(), true, list);
        assertEquals(true, list.next()[1]);
        CloudTagListDBHandle db = CloudTagListDBHandle.getInstance(context);
        assertEquals("书", db.getCloudTagByID(1L).getBookName());
        assertTrue(db.delBatCloudTag(Collections.singletonList(1L)));
        assertNull(db.getCloudTagByID(1L));
        assertFalse(db.getCloudTagByID(2L) == null);
    }
}
