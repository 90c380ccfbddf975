/*
 * SQLite open helper for online tag storage that passes schema work to the owning OnlineTagHandle.
 * It creates the tables on first open and upgrades them when the version rises; the upgrade step
 * receives only the old version.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

import com.veltadex.database.SDSQLiteOpenHelper;
import com.veltadex.online.OnlineTagHandle;

public class OnlineTagDbHelper extends SDSQLiteOpenHelper
{
    final OnlineTagHandle tagHandle;

    public OnlineTagDbHelper(OnlineTagHandle onlineTagHandle, String name, SQLiteDatabase.CursorFactory cursorFactory, int version) {
        super(name, cursorFactory, version);
        tagHandle = onlineTagHandle;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        OnlineTagHandle.createTables(tagHandle, db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        OnlineTagHandle.upgradeTables(tagHandle, db, oldVersion);
    }
}
