package com.veltadex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;

import com.veltadex.config.ReaderUrlHelper;
import com.veltadex.online.OnlineTag;
import com.veltadex.webview.activity.ReaderBrowserActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The way between the store's pages and the reader (a real window size, real text metrics). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReaderWebTest {
    @Rule
    public final Launch launch = new Launch();

    private static ReaderPage openReader(Intent intent) throws InterruptedException {
        ActivityController<ReaderPage> reader = Robolectric.buildActivity(ReaderPage.class, intent).setup();
        reader.windowFocusChanged(true);
        ViewGroup pages = reader.get().findViewById(R.id.page_container);
        Launch.await(() -> reader.get().mCurBook != null && pages.getChildCount() > 0);
        return reader.get();
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void aBookReadFromAPageOpensOnlineInTheReader() throws Exception {
        Files.write(new File(launch.books(), "816_在线书.txt").toPath(), "第1章 一\n正文\n".getBytes(StandardCharsets.UTF_8));
        Intent store = shadowOf(Robolectric.buildActivity(SplashActivity.class,
                Launch.intent("readtype=4;key_params_qq=uin=40016")).setup().get()).getNextStartedActivity();
        WebBrowserOffline screen = Robolectric.buildActivity(WebBrowserOffline.class, store).setup().get();
        WebView page = screen.findViewById(R.id.page_webview_onlie_or_xxx);
        String book = "{\"id\":\"816\",\"title\":\"在线书\",\"author\":\"甲\",\"version\":1,\"chapterid\":1}";
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page,
                "jsbridge://readonline/readbook/1/" + Uri.encode(book)));
        Intent read = shadowOf(screen).getNextStartedActivity();
        assertEquals("816", ((OnlineTag) read.getParcelableExtra("com.qq.reader.OnlineTag")).getBookId());

        ReaderPage reader = openReader(read);
        assertEquals(1, reader.getReadType());
        assertEquals(816L, reader.getBookNetID());
        assertTrue(reader.isFromWebChapter());
    }

    @Test
    public void theReadersCommentsEntryOpensTheCommentPage() throws Exception {
        File book = new File(RuntimeEnvironment.getApplication().getFilesDir(), "评论.txt");
        Files.write(book.toPath(), ("第1章 开始\r\n" + "　　一段文字。\r\n".repeat(40)).getBytes(StandardCharsets.UTF_8));
        Intent open = new Intent();
        open.putExtra("account", "40021");
        open.putExtra("filepath", book.getAbsolutePath());
        open.putExtra("filename", "评论");
        open.putExtra("fileauthor", "甲");
        open.putExtra("fileencode", -1);
        ReaderPage reader = openReader(open);
        View pages = reader.findViewById(R.id.page_container);
        touch(pages, MotionEvent.ACTION_DOWN, pages.getWidth() / 2f, pages.getHeight() / 2f);
        touch(pages, MotionEvent.ACTION_UP, pages.getWidth() / 2f, pages.getHeight() / 2f);
        shadowOf(Looper.getMainLooper()).idle();

        GridView menu = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(R.id.gridview) != null) {
                menu = dialog.findViewById(R.id.gridview);
            }
        }
        for (int i = 0; i < menu.getChildCount(); i++) {
            if (menu.getAdapter().getItemId(i) == IReaderPage.MENU_ID_COMMENT) {
                touch(menu.getChildAt(i), MotionEvent.ACTION_UP, 1, 1);
            }
        }
        Intent comments = shadowOf(reader).getNextStartedActivity();
        assertEquals(ReaderBrowserActivity.class.getName(), comments.getComponent().getClassName());
        assertEquals(4, comments.getIntExtra("item_type", -1));

        ReaderBrowserActivity screen = Robolectric.buildActivity(ReaderBrowserActivity.class, comments).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        String url = screen.webView.getUrl();
        assertTrue(url, url.matches(".*/comment\\.html\\?&?id=0&sid=40021&.*&_from=readerMenu"));
        // an error page that fails itself is not loaded again
        screen.webViewBuilder.onReceivedError(screen.webView, -2, "down", ReaderUrlHelper.getUrl("veltadexPopWindowError"));
        assertEquals(url, screen.webView.getUrl());
    }
}
