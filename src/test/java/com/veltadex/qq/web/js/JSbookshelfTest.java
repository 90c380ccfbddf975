package com.veltadex.qq.web.js;

import static com.veltadex.Launch.await;
import static com.veltadex.Launch.js;
import static com.veltadex.Launch.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.veltadex.AppConfig;
import com.veltadex.Launch;
import com.veltadex.ReaderPage;
import com.veltadex.Utility;
import com.veltadex.mark.BookmarkHandle;
import com.veltadex.WebBrowserOffline;
import com.veltadex.cloud.CloudTagListDBHandle;
import com.veltadex.online.OnlineTag;
import com.veltadex.online.OnlineTagHandle;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** A page adds a book to the shelf (its callback gets the result); the store's shelf tab asks JSbookshelf (BookShelfProxy) for its rows, opens and deletes books. */
@RunWith(RobolectricTestRunner.class)
public class JSbookshelfTest {
    @Rule
    public final Launch launch = new Launch();
    private ActivityController<WebBrowserOffline> home;

    @Before
    public void shelfWithOneBook() throws Exception {
        Files.write(new File(launch.books(), "902_书一.txt").toPath(),
                "第1章 开始\n正文\n第2章 中\n正文\n第3章 终\n正文\n".getBytes(StandardCharsets.UTF_8));
        home = store();
        String added = shadowOf(js(page(), "JSAddToShelf", "add", "{\"id\":902,\"title\":\"书一\",\"author\":\"作者\",\"downloadurl\":\"\","
                + "\"coverurl\":\"\",\"drm\":0,\"format\":\"txt\",\"version\":1,\"chaptertitle\":\"第1章\",\"callback\":\"onAdd\"}")).getLastLoadedUrl();
        assertEquals("javascript:window.JsBridge&&JsBridge.callback(1,{'r':0,'result':\"{\\\"result\\\":0}\"});",
                added); // the page's callback gets the result
        await(() -> BookmarkHandle.getInstance().getMarkByBookId(902) != null);
        home.get().finish(); // leaving the store releases the shelf; the next visit syncs it again
        home.pause().stop().destroy();
        home = store();
        await(() -> BookmarkHandle.getInstance().getMarkByBookId(902) != null
                && BookmarkHandle.getInstance().getMarkByBookId(902).hasNewContent()
                && OnlineTagHandle.getInstance().getTag("902") != null
                && CloudTagListDBHandle.getInstance(home.get()).getCloudTagByID(902) != null);
    }

    private static ActivityController<WebBrowserOffline> store() {
        Intent launch = new Intent(RuntimeEnvironment.getApplication(), WebBrowserOffline.class);
        launch.putExtra("account", "10001").putExtra(AppConfig.tabIndexKey, 0); // the shelf tab
        return Robolectric.buildActivity(WebBrowserOffline.class, launch).setup();
    }

    private WebView page() {
        return home.get().webView;
    }

    /** The page's list (bookAction 1000) as the page receives it. */
    private JSONArray rows() throws Exception {
        String answer = shadowOf(js(page(), "JSbookshelf", "bookAction", "{\"actionCode\":1000,\"range\":\"0-\"}")).getLastLoadedUrl();
        String result = answer.substring(answer.indexOf("'result':") + 9, answer.lastIndexOf("});"));
        return new JSONObject(new JSONArray("[" + result + "]").getString(0)).getJSONArray("blist");
    }

    @Test
    public void shelfShowsProgressAndNewChaptersAndOpensTheBook() throws Exception {
        JSONObject row = rows().getJSONObject(0);
        assertEquals("书一", row.getString("bname"));
        assertEquals("作者", row.getString("author"));
        assertEquals("第1章", row.getString("progress"));
        assertEquals(1, row.getInt("hasNew")); // the server's book has 3 chapters
        assertEquals("第3章 终", row.getString("updatechapter"));
        assertEquals(0, row.getInt("isGift"));

        js(page(), "JSbookshelf", "bookAction", "{\"actionCode\":1001,\"bid\":902}");
        Intent open = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(ReaderPage.class.getName(), open.getComponent().getClassName());
        assertTrue(open.getBooleanExtra("com.qq.reader.fromonline", false));
        assertEquals("902", ((OnlineTag) open.getParcelableExtra("com.qq.reader.OnlineTag")).getBookId());
    }

    @Test
    public void deletedBookLeavesShelfCoverAndCloud() throws Exception {
        File cover = Utility.getCoverPathFile(Utility.getBookShortName("书一"), "书一");
        assertTrue(cover.getParentFile().mkdirs() && cover.createNewFile());
        assertEquals(902, CloudTagListDBHandle.getInstance(home.get()).getCloudTagByID(902).getBookId());

        js(page(), "JSbookshelf", "bookAction", "{\"actionCode\":1002,\"bid\":902}");
        await(() -> !cover.exists() && CloudTagListDBHandle.getInstance(home.get()).getCloudTagByID(902) == null
                && OnlineTagHandle.getInstance().getTag("902") == null);
        assertEquals(0, rows().length());
        assertFalse(cover.exists());
        assertNull(CloudTagListDBHandle.getInstance(home.get()).getCloudTagByID(902));
        assertNull(OnlineTagHandle.getInstance().getTag("902"));
        home.get().finish(); // the cloud shelf lost it too: the next visit's sync brings nothing back
        home.pause().stop().destroy();
        home = store();
        settle(2000); // nothing to wait for: the sync must bring nothing
        assertEquals(0, rows().length());
    }
}
