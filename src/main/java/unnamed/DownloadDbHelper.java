/*
 * Database open helper for downloads that delegates table creation to the download handle and
 * upgrades to its static upgradeTables.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

import com.veltadex.database.SDSQLiteOpenHelper;
import com.veltadex.download.DownloadHandle;

public class DownloadDbHelper extends SDSQLiteOpenHelper {
    /**
     * Set in the constructor and used by both callbacks, so it must be non-null before the first
     * open.
     */
    final DownloadHandle handle;

    public DownloadDbHelper(DownloadHandle downloadHandle, String name, SQLiteDatabase.CursorFactory cursorFactory, int version) {
        super(name, cursorFactory, version);
        this.handle = downloadHandle;
    }

    @Override // com.veltadex.database.SDSQLiteOpenHelper
    public void onCreate(SQLiteDatabase database) {
        // Called only for a newly created database file.
        this.handle.createTables(database);
    }

    @Override // com.veltadex.database.SDSQLiteOpenHelper
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // Only the old version is passed on; the target version newVersion is unused.
        DownloadHandle.upgradeTables(this.handle, database, oldVersion);
    }
}
