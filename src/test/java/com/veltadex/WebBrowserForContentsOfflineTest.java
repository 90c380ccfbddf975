package com.veltadex;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** S1/W3: the detail page the launch routes to starts and shows the book's page from the installed pages. */
@RunWith(RobolectricTestRunner.class)
public class WebBrowserForContentsOfflineTest {
    @Rule
    public final Launch launch = new Launch();

    @Test
    public void detailScreenShowsTheBooksPageFromTheInstalledPages() throws Exception {
        File pages = new File(RuntimeEnvironment.getApplication().getFilesDir(), "WebContent");
        pages.mkdirs();
        Files.write(new File(pages, "bookDetails.html").toPath(), "<html></html>".getBytes(StandardCharsets.UTF_8));

        Intent detail = shadowOf(Robolectric.buildActivity(SplashActivity.class,
                Launch.intent("plugin_data=type=3&bid=345;key_params_qq=uin=40002")).setup().get()).getNextStartedActivity();
        WebBrowserForContentsOffline screen = Robolectric.buildActivity(WebBrowserForContentsOffline.class, detail)
                .setup().get();
        ShadowLooper.idleMainLooper();
        WebView page = screen.findViewById(R.id.webbrowser);
        assertTrue(page.getUrl(), page.getUrl().startsWith("file://" + pages.getAbsolutePath()
                + "/bookDetails.html?id=345&sid=40002&"));
    }
}
