/*
 * Callbacks for a download-URL request: the implementer supplies a Context and gets the result as
 * success, failure or purchase required.
 */
package com.veltadex.online;

import android.content.Context;

public interface ObtainDownloadUrlListener {
    public Context getContext();
    public void getDownloadUrlSuccess(ObtainDownloadUrlResult result);
    public void getDownloadUrlFailed(ObtainDownloadUrlResult result);
    public void getDownloadUrlNeedBuy(ObtainDownloadUrlResult result);
}
