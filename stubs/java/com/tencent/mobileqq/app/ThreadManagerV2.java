package com.tencent.mobileqq.app;

import mqq.os.MqqHandler;

/**
 * Stands in for the host app's newer thread API; it runs on the same threads as ThreadManager.
 */
public class ThreadManagerV2 {

    public static void excute(Runnable job, int type, Object listener, boolean canAutoRetrieve) {
        ThreadManager.excute(job, type, listener, canAutoRetrieve);
    }

    public static void executeOnFileThread(Runnable job) {
        ThreadManager.getFileThreadHandler().post(job);
    }

    public static MqqHandler getUIHandlerV2() {
        return ThreadManager.getUIHandler();
    }
}
