/*
 * Lazy singleton that starts one DBOperationThread and posts Runnables to it through a Handler
 * bound to that thread's Looper, so queued database tasks run one at a time, in posting order, off
 * the caller's thread.
 */
package com.veltadex.database;

import android.os.Handler;

import unnamed.DBOperationThread;

public class DBOperationQueue {
    private DBOperationThread workerThread;
    private static DBOperationQueue instance;
    private Handler handler;

    private DBOperationQueue() {
        workerThread = new DBOperationThread(this);
        workerThread.start();
        handler = new Handler(workerThread.getLooper(), workerThread);
    }

    public static synchronized DBOperationQueue getInstance() {
        if (instance == null) {
            instance = new DBOperationQueue();
        }
        return instance;
    }

    /**
     * Returns false only when no handler exists; otherwise it returns true without looking at what
     * Handler.post reported.
     */
    public boolean post(Runnable r) {
        if (handler == null) {
            return false;
        }
        handler.post(r);
        return true;
    }
}
