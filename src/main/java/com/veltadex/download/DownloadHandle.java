package com.veltadex.download;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.veltadex.Constant;
import com.veltadex.config.Log;
import com.veltadex.task.state.TaskStateEnum;

import java.util.ArrayList;
import java.util.List;

import unnamed.DownloadDbHelper;

/**
 * 书籍下载任务的记录（Download/download.db的downloadtask表，每个任务一行，以书名为键）。
 */
public class DownloadHandle {
	private static final String TAG = "DownloadHandle";
	private static final int DATABASE_VERSION = 1;
	private static final String TABLE_NAME = "downloadtask";
	private static final String[] COLUMNS = {"bookid", "name", "author", "url", "coverurl", "version", "format",
			"drm", "createtime", "state", "progress", "size", "currentsize", "netchannel", "filepath"};

	private static DownloadDbHelper dbHelper;

	public DownloadHandle() {
		synchronized (DownloadHandle.class) {
			if (dbHelper == null) {
				dbHelper = new DownloadDbHelper(this, Constant.BOOKS_DOWNLOAD_TASK_LIST_NEW, null, DATABASE_VERSION);
			}
		}
	}

	public void createTables(SQLiteDatabase db) {
		db.execSQL("create table if not exists " + TABLE_NAME + " (_id integer primary key autoincrement,"
				+ "bookid integer,name text not null,author text,url text,coverurl text,version integer,"
				+ "format text,drm integer,createtime integer,state text,progress integer,size integer,"
				+ "currentsize integer,netchannel text,filepath text,unique(name));");
	}

	public static void upgradeTables(DownloadHandle handle, SQLiteDatabase db, int oldVersion) {
		handle.createTables(db);
	}

	/**
	 * 保存或替换一个任务。
	 */
	public void saveTask(DownloadBookTask task) {
		ContentValues values = new ContentValues();
		values.put("bookid", task.getId());
		values.put("name", task.getName());
		values.put("author", task.getAuthor());
		values.put("url", task.getObjectURI());
		values.put("coverurl", task.getIconURI());
		values.put("version", task.getVersion());
		values.put("format", task.getBookFormat());
		values.put("drm", task.getDrm());
		values.put("createtime", task.getCreateTime());
		values.put("state", task.getState().name());
		values.put("progress", task.getProgress());
		values.put("size", task.getSize());
		values.put("currentsize", task.getCurrentSize());
		values.put("netchannel", task.getNetChannelId());
		values.put("filepath", task.getFilePath());
		synchronized (DownloadHandle.class) {
			try {
				dbHelper.getWritableDatabase().replace(TABLE_NAME, null, values);
			} catch (Exception e) {
				Log.error(TAG, "saveTask " + e.toString());
			}
		}
	}

	public void removeTask(DownloadBookTask task) {
		synchronized (DownloadHandle.class) {
			try {
				dbHelper.getWritableDatabase().delete(TABLE_NAME, "name=?", new String[]{task.getName()});
			} catch (Exception e) {
				Log.error(TAG, "removeTask " + e.toString());
			}
		}
	}

	public List<DownloadBookTask> getTasks() {
		return query(null, null);
	}

	public DownloadBookTask getTaskByBookId(long bookId) {
		List<DownloadBookTask> tasks = query("bookid=?", new String[]{String.valueOf(bookId)});
		return tasks.isEmpty() ? null : tasks.get(0);
	}

	public DownloadBookTask getDownloadTaskById(long bookId) {
		return getTaskByBookId(bookId);
	}

	/**
	 * 按书的文件路径找任务。
	 */
	public DownloadBookTask getTaskByPath(String filePath) {
		if (filePath == null) {
			return null;
		}
		List<DownloadBookTask> tasks = query("filepath=?", new String[]{filePath});
		return tasks.isEmpty() ? null : tasks.get(0);
	}

	public DownloadBookTask getTask(String filePath) {
		return getTaskByPath(filePath);
	}

	public DownloadBookTask findTask(String filePath) {
		return getTaskByPath(filePath);
	}

	private List<DownloadBookTask> query(String selection, String[] args) {
		List<DownloadBookTask> tasks = new ArrayList<DownloadBookTask>();
		Cursor cursor = null;
		synchronized (DownloadHandle.class) {
			try {
				cursor = dbHelper.getWritableDatabase().query(TABLE_NAME, COLUMNS, selection, args, null, null,
						"createtime");
				while (cursor.moveToNext()) {
					DownloadBookTask task = new DownloadBookTask(cursor.getLong(0), cursor.getString(1),
							cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getInt(5),
							cursor.getString(6), cursor.getInt(7), cursor.getLong(8));
					task.setState(TaskStateEnum.valueOf(cursor.getString(9)));
					task.setProgress(cursor.getInt(10));
					task.setSize(cursor.getLong(11));
					task.setCurrentSize(cursor.getLong(12));
					task.setNetChannel(cursor.getString(13));
					tasks.add(task);
				}
			} catch (Exception e) {
				Log.error(TAG, "query " + e.toString());
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return tasks;
	}
}
