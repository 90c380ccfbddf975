/*
 * SQLite open helper for OnlineTgwIpProvider's storage that passes table creation to the provider
 * on first open. onUpgrade makes no changes, so a version increase leaves the existing tables as
 * they are.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

import com.veltadex.database.SDSQLiteOpenHelper;
import com.veltadex.online.ipstrategy.OnlineTgwIpProvider;

public class TgwIpDbHelper extends SDSQLiteOpenHelper
{
    final OnlineTgwIpProvider provider;

    public TgwIpDbHelper(OnlineTgwIpProvider tgwIpProvider, String name, SQLiteDatabase.CursorFactory cursorFactory, int version) {
        super(name, cursorFactory, version);
        provider = tgwIpProvider;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        OnlineTgwIpProvider.createTables(provider, db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
