package com.veltadex.database.channel;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.veltadex.Constant;
import com.veltadex.config.Log;

import java.util.List;

import unnamed.ChannelDbHelper;

/**
 * 记录每本书的来源渠道，存在channel.db的channel表里，每本书一行。
 */
public class ChannelHandler {
    private static final String TAG = "ChannelHandler";
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_NAME = "channel";
    private static final String BOOK_ID = "bookid";
    private static final String CHANNEL = "channel";

    private static ChannelHandler instance;
    private final ChannelDbHelper dbHelper;

    private ChannelHandler() {
        dbHelper = new ChannelDbHelper(this, Constant.CHANNEL_DB_NAME, null, DATABASE_VERSION);
    }

    public static synchronized ChannelHandler getInstance() {
        if (instance == null) {
            instance = new ChannelHandler();
        }
        return instance;
    }

    public static void createTables(ChannelHandler handler, SQLiteDatabase db) {
        db.execSQL("create table if not exists " + TABLE_NAME + " (_id integer primary key autoincrement,"
                + BOOK_ID + " text not null," + CHANNEL + " text);");
        db.execSQL("create unique index if not exists channel_bookid on " + TABLE_NAME + " (" + BOOK_ID + ");");
    }

    public static void upgradeTables(ChannelHandler handler, SQLiteDatabase db, int oldVersion) {
        createTables(handler, db);
    }

    /**
     * 保存或替换一本书的渠道；书的id为空时不保存。
     */
    public synchronized boolean add(com.veltadex.channel.Channel channel) {
        if (channel == null || channel.getBookId() == null || channel.getBookId().length() == 0) {
            return false;
        }
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(BOOK_ID, channel.getBookId());
            values.put(CHANNEL, channel.getChannel());
            return db.replace(TABLE_NAME, null, values) != -1;
        } catch (Exception e) {
            Log.error(TAG, "add " + e.toString());
            return false;
        }
    }

    public boolean addChannel(com.veltadex.channel.Channel channel) {
        return add(channel);
    }

    public synchronized void addChannels(List<? extends com.veltadex.channel.Channel> channels) {
        if (channels == null || channels.size() == 0) {
            return;
        }
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            db.beginTransaction();
            for (com.veltadex.channel.Channel channel : channels) {
                add(channel);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.error(TAG, "addChannels " + e.toString());
        } finally {
            if (db != null && db.inTransaction()) {
                db.endTransaction();
            }
        }
    }

    /**
     * 书的渠道，没有记录时为null。
     */
    public synchronized Channel getChannel(String bookId) {
        if (bookId == null) {
            return null;
        }
        Cursor cursor = null;
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            cursor = db.query(TABLE_NAME, new String[]{CHANNEL}, BOOK_ID + "=?", new String[]{bookId},
                    null, null, null);
            if (cursor.moveToFirst()) {
                return new Channel(bookId, cursor.getString(0));
            }
        } catch (Exception e) {
            Log.error(TAG, "getChannel " + e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    public Channel getBookChannelByBookId(String bookId) {
        return getChannel(bookId);
    }

    public synchronized void removeBookChannelByBookId(String bookId) {
        if (bookId == null) {
            return;
        }
        try {
            dbHelper.getWritableDatabase().delete(TABLE_NAME, BOOK_ID + "=?", new String[]{bookId});
        } catch (Exception e) {
            Log.error(TAG, "remove " + e.toString());
        }
    }
}
