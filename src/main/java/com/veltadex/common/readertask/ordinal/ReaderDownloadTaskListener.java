package com.veltadex.common.readertask.ordinal;

public interface ReaderDownloadTaskListener {
    /**
     * Called once per run on the worker thread; false means bad input or any failure. By default
     * it hands the result on through onDownloadFinished, onDownloadComplete, onDownloadResult and
     * onFinished, the names other listeners use for the same event.
     */
    default void onDone(boolean success) {
        onDownloadFinished(success);
    }

    default void onDownloadFinished(boolean success) {
        onDownloadComplete(success);
    }

    default void onDownloadComplete(boolean success) {
        onDownloadResult(success);
    }

    default void onDownloadResult(boolean success) {
        onFinished(success);
    }

    default void onFinished(boolean success) {
    }
}
