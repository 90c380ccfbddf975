/*
 * Database open helper whose create and upgrade callbacks hand all schema work to its
 * BookLimitFreeHandler.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

import com.veltadex.database.BookLimitFreeHandler;
import com.veltadex.database.SDSQLiteOpenHelper;

public class BookLimitFreeDbHelper extends SDSQLiteOpenHelper {
    /**
     * Set once in the constructor and read by both callbacks, so it must be non-null before the
     * database is first opened.
     */
    final BookLimitFreeHandler handler;

    public BookLimitFreeDbHelper(BookLimitFreeHandler handler, String name, SQLiteDatabase.CursorFactory cursorFactory, int version) {
        super(name, cursorFactory, version);
        this.handler = handler;
    }

    @Override // com.veltadex.database.SDSQLiteOpenHelper
    public void onCreate(SQLiteDatabase database) {
        // Table creation runs only when the database file is new.
        BookLimitFreeHandler.createTables(this.handler, database);
    }

    @Override // com.veltadex.database.SDSQLiteOpenHelper
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // Only the old version is passed on; the target version newVersion is not used here.
        BookLimitFreeHandler.upgradeTables(this.handler, database, oldVersion);
    }
}
