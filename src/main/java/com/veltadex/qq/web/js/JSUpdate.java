/*
 * Page calls into the reader activity: showhelp sends the init message only when the activity is a
 * WebBrowserForContentsOffline, and update starts the activity's network task.
 */
package com.veltadex.qq.web.js;

import com.veltadex.ReaderBaseActivity;
import com.veltadex.WebBrowserForContentsOffline;
import com.veltadex.web.js.bridge.BaseJsInterface;

public class JSUpdate extends BaseJsInterface {
    private ReaderBaseActivity activity;

    public JSUpdate(ReaderBaseActivity activity) {
        this.activity = activity;
    }

    public void showhelp() {
        if (activity instanceof WebBrowserForContentsOffline) {
            ((WebBrowserForContentsOffline) activity).sendInitMessage();
        }
    }

    public void update() {
        activity.startNetTask();
    }
}
