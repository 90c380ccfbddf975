package com.veltadex.online;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.tencent.common.app.BaseApplicationImpl;
import com.veltadex.AppConfig;
import com.veltadex.reader.file.ReadOnline;
import com.veltadex.reader.model.ReadOnlineResult;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import localserver.LocalServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Issue 7 (R11): a chapter request to the book server, its package parsed and each answer code handed on. */
@RunWith(RobolectricTestRunner.class)
public class OnlineWorkerTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    private LocalServer server;
    private final String closedPort = System.getProperty("veltadex.server", "http://127.0.0.1:9/"); // the build's default
    private final List<String> heard = new ArrayList<>();
    private final OnlineListener listener = new OnlineListener() {
        public void onTagReady(OnlineTag tag) { heard.add("ready"); }
        public void onTagReadResult(OnlineTag tag, ReadOnlineResult result) { heard.add("error " + result.getCode()); }
        public void onReadResult(ReadOnlineResult result) { heard.add("read " + result.getCode()); }
        public void onFilesReady(List<ReadOnline.ReadOnlineFile> files) { heard.add("files " + files.size()); }
        public void onTagFailed(OnlineTag tag) { heard.add("count"); }
        public void onTagSaved(OnlineTag tag, ReadOnlineResult result) { heard.add("failed " + result.getCode()); }
        public void onTagCached(OnlineTag tag, ReadOnlineResult result) { heard.add("pay " + result.getCode()); }
    };

    @Before
    public void setUp() throws Exception {
        Bundle extras = new Bundle();
        extras.putString("account", "50" + System.nanoTime() % 100000000);
        ((BaseApplicationImpl) RuntimeEnvironment.getApplication()).startRuntime(extras);
        AppConfig.initPaths(extras.getString("account"));
        File book = new File(dir.getRoot(), "3_书.txt");
        Files.write(book.toPath(), "第1章 开始\n免费的正文\n第2章 收费\n收费的正文\n".getBytes(StandardCharsets.UTF_8));
        Files.write(new File(dir.getRoot(), "3_书.properties").toPath(), "price=5\nfree=1\n".getBytes(StandardCharsets.UTF_8));
        server = LocalServer.start(dir.getRoot());
        System.setProperty("veltadex.server", server.getBaseUrl());
    }

    @After
    public void tearDown() {
        System.setProperty("veltadex.server", closedPort);
        server.stop();
    }

    private String fetch(OnlineTag tag, int chapter) {
        heard.clear();
        OnlineWorker worker = new OnlineWorker(tag);
        worker.setListener(listener);
        worker.setChapterIds(Collections.singletonList(chapter));
        worker.run();
        return String.join(", ", heard);
    }

    @Test
    public void freeChapterIsSavedPaidOneAsksForPayAndThePastTheEndOneFails() throws Exception {
        OnlineTag tag = new OnlineTag("3", "", 0L);
        assertEquals("read 0, ready, files 1, count", fetch(tag, 1)); // the book has 2 chapters (book.q)
        assertEquals(2, tag.getTotalChapterCount());
        String text = new String(Files.readAllBytes(new File(tag.getReadFileName(1, "第1章 开始")).toPath()), StandardCharsets.UTF_8);
        assertTrue(text.contains("免费的正文"));
        assertEquals("pay -8", fetch(tag, 2));
        assertEquals("failed -3", fetch(tag, 3));
    }
}
