package com.veltadex.online;

import static org.junit.Assert.assertEquals;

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

/** A chapter request to the book server for a chapter past the book's end is answered as failed. */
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
        Files.write(book.toPath(), "第1章 开始\n正文\n第2章 再来\n正文\n".getBytes(StandardCharsets.UTF_8));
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
    public void aChapterPastTheEndFails() throws Exception {
        assertEquals("failed -3", fetch(new OnlineTag("3", "", 0L), 3)); // the book has 2 chapters
    }
}
