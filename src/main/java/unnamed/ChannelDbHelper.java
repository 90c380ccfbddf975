package unnamed;

import android.database.sqlite.SQLiteDatabase;

import com.veltadex.database.SDSQLiteOpenHelper;
import com.veltadex.database.channel.ChannelHandler;

/**
 * Opens the channel database and hands table creation and upgrades to the owning ChannelHandler.
 */
public class ChannelDbHelper extends SDSQLiteOpenHelper {
    final ChannelHandler handler;

    public ChannelDbHelper(ChannelHandler channelHandler, String str, SQLiteDatabase.CursorFactory cursorFactory, int i) {
        super(str, cursorFactory, i);
        this.handler = channelHandler;
    }

    @Override // com.veltadex.database.SDSQLiteOpenHelper
    public void onCreate(SQLiteDatabase database) {
        ChannelHandler.createTables(this.handler, database);
    }

    @Override // com.veltadex.database.SDSQLiteOpenHelper
    public void onUpgrade(SQLiteDatabase database, int i, int i2) {
        // Only the old version is passed on; the target version i2 is not used here.
        ChannelHandler.upgradeTables(this.handler, database, i);
    }
}
