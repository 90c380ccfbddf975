package unnamed;

import android.database.sqlite.SQLiteDatabase;

import com.veltadex.database.SDSQLiteOpenHelper;
import com.veltadex.online.OnlineTagHandle;

/**
 * Open helper whose table creation and upgrades are done by OnlineTagHandle.
 */
public class OnlineTagDbHelper extends SDSQLiteOpenHelper
{
    final OnlineTagHandle tagHandle;

    public OnlineTagDbHelper(OnlineTagHandle aTagHandle, String s, SQLiteDatabase.CursorFactory cursorfactory, int i) {
        super(s, cursorfactory, i);
        tagHandle = aTagHandle;
    }

    @Override
    public void onCreate(SQLiteDatabase paramSQLiteDatabase) {
        OnlineTagHandle.createTables(tagHandle, paramSQLiteDatabase);
    }

    @Override
    public void onUpgrade(SQLiteDatabase paramSQLiteDatabase, int paramInt1, int paramInt2) {
        // Only the old version is passed on, so the upgrade depends on the starting version, not
        // the target.
        OnlineTagHandle.upgradeTables(tagHandle, paramSQLiteDatabase, paramInt1);
    }
}
