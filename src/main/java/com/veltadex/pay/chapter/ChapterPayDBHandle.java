package com.veltadex.pay.chapter;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.veltadex.Constant;
import com.veltadex.config.Log;

import java.util.ArrayList;
import java.util.List;

import unnamed.ChapterPayDatabaseHelper;

/**
 * 记录已购买的章节（chapter_payed.db的payed表，每本书每章一行）。
 */
public class ChapterPayDBHandle {
	private static final String TAG = "ChapterPayDBHandle";
	private static final int DATABASE_VERSION = 1;
	private static final String TABLE_NAME = "payed";
	private static final String BOOK_ID = "bookid";
	private static final String CHAPTER_ID = "chapterid";

	private static ChapterPayDBHandle instance;
	private final ChapterPayDatabaseHelper dbHelper;

	private ChapterPayDBHandle() {
		dbHelper = new ChapterPayDatabaseHelper(this, Constant.CHAPTER_PAYED_DB, null, DATABASE_VERSION);
	}

	public static synchronized ChapterPayDBHandle getInstance(Context context) {
		if (instance == null) {
			instance = new ChapterPayDBHandle();
		}
		return instance;
	}

	/**
	 * 批量下载页关闭时调用：关掉数据库，下次getInstance重新打开。
	 */
	public static synchronized void clear() {
		if (instance != null) {
			synchronized (instance) {
				instance.dbHelper.close();
			}
			instance = null;
		}
	}

	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table if not exists " + TABLE_NAME + " (_id integer primary key autoincrement,"
				+ BOOK_ID + " text not null," + CHAPTER_ID + " integer not null,"
				+ "unique(" + BOOK_ID + "," + CHAPTER_ID + "));");
	}

	/**
	 * 记下一本书已买到的章节，已有的记录不变。
	 */
	public synchronized void saveChapterIds(String bookId, List<Integer> chapterIds) {
		if (bookId == null || chapterIds == null || chapterIds.size() == 0) {
			return;
		}
		SQLiteDatabase db = null;
		try {
			db = dbHelper.getWritableDatabase();
			db.beginTransaction();
			for (Integer chapterId : chapterIds) {
				ContentValues values = new ContentValues();
				values.put(BOOK_ID, bookId);
				values.put(CHAPTER_ID, chapterId);
				db.insertWithOnConflict(TABLE_NAME, null, values, SQLiteDatabase.CONFLICT_IGNORE);
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			Log.error(TAG, "saveChapterIds " + e.toString());
		} finally {
			if (db != null && db.inTransaction()) {
				db.endTransaction();
			}
		}
	}

	public void saveBoughtChapters(String bookId, List<Integer> chapterIds) {
		saveChapterIds(bookId, chapterIds);
	}

	/**
	 * 一本书已买到的章节，按章号排序。
	 */
	public synchronized List<Integer> getPaidChapterIds(String bookId) {
		List<Integer> ids = new ArrayList<Integer>();
		if (bookId == null) {
			return ids;
		}
		Cursor cursor = null;
		try {
			cursor = dbHelper.getWritableDatabase().query(TABLE_NAME, new String[]{CHAPTER_ID},
					BOOK_ID + "=?", new String[]{bookId}, null, null, CHAPTER_ID);
			while (cursor.moveToNext()) {
				ids.add(cursor.getInt(0));
			}
		} catch (Exception e) {
			Log.error(TAG, "getPaidChapterIds " + e.toString());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return ids;
	}
}
