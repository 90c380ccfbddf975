package com.veltadex;

import static com.veltadex.ReaderPageTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.veltadex.mark.BookmarkHandle;
import com.veltadex.mark.Mark;
import com.veltadex.online.OnlineTag;
import com.veltadex.qq.view.ToastDialog;
import com.veltadex.reader.container.ReaderPageContainer;
import com.veltadex.reader.model.QRTextElementArea;
import com.veltadex.reader.model.QRTextPage;
import com.veltadex.reader.model.highlight.QRTextSelection;
import com.veltadex.reader.presentation.presenter.QRTextPageBasePresenter;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** Jumps and chapters, bookmarks from the top bar and the pull-down, copying selected text and the comment count on the menu, in ReaderPage. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReaderMenuTest {
    @Rule
    public final Launch launch = new Launch();

    /** A finger on the item of the reader's bottom menu (the grid items act on ACTION_UP). */
    static void menuItem(ReaderPage p, String name) throws Exception {
        GridView g = ReflectionHelpers.getField(p.getMenuSeekBar(), "mMenuGrid");
        for (int i = 0; i < g.getChildCount(); i++) {
            View v = g.getChildAt(i);
            if (name.equals(((TextView) v.findViewById(R.id.menu_name)).getText().toString())) {
                long t = SystemClock.uptimeMillis();
                v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
                v.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 5, 5, 0));
                settle(p, () -> true);
                return;
            }
        }
        throw new AssertionError("no menu item " + name);
    }

    /** The top bar's 更多 (over the open menu), then an entry of the more-options list. */
    static void moreOption(ReaderPage p, String name) throws Exception {
        tap(p, 0.5f, 0.5f);
        p.getTopbarDialog().getDialog().findViewById(R.id.readpage_more).performClick();
        settle(p, () -> true);
        ListView list = ReflectionHelpers.getField(p.getMoreoptDialog(), "mMoreoptList");
        for (int i = 0; i < list.getChildCount(); i++) {
            if (name.equals(((TextView) list.getChildAt(i).findViewById(R.id.text)).getText().toString())) {
                list.getChildAt(i).performClick();
                settle(p, () -> true);
                p.getMenuSeekBar().cancel();
                return;
            }
        }
        throw new AssertionError("no option " + name);
    }

    /** Screen frames: the window is drawn (pages paint their text, scrollers move) as time goes on. */
    static void frames(ReaderPage p, int n) {
        View d = p.getWindow().getDecorView();
        Bitmap b = Bitmap.createBitmap(d.getWidth(), d.getHeight(), Bitmap.Config.ARGB_8888);
        for (int i = 0; i < n; i++) {
            d.draw(new Canvas(b));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    static <T extends View> T menuView(ReaderPage p, int id) {
        return ((Dialog) ReflectionHelpers.getField(p.getMenuSeekBar(), "mDialog")).findViewById(id);
    }

    static String toast() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d instanceof ToastDialog ? ((TextView) d.findViewById(R.id.toast_msg)).getText().toString() : null;
    }

    /** A tap on the open menu's progress bar at a part of its width: the reader jumps there. */
    static void seekTo(ReaderPage p, float part) {
        View bar = menuView(p, R.id.progress_chapter);
        long t = SystemClock.uptimeMillis();
        float x = bar.getWidth() * part, y = bar.getHeight() / 2f;
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Left taps while the shown page is in the chapter: its text up to and with the page shown at first. */
    static String readBackThroughChapter(ReaderPage p, int chapter) throws InterruptedException {
        String back = shownText(p);
        for (int k = 0; k < 10 && shownPage(p).getChapterId() == chapter; k++) {
            tap(p, 0.1f, 0.5f);
            back = (shownPage(p).getChapterId() == chapter ? shownText(p) : "") + back;
        }
        return back;
    }

    static List<Mark> userMarks(ReaderPage p) {
        return BookmarkHandle.getInstance().getUserMarkBookmarks(p.mCurBook.getBookNetId(), p.mCurBook.getBookPath());
    }

    /** A finger from one point to another; the first one held still for a long press when asked. */
    static void drag(ReaderPage p, float x0, float y0, float x1, float y1, boolean hold) throws Exception {
        long t = SystemClock.uptimeMillis();
        p.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        if (hold) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        }
        for (int i = 1; i <= 15; i++) {
            p.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 15, y0 + (y1 - y0) * i / 15, 0));
            frames(p, 1);
        }
        p.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x1, y1, 0));
        frames(p, 60);
    }

    @Test
    public void theSeekBarJumpsShowsTheChapterAndGoesBack() throws Exception {
        ReaderPage p = open(local(file("r3.txt", text().getBytes("UTF-8")))).get();
        tap(p, 0.9f, 0.5f);
        tap(p, 0.9f, 0.5f);
        String before = shownText(p);
        tap(p, 0.5f, 0.5f);
        View bar = menuView(p, R.id.progress_chapter);
        long t = SystemClock.uptimeMillis();
        float y = bar.getHeight() / 2f;
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, bar.getWidth() * 0.2f, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_MOVE, bar.getWidth() * 0.5f, y, 0));
        settle(p, () -> true);
        TextView chapter = menuView(p, R.id.chaptertext);
        assertEquals("第2章 标题2", chapter.getText().toString());
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, bar.getWidth() * 0.5f, y, 0));
        settle(p, () -> shownPage(p).getChapterId() == 2);
        // the page holding the middle of the file (offsets as the reader counts them: text bytes + "\r\n")
        byte[] bytes = text().getBytes("UTF-8");
        String upToMiddle = squeeze(new String(bytes, 0, bytes.length / 2, "UTF-8"));
        String page = shownText(p);
        int at = squeeze(text()).indexOf(page);
        assertTrue(page, at >= 0 && at <= upToMiddle.length() && upToMiddle.length() < at + page.length());
        menuView(p, R.id.GoBack).performClick();
        settle(p, () -> shownText(p).equals(before));
        assertEquals(before, shownText(p));
    }

    @Test
    public void aJumpIntoTheFullLastPageOfAChapterShowsItsText() throws Exception {
        StringBuilder sb = new StringBuilder();
        for (int c = 1; c <= 10; c++) {
            sb.append("第").append(c).append("章 标题").append(c).append("\r\n");
            for (int k = 0; k < 12; k++) {
                sb.append("　　这是第").append(c).append("章的第").append(k).append("段文字，some English words ").append(k).append(".\r\n");
            }
        }
        ReaderPage p = open(local(file("r3t.txt", sb.toString().getBytes("UTF-8")))).get();
        tap(p, 0.9f, 0.5f);
        tap(p, 0.5f, 0.5f);
        seekTo(p, 0.75f);
        settle(p, () -> shownPage(p).getChapterId() == 8);
        // the page built from the point holds the rest of chapter 8 and fills the screen; the chapter's tail page follows it
        assertTrue(shownText(p), shownText(p).startsWith("这是第8章的第6段文字"));
        // 100 %: the book's last page, as reading the last chapter from its start ends on it; left taps
        // from there go back through the chapter's pages, each holding its own part of the text once
        seekTo(p, 1f);
        settle(p, () -> shownPage(p).getChapterId() == 10);
        assertEquals("someEnglishwords11.", shownText(p));
        p.getMenuSeekBar().cancel();
        assertEquals(squeeze(sb.substring(sb.indexOf("第10章"))), readBackThroughChapter(p, 10));
    }

    @Test
    public void leftTapsFromAJumpReadTheChapterUpToItOnce() throws Exception {
        ReaderPage p = open(local(file("r3b.txt", text().getBytes("UTF-8")))).get();
        tap(p, 0.9f, 0.5f);
        tap(p, 0.5f, 0.5f);
        seekTo(p, 0.93f);
        settle(p, () -> shownPage(p).getChapterId() == 3);
        p.getMenuSeekBar().cancel();
        // the page reached starts inside a line; the pages before it are built backwards, the first
        // one from the chapter's start, and end where the next one starts
        String upTo = readBackThroughChapter(p, 3);
        assertTrue(upTo, squeeze(text().substring(text().indexOf("第3章"))).startsWith(upTo));
    }

    @Test
    public void theChapterButtonsTurnChaptersOfAnOnlineBook() throws Exception {
        Files.write(new File(launch.books(), "31_书.txt").toPath(), text().getBytes("UTF-8"));
        OnlineTag tag = new OnlineTag("31", "http://books.example/31", 0L);
        tag.setBookName("书").setCurChapterId(1).setVersion(1);
        Intent it = new Intent().putExtra("account", "12345").putExtra("com.qq.reader.OnlineTag", tag)
                .putExtra("com.qq.reader.OnlineTag.web.chapter", true).putExtra("com.qq.reader.fromonline", true);
        ReaderPage p = open(it).get();
        tap(p, 0.5f, 0.5f);
        View prev = menuView(p, R.id.left_button);
        View next = menuView(p, R.id.right_button);
        next.performClick();
        settle(p, () -> shownText(p).startsWith("第2章"));
        next.performClick();
        settle(p, () -> shownText(p).startsWith("第3章"));
        assertTrue(shownText(p), shownText(p).startsWith("第3章标题3这是第3章的第0段文字"));
        prev.performClick();
        settle(p, () -> shownText(p).startsWith("第2章"));
        assertTrue(shownText(p), shownText(p).startsWith("第2章标题2这是第2章的第0段文字"));
    }

    @Test
    public void theMenuShowsItsFourItemsInARowAndTheLatestCommentCount() throws Exception {
        ReaderPage p = open(local(file("r16.txt", text().getBytes("UTF-8")))).get();
        tap(p, 0.5f, 0.5f);
        GridView g = ReflectionHelpers.getField(p.getMenuSeekBar(), "mMenuGrid");
        assertEquals(4, g.getNumColumns());
        // the book's comment count arrives while the menu is up, then the menu is opened again
        p.getHandler().obtainMessage(8007, 7).sendToTarget();
        settle(p, () -> true);
        p.getMenuSeekBar().cancel();
        settle(p, () -> true);
        tap(p, 0.5f, 0.5f);
        for (int i = 0; i < g.getChildCount(); i++) {
            if (g.getAdapter().getItemId(i) == IReaderPage.MENU_ID_COMMENT) {
                assertEquals("7", ((TextView) g.getChildAt(i).findViewById(R.id.redhot_msg)).getText().toString());
                return;
            }
        }
        fail("no comment item");
    }

    @Test
    public void aBookmarkIsAddedAndRemovedFromTheTopBarAndAddedByPullingDown() throws Exception {
        ReaderPage p = open(local(file("r8.txt", text().getBytes("UTF-8")))).get();
        for (int k = 0; k < 3; k++) {
            tap(p, 0.9f, 0.5f);
        }
        moreOption(p, "添加书签");
        assertEquals("添加书签成功", toast());
        assertEquals(1, userMarks(p).size());
        assertTrue(squeeze(shownText(p)).startsWith(squeeze(userMarks(p).get(0).getDescriptionStr())));
        moreOption(p, "取消书签");
        assertEquals("书签已取消", toast());
        assertNull(userMarks(p));
        // the page pulled down past the header and let go
        drag(p, 180, 150, 180, 600, false);
        assertEquals(1, userMarks(p).size());
    }

    @Test
    public void selectedTextIsCopiedToTheClipboardAndSentToAFriend() throws Exception {
        ReaderPage p = open(local(file("r9.txt", text().getBytes("UTF-8")))).get();
        tap(p, 0.9f, 0.5f);
        frames(p, 1);
        ReaderPageContainer rc = container(p);
        drag(p, rc.getWidth() * 0.3f, rc.getHeight() * 0.3f, rc.getWidth() * 0.7f, rc.getHeight() * 0.45f, true);
        String selected = rc.getSelectionOperator().getSelectionText();
        assertTrue(selected, squeeze(selected).length() > 10 && squeeze(shownText(p)).contains(squeeze(selected)));
        PopupWindow pop = shadowOf(p.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        pop.getContentView().findViewById(R.id.pop_copy).performClick();
        ClipboardManager clip = (ClipboardManager) p.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(selected, clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertFalse(rc.getSelectionOperator().isSelectMode());
        // selected again and sent to a friend: the server gives it an address, then the host's share screen (command 3)
        drag(p, rc.getWidth() * 0.3f, rc.getHeight() * 0.3f, rc.getWidth() * 0.7f, rc.getHeight() * 0.45f, true);
        shadowOf(p.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.pop_share).performClick();
        GridView targets = ShadowDialog.getLatestDialog().findViewById(R.id.top_menu);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(targets.getLayoutParams().width, targets.getWidth()); // the targets side by side, as wide as the sheet sets
        targets.performItemClick(targets.getChildAt(0), 0, 0); // 发送给好友
        Intent share = ReaderHostTest.hostScreen(3);
        assertEquals(0, share.getIntExtra("sharetype", -1));
        assertEquals(selected, share.getStringExtra("detail"));
    }

    @Test
    public void aLongPressOnTheTitlePageSelectsNothing() throws Exception {
        ReaderPage p = open(local(file("r9t.txt", text().getBytes("UTF-8")))).get();
        assertTrue(shownPage(p).isHeadPage());
        ReaderPageContainer rc = container(p);
        drag(p, rc.getWidth() * 0.3f, rc.getHeight() * 0.3f, rc.getWidth() * 0.3f, rc.getHeight() * 0.3f, true);
        assertFalse(rc.getSelectionOperator().isSelectMode());
        assertFalse(p.isFinishing());
    }

    @Test
    public void theStartHandleDraggedIntoThePagesFirstWordMovesOnToItsFirstChar() throws Exception {
        ReaderPage p = open(local(file("r9h.txt", text().getBytes("UTF-8")))).get();
        tap(p, 0.9f, 0.5f);
        tap(p, 0.9f, 0.5f);
        frames(p, 1);
        assertTrue(shownText(p), shownText(p).startsWith("someEnglishwords5."));
        ReaderPageContainer rc = container(p);
        QRTextPage page = ((QRTextPageBasePresenter) shownPage(p)).getTextPage();
        QRTextElementArea s = page.areaOperator.areas().get(0), m = page.areaOperator.areas().get(2); // "s", "m" of "some"
        drag(p, rc.getWidth() * 0.3f, rc.getHeight() * 0.3f, rc.getWidth() * 0.7f, rc.getHeight() * 0.45f, true);
        QRTextSelection.Point start = rc.getSelectionOperator().getSelectionCursorPoint(page, 1);
        drag(p, start.x, start.y1, m.xStart + 1, m.yEnd - 5, false);
        // the start handle stands by "m" and is taken from there to "s"
        drag(p, m.xStart, m.yStart + m.spaceHeight, s.xStart + 1, s.yEnd - 5, false);
        shadowOf(p.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.pop_copy).performClick();
        String copied = ((ClipboardManager) p.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
        assertTrue(copied, copied.startsWith("some English words 5.这是第1章的第6段文字"));
    }

    @Test
    public void selectedTextOfAnOnlineBookIsSharedWithItsChapterName() throws Exception {
        Files.write(new File(launch.books(), "651_在线书.txt").toPath(), text().getBytes("UTF-8"));
        ReaderPage p = ReaderOnlineTest.open(ReaderOnlineTest.online("651", 1)).get();
        tap(p, 0.9f, 0.5f);
        frames(p, 1);
        ReaderPageContainer rc = container(p);
        drag(p, rc.getWidth() * 0.3f, rc.getHeight() * 0.3f, rc.getWidth() * 0.7f, rc.getHeight() * 0.45f, true);
        shadowOf(p.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.pop_share).performClick();
        GridView targets = ShadowDialog.getLatestDialog().findViewById(R.id.top_menu);
        shadowOf(Looper.getMainLooper()).idle();
        targets.performItemClick(targets.getChildAt(0), 0, 0); // 发送给好友
        // the server keeps the digest with its book and chapter (AddShare); its address goes to the host
        String url = ReaderHostTest.hostScreen(3).getStringExtra("url");
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            String shared = new String(in.readAllBytes(), "UTF-8");
            assertTrue(shared, shared.startsWith("《在线书》 第1章 标题1\n"));
        }
    }
}
