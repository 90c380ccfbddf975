package com.veltadex;

import static com.veltadex.ReaderMenuTest.menuItem;
import static com.veltadex.ReaderMenuTest.moreOption;
import static com.veltadex.ReaderPageTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.veltadex.mark.BookmarkHandle;
import com.veltadex.mark.BookmarkManager;
import com.veltadex.mark.MarkScanner;
import com.veltadex.mark.TabViewActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/** The chapter and bookmark lists of a local .txt (TabViewActivity from the reader's 目录) and the jumps to a pick; a bookmark from the reader's menu in it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TabViewActivityTest {
    @Rule
    public final Launch launch = new Launch();

    static String label(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The reader's 目录 opens the lists; returns the list screen, built from the reader's request. */
    static TabViewActivity contents(ReaderPage p) throws Exception {
        tap(p, 0.5f, 0.5f);
        menuItem(p, "目录");
        Intent request = shadowOf(p).getNextStartedActivityForResult().intent;
        ActivityController<TabViewActivity> c = Robolectric.buildActivity(TabViewActivity.class, request).setup();
        c.windowFocusChanged(true);
        settle(p, () -> true);
        return c.get();
    }

    /** The list screen's answer goes back to the reader, which jumps. */
    static void pick(ReaderPage p, TabViewActivity t, ListView list, int row) throws Exception {
        list.performItemClick(list.getChildAt(row), row, row);
        assertTrue(t.isFinishing());
        shadowOf(p).receiveResult(t.getIntent(), shadowOf(t).getResultCode(), shadowOf(t).getResultIntent());
        settle(p, () -> !shownText(p).isEmpty());
    }

    @Test
    public void theChaptersAreListedAndAPickedChapterOrBookmarkIsShown() throws Exception {
        ReaderPage p = open(local(file("r7.txt", text().getBytes("UTF-8")))).get();
        for (int k = 0; k < 3; k++) {
            tap(p, 0.9f, 0.5f);
        }
        String marked = shownText(p);
        moreOption(p, "添加书签");
        TabViewActivity t = contents(p);
        ListView chapters = t.findViewById(R.id.online_chapter_list);
        assertEquals(3, chapters.getChildCount());
        for (int i = 0; i < 3; i++) {
            assertEquals("第" + (i + 1) + "章 标题" + (i + 1), label(chapters.getChildAt(i), R.id.tv));
        }
        Adapter rows = ((HeaderViewListAdapter) chapters.getAdapter()).getWrappedAdapter();
        assertNull(rows.getItem(rows.getCount())); // no row past the last chapter
        pick(p, t, chapters, 1);
        assertTrue(shownText(p), shownText(p).startsWith("第2章标题2这是第2章的第0段文字"));

        t = contents(p);
        ((TextView) t.findViewById(R.id.custom_tile).findViewById(R.id.qq_titler_right)).performClick(); // 书签
        settle(p, () -> true);
        ListView marks = (ListView) ((ViewGroup) t.findViewById(R.id.linear)).getChildAt(1); // the tab tagged 0
        assertEquals(View.VISIBLE, marks.getVisibility());
        assertEquals(1, marks.getChildCount());
        assertTrue(squeeze(marked).startsWith(squeeze(label(marks.getChildAt(0), R.id.mark))));
        pick(p, t, marks, 0);
        assertEquals(marked, shownText(p));
        // the lists reopen on the tab last shown, the bookmarks
        t = contents(p);
        assertEquals(View.VISIBLE, ((ViewGroup) t.findViewById(R.id.linear)).getChildAt(1).getVisibility());
    }

    @Test
    public void theChapterListOfABookWhoseFileIsGoneStopsLoadingAndSavesNoChapters() throws Exception {
        File f = file("r7.txt", text().getBytes("UTF-8"));
        Intent book = local(f);
        book.putExtra("filename", "另一本书"); // the lists of the other case's book reopen on its bookmarks tab
        ReaderPage p = open(book).get();
        // the book's file and its stored chapters are removed while the reader is open
        assertTrue(f.delete());
        BookmarkHandle.getInstance().clear(f.getAbsolutePath(), false);
        TabViewActivity t = contents(p);
        Launch.await(() -> !MarkScanner.getInstance().isRunning());
        Launch.settle(300);
        ListView chapters = t.findViewById(R.id.online_chapter_list);
        assertEquals(0, chapters.getHeaderViewsCount()); // the loading row is gone
        assertNull(BookmarkManager.loadMarks(f.getAbsolutePath()));
    }
}
