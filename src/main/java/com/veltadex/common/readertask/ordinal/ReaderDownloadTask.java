package com.veltadex.common.readertask.ordinal;

import android.content.Context;

import com.veltadex.utils.Utility;

import java.lang.ref.WeakReference;

public class ReaderDownloadTask extends ReaderNetTask {

    private Context context;
    private WeakReference<ReaderDownloadTaskListener> listenerRef;
    private String savePath;

    public ReaderDownloadTask(Context context, String dstUrl, String sourceUrl, ReaderDownloadTaskListener listener) {
        setTaskType(1);
        this.context = context;
        this.url = sourceUrl;
        this.savePath = dstUrl;
        // Held weakly so the task does not keep the listener alive; the caller must keep its
        // own reference to receive the callback. A null listener still creates a reference, as in
        // setListener.
        listenerRef = new WeakReference<ReaderDownloadTaskListener>(listener);
    }

    public ReaderDownloadTask(Context context, String dstPath, String sourceUrl) {
        this(context, dstPath, sourceUrl, null);
    }

    public void setListener(ReaderDownloadTaskListener listener) {
        // A null listener still creates a reference, so run() downloads but reports nothing.
        listenerRef = new WeakReference<ReaderDownloadTaskListener>(listener);
    }

    @Override
    public void run() {
        // If the listener is collected during the download, the result is dropped.
        boolean isSuccess = Utility.downloadFile(this.context, this.url, this.savePath);
        ReaderDownloadTaskListener listener = listenerRef.get();
        if (listener != null) {
            listener.onDone(isSuccess);
        }
    }
}
