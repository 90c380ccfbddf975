package com.veltadex;

import android.app.Application;

import com.tencent.common.app.BaseApplicationImpl;

public class ReaderApplication extends Application {

    /**
     * The plug-in runs in the host's process, so the application of the process is the host's.
     */
    public static Application getInstance() {
        return BaseApplicationImpl.getApplication();
    }

    /**
     * No process-wide setup here; it runs in the first ReaderBaseActivity.onCreate instead.
     */
    @Override
    public void onCreate() {
    }
}
