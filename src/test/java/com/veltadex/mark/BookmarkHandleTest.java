package com.veltadex.mark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.veltadex.AppConfig;
import com.veltadex.Constant;
import com.veltadex.model.QRGiftBook;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rows of bkd/bookmark.db (bookshelf, usermark, giftbook, giftversion). */
@RunWith(RobolectricTestRunner.class)
public class BookmarkHandleTest {
    private BookmarkHandle handle;

    @Before
    public void setUp() {
        AppConfig.initPaths("10" + System.nanoTime() % 100000000);
        BookmarkHandle.release();
        handle = BookmarkHandle.getInstance();
    }

    @Test
    public void shelfRowIsKeyedByPathAndDeletedWithIt() {
        LocalMark mark = new LocalMark("书", "/books/a.txt", 10L, 1, false);
        mark.setAuthor("作者").setBookId(77L);
        assertTrue(handle.addMark(mark, false));
        mark.setAuthor("新作者").setBookId(0L);
        assertTrue(handle.addMark(mark, false)); // same path: the row is updated, its net id kept
        Mark row = handle.getMarkByBookId(77L);
        assertEquals("/books/a.txt", row.getId());
        assertEquals("新作者", row.getAuthor());
        assertEquals(1, handle.getAllMarks().size());
        assertTrue(handle.deleteMark("/books/a.txt"));
        assertNull(handle.getMarkByBookId(77L));
        assertFalse(handle.deleteMark("/books/a.txt"));
    }

    @Test
    public void userMarksOfANetBookGoByChapterAndOffset() {
        UserMark m = new UserMark(77L, "77", "书", 3, 120L, 0L, 4, 1000L, "5.0%", "第三章");
        assertTrue(handle.addUserBookmark(m));
        assertTrue(handle.checkUserMarkExist(m));
        UserMark other = new UserMark(77L, "77", "书", 3, 121L, 0L, 4, 2000L, "5.1%", "第三章");
        assertFalse(handle.checkUserMarkExist(other));
        List<Mark> marks = handle.getUserMarkBookmarks(77L, "77");
        assertEquals(1, marks.size());
        assertEquals(120L, ((UserMark) marks.get(0)).getChapterOffset());
        assertTrue(handle.delUserMark(m));
        assertNull(handle.getUserMarkBookmarks(77L, "77"));
    }

    @Test
    public void giftRecordsKeepOneRowPerBookAndSenderAndVersionsAreNotReset() {
        Context c = RuntimeEnvironment.getApplication();
        handle.addGiftBookRecords(Arrays.asList(new QRGiftBook(5L, "a", "", "old", 100L, 1L),
                new QRGiftBook(5L, "b", "", "hi", 200L, 2L)));
        handle.addGiftBookRecords(Arrays.asList(new QRGiftBook(5L, "a", "", "new", 300L, 1L)));
        List<QRGiftBook> gifts = handle.getGiftRecords(5L, c);
        assertEquals(2, gifts.size());
        assertEquals("new", gifts.get(0).getBookWishWords()); // newest first
        assertEquals(-1L, handle.getGiftBookVersion(5L));
        com.veltadex.gift.QRGiftBook cloudGift = new com.veltadex.gift.QRGiftBook(5L, "书", "", "", 0L, 0L);
        handle.saveGiftBooks(Arrays.asList(cloudGift));
        assertEquals(0L, handle.getGiftBookVersion(5L));
        handle.putGiftBookVersion(5L, 9L);
        handle.saveGiftBooks(Arrays.asList(cloudGift));
        assertEquals(9L, handle.getGiftBookVersion(5L));
    }

    @Test
    public void aBookOfOneChapterKeepsItsChapterMark() {
        Mark chapter = new LocalMark("书", "/books/one.txt", 100L, 2, false).setStartPoint(0L).setDescriptionStr("第1章 开始");
        assertTrue(handle.saveChapters("/books/one.txt", new Mark[] {chapter}, true));
        Mark[] read = handle.getChapterBookmarks("/books/one.txt");
        assertEquals(1, read.length);
        assertEquals("第1章 开始", read[0].getDescriptionStr());
    }

    @Test
    public void clearingTheShelfKeepsTheThreeCategories() {
        handle.clear(null, true);
        handle.clear(null, true);
        assertEquals(1, BookmarkHandle.CATEGORY_ALL_VALUE_ID);
        assertEquals(3, BookmarkHandle.CATEGORY_UNKNOWN_VALUE_ID);
    }

    @Test
    public void version11DatabaseGainsTheWordOffsetColumn() {
        File file = new File(Constant.AUTO_BOOKMARK);
        file.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        old.execSQL("create table bookshelf (_id integer primary key autoincrement, path text not null)");
        old.execSQL("create table usermark (_id integer primary key autoincrement, pathid text default '0',"
                + " name text, startpoint int default 0, chapterid long default 0, chapteroffset long default 0,"
                + " percent text, description text, addtime long, type integer, book_id long default 0)");
        old.setVersion(11);
        old.close();
        assertTrue(handle.addUserBookmark(new UserMark(0L, "/b.txt", "b", 0, 0L, 42L, 1, 1L, "1%", "")));
        assertEquals(42L, handle.getUserMarkBookmarks(0L, "/b.txt").get(0).getStartPoint());
    }
}
