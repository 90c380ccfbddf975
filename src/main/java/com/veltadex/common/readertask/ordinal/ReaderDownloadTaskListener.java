package com.veltadex.common.readertask.ordinal;

public interface ReaderDownloadTaskListener {
    /**
     * Called once per run on the worker thread; false means bad input or any failure.
     */
    public void onFinished(boolean success);
}
