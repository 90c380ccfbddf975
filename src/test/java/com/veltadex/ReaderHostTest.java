package com.veltadex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.mobileqq.activity.ForwardRecentActivity;
import com.tencent.mobileqq.redtouch.RedAppInfo;
import com.veltadex.qq.booksns.ReaderShare;
import com.veltadex.readtime.ReadTimeRecordEntity;
import com.veltadex.sso.ReaderCommonBusinessObserver;
import com.veltadex.sso.ReaderSSOManager;
import com.veltadex.webview.activity.ReaderBrowserActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The reader's jobs with the host: share a selection, more options, red dots, the
 * read-time report, back to the chat. Books come from the servers' stand-in, opened as a
 * card from a chat opens them (readtype 20).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class ReaderHostTest {
    @Rule
    public final Launch launch = new Launch();

    /** A book of two free chapters with a cover, open in the reader. */
    ActivityController<ReaderPage> open(long id, String account) throws Exception {
        StringBuilder text = new StringBuilder();
        for (int c = 1; c <= 2; c++) {
            text.append("第").append(c).append("章 标题\r\n");
            for (int p = 0; p < 20; p++) {
                text.append("　　第").append(c).append("章的第").append(p).append("段文字。\r\n");
            }
        }
        Files.write(new File(launch.books(), id + "_在线书.txt").toPath(), text.toString().getBytes(StandardCharsets.UTF_8));
        Bitmap cover = Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888);
        cover.eraseColor(Color.BLUE);
        try (OutputStream out = new FileOutputStream(new File(launch.books(), id + ".jpg"))) {
            cover.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Intent book = shadowOf(Robolectric.buildActivity(SplashActivity.class, Launch.intent("readtype=20;id=" + id
                + ";name=%E5%9C%A8%E7%BA%BF%E4%B9%A6;auth=A;downloadurl=;cid=1;ctit=c;drm=0;tchap=2;over=1;key_params_qq=uin="
                + account)).setup().get()).getNextStartedActivity();
        ActivityController<ReaderPage> c = Robolectric.buildActivity(ReaderPage.class, book).setup().windowFocusChanged(true);
        ViewGroup pages = c.get().findViewById(R.id.page_container);
        Launch.await(() -> c.get().mCurBook != null && pages.getChildCount() > 0);
        return c;
    }

    /** The reader's top bar; a tap in the middle of the page shows (or hides) it. */
    static Dialog topBar(ReaderPage p) throws InterruptedException {
        for (int k = 0; k < 2 && !p.getTopbarDialog().isShowing(); k++) {
            View pages = p.findViewById(R.id.page_container);
            long t = SystemClock.uptimeMillis();
            p.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, pages.getWidth() / 2f, pages.getHeight() / 2f, 0));
            p.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, pages.getWidth() / 2f, pages.getHeight() / 2f, 0));
            Launch.await(() -> p.getTopbarDialog().isShowing());
        }
        assertTrue(p.getTopbarDialog().isShowing());
        return ReflectionHelpers.getField(p.getTopbarDialog(), "mDialog");
    }

    /** Picks an entry of the reader's more-options list (top bar "more"). */
    static void moreOption(ReaderPage p, String name) throws InterruptedException {
        topBar(p).findViewById(R.id.readpage_more).performClick();
        Launch.await(() -> p.getMoreoptDialog().getDialog().isShowing());
        ListView list = p.getMoreoptDialog().getDialog().findViewById(R.id.listview_moreopt);
        for (int k = 0; k < list.getAdapter().getCount(); k++) {
            View row = list.getAdapter().getView(k, null, list);
            if (name.equals(((TextView) row.findViewById(R.id.text)).getText().toString())) {
                row.performClick();
                Launch.await(() -> !p.getMoreoptDialog().getDialog().isShowing());
                return;
            }
        }
        throw new AssertionError("no option " + name);
    }

    /** The next screen the host opened for a command (the stand-in starts it with the command's Bundle). */
    static Intent hostScreen(int command) throws InterruptedException {
        Intent[] found = new Intent[1];
        Launch.await(() -> {
            Intent i;
            while (found[0] == null && (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (i.getIntExtra("CommondType", 0) == command) {
                    found[0] = i;
                }
            }
            return found[0] != null;
        });
        if (found[0] == null) {
            throw new AssertionError("the host got no command " + command);
        }
        return found[0];
    }

    @Test
    public void aSelectionIsSharedThroughTheHost() throws Exception {
        ReaderPage p = open(649, "60005").get();
        // the share the reader's selection menu makes (reader/operator/SelectionOperator)
        new ReaderShare(p, "在线书", 649L, 1, "标题", p.getString(R.string.readpage_summary_share_title),
                "第1章的第0段文字。", p.mInterface).showShareDialog();
        GridView targets = ShadowDialog.getLatestDialog().findViewById(R.id.top_menu);
        shadowOf(targets).populateItems();
        targets.performItemClick(targets.getChildAt(1), 1, 1); // QZone
        // the digest gets its address from the server, then goes to the host's share screen (command 3)
        Intent share = hostScreen(3);
        assertEquals(ForwardRecentActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(1, share.getIntExtra("sharetype", -1));
        assertEquals(p.getString(R.string.readpage_summary_share_title), share.getStringExtra("title"));
        assertEquals("第1章的第0段文字。", share.getStringExtra("detail"));
        assertTrue(share.getStringExtra("url"), share.getStringExtra("url").startsWith(System.getProperty("veltadex.server") + "share/"));

        // to a WeChat friend (WeChat installed): the book's cover from the server goes with it
        shadowOf(p.getPackageManager()).installPackage(new PackageInfo() {{ packageName = "com.tencent.mm"; }});
        new ReaderShare(p, "在线书", 649L, 1, "标题", p.getString(R.string.readpage_summary_share_title),
                "第1章的第0段文字。", p.mInterface).showShareDialog();
        targets = ShadowDialog.getLatestDialog().findViewById(R.id.top_menu);
        shadowOf(targets).populateItems();
        targets.performItemClick(targets.getChildAt(2), 2, 2);
        share = hostScreen(3);
        assertEquals(2, share.getIntExtra("sharetype", -1));
        assertEquals(60, ((Bitmap) share.getParcelableExtra("cover")).getWidth());
    }

    @Test
    public void moreOptionsSendTheBookAddItToTheDesktopAndShowItsDetails() throws Exception {
        ReaderPage p = open(646, "60002").get();
        moreOption(p, "分享");
        // the share sheet; QQ sends the book as a card that opens it (readtype 11)
        Launch.await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.grid) != null);
        GridView grid = ShadowDialog.getLatestDialog().findViewById(R.id.grid);
        shadowOf(grid).populateItems();
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent forward = shadowOf(p).getNextStartedActivityForResult().intent;
        assertEquals("com.tencent.intent.QQ_FORWARD", forward.getAction());
        assertTrue(forward.getStringExtra("desc"), forward.getStringExtra("desc").contains("《在线书》"));
        String card = forward.getStringExtra("struct_share_key_content_action_DATA");
        assertTrue(card, card.contains("readtype=11&msg=") && card.contains("%22id%22%3A%22646%22"));

        moreOption(p, "添加到桌面");
        Launch.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("成功添加到桌面", ShadowToast.getTextOfLatestToast());
        Intent shortcut = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(b -> "com.android.launcher.action.INSTALL_SHORTCUT".equals(b.getAction())).findFirst().get();
        assertEquals("在线书", shortcut.getStringExtra("android.intent.extra.shortcut.NAME"));
        assertNotNull(shortcut.getParcelableExtra("android.intent.extra.shortcut.ICON")); // the cover from the book server
        assertEquals(646L, ((Intent) shortcut.getParcelableExtra("android.intent.extra.shortcut.INTENT")).getLongExtra("book_id", 0));

        moreOption(p, "书籍详情");
        Intent detail = shadowOf(p).getNextStartedActivity();
        assertEquals(ReaderBrowserActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(2, detail.getIntExtra("item_type", 0));
        String page = detail.getStringExtra("com.qq.reader.WebContent");
        assertTrue(page, page.contains("bookDetails.html?") && page.contains("&id=646&"));
    }

    @Test
    public void aRedTouchTheHostGetsShowsInTheReaderAndItsClickClearsItAtTheHost() throws Exception {
        ReaderPage p = open(647, "60003").get();
        // the host receives a red touch for the reader's gift entry while the book is open
        RedAppInfo info = new RedAppInfo();
        info.b("769.100965");
        info.b(1);
        info.setiNewFlag(1);
        p.mInterface.putRedTouch(info);
        Dialog bar = topBar(p);
        assertEquals(View.VISIBLE, bar.findViewById(R.id.top_third_icon).getVisibility());

        bar.findViewById(R.id.top_third_btn).performClick();
        Launch.await(() -> bar.findViewById(R.id.top_third_icon).getVisibility() == View.GONE);
        assertEquals(View.GONE, bar.findViewById(R.id.top_third_icon).getVisibility());
        // command 8 cleared it at the host: asked again (command 7), it is no longer new
        Bundle ask = new Bundle();
        ask.putInt("CommondType", 7);
        ask.putString("path", "769.100965");
        Bundle answer = p.mInterface.transfer("veltadex_plugin_cmd", ask);
        answer.setClassLoader(RedAppInfo.class.getClassLoader());
        assertEquals(0, ((RedAppInfo) answer.getParcelable("redTouchInfo")).getiNewFlag());
        // and the book's gift page opened
        String gift = shadowOf(p).getNextStartedActivity().getStringExtra("com.qq.reader.WebContent");
        assertTrue(gift, gift.contains("interact.html?"));
    }

    /** The read-time records kept in the account's database. */
    static List<ReadTimeRecordEntity> keptRecords() {
        List<ReadTimeRecordEntity> r = ReaderPluginManager.getInstance().getRuntime()
                .getEntityManagerFactory().createEntityManager().query(ReadTimeRecordEntity.class);
        return r == null ? new ArrayList<>() : r;
    }

    @Test
    public void readTimeGoesToTheHostAndIsKeptAndResentWhenTheReplyFails() throws Exception {
        // a new process: the SSO manager is made for this process's host runtime
        ReflectionHelpers.setStaticField(ReaderSSOManager.class, "instance", null);
        ActivityController<ReaderPage> c = open(648, "60004");
        // what the host's replies tell the reader (read-time updates of the report handler)
        List<List<Integer>> failed = new CopyOnWriteArrayList<>();
        ReaderSSOManager.getInstance().addObserver(new ReaderCommonBusinessObserver() {
            @Override
            public void onTimeReportFailure(Object data) {
                // a failed reading-flow report comes with no record ids
                List<Integer> ids = ((Bundle) data).getIntegerArrayList("id_list");
                if (ids != null) {
                    failed.add(ids);
                }
            }
        });
        Thread.sleep(2100); // the record counts whole seconds of the device clock
        c.pause();
        Launch.await(() -> !keptRecords().isEmpty());
        // the report went to the host (MSF servlet), its reply failed, and the record was kept
        assertEquals(1, keptRecords().size());
        ReadTimeRecordEntity kept = keptRecords().get(0);
        assertEquals(648L, kept.mBookID);
        assertTrue(String.valueOf(kept.mReadTime), kept.mReadTime >= 2);
        assertEquals(Collections.singletonList(kept.mID), failed.get(0));
        c.stop().destroy();

        // the next time the reader starts, the kept record is sent again; it stays until the host confirms it
        failed.clear();
        open(648, "60004");
        Launch.await(() -> !failed.isEmpty());
        assertTrue(failed.toString(), failed.get(0).contains(kept.mID));
        assertTrue(keptRecords().stream().anyMatch(e -> e.mID == kept.mID));
    }

    @Test
    public void backToTheChatTellsTheHostTheBook() throws Exception {
        ReaderPage p = open(645, "60001").get();
        topBar(p).findViewById(R.id.top_second_btn).performClick();
        // the host's answer to command 6: its main screen on the chat tab, told the book
        Intent host = hostScreen(6);
        assertEquals(com.tencent.mobileqq.activity.SplashActivity.class.getName(), host.getComponent().getClassName());
        assertEquals("在线书", host.getStringExtra("bookName"));
        assertEquals(645L, host.getLongExtra("bookId", 0));
        assertEquals(0, host.getIntExtra("tab_index", -1));
    }
}
