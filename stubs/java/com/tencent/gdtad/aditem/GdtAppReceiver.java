package com.tencent.gdtad.aditem;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Stands in for the host app's receiver of app installs started from ads. No ad starts an install
 * here, so what it receives needs nothing done.
 */
public class GdtAppReceiver extends BroadcastReceiver {

    public void register(Activity activity) {
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        filter.addDataScheme("package");
        activity.getApplicationContext().registerReceiver(this, filter);
    }

    public void unregister(Context context) {
        context.getApplicationContext().unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
