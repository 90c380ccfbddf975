package com.veltadex.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.tencent.mobileqq.app.SQLiteOpenHelper;
import com.tencent.mobileqq.data.QQEntityManagerFactory;
import com.tencent.mobileqq.persistence.Entity;
import com.tencent.mobileqq.persistence.TableBuilder;
import com.tencent.mobileqq.persistence.defaultValue;
import com.tencent.mobileqq.persistence.defaultzero;
import com.tencent.mobileqq.utils.SecurityUtile;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Entity manager factory for the per-account reader database. It creates the tables, recreates
 * them on upgrade, then adds columns for entity fields the stored schema lacks.
 */
public class VipReaderEntityManagerFactory extends QQEntityManagerFactory {
    /**
     * Maps a table name (the entity's simple class name) to its entity class. Only tables listed
     * here are checked for missing columns.
     */
    private static Map<String, Class<?>> entityClasses = new HashMap();
    private static HashMap<Class<? extends Entity>, HashMap<String, Boolean>> columnDefaultFlags;

    static {
        entityClasses.put(BookHistory.class.getSimpleName(), BookHistory.class);
        entityClasses.put(BookChanged.class.getSimpleName(), BookChanged.class);
        entityClasses.put(BookComment.class.getSimpleName(), BookComment.class);
        columnDefaultFlags = new HashMap<>();
    }

    public VipReaderEntityManagerFactory(String paramString) {
        super(paramString);
    }

    /**
     * Compares the stored table definitions with the entity fields and adds the columns that are missing.
     */
    private void addMissingColumns(SQLiteDatabase paramSQLiteDatabase) {
        System.currentTimeMillis();
        Cursor cursor1 = paramSQLiteDatabase.rawQuery("select distinct tbl_name from Sqlite_master", null);
        ArrayList arrayList = new ArrayList();
        if (cursor1 != null) {
            while (cursor1.moveToNext()) {
                String tbl_name = SecurityUtile.b(cursor1.getString(0));
                // Takes the stored CREATE statement for this table and splits its text on commas.
                // Each piece is matched by its first word against the entity's field names.
                Cursor cursor = paramSQLiteDatabase.rawQuery("select sql from sqlite_master where type=? and name=?", new String[]{"table", tbl_name});
                Object clazz = entityClasses.get(tbl_name.trim());
                if (cursor != null && clazz != null) {
                    List fieldslist = TableBuilder.a((Class) clazz);
                    if (cursor.moveToFirst()) {
                        String[] arrayOfString = SecurityUtile.b(cursor.getString(0)).split(",");
                        Iterator iterator = fieldslist.iterator();
                        while (iterator.hasNext()) {
                            Field filed = (Field) iterator.next();
                            String column = TableBuilder.a.get(filed.getType());
                            // Piece 0 starts with the CREATE TABLE prefix, so matching starts at
                            // piece 1. Example: "CREATE TABLE T (_id INTEGER, bookId TEXT)" gives
                            // piece 1 " bookId TEXT)", which trims to first word "bookId".
                            int k = 1;

                            while (true) {
                                boolean bool;
                                // Running past the last piece without a match means the field has
                                // no column yet.
                                if (k >= arrayOfString.length) {
                                    bool = false;
                                } else if (filed.getName().equals(arrayOfString[k].trim().split(" ")[0])) {
                                    bool = true;
                                } else {
                                    k++;
                                    continue;
                                }

                                // the field has no column in the stored table yet
                                if (!bool) {
                                    int columnDefault;
                                    boolean bool2;

                                    // defaultzero is checked before defaultValue, so it wins when
                                    // both are present. With neither, bool2 is false and 0 is
                                    // passed.
                                    if (filed.isAnnotationPresent(defaultzero.class)) {
                                        columnDefault = 0;
                                        bool2 = true;
                                    } else if (filed.isAnnotationPresent(defaultValue.class)) {
                                        columnDefault = filed.getAnnotation(defaultValue.class).a();
                                        bool2 = true;
                                    } else {
                                        columnDefault = 0;
                                        bool2 = false;
                                    }
                                    arrayList.add(TableBuilder.a(tbl_name, filed.getName(), column, bool2, columnDefault));
                                }
                                break;
                            }
                        }
                    }
                }
                if (cursor != null)
                    cursor.close();
            }
            cursor1.close();
        }
        // The collected statements run in one transaction. If any throws, endTransaction runs
        // without setTransactionSuccessful and all of them roll back. An empty list commits an
        // empty transaction.
        com.tencent.mobileqq.app.SQLiteDatabase.beginTransactionLog();
        paramSQLiteDatabase.beginTransaction();
        try {
            Iterator iterator=arrayList.iterator();
            while(true){
                if(!iterator.hasNext()){
                    paramSQLiteDatabase.setTransactionSuccessful();
                    return;
                }else{
                    String sql=(String) iterator.next();
                    paramSQLiteDatabase.execSQL(sql);
                }
            }
        } finally {
            paramSQLiteDatabase.endTransaction();
            com.tencent.mobileqq.app.SQLiteDatabase.endTransactionLog();
        }
    }

    @Override
    public SQLiteOpenHelper build(String uin) {

        // The helper is built once. Later calls return the same helper, even with a different uin.
        if (dbHelper == null) {
            // Version 5 here is the newVersion that upgradeDatabase checks against.
            mInnerDbHelper = new SQLiteOpenHelperImpl(this, "veltadex_" + uin + ".db", null, 5);
            dbHelper = new SQLiteOpenHelper(mInnerDbHelper);
        }
        return dbHelper;
    }

    protected void createDatabase(SQLiteDatabase paramSQLiteDatabase) {
        paramSQLiteDatabase.execSQL(TableBuilder.a(new BookHistory()));
        paramSQLiteDatabase.execSQL(TableBuilder.a(new BookChanged()));
        paramSQLiteDatabase.execSQL(TableBuilder.a(new BookComment()));
        paramSQLiteDatabase.execSQL(TableBuilder.a(new ChapterComment()));
    }

    protected String getPackageName() {
        return getClass().getPackage().getName();
    }

    /**
     * Each step checks only newVersion, so any upgrade to 5 runs all four statements whatever
     * oldVersion is. Missing columns are added afterwards.
     */
    protected void upgradeDatabase(SQLiteDatabase paramSQLiteDatabase, int oldVersion, int newVersion) {
        if (newVersion > 1)
            paramSQLiteDatabase.execSQL(TableBuilder.a(new BookHistory()));
        if (newVersion > 2)
            paramSQLiteDatabase.execSQL(TableBuilder.a(new BookChanged()));
        if (newVersion > 3)
            paramSQLiteDatabase.execSQL(TableBuilder.a(new BookComment()));
        if (newVersion > 4)
            paramSQLiteDatabase.execSQL(TableBuilder.a(new ChapterComment()));
        addMissingColumns(paramSQLiteDatabase);
    }
}
