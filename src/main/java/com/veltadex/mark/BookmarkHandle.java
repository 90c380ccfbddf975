/*
 * Stores a reader's bookshelf and bookmarks in two places: a SQLite database reached through one
 * shared helper, and one binary file of chapter marks per book. Callers get the single object from
 * getInstance; most database methods open the helper, run one query or update, and close the
 * helper again, and shelf changes are also passed to BookMarkCacheHandle. The database holds the
 * bookshelf, category, user-mark and two gift tables; createTable builds them on first open and
 * update moves older databases forward. Chapter-mark files are named by getAccess, written as
 * length-prefixed records by writeOnePackage and writeBookmarks, and parsed back by readAll.
 */
package com.veltadex.mark;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.veltadex.Constant;
import com.veltadex.Utility;
import com.veltadex.channel.Channel;
import com.veltadex.database.channel.ChannelHandler;
import com.veltadex.cloud.CloudTag;
import com.veltadex.config.Config;
import com.veltadex.config.Log;
import com.veltadex.database.BookMarkCacheHandle;
import com.veltadex.database.SDSQLiteOpenHelper;
import com.veltadex.download.DownloadBookTask;
import com.veltadex.model.BookGift;
import com.veltadex.model.QRGiftBook;
import com.veltadex.qq.FriendNickName;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 书架管理类，负责与数据库和文件相关的操作
 */
public class BookmarkHandle {

	/**
	 * The one shared object handed out by getInstance; release clears it so the next getInstance
	 * builds a new one.
	 */
	private static BookmarkHandle instance = null;
	private final String LOG = "BookmarkHandle";
	/**
	 * Static helper used by every database method; each constructor call replaces it, so a new
	 * object made after release also replaces the helper.
	 */
	private static SDSQLiteOpenHelper dbHelper;
	/**
	 * Category row ids, reassigned by createTable to the row ids its three inserts return. The
	 * bookshelf category column default is read from CATEGORY_UNKNOWN_VALUE_ID when createTable
	 * builds its SQL, which happens before the inserts reassign it.
	 */
	public static int CATEGORY_ALL_VALUE_ID = 1;
	public static int CATEGORY_ONLINE_VALUE_ID = 2;
	public static int CATEGORY_UNKNOWN_VALUE_ID = 3;

	public final static String ID = "_id";
	/**
	 * Column holding a mark's string id (a book path for shelf rows); BOOK_PATH_ID plays the same
	 * part in the usermark table.
	 */
	public final static String BOOK_MARK_ID = "path";
	public final static String BOOK_NAME = "name";
	public final static String BOOK_STARTPOINT = "startpoint";
	public final static String BOOK_DATE = "date";
	public final static String BOOK_PERCENT = "percent";
	public final static String BOOK_DESCRIPTION = "description";
	public final static String BOOK_AUTHOR = "author";
	public final static String BOOK_LAST_READ_TIME = "time";
	/**
	 * add_time holds the last operate time and orders the shelf in getAllAutoMarkDB; real_add_time
	 * is a separate column that addMarks fills from getRealAddTime.
	 */
	public final static String BOOK_LAST_OPERATE_TIME = "add_time";
	public final static String BOOK_REAL_ADD_TIME = "real_add_time";
	public final static String BOOK_ENCODING = "encoding";
	public final static String BOOK_TYPE = "type";
	public final static String BOOK_LENGTH = "length";
	public final static String BOOK_CATEGORY = "category";
	public final static String BOOK_TRUEPAGE_BYTES = "truepagebytes";
	public final static String BOOK_TRUEPAGE_FONT = "truepagefont";
	public final static String BOOK_TRUEPAGE_CURPAGEINDEX = "truepagecurpageindex";
	public final static String BOOK_NEW_CONTENT = "newcontent";
	public final static String BOOK_SYNC_CLOUD_FLAG = "incloud";
	public final static String BOOK_FOLLOW = "follow";
	public final static String BOOK_UNPUBLISH = "unpublish";
	public final static String BOOK_USER_UPDATE_TIME = "user_update_time";
	public final static String BOOK_IS_PRIVATE = "is_private";

	private static final String CATEGORY_TABLE_NAME = "category";
	private static final String CATEGORY_TABLE_COLUMN_CN = "category_name";
	public static final String TABLE_NAME = "bookshelf";

	public final static String CATEGORY_ALL_VALUE = "全部";
	public final static String CATEGORY_ONLINE_VALUE = "在线";
	public final static String CATEGORY_UNKNOWN_VALUE = "未分类";

	public static final String BOOK_LAST_UPDATE_TIME = "update_time";
	public static final String BOOK_LAST_UPDATE_CHAPTER = "update_chapter";
	/**
	 * The bookshelf, usermark, giftbook and giftversion tables all name the network book id column
	 * book_id, so BOOK_NET_ID and GIFT_BOOK_ID are the same column name.
	 */
	public static final String BOOK_NET_ID = "book_id";
	public static final String BOOK_GIFT_STATE = "gift_state";
	public static final String BOOK_GIFT_WORDS_TIME = "gift_words_time";

	public final static String GIFT_BOOK_TABLE = "giftbook";
	public final static String GIFT_VERSION_TABLE = "giftversion";

	public final static String GIFT_BOOK_ID = "book_id";
	public final static String GIFT_BOOK_FROM = "book_from";
	public final static String GIFT_BOOK_WISH_WORDS = "book_wish_words";
	public final static String GIFT_BOOK_TIMESTAMP = "book_timestamp";
	public final static String GIFT_BOOK_SENDER = "book_sender";

	public static final String BOOK_PATH_ID = "pathid";
	public static final String BOOK_INTRO = "intro";

	/**
	 * Columns found only in the usermark table; chapterid and chapteroffset place marks in network
	 * books, while pathid and startpoint place marks in local files.
	 */
	private static final String USER_MARK_ADD_TIME = "addtime";
	private static final String WORD_OFFSET = "wordoffset";
	private static final String USER_MARK_CHAPTER_ID = "chapterid";
	private static final String USER_MARK_CHAPTER_OFFSET = "chapteroffset";
	private static final String USER_MARK_TABLE_NAME = "usermark";

	private static final int DATABASE_VERSION_6 = 6;
	private static final int DATABASE_VERSION_7 = 7;
	private static final int DATABASE_VERSION_8 = 8;
	private static final int DATABASE_VERSION_9 = 9;
	private static final int DATABASE_VERSION_10 = 10;
	private static final int DATABASE_VERSION_11 = 11;
	private static final int DATABASE_VERSION_12 = 12;

	/**
	 * Version handed to the helper; raising it sends the stored version to update, which then
	 * needs a step for the new number.
	 */
	private static final int DATABASE_VERSION = DATABASE_VERSION_12;
	/**
	 * Sends the helper's create and upgrade hooks to the outer createTable and update; as an inner
	 * class it calls those instance methods on the enclosing BookmarkHandle.
	 */
	private class SDDatabaseHelper extends SDSQLiteOpenHelper {

		public SDDatabaseHelper(String name, SQLiteDatabase.CursorFactory factory, int version) {
			super(name, factory, version);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			createTable(db);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Only the old version is passed on; update picks the steps to run from it alone.
			update(db, oldVersion);
		}
	};

	/**
	 * 静态的创建BookmarkHandle对象
	 * 
	 * @return BookmarkHandle：返回静态创建的BookmarkHandle对象
	 * 
	 */
	public static synchronized BookmarkHandle getInstance() {
		// Builds the object lazily; the static synchronized stops two threads from both creating
		// one and replacing dbHelper twice.
		if (instance == null) {
			instance = new BookmarkHandle();
		}
		return instance;
	}

	/**
	 * 将BookmarkHandle对象置空
	 * 
	 */
	public static synchronized void release() {
		// Drops only the reference; dbHelper keeps the current helper until the next constructor
		// call replaces it.
		instance = null;
	}

	/**
	 * The database is named by Constant.AUTO_BOOKMARK, the same value getAccess returns for auto
	 * bookmarks.
	 */
	private BookmarkHandle() {
		dbHelper = new SDDatabaseHelper(Constant.AUTO_BOOKMARK,
				null, DATABASE_VERSION);
	}

	/**
	 * 判断id标识的书签是否存在
	 * 
	 * @param id
	 *            要判断的书签id标识
	 * @return boolean：书签存在返回true,不存在返回false
	 * 
	 */
	public boolean isBookMarkExit(String id, boolean isAuto) {
		// A null or empty id returns false before getAccess, which would otherwise hash and cut
		// the id.
		if (id == null || id.length() == 0) {
			return false;
		}
		// With isAuto true this is the database name itself; otherwise it is the book's
		// chapter-mark file. The answer then rests only on whether Utility.getAccessFileOrNull
		// finds something at that path.
		String access = getAccess(id, isAuto);
		if (access == null || access.length() <= 0) {
			return false;
		}
		if (Utility.getAccessFileOrNull(access) == null) {
			return false;
		}
		return true;
	}


	/**
	 * Opens a writable database for the private overload and closes the helper afterwards; any
	 * exception, including a failure to open, reports false.
	 */
	public synchronized boolean addUserBookmark(UserMark m) {
		SQLiteDatabase db = null;
		try {
			db = dbHelper.getWritableDatabase();
			return addUserBookmark(db, m);
		} catch (Exception e) {
			return false;
		} finally {
			if (db != null) {
				dbHelper.close();
			}
		}
	}

	public synchronized List<Mark> getUserMarkBookmarks(long resourceID ,String resource) {

		// At least one key is needed: a zero net id together with a null or empty path returns
		// null instead of running an unfiltered query.
		if (resourceID == 0 && (resource == null || resource.length() == 0))
			return null;
		
		String where = null;
		// Single quotes are doubled so the path fits inside a quoted SQL literal; Tom's becomes
		// Tom''s. A null resource with a nonzero id turns into the text null here, so the path
		// test compares against that word.
		String escaped = String.valueOf(resource).replace("'", "''");
		if (resourceID == 0) {
			where = BOOK_PATH_ID + "='" + escaped + "'";
		} else {
			where = BOOK_PATH_ID + "='" + escaped + "'" + " or " + BOOK_NET_ID + "=" + resourceID;
		}

		return getUserMarkByWhereArgs(where);
	}
	/**
	 * 获取表 “USERMARK”中定义的字段
	 * 
	 */
	private String[] getAllUserMarkKey() {
		// This column order fixes the cursor indexes read in getUserMarkByWhereArgs: 0 is _id, 1
		// pathid and so on to 10 description; wordoffset at 11 is selected but not read back.
		String[] key = { ID, BOOK_PATH_ID, BOOK_NAME, BOOK_STARTPOINT,
				USER_MARK_CHAPTER_ID, USER_MARK_CHAPTER_OFFSET, BOOK_PERCENT,
				USER_MARK_ADD_TIME, BOOK_TYPE, BOOK_NET_ID, BOOK_DESCRIPTION,WORD_OFFSET};

		return key;
	}

	/**
	 * Runs the given WHERE text against usermark, newest addtime first, and builds one UserMark
	 * per row. Returns null when nothing matches or the query fails; if a row fails partway, the
	 * marks built so far are returned.
	 */
	private List<Mark> getUserMarkByWhereArgs(String args) {
		List<Mark> list = null;
		Cursor cursor = null;
		SQLiteDatabase db = null;
		try {
			db = dbHelper.getWritableDatabase();
			String[] key =  getAllUserMarkKey();
			cursor = db.query(USER_MARK_TABLE_NAME, key, args, null,
					null, null, USER_MARK_ADD_TIME + " desc");

			// No cursor or no first row leaves list null, and the finally block still closes both
			// the cursor and the helper.
			if (cursor == null || cursor.moveToFirst() == false) {
				return list;
			}

			try {
				list = new ArrayList<Mark>();
				do {
					long dbId = cursor.getLong(0);
					String bookId = cursor.getString(1);
					String bookName = cursor.getString(2);
					long startpoint = cursor.getLong(3);
					int chapterId = cursor.getInt(4);
					long chapteroffset = cursor.getLong(5);
					String percent = cursor.getString(6);
					long addtime = cursor.getLong(7);
					int type = cursor.getInt(8);
					long bookNetId = cursor.getLong(9);
					String descrition = cursor.getString(10);

					UserMark mark = new UserMark(bookNetId, bookId, bookName, chapterId, chapteroffset, startpoint, type, addtime, percent, descrition);
					mark.setDbId(dbId);
					list.add(mark);

				} while (cursor.moveToNext());
			} catch (Exception e) {
				// Errors inside the row loop are logged here, and the list keeps the rows added
				// before the failure.
				Log.e(LOG, LOG + " getUserMarkByLocalId " + e.toString());
			}

		} catch (Exception e) {
			Log.e(LOG, LOG + " getUserMarkByLocalId " + e.toString());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				dbHelper.close();
			}
		}

		return list;
	}



	/**
	 * Counts matching user marks with a raw query and reports whether any exist; any error reads
	 * as false.
	 */
	public synchronized boolean checkUserMarkExist(UserMark m) {
		boolean ret = false;
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor c = null;
		try {
			//正常情况下同一本书同一位置不应该出现两个书签
			String sql = "select count(*) from " + USER_MARK_TABLE_NAME + " where ";
			String arg;	
			// A mark with no net id, or of type 0, is matched by path and start point; otherwise
			// by net id, chapter id and chapter offset. For example book 42, chapter 3, offset 120
			// matches only that exact chapter position.
			if (m.getBookId() == 0 || m.getType() == 0) {
				arg = BOOK_PATH_ID + "='" + String.valueOf(m.getId()).replace("'", "''") + "'" + " and " + BOOK_STARTPOINT + "=" + m.getStartPoint();
			} else {
				arg = BOOK_NET_ID + "=" + m.getBookId() + " and " + USER_MARK_CHAPTER_ID + "=" + m.getChapterId() + " and " + USER_MARK_CHAPTER_OFFSET + "=" + m.getChapterOffset();
			}
			String where = " (" + arg + ")";
			c = db.rawQuery(sql + where, null);
			if (c != null && c.moveToFirst() && c.getInt(0) > 0) {
				ret = true;
			}
		} catch (Exception e) {
			ret = false;
		}finally{
			if(c!=null && c.isClosed() == false)
				c.close();
			try {
				// Closes the database object directly instead of going through dbHelper.close, and
				// swallows any error from that.
				if(null != db)				
					db.close();
			} catch (Exception ex) {
			}
		}
		return ret;
	}




	/**
	 * Deletes the user mark at the same position and reports whether at least one row was removed.
	 */
	public synchronized boolean delUserMark(UserMark m) {
		int ret = 0;
		SQLiteDatabase db = null;
		try {
			String where = null;
			// Here only the net id chooses the matcher: zero means path plus start point, anything
			// else means net id, chapter and offset. checkUserMarkExist also picks the path
			// matcher for type 0, so the two can choose differently for a type-0 mark that carries
			// a net id.
			if (m.getBookId() == 0) {
				where =  BOOK_PATH_ID + "='" + String.valueOf(m.getId()).replace("'", "''") + "'" + " and " + BOOK_STARTPOINT + "=" + m.getStartPoint();
			} else {
				where =  "(" + BOOK_NET_ID + "=" + m.getBookId() + " and " + USER_MARK_CHAPTER_ID + "=" + m.getChapterId() + " and " + USER_MARK_CHAPTER_OFFSET + "=" + m.getChapterOffset() + ")";
			}
			db = dbHelper.getWritableDatabase();
			ret = db.delete(USER_MARK_TABLE_NAME, where, null);
		} catch (Exception e) {
			Log.e("DB", "delUserMark with exception : " + e.getMessage());
		} finally {
			if(db != null){
				dbHelper.close();
			}
		}
		return ret > 0;
	}

	public void deleteOnlineUserBookmark(long bookId ,int chapterId){
		Log.d("DB","deleteOnlineUserBookmark bookId = " + bookId+", chapterId = " + chapterId );
		// A zero chapter or book id means the mark is not tied to a network chapter, so nothing is
		// deleted.
		if(chapterId == 0 || bookId == 0)//所有操作基于网络章节操作
			return;

		SQLiteDatabase db = null;
		try {
			db = dbHelper.getWritableDatabase();

			// The >= cuts from chapterId to the end: with chapterId 5, marks in chapters 5, 6, 7
			// and later go, while chapter 4 and earlier stay.
			db.delete(USER_MARK_TABLE_NAME,  BOOK_NET_ID + " = " + bookId + " and " + USER_MARK_CHAPTER_ID + " >= " + chapterId, null);

		} catch (Exception e) {
			Log.e("DB", "deleteOnlineUserBookmark with exception : " + e.getMessage());
		}finally{
			try {
				if(db != null){
					dbHelper.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}	
		}
	}


	/**
	 * Writes one usermark row using the caller's open database; the caller opens and closes it.
	 */
	private boolean addUserBookmark(SQLiteDatabase db, UserMark m) {
		boolean ret = false;
		try {
			ContentValues values = new ContentValues();
			values.put(BOOK_PATH_ID, m.getId());
			values.put(BOOK_NET_ID, m.getBookId());
			values.put(BOOK_NAME, m.getBookName());
			values.put(USER_MARK_ADD_TIME, m.getOperateTime());
			values.put(BOOK_TYPE, m.getType());
			values.put(BOOK_PERCENT, m.getPercentStr());
			values.put(BOOK_STARTPOINT, m.getStartPoint());
			values.put(USER_MARK_CHAPTER_ID, m.getChapterId());
			values.put(USER_MARK_CHAPTER_OFFSET, m.getChapterOffset());
			values.put(WORD_OFFSET, m.getWordOffsetInChapter());
			values.put(BOOK_DESCRIPTION, m.getDescriptionStr());

			// SQLiteDatabase.insert returns -1 on failure, so any row id of zero or more counts as
			// success.
			ret = (db.insert(USER_MARK_TABLE_NAME, null, values) >= 0);
		} catch (Exception e) {
			Log.e("DB", "error in insert UserBookmark: " + e.toString());
		}
		return ret;
	}

	/**
	 * 获取id标识的全部书签信息
	 * 
	 * @param id
	 *            要获取书签的id标识
	 * @return Bookmark[]：获取的书签信息数组
	 * 
	 */
	public Mark[] getChapterBookmarks(String id) {
		// Reads every record in the book's chapter-mark file and returns them as an array; an
		// empty id or a file that yields no marks gives null.
		if (id == null || id.length() == 0) {
			return null;
		}
		String access = getAccess(id, false);
		List<Mark> storedMarks = ReadBookmarks(access);
		if (storedMarks == null || storedMarks.size() <= 0) {
			return null;
		}
		Mark[] bms = new Mark[storedMarks.size()];
		storedMarks.toArray(bms);
		return bms;
	}

	/**
	 * 读取默认个人书签信息
	 * 
	 * @return List<Mark>：默认个人书签信息集合
	 * 
	 */
	public synchronized List<Mark> getAllMarks() {
		// Loads every shelf row from the database, then lets BookMarkCacheHandle merge them with
		// its cached marks.
		return BookMarkCacheHandle.getInstance().mergeCachedMarks(getAllAutoMarkDB());
	}

	/**
	 * Trims the file from the front once it holds more than ten marks: skipMark drops the first
	 * ten records and the list is read again from the shorter file. saveChapters calls this only
	 * past 500 marks, so 501 stored marks become 491.
	 */
	private List<Mark> checkMarkSize(List<Mark> marks, String access) {
		if (10 < marks.size()) {
			skipMark(10, access);
			marks = ReadBookmarks(access);
		}
		return marks;
	}

	/**
	 * Reads one shelf mark by path, from the cache or straight from the database; an empty path
	 * gives null in both modes.
	 */
	public Mark getAutoBookMark(String path, boolean isFromCache) {
		if(path == null || path.length() == 0){
			return null;
		}
		if(isFromCache){
			return BookMarkCacheHandle.getInstance().getMarkById(path);
		}else{
			return getInstance().getMarkByIdDB(path);
		}
	}
	/**
	 * 按网络书 id 取书架上的书。
	 */
	public Mark getMarkByBookId(long bookId) {
		// Goes straight to the database lookup; the cache is not consulted.
		return getMarkByNetIdDB(bookId);
	}

	public boolean addMark(Mark mark, boolean isUseCacheMark) {
		return addAutoBookMark(mark, isUseCacheMark);
	}

	/**
	 * Rejects marks without an id. With the cache flag the mark goes only to BookMarkCacheHandle
	 * and true is returned without touching the database; otherwise it goes through addMarks as a
	 * one-element array.
	 */
	public boolean addAutoBookMark(Mark mark, boolean isUseCacheMark){
		if(mark == null || mark.getId() == null
				|| mark.getId().length() == 0){
			return false;
		}

		boolean ret = false;
		if(isUseCacheMark){
			BookMarkCacheHandle.getInstance().saveMark(mark);
			ret = true;
		}else{
			Mark[] marks = new Mark[1];
			marks[0] = mark;
			ret = getInstance().addMarks(marks);
		}
		return ret;
	}


	/**
	 * 增加id标识的书签信息，同一id的书签有相同的书签描述时isUseNew参数有效，若为true,则用新书签替换旧书签,若为false,则使用旧书签
	 * 
	 * @param id
	 *            要添加书签的id标识
	 * @param bms
	 *            要添加的书签信息数组
	 * @param isUseNew
	 *            true时使用新书签，否则使用旧书签
	 * @return boolean：添加书签成功返回true，否则返回false
	 * 
	 */
	public boolean saveChapters(String id, Mark[] bms, boolean isUseNew) {
		// An empty id or no marks returns false before any file path is built.
		if (id == null || id.length() == 0) {
			return false;
		}
		if (bms == null || bms.length == 0) {
			return false;
		}
		String access = getAccess(id, false);
		List<Mark> storedMarks = ReadBookmarks(access);
		// Large files are trimmed before the comparison, so an oversized file loses its ten oldest
		// records first.
		if (storedMarks != null && storedMarks.size() > 500) {
			storedMarks = checkMarkSize(storedMarks, access);
		}
		Mark[] tmp_bms = null;
		if (storedMarks != null && storedMarks.size() > 0) {
			tmp_bms = new Mark[storedMarks.size()];
			storedMarks.toArray(tmp_bms);
		}
		// With no stored marks, every new mark is appended to the file.
		if (tmp_bms == null || tmp_bms.length == 0) {
			return writeBookmarks(access, bms);
		}
		// A different count means the caller's set replaces the file: it is deleted and all of bms
		// written again.
		if (tmp_bms.length != bms.length) {
			Utility.forceDeleteFile(new File(access));
			return writeBookmarks(access, bms);
		}
		// Only the first element of bms is examined, because every branch below returns. A stored
		// mark counts as the same when both its description and percent strings equal the new
		// one's.
		for (Mark bm : bms) {
			boolean isHad = false;
			for (int i = 0; i < tmp_bms.length; i++) {
				if (tmp_bms[i].getDescriptionStr().equals(bm.getDescriptionStr())
					&&tmp_bms[i].getPercentStr().equals(bm.getPercentStr())) {
					tmp_bms[i] = bm; // 同一份书签重复添加时，总是添加最新的
					isHad = true;
					break;
				}
			}
			// On a match, isUseNew rewrites the whole file with the new mark in place of the old
			// one; otherwise the file is left as it is. Without a match the new mark is appended
			// after the stored ones.
			if (isHad) {
				if (isUseNew) {
					Utility.forceDeleteFile(new File(access));
					return writeBookmarks(access, tmp_bms);
				} else {
					return true;
				}
			} else {
				return writeBookmarks(access, new Mark[] { bm });
			}
		}
		return false;
	}

	/**
	 * 删除不上报的书签
	 * 
	 */
	public synchronized boolean delAutoBookmark(String path) {
		// Removes the shelf row and, when a row went, its cache entry, through deleteMark.
		return deleteMark(path);
	}

	/**
	 * 删除多本书的书签
	 * 
	 */
	public synchronized boolean delBatAutoBookMark(List<Mark> markList) {
		// Deletes the shelf rows for several marks in one statement and then clears them from the
		// cache.
		boolean ret = false;
		int result = 0;
		int size = markList.size();
		String[] markIds = new String[size];
		StringBuffer index_markIds = new StringBuffer();
		index_markIds.append("(");
		// Builds a quoted IN list with single quotes doubled: ids a and b'c give ('a','b''c').
		for (int i = 0; i < size; ++i) {
			markIds[i] = markList.get(i).getId();
			index_markIds.append("'");
			index_markIds.append(markIds[i].replace("'", "''"));
			index_markIds.append("'");
			if (i < size - 1) {
				index_markIds.append(",");
			}
		}
		index_markIds.append(")");
		try {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			result = db.delete(TABLE_NAME, BOOK_MARK_ID + " in "
					+ index_markIds, null);
		} catch (Exception e) {
			Log.e("DB", "delAutoMarkDB with exception : " + e.getMessage());
		} finally {
			dbHelper.close();
		}
		// The cache is cleared only when the database removed at least one row, and then for every
		// id in the list, including ids that had no row.
		if (result > 0) {
			for (int i = 0; i < size; i++) {
				BookMarkCacheHandle.getInstance().removeMark(markIds[i]);
			} 
			ret = true;
		}
		return ret;
	}

	/**
	 * Removes the first count records of a chapter-mark file by copying out everything after them,
	 * deleting the file and writing the copied bytes back. A missing file counts as success.
	 */
	private boolean skipMark(int count, String path) {
		boolean flag = true;
		File file = new File(path);
		if (!file.exists()) {
			return true;
		}
		RandomAccessFile randomFile = null;
		byte[] backBuffer = null;
		try {
			// skipPoint gives the start and length of the count-th record, or null when the file
			// has no record after it; null makes this return false with the file untouched.
			long[] point = skipPoint(count, path);
			randomFile = new RandomAccessFile(file, "rw");
			if (point == null) {
				flag = false;
			} else {
				// offset is where the count-th record ends. With records of 88, 90 and 70 bytes
				// and count 2, point is {88, 90} and the 70 bytes from offset 178 to the end are
				// kept.
				long offset = point[0] + point[1];
				if (offset < randomFile.length()) {
					randomFile.seek(offset);
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					byte[] buff = new byte[1024];
					while (true) {
						int r = randomFile.read(buff);
						if (r == -1)
							break;
						baos.write(buff, 0, r);
					}
					backBuffer = baos.toByteArray();
				}
			}
		} catch (Exception e) {
			flag = false;
			Log.e("remove Exception : ", e.toString());
		} finally {
			if (randomFile != null) {
				try {
					randomFile.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// Nothing is deleted unless the read pass succeeded.
		if (!flag) {
			return false;
		}
		// The file is recreated empty before the kept bytes are written back, so a failure after
		// this point leaves a shorter or empty file.
		Utility.forceDeleteFile(new File(path));
		flag = true;
		try {
			randomFile = new RandomAccessFile(Utility.getAccessFileOrCreate(path), "rw");
			if (backBuffer != null) {
				randomFile.write(backBuffer);
			}
		} catch (Exception e) {
			flag = false;
			Log.e("remove Exception : ", e.toString());
		} finally {
			if (randomFile != null) {
				try {
					randomFile.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return flag;
	}

	/**
	 * Auto mode ignores path and rebuilds the shelf tables; otherwise path names the book whose
	 * chapter-mark file is deleted.
	 */
	public boolean clear(String path, boolean isAutoBookMark) {
		if (!(isAutoBookMark) && (path == null || path.length() == 0)) {
			return false;
		}

		try {
			if (isAutoBookMark) {
				clearAllAutoMarkDB();
			} else {
				String access = getAccess(path, isAutoBookMark);
				Utility.forceDeleteFile(new File(access));
			}
		} catch (Exception e) {
			Log.e(LOG, e.getMessage());
			return false;
		}
		return true;
	}

	/**
	 * 删除名字为fileName的封面图片
	 * 
	 * @param fileName
	 *            要删除封面图片的名字
	 * @return 若删除成功返回真
	 */
	public boolean removeByBookName(String fileName) {
		// Deletes the cover image of a book file, located by Utility from the book's short name
		// and its file name.
		if (fileName == null || fileName.length() == 0) {
			return false;
		}
		try {
			String shortName = Utility.getBookShortName(fileName);
			Utility.forceDeleteFile(Utility.getCoverPathFile(shortName, fileName));
		} catch (Exception e) {
			Log.i(LOG, e.getMessage());
			return false;
		}
		return true;
	}




	/**
	 * Turns a finished download into a shelf mark positioned at the very start of the book and
	 * saves it to the cache only; the database is not written here.
	 */
	public LocalMark changeToLocal(DownloadBookTask task)
	{
		String fullname = task.getFullName();
		LocalMark localMark = new LocalMark(fullname, task.getFilePath(), 0, 1,
				false);
		localMark.setAuthor(task.getAuthor());
		// File names ending in .qrt, in any letter case, get encoding 4.
		if (fullname != null && fullname.toLowerCase().endsWith(".qrt")) {
			localMark.setEncoding(4);
		}
		// Start point 0 plus the text headpage: addMarks stores the text when it is set, and
		// readers that cannot parse it as a number keep it as startPointStr.
		localMark.setStartPoint(0);
		localMark.setStarPointStr("headpage");
		localMark.setPercentStr("0.0%");
		localMark.setLastRead(false);
		localMark.setDescriptionStr(task.getDescription());
		localMark.setOperateTime(task.getCreateTime());
		localMark.setBookId(task.getId());
		// A version row with timestamp 0 marks a gift book; saveGiftBooks inserts rows with
		// exactly that value, while a missing row gives -1 and leaves the gift state unset.
		if(BookmarkHandle.getInstance().getGiftBookVersion(task.getId()) == 0)
		{
			localMark.setBookGiftState(true);
		}

		// Records the book's network channel under its id in text form.
		ChannelHandler.getInstance().add(new Channel(String.valueOf(task.getId()),task.getNetChannelId()));


		// 将下载的书加入自动书签，并更新缓存
		addAutoBookMark(localMark, true);

		return localMark;
	}

	// -------- 文件操作
	// --------Start-------------------------------------------

	private String getAccess(String id, boolean isAutoBookMark) {
		// Auto bookmarks all share the single path Constant.AUTO_BOOKMARK; chapter marks get one
		// file per book id.
		if (isAutoBookMark) {
			return Constant.AUTO_BOOKMARK;
		}
		// The file name is the id's hashCode followed by the part after the last slash, with .m
		// added unless it is already there. An id ending in /a.txt with hash 12345 gives
		// CHAPTER_PATH + 12345a.txt.m. Prefixing the whole id's hash gives books with the same
		// file name in different folders different files unless their hashes collide.
		int hashcode = id.hashCode();
		int index = id.lastIndexOf("/");
		String temp = id.substring(index + 1);
		StringBuffer file = new StringBuffer();
		file.append(Constant.CHAPTER_PATH);
		file.append(hashcode);
		file.append(temp);
		if (!temp.endsWith(".m")) {
			file.append(".m");
		}
		return file.toString();
	}

	/**
	 * 将一份书签信息写文件
	 * 
	 * @param Mark
	 *            mark：要写的书签信息
	 * @return byte[]：返回一份书签信息
	 * 
	 */
	private byte[] writeOnePackage(Mark mark) {
		// Serialises one mark as a self-sized record: a 4-byte total length, then id and book name
		// as UTF-8 with int length prefixes, the start point, the date, percent, description and
		// author strings, then read time, encoding, type and file length. readAll reads the fields
		// back in exactly this order. Any failure, such as a null string field, gives null.
		byte[] record = null;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try {
			// Placeholder for the total length, overwritten once the size is known.
			Utility.writeInt(baos, 0);
			byte[] temp = mark.getId().getBytes("UTF-8");
			Utility.writeInt(baos, temp.length);
			baos.write(temp);

			temp = mark.getBookName().getBytes("UTF-8");
			Utility.writeInt(baos, temp.length);
			baos.write(temp);

			Utility.writeLong(baos, mark.getStartPoint());

			temp = mark.getDataStr().getBytes("UTF-8");
			Utility.writeInt(baos, temp.length);
			baos.write(temp);

			temp = mark.getPercentStr().getBytes("UTF-8");
			Utility.writeInt(baos, temp.length);
			baos.write(temp);

			temp = mark.getDescriptionStr().getBytes("UTF-8");
			Utility.writeInt(baos, temp.length);
			baos.write(temp);

			temp = mark.getAuthor().getBytes("UTF-8");
			Utility.writeInt(baos, temp.length);
			baos.write(temp);

			Utility.writeLong(baos, mark.getReadTime());

			Utility.writeInt(baos, mark.getEncoding());

			Utility.writeInt(baos, mark.getType());

			Utility.writeLong(baos, mark.getFileLength());

			record = baos.toByteArray();
			// Writes the full record length, header included, big-endian into the first four
			// bytes. The fixed parts take 60 bytes, so strings of 7, 1, 10, 4, 4 and 2 bytes make
			// an 88-byte record, stored as 00 00 00 58.
			int num = record.length;
			record[0] = (byte) (num >> 24 & 0xFF);
			record[1] = (byte) (num >> 16 & 0xFF);
			record[2] = (byte) (num >> 8 & 0xFF);
			record[3] = (byte) (num & 0xFF);
		} catch (Exception e) {
			record = null;
		} finally {
			if (baos != null) {
				try {
					baos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return record;
	}

	/**
	 * 将书签信息追加写入文件
	 * 
	 * @param access
	 *            要写入的文件全地址
	 * @param bms
	 *            要写入的书签信息数组
	 * @return boolean：写入成功返回true，否则false
	 * 
	 */
	private boolean writeBookmarks(String access, Mark[] bms) {
		// Appends each mark's record to the end of the file; marks that fail to serialise are
		// skipped, and true means the file was obtained and no write threw.
		if (access == null || access.length() == 0 || bms == null) {
			return false;
		}
		RandomAccessFile fOut = null;
		boolean flag = false;
		try {
			// A null file leaves the result false without writing.
			File f = Utility.getAccessFileOrCreate(access);
			if (f != null) {
				fOut = new RandomAccessFile(f, "rw");
				for (Mark bm : bms) {
					byte[] buff = writeOnePackage(bm);
					if (buff == null)
						continue;
					// Seeking to the current length makes each write an append, even when the file
					// already holds marks.
					fOut.seek(fOut.length());
					fOut.write(buff);
				}
				flag = true;
			}
		} catch (Exception e) {
			flag = false;
		} finally {
			if (fOut != null) {
				try {
					fOut.close();
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}
		return flag;
	}

	/**
	 * 从文件中读取书签信息
	 * 
	 * @param access
	 *            要读取的文件全地址
	 * @return List<Bookmark>：读取的书签信息集合
	 * 
	 */
	private List<Mark> ReadBookmarks(String access) {
		// Opens the file read-only and hands it to readAll, which closes it; any failure is logged
		// and gives null.
		if (access == null || access.length() == 0) {
			return null;
		}
		List<Mark> list = null;
		try {
			File f = Utility.getAccessFileOrCreate(access);
			RandomAccessFile fIn = new RandomAccessFile(f, "r");
			list = readAll(fIn);
		} catch (Exception e) {
			Log.e("ReadBookmarks Exception : ", e.toString());
		}
		return list;
	}

	/**
	 * True only when the string length is smaller than the record length: 7 against 88 passes,
	 * while 88 against 88 fails.
	 */
	private boolean checkFile(int fLength, int sLength) {
		if (fLength >= sLength) {
			return false;
		}
		return true;
	}

	/**
	 * 从文件指针中读取全部的书签信息
	 * 
	 * @param RandomAccessFile
	 *            fIn：要读取的文件指针
	 * @return List<Bookmark>：读取的全部书签信息
	 * 
	 */
	private final List<Mark> readAll(RandomAccessFile fIn) {
		// Parses records one after another until the file pointer reaches the file length,
		// building a mark for each known type. Returns null for an empty file, a bad length, any
		// read error, or when no record produced a mark.
		List<Mark> list = new ArrayList<Mark>();
		try {
			if (fIn.length() == 0) {
				list = null;
				return list;
			}
			boolean flag = true;
			do {
				if (!flag) {
					list = null;
					return list;
				}
				// Start of this record, kept so its end can be found from the stored length.
				long startPoint = fIn.getFilePointer();
				int pLength = fIn.readInt();

				int size = fIn.readInt();

				// A string length at least as large as its whole record means the file is corrupt.
				// checkFile then fails and reading stops with null.
				if (!checkFile(size, pLength)) {
					return null;
				}
				byte[] buff = new byte[size];
				fIn.read(buff, 0, size);
				String id = new String(buff, "UTF-8");

				size = fIn.readInt();
				buff = new byte[size];
				fIn.read(buff, 0, size);
				String bName = new String(buff, "UTF-8");

				long bStartPoint = fIn.readLong();

				size = fIn.readInt();
				buff = new byte[size];
				fIn.read(buff, 0, size);
				String data = new String(buff, "UTF-8");

				size = fIn.readInt();
				buff = new byte[size];
				fIn.read(buff, 0, size);
				String percent = new String(buff, "UTF-8");

				size = fIn.readInt();
				buff = new byte[size];
				fIn.read(buff, 0, size);
				String desp = new String(buff, "UTF-8");

				size = fIn.readInt();
				buff = new byte[size];
				fIn.read(buff, 0, size);
				String author = new String(buff, "UTF-8");

				long readtime = fIn.readLong();

				int encoding = fIn.readInt();

				int type = fIn.readInt();

				long fileLength = fIn.readLong();
				// Jumps by the stored length rather than relying on the bytes just read, so any
				// extra trailing bytes in a record are skipped.
				fIn.seek(startPoint + pLength);

				Mark bookmark = null;
				// Types 1 and 2 become LocalMark, 3 a DownloadMark with only id and name, 0 a
				// UserMark; other types are read past and dropped.
				switch (type) {
				case 1:
				case 2:
					bookmark = new LocalMark(type, id, fileLength,
							bName, data)
					.setStartPoint(bStartPoint)
					.setPercentStr(percent)
					.setDescriptionStr(desp)
					.setAuthor(author)
					.setReadTime(readtime)
					.setEncoding(encoding);
					list.add(bookmark);
					break;
				case 3:
					bookmark = new DownloadMark(id, bName, false);
					list.add(bookmark);
					break;
				case 0:
					try {
						// Type-0 ids are split at the first slash into a time and the rest, with
						// the slash kept in the book id: 123/x.txt gives time 123 and book id
						// /x.txt. An id with no slash or a non-numeric time is dropped without a
						// log.
						String time = id.substring(0, id.indexOf("/"));
						String bookId = id.substring(id.indexOf("/"));

						bookmark = new UserMark(0, bookId, bName, 0, 0 ,bStartPoint, type, Long.parseLong(time),percent, desp);
						list.add(bookmark);
					} catch (Exception e) {}
					break;
				}
			} while (fIn.getFilePointer() != fIn.length());
			// A file whose records were all of unknown type or failed type-0 parses yields null
			// rather than an empty list.
			if (list.size() == 0) {
				Log.d(LOG, "list.size() == 0");
				list = null;
				return list;
			}
		} catch (Exception e) {
			Log.e("readAll Exception : ", e.toString());
			list = null;
		} finally {
			if (fIn != null) {
				try {
					fIn.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return list;
	}

	/**
	 * Walks count records by their length headers and returns the start and length of the last one
	 * walked, or null when count is not positive or the file ends at that record's end. With three
	 * records and count 2 it returns the second; with exactly two records it returns null.
	 */
	private final long[] skipPoint(int count, String access) {
		long[] ret = null;
		if (count <= 0) {
			return ret;
		}
		long startPoint = 0;
		long size = 0;
		RandomAccessFile fIn = null;
		try {
			fIn = new RandomAccessFile(Utility.getAccessFileOrCreate(access), "r");
			while (count-- > 0) {
				startPoint = fIn.getFilePointer();
				size = fIn.readInt();
				fIn.seek(startPoint + size);
				long filePt = fIn.getFilePointer();
				long length = fIn.length();
				// 文件中的书签不足count个时不做删减
				if (filePt == length) {
					return ret;
				}
			}
			ret = new long[] { startPoint, size };
		} catch (Exception e) {
			Log.e("findPoint Exception : ", e.toString());
		} finally {
			if (fIn != null) {
				try {
					fIn.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return ret;
	}

	/**
	 * Searches the file for the record whose id equals the given one and returns its start and
	 * length.
	 */
	private long[] findPoint(String id, String access) {
		if (id == null) {
			return null;
		}
		long[] ret = null;
		RandomAccessFile fIn = null;
		try {
			fIn = new RandomAccessFile(Utility.getAccessFileOrCreate(access), "r");
			boolean flag = true;
			while (flag) {
				long startPoint = fIn.getFilePointer();
				long size = fIn.readInt();
				int length = fIn.readInt();
				byte[] bs = new byte[length];
				fIn.read(bs, 0, length);
				String idTmp = new String(bs, "UTF-8");
				if (id.equals(idTmp)) {
					ret = new long[] { startPoint, size };
					break;
				}
				// When no record matches, the loop ends through the read exception that follows,
				// which is logged, and null is returned.
				if (fIn.getFilePointer() == fIn.length()) {
					flag = false;
				}
				fIn.seek(startPoint + size);
			}
		} catch (Exception e) {
			Log.e("findPoint Exception : ", e.toString());
		} finally {
			if (fIn != null) {
				try {
					fIn.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return ret;
	}

	// -------- 文件操作
	// --------End-------------------------------------------

	// -------- 数据库操作 -----------------Start-------------------------------------

	public void createTable(SQLiteDatabase db) {
		// Builds the bookshelf table, then the category table and its three rows, and then the
		// usermark and gift tables. Every create uses if not exists, so calling this again, as
		// clearAllAutoMarkDB does, leaves surviving tables as they are.
		String sql = "create table if not exists " + TABLE_NAME + " (" + ID
			+ " integer primary key autoincrement," + BOOK_MARK_ID
			+ " text not null," + BOOK_NAME + " text," + BOOK_STARTPOINT
			+ " text," + BOOK_DATE + " text," + BOOK_PERCENT + " text,"
			+ BOOK_DESCRIPTION + " text," + BOOK_AUTHOR + " text,"
				+ BOOK_LAST_READ_TIME + " text," + BOOK_LAST_OPERATE_TIME + " text,"
				+ BOOK_ENCODING + " integer default -1,"
				+ BOOK_TYPE + " integer," + BOOK_LENGTH + " text,"
				+ BOOK_CATEGORY + " integer default " +CATEGORY_UNKNOWN_VALUE_ID +","
				+ BOOK_NEW_CONTENT + " integer default 0,"
				+ BOOK_TRUEPAGE_BYTES + " float default 0," 
				+ BOOK_TRUEPAGE_FONT + " integer default 0,"
				+ BOOK_TRUEPAGE_CURPAGEINDEX + " long default -1,"
				+ BOOK_NET_ID + " long default 0,"
				+ BOOK_GIFT_STATE + " integer default 0,"
				+ BOOK_GIFT_WORDS_TIME + " long default 0,"
				+ BOOK_SYNC_CLOUD_FLAG + " integer default 0,"
				+ BOOK_LAST_UPDATE_TIME + " long default 0,"
				+ BOOK_LAST_UPDATE_CHAPTER + " text,"
				+ BOOK_FOLLOW + " integer default 0,"
				+ BOOK_REAL_ADD_TIME + " long default 0,"
				+ BOOK_INTRO + " text,"
				+ BOOK_UNPUBLISH + " integer default 0,"
				+ BOOK_USER_UPDATE_TIME + " long default 0,"
				+ BOOK_IS_PRIVATE + " integer default 0" 
				+ ");";

		db.execSQL(sql);
		String category_sql = "create table if not exists " + CATEGORY_TABLE_NAME + " ("
		+ ID + " integer primary key autoincrement,"
		+ CATEGORY_TABLE_COLUMN_CN + " text not null);";
		db.execSQL(category_sql);

		// add data 全部，在线， 未分类
		ContentValues initialValues = new ContentValues();
		// One ContentValues is reused, each put replacing the name before the next insert. The
		// returned row ids become the static category ids, or -1 when an insert fails.
		initialValues.put(CATEGORY_TABLE_COLUMN_CN, CATEGORY_ALL_VALUE);
		CATEGORY_ALL_VALUE_ID = (int) db.insert(CATEGORY_TABLE_NAME, null, initialValues);
		initialValues.put(CATEGORY_TABLE_COLUMN_CN, CATEGORY_ONLINE_VALUE);
		CATEGORY_ONLINE_VALUE_ID = (int)db.insert(CATEGORY_TABLE_NAME, null, initialValues);
		initialValues.put(CATEGORY_TABLE_COLUMN_CN, CATEGORY_UNKNOWN_VALUE);
		CATEGORY_UNKNOWN_VALUE_ID = (int)db.insert(CATEGORY_TABLE_NAME, null, initialValues);

		createUserMarkTable(db);
		createGiftVersionTable(db);
		createGiftBookTable(db);
	}

	/**
	 * Gift messages per book; the unique index on book id plus sender makes replace keep one row
	 * per sender per book.
	 */
	private void createGiftBookTable(SQLiteDatabase db) {
		String sql = "create table if not exists " + GIFT_BOOK_TABLE + " ("
		+ ID + " integer primary key autoincrement,"
		+ GIFT_BOOK_ID + " long ,"
		+ GIFT_BOOK_FROM + " text not null,"
		+ GIFT_BOOK_WISH_WORDS + " text,"
		+ GIFT_BOOK_TIMESTAMP + " long,"
		+ GIFT_BOOK_SENDER + " long"
		+ ");";
		db.execSQL(sql);

		String index = "create unique index if not exists idx on " + GIFT_BOOK_TABLE + " (" + 
		GIFT_BOOK_ID + "," +  GIFT_BOOK_SENDER + ");";
		db.execSQL(index);
	}

	/**
	 * One version timestamp per book, held to a single row by the unique book-id index.
	 */
	private void createGiftVersionTable(SQLiteDatabase db) {
		String sql = "create table if not exists " + GIFT_VERSION_TABLE  + " ("
		+ ID + " integer primary key autoincrement,"
		+ GIFT_BOOK_ID + " long ,"
		+ GIFT_BOOK_TIMESTAMP + " long"
		+ ");";
		db.execSQL(sql);

		String index = "create unique index if not exists idx2 on " + GIFT_VERSION_TABLE + " (" + 
		GIFT_BOOK_ID + ");";
		db.execSQL(index);
	}


	/**
	 * User marks carry both location styles: pathid and startpoint for local files, book_id,
	 * chapterid and chapteroffset for network books.
	 */
	private void createUserMarkTable(SQLiteDatabase db) {
		String sql = "create table if not exists " + USER_MARK_TABLE_NAME + " ("
		+ ID + " integer primary key autoincrement,"
		+ BOOK_PATH_ID + " text default '0',"
		+ BOOK_NAME + " text,"
		+ BOOK_STARTPOINT + " int default 0,"
		+ USER_MARK_CHAPTER_ID + " long default 0, "
		+ USER_MARK_CHAPTER_OFFSET + " long default 0 , "
		+ BOOK_PERCENT + " text, "
		+ BOOK_DESCRIPTION + " text, "
		+ USER_MARK_ADD_TIME + " long,"
		+ BOOK_TYPE + " integer,"
		+ BOOK_NET_ID + " long default 0,"
		+ WORD_OFFSET + " long default 0"
		+ ");";
		db.execSQL(sql);
	}

	/**
	 * 将书签添加到不上报书签数据库中
	 * 
	 * @param bms
	 *            要添加到不上报书签数据库中的书签
	 * @return ：boolean 添加成功返回true，失败返回false
	 */
	public synchronized boolean addMarks(Mark[] bms) {
		// Writes each mark as a shelf row, updating the row with the same id or inserting a new
		// one. Stops at the first failed write and returns false; otherwise true. An empty array
		// returns true without writing.
		boolean ret = true;
		Cursor cs = null;
		SQLiteDatabase db = null;
		try {
			db = dbHelper.getWritableDatabase();
			int size = bms.length;
			for (int id = 0; id < size; id++) {
				Mark bm = bms[id];
				ContentValues values = new ContentValues();
				values.put(BOOK_MARK_ID, bm.getId());
				values.put(BOOK_NAME, bm.getBookName());
				// A textual start point such as headpage is stored in place of the numeric one.
				if(bm.getStarPointStr() == null){
					values.put(BOOK_STARTPOINT, String.valueOf(bm.getStartPoint()));
				}else{
					values.put(BOOK_STARTPOINT, bm.getStarPointStr());
				}
				values.put(BOOK_DATE, bm.getDataStr());
				values.put(BOOK_PERCENT, bm.getPercentStr());
				values.put(BOOK_DESCRIPTION, bm.getDescriptionStr());
				values.put(BOOK_AUTHOR, bm.getAuthor());
				values.put(BOOK_LAST_READ_TIME, String.valueOf(bm.getReadTime()));
				values.put(BOOK_ENCODING, bm.getEncoding());
				values.put(BOOK_TYPE, bm.getType());
				values.put(BOOK_LENGTH, String.valueOf(bm.getFileLength()));
				values.put(BOOK_NEW_CONTENT, bm.hasNewContent()?1:0);
				values.put(BOOK_TRUEPAGE_BYTES, bm.getTurePageBytes());
				values.put(BOOK_TRUEPAGE_FONT, bm.getTurePageFont());
				values.put(BOOK_TRUEPAGE_CURPAGEINDEX, bm.getTurePageCurIndex());
				long operationTime = bm.getOperateTime();
				values.put(BOOK_LAST_OPERATE_TIME, String.valueOf(operationTime));
				// The net id is stored as text although the column is declared long.
				values.put(BOOK_NET_ID, String.valueOf(bm.getBookId()));
				values.put(BOOK_FOLLOW, bm.getIsFollow());


				// Gift state and the sync flag are written only when set, so an update from this
				// method does not clear them back to zero.
				if(bm.isGiftBook()){
					values.put(BOOK_GIFT_STATE, bm.isGiftBook());
				}if(bm.getSynBookQQ() == 1){
					values.put(BOOK_SYNC_CLOUD_FLAG, bm.getSynBookQQ());
				}
				// Update time and chapter are likewise left out when unset, keeping the stored
				// values on update.
				if(bm.getLastUpdateTime() > 0){
					values.put(BOOK_LAST_UPDATE_TIME, bm.getLastUpdateTime());
				}
				String chapter = bm.getLastUpdateChapter();
				if(chapter != null && chapter.trim().length() > 0){
					values.put(BOOK_LAST_UPDATE_CHAPTER, chapter);
				}
				long addTime = bm.getRealAddTime();
				values.put(BOOK_REAL_ADD_TIME, addTime);

				values.put(BOOK_INTRO, bm.getBookIntro());                //简介
				values.put(BOOK_UNPUBLISH, bm.getUnPublish());                   //是否删，收
				values.put(BOOK_USER_UPDATE_TIME, bm.getUserUpdateTime());       // 用户上传时间
				values.put(BOOK_IS_PRIVATE, bm.getIsPrivate());                     //是否私密

				long insertRow = -1;
				// Finds an existing row by id, with quotes doubled.
				String where = BOOK_MARK_ID + "= '" + bm.getId().replace("'", "''") + "'";
				cs = db.query(TABLE_NAME, new String[] { ID, BOOK_NET_ID }, where, null, null, null, null, null);
				long id_row = -1;
				if(cs != null && cs.getCount() > 0){
					cs.moveToFirst();
					id_row = cs.getInt(0);
					String bookId = cs.getString(1);
					// A nonzero net id already in the row replaces the mark's own: a row with
					// book_id 42 keeps 42 even if the mark carries 0 or another id.
					if(!"0".equals(bookId)){
						values.put(BOOK_NET_ID, bookId);
					}

					insertRow = db.update(TABLE_NAME, values, ID + "="
							+ id_row, null);
				}else{
					// New rows of type 4 start in the online category; updates never put a
					// category, so existing rows keep theirs.
					if(4 == bm.getType()){
						values.put(BOOK_CATEGORY, CATEGORY_ONLINE_VALUE_ID);
					}
					// With no real add time, the operate time in milliseconds is stored divided by
					// 1000: 5000 becomes 5.
					if(addTime == 0){
						values.put(BOOK_REAL_ADD_TIME, operationTime/1000);
					}
					insertRow = db.insert(TABLE_NAME, null, values);
				}
				if(null != cs)
					cs.close();
				// update returns a row count, so an update that touched no row gives 0 and passes;
				// only an insert's -1 stops the loop.
				if (insertRow < 0) {
					ret = false;
					break;
				}
				ret = true;
			}
		} catch (Exception e) {
			Log.e("DB", "writeAutoMarkDB with exception : " + e.getMessage());
			if(cs != null){
				cs.close();
			}
			ret = false;
		} finally {
			// Closes through the helper and then the database object itself.
			if (db != null) {
				dbHelper.close();
				db.close();
			}
		}
		return ret;
	}

	/**
	 * 删除默认数据库中的书签
	 * 
	 * @param String
	 *            id:要删除的书签id值
	 * @return boolean：删除成功true，失败 false
	 * 
	 */
	public boolean deleteMark(String id) {
		// Deletes the shelf row for an id and, only when a row went, drops the id from the cache.
		// A null id ends in the catch with false.
		boolean ret = false;
		int result = 0;
		try {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			result = db.delete(TABLE_NAME, BOOK_MARK_ID + "= '"
					+ id.replace("'", "''") + "'", null);
		} catch (Exception e) {
			Log.e("DB", "delAutoMarkDB with exception : " + e.getMessage());
		}finally{
			dbHelper.close();
		}
		if (result > 0) {
			ret = true;
		} else {
			return ret;
		}
		BookMarkCacheHandle.getInstance().removeMark(id);
		return ret;
	}

	/**
	 * 清除不上报数据库中所有书签
	 * 
	 */
	public void clearAllAutoMarkDB() {
		// User marks and gift tables keep their rows; the bookshelf and category tables are
		// rebuilt and the cache is emptied.
		try {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			db.execSQL("drop table if exists " + TABLE_NAME);
			db.execSQL("drop table if exists " + CATEGORY_TABLE_NAME);
			createTable(db);
			BookMarkCacheHandle.getInstance().clear();
		} catch (Exception e) {
			Log.e("DB", "clearAllAutoMarkDB with exception : " + e.getMessage());
		} finally {
			dbHelper.close();
		}
	}

	/**
	 * 从网络Id获取书签
	 * 
	 * @param long
	 *            netid,网络图书id
	 * @return Mark 得到的书签
	 * 
	 */
	public synchronized Mark getMarkByNetIdDB(long netid) {
		// Returns the first shelf row whose net id matches, built the same way as getMarkByIdDB;
		// null when none matches or when anything fails, which is not logged.
		Mark mark = null;
		Cursor cs = null;
		try {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			String[] news = { BOOK_MARK_ID, BOOK_NAME, BOOK_STARTPOINT,
					BOOK_DATE, BOOK_PERCENT, BOOK_DESCRIPTION, BOOK_AUTHOR,
					BOOK_LAST_READ_TIME, BOOK_ENCODING, BOOK_TYPE,
					BOOK_LENGTH, BOOK_CATEGORY, BOOK_NEW_CONTENT,
					BOOK_TRUEPAGE_BYTES, BOOK_TRUEPAGE_FONT,
					BOOK_TRUEPAGE_CURPAGEINDEX, BOOK_LAST_OPERATE_TIME,
					BOOK_NET_ID, BOOK_GIFT_STATE, BOOK_GIFT_WORDS_TIME,
					BOOK_SYNC_CLOUD_FLAG, BOOK_LAST_UPDATE_TIME,BOOK_LAST_UPDATE_CHAPTER,
					BOOK_FOLLOW,BOOK_REAL_ADD_TIME,BOOK_INTRO,BOOK_UNPUBLISH,BOOK_USER_UPDATE_TIME,BOOK_IS_PRIVATE };
			// The net id is compared as a quoted literal.
			String selection = BOOK_NET_ID + "= '" + netid + "'";
			cs = db.query(TABLE_NAME, news, selection, null, null, null, null);
			if (cs == null || cs.getCount() <= 0) {
				return mark;
			}
			cs.moveToFirst();
			String path = cs.getString(0);
			String name = cs.getString(1);
			long startPoint = 0;
			String startPointStr = null;
			String tmpStart = cs.getString(2);
			// A start point that is not a number, such as headpage, leaves startPoint at 0 and is
			// kept as text in startPointStr.
			try{
				startPoint = Long.parseLong(tmpStart);
			} catch (Exception ex){
				startPointStr = tmpStart;
			}
			String date = cs.getString(3);
			String percent = cs.getString(4);
			String desp = cs.getString(5);
			String author = cs.getString(6);
			long lastReadTime = cs.getLong(7);
			int encoding = cs.getInt(8);
			int type = cs.getInt(9);
			long length = cs.getLong(10);
			int categoryID = cs.getInt(11);
			boolean isHadNewContent = false;
			if(cs.getInt(12) == 0){
				isHadNewContent = false;
			}else{
				isHadNewContent = true;
			}
			float truePageBytes = cs.getFloat(13);
			int truePageFont = cs.getInt(14);
			long truePageCurIndex = cs.getLong(15);
			long operationTime = cs.getLong(16);
			long bookNetId = cs.getLong(17);

			boolean isGiftBook = false;
			if(cs.getInt(18) == 0){
				isGiftBook = false;
			}else{
				isGiftBook = true;
			}
			long giftTime = cs.getLong(19);
			int synQQ = cs.getInt(20);
			long lastUpdateTime = cs.getLong(21);
			String lastUpdateChapter = cs.getString(22);
			int isFollow = cs.getInt(23);
			long realAddTime = cs.getLong(24);
			String intro = cs.getString(25);
			int unPublish = cs.getInt(26);
			long userUpdateTime = cs.getLong(27);
			int isPrivate = cs.getInt(28);
			// Rows missing path, name or date give null, as do types other than 1 to 4.
			if (path != null && name != null && date != null) {
				switch (type) {
				case 3:
					mark = new DownloadMark(path, name, false);
					mark.setCategoryID(categoryID);
					mark.setBookId(bookNetId);
					mark.setAuthor(author);
					break;
				case 1:
				case 2:
				case 4:
					mark = new LocalMark(type, path, length, name, date)
					.setStartPoint(startPoint)
					.setStarPointStr(startPointStr)
					.setPercentStr(percent)
					.setDescriptionStr(desp)
					.setAuthor(author)
					.setReadTime(lastReadTime)
					.setEncoding(encoding)
					.setCategoryID(categoryID)
					.setHasNewContent(isHadNewContent)
					.setTurePageBytes(truePageBytes)
					.setTurePageFont(truePageFont)
					.setTurePageCurIndex(truePageCurIndex)
					.setOperateTime(operationTime)
					.setBookId(bookNetId)
					.setBookGiftState(isGiftBook)
					.setGiftBookUpdateTime(giftTime)
					.setSynBookQQ(synQQ)
					.setLastUpdateTime(lastUpdateTime)
					.setLastUpdateChapter(lastUpdateChapter)
					.setIsFollow(isFollow)
					.setRealAddTime(realAddTime)
					.setBookIntro(intro)
					.setUnPublish(unPublish)
					.setUserUpdateTime(userUpdateTime)
					.setIsPrivate(isPrivate)
					;
				default:
					break;
				}
			}
		} catch (Exception e) {

		} finally {
			if (cs != null) {
				cs.close();
			}
			dbHelper.close();
		}
		return mark;
	}

	/**
	 * 从数据库中获取指定的书签
	 * 
	 * @param SQLiteDatabase
	 *            db：要查询的数据库
	 * @param String
	 *            id:查询书签id值
	 * @return Bookmark：找到的书签
	 * 
	 */
	public synchronized Mark getMarkByIdDB(SQLiteDatabase db, String id) {
		// Reads one shelf row by id from a database the caller supplies and leaves it open; cursor
		// indexes follow the order of the news array. Rows missing path, name or date, or of
		// unknown type, give null, and type 3 keeps only category, net id and author.
		Mark mark = null;
		Cursor cs = null;
		try {
			String[] news = { BOOK_MARK_ID, BOOK_NAME, BOOK_STARTPOINT,
					BOOK_DATE, BOOK_PERCENT, BOOK_DESCRIPTION, BOOK_AUTHOR,
					BOOK_LAST_READ_TIME, BOOK_ENCODING, BOOK_TYPE,
					BOOK_LENGTH, BOOK_CATEGORY, BOOK_NEW_CONTENT,
					BOOK_TRUEPAGE_BYTES, BOOK_TRUEPAGE_FONT,
					BOOK_TRUEPAGE_CURPAGEINDEX, BOOK_LAST_OPERATE_TIME,
					BOOK_NET_ID, BOOK_GIFT_STATE, BOOK_GIFT_WORDS_TIME,
					BOOK_SYNC_CLOUD_FLAG, BOOK_LAST_UPDATE_TIME,BOOK_LAST_UPDATE_CHAPTER,
					BOOK_FOLLOW,BOOK_REAL_ADD_TIME,BOOK_INTRO,BOOK_UNPUBLISH,BOOK_USER_UPDATE_TIME,BOOK_IS_PRIVATE
			};
			String selection = BOOK_MARK_ID + "= '" + id.replace("'", "''") + "'";
			cs = db.query(TABLE_NAME, news, selection, null, null, null, null);

			if (cs == null || cs.getCount() <= 0) {
				return null;
			}
			cs.moveToFirst();
			String path = cs.getString(0);
			String name = cs.getString(1);
			long startPoint = 0;
			String startPointStr = null;
			String tmpStart = cs.getString(2);
			try{
				startPoint = Long.parseLong(tmpStart);
			} catch (Exception ex){
				startPointStr = tmpStart;
			}
			String date = cs.getString(3);
			String percent = cs.getString(4);
			String desp = cs.getString(5);
			String author = cs.getString(6);
			long lastReadTime = cs.getLong(7);
			int encoding = cs.getInt(8);
			int type = cs.getInt(9);
			long length = cs.getLong(10);
			int categoryID = cs.getInt(11);
			boolean isHadNewContent = false;
			if(cs.getInt(12) == 0){
				isHadNewContent = false;
			}else{
				isHadNewContent = true;
			}
			float truePageBytes = cs.getFloat(13);
			int truePageFont = cs.getInt(14);
			long truePageCurIndex = cs.getLong(15);
			long operationTime = cs.getLong(16);
			long bookNetId = cs.getLong(17);

			boolean isGiftBook = false;
			if(cs.getInt(18) == 0){
				isGiftBook = false;
			}else{
				isGiftBook = true;
			}
			long giftTime = cs.getLong(19);
			int synQQ = cs.getInt(20);
			long lastUpdateTime = cs.getLong(21);
			String lastUpdateChapter = cs.getString(22);
			int isFollow = cs.getInt(23);
			long realAddTime = cs.getLong(24);
			String intro = cs.getString(25);
			int unPublish = cs.getInt(26);
			long userUpdateTime = cs.getLong(27);
			int isPrivate = cs.getInt(28);
			if (path != null && name != null && date != null) {
				switch (type) {
				case 3:
					mark = new DownloadMark(path, name, false);
					mark.setCategoryID(categoryID);
					mark.setBookId(bookNetId);
					mark.setAuthor(author);
					break;
				case 1:
				case 2:
				case 4:
					mark = new LocalMark(type, path, length, name, date)
					.setStartPoint(startPoint)
					.setStarPointStr(startPointStr)
					.setPercentStr(percent)
					.setDescriptionStr(desp)
					.setAuthor(author)
					.setReadTime(lastReadTime)
					.setEncoding(encoding)
					.setCategoryID(categoryID)
					.setHasNewContent(isHadNewContent)
					.setTurePageBytes(truePageBytes)
					.setTurePageFont(truePageFont)
					.setTurePageCurIndex(truePageCurIndex)
					.setOperateTime(operationTime)
					.setBookId(bookNetId)
					.setBookGiftState(isGiftBook)
					.setGiftBookUpdateTime(giftTime)
					.setSynBookQQ(synQQ)
					.setLastUpdateTime(lastUpdateTime)
					.setLastUpdateChapter(lastUpdateChapter)
					.setIsFollow(isFollow)
					.setRealAddTime(realAddTime)
					.setBookIntro(intro)
					.setUnPublish(unPublish)
					.setUserUpdateTime(userUpdateTime)
					.setIsPrivate(isPrivate)
					;
				default:
					break;
				}
			}
		} catch (Exception e) {
			Log.e(LOG, LOG + " getMarkByIdDB2 " + e.toString());
		}finally{
			if (cs != null) {
				cs.close();
			}
		}
		return mark;
	}

	/**
	 * 从数据库中获取指定的书签
	 * 
	 * @param String
	 *            id:查询书签id值
	 * @return Bookmark：找到的书签
	 * 
	 */
	public synchronized Mark getMarkByIdDB(String id) {
		// Opens the database for the two-argument overload and closes the helper when done.
		Mark mark = null;
		try {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			mark = getMarkByIdDB(db, id);
		} catch (Exception e) {
			Log.e(LOG, LOG + " getMarkByIdDB " + e.toString());
		}finally{
			dbHelper.close();
		}
		return mark;
	}

	/**
	 * 更新到服务器的状态
	 * 
	 * 
	 */
	public synchronized boolean updateBookSynState(long netId , boolean isSync){
		// Writes the sync flag, 1 or 0, to the shelf rows of a network book and mirrors it into
		// the cache; negative net ids are ignored.
		boolean ret = false;
		try{
			if(netId >= 0){
				int state = 0;
				if(isSync){
					state = 1;
				}
				SQLiteDatabase db = dbHelper.getWritableDatabase();
				String update_his = "update " + TABLE_NAME + 
				" set " + BOOK_SYNC_CLOUD_FLAG + " = " + state +
				" where " + TABLE_NAME + "." + BOOK_NET_ID + "=" + netId;

				db.execSQL(update_his);
				ret = true;
				//更新缓存
				BookMarkCacheHandle.getInstance().updateSynBookQQ(netId, state);
			}
		}catch(Exception e){
			Log.e(LOG, "error in updateBookSynState : " + e.toString());
		}finally{
			dbHelper.close();
		}
		return ret;
	}

	/**
	 * 更新礼物书的状态
	 * 
	 * 
	 */
	public synchronized boolean updateBookGiftState(List<QRGiftBook> giftList ){
		boolean ret = false;
		try {
			//更新数据库
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			if (db != null) {
				// All rows are updated in one transaction; the cache changes only after the
				// transaction is marked successful, so a failed update leaves the cache alone.
				db.beginTransaction();
				try {
					for(QRGiftBook book : giftList){
						ContentValues values = new ContentValues();
						values.put(BOOK_GIFT_STATE, 1);
						values.put(BOOK_GIFT_WORDS_TIME, book.getTimeStamp());
						db.update(TABLE_NAME, values, BOOK_NET_ID + "=" + book.getBookId(), null);
					}
					db.setTransactionSuccessful();
					ret = true;
					//更新缓存
					for(QRGiftBook book : giftList){
						BookMarkCacheHandle.getInstance().updateGiftState(book.getBookId(), true, book.getTimeStamp());
					}
				} catch (Exception e) {
					Log.e("DB", "ChapterPayDBHandle getWritableDatabase with exception : "
							+ e.getMessage());
				} finally {
					db.endTransaction();
				}
			}


		} catch (Exception e) {
			Log.e("DB",
					"BookmarkHandle addOneGiftBookRecord getWritableDatabase with exception : "
					+ e.getMessage());
		}finally{
			dbHelper.close();
		}
		return ret;
	}


	/**
	 * 更新图书是否有更新的状态
	 * 
	 * 
	 */
	public synchronized boolean updateMarkState(String bookpath , boolean state ){
		// Sets the new-content flag of one shelf row by path; the cache is not updated here.
		boolean ret = false;
		try{
			int isHad = 0;
			if(state){
				isHad = 1;
			}
			if(bookpath != null && bookpath.length() != 0){
				SQLiteDatabase db = dbHelper.getWritableDatabase();
				String update_his = "update " + TABLE_NAME + 
				" set " + BOOK_NEW_CONTENT + " = " + isHad +
				" where " + TABLE_NAME + "." + BOOK_MARK_ID + "= '" + bookpath.replace("'", "''") + "'";

				db.execSQL(update_his);
				ret = true;
			}
		}catch(Exception e){
			Log.e(LOG, "error in updateBookNewContentState : " + e.toString());
		}finally{
			dbHelper.close();
		}
		return ret;
	}

	/**
	 * 更新FollowState
	 * 
	 */
	public synchronized boolean updateIdCounts(Map<Long, Integer> map){	
		// Writes follow values inside one transaction: each map entry sets the follow column of
		// the rows with that book id. A null or empty map returns true without opening the
		// database.
		boolean ret = true;	
		String sql ;
		try{
			if(map != null && map.size()>0){
				SQLiteDatabase db = dbHelper.getWritableDatabase();
				db.beginTransaction();
				for (Map.Entry<Long, Integer> entry : map.entrySet()) {
					sql = "update "+TABLE_NAME+" set "+BOOK_FOLLOW+" = "+String.valueOf(entry.getValue())+
					" where "+TABLE_NAME+"."+BOOK_NET_ID+"= "+String.valueOf(entry.getKey());
					db.execSQL(sql);
				}
				db.setTransactionSuccessful();
				db.endTransaction();
			}
		}catch(Exception e){
			Log.e(LOG, "error in updateFollowState : " + e.toString());			
			ret = false;
		}finally{
			dbHelper.close();
		}
		return ret;
	}

	/**
	 * 更新时间，最新章节，是否有新内容
	 * 
	 * 
	 */
	public synchronized boolean updateNewContent(String bookpath , long updateTime, String lastChapter, boolean state ){
		// Writes only the parts that carry data: a true state sets new content and stamps the
		// operate time with now, and a positive update time and a non-blank chapter are written as
		// given. A false state with no time and no chapter writes nothing but still returns true.
		boolean ret = false;
		if(bookpath == null || bookpath.length() == 0){
			return false;
		}
		int isHad = 0;
		if(state){
			isHad = 1;
		}
		try{
			SQLiteDatabase db = dbHelper.getWritableDatabase();

			ContentValues values = new ContentValues();
			boolean isChange = false;
			long operationTime = 0;
			if(state){//如果有新内容，操作时间同样更新
				isChange = true;
				values.put(BOOK_NEW_CONTENT, isHad);
				operationTime = System.currentTimeMillis();
				values.put(BOOK_LAST_OPERATE_TIME, operationTime);
			}
			if(updateTime > 0){
				isChange = true;
				values.put(BOOK_LAST_UPDATE_TIME, updateTime);
			}
			if(lastChapter != null && lastChapter.trim().length() > 0){
				isChange = true;
				values.put(BOOK_LAST_UPDATE_CHAPTER, lastChapter);
			}
			if(isChange){
				db.update(TABLE_NAME, values, BOOK_MARK_ID + "=" + bookpath.replace("'", "''"), null);
				// The cache is keyed by the path parsed as a long, so a non-numeric path throws
				// here after the database write and the method returns false.
				BookMarkCacheHandle.getInstance().updateSyncTimes(Long.parseLong(bookpath), operationTime, updateTime, lastChapter);
			}
			ret = true;
		}catch(Exception e){
			Log.e(LOG, "error in updateBookNewContentState : " + e.toString());
		}finally{
			dbHelper.close();
		}
		return ret;
	}

	/**
	 * 更新简介，发布时间，用户上传时间，
	 * 
	 * 
	 */
	public synchronized void applyCloudTag(CloudTag cTag,int unPublish){
		// Copies the cloud tag's intro and times plus the given unpublish flag onto the shelf rows
		// with the tag's book id; the cache is not updated.
		if(cTag == null)
			return;

		SQLiteDatabase db = null; 

		try {
			db = dbHelper.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put(BOOK_INTRO, cTag.getBookIntro());
			values.put(BOOK_LAST_UPDATE_TIME, cTag.getLastUploadTime());
			values.put(BOOK_USER_UPDATE_TIME, cTag.getUpdatetime());
			values.put(BOOK_REAL_ADD_TIME, cTag.getRealAddTime());
			values.put(BOOK_UNPUBLISH, unPublish);
			db.update(TABLE_NAME, values, BOOK_NET_ID + "=" + cTag.getBookId(), null);
		} catch (Exception e) {
			Log.e(LOG, "error in updateBookInfo : " + e.toString());
		}finally{
			if (db != null) {
				dbHelper.close();
				db.close();
			}
		}		
	}

	/**
	 * 更新是否删除，收回
	 * 
	 * 
	 */
	public synchronized void updateUnPublish(long bookId,int unPublish){

		// Sets the unpublish flag on a network book's rows; errors are only logged.
		SQLiteDatabase db = null; 

		try {
			db = dbHelper.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put(BOOK_UNPUBLISH, unPublish);
			db.update(TABLE_NAME, values, BOOK_NET_ID + "=" + bookId, null);
		} catch (Exception e) {
			Log.e(LOG, "error in updateBookInfo : " + e.toString());
		}finally{
			if (db != null) {
				dbHelper.close();
			}
		}		
	}

	/**
	 * 更新是否设为私密
	 * 
	 * 
	 */
	public synchronized void updatePrivate(long bookId,int secret){

		// Sets the private flag on a network book's rows.
		SQLiteDatabase db = null; 

		try {
			db = dbHelper.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put(BOOK_IS_PRIVATE, secret);
			db.update(TABLE_NAME, values, BOOK_NET_ID + "=" + bookId, null);
		} catch (Exception e) {
			Log.e(LOG, "error in updateBookInfo : " + e.toString());
		}finally{
			if (db != null) {
				db.close();
				dbHelper.close();
			}
		}		
	}

	/**
	 * Looks up a book name through a bound argument; null when no row matches or on error.
	 */
	public synchronized String getBooknameByNetId(long netid){
		String bookname = null;
		Cursor cs = null;
		try {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			String[] columns = new String[] {
					BOOK_NAME};
			String selection = BOOK_NET_ID + "=?";
			String[] selectionArgs = new String[] {
			"" +netid};
			cs = db.query(TABLE_NAME, columns, selection, selectionArgs,
					null, null, null);
			if (cs.moveToFirst()) {

				bookname = cs.getString(0);
			}
		} catch (Exception e) {
			Log.i("DB",
					"getAllAutoMarkDB with exception: " + e.toString());
			return null;
		}finally{
			if(cs != null){
				cs.close();
			}			
			dbHelper.close();
		}

		return bookname;
	}
	/**
	 * Opens the writable database and closes it again with no query; its effect is whatever
	 * opening does, such as running the create or upgrade hooks above.
	 */
	public synchronized void checkDBUpdate(){
		try{
			SQLiteDatabase db = dbHelper.getWritableDatabase();
		}catch (Exception e) {
			Log.i("DB",
					"BookmarkHandle checkDBUpdate with exception: " + e.toString());
			return ;
		}finally{
			dbHelper.close();
		}
	}
	/**
	 * Reads every shelf row, newest operate time first, and builds marks the same way as
	 * getMarkByIdDB, except that _id shifts every index by one. Rows missing path, name or date,
	 * or of unknown type, are skipped. On an error the marks read so far are returned.
	 */
	private ArrayList<Mark> getAllAutoMarkDB() {
		Cursor cs = null;
		ArrayList<Mark> list = new ArrayList<Mark>();
		try {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			String[] columns = new String[] { ID, BOOK_MARK_ID, BOOK_NAME,
					BOOK_STARTPOINT, BOOK_DATE, BOOK_PERCENT, BOOK_DESCRIPTION,
					BOOK_AUTHOR, BOOK_LAST_READ_TIME, BOOK_ENCODING, BOOK_TYPE,
					BOOK_LENGTH, BOOK_CATEGORY, BOOK_NEW_CONTENT,
					BOOK_TRUEPAGE_BYTES, BOOK_TRUEPAGE_FONT,
					BOOK_TRUEPAGE_CURPAGEINDEX, BOOK_LAST_OPERATE_TIME,
					BOOK_NET_ID, BOOK_GIFT_STATE, BOOK_GIFT_WORDS_TIME,
					BOOK_SYNC_CLOUD_FLAG, BOOK_LAST_UPDATE_TIME,BOOK_LAST_UPDATE_CHAPTER,
					BOOK_FOLLOW,BOOK_REAL_ADD_TIME,BOOK_INTRO,BOOK_UNPUBLISH,BOOK_USER_UPDATE_TIME,BOOK_IS_PRIVATE };
			String sortOrder = BOOK_LAST_OPERATE_TIME + " DESC";
			cs = db.query(TABLE_NAME, columns, null, null, null, null,
					sortOrder);
			if (cs.moveToFirst()) {
				do {
					String path = cs.getString(1);
					String name = cs.getString(2);
					long spoint = 0;
					String spointStr = null;
					String tmpStart = cs.getString(3);
					try{
						spoint = Long.parseLong(tmpStart);
					} catch (Exception e){
						spointStr = tmpStart;
					}
					String date = cs.getString(4);
					String percent = cs.getString(5);
					String desp = cs.getString(6);
					String author = cs.getString(7);
					long lastReadTime = cs.getLong(8);
					int encoding = cs.getInt(9);
					int type = cs.getInt(10);
					long length = cs.getLong(11);
					int categoryID = cs.getInt(12);
					boolean isHadNewContent = false;
					if(cs.getInt(13) == 0){
						isHadNewContent = false;
					}else{
						isHadNewContent = true;
					}
					float truePageBytes = cs.getFloat(14);
					int truePageFont = cs.getInt(15);
					long truePageCurIndex = cs.getLong(16);
					long operationTime = cs.getLong(17);
					long bookNetId = cs.getLong(18);

					boolean isGiftBook = false;
					if(cs.getInt(19) == 0){
						isGiftBook = false;
					}else{
						isGiftBook = true;
					}
					long giftTime = cs.getLong(20);
					int synQQ = cs.getInt(21);
					long lastUpdateTime = cs.getLong(22);
					String lastUpdateChapter = cs.getString(23);
					int isFollow = cs.getInt(24);
					long realAddTime = cs.getLong(25);
					String intro = cs.getString(26);
					int unPublish = cs.getInt(27);
					long userUpdateTime = cs.getLong(28);
					int isPrivate = cs.getInt(29);
					// The same null checks as the single-row readers decide whether a row becomes
					// a mark.
					if (path != null && name != null && date != null) {
						Mark mark = null;
						switch (type) {
						case 3:
							mark = new DownloadMark(path, name, false);
							mark.setCategoryID(categoryID);
							mark.setBookId(bookNetId);
							mark.setAuthor(author);
							list.add(mark);
							break;
						case 1:
						case 2:
						case 4:
							mark = new LocalMark(type, path, length,
									name, date).setStartPoint(spoint)
									.setStarPointStr(spointStr)
									.setPercentStr(percent)
									.setDescriptionStr(desp)
									.setAuthor(author)
									.setReadTime(lastReadTime)
									.setEncoding(encoding)
									.setCategoryID(categoryID)
									.setHasNewContent(isHadNewContent)
									.setTurePageBytes(truePageBytes)
									.setTurePageFont(truePageFont)
									.setTurePageCurIndex(truePageCurIndex)
									.setOperateTime(operationTime)
									.setBookId(bookNetId)
									.setBookGiftState(isGiftBook)
									.setGiftBookUpdateTime(giftTime)
									.setSynBookQQ(synQQ)
									.setLastUpdateTime(lastUpdateTime)
									.setLastUpdateChapter(lastUpdateChapter)
									.setIsFollow(isFollow)
									.setRealAddTime(realAddTime)
									.setBookIntro(intro)
									.setUnPublish(unPublish)
									.setUserUpdateTime(userUpdateTime)
									.setIsPrivate(isPrivate)

									;

							list.add(mark);
						default:
							break;
						}
					}
				} while (cs.moveToNext());
			}
		} catch (Exception e) {
			Log.i("DB",
					"getAllAutoMarkDB with exception: " + e.toString());
			return list;
		}finally{
			if(cs != null){
				cs.close();
			}			
			dbHelper.close();
		}
		return list;
	}


	/**
	 * Counts all shelf rows; 0 when the query yields nothing or fails.
	 */
	public synchronized int getBookCount() {
		int count = 0;
		Cursor cs = null;
		try{
			long start = System.currentTimeMillis();

			SQLiteDatabase db = dbHelper.getWritableDatabase();
			cs = db.rawQuery("select count(*) from " + TABLE_NAME, null);
			if(!cs.moveToFirst()){
				return count;
			}
			Log.i("DB",
					"getBookshelfCount time: " + (System.currentTimeMillis() - start));
			return cs.getInt(0);
		}catch (Exception e) {
			Log.i("DB",
					"getBookshelfCount with exception: " + e.toString());
		}finally{
			if (cs != null)
				cs.close();
			dbHelper.close();
		}
		return count;
	}


	/**
	 * Counts shelf rows whose unpublish column equals the given value.
	 */
	public synchronized int getBookmarkCount(int unPublish) {
		int count = 0;
		Cursor cs = null;
		SQLiteDatabase db = null;
		try{
			long start = System.currentTimeMillis();

			db = dbHelper.getWritableDatabase();
			String sql = "select count(*) from " + TABLE_NAME + " where " + BOOK_UNPUBLISH + " = " + unPublish;
			cs = db.rawQuery(sql, null);
			if(!cs.moveToFirst()){
				return count;
			}
			Log.i("DB",
					"getUnPublishBookCount time: " + (System.currentTimeMillis() - start));
			return cs.getInt(0);
		}catch (Exception e) {
			Log.i("DB",
					"getUnPublishBookCount with exception: " + e.toString());
		}finally{
			if (cs != null)
				cs.close();
			// Closes the database object rather than the helper.
			if (db != null)
				try {
					db.close();
				} catch (Exception e) {
				}
				
		}
		return count;
	}

	/**
	 * Returns the unpublish value of the first row with this net id, or 0 when there is none.
	 */
	public synchronized int getUnPublishByBookId(long bookId) {
		int flag = 0;
		Cursor cs = null;
		try{
			long start = System.currentTimeMillis();

			SQLiteDatabase db = dbHelper.getWritableDatabase();
			String sql = "select " + BOOK_UNPUBLISH +" from " + TABLE_NAME + " where " + BOOK_NET_ID + " = " + bookId;
			cs = db.rawQuery(sql, null);
			if(!cs.moveToFirst()){
				return flag;
			}
			Log.i("DB",
					"getUnPublishByBookId time: " + (System.currentTimeMillis() - start));
			return cs.getInt(0);
		}catch (Exception e) {
			Log.i("DB",
					"getUnPublishByBookId with exception: " + e.toString());
		}finally{
			if (cs != null)
				cs.close();
			dbHelper.close();
		}
		return flag;
	}


	/**
	 * Stores each gift record with replace, so the unique book-and-sender index keeps the latest
	 * one per sender. No transaction is used: rows written before a failure stay, the failure is
	 * only logged, and the result stays true.
	 */
	public synchronized boolean addGiftBookRecords(List<QRGiftBook> list){
		boolean ret = true;
		try {	
			//更新数据库
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			if (db != null) {
				try {
					for(QRGiftBook book :list){
						ContentValues values = new ContentValues();
						values.put(GIFT_BOOK_ID, book.getBookId());
						values.put(GIFT_BOOK_FROM, book.getBookFrom());
						values.put(GIFT_BOOK_WISH_WORDS, book.getBookWishWords());
						values.put(GIFT_BOOK_TIMESTAMP, book.getTimeStamp());
						values.put(GIFT_BOOK_SENDER, book.getSender());
						db.replace(GIFT_BOOK_TABLE, null, values);
					}
				} catch (Exception e) {
					Log.e("DB", "BookmarkHandle addGiftBookRecords getWritableDatabase with exception : " + e.getMessage());
				} 
			}
		} catch (Exception e) {
			Log.e("DB", "BookmarkHandle addGiftBookRecords getWritableDatabase with exception : " + e.getMessage());
		}finally{
			dbHelper.close();
		}
		return ret;
	}

	/**
	 * Stores one gift record inside a transaction; toWho is not stored, and the result is true
	 * whether or not the write succeeded.
	 */
	public synchronized boolean addOneGiftBookRecord(long bookId,String fromWho, String toWho, String wishWords,long timestamp,long sender){
		boolean ret = true;
		try {	
			//更新数据库
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			if (db != null) {
				db.beginTransaction();
				try {
					ContentValues values = new ContentValues();
					values.put(GIFT_BOOK_ID, bookId);
					values.put(GIFT_BOOK_FROM, fromWho);
					values.put(GIFT_BOOK_WISH_WORDS, wishWords);
					values.put(GIFT_BOOK_TIMESTAMP, timestamp);
					values.put(GIFT_BOOK_SENDER, sender);
					db.replace(GIFT_BOOK_TABLE, null, values);
					db.setTransactionSuccessful();
				} catch (Exception e) {
					Log.e("DB", "ChapterPayDBHandle getWritableDatabase with exception : "
							+ e.getMessage());
				} finally {
					db.endTransaction();
				}
			}
		} catch (Exception e) {
			Log.e("DB", "BookmarkHandle addOneGiftBookRecord getWritableDatabase with exception : " + e.getMessage());
		}finally{
			dbHelper.close();
		}
		return ret;
	}

	/**
	 * Lists a book's gift messages, newest timestamp first; a failure returns what was read so
	 * far.
	 */
	public synchronized List<QRGiftBook> getGiftRecords(long bookId,Context c){
		List<QRGiftBook> list = new LinkedList<QRGiftBook>();
		Cursor cs = null;
		try {	
			SQLiteDatabase db = dbHelper.getWritableDatabase();

			String[] news = { 
					GIFT_BOOK_ID,
					GIFT_BOOK_FROM, 
					GIFT_BOOK_WISH_WORDS,
					GIFT_BOOK_TIMESTAMP,
					GIFT_BOOK_SENDER};

			String selection = GIFT_BOOK_ID + "=" + bookId;
			cs = db.query(GIFT_BOOK_TABLE, news, selection, null, null, null, GIFT_BOOK_TIMESTAMP + " desc");

			String bookFrom;
			// The recipient in every record is the current user name from config.
			String bookTo = Config.UserConfig.getUserName(c);
			if ( cs.moveToFirst() ) {
				do {
					long book_id = cs.getLong(0);
					String wishWords = cs.getString(2);
					long timeStamp = cs.getLong(3);
					long sender = cs.getLong(4);
					// The sender's nickname fills the from field; the stored book_from column is
					// not read.
					bookFrom = FriendNickName.getNickName(c,""+sender);
					QRGiftBook book = new BookGift(book_id, bookFrom, bookTo, wishWords, timeStamp, sender);
					list.add(book);
				}while(cs.moveToNext());
			}

		} catch (Exception e) {
			Log.e("DB", "BookmarkHandle getGiftRecords getWritableDatabase with exception : " + e.getMessage());
		}finally{
			if(cs != null){
				cs.close();
			}
			if(dbHelper != null){
				dbHelper.close();
			}
		}
		return list;
	}

	/**
	 * Removes every gift message stored for a book.
	 */
	public synchronized void delOneGiftBookRecord(long bookId){
		String delWhere = GIFT_BOOK_ID + "=" + bookId;
		try{
			SQLiteDatabase database = dbHelper.getWritableDatabase();
			database.delete(GIFT_BOOK_TABLE, delWhere, null);
		}catch(Exception e){
			Log.e("DB", "delOneGiftBookRecord with exception : " + e.getMessage());
		}finally{
			dbHelper.close();
		}
	}

	/**
	 * Removes a book's version row, so getGiftBookVersion then reports -1 for it.
	 */
	public synchronized void delGiftVersion(Context context,long bookId){
		String delWhere = GIFT_BOOK_ID + "=" + bookId;

		try{
			SQLiteDatabase database = dbHelper.getWritableDatabase();
			database.delete(GIFT_VERSION_TABLE, delWhere, null);

		}catch(Exception e){
			Log.e("DB", "delGiftVersion with exception : " + e.getMessage());
		}finally{
			dbHelper.close();
		}
	}


	/**
	 * Maps each book id in the version table to a QRGiftBook that carries only the id and its
	 * version timestamp.
	 */
	public synchronized Map<Long, QRGiftBook> getGiftBookMap() {
		Cursor cs = null;
		SQLiteDatabase db = null;
		Map<Long, QRGiftBook> state_map = new HashMap<Long, QRGiftBook>();
		String columns[]; 
		try {
			db = dbHelper.getWritableDatabase();
			columns = new String[] { 
					GIFT_BOOK_ID,
					GIFT_BOOK_TIMESTAMP};
			cs = db.query(GIFT_VERSION_TABLE, columns, null, null, null, null, null);
			if (cs.moveToFirst()) {
				do{
					long bookId = cs.getLong(0);
					long timestamp = cs.getLong(1);
					QRGiftBook book = new QRGiftBook(bookId, "", "", "", timestamp, 0);
					state_map.put(bookId, book);
				}while(cs.moveToNext());

			}

		} catch (Exception e) {
			Log.e("DB", "delAutoMarkDB with exception : " + e.getMessage());
		}finally{
			if(cs != null){
				cs.close();
			}
			if (db != null) {
				dbHelper.close();
			}
		}
		return state_map;
	}

	/**
	 * For each incoming book, adds a version row with timestamp 0 unless one exists, all in one
	 * transaction. Existing rows keep their timestamps, and a zero timestamp is what changeToLocal
	 * treats as a gift book.
	 */
	public synchronized void saveGiftBooks(List<com.veltadex.gift.QRGiftBook> qrbookList){	
		try{
			if(qrbookList == null || qrbookList.size() == 0){
				return;
			}
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			if(db != null){
				db.beginTransaction();
				Cursor cs = null;
				try {					
					String[] columns = new String[] { GIFT_BOOK_TIMESTAMP };
					for(com.veltadex.gift.QRGiftBook qrbook :qrbookList){						
						String where = GIFT_BOOK_ID + " = " + qrbook.getBookId();						
						cs = db.query(GIFT_VERSION_TABLE, columns, where, null, null, null, null);

						// 尚不存在时才插入
						if ( cs.getCount() <= 0) {
							ContentValues values = new ContentValues();
							values.put(GIFT_BOOK_ID, qrbook.getBookId());
							values.put(GIFT_BOOK_TIMESTAMP, 0);
							db.insert(GIFT_VERSION_TABLE, null, values);
						}
						cs.close();
					}
					db.setTransactionSuccessful();
				} catch (Exception e) {
					Log.e("DB", "addBookGiftVersions with exception : " + e.getMessage());					
					if(cs != null){
						cs.close();
					}
				} finally {
					db.endTransaction();					
				}
			}
		}catch(Exception e){
			Log.e("DB", "addBookGiftVersions getWritableDatabase with exception : " + e.getMessage());
		}finally{
			dbHelper.close();
		}
	}

	/**
	 * Sets a book's version timestamp; replace on the unique book-id index overwrites the old row.
	 */
	public synchronized void putGiftBookVersion(long bookId,long timestamp){
		try {	
			//更新数据库
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			if (db != null) {
				ContentValues values = new ContentValues();
				values.put(GIFT_BOOK_ID, bookId);
				values.put(GIFT_BOOK_TIMESTAMP, timestamp);
				db.replace(GIFT_VERSION_TABLE, null, values);

			}
		} catch (Exception e) {
			Log.e("DB", "BookmarkHandle addOneGiftBookRecord getWritableDatabase with exception : " + e.getMessage());
		}finally{
			dbHelper.close();
		}
	}


	/**
	 * Returns the stored timestamp for a book, or -1 when it has no version row or the query
	 * fails.
	 */
	public synchronized long getGiftBookVersion(long bookId) {
		long timestamp = -1;
		Cursor cs = null;
		SQLiteDatabase db = null;
		try {
			db = dbHelper.getWritableDatabase();
			String[] columns = new String[] { GIFT_BOOK_TIMESTAMP };
			String selection = GIFT_BOOK_ID + " = " + bookId;
			cs = db.query(GIFT_VERSION_TABLE, columns, selection, null, null,
					null, null);
			if (cs.moveToFirst()) {
				timestamp = cs.getLong(0);
			}
		} catch (Exception e) {
			Log.e("DB", "delAutoMarkDB with exception : " + e.getMessage());
		}finally{
			if(cs != null){
				cs.close();
			}
			if (db != null) {
				dbHelper.close();
			}
		}	
		return timestamp;
	}

	/**
	 * Runs each upgrade step newer than the stored version in order: a database at version 9 gets
	 * the 9-to-10, 10-to-11 and 11-to-12 steps, and one below 8 gets all five.
	 */
	private void update(SQLiteDatabase db, int version)
	{
		Log.e("DB"," update : oldVersion = "+version);
		if(version < DATABASE_VERSION_8){
			update7to8(db);
		}
		if(version < DATABASE_VERSION_9){
			update8to9(db);
		}
		if(version < DATABASE_VERSION_10){
			update9to10(db);
		}
		if(version < DATABASE_VERSION_11){
			update10to11(db);
		}
		if (version < DATABASE_VERSION_12) {
			update11to12(db);
		}

	}

	/**
	 * Adds the follow column, with default 1 for existing rows, unless the probe query returns
	 * rows. Selecting a missing column throws, and the catch then adds the column; the else branch
	 * adds it when the query ran but returned no rows.
	 */
	private void update7to8(SQLiteDatabase db){ 
		Cursor cursor = null;
		try {
			String sql = "select " + BOOK_FOLLOW + " from " + TABLE_NAME;
			cursor = db.rawQuery(sql, null);
			if(cursor != null && cursor.getCount() > 0){
				//已更新，不作处理
				db.setVersion(DATABASE_VERSION_8);
				cursor.close();
				cursor = null;
			}else{
				String alter="ALTER TABLE " + TABLE_NAME + " ADD " + BOOK_FOLLOW +" integer default 1";
				db.execSQL(alter);
				db.setVersion(DATABASE_VERSION_8);

			}			
		} catch (Exception e) {
			Log.e("DB", " update7To8 :" + e.toString());
			String alter="ALTER TABLE " + TABLE_NAME + " ADD " + BOOK_FOLLOW +" integer default 1";
			db.execSQL(alter);
			db.setVersion(DATABASE_VERSION_8);

		}finally{
			if(cursor != null){
				cursor.close();
			}
		}
	}
	/**
	 * Adds real_add_time with default 0, so rows from before the upgrade read 0.
	 */
	private void update8to9(SQLiteDatabase db){
		String real_add_time = "ALTER TABLE " + TABLE_NAME + " ADD " + BOOK_REAL_ADD_TIME +" long default 0";
		db.execSQL(real_add_time);
		db.setVersion(DATABASE_VERSION_9);
	}
	/**
	 * Adds intro, unpublish and user_update_time in a single step.
	 */
	private void update9to10(SQLiteDatabase db){
		//Intro
		String intro = "ALTER TABLE " + TABLE_NAME + " ADD " + BOOK_INTRO + " text" ;
		db.execSQL(intro);
		//UnPublish
		String unpublish = "ALTER TABLE " + TABLE_NAME + " ADD " + BOOK_UNPUBLISH + " integer default 0" ;
		db.execSQL(unpublish);	
		//UserUpdateTime
		String user_update_time = "ALTER TABLE " + TABLE_NAME + " ADD " + BOOK_USER_UPDATE_TIME + " long default 0" ;
		db.execSQL(user_update_time);
		db.setVersion(DATABASE_VERSION_10);
	}
	
	/**
	 * Adds is_private with default 0.
	 */
	private void update10to11(SQLiteDatabase db){
		String is_private = "ALTER TABLE " + TABLE_NAME + " ADD " + BOOK_IS_PRIVATE + " integer default 0" ;
		db.execSQL(is_private);
		
		db.setVersion(DATABASE_VERSION_11);
	}

	/**
	 * Adds wordoffset to the usermark table; existing user marks read 0.
	 */
	private void update11to12(SQLiteDatabase db){
		String i = "ALTER TABLE " + USER_MARK_TABLE_NAME + " ADD " + WORD_OFFSET + " long default 0" ;
		db.execSQL(i);
		
		db.setVersion(DATABASE_VERSION_11);
	}
}
