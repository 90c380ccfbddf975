package com.tencent.mobileqq.data;

import android.database.sqlite.SQLiteDatabase;

import com.tencent.common.app.BaseApplicationImpl;
import com.tencent.mobileqq.app.SQLiteOpenHelper;
import com.tencent.mobileqq.persistence.EntityManagerFactory;

/**
 * Stands in for the host app's ORM factory of a plug-in: the subclass names its database file
 * and creates and upgrades its tables through SQLiteOpenHelperImpl.
 */
public abstract class QQEntityManagerFactory extends EntityManagerFactory {

    protected SQLiteOpenHelperImpl mInnerDbHelper;
    protected SQLiteOpenHelper dbHelper;

    public QQEntityManagerFactory(String name) {
        super(name);
    }

    /** The host checks the database belongs to the signed-in account; this stand-in signs none. */
    public void verifyAuthentication() {
    }

    protected abstract void createDatabase(SQLiteDatabase db);

    protected abstract void upgradeDatabase(SQLiteDatabase db, int oldVersion, int newVersion);

    /** The Android open helper of the factory's database file, in the host's files. */
    public static class SQLiteOpenHelperImpl extends android.database.sqlite.SQLiteOpenHelper {

        private final QQEntityManagerFactory factory;

        public SQLiteOpenHelperImpl(QQEntityManagerFactory factory, String name, SQLiteDatabase.CursorFactory cursorFactory, int version) {
            super(BaseApplicationImpl.getApplication(), name, cursorFactory, version);
            this.factory = factory;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            factory.createDatabase(db);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            factory.upgradeDatabase(db, oldVersion, newVersion);
        }
    }
}
