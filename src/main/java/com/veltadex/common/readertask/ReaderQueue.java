/*
 * Runs Runnables one after another on its own named HandlerThread, which the constructor starts.
 * Work can be posted at once or after a delay, and pending posts can be withdrawn.
 */
package com.veltadex.common.readertask;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

public class ReaderQueue {
    Handler handler;

    ReaderHandlerThread handlerThread;

    class ReaderHandlerThread extends HandlerThread implements Handler.Callback {

        public ReaderHandlerThread(String name) {
            super(name);
        }

        @Override
        public boolean handleMessage(Message msg) {
            // Only plain messages reach this callback and are reported handled; posted Runnables
            // carry their own callback and are run by the Handler directly.
            return true;
        }

    }

    public boolean addTask(Runnable r) {
        if (handler == null) {
            return false;
        }
        handler.post(r);
        return true;
    }

    public boolean addTask(Runnable r, long delayMillis) {
        if (handler == null) {
            return false;
        }
        handler.postDelayed(r, delayMillis);
        return true;
    }

    public void removeTask(Runnable r) {
        if (handler != null) {
            // removeCallbacks drops only pending posts of this same Runnable; one already running
            // keeps running.
            handler.removeCallbacks(r);
        }
    }

    public ReaderQueue(String name) {
        handlerThread = new ReaderHandlerThread(name);
        handlerThread.start();
        // getLooper waits until the started thread has prepared its looper, which is why start
        // must come first.
        handler = new Handler(handlerThread.getLooper(), handlerThread);
    }
}
