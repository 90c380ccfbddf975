/*
 * Dialog button listener that passes any click to the activity's retry method, whichever dialog or
 * button fired it.
 */
package com.veltadex.offline;

import android.content.DialogInterface;

final class RetryClickListener
    implements android.content.DialogInterface.OnClickListener
{

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        activity.retry();
    }

    final OfflineBaseActivity activity;

    RetryClickListener(OfflineBaseActivity offlinebaseactivity)
    {
    	super();
        activity = offlinebaseactivity;
    }
}
