package com.veltadex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;

import com.veltadex.offline.OfflinePackageManager;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** The store home the launch routes to starts, loads its page, and takes it from the offline package once installed. */
@RunWith(RobolectricTestRunner.class)
public class WebBrowserOfflineTest {
    @Rule
    public final Launch launch = new Launch();

    @Test
    public void storeHomeLoadsItsPageFromTheServerThenFromTheInstalledPackage() throws Exception {
        File zipFile = new File(launch.books(), "offline/update1.zip");
        zipFile.getParentFile().mkdirs();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(zipFile))) {
            zip.putNextEntry(new ZipEntry("man.html"));
            zip.write("<html><body>书城</body></html>".getBytes(StandardCharsets.UTF_8));
        }
        // the flag file of an earlier install that did not finish
        new File(RuntimeEnvironment.getApplication().getFilesDir(), "copylock").createNewFile();
        try {
            Intent store = shadowOf(Robolectric.buildActivity(SplashActivity.class,
                    Launch.intent("readtype=4;key_params_qq=uin=40001")).setup().get()).getNextStartedActivity();
            WebBrowserOffline screen = Robolectric.buildActivity(WebBrowserOffline.class, store).setup().get();
            WebView page = screen.findViewById(R.id.page_webview_onlie_or_xxx);
            assertTrue(page.getUrl(), page.getUrl().startsWith("http://books.example/app/3/man.html?sid=40001&"));
            // the page fills the screen below the title bar (Robolectric's WebView keeps no frame; its layout params hold its place)
            assertTrue(page.getMeasuredHeight() > 0);
            assertTrue((int) ReflectionHelpers.getField(page.getLayoutParams(), "mTop") >= screen.titleBar.getCustomTitle().getBottom());

            String installed = "file://" + screen.getFilesDir().getAbsolutePath() + "/WebContent/man.html?sid=40001&";
            Launch.await(() -> page.getUrl().startsWith(installed));
            assertTrue(page.getUrl(), page.getUrl().startsWith(installed));
            assertEquals("https://books.example/a.html", screen.resolveUrl("https://books.example/a.html"));

            // a broken update package leaves the installed pages; a blank line and spaces in version.txt are read past
            OfflinePackageManager manager = OfflinePackageManager.getInstance(screen);
            manager.onResponse(null, new ByteArrayInputStream(new byte[] {1, 2, 3}), 82);
            assertTrue(new File(screen.getFilesDir(), "WebContent/man.html").exists());
            manager.onResponse(null, new ByteArrayInputStream("version:1 \n\n".getBytes(StandardCharsets.UTF_8)), 85);
        } finally {
            zipFile.delete();
        }
    }

    /**
     * The title's menu switches the store's page, a tab of the bottom bar loads its page; the page's data
     * request (mclient) is answered into the page.
     */
    @Test
    public void tabsLoadTheirPagesAndThePagesDataRequestIsAnswered() throws Exception {
        Files.write(new File(launch.books(), "811_银河列车.txt").toPath(), "第1章 起航\n正文\n".getBytes(StandardCharsets.UTF_8));
        Intent store = shadowOf(Robolectric.buildActivity(SplashActivity.class,
                Launch.intent("readtype=4;key_params_qq=uin=40011")).setup().get()).getNextStartedActivity();
        WebBrowserOffline screen = Robolectric.buildActivity(WebBrowserOffline.class, store).setup().get();
        WebView page = screen.findViewById(R.id.page_webview_onlie_or_xxx);
        screen.findViewById(R.id.ivTitleName).performClick();
        ListView genders = ShadowDialog.getLatestDialog().findViewById(R.id.listView);
        genders.performItemClick(genders.getAdapter().getView(0, null, genders), 0, genders.getAdapter().getItemId(0));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.getUrl(), page.getUrl().startsWith("http://books.example/app/3/woman.html?sid=40011&"));
        ((GridView) screen.findViewById(R.id.webbuttombar)).performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.getUrl(), page.getUrl().startsWith("http://books.example/app/3/bookshelf.html?sid=40011&"));

        String data = "http://books.example/search/match?key=" + Uri.encode("银河");
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page,
                "jsbridge://mclient/request/1/" + Uri.encode(data) + "/showBooks"));
        Launch.await(() -> shadowOf(page).getLastLoadedUrl().startsWith("javascript:showBooks"));
        assertEquals("javascript:showBooks({\"key\":\"银河\",\"list\":[\"银河列车\"]})", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void aFailedPageShowsTheErrorPageButAFailedErrorPageIsNotLoadedAgain() throws Exception {
        Intent store = shadowOf(Robolectric.buildActivity(SplashActivity.class,
                Launch.intent("readtype=4;key_params_qq=uin=40004")).setup().get()).getNextStartedActivity();
        WebView page = Robolectric.buildActivity(WebBrowserOffline.class, store).setup().get().findViewById(R.id.page_webview_onlie_or_xxx);
        String error = WebBrowserOffline.getErrorPageUrl(1);
        shadowOf(page).getWebViewClient().onReceivedError(page, -2, "down", page.getUrl());
        assertEquals(error, page.getUrl());
        page.loadUrl("about:blank");
        shadowOf(page).getWebViewClient().onReceivedError(page, -2, "down", error);
        assertEquals("about:blank", page.getUrl());
    }
}
