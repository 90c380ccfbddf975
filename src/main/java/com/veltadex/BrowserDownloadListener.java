package com.veltadex;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

/**
 * A file the store page links to (such as the reader's apk) is handed to the system, which
 * downloads or opens it.
 */
public final class BrowserDownloadListener implements DownloadListener {
    final Activity activity;

    public BrowserDownloadListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
            long contentLength) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
