/*
 * Callback contract for online chapter loading; OnlineChapterController both implements it to
 * receive its downloaders' events and forwards them to another implementation set through
 * setListener.
 */
package com.veltadex.online;

import android.content.Context;

import com.veltadex.protocol.ReadOnline;

import java.util.List;

public interface OnlineChapterListener {
    public void onChapterLoaded(OnlineTag Onlinetag);
    public void onLoadFailed(OnlineTag Onlinetag, ReadOnline.Result result);
    public void onPreloadError(OnlineTag Onlinetag, ReadOnline.Result result);
    public void onContentError(OnlineTag Onlinetag, ReadOnline.Result result);
    public Context getContext();
    public void onChapterChanged(OnlineTag Onlinetag);
    public void onListChanged();
    public void onChaptersLoaded(List list);
}
