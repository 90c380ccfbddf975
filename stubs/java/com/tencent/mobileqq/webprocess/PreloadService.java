package com.tencent.mobileqq.webprocess;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.tencent.common.app.AppInterface;

/**
 * Stands in for the host app's preloading of its web process. c tells a web screen whether the
 * web engine was already up when it opened; sReaderInited whether the reader was preloaded.
 */
public class PreloadService extends Service {

    public static boolean c;
    public static boolean sReaderInited;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** The preloading work. */
    public static class PreloadImpl {

        /** Preloads the reader: its web engine runs in this process already, so it is ready. */
        public void asyncPreload(AppInterface app, Context context, long delaySeconds) {
            sReaderInited = true;
        }
    }
}
