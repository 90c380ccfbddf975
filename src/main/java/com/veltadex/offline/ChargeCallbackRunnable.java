/*
 * Runnable that passes a stored charge id to the page's JavaScript function Local.chargeCallback
 * by loading a javascript: URL into the activity's web view.
 */
package com.veltadex.offline;

final class ChargeCallbackRunnable
    implements Runnable
{

    @Override
    public final void run()
    {
        // With chargeId 7, the loaded URL is javascript:Local.chargeCallback(7).
        activity.webView.loadUrl("javascript:Local.chargeCallback(".concat(String.valueOf(chargeId).concat(")")));
    }

    private final int chargeId;
    final OfflineBaseActivity activity;

    ChargeCallbackRunnable(OfflineBaseActivity offlinebaseactivity, int i)
    {
        activity = offlinebaseactivity;
        chargeId = i;
    }
}
