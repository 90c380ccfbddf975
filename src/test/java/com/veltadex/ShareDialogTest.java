package com.veltadex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.GridView;

import com.tencent.mobileqq.activity.ForwardRecentActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** A store page or the reader shares a book (ShareDialog); the host's share screen gets command 3 with the book. */
@RunWith(RobolectricTestRunner.class)
public class ShareDialogTest {
    @Rule
    public final Launch launch = new Launch();

    @Test
    public void pageSharesABookToQzoneThroughTheHost() throws Exception {
        File book = new File(launch.books(), "345_分享的书.txt");
        Files.write(book.toPath(), "第1章 开始\r\n正文\r\n".getBytes(StandardCharsets.UTF_8));
        Files.write(new File(launch.books(), "345_分享的书.properties").toPath(),
                "intro=一本好书\n".getBytes(StandardCharsets.UTF_8));
        try {
            Intent store = shadowOf(Robolectric.buildActivity(SplashActivity.class,
                    Launch.intent("readtype=4;key_params_qq=uin=50001")).setup().get()).getNextStartedActivity();
            WebBrowserOffline screen = Robolectric.buildActivity(WebBrowserOffline.class, store).setup().get();
            WebView page = screen.findViewById(R.id.page_webview_onlie_or_xxx);
            // the page's call: shareBook(bid, title, callback)
            shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "jsbridge://JSSns/shareBook/1/345/"
                    + java.net.URLEncoder.encode("分享的书", "UTF-8") + "/cb");

            Dialog sheet = ShadowDialog.getLatestDialog();
            GridView grid = sheet.findViewById(R.id.grid);
            shadowOf(grid).populateItems();
            grid.performItemClick(grid.getChildAt(1), 1, 1); // QZone: the book's details come from the server first

            Intent[] started = new Intent[1];
            Launch.await(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
            Intent share = started[0];
            assertNotNull(share);
            assertEquals(ForwardRecentActivity.class.getName(), share.getComponent().getClassName());
            assertEquals(3, share.getIntExtra("CommondType", 0));
            assertEquals(1, share.getIntExtra("sharetype", -1));
            assertEquals("《分享的书》", share.getStringExtra("title"));
            assertEquals("一本好书", share.getStringExtra("detail"));
            assertEquals("http://books.example/intro.html?bid=345&g_f=10593", share.getStringExtra("url"));

            // another book of the page is shared as itself
            Files.write(new File(launch.books(), "355_另一本书.txt").toPath(), "第1章 开始\r\n正文\r\n".getBytes(StandardCharsets.UTF_8));
            shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "jsbridge://JSSns/shareBook/2/355/"
                    + java.net.URLEncoder.encode("另一本书", "UTF-8") + "/cb");
            grid = ShadowDialog.getLatestDialog().findViewById(R.id.grid);
            shadowOf(grid).populateItems();
            grid.performItemClick(grid.getChildAt(1), 1, 1);
            Launch.await(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
            assertEquals("《另一本书》", started[0].getStringExtra("title"));
            assertEquals("http://books.example/intro.html?bid=355&g_f=10593", started[0].getStringExtra("url"));

            // to QQ: the book is on no shelf, and the card goes with the name the page gave
            shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "jsbridge://JSSns/shareBook/3/345/"
                    + java.net.URLEncoder.encode("分享的书", "UTF-8") + "/cb");
            grid = ShadowDialog.getLatestDialog().findViewById(R.id.grid);
            shadowOf(grid).populateItems();
            grid.performItemClick(grid.getChildAt(0), 0, 0);
            Intent forward = shadowOf(screen).getNextStartedActivityForResult().intent;
            assertEquals("我送了一本《分享的书》给你，快去看看吧。", forward.getStringExtra("desc"));
            assertTrue(forward.getStringExtra("struct_share_key_content_action_DATA").contains(
                    java.net.URLEncoder.encode("\"title\":\"分享的书\"", "UTF-8")));

            // the reader's sheet for a downloaded book (ReaderQQHost.doSendBook) holds the book's JSON
            new com.veltadex.qq.share.ShareDialog(screen, "{\"id\":\"346\",\"title\":\"下载的书\",\"author\":\"某人\"};",
                    "346", null).show();
            grid = ShadowDialog.getLatestDialog().findViewById(R.id.grid);
            shadowOf(grid).populateItems();
            grid.performItemClick(grid.getChildAt(0), 0, 0);
            assertEquals("我送了一本《下载的书》给你，快去看看吧。",
                    shadowOf(screen).getNextStartedActivityForResult().intent.getStringExtra("desc"));
        } finally {
            book.delete();
            new File(launch.books(), "355_另一本书.txt").delete();
        }
    }

    /** A book read from a chat message shares to QZone through the host, which gets command 3 with the book. */
    @Test
    public void bookFromAChatSharesToQzoneThroughTheHost() throws Exception {
        Files.write(new File(launch.books(), "612_聊天里的书.txt").toPath(), "第1章 开始\r\n正文\r\n".getBytes(StandardCharsets.UTF_8));
        Intent book = shadowOf(Robolectric.buildActivity(SplashActivity.class,
                Launch.intent("readtype=15;bookid:long=612;key_params_qq=uin=50002")).setup().get()).getNextStartedActivity();
        ReaderPage reader = Robolectric.buildActivity(ReaderPage.class, book).setup().windowFocusChanged(true).get();
        Launch.await(() -> reader.mCurBook != null);
        ReaderHostTest.moreOption(reader, "分享");
        Launch.await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.grid) != null);
        GridView grid = ShadowDialog.getLatestDialog().findViewById(R.id.grid);
        shadowOf(grid).populateItems();
        grid.performItemClick(grid.getChildAt(1), 1, 1); // QZone

        Intent share = ReaderHostTest.hostScreen(3);
        assertEquals(1, share.getIntExtra("sharetype", -1));
        assertEquals("《聊天里的书》", share.getStringExtra("title"));

        // the reader closed, another book of the same process shares itself
        reader.finish();
        Files.write(new File(launch.books(), "613_又一本书.txt").toPath(), "第1章 开始\r\n正文\r\n".getBytes(StandardCharsets.UTF_8));
        ReaderPage next = Robolectric.buildActivity(ReaderPage.class, shadowOf(Robolectric.buildActivity(SplashActivity.class,
                Launch.intent("readtype=15;bookid:long=613;key_params_qq=uin=50002")).setup().get()).getNextStartedActivity())
                .setup().windowFocusChanged(true).get();
        Launch.await(() -> next.mCurBook != null);
        ReaderHostTest.moreOption(next, "分享");
        Launch.await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.grid) != null);
        grid = ShadowDialog.getLatestDialog().findViewById(R.id.grid);
        shadowOf(grid).populateItems();
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        assertEquals("《又一本书》", ReaderHostTest.hostScreen(3).getStringExtra("title"));
    }
}
