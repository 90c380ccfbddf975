/*
 * HandlerThread with a caller-given name that holds a ReaderQueue and, as its Handler.Callback,
 * returns true for every message without taking any further action.
 */
package unnamed;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.veltadex.common.readertask.ReaderQueue;

/**
 * task queue线程
 */
public class ReaderQueueThread extends HandlerThread implements Handler.Callback {

    final ReaderQueue queue;
    public ReaderQueueThread(ReaderQueue queue,String threadName){
        super(threadName);
        this.queue=queue;
    }

    @Override
    public boolean handleMessage(Message msg) {
        return true;
    }
}
