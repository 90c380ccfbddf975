package com.veltadex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.veltadex.mark.BookmarkManager;
import com.veltadex.online.OnlineTag;
import com.veltadex.view.AlertDialog;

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
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/** The detail page the launch routes to starts and shows the book's page from the installed pages. */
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
        // the page fills the screen below the title bar (Robolectric's WebView keeps no frame; its layout params hold its place)
        assertTrue(page.getMeasuredHeight() > 0);
        assertTrue((int) ReflectionHelpers.getField(page.getLayoutParams(), "mTop") >= screen.titleBar.getCustomTitle().getBottom());
    }

    /** The page's book shows the book buttons; its buy dialog buys at the server, which answers unpaid. */
    @Test
    public void buyingTheBookOnItsPageAnswersUnpaidAndOffersACharge() throws Exception {
        Files.write(new File(launch.books(), "346_价书.txt").toPath(), "第1章 一\n正文\n第2章 二\n正文\n".getBytes(StandardCharsets.UTF_8));
        Files.write(new File(launch.books(), "346_价书.properties").toPath(), "price=10\nfree=1\n".getBytes(StandardCharsets.UTF_8));
        Intent detail = shadowOf(Robolectric.buildActivity(SplashActivity.class,
                Launch.intent("plugin_data=type=3&bid=346;key_params_qq=uin=40012")).setup().get()).getNextStartedActivity();
        WebBrowserForContentsOffline screen = Robolectric.buildActivity(WebBrowserForContentsOffline.class, detail)
                .setup().get();
        WebView page = screen.findViewById(R.id.webbrowser);
        WebViewClient client = shadowOf(page).getWebViewClient();
        client.shouldOverrideUrlLoading(page, "jsbridge://JSBookDetailForQQ/pageAction/1/"
                + Uri.encode("{\"bookinfo\":{\"id\":\"346\",\"title\":\"价书\",\"bookprice\":10,\"downloadtype\":2}}"));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.web_detail_btns_linear).getVisibility());

        client.shouldOverrideUrlLoading(page, "jsbridge://pay/buybook/2/"
                + Uri.encode("{\"id\":\"346\",\"title\":\"价书\",\"bookprice\":10}"));
        ShadowLooper.idleMainLooper();
        AlertDialog price = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(((TextView) price.findViewById(R.id.tv_dialog_money)).getText().toString().contains("10书币"));
        price.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Launch.await(() -> ShadowDialog.getLatestDialog() != price && ShadowDialog.getLatestDialog() instanceof AlertDialog);
        Dialog answer = ShadowDialog.getLatestDialog();
        assertEquals("余额不足", ((AlertDialog) answer).getMessageView().getText().toString());
        assertEquals(screen.getString(R.string.reader_pay_charge),
                ((AlertDialog) answer).getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
    }

    /** The book buttons read and collect the page's book, also after the page bought another. */
    @Test
    public void theBookButtonsActOnThePagesBookAfterThePageBuysAnother() throws Exception {
        String book = "{\"id\":\"347\",\"title\":\"甲书\",\"author\":\"甲\",\"downloadurl\":\"\",\"coverurl\":\"\",\"drm\":0,"
                + "\"format\":\"txt\",\"version\":1,\"chaptertitle\":\"第1章\",\"contenturl\":\"\",\"bookprice\":10,\"downloadtype\":2}";
        Intent detail = shadowOf(Robolectric.buildActivity(SplashActivity.class,
                Launch.intent("plugin_data=type=3&bid=347;key_params_qq=uin=40022")).setup().get()).getNextStartedActivity();
        WebBrowserForContentsOffline screen = Robolectric.buildActivity(WebBrowserForContentsOffline.class, detail)
                .setup().get();
        WebView page = screen.findViewById(R.id.webbrowser);
        Launch.js(page, "JSBookDetailForQQ", "pageAction", "{\"bookinfo\":" + book + "}");
        Launch.js(page, "pay", "buybook", book.replace("347", "348"));
        ShadowLooper.idleMainLooper();

        screen.findViewById(R.id.web_detail_btn_add2shelf).performClick();
        Launch.awaitTrue(() -> BookmarkManager.getInstance().getMark(347) != null);
        screen.findViewById(R.id.web_detail_btn_read).performClick();
        OnlineTag read = shadowOf(screen).getNextStartedActivity().getParcelableExtra("com.qq.reader.OnlineTag");
        assertEquals("347", read.getBookId());
    }
}
