/*
 * Dialog button listener that keeps an OfflineBaseActivity reference; its onClick body has no
 * statements, so a click runs nothing.
 */
package com.veltadex.offline;

import android.content.DialogInterface;

final class DismissClickListener
    implements android.content.DialogInterface.OnClickListener
{

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
    }

    final OfflineBaseActivity activity;

    DismissClickListener(OfflineBaseActivity offlinebaseactivity)
    {
    	super();
        activity = offlinebaseactivity;
    }
}
