package com.tencent.mobileqq.app;

/**
 * Stands in for the host app's wrapper of an Android SQLiteOpenHelper.
 */
public class SQLiteOpenHelper {

    private final android.database.sqlite.SQLiteOpenHelper helper;

    public SQLiteOpenHelper(android.database.sqlite.SQLiteOpenHelper helper) {
        this.helper = helper;
    }

    public android.database.sqlite.SQLiteDatabase getWritableDatabase() {
        return helper.getWritableDatabase();
    }
}
