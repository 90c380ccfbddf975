package com.veltadex.online;

import android.content.Context;

public interface ObtainDownloadUrlListener {
    public Context getContext();
    public void onSuccess(ObtainDownloadUrlResult result);
    public void onFailure(ObtainDownloadUrlResult result);
    public void onPurchaseRequired(ObtainDownloadUrlResult result);
}
