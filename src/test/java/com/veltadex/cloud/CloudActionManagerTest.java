package com.veltadex.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.veltadex.AppConfig;
import com.veltadex.cloud.action.CloudAddBookAction;
import com.veltadex.cloud.action.CloudFollowBooksAction;

import java.util.Map;
import java.util.TreeMap;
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

/** A shelf commit the server did not take is sent again with the next batch. */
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
    public void failedCommitIsResentWithTheNextBatch() throws Exception {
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
    }

    @Test
    public void followUpdatesDifferingInALaterBookAreNotMerged() {
        Map<Long, Integer> a = new TreeMap<>();
        a.put(1L, 1);
        a.put(2L, 1);
        Map<Long, Integer> b = new TreeMap<>(a);
        b.put(2L, 0);
        // the queue and the resend of failed commits keep both
        assertNotEquals(new CloudFollowBooksAction(a), new CloudFollowBooksAction(b));
    }
}
