/*
 * Keeps a local SQLite table of cloud book tags, one row per book id, holding reading position,
 * metadata, download flags and a follow flag. Each public operation opens a fresh helper, does its
 * work and closes the helper in a finally block, and most are synchronized on the single shared
 * instance. saveTags replaces the whole table: it first copies each stored update time and local
 * file path onto the incoming tags, then drops and recreates the table, then inserts the list.
 * Rows are read back through one fixed column order shared by the two read methods.
 */
package com.veltadex.cloud;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.veltadex.Constant;
import com.veltadex.database.channel.ChannelHandler;
import com.veltadex.config.Log;
import com.veltadex.database.SDSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Column names below are shared by createTable, getContentValues and getAllExpString, so a new
 * column has to be added in all three places.
 */
public class CloudTagListDBHandle {
	public static final String TABLE_NAME = "cloud_tag";
	public static final String ID = "_id";
	public static final String BOOK_ID = "bookid";
	public static final String BOOK_CLOUD_UPDATETIME = "cloud_updatetime";
	public static final String BOOK_CLOUD_LOACL_FILEPATH = "cloud_local_filepath";
	public static final String BOOK_CLOUD_CHAPTER_ID = "chapterid";
	public static final String BOOK_CLOUD_CHAPTER_OFFSET = "chapteroffset";
	public static final String BOOK_CLOUD_NAME = "name";
	public static final String BOOK_CLOUD_AUTHOR = "author";
	public static final String BOOK_CLOUD_OBJ_URL = "urlobj";
	public static final String BOOK_CLOUD_ICON_URL = "iconurl";
	public static final String BOOK_CLOUD_FORMAT = "format";
	public static final String BOOK_CLOUD_DRM_FLAG = "drmflag";
	public static final String BOOK_CLOUD_IS_FINISH = "isfinish";
	public static final String BOOK_CLOUD_ISDOWNLOADABLE = "isdownloadable";
	public static final String BOOK_CLOUD_CHAPTERTITLE = "cloud_chaptertitle";
	public static final String BOOK_CLOUD_MAXCHAPTER = "cloud_maxchapter";
	public static final String BOOK_CLOUD_SOURCETYPE = "cloud_sourcetype";
	public static final String BOOK_CLOUD_FOLLOW = "cloud_follow";
	
	private Context mContext;
	/**
	 * Only one instance exists, so the synchronized instance methods serialize database access
	 * across callers that use getInstance.
	 */
	private static CloudTagListDBHandle instance;
	private CloudTagListDBHandle(Context context) {
		this.mContext = context;
	}

	/**
	 * The context from the first call is kept, and contexts passed on later calls are ignored.
	 */
	public static synchronized CloudTagListDBHandle getInstance(Context context) {
		if (null == instance) {
			instance = new CloudTagListDBHandle(context);
		}
		return instance;
	}
	
	/**
	 * A new helper is built on every call, so each caller must close it; every method in this
	 * class that calls this does so in a finally block.
	 */
	private SDSQLiteOpenHelper getDBHelper() {
		return new SDDatabaseHelper(Constant.CLOUD_LIST_DB, null,DATABASE_VERSION);
	}
	
	/**
	 * Drops and recreates the table, leaving it empty; it returns false if either step throws, and
	 * the table may then be missing until a later createTable.
	 */
	public synchronized boolean clearCloudDownloadTasks() 
	{
		SDSQLiteOpenHelper dbHelper = getDBHelper();
		try 
		{
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			db.execSQL("drop table if exists " + TABLE_NAME);
			
			createTable(db);
		} 
		catch (Exception e) 
		{
			Log.e("DB", "clearCloudDownloadTasks with exception : " + e.getMessage());
			return false;
		} 
		finally 
		{
			dbHelper.close();
		}
		
		return true;
		
	}
	
	/**
	 * Deletes by book id rather than by _id; for bookid 42 the clause is "bookid= '42'", quoted
	 * because the column is declared as text. It returns true only when at least one row was
	 * removed, and false on an exception.
	 */
	public synchronized boolean delTag(long bookid) {
		long result = 0;
		SDSQLiteOpenHelper dbHelper = getDBHelper();
		
		try 
		{
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			result = db.delete(TABLE_NAME, BOOK_ID + "= '" + bookid+"'", null);
		
		} 
		catch (Exception e) 
		{
			Log.e("DB", "delCloudDownloadTask with exception : " + e.getMessage());
		} 
		finally 
		{
			dbHelper.close();
		}
		
		return  result > 0;
	}

	/**
	 * An empty list returns false before any delete is attempted.
	 */
	public synchronized boolean delBatCloudTag(List<Long> bookidlist) 
	{
		int result = 0;
		boolean res = false;
		SDSQLiteOpenHelper dbHelper = getDBHelper();
		
		int length = bookidlist.size();
		if (length == 0) {
			return res;
		}
		// For ids [3, 7] the loop builds "('3','7')", and the comma is skipped after the last
		// entry.
		StringBuffer sbuffer = new StringBuffer();
		sbuffer.append("(");

		String tagBookId = "";
		for (int index = 0; index < length; ++index) {
			tagBookId = String.valueOf(bookidlist.get(index));
			sbuffer.append("'");
			sbuffer.append(tagBookId.replace("'", "''"));
			sbuffer.append("'");

			if (index < (length - 1)) {
				sbuffer.append(",");
			}
		}
		sbuffer.append(")");
		
		try 
		{
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			result = db.delete(TABLE_NAME, BOOK_ID + " in " + sbuffer, null);
		
		} 
		catch (Exception e) 
		{
			Log.e("DB", "delAutoMarkDB with exception : " + e.getMessage());
		} 
		finally 
		{
			dbHelper.close();
		}
		
		// Channel entries are removed for every id in the list once any row was deleted, including
		// ids that had no row here.
		if (result > 0) 
		{
			res = true;
			String bookId = "";
			for (int index = 0; index < length; index++)
			{
				bookId = String.valueOf(bookidlist.get(index));
				ChannelHandler.getInstance().removeBookChannelByBookId(bookId);
			}
		}
		
		return  res;
	
	}
	
	/**
	 * Upsert keyed on book id: an existing row is updated in place through its _id, otherwise a
	 * new row is inserted.
	 */
	public synchronized boolean put(CloudTag item) {
		long result = -1;
		SDSQLiteOpenHelper dbHelper = getDBHelper();
		
		Cursor cursor = null;
		try 
		{
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			ContentValues args = getContentValues(item);
			cursor = db.query(CloudTagListDBHandle.TABLE_NAME,
					new String[] { CloudTagListDBHandle.ID }, BOOK_ID + "= '" + item.getBookId() + "'",
					null, null, null, null, null);
			
			
			if (cursor != null && cursor.getCount() > 0) 
			{
				cursor.moveToFirst();
				int xid = cursor.getInt(0);
				result = db.update(CloudTagListDBHandle.TABLE_NAME, args, 
						CloudTagListDBHandle.ID + "=" + xid, null);
			} 
			else 
			{
				result = db.insert(CloudTagListDBHandle.TABLE_NAME, null, args);
			}
		} 
		catch (Exception e) 
		{
			Log.e("DB", "CloudTagListDBHandle put with exception : " + e.getMessage());
		} 
		finally 
		{
			if (cursor != null) 
			{
				cursor.close();
			}
			dbHelper.close();
		}
		
		// insert returns -1 on failure, so -1 means failure; an update that matched zero rows
		// still gives 0 and counts as success.
		return  result >= 0;
	}
	
	/**
	 * Not synchronized itself; it relies on the synchronized methods it calls, so another caller
	 * can run between the copy, the clear and the insert steps.
	 */
	public boolean saveTags(List<CloudTag> list) 
	{
		copyDbItemUpdateTime(list);
		// If the clear fails, nothing is inserted and the old rows stay as they were.
		if( clearCloudDownloadTasks())
		{
			return adds(list);
		}	
		return false;
	}
	
	/**
	 * Carries the stored update time and local file path onto incoming tags with the same book id,
	 * so a full replace does not lose those local-only values. The list is changed in place; a
	 * null or empty list does nothing.
	 */
	public void copyDbItemUpdateTime(List<CloudTag> list)
	{
		ArrayList<CloudTag> dbList = getAllCloudTags();
		if(list!= null && list.size()>0)
		{
			for(CloudTag item:list)
			{
				for(CloudTag item_db:dbList)
				{
					if(item.getBookId() == item_db.getBookId())
					{
						item.setUpdatetime(item_db.getUpdatetime());
						item.setLocalFilePath(item_db.getLocalFilePath());
						// Only the first stored row with a matching id is used.
						break;
					}
				}
			}
		}
	}
	
	/**
	 * Inserts each tag in turn and stops at the first failed insert, returning false; rows
	 * inserted before that point stay in the table.
	 */
	private synchronized boolean adds(List<CloudTag> list) {
		boolean result = false;
		SDSQLiteOpenHelper dbHelper = getDBHelper();
		
		try 
		{
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			for(CloudTag item:list)
			{
				ContentValues args = getContentValues(item);
				long rid = db.insert(CloudTagListDBHandle.TABLE_NAME, null, args);
				if(rid < 0)
				{
					return result;
				}	
			}
			result = true;
		} 
		catch (Exception e) 
		{
			Log.e("DB", "CloudTagListDBHandle adds with exception : " + e.getMessage());
		} 
		finally 
		{
			dbHelper.close();
		}
		
		return result;
	}
	
	/**
	 * Returns true only when at least one row has this book id; the id is passed as a bound
	 * argument rather than placed in the SQL text.
	 */
	public synchronized boolean exist(String bookId) {
		long result = -1;
		SDSQLiteOpenHelper dbHelper = getDBHelper();
		
		Cursor cursor = null;
		try 
		{
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			cursor = db.query(TABLE_NAME, new String[] { BOOK_ID, },
					BOOK_ID + "= ?", new String[] { String.valueOf(bookId) }, null, null, null, null);
			if (null != cursor) 
			{
				int count = cursor.getCount();
				if(count > 0)
				{
					result =  1;
				}	
			}
			
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		} 
		finally 
		{
			if (cursor != null) 
			{
				cursor.close();
			}
			dbHelper.close();
		}
		
		return result >=0;
	}
	
	/**
	 * Looks the row up by book id, not by the autoincrement _id, and returns null when no row
	 * matches or the query throws.
	 */
	public synchronized CloudTag getCloudTagByID(long tagId) {
		CloudTag item = null;
		SDSQLiteOpenHelper dbHelper = getDBHelper();
		Cursor cursor = null;
		try {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			String expString[] = getAllExpString();
			cursor = db.query(TABLE_NAME, expString, BOOK_ID + "= '" + tagId + "'", null,
					null, null, null);
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				// Column indexes follow the order in getAllExpString; changing that order means
				// changing these reads and the same reads in getAllCloudTags.
				long bookid = cursor.getLong(0);
				long updatetime = cursor.getLong(1);
				String bookFilePath = cursor.getString(2);
				int chapterid = cursor.getInt(3);
				int chapteroffset = cursor.getInt(4);
				String name = cursor.getString(5);
				String author = cursor.getString(6);
				String objecturi = cursor.getString(7);
				String iconuri = cursor.getString(8);
				String format = cursor.getString(9);
				int drmflag = cursor.getInt(10);
				int isfinish = cursor.getInt(11);
				int isdownloadable = cursor.getInt(12);
				String chaptertitle = cursor.getString(13);
				int maxchapter = cursor.getInt(14);
				int sourceType = cursor.getInt(15);
				int isFollow = cursor.getInt(16);
				
				item = new CloudTag(bookid, updatetime);
				item.setLocalFilePath(bookFilePath);
				item.setChapterId(chapterid);
				// The chapter offset column is stored through the size-of-chapter field, and
				// getContentValues writes it back from that same field.
				item.setSizeOfChapter(chapteroffset);
				item.setName(name);
				item.setAuthor(author);
				item.setObjectURI(objecturi);
				item.setIconURI(iconuri);
				item.setBookFormat(format);
				item.setDrmFlag(drmflag);
				item.setIsFinish(isfinish);
				item.setIsDownloadable(isdownloadable);
				item.setChapterTitle(chaptertitle);
				item.setMaxChapter(maxchapter);
				item.setSourceType(sourceType);
				item.setIsFollow(isFollow);
			}
		} catch (Exception e) {
			Log.i("DB", "getCloudTagByID with exception: " + e.toString());
		} finally {
			if (cursor != null) 
			{
				cursor.close();
			}
			dbHelper.close();
		}
		return item;
	}
	
	/**
	 * 更新追订信息 
	 */
	public synchronized boolean updateIdCounts(Map<Long, Integer> map)
	{
		// Maps each book id to a new follow value; a null or empty map does no work and returns
		// true.
		boolean flag = true;
		if (map != null && map.size() > 0)
		{
			SDSQLiteOpenHelper dbHelper = getDBHelper();
			try 
			{
				SQLiteDatabase db = dbHelper.getWritableDatabase();
				// All updates run in one transaction, so they are committed together only once
				// every statement has succeeded.
				db.beginTransaction();
				String sqlString = "";
				for (Map.Entry<Long, Integer> entry : map.entrySet()) 
				{
					sqlString = "update " + TABLE_NAME + " set " + BOOK_CLOUD_FOLLOW + 
							" = " + String.valueOf(entry.getValue()) + " where " + TABLE_NAME + "."+ BOOK_ID +
							"= " + String.valueOf(entry.getKey());
					db.execSQL(sqlString);
				}
				
				db.setTransactionSuccessful();
				db.endTransaction();
			} 
			catch (Exception e) 
			{
				Log.e("CloudTagListDBHandler", "error in updateFollowState : " + e.toString());
				flag = false;
			}
			finally
			{
				dbHelper.close();
			}
		}
		return flag;
	}

	/**
	 * Returns every row in the fixed column order; the result is an empty list, never null, when
	 * the table is empty or the query throws.
	 */
	public synchronized ArrayList<CloudTag> getAllCloudTags() 
	{
		ArrayList<CloudTag> suggestList = new ArrayList<CloudTag>();		
		SDSQLiteOpenHelper dbHelper = getDBHelper();
		
		Cursor cursor = null;
		try { 
			SQLiteDatabase db = dbHelper.getWritableDatabase();			
			String expString[] = getAllExpString();
			cursor = db.query(TABLE_NAME, expString, null, null,null, null, null);
			if (cursor.moveToFirst()) {
				do {
					long bookid = cursor.getLong(0);
					long updatetime = cursor.getLong(1);
					String bookFilePath = cursor.getString(2);
					int chapterid = cursor.getInt(3);
					int chapteroffset = cursor.getInt(4);
					String name = cursor.getString(5);
					String author = cursor.getString(6);
					String objecturi = cursor.getString(7);
					String iconuri = cursor.getString(8);
					String format = cursor.getString(9);
					int drmflag = cursor.getInt(10);
					int isfinish = cursor.getInt(11);
					int isdownloadable = cursor.getInt(12);
					String chaptertitle = cursor.getString(13);
					int maxchapter = cursor.getInt(14);
					int sourceType = cursor.getInt(15);
					int isFollow = cursor.getInt(16);

					CloudTag item = new CloudTag(bookid, updatetime);
					item.setLocalFilePath(bookFilePath);
					item.setChapterId(chapterid);
					item.setSizeOfChapter(chapteroffset);
					item.setName(name);
					item.setAuthor(author);
					item.setObjectURI(objecturi);
					item.setIconURI(iconuri);
					item.setBookFormat(format);
					item.setDrmFlag(drmflag);
					item.setIsFinish(isfinish);
					item.setIsDownloadable(isdownloadable);
					item.setChapterTitle(chaptertitle);
					item.setMaxChapter(maxchapter);
					item.setSourceType(sourceType);
					item.setIsFollow(isFollow);
					
					suggestList.add(item);
				
				} while (cursor.moveToNext());
			}
		
		} 
		catch (Exception e) 
		{
			Log.i("DB","getAllDownloadTasks with exception: " + e.toString());
		} 
		finally 
		{
			if (cursor != null) 
			{
				cursor.close();
			}
			dbHelper.close();
		}
		return suggestList;
	}
	
	
	/**
	 * Builds the values for both insert and update; the _id column is left out, so SQLite assigns
	 * it on insert.
	 */
	private ContentValues getContentValues (CloudTag item)
	{
		ContentValues args = new ContentValues();
		args.put(BOOK_ID, item.getBookId());
		args.put(BOOK_CLOUD_UPDATETIME, item.getUpdatetime());
		args.put(BOOK_CLOUD_LOACL_FILEPATH, item.getLocalFilePath());
		args.put(BOOK_CLOUD_CHAPTER_ID, item.getChapterId());
		args.put(BOOK_CLOUD_CHAPTER_OFFSET, item.getSizeOfChapter());
		args.put(BOOK_CLOUD_NAME, item.getName());
		args.put(BOOK_CLOUD_AUTHOR, item.getAuthor());
		args.put(BOOK_CLOUD_OBJ_URL, item.getObjectURI());
		args.put(BOOK_CLOUD_ICON_URL, item.getIconURI());
		args.put(BOOK_CLOUD_FORMAT, item.getBookFormat());
		args.put(BOOK_CLOUD_DRM_FLAG, item.getDrmflag());
		args.put(BOOK_CLOUD_IS_FINISH, item.getIsFinish());
		args.put(BOOK_CLOUD_ISDOWNLOADABLE, item.getIsDownloadable());
		args.put(BOOK_CLOUD_CHAPTERTITLE, item.getChapterTitle());
		args.put(BOOK_CLOUD_MAXCHAPTER, item.getMaxChapter());
		args.put(BOOK_CLOUD_SOURCETYPE, item.getSourceType());
		args.put(BOOK_CLOUD_FOLLOW, item.getIsFollow());
		
		return args;
	}
	
	/**
	 * Creates the table on first open and sends version upgrades to update.
	 */
	private class SDDatabaseHelper extends SDSQLiteOpenHelper 
	{
		public SDDatabaseHelper(String name, SQLiteDatabase.CursorFactory factory, int version) 
		{
			super(name, factory, version);
		}

		@Override
		public void onCreate(SQLiteDatabase db) 
		{
			createTable(db);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) 
		{
			update(db, oldVersion);
		}

	}
	
	/**
	 * DATABASE_VERSION is passed to the helper; update dispatches on the old version and handles
	 * only 1.
	 */
	private final int DATABASE_VERSION_1 = 1;
	private final int DATABASE_VERSION_2 = 2;
	private final int DATABASE_VERSION = 2;
	
	/**
	 * A database at version 1 goes through update1to2; any other old version falls through the
	 * switch without changes.
	 */
	private void update(SQLiteDatabase db, int oldVersion)
	{
		switch (oldVersion) 
		{
			case DATABASE_VERSION_1:
				update1to2(db);
				break;
		}
	}
	
	/**
	 * Tests for the follow column by selecting it; a query that throws, because the column is
	 * missing, leaves hasFollowColumn false.
	 */
	private void update1to2(SQLiteDatabase db)
	{
		Cursor cursor = null;
		// the follow column is added only when it could not be read
		boolean hasFollowColumn = false;
		try
		{
			String sql = "select " + BOOK_CLOUD_FOLLOW + " from " + TABLE_NAME;			
			cursor = db.rawQuery(sql, null);
			// hasFollowColumn becomes true only when the query returns at least one row, and in
			// that case the version is set to 2 directly.
			if (cursor != null && cursor.getCount() > 0)
			{
				db.setVersion(DATABASE_VERSION_2);
				hasFollowColumn = true;
			}
		}
		catch (Exception e)
		{
			Log.e("DB", " update1To2 :" + e.toString());
		}
		finally
		{
			if (cursor != null)
			{
				cursor.close();
			}		
		}
		if (!hasFollowColumn)
		{
			// Rows that exist at upgrade time get follow 1, while tables built by createTable
			// default the column to 0.
			db.execSQL("ALTER TABLE cloud_tag ADD "+ BOOK_CLOUD_FOLLOW +" integer default 1");
		}
	}

	/**
	 * Used by the helper's onCreate and by clearCloudDownloadTasks after the drop; "if not exists"
	 * makes it harmless on a table that is already there. bookid is not unique, so put's lookup is
	 * what keeps one row per book.
	 */
	public void createTable(SQLiteDatabase db) 
	{
		StringBuilder sBuilder = new StringBuilder();
		sBuilder.append("create table if not exists ").append(TABLE_NAME)
				.append(" (").append(ID).append(" integer primary key autoincrement,").append(BOOK_ID)
				.append(" text not null,").append(BOOK_CLOUD_UPDATETIME).append(" text ,").
				append(BOOK_CLOUD_LOACL_FILEPATH).append(" text ,").
				append(BOOK_CLOUD_CHAPTER_ID).append(" integer default 0 ,").
				append(BOOK_CLOUD_CHAPTER_OFFSET).append(" integer default 0 ,").
				append(BOOK_CLOUD_NAME).append(" text ,").
				append(BOOK_CLOUD_AUTHOR).append(" text ,").
				append(BOOK_CLOUD_OBJ_URL).append(" text ,").
				append(BOOK_CLOUD_ICON_URL).append(" text ,").
				append(BOOK_CLOUD_FORMAT).append(" text ,").
				append(BOOK_CLOUD_DRM_FLAG).append(" integer default 0,").
				append(BOOK_CLOUD_IS_FINISH).append("  integer default 0,").
				append(BOOK_CLOUD_ISDOWNLOADABLE).append("  integer default 0,").
				append(BOOK_CLOUD_CHAPTERTITLE).append(" text ,").
				append(BOOK_CLOUD_MAXCHAPTER).append(" integer default 0,").
				append(BOOK_CLOUD_SOURCETYPE).append(" integer default 0,").
				append(BOOK_CLOUD_FOLLOW).append(" integer default 0 );");
				
		 db.execSQL(sBuilder.toString());
	}
	
	private String[] expall = null;
	/**
	 * Built once and then cached, so every query gets the same array and the same column order
	 * that the index-based cursor reads rely on.
	 */
	private  String[] getAllExpString() 
	{
		if (expall == null) {
			expall = new String[] { BOOK_ID, BOOK_CLOUD_UPDATETIME,
					BOOK_CLOUD_LOACL_FILEPATH, BOOK_CLOUD_CHAPTER_ID,
					BOOK_CLOUD_CHAPTER_OFFSET,BOOK_CLOUD_NAME,BOOK_CLOUD_AUTHOR,
					BOOK_CLOUD_OBJ_URL,BOOK_CLOUD_ICON_URL,BOOK_CLOUD_FORMAT,
					BOOK_CLOUD_DRM_FLAG,BOOK_CLOUD_IS_FINISH,BOOK_CLOUD_ISDOWNLOADABLE,
					BOOK_CLOUD_CHAPTERTITLE,BOOK_CLOUD_MAXCHAPTER,
					BOOK_CLOUD_SOURCETYPE,BOOK_CLOUD_FOLLOW};
		}
		return expall;
	}
}
