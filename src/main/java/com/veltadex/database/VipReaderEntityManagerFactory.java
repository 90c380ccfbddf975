/*
 * Opens the per-account reader database and keeps its schema in step with the entity classes.
 * build creates the helper once, createDatabase makes four entity tables on a fresh database, and
 * upgradeDatabase issues create statements chosen by target version and then calls
 * addMissingColumns. addMissingColumns reads every stored table definition from sqlite_master and
 * compares each registered entity's fields against the column names in that definition. It then
 * runs one TableBuilder statement per missing field inside a single transaction. The static
 * entityClasses map, filled once when the class loads, decides which tables take part in that
 * comparison.
 */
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

public class VipReaderEntityManagerFactory extends QQEntityManagerFactory {
    /**
     * Maps a simple class name to its entity class, and addMissingColumns checks a table only when
     * its trimmed name is a key here; it is filled once in the static block.
     */
    private static Map<String, Class<?>> entityClasses = new HashMap();
    private static HashMap<Class<? extends Entity>, HashMap<String, Boolean>> columnDefaultFlags;

    static {
        entityClasses.put(BookHistory.class.getSimpleName(), BookHistory.class);
        entityClasses.put(BookChanged.class.getSimpleName(), BookChanged.class);
        entityClasses.put(BookComment.class.getSimpleName(), BookComment.class);
        columnDefaultFlags = new HashMap<>();
    }

    public VipReaderEntityManagerFactory(String name) {
        super(name);
    }

    /**
     * Compares the stored table definitions with the entity fields and adds the columns that are missing.
     */
    private void addMissingColumns(SQLiteDatabase db) {
        System.currentTimeMillis();
        // Lists every table name in the database, and each name is then looked up in
        // entityClasses.
        Cursor tableCursor = db.rawQuery("select distinct tbl_name from Sqlite_master", null);
        ArrayList statements = new ArrayList();
        if (tableCursor != null) {
            while (tableCursor.moveToNext()) {
                String tableName = SecurityUtile.b(tableCursor.getString(0));
                // Reads the stored CREATE statement for that table; when no row comes back,
                // moveToFirst fails and the table is skipped.
                Cursor cursor = db.rawQuery("select sql from sqlite_master where type=? and name=?", new String[]{"table", tableName});
                Object clazz = entityClasses.get(tableName.trim());
                if (cursor != null && clazz != null) {
                    List fieldslist = TableBuilder.a((Class) clazz);
                    if (cursor.moveToFirst()) {
                        // Splitting on commas gives one piece per column definition, except that
                        // piece 0 also holds the statement head. For example, 'CREATE TABLE T (_id
                        // INTEGER, a TEXT, b INTEGER)' gives pieces 1 and 2, whose first words are
                        // 'a' and 'b'.
                        String[] sqlPieces = SecurityUtile.b(cursor.getString(0)).split(",");
                        Iterator iterator = fieldslist.iterator();
                        while (iterator.hasNext()) {
                            Field field = (Field) iterator.next();
                            String column = TableBuilder.a.get(field.getType());
                            // The scan starts at piece 1 because piece 0 begins with the statement
                            // head. Each later piece is trimmed, and its first space-separated
                            // word is compared case-sensitively with the field name.
                            int k = 1;

                            while (true) {
                                boolean hasColumn;
                                // Running past the last piece without a match marks the field as
                                // missing, and a match ends the scan at once.
                                if (k >= sqlPieces.length) {
                                    hasColumn = false;
                                } else if (field.getName().equals(sqlPieces[k].trim().split(" ")[0])) {
                                    hasColumn = true;
                                } else {
                                    k++;
                                    continue;
                                }

                                // the field has no column in the stored table yet
                                if (!hasColumn) {
                                    int columnDefault;
                                    boolean hasDefault;

                                    // defaultzero is checked before defaultValue, so it wins when
                                    // both are present. With neither, hasDefault is false and 0 is
                                    // passed.
                                    if (field.isAnnotationPresent(defaultzero.class)) {
                                        columnDefault = 0;
                                        hasDefault = true;
                                    } else if (field.isAnnotationPresent(defaultValue.class)) {
                                        columnDefault = field.getAnnotation(defaultValue.class).a();
                                        hasDefault = true;
                                    } else {
                                        columnDefault = 0;
                                        hasDefault = false;
                                    }
                                    statements.add(TableBuilder.a(tableName, field.getName(), column, hasDefault, columnDefault));
                                }
                                break;
                            }
                        }
                    }
                }
                // The per-table cursor is closed whether or not the table was registered.
                if (cursor != null)
                    cursor.close();
            }
            tableCursor.close();
        }
        // All collected statements run in one transaction, and setTransactionSuccessful is reached
        // only after every execSQL succeeds. If any statement throws, the finally block ends the
        // transaction without it, so none of the new columns remain. An empty list still opens and
        // commits an empty transaction.
        com.tencent.mobileqq.app.SQLiteDatabase.beginTransactionLog();
        db.beginTransaction();
        try {
            Iterator iterator=statements.iterator();
            while(true){
                if(!iterator.hasNext()){
                    db.setTransactionSuccessful();
                    // This return still passes through finally, which ends both the transaction
                    // and the transaction log.
                    return;
                }else{
                    String sql=(String) iterator.next();
                    db.execSQL(sql);
                }
            }
        } finally {
            db.endTransaction();
            com.tencent.mobileqq.app.SQLiteDatabase.endTransactionLog();
        }
    }

    @Override
    public SQLiteOpenHelper build(String uin) {

        // The helper is built once and reused, so later calls return it whatever uin they pass.
        // The file is named per account: uin 12345 gives veltadex_12345.db, opened at schema
        // version 5.
        if (dbHelper == null) {
            mInnerDbHelper = new SQLiteOpenHelperImpl(this, "veltadex_" + uin + ".db", null, 5);
            dbHelper = new SQLiteOpenHelper(mInnerDbHelper);
        }
        return dbHelper;
    }

    /**
     * Creates the four entity tables on a fresh database; no column check runs on this path.
     */
    protected void createDatabase(SQLiteDatabase db) {
        db.execSQL(TableBuilder.a(new BookHistory()));
        db.execSQL(TableBuilder.a(new BookChanged()));
        db.execSQL(TableBuilder.a(new BookComment()));
        db.execSQL(TableBuilder.a(new ChapterComment()));
    }

    protected String getPackageName() {
        return getClass().getPackage().getName();
    }

    protected void upgradeDatabase(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Each test reads newVersion only. An upgrade to version 5 from any old version, say 3 to
        // 5, therefore issues all four create statements before the column pass runs.
        if (newVersion > 1)
            db.execSQL(TableBuilder.a(new BookHistory()));
        if (newVersion > 2)
            db.execSQL(TableBuilder.a(new BookChanged()));
        if (newVersion > 3)
            db.execSQL(TableBuilder.a(new BookComment()));
        if (newVersion > 4)
            db.execSQL(TableBuilder.a(new ChapterComment()));
        addMissingColumns(db);
    }
}
