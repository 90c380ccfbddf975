package com.veltadex;

import android.app.Application;

public class ReaderApplication extends Application {

    /**
     * No process-wide setup here; it runs in the first ReaderBaseActivity.onCreate instead.
     */
    @Override
    public void onCreate() {
    }
}
