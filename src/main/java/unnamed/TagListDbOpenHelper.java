/*
 * Database helper that hands table creation and upgrades to a CloudTagListDBHandle: onCreate calls
 * its createTables, and onUpgrade passes the handle, the database and the old version to
 * upgradeTables.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

import com.veltadex.cloud.CloudTagListDBHandle;
import com.veltadex.database.SDSQLiteOpenHelper;

/**
 * 将建表与升级交给CloudTagListDBHandle处理的DBHelper
 */
public class TagListDbOpenHelper extends SDSQLiteOpenHelper {
    final CloudTagListDBHandle handle;
    public TagListDbOpenHelper(CloudTagListDBHandle handle,String databaseName, SQLiteDatabase.CursorFactory factory, int databaseVersion){
        super(databaseName,factory,databaseVersion);
        this.handle=handle;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        handle.createTables(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        CloudTagListDBHandle.upgradeTables(handle,db, oldVersion);
    }

}
