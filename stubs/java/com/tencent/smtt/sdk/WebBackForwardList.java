package com.tencent.smtt.sdk;

import android.webkit.WebHistoryItem;

/**
 * Stands in for the host app's web engine history, over the Android WebView's.
 */
public class WebBackForwardList {

    private final android.webkit.WebBackForwardList list;

    WebBackForwardList(android.webkit.WebBackForwardList list) {
        this.list = list;
    }

    public WebHistoryItem getCurrentItem() {
        return list.getCurrentItem();
    }

    public int getCurrentIndex() {
        return list.getCurrentIndex();
    }

    public WebHistoryItem getItemAtIndex(int index) {
        return list.getItemAtIndex(index);
    }

    public int getSize() {
        return list.getSize();
    }
}
