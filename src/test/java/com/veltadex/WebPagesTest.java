package com.veltadex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.veltadex.download.DownloadBookTask;
import com.veltadex.download.DownloadManagerDelegate;
import com.veltadex.pay.chapter.ChapterPayActivity;
import com.veltadex.qq.TicketManager;
import com.veltadex.qq.offline.OfflineBaseActivityForQQ;
import com.veltadex.qq.web.js.JSTopRightButton;
import com.veltadex.task.TaskModuleCenter;
import com.veltadex.task.state.TaskStateEnum;
import com.tencent.mobileqq.pluginsdk.PluginInterface;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * What the store's pages ask of the app through the bridge (jsbridge:// URLs, which the
 * screen's WebViewClient takes; Robolectric's WebView runs no script), and what the app sends back into the page.
 */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {
    @Rule
    public final Launch launch = new Launch();

    private static <T extends Activity> T start(Class<T> screen, String extras) {
        Intent intent = shadowOf(Robolectric.buildActivity(SplashActivity.class, Launch.intent(extras)).setup().get())
                .getNextStartedActivity();
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The page calls object.method(args...) with the callback number 1. */
    private static void call(WebView page, String object, String method, String... args) {
        StringBuilder url = new StringBuilder("jsbridge://" + object + "/" + method + "/1");
        for (String arg : args) {
            url.append('/').append(Uri.encode(arg));
        }
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, url.toString()));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String last(WebView page) {
        return shadowOf(page).getLastLoadedUrl();
    }

    @Test
    public void aCommentIsPostedAndARatingGoesToThePage() throws Exception {
        Files.write(new File(launch.books(), "815_评书.txt").toPath(), "第1章 一\n正文\n".getBytes(StandardCharsets.UTF_8));
        WebBrowserForContentsOffline screen = start(WebBrowserForContentsOffline.class,
                "plugin_data=type=3&bid=815;key_params_qq=uin=40015");
        WebView page = screen.findViewById(R.id.webbrowser);
        call(page, "JSComment", "postComment", "好书", "http://books.example/comment/add?bid=815&uin=40015", "onPosted");
        Launch.await(() -> last(page).startsWith("javascript:onPosted"));
        assertEquals("javascript:onPosted(0)", last(page));

        call(page, "JSComment", "showRateDialog");
        ShadowDialog.getLatestDialog().findViewById(R.id.levelFour).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:uploadRate(4)", last(page));
    }

    @Test
    public void thePagesBookIsDownloadedToTheShelfOrItsChaptersOfferedForPay() throws Exception {
        byte[] text = "第1章 一\n正文\n第2章 二\n正文\n".getBytes(StandardCharsets.UTF_8);
        Files.write(new File(launch.books(), "817_下载书.txt").toPath(), text);
        WebBrowserOffline screen = start(WebBrowserOffline.class, "readtype=4;key_params_qq=uin=40017");
        WebView page = screen.findViewById(R.id.page_webview_onlie_or_xxx);
        String book = "{\"id\":\"817\",\"title\":\"下载书\",\"author\":\"甲\",\"version\":1,\"fileformat\":\"txt\","
                + "\"downloadurl\":\"http://books.example/download/817.txt?uin=40017\"}";
        call(page, "downloadbook", "download", book, "1");
        assertEquals("javascript:window.JsBridge&&JsBridge.callback(1,{'r':0,'result':true});", last(page));
        DownloadManagerDelegate downloads = (DownloadManagerDelegate) TaskModuleCenter.getDelegate(1001);
        DownloadBookTask task = downloads.findTaskByName("下载书");
        Launch.await(() -> task.getState() == TaskStateEnum.InstallCompleted);
        assertEquals(new String(text, StandardCharsets.UTF_8),
                new String(Files.readAllBytes(new File(task.getFilePath()).toPath()), StandardCharsets.UTF_8));

        call(page, "downloadbook", "startChapterPay", book);
        Intent pay = shadowOf(screen).getNextStartedActivity();
        assertEquals(ChapterPayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(book, pay.getStringExtra("book_info"));
    }

    @Test
    public void smallPageServices() throws Exception {
        WebBrowserOffline screen = start(WebBrowserOffline.class, "readtype=4;key_params_qq=uin=40019");
        WebView page = screen.findViewById(R.id.page_webview_onlie_or_xxx);
        call(page, "JSToast", "showToast", "已收藏");
        assertEquals("已收藏", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.toast_msg)).getText().toString());

        call(page, "JSLocalStorage", "put", "lastTab", "man");
        call(page, "JSLocalStorage", "get", "lastTab");
        assertEquals("javascript:window.JsBridge&&JsBridge.callback(1,{'r':0,'result':\"man\"});", last(page));

        call(page, "JSReload", "retry");
        assertEquals(1, shadowOf(page).getReloadInvocations());

        // the page's right title-bar button: shown on the bar on screen, its tap calls the page back
        call(page, "JSTopRightButton", "showRightButton", "分享", "onShare");
        TextView right = screen.titleBar.getRightBtn();
        assertEquals(View.VISIBLE, right.getVisibility());
        assertEquals("分享", right.getText().toString());
        right.performClick();
        assertEquals("javascript:onShare()", last(page));
        // action 2 opens a link in the host's browser through the host interface the button is given
        PluginInterface host = OfflineBaseActivityForQQ.pluginInterface;
        OfflineBaseActivityForQQ.pluginInterface = null;
        new JSTopRightButton(screen, host, right, page).doAction("2", "http://books.example/act.html");
        OfflineBaseActivityForQQ.pluginInterface = host;
        assertEquals("http://books.example/act.html", shadowOf(screen).getNextStartedActivity().getDataString());

        // a red-dot tap the page reports reaches the server, and the dot's report is then done
        screen.getSharedPreferences("QR_SETTING", 0).edit().putInt("QR_REDTOUCH_TYPE", 1).commit();
        call(page, "JSLogUpload", "redTouchUpload", "1");
        Launch.await(() -> screen.getSharedPreferences("QR_SETTING", 0).getInt("QR_REDTOUCH_TYPE", 1) == -1);
        assertEquals(-1, screen.getSharedPreferences("QR_SETTING", 0).getInt("QR_REDTOUCH_TYPE", 1));

        call(page, "JSRoot", "switchTab", "2");
        assertTrue(page.getUrl(), page.getUrl().startsWith("http://books.example/app/3/tribe.html?sid=40019&"));

        call(page, "JSContent", "openDetail", "bookDetails.html?id=819");
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(WebBrowserForContentsOffline.class.getName(), detail.getComponent().getClassName());
        assertEquals("bookDetails.html?id=819", detail.getStringExtra("com.qq.reader.WebContent"));

        call(page, "JSContent", "openExternal", "{\"url\":\"https://books.example/out.html\"}");
        assertEquals("https://books.example/out.html", shadowOf(screen).getNextStartedActivity().getStringExtra("com.qq.reader.WebContent"));
    }

    @Test
    public void loginRefreshesTheTicketAndReloadsThePageWithIt() throws Exception {
        WebBrowserOffline screen = start(WebBrowserOffline.class, "readtype=4;key_params_qq=uin=40020");
        WebView page = screen.findViewById(R.id.page_webview_onlie_or_xxx);
        String shown = "http://books.example/app/3/account.html?sid=40020"; // a page of the store with one parameter
        shadowOf(page).pushEntryToHistory(shown);
        call(page, "readerlogin", "login");
        Launch.await(() -> last(page).startsWith("http"));
        assertEquals(shown + "&usid=" + TicketManager.getInstance().getSid(screen), last(page));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
