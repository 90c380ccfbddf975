/*
 * Named HandlerThread that holds a database queue; its message callback logs each message and
 * reports it handled.
 */
package unnamed;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.veltadex.config.Log;
import com.veltadex.database.DBOperationQueue;

/**
 * 数据库操作线程
 */

public class DBOperationThread extends HandlerThread implements Handler.Callback {
    final DBOperationQueue queue;

    public DBOperationThread(DBOperationQueue queue) {
        super("DBOperationThread");
        this.queue = queue;
    }

    @Override // android.os.Handler.Callback
    public boolean handleMessage(Message message) {
        Log.error("handleMessage", "recived");
        // Returning true tells Handler the message is consumed, so no further handleMessage runs
        // for it.
        return true;
    }
}
