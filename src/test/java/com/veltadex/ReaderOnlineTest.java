package com.veltadex;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.veltadex.mark.BookmarkHandle;
import com.veltadex.online.OnlineTag;
import com.veltadex.qq.web.js.JSbookshelf;
import com.veltadex.reader.container.ReaderPageAdapter;
import com.veltadex.reader.container.ReaderPageContainer;
import com.veltadex.reader.presentation.presenter.QRPagePresenter;
import com.veltadex.reader.presentation.view.ReaderPayView;
import com.veltadex.view.AlertDialog;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** Online books in ReaderPage, their chapters and reading positions from the servers (LocalServer). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReaderOnlineTest {
    @Rule public Launch launch = new Launch();
    @Rule public TemporaryFolder dir = new TemporaryFolder();
    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        StringBuilder text = new StringBuilder();
        for (int c = 1; c <= 3; c++) {
            text.append("第").append(c).append("章 标题").append(c).append("\n");
            for (int p = 0; p < 30; p++) {
                text.append("　　这是第").append(c).append("章的第").append(p).append("段文字。\n");
            }
        }
        Files.write(new File(dir.getRoot(), "7_书.txt").toPath(), text.toString().getBytes(StandardCharsets.UTF_8));
        Files.write(new File(dir.getRoot(), "7_书.properties").toPath(), "price=5\nfree=2\n".getBytes(StandardCharsets.UTF_8));
        Files.write(new File(dir.getRoot(), "9_九.txt").toPath(), text.toString().getBytes(StandardCharsets.UTF_8));
        server = LocalServer.start(dir.getRoot());
        System.setProperty("veltadex.server", server.getBaseUrl());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    static ActivityController<ReaderPage> open(Intent i) throws InterruptedException {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        ReflectionHelpers.setField(cm.getActiveNetworkInfo(), "mTypeName", "WIFI");
        ActivityController<ReaderPage> c = Robolectric.buildActivity(ReaderPage.class, i).setup();
        c.windowFocusChanged(true);
        Launch.await(() -> shown(c.get()) != null && shown(c.get()).isHeadPage());
        return c;
    }

    static QRPagePresenter shown(ReaderPage p) {
        ReaderPageContainer rc = p.findViewById(R.id.page_container);
        return rc.getAdapter() == null ? null : ((ReaderPageAdapter) rc.getAdapter()).getFirstVisiblePresenter();
    }

    /** Taps the right third (next page) until the shown page is of the chapter. */
    static QRPagePresenter turnTo(ReaderPage p, int chapter) throws InterruptedException {
        ReaderPageContainer rc = p.findViewById(R.id.page_container);
        for (int k = 0; k < 40 && shown(p).getChapterId() < chapter; k++) {
            long t = SystemClock.uptimeMillis();
            p.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, rc.getWidth() * 0.9f, rc.getHeight() / 2f, 0));
            p.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, rc.getWidth() * 0.9f, rc.getHeight() / 2f, 0));
            // until the chapter is loaded, and past the time in which a next tap would make a double tap
            Launch.await(() -> SystemClock.uptimeMillis() > t + 50 + ViewConfiguration.getDoubleTapTimeout()
                    && p.getPayPage().getStatus() != 1000);
        }
        return shown(p);
    }

    /** The intent ReaderOnlineHelper.openReaderPage builds for a page's "readonline". */
    static Intent online(String id, int chapter) {
        OnlineTag tag = new OnlineTag(id, "http://books.example/" + id, 0L);
        tag.setBookName("书").setChapterId(chapter).setVersion(1);
        return new Intent().putExtra("account", "12345").putExtra("com.qq.reader.OnlineTag", tag)
                .putExtra("com.qq.reader.OnlineTag.web.chapter", true).putExtra("com.qq.reader.fromonline", true);
    }

    /** Another device of the account talks to the cloud shelf. */
    private JSONObject otherDevice(String path, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.getBaseUrl() + path).openConnection();
        if (body != null) {
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = c.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    @Test
    public void chaptersAreFetchedShownAndPrefetchedAndThePaidOneShowsThePayPage() throws Exception {
        ReaderPage p = open(online("7", 1)).get();
        OnlineTag read = p.getOnlineProvider().getCurTag();
        assertTrue(new String(Files.readAllBytes(new File(read.getReadFileName(1)).toPath()), StandardCharsets.UTF_8)
                .startsWith("第1章 标题1\n　　这是第1章的第0段文字。"));
        assertEquals(1, turnTo(p, 1).getChapterId());
        assertTrue(new File(read.getReadFileName(2)).length() > 0); // the next chapter is there before it is reached
        assertEquals(2, turnTo(p, 2).getChapterId());
        assertEquals(3, turnTo(p, 3).getChapterId());
        assertEquals(1009, p.getPayPage().getStatus()); // pay page, "charge": the chapter costs more than the balance 0
        assertFalse(new File(read.getReadFileName(3)).exists());
    }

    @Test
    public void thePositionGoesUpOnLeavingAndANewerOneIsOfferedOnOpening() throws Exception {
        otherDevice("cloud/commit?qqnum=40031", "{\"books\":[{\"method\":\"add\",\"bookid\":9}]}");
        Intent store = shadowOf(Robolectric.buildActivity(SplashActivity.class,
                Launch.intent("readtype=4;key_params_qq=uin=40031")).setup().get()).getNextStartedActivity();
        WebBrowserOffline shelf = Robolectric.buildActivity(WebBrowserOffline.class, store).setup().get();
        Launch.await(() -> BookmarkHandle.getInstance().getMarkByBookId(9) != null);
        new JSbookshelf(shelf).bookAction("{\"actionCode\":1001,\"bid\":9}");
        ActivityController<ReaderPage> c = open(shadowOf(shelf).getNextStartedActivity());
        turnTo(c.get(), 2);
        c.pause().stop().destroy();
        JSONObject[] up = new JSONObject[1];
        Launch.await(() -> { // the commit leaves with the cloud queue's next batch (within 5 s)
            try {
                up[0] = otherDevice("cloud/updatebook?qqnum=40031&tid=9&lasttime=0", null);
                Thread.sleep(50);
                return up[0].getInt("chapterid") == 2;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        assertEquals(up[0].toString(), 2, up[0].getInt("chapterid"));

        Thread.sleep(1100); // the server's times are in seconds
        otherDevice("cloud/commit?qqnum=40031", "{\"books\":[{\"method\":\"update\",\"bookid\":9,\"chapterid\":3,"
                + "\"offset\":10,\"updatetime\":" + up[0].getLong("updatetime") + "}]}");
        new JSbookshelf(shelf).bookAction("{\"actionCode\":1001,\"bid\":9}");
        ReaderPage again = open(shadowOf(shelf).getNextStartedActivity()).get();
        AlertDialog[] offer = new AlertDialog[1];
        Launch.await(() -> { // the position query also waits for the cloud queue's batch
            ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof AlertDialog && d.isShowing())
                    .forEach(d -> offer[0] = (AlertDialog) d);
            return offer[0] != null;
        });
        offer[0].getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Launch.await(() -> shown(again).getChapterId() == 3);
        assertEquals(3, shown(again).getChapterId());
    }

    @Test
    public void aBookShelvedOnLeavingTheReaderStaysOnTheCloudShelf() throws Exception {
        ActivityController<ReaderPage> c = open(online("9", 1));
        turnTo(c.get(), 2);
        c.get().onKeyDown(android.view.KeyEvent.KEYCODE_BACK,
                new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        dialogView(R.id.positive).performClick(); // 加入书架
        c.pause().stop().destroy();
        JSONObject[] list = new JSONObject[1];
        Launch.await(() -> { // what another phone's list update gets, once the cloud queue's batch is up
            try {
                list[0] = otherDevice("cloud/update?qqnum=12345&clientversion=0", null);
                return list[0].optJSONArray("books") != null && list[0].getJSONArray("books").length() == 1;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        assertEquals(list[0].toString(), 2, list[0].getJSONArray("books").getJSONObject(0).getInt("chapterid"));
        // the next start of the store syncs the shelf and keeps the book
        WebBrowserOffline store = Robolectric.buildActivity(WebBrowserOffline.class, shadowOf(Robolectric.buildActivity(
                SplashActivity.class, Launch.intent("readtype=4;key_params_qq=uin=12345")).setup().get()).getNextStartedActivity()).setup().get();
        Launch.awaitTrue(() -> com.veltadex.config.Config.UserConfig.getCloudVersion(store) == list[0].optLong("version"));
        assertNotNull(BookmarkHandle.getInstance().getMarkByBookId(9));
    }

    /** The dialog shown last that holds the view. */
    static android.view.View dialogView(int id) {
        android.view.View found = null;
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(id) != null) {
                found = d.findViewById(id);
            }
        }
        return found;
    }

    @Test
    public void aBuyFromThePayPanelIsAnsweredUnpaidAndTheTopUpShows() throws Exception {
        ActivityController<ReaderPage> c = Robolectric.buildActivity(ReaderPage.class, online("7", 3)).setup();
        c.windowFocusChanged(true);
        ReaderPage p = c.get();
        Launch.await(() -> p.getPayPage().getStatus() == 1009);
        // the pay page as drawn; a tap on its "多章购买离线阅读" line
        android.view.View screen = p.getWindow().getDecorView();
        android.graphics.Bitmap drawn = android.graphics.Bitmap.createBitmap(screen.getWidth(), screen.getHeight(),
                android.graphics.Bitmap.Config.ARGB_8888);
        screen.draw(new android.graphics.Canvas(drawn));
        Object info = ReflectionHelpers.getField(p.getPayPage(), "mPayInfoView");
        android.graphics.RectF line = ReflectionHelpers.getField(info, "mBatBuyRect");
        // price, balance and the auto-pay line lie above the pay button, which is drawn under its view
        android.graphics.RectF box = ReflectionHelpers.getField(info, "mDestBitmapRect");
        float button = ReflectionHelpers.getField(info, "mPayBtnY");
        assertTrue(box.bottom <= button);
        assertEquals(p.findViewById(R.id.online_paypage_btn).getTop(), button, 0);
        // the auto-pay line starts right of its checkbox: nothing is drawn left of the box
        for (int y = (int) box.top; y < box.bottom; y++) {
            for (int x = 0; x < box.left; x++) {
                assertEquals(drawn.getPixel(0, y), drawn.getPixel(x, y));
            }
        }
        // a press on the checkbox that ends in CANCEL (a parent takes the gesture) leaves it unchanged
        android.graphics.RectF check = ReflectionHelpers.getField(info, "mCheckBoxRect");
        boolean on = ReflectionHelpers.getField(info, "mCheckBoxOn");
        long t = SystemClock.uptimeMillis();
        p.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, check.centerX(), check.centerY(), 0));
        p.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_CANCEL, check.centerX(), check.centerY(), 0));
        assertEquals(on, ReflectionHelpers.getField(info, "mCheckBoxOn"));
        p.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, line.centerX(), line.centerY(), 0));
        p.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, line.centerX(), line.centerY(), 0));
        android.widget.ListView menu = (android.widget.ListView) dialogView(R.id.listView);
        menu.performItemClick(menu.getAdapter().getView(0, null, menu), 0, 0);
        Launch.await(() -> dialogView(R.id.chapter_pay_dialog_buy_txt) != null);
        // the top-up dialog of a -6 ("余额不足") answer: the chapter still to buy
        assertEquals("购买后1章", ((android.widget.TextView) dialogView(R.id.chapter_pay_dialog_buy_txt)).getText().toString());
        assertFalse(new File(p.getOnlineProvider().getCurTag().getReadFileName(3)).exists());
    }

    @Test
    public void aChangedChapterIsDroppedFromTheCacheOnLeavingAndFetchedAgain() throws Exception {
        Intent it = online("9", 1);
        ActivityController<ReaderPage> c = open(it);
        OnlineTag read = c.get().getOnlineProvider().getCurTag();
        File second = new File(read.getReadFileName(2));
        assertTrue(second.exists() && new File(read.getReadFileName(1)).exists());
        c.pause().stop().destroy();
        Launch.settle(1000);
        // the server's text of chapter 2 changes
        File book = new File(dir.getRoot(), "9_九.txt");
        String text = new String(Files.readAllBytes(book.toPath()), StandardCharsets.UTF_8);
        Files.write(book.toPath(), text.replace("这是第2章的第0段文字", "改过的第2章文字").getBytes(StandardCharsets.UTF_8));
        book.setLastModified(book.lastModified() + 2000);
        // the next opening learns of it (GetBookChangedContent), leaving drops the stale chapters
        ActivityController<ReaderPage> again = open(it);
        Launch.settle(3000);
        again.pause().stop().destroy();
        Launch.await(() -> !second.exists());
        assertFalse(second.exists());
        assertTrue(new File(read.getReadFileName(1)).exists());
        // read on into chapter 2, opened again from a page (a new intent): it comes again
        assertEquals(2, turnTo(open(online("9", 1)).get(), 2).getChapterId());
        assertTrue(new String(Files.readAllBytes(second.toPath()), StandardCharsets.UTF_8).contains("改过的第2章文字"));
    }

    @Test
    public void aPayViewWhosePageWasClearedIgnoresATouch() {
        ReaderPayView v = new ReaderPayView(RuntimeEnvironment.getApplication());
        long t = SystemClock.uptimeMillis();
        assertFalse(v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0)));
    }

    @Test
    public void withTheServerDownTheChapterPageOffersARetry() throws Exception {
        server.stop(); // the property still names its (now closed) loopback port
        ActivityController<ReaderPage> c = Robolectric.buildActivity(ReaderPage.class, online("7", 1)).setup();
        c.windowFocusChanged(true);
        Launch.await(() -> c.get().getPayPage().getStatus() == 1001);
        assertEquals(1001, c.get().getPayPage().getStatus()); // "重新获取": the chapter could not be fetched
        assertFalse(c.get().isFinishing());
    }

    @Test
    public void leavingABookNotOnTheShelfAddsItWithItsCover() throws Exception {
        File served = new File(dir.getRoot(), "7_书.jpg");
        Files.write(served.toPath(), new byte[] {(byte) 0xff, (byte) 0xd8, 1, 2, 3, (byte) 0xff, (byte) 0xd9});
        ReaderPage p = open(online("7", 1)).get();
        p.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        p.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
        Launch.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick(); // add it to the shelf
        File saved = new File(Utility.getCoverPath(Utility.getBookShortName("书"), "书"));
        Launch.awaitTrue(() -> saved.length() == served.length());
        assertArrayEquals(Files.readAllBytes(served.toPath()), Files.readAllBytes(saved.toPath()));
        assertTrue(p.isFinishing());
    }

    @Test
    public void aCoverWhoseDownloadBreaksOffKeepsTheOldOne() throws Exception {
        File cover = dir.newFile("7.jpg");
        Files.write(cover.toPath(), new byte[] {1, 2, 3});
        try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            System.setProperty("veltadex.server", "http://127.0.0.1:" + s.getLocalPort() + "/");
            Thread answer = new Thread(() -> {
                try (Socket c = s.accept()) {
                    BufferedReader request = new BufferedReader(new InputStreamReader(c.getInputStream()));
                    while (!request.readLine().isEmpty()) { }
                    // the body breaks off after its first chunk
                    c.getOutputStream().write("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n2\r\nab\r\n".getBytes(StandardCharsets.US_ASCII));
                } catch (Exception e) { }
            });
            answer.start();
            BookUtils.writeFile(RuntimeEnvironment.getApplication(), cover.getPath(), "http://books.example/cover/7.jpg");
            answer.join();
        }
        assertArrayEquals(new byte[] {1, 2, 3}, Files.readAllBytes(cover.toPath()));
    }
}
