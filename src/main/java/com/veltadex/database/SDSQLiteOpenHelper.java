/*
 * Opens and versions a SQLite database at a caller-given path, as SQLiteOpenHelper does:
 * subclasses supply onCreate and onUpgrade and may override onOpen. getWritableDatabase opens the
 * file, runs create or upgrade in one transaction when the stored version differs, and caches the
 * connection; getReadableDatabase returns the cached one or tries the writable path, then falls
 * back to read-only. The three public entry points are synchronized and share the cached database
 * and the initializing flag, which turns a reentrant call made from a hook into an
 * IllegalStateException.
 */
package com.veltadex.database;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.veltadex.config.Log;
import com.veltadex.utils.ReaderFileUtils;

import java.io.File;

public abstract class SDSQLiteOpenHelper {
    private final SQLiteDatabase.CursorFactory cursorFactory;
    private final int dbVersion;
    private final String databaseName;
    private SQLiteDatabase database;
    private boolean initializing;

    public abstract void onCreate(SQLiteDatabase db);

    public abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

    public SDSQLiteOpenHelper(String name, SQLiteDatabase.CursorFactory factory, int version) {
        // Stored version 0 marks a freshly created file, so the target version must be at least 1.
        if (version < 1) {
            throw new IllegalArgumentException("Version must be >= 1, was " + version);
        }
        this.databaseName = name;
        this.cursorFactory = factory;
        this.dbVersion = version;
    }

    public synchronized SQLiteDatabase getWritableDatabase() {
        // A cached connection is reused only if it is open and writable; a read-only one from
        // getReadableDatabase gets replaced.
        if (this.database != null && this.database.isOpen() && !this.database.isReadOnly()) {
            return this.database;
        }
        // Hooks run while this lock is held, so a call back in from onCreate, onUpgrade or onOpen
        // would re-enter; the flag catches that.
        if (this.initializing) {
            throw new IllegalStateException("getWritableDatabase called recursively");
        }
        SQLiteDatabase db = null;
        Exception error = null;
        try {
            this.initializing = true;
            // A null name gives an in-memory database.
            if (this.databaseName == null) {
                db = SQLiteDatabase.create(null);
            } else {
                // CREATE_IF_NECESSARY | NO_LOCALIZED_COLLATORS, read-write
                db = SQLiteDatabase.openDatabase(getDatabaseFile(this.databaseName).getPath(), this.cursorFactory, 268435472);
            }
            int version = db.getVersion();
            // Stored 0 runs onCreate; a lower stored version runs onUpgrade, e.g. stored 2 with
            // target 4 calls onUpgrade(db, 2, 4); a higher one runs no hook and keeps its version.
            // setVersion sits inside the transaction, so a throwing hook rolls back schema and
            // version together.
            if (version != this.dbVersion) {
                db.beginTransaction();
                try {
                    if (version == 0) {
                        onCreate(db);
                    } else if (version < this.dbVersion) {
                        onUpgrade(db, version, this.dbVersion);
                    }
                    if (version < this.dbVersion) {
                        db.setVersion(this.dbVersion);
                    }
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
            }
            onOpen(db);
            this.initializing = false;
            // An earlier connection, such as a read-only one, is closed only after the new one is
            // fully set up.
            if (this.database != null) {
                try {
                    this.database.close();
                } catch (Exception e2) {
                }
            }
            this.database = db;
            return db;
        } catch (Exception e) {
            try {
                Log.error("DB", "getWritableDatabase " + this.databaseName + "  with exception : " + e.getMessage());
                error = e;
            } catch (Throwable logError) {
                // a failed log falls back to the generic message below
            }
        } catch (Throwable th) {
            // failures that are not exceptions are reported with the generic message below
        }
        // Reached only after a failure, since the successful path returns inside the try.
        this.initializing = false;
        if (db != null) {
            try {
                db.close();
            } catch (Exception e5) {
            }
        }
        throw new SQLiteException(error != null ? error.toString() : "getWritableDatabase ERROR");
    }

    public synchronized SQLiteDatabase getReadableDatabase() {
        // An open cached connection is returned whether writable or read-only.
        if (this.database != null && this.database.isOpen()) {
            return this.database;
        }
        if (this.initializing) {
            throw new IllegalStateException("getReadableDatabase called recursively");
        }
        try {
            return getWritableDatabase();
        } catch (SQLiteException e) {
            // An in-memory database has no file to reopen read-only, so the error is rethrown.
            if (this.databaseName == null) {
                throw e;
            }
            Log.errorWithThrowable("SDSQLiteOpenHelper", "Couldn't open " + this.databaseName + " for writing (will try read-only):", e);
            SQLiteDatabase db = null;
            try {
                this.initializing = true;
                String path = getDatabaseFile(this.databaseName).getPath();
                // same flags as the writable open, plus OPEN_READONLY
                db = SQLiteDatabase.openDatabase(path, this.cursorFactory, 268435473);
                // A read-only connection cannot create or upgrade the schema, so any version
                // mismatch fails here.
                if (db.getVersion() != this.dbVersion) {
                    throw new SQLiteException("Can't upgrade read-only database from version " + db.getVersion() + " to " + this.dbVersion + ": " + path);
                }
                onOpen(db);
                Log.warn("SDSQLiteOpenHelper", "Opened " + this.databaseName + " in read-only mode");
                this.database = db;
                return this.database;
            } catch (SQLiteException e2) {
                Log.errorWithThrowable("SDSQLiteOpenHelper", "Couldn't open " + this.databaseName, e2);
                // Returns db instead of throwing: null if the open itself failed, otherwise a
                // connection the finally block closes.
                return db;
            } finally {
                this.initializing = false;
                // A connection not adopted as the cached database is closed on both the success
                // and failure paths.
                if (db != null && db != this.database) {
                    try {
                        db.close();
                    } catch (Exception e3) {
                    }
                }
            }
        }
    }

    public synchronized void close() {
        // Closing while an open is in progress, for example from a hook, is rejected.
        if (this.initializing) {
            throw new IllegalStateException("Closed during initialization");
        } else if (this.database != null && this.database.isOpen()) {
            try {
                this.database.close();
                // With the field cleared, the next get call opens a fresh connection.
                this.database = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Treats the name as a file path and creates missing parent directories first, so openDatabase
     * can create the file.
     */
    public File getDatabaseFile(String dbPath) {
        File f = new File(dbPath);
        ReaderFileUtils.makeDirs(f.getParentFile());
        return f;
    }

    /**
     * Runs after any create or upgrade on every open, writable or read-only; does nothing by
     * default.
     */
    public void onOpen(SQLiteDatabase db) {
    }
}
