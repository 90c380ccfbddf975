package com.veltadex;

import static org.junit.Assert.*;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.veltadex.common.LaunchIntentFactory;
import com.veltadex.dtask.service.UC;
import com.veltadex.dtask.service.UserConfigServiceManager;
import com.veltadex.mark.BookmarkHandle;
import com.veltadex.mark.Mark;
import com.veltadex.reader.container.ReaderPageAdapter;
import com.veltadex.reader.container.ReaderPageContainer;
import com.veltadex.reader.model.QRTextLineInfo;
import com.veltadex.reader.model.QRTextPage;
import com.veltadex.reader.presentation.presenter.QRPagePresenter;
import com.veltadex.reader.presentation.presenter.QRTextPageBasePresenter;
import com.veltadex.view.AlertDialog;
import com.veltadex.view.BatterView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The reader on a local .txt, started as the program starts it (ReaderPage with its launch extras).
 * The window has a real size (page building needs room for a line) and real text metrics.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReaderPageTest {
    @Rule
    public final Launch launch = new Launch();

    @Before
    public void userSettingsOfANewProcess() {
        // read once per process (UserConfigServiceManager); other tests change flip mode and text size
        ReflectionHelpers.setStaticField(UserConfigServiceManager.class, "instance", null);
    }

    /** Three chapters in mark/ChapterParser's "第N章" form, Chinese and ASCII paragraphs. */
    static String text() {
        StringBuilder sb = new StringBuilder();
        for (int c = 1; c <= 3; c++) {
            sb.append("第").append(c).append("章 标题").append(c).append("\r\n");
            for (int p = 0; p < 30; p++) {
                sb.append("　　这是第").append(c).append("章的第").append(p).append("段文字，some English words ").append(p).append(".\r\n");
            }
        }
        return sb.toString();
    }

    static File file(String name, byte[] bytes) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        Files.write(f.toPath(), bytes);
        return f;
    }

    static Intent local(File f) {
        Intent i = new Intent();
        i.putExtra("account", "12345");
        i.putExtra("filepath", f.getAbsolutePath());
        i.putExtra("filename", "书名");
        i.putExtra("fileauthor", "作者甲");
        i.putExtra("fileencode", -1);
        return i;
    }

    static ActivityController<ReaderPage> open(Intent i) throws InterruptedException {
        ActivityController<ReaderPage> c = Robolectric.buildActivity(ReaderPage.class, i).setup();
        c.windowFocusChanged(true);
        ReaderPage p = c.get();
        settle(p, () -> container(p).getChildCount() > 0);
        return c;
    }

    /**
     * Runs the main looper while the reader's threads (chapter parser, page builders) work, until done holds,
     * then while the pages are laid out.
     */
    static void settle(ReaderPage p, BooleanSupplier done) throws InterruptedException {
        Launch.await(done);
        Launch.settle(300);
    }

    static ReaderPageContainer container(ReaderPage p) {
        return p.findViewById(R.id.page_container);
    }

    static QRPagePresenter shownPage(ReaderPage p) {
        return ((ReaderPageAdapter) container(p).getAdapter()).getFirstVisiblePresenter();
    }

    /** The words laid out on the shown page (the engine keeps words, not the spaces between them). */
    static String shownText(ReaderPage p) {
        QRPagePresenter pp = shownPage(p);
        StringBuilder sb = new StringBuilder();
        QRTextPage page = pp instanceof QRTextPageBasePresenter ? ((QRTextPageBasePresenter) pp).getTextPage() : null;
        if (page != null) {
            for (QRTextLineInfo line : page.lineInfoList) {
                sb.append(line.getLineText());
            }
        }
        return sb.toString();
    }

    /** What the footer paints. */
    static List<String> footer(ReaderPage p) {
        BatterView v = p.findViewById(R.id.batter_view);
        List<String> texts = new ArrayList<>();
        v.draw(new Canvas(Bitmap.createBitmap(Math.max(1, v.getWidth()), 100, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String t, float x, float y, Paint paint) {
                texts.add(t.trim());
            }
        });
        return texts;
    }

    static void tap(ReaderPage p, float xPart, float yPart) throws InterruptedException {
        ReaderPageContainer rc = container(p);
        float x = rc.getWidth() * xPart, y = rc.getHeight() * yPart;
        long t = SystemClock.uptimeMillis();
        p.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        p.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        settle(p, () -> true);
    }

    /** A finger moved across the page from one point to another (parts of the width and height). */
    static void swipe(ReaderPage p, float x0, float y0, float x1, float y1) throws InterruptedException {
        ReaderPageContainer rc = container(p);
        long t = SystemClock.uptimeMillis();
        p.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, rc.getWidth() * x0, rc.getHeight() * y0, 0));
        for (int i = 1; i <= 10; i++) {
            float x = rc.getWidth() * (x0 + (x1 - x0) * i / 10), y = rc.getHeight() * (y0 + (y1 - y0) * i / 10);
            p.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 30, i < 10 ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP, x, y, 0));
        }
        settle(p, () -> true);
    }

    static String squeeze(String s) {
        return s.replaceAll("[\\s\u3000]", "");
    }

    @Test
    public void opensTheBookAtItsStartAndPutsItOnTheShelf() throws Exception {
        File f = file("r1.txt", text().getBytes("UTF-8"));
        ActivityController<ReaderPage> c = open(local(f));
        ReaderPage p = c.get();
        // the title page first (name and author of the extras), then the text from the file's first character
        assertTrue(shownPage(p).isHeadPage());
        assertEquals("书名", p.getReaderManager().getBookShortName());
        assertEquals("作者甲", p.getReaderManager().getAuthor());
        tap(p, 0.9f, 0.5f);
        String first = shownText(p);
        assertTrue(first, first.length() > 20 && squeeze(text()).startsWith(first));
        tap(p, 0.9f, 0.5f);
        tap(p, 0.9f, 0.5f);
        String third = shownText(p);
        // leaving records the position on the shelf
        c.pause().stop().destroy();
        Mark m = BookmarkHandle.getInstance().getAutoBookMark(f.getAbsolutePath(), false);
        assertNotNull(m);
        assertEquals("书名", m.getBookShortName());
        assertTrue(m.getStartPoint() > 0);
        // reopening shows the page left; leaving it at once keeps that place (it is no title page)
        ActivityController<ReaderPage> again = open(local(f));
        assertEquals(third, shownText(again.get()));
        again.pause().stop().destroy();
        assertEquals(m.getStartPoint(), BookmarkHandle.getInstance().getAutoBookMark(f.getAbsolutePath(), false).getStartPoint());
    }

    @Test
    public void aMissingOrEmptyFileShowsTheReadFailedDialog() throws Exception {
        File missing = new File(RuntimeEnvironment.getApplication().getFilesDir(), "missing.txt");
        for (File f : new File[]{missing, file("empty.txt", new byte[0])}) {
            ActivityController<ReaderPage> c = Robolectric.buildActivity(ReaderPage.class, local(f)).setup();
            c.windowFocusChanged(true);
            Launch.awaitTrue(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
            AlertDialog failed = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals("书籍文件读取失败，可能已损坏或被删除", failed.getMessageView().getText().toString());
            failed.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            Launch.awaitTrue(() -> c.get().isFinishing());
        }
    }

    @Test
    public void aFileOpenedWithViewIsDecodedFromGbk() throws Exception {
        File f = file("gbk.txt", text().getBytes("GBK"));
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.fromFile(f));
        i.putExtra("account", "12345");
        ActivityController<ReaderPage> c = open(i);
        ReaderPage p = c.get();
        assertTrue(shownPage(p).isHeadPage());
        tap(p, 0.9f, 0.5f);
        String first = shownText(p);
        assertTrue(first, first.length() > 20 && squeeze(text()).startsWith(first));
        // left on chapter 1's last page (positions count GBK bytes, as the chapter starts do), reopened there
        for (int k = 0; k < 5; k++) {
            tap(p, 0.9f, 0.5f);
        }
        String last = shownText(p);
        c.pause().stop().destroy();
        assertEquals(last, shownText(open(i).get()));
    }

    @Test
    public void aViewIntentWithoutExtrasOpensAndPauses() throws Exception {
        File f = file("bare.txt", text().getBytes("UTF-8"));
        ActivityController<ReaderPage> c = open(new Intent(Intent.ACTION_VIEW, Uri.fromFile(f)));
        assertTrue(shownPage(c.get()).isHeadPage());
        c.pause().stop();
        assertFalse(c.get().getIntent().getBooleanExtra("content_gift", true));
    }

    @Test
    public void tapsTurnEveryPageInOrderAndTheFooterFollows() throws Exception {
        ReaderPage p = open(local(file("r2.txt", text().getBytes("UTF-8")))).get();
        StringBuilder read = new StringBuilder();
        String last = null;
        double lastPercent = -1;
        for (int k = 0; k < 60; k++) {
            tap(p, 0.9f, 0.5f);
            String page = shownText(p);
            if (page.equals(last)) {
                break;
            }
            read.append(page);
            last = page;
            double percent = p.getReaderManager().getCurReadPercent();
            assertTrue(percent > lastPercent);
            lastPercent = percent;
            List<String> foot = footer(p);
            assertTrue(foot.toString(), foot.contains(Utility.formatPercent(percent)));
            assertTrue(foot.toString(), foot.contains("第" + shownPage(p).getChapterId() + "章"));
        }
        // every character of the book once, in order
        assertEquals(squeeze(text()), read.toString());
        // back a page with the left third, and one more with a swipe to the right
        tap(p, 0.1f, 0.5f);
        String before = shownText(p);
        assertTrue(squeeze(text()).endsWith(before + last));
        swipe(p, 0.2f, 0.5f, 0.8f, 0.5f);
        assertTrue(squeeze(text()).endsWith(shownText(p) + before + last));
        // the middle shows the menu
        tap(p, 0.5f, 0.5f);
        assertTrue(p.getTopbarDialog().isShowing());
    }

    @Test
    public void theLinesBeforeTheFirstChapterHeadingAreReadToo() throws Exception {
        String book = "序　潮汐笔记\r\n" + text();
        ReaderPage p = open(local(file("r2p.txt", book.getBytes("UTF-8")))).get();
        assertTrue(shownPage(p).isHeadPage());
        StringBuilder read = new StringBuilder();
        for (String last = null, page; !(page = shownText(p)).equals(last); last = page) {
            read.append(page);
            tap(p, 0.9f, 0.5f);
        }
        assertEquals(squeeze(book), read.toString());
    }

    @Test
    public void inScrollModeTheFingerScrollsIntoTheNextChapter() throws Exception {
        UC.setFlipMode(RuntimeEnvironment.getApplication(), 1);
        try {
            ReaderPage p = open(local(file("r2v.txt", text().getBytes("UTF-8")))).get();
            assertFalse(p.isSlideMode());
            double percent = p.getReaderManager().getCurReadPercent();
            for (int k = 0; k < 10 && p.getReaderManager().getFirstVisibleChapter() < 2; k++) {
                swipe(p, 0.5f, 0.8f, 0.5f, 0.2f);
                assertTrue(p.getReaderManager().getCurReadPercent() > percent);
                percent = p.getReaderManager().getCurReadPercent();
            }
            assertEquals(2, p.getReaderManager().getFirstVisibleChapter());
            assertEquals("进入第2章", ShadowToast.getTextOfLatestToast());
        } finally {
            UC.setFlipMode(RuntimeEnvironment.getApplication(), 0);
        }
    }

    @Test
    public void theLastBookResumesWhereItWasLeft() throws Exception {
        File f = file("r10.txt", text().getBytes("UTF-8"));
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.fromFile(f));
        view.putExtra("account", "12345");
        ActivityController<ReaderPage> c = open(view);
        ReaderPage p = c.get();
        for (int k = 0; k < 4; k++) {
            tap(p, 0.9f, 0.5f);
        }
        String shown = shownText(p);
        // to the background (the host comes to the front)
        c.pause().stop();
        Intent resume = LaunchIntentFactory.createLaunchIntent(p);
        assertNotNull(resume);
        // the book opened from its file (ACTION_VIEW) is resumed from that file
        assertEquals(Uri.fromFile(f), resume.getData());
        ReaderPage again = open(resume).get();
        assertEquals(shown, shownText(again));
        // pages before the resumed one are built backwards; back to the title page they hold the text before it
        String back = shown;
        for (int k = 0; k < 20 && !shownPage(again).isHeadPage(); k++) {
            tap(again, 0.1f, 0.5f);
            back = shownText(again) + back;
        }
        assertTrue(shownPage(again).isHeadPage());
        assertTrue(squeeze(text()).startsWith(back));
    }

    @Test
    public void backLeavesTheReader() throws Exception {
        File f = file("r15.txt", text().getBytes("UTF-8"));
        ActivityController<ReaderPage> c = open(local(f));
        ReaderPage p = c.get();
        tap(p, 0.9f, 0.5f);
        c.pause().stop();
        assertNotNull(LaunchIntentFactory.createLaunchIntent(p));
        c.restart().resume();
        p.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(p.isFinishing());
        c.pause().stop().destroy();
        // a reader left on purpose is not resumed, and its book stays on the shelf
        assertNull(LaunchIntentFactory.createLaunchIntent(p));
        assertNotNull(BookmarkHandle.getInstance().getAutoBookMark(f.getAbsolutePath(), false));
    }

    @Test
    public void thePageShowingItsBookmarkSignIsBuiltAgainAtTheSameSize() throws Exception {
        ReaderPage p = open(local(file("r16.txt", text().getBytes("UTF-8")))).get();
        tap(p, 0.9f, 0.5f);
        tap(p, 0.9f, 0.5f);
        String shown = shownText(p);
        // the bookmark sign appears on the page (a pull), then the pages are rebuilt (as a text size change does)
        container(p).invalidateBookMark(true);
        p.getReaderManager().zoom(UC.getTextSize(p));
        settle(p, () -> !shownText(p).isEmpty());
        assertEquals(shown, shownText(p));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void aDragThatStartsSidewaysPullsNoBookmarkInTheSecondReaderEither() throws Exception {
        File f = file("r17.txt", text().getBytes("UTF-8"));
        open(local(f)).pause().stop().destroy();
        ReaderPage p = open(local(f)).get();
        View pull = p.findViewById(R.id.bookmark_refresh_view);
        // 5 dp sideways (past the 3 dp slop), then down: the drag stays the page's, nothing is pulled
        float dp = p.getResources().getDisplayMetrics().density, x = pull.getWidth() * 0.5f, y = pull.getHeight() * 0.3f;
        long t = SystemClock.uptimeMillis();
        p.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        p.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_MOVE, x + 5 * dp, y, 0));
        p.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_MOVE, x + 5 * dp, y + 100 * dp, 0));
        assertEquals(0, pull.getScrollY());
        p.dispatchTouchEvent(MotionEvent.obtain(t, t + 90, MotionEvent.ACTION_UP, x + 5 * dp, y + 100 * dp, 0));
    }
}
