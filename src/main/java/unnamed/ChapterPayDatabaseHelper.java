/*
 * Opens the chapter pay database with the given name, cursor factory and version through
 * SDSQLiteOpenHelper. Schema creation is handed to the ChapterPayDBHandle it was built with, so
 * the table definitions live in that handle.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

import com.veltadex.database.SDSQLiteOpenHelper;
import com.veltadex.pay.chapter.ChapterPayDBHandle;

public class ChapterPayDatabaseHelper extends SDSQLiteOpenHelper {
    final ChapterPayDBHandle handle;

    public ChapterPayDatabaseHelper(ChapterPayDBHandle handle, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(name, factory, version);
        this.handle = handle;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        this.handle.onCreate(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
