/*
 * Runnable that hands its stored context, cache path and file name to BookUtils.initCache when
 * run, so the setup runs wherever the Runnable is posted.
 */
package com.veltadex;

import android.content.Context;

final class CacheInitTask implements Runnable {
    private final Context context;

    private final String cachePath;

    private final String fileName;

    CacheInitTask(Context context, String cachePath, String fileName) {
        this.context = context;
        this.cachePath = cachePath;
        this.fileName = fileName;
    }

    @Override
    public final void run() {
        BookUtils.initCache(context, cachePath, fileName);
    }
}
