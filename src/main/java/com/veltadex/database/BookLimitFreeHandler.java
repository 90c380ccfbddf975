package com.veltadex.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.veltadex.Constant;
import com.veltadex.common.readertask.ReaderTaskHandler;
import com.veltadex.config.Log;

import java.util.ArrayList;
import java.util.List;

import unnamed.BookLimitFreeDbHelper;
import unnamed.ClearChapterCacheTask;

/**
 * 限时免费书读过的章节（booklimitfree.db的limitfree表）。有记录的书算限时免费书；
 * 免费结束时删掉这些章节的缓存文件和记录。
 */
public class BookLimitFreeHandler {
    private static final String TAG = "BookLimitFreeHandler";
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_NAME = "limitfree";
    private static final String BOOK_ID = "bookid";
    private static final String CHAPTER_INDEX = "chapterindex";

    private static BookLimitFreeHandler instance;
    private final BookLimitFreeDbHelper dbHelper;

    private BookLimitFreeHandler() {
        dbHelper = new BookLimitFreeDbHelper(this, Constant.BOOKS_LIMITFREE_DB_NAME, null, DATABASE_VERSION);
    }

    public static synchronized BookLimitFreeHandler getInstance() {
        if (instance == null) {
            instance = new BookLimitFreeHandler();
        }
        return instance;
    }

    public static void createTables(BookLimitFreeHandler handler, SQLiteDatabase db) {
        db.execSQL("create table if not exists " + TABLE_NAME + " (_id integer primary key autoincrement,"
                + BOOK_ID + " text not null," + CHAPTER_INDEX + " integer not null,"
                + "unique(" + BOOK_ID + "," + CHAPTER_INDEX + "));");
    }

    public static void upgradeTables(BookLimitFreeHandler handler, SQLiteDatabase db, int oldVersion) {
        createTables(handler, db);
    }

    public boolean isLimitFree(String bookId) {
        return getChapterIndexes(bookId).size() > 0;
    }

    public boolean isBookLimitFree(String bookId) {
        return isLimitFree(bookId);
    }

    /**
     * 记下在免费期间读过的一章。
     */
    public synchronized void updateChapter(String bookId, int chapterIndex) {
        if (bookId == null) {
            return;
        }
        try {
            ContentValues values = new ContentValues();
            values.put(BOOK_ID, bookId);
            values.put(CHAPTER_INDEX, chapterIndex);
            dbHelper.getWritableDatabase().insertWithOnConflict(TABLE_NAME, null, values,
                    SQLiteDatabase.CONFLICT_IGNORE);
        } catch (Exception e) {
            Log.error(TAG, "updateChapter " + e.toString());
        }
    }

    public synchronized List<Integer> getChapterIndexes(String bookId) {
        List<Integer> list = new ArrayList<Integer>();
        if (bookId == null) {
            return list;
        }
        Cursor cursor = null;
        try {
            cursor = dbHelper.getWritableDatabase().query(TABLE_NAME, new String[]{CHAPTER_INDEX},
                    BOOK_ID + "=?", new String[]{bookId}, null, null, CHAPTER_INDEX);
            while (cursor.moveToNext()) {
                list.add(cursor.getInt(0));
            }
        } catch (Exception e) {
            Log.error(TAG, "getChapterIndexes " + e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * 免费结束：在后台删掉这本书缓存的章节文件，再删记录。
     */
    public void delLimitFreeBookRecord(String bookId, int chapterIndex) {
        ReaderTaskHandler.getInstance().addTask(new ClearChapterCacheTask(this, bookId, chapterIndex));
    }

    public synchronized void clearBookCache(String bookId) {
        if (bookId == null) {
            return;
        }
        try {
            dbHelper.getWritableDatabase().delete(TABLE_NAME, BOOK_ID + "=?", new String[]{bookId});
        } catch (Exception e) {
            Log.error(TAG, "clearBookCache " + e.toString());
        }
    }
}
