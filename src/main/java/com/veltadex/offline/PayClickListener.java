package com.veltadex.offline;

import android.content.DialogInterface;

import com.veltadex.pay.ip.PayTask;

final class PayClickListener
    implements android.content.DialogInterface.OnClickListener
{

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        PayTask paytask = new PayTask(activity.payContext, goodsId);
        paytask.setCallback(activity);
        paytask.start();
        
        activity.onPayStarted();
    }

    private final String goodsId;
    final OfflineBaseActivity activity;

    PayClickListener(OfflineBaseActivity offlinebaseactivity, String s)
    {
        activity = offlinebaseactivity;
        goodsId = s;
    }
}
