package com.veltadex;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.veltadex.download.DownloadBookTask;
import com.veltadex.download.DownloadManagerDelegate;
import com.veltadex.mark.BookmarkHandle;
import com.veltadex.mark.Mark;
import com.veltadex.online.ObtainDownloadUrlListener;
import com.veltadex.online.ObtainDownloadUrlResult;
import com.veltadex.online.ObtainDownloadUrlWorker;
import com.veltadex.qq.mark.BookShelfProxy;
import com.veltadex.task.TaskModuleCenter;
import com.veltadex.task.state.TaskStateEnum;
import com.veltadex.task.FileTaskManager;
import com.veltadex.web.js.JSAPP;
import com.veltadex.web.js.JSDownLoad;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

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
import org.robolectric.util.ReflectionHelpers;

/** A whole .txt book downloads to the shelf (ObtainDownloadUrlWorker, the page's downloadbook) and opens in the reader. */
@RunWith(RobolectricTestRunner.class)
public class BookDownloadTest {
    private static final String TEXT = "第1章 开始\n　　第一章的正文。\n第2章 继续\n　　第二章的正文。\n";
    @Rule public Launch launch = new Launch();
    @Rule public TemporaryFolder dir = new TemporaryFolder();
    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        Files.write(new File(dir.getRoot(), "11_全本.txt").toPath(), TEXT.getBytes(StandardCharsets.UTF_8));
        server = LocalServer.start(dir.getRoot());
        System.setProperty("veltadex.server", server.getBaseUrl());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theBookDownloadsWithItsNotificationAndOpensFromTheShelf() throws Exception {
        Intent store = shadowOf(Robolectric.buildActivity(SplashActivity.class,
                Launch.intent("readtype=4;key_params_qq=uin=40051")).setup().get()).getNextStartedActivity();
        WebBrowserOffline page = Robolectric.buildActivity(WebBrowserOffline.class, store).setup().get();
        // the book's whole-text address, as the detail page asks it (message 1217)
        BlockingQueue<ObtainDownloadUrlResult> answers = new LinkedBlockingQueue<>();
        ObtainDownloadUrlWorker worker = new ObtainDownloadUrlWorker(new ObtainDownloadUrlResult("11"));
        worker.setListener(new ObtainDownloadUrlListener() {
            public Context getContext() { return page; }
            public void getDownloadUrlSuccess(ObtainDownloadUrlResult r) { answers.add(r); }
            public void getDownloadUrlFailed(ObtainDownloadUrlResult r) { }
            public void getDownloadUrlNeedBuy(ObtainDownloadUrlResult r) { }
        });
        worker.start();
        ObtainDownloadUrlResult answer = answers.poll(5, TimeUnit.SECONDS);
        assertNotNull(answer);
        // the page's downloadbook.download(bookInfo)
        JSONObject info = new JSONObject().put("id", 11).put("title", "全本").put("author", "作者")
                .put("downloadurl", answer.getDownloadUrl()).put("version", 1).put("fileformat", "txt");
        assertTrue(new JSDownLoad(page).download(info.toString(), "1"));
        DownloadManagerDelegate downloads = (DownloadManagerDelegate) TaskModuleCenter.getDelegate(1001);
        DownloadBookTask task = downloads.findTaskById(11);
        Launch.awaitTrue(() -> task.getState() == TaskStateEnum.InstallCompleted);
        assertEquals(100, task.getProgress());
        NotificationManager nm = (NotificationManager) page.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("《全本》下载完成", shown.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(TEXT, new String(Files.readAllBytes(new File(task.getFilePath()).toPath()), StandardCharsets.UTF_8));
        // the shelf row opens in the reader
        Launch.awaitTrue(() -> BookmarkHandle.getInstance().getMarkByBookId(11) != null);
        Mark row = BookmarkHandle.getInstance().getMarkByBookId(11);
        assertEquals(task.getFilePath(), row.getId());
        assertTrue(BookShelfProxy.getInstance().openBookInActivity(11, page, false, "", "", "", ""));
        Intent reader = shadowOf(page).getNextStartedActivity();
        assertEquals(ReaderPage.class.getName(), reader.getComponent().getClassName());
        assertEquals(task.getFilePath(), reader.getStringExtra("filepath"));
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        ReflectionHelpers.setField(cm.getActiveNetworkInfo(), "mTypeName", "WIFI");
        ActivityController<ReaderPage> c = Robolectric.buildActivity(ReaderPage.class, reader).setup();
        c.windowFocusChanged(true);
        Launch.awaitTrue(() -> c.get().mCurBook != null && task.getFilePath().equals(c.get().mCurBook.getBookPath())
                && c.get().getReaderManager().mBookModel != null);
        assertEquals("全本", c.get().getReaderManager().getBookShortName());
    }

    @Test
    public void theAppPackageDownloadsWithItsNotificationAndIsOfferedForInstall() throws Exception {
        Intent store = shadowOf(Robolectric.buildActivity(SplashActivity.class,
                Launch.intent("readtype=4;key_params_qq=uin=40052")).setup().get()).getNextStartedActivity();
        WebBrowserOffline page = Robolectric.buildActivity(WebBrowserOffline.class, store).setup().get();
        NotificationManager nm = (NotificationManager) page.getSystemService(Context.NOTIFICATION_SERVICE);
        File served = new File(dir.getRoot(), "app/com.qq.reader.apk");
        served.getParentFile().mkdirs();
        Files.write(served.toPath(), "not a package".getBytes(StandardCharsets.UTF_8));
        // the page's "open the QQ reader": not installed, not downloaded -> the package downloads
        assertEquals("downloading", new JSAPP(page).openqqreadermain(null));
        FileTaskManager files = FileTaskManager.getInstance();
        Launch.awaitTrue(() -> files.getDownloadTask().getState() == TaskStateEnum.Failed);
        Notification shown = shadowOf(nm).getNotification("FileTaskManager", 234);
        assertEquals("下载QQ阅读客户端", String.valueOf(shown.tickerText)); // a broken package: the error stays shown
        assertFalse(new File(AppConfig.apkPath).exists());
        // again, with the real package
        try (java.io.InputStream apk = getClass().getClassLoader().getResourceAsStream("host-res.apk")) {
            Files.write(served.toPath(), apk.readAllBytes());
        }
        new JSAPP(page).openqqreadermain(null);
        // the task is dropped, then the notification is taken down
        Launch.awaitTrue(() -> files.getDownloadTask() == null && shadowOf(nm).getNotification("FileTaskManager", 234) == null);
        Intent install = shadowOf(page).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(AppConfig.apkPath, install.getData().getPath());
        assertArrayEquals(Files.readAllBytes(served.toPath()), Files.readAllBytes(new File(AppConfig.apkPath).toPath()));
    }

    @Test
    public void aTapOnTheNotificationPausesWhenThePackageIsAlreadyThere() throws Exception {
        Intent store = shadowOf(Robolectric.buildActivity(SplashActivity.class,
                Launch.intent("readtype=4;key_params_qq=uin=40053")).setup().get()).getNextStartedActivity();
        WebBrowserOffline page = Robolectric.buildActivity(WebBrowserOffline.class, store).setup().get();
        File apk = new File(com.veltadex.config.Constant.apkPath);
        apk.getParentFile().mkdirs();
        Files.write(apk.toPath(), "a package".getBytes(StandardCharsets.UTF_8));
        FileTaskManager files = FileTaskManager.getInstance();
        files.setDownloadTask(null);
        files.setExecutor(null);
        try {
            FileTaskManager.startDownload(page, files); // started: the package is there, nothing downloads
            FileTaskManager.startDownload(page, files); // the notification's tap
            assertEquals(TaskStateEnum.Paused, files.getDownloadTask().getState());
        } finally {
            apk.delete();
            files.setDownloadTask(null);
        }
    }
}
