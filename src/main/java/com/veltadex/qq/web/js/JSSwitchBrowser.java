/*
 * Lets a page shown in a dialog move to the content browser. jumpTo closes the dialog, logs a stat
 * event, opens WebBrowserForContentsOffline on the given path and finishes the current activity.
 * Nothing happens if no activity was given.
 */
package com.veltadex.qq.web.js;

import android.app.Activity;
import android.content.Intent;

import com.veltadex.WebBrowserForContentsOffline;
import com.veltadex.stat.StatLogger;
import com.veltadex.view.BaseDialog;
import com.veltadex.web.js.bridge.BaseJsInterface;

public class JSSwitchBrowser extends BaseJsInterface {
    private Activity activity;
    private BaseDialog dialog;

    public JSSwitchBrowser(Activity act, BaseDialog dlg) {
        this.activity = act;
        this.dialog = dlg;
    }

    public void jumpTo(String url) {
        if (activity != null) {
            dialog.cancel();
            StatLogger.log(19, 1);
            Intent intent = new Intent();
            // url is appended to the fixed host prefix with no separator added, so a path such as
            // /book/1 must carry its own slash.
            intent.putExtra("com.qq.reader.WebContent", "http://content.example" + url);
            intent.setClass(activity, WebBrowserForContentsOffline.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intent);
            activity.finish();
        }
    }
}
