package com.veltadex.offline;

import android.content.DialogInterface;

/**
 * 余额不足对话框的"充值"按钮
 */
final class ChargeClickListener
    implements android.content.DialogInterface.OnClickListener
{

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        OfflineBaseActivity.startCharge(activity);
    }

    final OfflineBaseActivity activity;

    ChargeClickListener(OfflineBaseActivity offlinebaseactivity)
    {
    	super();
        activity = offlinebaseactivity;
    }
}
