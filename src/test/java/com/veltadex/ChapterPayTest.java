package com.veltadex;

import static org.junit.Assert.*;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltadex.online.OnlineTag;
import com.veltadex.pay.chapter.ChapterPayActivity;
import com.veltadex.pay.chapter.adapter.ChapterPayAdapter;
import com.veltadex.view.AlertDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import localserver.LocalServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The batch page downloads free chapters; a paid one comes back unpaid and the top-up prompt shows with its icon. */
@RunWith(RobolectricTestRunner.class)
public class ChapterPayTest {
    @Rule public Launch launch = new Launch();
    @Rule public TemporaryFolder dir = new TemporaryFolder();
    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        Files.write(new File(dir.getRoot(), "7_书.txt").toPath(),
                "第1章 一\n正文一\n第2章 二\n正文二\n第3章 三\n正文三\n".getBytes(StandardCharsets.UTF_8));
        Files.write(new File(dir.getRoot(), "7_书.properties").toPath(), "price=5\nfree=2\n".getBytes(StandardCharsets.UTF_8));
        server = LocalServer.start(dir.getRoot());
        System.setProperty("veltadex.server", server.getBaseUrl());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The reader's toasts are the host's ToastDialog. */
    static boolean toasted(ChapterPayActivity page, String text) {
        return ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.findViewById(R.id.toast_msg) != null
                && text.equals(((TextView) d.findViewById(R.id.toast_msg)).getText().toString()));
    }

    @Test
    public void freeChaptersDownloadAndAPaidOneShowsTheTopUpPrompt() throws Exception {
        OnlineTag tag = new OnlineTag("7", "", 0L).setBookName("书");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChapterPayActivity.class);
        intent.putExtra("account", "40041");
        intent.putExtra("com.qq.reader.OnlineTag", tag); // as IReaderPage's download (message 20000) sends it
        ChapterPayActivity page = Robolectric.buildActivity(ChapterPayActivity.class, intent).setup().get();
        ChapterPayAdapter list = ChapterPayActivity.getAdapter(page);
        Launch.awaitTrue(() -> list.getGroupCount() == 1 && list.getChildrenCount(0) == 3);
        // the page opens with the current group selected, paid chapter 3 too: its price shows
        assertTrue(page.findViewById(R.id.chapter_pay_choose_bottom_price_info).isShown());

        list.toggleChild(0, 2); // chapter 3 off
        TextView bottom = page.findViewById(R.id.chapter_pay_choose_bottom_text);
        assertEquals("免费下载", bottom.getText().toString());
        page.findViewById(R.id.chapter_pay_choose_bottom).performClick();
        Launch.awaitTrue(() -> toasted(page, "章节下载成功"));
        assertTrue(new File(tag.getReadFileName(1)).length() > 0);
        assertTrue(new File(tag.getReadFileName(2)).length() > 0);

        list.toggleChild(0, 2);
        assertEquals(View.VISIBLE, page.findViewById(R.id.chapter_pay_choose_bottom_price_info).getVisibility());
        page.findViewById(R.id.chapter_pay_choose_bottom_price_info).performClick();
        Launch.awaitTrue(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("充值", prompt.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        ImageView icon = prompt.findViewById(R.id.alert_icon); // the prompt is built with an alert icon
        assertTrue(icon.isShown() && icon.getDrawable() != null);
        assertFalse(new File(tag.getReadFileName(3)).exists());
    }
}
