package com.tencent.mobileqq.app;

import android.os.HandlerThread;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import mqq.os.MqqHandler;

/**
 * Stands in for the host app's thread pool and handlers: jobs run on real threads, the UI
 * handler is the main looper's, and the sub and file handlers each have a thread of their own.
 */
public class ThreadManager {

    private static final ExecutorService POOL = Executors.newCachedThreadPool();
    private static MqqHandler uiHandler;
    private static MqqHandler subHandler;
    private static MqqHandler fileHandler;

    /** Runs the job on a pool thread; type, listener and canAutoRetrieve do not change that here. */
    public static void post(Runnable job, int type, Object listener, boolean canAutoRetrieve) {
        POOL.execute(job);
    }

    public static void excute(Runnable job, int type, Object listener, boolean canAutoRetrieve) {
        POOL.execute(job);
    }

    public static void postImmediately(Runnable job, Object listener, boolean canAutoRetrieve) {
        POOL.execute(job);
    }

    public static synchronized MqqHandler getUIHandler() {
        if (uiHandler == null) {
            uiHandler = new MqqHandler(Looper.getMainLooper());
        }
        return uiHandler;
    }

    public static synchronized MqqHandler getSubThreadHandler() {
        if (subHandler == null) {
            subHandler = newThreadHandler("Sub");
        }
        return subHandler;
    }

    public static synchronized MqqHandler getFileThreadHandler() {
        if (fileHandler == null) {
            fileHandler = newThreadHandler("File");
        }
        return fileHandler;
    }

    private static MqqHandler newThreadHandler(String name) {
        HandlerThread thread = new HandlerThread(name);
        thread.start();
        return new MqqHandler(thread.getLooper());
    }
}
