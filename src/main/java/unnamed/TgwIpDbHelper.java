package unnamed;

import android.database.sqlite.SQLiteDatabase;

import com.veltadex.database.SDSQLiteOpenHelper;
import com.veltadex.online.ipstrategy.OnlineTgwIpProvider;

/**
 * Open helper whose tables are created by OnlineTgwIpProvider.
 */
public class TgwIpDbHelper extends SDSQLiteOpenHelper
{
    final OnlineTgwIpProvider provider;

    public TgwIpDbHelper(OnlineTgwIpProvider aProvider, String s, SQLiteDatabase.CursorFactory cursorfactory, int i) {
        super(s, cursorfactory, i);
        provider = aProvider;
    }

    @Override
    public void onCreate(SQLiteDatabase paramSQLiteDatabase) {
        OnlineTgwIpProvider.createTables(provider, paramSQLiteDatabase);
    }

    /**
     * Upgrades do nothing, so after a version bump the existing tables and rows are kept as they
     * are.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqlitedatabase, int i, int j) {
    }
}
