package com.tencent.mobileqq.pluginsdk;

import android.app.Activity;
import android.content.res.Resources;

/**
 * Stands in for the host app's plug-in activity base. The plug-in runs in the host's process
 * here, so the "out" activity and its resources are this activity's own.
 */
public class BasePluginActivity extends Activity {

    public Activity getOutActivity() {
        return this;
    }

    public Resources getOutResources() {
        return getResources();
    }
}
