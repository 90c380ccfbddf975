package com.veltadex.online;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.veltadex.Constant;
import com.veltadex.config.Log;
import com.veltadex.database.SDSQLiteOpenHelper;

import java.io.File;

import unnamed.OnlineTagDbHelper;

/**
 * 在线书的记录（Online/online.db，每本书一行，按书id）和在线书的本地文件：
 * 书籍文件夹为 Online/&lt;书id&gt;，章节文件为 &lt;书籍文件夹&gt;/&lt;章号&gt;.qrt（MulitFile、ReadOnline都按章号找文件）。
 */
public class OnlineTagHandle {
	public static final String TABLE_NAME = "online_tag";
	public static final String ID = "_id";
	public static final String BOOK_ID = "book_id";
	public static final String CURRENT_TIME = "access_time";
	public static final String URL = "url";
	public static final String COVER_URL = "cover_url";
	public static final String BOOK_NAME = "book_name";
	public static final String BOOK_AUTHOR = "book_author";
	public static final String CHAPTER_ID = "chapter_id";
	public static final String TOTAL_CHAPTER_COUNT = "total_chapter_count";
	public static final String CHAPTER_NAME = "chapter_name";
	public static final String READ_POINT = "read_point";
	public static final String DESCRIPTION = "description";
	public static final String TIME = "time";
	public static final String SOURCE_TYPE = "source_type";
	public static final String ALL_URL = "all_url";
	public static final String ICON_URL = "icon_url";
	public static final String IS_REAL_URL = "is_real_url";
	public static final String IS_READ_NEXT = "is_read_next";
	public static final String GET_CHAPTER_ID = "get_chapter_id";
	public static final String DRM_FLAG = "drm_flag";
	public static final String BOOK_FORMAT = "book_format";
	public static final String SOURCE_URL = "source_url";
	public static final String COMPLETE_STATE = "complete_state";
	public static final String AUTO_PAY = "auto_pay";
	public static final String NET_CHANNEL = "net_channel";
	public static final String DOWNLOAD_TYPE = "download_type";
	public static final String VERSION = "version";
	public static final String ADD_TIME = "add_time";

	private static final int DATABASE_VERSION = 1;

	private static OnlineTagHandle instance;

	private OnlineTagHandle() {
	}

	public static synchronized OnlineTagHandle getInstance() {
		if (instance == null) {
			instance = new OnlineTagHandle();
		}
		return instance;
	}

	/**
	 * A new helper is built on each call, and every caller closes it in its finally block.
	 */
	private SDSQLiteOpenHelper getDBHelper() {
		return new OnlineTagDbHelper(this, Constant.BOOKS_ONLINE_HISTORY_PATH_NEW, null, DATABASE_VERSION);
	}

	public static void createTables(OnlineTagHandle handle, SQLiteDatabase db) {
		handle.createTable(db);
	}

	/**
	 * Version 1 is the only schema, so there is nothing to migrate.
	 */
	public static void upgradeTables(OnlineTagHandle handle, SQLiteDatabase db, int oldVersion) {
	}

	private void createTable(SQLiteDatabase db) {
		db.execSQL("create table if not exists " + TABLE_NAME + " (" + ID + " integer primary key autoincrement,"
				+ BOOK_ID + " text not null unique," + CURRENT_TIME + " long default 0," + URL + " text,"
				+ COVER_URL + " text," + BOOK_NAME + " text," + BOOK_AUTHOR + " text,"
				+ CHAPTER_ID + " integer default 0," + TOTAL_CHAPTER_COUNT + " integer default 0,"
				+ CHAPTER_NAME + " text," + READ_POINT + " long default 0," + DESCRIPTION + " text,"
				+ TIME + " text," + SOURCE_TYPE + " integer default 0," + ALL_URL + " text,"
				+ ICON_URL + " text," + IS_REAL_URL + " integer default 0," + IS_READ_NEXT + " integer default 1,"
				+ GET_CHAPTER_ID + " integer default 0," + DRM_FLAG + " integer default 0,"
				+ BOOK_FORMAT + " text," + SOURCE_URL + " text," + COMPLETE_STATE + " integer default 0,"
				+ AUTO_PAY + " integer default 0," + NET_CHANNEL + " text," + DOWNLOAD_TYPE + " integer default 0,"
				+ VERSION + " integer default 0," + ADD_TIME + " long default 0);");
	}

	/**
	 * Inserts the tag, or replaces the row stored under the same book id.
	 */
	public synchronized boolean saveTag(OnlineTag tag) {
		long result = -1;
		SDSQLiteOpenHelper dbHelper = getDBHelper();
		try {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			result = db.replace(TABLE_NAME, null, getContentValues(tag));
		} catch (Exception e) {
			Log.e("DB", "OnlineTagHandle saveTag with exception : " + e.getMessage());
		} finally {
			dbHelper.close();
		}
		return result >= 0;
	}

	public boolean addTag(OnlineTag tag) {
		return saveTag(tag);
	}

	public boolean saveOnlineTag(OnlineTag tag) {
		return saveTag(tag);
	}

	public boolean updateTag(OnlineTag tag) {
		return saveTag(tag);
	}

	/**
	 * Returns null when no row has this book id or the query fails.
	 */
	public synchronized OnlineTag getTag(String bookId) {
		if (bookId == null) {
			return null;
		}
		OnlineTag tag = null;
		SDSQLiteOpenHelper dbHelper = getDBHelper();
		Cursor cursor = null;
		try {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			cursor = db.query(TABLE_NAME, null, BOOK_ID + "= ?", new String[] { bookId }, null, null, null);
			if (cursor.moveToFirst()) {
				tag = readTag(cursor);
			}
		} catch (Exception e) {
			Log.e("DB", "OnlineTagHandle getTag with exception : " + e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			dbHelper.close();
		}
		return tag;
	}

	public OnlineTag getOnlineTagById(String bookId) {
		return getTag(bookId);
	}

	public OnlineTag findTagByBookId(String bookId) {
		return getTag(bookId);
	}

	public synchronized boolean removeTag(OnlineTag tag) {
		if (tag == null) {
			return false;
		}
		int result = 0;
		SDSQLiteOpenHelper dbHelper = getDBHelper();
		try {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			result = db.delete(TABLE_NAME, BOOK_ID + "= ?", new String[] { tag.getId() });
		} catch (Exception e) {
			Log.e("DB", "OnlineTagHandle removeTag with exception : " + e.getMessage());
		} finally {
			dbHelper.close();
		}
		return result > 0;
	}

	private ContentValues getContentValues(OnlineTag tag) {
		ContentValues values = new ContentValues();
		values.put(BOOK_ID, tag.getId());
		values.put(CURRENT_TIME, tag.getCurrentTime());
		values.put(URL, tag.getUrl());
		values.put(COVER_URL, tag.getCoverUrl());
		values.put(BOOK_NAME, tag.getBookName());
		values.put(BOOK_AUTHOR, tag.getBookAuthor());
		values.put(CHAPTER_ID, tag.getChapterId());
		values.put(TOTAL_CHAPTER_COUNT, tag.getTotalChapterCount());
		values.put(CHAPTER_NAME, tag.getChapterName());
		values.put(READ_POINT, tag.getLastReadPoint());
		values.put(DESCRIPTION, tag.getDescription());
		values.put(TIME, tag.getTime());
		values.put(SOURCE_TYPE, tag.getSourceType());
		values.put(ALL_URL, tag.getAllUrl());
		values.put(ICON_URL, tag.getIconUrl());
		values.put(IS_REAL_URL, tag.isRealUrl());
		values.put(IS_READ_NEXT, tag.isReadNext() ? 1 : 0);
		values.put(GET_CHAPTER_ID, tag.getGetChapterId());
		values.put(DRM_FLAG, tag.getDrmflag());
		values.put(BOOK_FORMAT, tag.getBookFormat());
		values.put(SOURCE_URL, tag.getSoSoUrl());
		values.put(COMPLETE_STATE, tag.getCompleteState());
		values.put(AUTO_PAY, tag.getAutoPay() ? 1 : 0);
		values.put(NET_CHANNEL, tag.getNetChannelId());
		values.put(DOWNLOAD_TYPE, tag.getDownloadType());
		values.put(VERSION, tag.getVersion());
		values.put(ADD_TIME, tag.getAddTime());
		return values;
	}

	private OnlineTag readTag(Cursor c) {
		OnlineTag tag = new OnlineTag(c.getString(c.getColumnIndex(BOOK_ID)), c.getString(c.getColumnIndex(URL)),
				c.getLong(c.getColumnIndex(CURRENT_TIME)));
		tag.setCurrentTime(c.getLong(c.getColumnIndex(CURRENT_TIME)));
		tag.setCoverUrl(c.getString(c.getColumnIndex(COVER_URL)));
		tag.setBookName(c.getString(c.getColumnIndex(BOOK_NAME)));
		tag.setBookAuthor(c.getString(c.getColumnIndex(BOOK_AUTHOR)));
		tag.setChapterId(c.getInt(c.getColumnIndex(CHAPTER_ID)));
		tag.setTotalChapterCount(c.getInt(c.getColumnIndex(TOTAL_CHAPTER_COUNT)));
		tag.setChapterName(c.getString(c.getColumnIndex(CHAPTER_NAME)));
		tag.setLastReadPoint(c.getLong(c.getColumnIndex(READ_POINT)));
		tag.setDescription(c.getString(c.getColumnIndex(DESCRIPTION)));
		tag.setTime(c.getString(c.getColumnIndex(TIME)));
		tag.setSourceType(c.getInt(c.getColumnIndex(SOURCE_TYPE)));
		tag.setAllUrl(c.getString(c.getColumnIndex(ALL_URL)));
		tag.setIconUrl(c.getString(c.getColumnIndex(ICON_URL)));
		tag.setIsRealUrl(c.getInt(c.getColumnIndex(IS_REAL_URL)));
		tag.setReadNext(c.getInt(c.getColumnIndex(IS_READ_NEXT)) != 0);
		tag.setGetChapterId(c.getInt(c.getColumnIndex(GET_CHAPTER_ID)));
		tag.setDrmflag(c.getInt(c.getColumnIndex(DRM_FLAG)));
		tag.setBookFormat(c.getString(c.getColumnIndex(BOOK_FORMAT)));
		tag.setSoSoUrl(c.getString(c.getColumnIndex(SOURCE_URL)));
		tag.setCompleteState(c.getInt(c.getColumnIndex(COMPLETE_STATE)));
		tag.setAutoPay(c.getInt(c.getColumnIndex(AUTO_PAY)) != 0);
		tag.setNetChannel(c.getString(c.getColumnIndex(NET_CHANNEL)));
		tag.setDownloadType(c.getInt(c.getColumnIndex(DOWNLOAD_TYPE)));
		tag.setVersion(c.getInt(c.getColumnIndex(VERSION)));
		tag.setAddTime(c.getLong(c.getColumnIndex(ADD_TIME)));
		return tag;
	}

	/**
	 * Online/&lt;bookId&gt; under the account's folder; null without a book id. The folder does not
	 * depend on the name, so the callers that only know the id find the same folder.
	 */
	public static String getBookFolder(String bookId, String bookName) {
		return getBookFolder(bookId);
	}

	public static String getBookFolder(long bookId) {
		return getBookFolder(String.valueOf(bookId));
	}

	public static String getBookFolder(String bookId) {
		if (bookId == null || bookId.length() == 0) {
			return null;
		}
		return Constant.BOOKS_ONLINE_PATH + File.separator + bookId;
	}

	/**
	 * Chapter file path without its suffix.
	 */
	public String getFilePath(OnlineTag tag, int chapterId) {
		return getBookFolder(tag.getId()) + File.separator + chapterId;
	}

	/**
	 * A chapter file is found by its number alone (MulitFile, ReadOnline), so the name does not
	 * change the path.
	 */
	public String getFilePath(OnlineTag tag, int chapterId, String chapterName) {
		return getFilePath(tag, chapterId);
	}

	/**
	 * Chapter file (with suffix) of a book, or null without a book id.
	 */
	public static String getChapterPath(String bookId, int chapterId) {
		String path = getChapterFilePath(bookId, null, chapterId, null);
		return path == null ? null : path + ".qrt";
	}

	/**
	 * Chapter file without its suffix, or null without a book id.
	 */
	public static String getChapterFilePath(String bookId, String bookName, int chapterId, String chapterName) {
		String folder = getBookFolder(bookId);
		if (folder == null) {
			return null;
		}
		return folder + File.separator + chapterId;
	}

	/**
	 * The file of the chapter the tag asks for (getGetChapterId).
	 */
	public File getChapterFile(OnlineTag tag) {
		return new File(tag.getReadFileName(tag.getGetChapterId()));
	}

	/**
	 * The file of the tag's current chapter.
	 */
	public File findOnlineHistroy(OnlineTag tag) {
		return new File(tag.getReadFileName());
	}

	/**
	 * Chapter title from a page's book info: null becomes "" and surrounding blanks are dropped.
	 */
	public static String formatChapterTitle(String title) {
		return title == null ? "" : title.trim();
	}
}
