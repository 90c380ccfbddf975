package com.veltadex.gift;

import static com.veltadex.Launch.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.veltadex.Launch;
import com.veltadex.R;
import com.veltadex.ReaderPage;
import com.veltadex.SplashActivity;
import com.veltadex.mark.BookmarkHandle;
import com.veltadex.mark.BookmarkManager;
import com.veltadex.view.GiftDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** A gift card from the chat opens the book with its gift, puts it on the shelf as a gift; its gift list is asked. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GiftFromChatTest {
    @Rule
    public final Launch launch = new Launch();

    @Test
    public void receivedGiftIsShownAndShelvedAsGift() throws Exception {
        Files.write(new File(launch.books(), "901_书一.txt").toPath(), "第1章 开始\n正文\n第2章 二\n正文\n".getBytes(StandardCharsets.UTF_8));
        Intent card = Launch.intent("account=10002;readtype=11;id=901;name=书一;auth=作者;downloadurl=;cid=1;ctit=第1章;"
                + "drm=0;tchap=2;over=0;msg=送你一本书;snum=20002;toUin=10002"); // a gift card in the chat
        Intent read = shadowOf(Robolectric.buildActivity(SplashActivity.class, card).setup().get()).getNextStartedActivity();
        assertEquals(ReaderPage.class.getName(), read.getComponent().getClassName());
        ActivityController<ReaderPage> reader = Robolectric.buildActivity(ReaderPage.class, read).setup();
        reader.windowFocusChanged(true);
        await(() -> {
            Dialog shown = ShadowDialog.getLatestDialog();
            ListView list = shown == null ? null : shown.findViewById(R.id.giftlist);
            return list != null && list.getAdapter() != null && list.getAdapter().getCount() == 1
                    && BookmarkHandle.getInstance().getAllMarks().size() > 0;
        });

        Dialog gift = ShadowDialog.getLatestDialog();
        assertTrue(gift.isShowing());
        assertEquals(1, ((ListView) gift.findViewById(R.id.giftlist)).getAdapter().getCount());
        assertEquals(View.GONE, gift.findViewById(R.id.giftaddshelf).getVisibility()); // already shelved
        assertTrue(BookmarkHandle.getInstance().getAllMarks().get(0).isGiftBook()); // the shelf's gift badge

        // the gift list of the book: the server has none beyond the chat's, so no record is kept
        AtomicBoolean answered = new AtomicBoolean(); // the server's list answer came (not a failed request)
        new GiftDialog(reader.get(), reader.get()) {
            @Override
            public void getDone() {
                answered.set(true);
                super.getDone();
            }
        }.show(0, 901);
        await(answered::get);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(answered.get());
        assertEquals(View.VISIBLE, ShadowDialog.getLatestDialog().findViewById(R.id.gift_error).getVisibility());
        assertEquals(0, BookmarkManager.getInstance().getGiftMessages(901, reader.get()).size());
        assertEquals(-1, BookmarkManager.getInstance().getLatestGiftTime(901));
    }
}
