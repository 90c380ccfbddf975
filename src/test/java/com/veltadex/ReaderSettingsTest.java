package com.veltadex;

import static com.veltadex.ReaderMenuTest.menuItem;
import static com.veltadex.ReaderPageTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.veltadex.config.Config;
import com.veltadex.dtask.service.UC;
import com.veltadex.view.ReaderSettingDialog;
import com.veltadex.webview.activity.ReaderBrowserActivity;

import java.util.ArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

/** Flip mode, the settings dialog, night mode, full screen and orientation in ReaderPage. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReaderSettingsTest {
    @Rule
    public final Launch launch = new Launch();

    /** The pages as the screen shows them (background and text). */
    static Bitmap screen(ReaderPage p) {
        View v = container(p);
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b;
    }

    static boolean has(Bitmap b, int colour) {
        for (int x = 0; x < b.getWidth(); x++) {
            for (int y = 0; y < b.getHeight(); y++) {
                if (b.getPixel(x, y) == colour) {
                    return true;
                }
            }
        }
        return false;
    }

    static boolean vertical(ReaderPage p) {
        return ((LinearLayoutManager) container(p).getLayoutManager()).getOrientation() == LinearLayoutManager.VERTICAL;
    }

    /**
     * The reader's own flip-mode switch, messages 9008 (left/right) and 9009 (up/down). Nothing in
     * the tree sends them (the settings dialog has no flip control); the cloud settings sync calls
     * the same switchFlipMode.
     */
    static void flip(ReaderPage p, int what) throws Exception {
        p.getHandler().sendEmptyMessage(what);
        settle(p, () -> !shownText(p).isEmpty());
    }

    @Test
    public void moreSettingsSetsTheFlipModeTheReaderOpensWith() throws Exception {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), MoreSettingActivity.class).putExtra("BOOK_ID", "0");
        ActivityController<MoreSettingActivity> c = Robolectric.buildActivity(MoreSettingActivity.class, i).setup();
        MoreSettingActivity a = c.get();
        // the reader turns pages left/right: that row is ticked
        assertEquals(View.VISIBLE, a.findViewById(R.id.p_more_setting_other_mode).getVisibility());
        a.findViewById(R.id.l_more_setting_vertical_mode).performClick();
        a.findViewById(R.id.aty_load_title_left).performClick();
        c.pause().stop().destroy();
        assertEquals(1, UC.getFlipMode(a));
        ReaderPage p = open(local(file("r4m.txt", text().getBytes("UTF-8")))).get();
        assertFalse(p.isSlideMode());
        assertTrue(vertical(p));
        c = Robolectric.buildActivity(MoreSettingActivity.class, i).setup();
        assertEquals(View.VISIBLE, c.get().findViewById(R.id.p_more_setting_auto_buy).getVisibility());
        c.get().findViewById(R.id.l_more_setting_paged_mode).performClick();
        c.pause().stop().destroy();
        assertEquals(0, UC.getFlipMode(a));
    }

    @Test
    public void theReaderSwitchesFlipModeWhereItIs() throws Exception {
        // a book opened for the first time
        ReaderPage p = open(local(file("r4.txt", text().getBytes("UTF-8")))).get();
        for (int k = 0; k < 8; k++) {
            tap(p, 0.9f, 0.5f);
        }
        String page = shownText(p);
        flip(p, IReaderPage.MESSAGE_FLIP_VER_MODE);
        assertEquals(1, UC.getFlipMode(p));
        assertFalse(p.isSlideMode());
        assertTrue(vertical(p));
        assertEquals(page, shownText(p));
        flip(p, IReaderPage.MESSAGE_FLIP_HOR_MODE);
        assertEquals(0, UC.getFlipMode(p));
        assertTrue(p.isSlideMode());
        assertFalse(vertical(p));
        assertEquals(page, shownText(p));
    }

    @Test
    public void theSettingsResizeRestyleAndLightThePage() throws Exception {
        ReaderPage p = open(local(file("r5.txt", text().getBytes("UTF-8")))).get();
        for (int k = 0; k < 4; k++) {
            tap(p, 0.9f, 0.5f);
        }
        String before = squeeze(shownText(p));
        tap(p, 0.5f, 0.5f);
        menuItem(p, "设置");
        ReaderSettingDialog d = p.getSettingDialog();
        assertTrue(d.isShowing());
        int level = UC.getTextSizeLevel(p);
        ((View) ReflectionHelpers.getField(d, "zoomOut")).performClick(); // 字大
        settle(p, () -> !shownText(p).isEmpty());
        String after = squeeze(shownText(p));
        assertEquals(level + 1, UC.getTextSizeLevel(p));
        assertTrue(after, after.length() < before.length() && before.startsWith(after.substring(0, 10)));
        ((View) ReflectionHelpers.getField(d, "mReaderBg_1")).performClick();
        assertEquals(1, UC.getReaderStyle(p));
        Bitmap b = screen(p);
        assertEquals(0xffe0f3ca, b.getPixel(2, 2));
        assertTrue(has(b, 0xff191e12)); // the style's text colour
        View settings = ((Dialog) ReflectionHelpers.getField(d, "mDialog")).getWindow().getDecorView();
        ArrayList<View> bg = new ArrayList<>();
        settings.findViewsWithText(bg, "墨绿", View.FIND_VIEWS_WITH_TEXT);
        settings.findViewsWithText(bg, "羊皮纸", View.FIND_VIEWS_WITH_TEXT);
        bg.get(0).performClick();
        assertEquals(0xff384545, screen(p).getPixel(2, 2));
        bg.get(1).performClick();
        assertEquals(R.drawable.qr_read_bg_1, shadowOf(container(p).getBackground()).getCreatedFromResId());
        int light = UC.assistLightOfDay();
        ((View) ReflectionHelpers.getField(d, "mRight")).performClick(); // 亮
        settle(p, () -> true);
        assertEquals(light + 10, UC.assistLightOfDay());
        assertEquals((light + 10) / 255f, p.getWindow().getAttributes().screenBrightness, 1e-4);
        ((View) ReflectionHelpers.getField(d, "mBtnSelectFont")).performClick();
        settle(p, () -> true);
        Intent fonts = shadowOf(p).getNextStartedActivity();
        assertEquals(ReaderBrowserActivity.class.getName(), fonts.getComponent().getClassName());
        assertEquals(2, fonts.getIntExtra("item_type", 0));
    }

    @Test
    public void nightModeAndFullScreenAndTheSavedOrientation() throws Exception {
        Config.UserConfig.setOritationType(RuntimeEnvironment.getApplication(), ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        ReaderPage p = open(local(file("r6.txt", text().getBytes("UTF-8")))).get();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, p.getRequestedOrientation());
        tap(p, 0.9f, 0.5f);
        View root = ((ViewGroup) p.findViewById(android.R.id.content)).getChildAt(0);
        int bars = View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        assertNotEquals(0, p.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        assertEquals(bars, root.getSystemUiVisibility() & bars);
        tap(p, 0.5f, 0.5f); // the menu shows the status bar
        assertEquals(0, p.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        menuItem(p, "夜间");
        assertTrue(UC.getNightMode(p));
        Bitmap b = screen(p);
        assertEquals(0xff0f0f0f, b.getPixel(2, 2));
        assertTrue(has(b, 0xff7a7a7d));
        menuItem(p, "日间");
        assertFalse(UC.getNightMode(p));
        assertEquals(0xfff3f3f0, screen(p).getPixel(2, 2));
        p.getMenuSeekBar().cancel();
        settle(p, () -> true);
        assertEquals(bars, root.getSystemUiVisibility() & bars);
    }
}
