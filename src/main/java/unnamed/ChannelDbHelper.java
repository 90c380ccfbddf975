/*
 * Database open helper that hands table creation and upgrades to its ChannelHandler.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

import com.veltadex.database.SDSQLiteOpenHelper;
import com.veltadex.database.channel.ChannelHandler;

public class ChannelDbHelper extends SDSQLiteOpenHelper {
    /**
     * Set in the constructor and read by both callbacks, so it must be in place before the first
     * open.
     */
    final ChannelHandler handler;

    public ChannelDbHelper(ChannelHandler channelHandler, String name, SQLiteDatabase.CursorFactory cursorFactory, int version) {
        super(name, cursorFactory, version);
        this.handler = channelHandler;
    }

    @Override // com.veltadex.database.SDSQLiteOpenHelper
    public void onCreate(SQLiteDatabase database) {
        // Runs only when the database is created for the first time.
        ChannelHandler.createTables(this.handler, database);
    }

    @Override // com.veltadex.database.SDSQLiteOpenHelper
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // Only the old version is passed on; the target version newVersion is not used here.
        ChannelHandler.upgradeTables(this.handler, database, oldVersion);
    }
}
