package com.veltadex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.tencent.mobileqq.activity.ChatActivity;
import com.tencent.mobileqq.pluginsdk.PluginActivity;
import com.tencent.mobileqq.pluginsdk.PluginInterface;
import com.veltadex.common.AccountUtils;
import com.veltadex.dtask.service.PublicAccountServiceManager;
import com.veltadex.webview.activity.ReaderBrowserActivity;

import java.io.File;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Following the reader's and an author's public account from pages (host commands 1, 9, 10, 10001). */
@RunWith(RobolectricTestRunner.class)
public class FollowTest {
    @Rule
    public final Launch launch = new Launch();

    static void settle() throws InterruptedException {
        for (int k = 0; k < 10; k++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
    }

    /** The texts of the app's toasts (ToastDialog) shown so far. */
    static List<String> toasts() {
        List<String> texts = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            TextView t = d.findViewById(R.id.toast_msg);
            if (t != null) {
                texts.add(t.getText().toString());
            }
        }
        return texts;
    }

    static void call(WebView page, String url) {
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, url);
    }

    static String book(long id, int finished, String extra) {
        return "{\"id\":" + id + ",\"title\":\"书" + id + "\",\"author\":\"大神\",\"downloadurl\":\"\",\"coverurl\":\"\",\"drm\":0,"
                + "\"format\":\"txt\",\"version\":1,\"chaptertitle\":\"第1章\",\"finished\":" + finished + extra + "}";
    }

    @Test
    public void storePagesFollowThePublicAccounts() throws Exception {
        // a book read earlier in this process: the reader hands the host's channel to the public-account service
        File txt = new File(RuntimeEnvironment.getApplication().getFilesDir(), "read.txt");
        Files.write(txt.toPath(), "第1章 一\r\n正文。\r\n".getBytes(StandardCharsets.UTF_8));
        Intent read = new Intent(RuntimeEnvironment.getApplication(), ReaderPage.class);
        read.putExtra("account", "90101");
        read.putExtra("filepath", txt.getAbsolutePath());
        read.putExtra("filename", "读过的书");
        Robolectric.buildActivity(ReaderPage.class, read).setup().pause().stop().destroy();

        WebBrowserOffline store = Robolectric.buildActivity(WebBrowserOffline.class, shadowOf(Robolectric
                .buildActivity(SplashActivity.class, Launch.intent("readtype=4;key_params_qq=uin=90101")).setup().get())
                .getNextStartedActivity()).setup().get();
        WebView page = store.findViewById(R.id.page_webview_onlie_or_xxx);

        // the reader's public account: the host (command 1) says not followed
        call(page, "jsbridge://JSPublicAccount/isAlreadyFollowPublicAccount/1");
        assertFalse(AccountUtils.isPublicAccountFollowed(store));
        // adding an unfinished book offers to follow it (follow dialog); following goes through the server,
        // whose answer comes back as the follow broadcast (FollowAccountReceiver)
        call(page, "jsbridge://JSAddToShelf/addToBookShelf/2/" + URLEncoder.encode(book(502, 0, ""), "UTF-8"));
        Launch.await(() -> ShadowDialog.getShownDialogs().stream()
                .anyMatch(d -> d.isShowing() && d.findViewById(R.id.is_follow) != null));
        ShadowDialog.getShownDialogs().stream().filter(d -> d.isShowing() && d.findViewById(R.id.is_follow) != null)
                .findFirst().get().findViewById(R.id.positive).performClick();
        Launch.await(() -> toasts().contains("已成功关注阅读公众号") && AccountUtils.isPublicAccountFollowed(store));
        assertTrue(toasts().toString(), toasts().contains("已成功关注阅读公众号"));
        assertTrue(AccountUtils.isPublicAccountFollowed(store));
        // the page's own follow button (JSPublicAccount, FollowManager) ends the same way
        int shown = toasts().size();
        call(page, "jsbridge://JSPublicAccount/followPublicAccount/3");
        Launch.await(() -> toasts().size() > shown && toasts().get(toasts().size() - 1).equals("已成功关注阅读公众号"));
        assertTrue(toasts().size() > shown && toasts().get(toasts().size() - 1).equals("已成功关注阅读公众号"));

        // a book whose author has a public account: added to the shelf, the app offers to follow the author
        // (the host says not followed, command 9) and follows through the host (10001)
        call(page, "jsbridge://JSAddToShelf/addToBookShelf/4/"
                + URLEncoder.encode(book(501, 1, ",\"pubUin\":\"2000501\""), "UTF-8"));
        Launch.await(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.content_detail) != null
                && ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.content_detail)).getText().toString()
                        .contains("关注大神公众号"));
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) offer.findViewById(R.id.content_detail)).getText().toString().contains("关注大神公众号"));
        offer.findViewById(R.id.positive).performClick();
        Launch.await(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast()) && PublicAccountServiceManager
                .getInstance(store).getFollowStatus(501L) == PublicAccountServiceManager.STATUS_FOLLOWED);
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
        assertEquals(PublicAccountServiceManager.STATUS_FOLLOWED, PublicAccountServiceManager.getInstance(store).getFollowStatus(501L));
    }

    @Test
    public void aPageOnTheHostsWebEngineAsksTheHostAboutAnAccount() throws Exception {
        // an account the user follows in the host
        Robolectric.buildActivity(SplashActivity.class, Launch.intent("readtype=4;account=90102")).setup();
        PluginInterface host = ReflectionHelpers.getStaticField(PluginActivity.class, "sPluginInterface");
        Bundle follow = new Bundle();
        follow.putInt("CommondType", 10001);
        follow.putString("publicaccount_uin", "2000601");
        host.transfer("veltadex_plugin_asyn_cmd", follow);

        Intent i = new Intent(RuntimeEnvironment.getApplication(), ReaderBrowserActivity.class);
        i.putExtra("account", "90102");
        i.putExtra("item_type", 4);
        i.putExtra("bookid", 601L);
        i.putExtra("comment", true);
        ReaderBrowserActivity comments = Robolectric.buildActivity(ReaderBrowserActivity.class, i).setup().get();
        WebView view = comments.webView.getView();
        settle();
        // is it followed (command 9): the page's callback gets the answer (the first script run after the call)
        call(view, "jsbridge://JSPublicAccountUtil/isFollowUin/0/"
                + URLEncoder.encode("{\"callback\":\"onFollow\",\"uin\":\"2000601\"}", "UTF-8"));
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertEquals("onFollow({\"ret\":0,\"response\":{\"follow\":true}})", shadowOf(view).getLastEvaluatedJavascript());
        // its page (command 10): followed, so the host's chat with the account opens
        call(view, "jsbridge://JSPublicAccountUtil/showOfficalAccountDetail/0/"
                + URLEncoder.encode("{\"uin\":\"2000601\",\"showAIO\":true}", "UTF-8"));
        Intent chat = shadowOf(comments).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("2000601", chat.getStringExtra("uin"));
    }
}
