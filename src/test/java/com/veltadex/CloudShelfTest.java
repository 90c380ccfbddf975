package com.veltadex;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.veltadex.cloud.CloudActionWrapper;
import com.veltadex.cloud.CloudSynTaskResult;
import com.veltadex.cloud.CloudTagListDBHandle;
import com.veltadex.config.Config;
import com.veltadex.mark.BookmarkHandle;
import com.veltadex.qq.mark.BookShelfProxy;
import com.veltadex.qq.web.js.JSbookshelf;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import localserver.LocalServer;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The shelf (WebBrowserOffline's shelf tab) takes the cloud shelf, its follow flags and version. */
@RunWith(RobolectricTestRunner.class)
public class CloudShelfTest {
    @Rule public Launch launch = new Launch();
    @Rule public TemporaryFolder dir = new TemporaryFolder();
    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        for (String book : new String[] {"7_七", "8_八"}) {
            Files.write(new File(dir.getRoot(), book + ".txt").toPath(), "第1章 开始\n正文\n".getBytes(StandardCharsets.UTF_8));
        }
        server = LocalServer.start(dir.getRoot());
        System.setProperty("veltadex.server", server.getBaseUrl());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Another device of the account commits to the cloud shelf. */
    private void otherDevice(String account, String books) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.getBaseUrl() + "cloud/commit?qqnum=" + account).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(("{\"books\":" + books + "}").getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, c.getResponseCode());
    }

    @Test
    public void theCloudShelfComesDownWithItsFollowFlagsAndVersion() throws Exception {
        otherDevice("40021", "[{\"method\":\"add\",\"bookid\":7},{\"method\":\"add\",\"bookid\":8,\"follow\":0}]");
        Intent store = shadowOf(Robolectric.buildActivity(SplashActivity.class,
                Launch.intent("readtype=4;key_params_qq=uin=40021")).setup().get()).getNextStartedActivity();
        WebBrowserOffline screen = Robolectric.buildActivity(WebBrowserOffline.class, store).setup().get();
        Launch.awaitTrue(() -> BookmarkHandle.getInstance().getBookCount() == 2);
        JSbookshelf shelf = new JSbookshelf(screen);
        String list = shelf.bookAction("{\"actionCode\":1000,\"range\":\"0-\"}");
        assertTrue(list, list.contains("\"bname\":\"七\"") && list.contains("\"bname\":\"八\""));
        assertTrue(list, list.contains("t3_7.jpg") && list.contains("t3_8.jpg")); // their covers on the book server
        assertEquals(1, BookmarkHandle.getInstance().getMarkByBookId(7).getIsFollow());
        assertEquals(0, BookmarkHandle.getInstance().getMarkByBookId(8).getIsFollow());
        assertEquals("七", CloudTagListDBHandle.getInstance(screen).getCloudTagByID(7L).getBookName());
        assertEquals(1, Config.UserConfig.getCloudVersion(screen));
        // follow book 8 from the shelf page: the cloud keeps it, the next list brings it back
        shelf.bookAction("{\"actionCode\":1005,\"bid\":8,\"follow\":1}");
        Launch.awaitTrue(() -> BookmarkHandle.getInstance().getMarkByBookId(8).getIsFollow() == 1);
        // the next list update brings the new version; the one after it finds the list unchanged (no books)
        List<CloudSynTaskResult> lists = new ArrayList<>();
        CloudActionWrapper heard = new CloudActionWrapper() {
            @Override protected void onSyncResult(CloudSynTaskResult result, boolean ok) { lists.add(result); }
        };
        BookShelfProxy.getInstance().refreshCloudList(heard);
        Launch.awaitTrue(() -> lists.size() == 1);
        assertEquals(2, Config.UserConfig.getCloudVersion(screen));
        assertEquals(1, lists.get(0).getPageSize());
        BookShelfProxy.getInstance().refreshCloudList(heard);
        Launch.awaitTrue(() -> lists.size() == 2);
        assertEquals(0, lists.get(1).getPageSize());
    }

    @Test
    public void aBookThatLeavesTheStoreIsMarkedUnpublishedAndNoOtherBookIs() throws Exception {
        Files.write(new File(dir.getRoot(), "78_七八.txt").toPath(), "第1章 开始\n正文\n".getBytes(StandardCharsets.UTF_8));
        otherDevice("40023", "[{\"method\":\"add\",\"bookid\":7},{\"method\":\"add\",\"bookid\":78}]");
        Intent store = shadowOf(Robolectric.buildActivity(SplashActivity.class,
                Launch.intent("readtype=4;key_params_qq=uin=40023")).setup().get()).getNextStartedActivity();
        Robolectric.buildActivity(WebBrowserOffline.class, store).setup();
        Launch.awaitTrue(() -> BookmarkHandle.getInstance().getBookCount() == 2);
        // book 78 leaves the store (the list names it in "unpublish"); another device takes book 7 off the cloud shelf
        Files.delete(new File(dir.getRoot(), "78_七八.txt").toPath());
        otherDevice("40023", "[{\"method\":\"batdel\",\"bookids\":[7]}]");
        List<CloudSynTaskResult> lists = new ArrayList<>();
        BookShelfProxy.getInstance().refreshCloudList(new CloudActionWrapper() {
            @Override protected void onSyncResult(CloudSynTaskResult result, boolean ok) { lists.add(result); }
        });
        Launch.awaitTrue(() -> lists.size() == 1);
        assertEquals(1, BookmarkHandle.getInstance().getMarkByBookId(78).getUnPublish());
        assertNull(BookmarkHandle.getInstance().getMarkByBookId(7)); // leaves the shelf too: 7 is not the unpublished 78
    }

    @Test
    public void aNewChapterOfAFollowedBookGetsTheNewContentDot() throws Exception {
        otherDevice("40022", "[{\"method\":\"add\",\"bookid\":7},{\"method\":\"add\",\"bookid\":8,\"follow\":0}]");
        Intent store = shadowOf(Robolectric.buildActivity(SplashActivity.class,
                Launch.intent("readtype=4;key_params_qq=uin=40022")).setup().get()).getNextStartedActivity();
        WebBrowserOffline screen = Robolectric.buildActivity(WebBrowserOffline.class, store).setup().get();
        Launch.awaitTrue(() -> BookmarkHandle.getInstance().getBookCount() == 2);
        for (String book : new String[] {"7_七", "8_八"}) { // both books get a chapter 2
            Files.write(new File(dir.getRoot(), book + ".txt").toPath(), "第1章 开始\n正文\n第2章 新的\n正文\n".getBytes(StandardCharsets.UTF_8));
        }
        screen.finish();
        // the next time the shelf is shown it asks for new content (QueryNewTask)
        WebBrowserOffline again = Robolectric.buildActivity(WebBrowserOffline.class, store).setup().get();
        Launch.awaitTrue(() -> BookmarkHandle.getInstance().getMarkByBookId(7).hasNewContent());
        assertFalse(BookmarkHandle.getInstance().getMarkByBookId(8).hasNewContent());
        assertEquals(1, Config.UserConfig.getRedPointNum(again));
        // the shelf tab of the store on screen counts the followed book only
        TextView count = again.findViewById(R.id.shelf_unchecked_msg_num);
        Launch.awaitTrue(() -> count.isShown() && "1".equals(count.getText().toString()));
        String list = new JSbookshelf(again).bookAction("{\"actionCode\":1000,\"range\":\"0-\"}");
        assertTrue(list, list.matches(".*\"bid\":7,[^}]*\"hasNew\":1.*"));
    }
}
