package com.veltadex.offline;

import android.content.DialogInterface;

/**
 * 余额不足对话框被取消时不充值, 什么也不做
 */
final class ChargeCancelListener
    implements android.content.DialogInterface.OnCancelListener
{

    @Override
    public final void onCancel(DialogInterface dialoginterface)
    {
    }

    final OfflineBaseActivity activity;

    ChargeCancelListener(OfflineBaseActivity offlinebaseactivity)
    {
    	super();
        activity = offlinebaseactivity;
    }
}
