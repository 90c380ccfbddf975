/*
 * SQLite open helper for the bookmark database that passes table creation and schema upgrades back
 * to the owning BookmarkHandle.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

import com.veltadex.database.SDSQLiteOpenHelper;
import com.veltadex.mark.BookmarkHandle;

public class BookmarkDbHelper extends SDSQLiteOpenHelper {
  final BookmarkHandle handle;
  
  public BookmarkDbHelper(BookmarkHandle handle, String name, SQLiteDatabase.CursorFactory factory, int version) {
    super(name, factory, version);
    this.handle = handle;
  }
  
  @Override
  public void onCreate(SQLiteDatabase db) {
    handle.createTables(db);
  }
  
  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    // Only the old version number goes to the handle; newVersion is not forwarded.
    BookmarkHandle.upgradeDatabase(handle, db, oldVersion);
  }
}
