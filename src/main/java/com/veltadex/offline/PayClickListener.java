/*
 * Dialog button listener that starts a BookPayWorker for a stored goods id, with the activity as
 * its result listener, and then has the activity show its buying dialog.
 */
package com.veltadex.offline;

import android.content.DialogInterface;

import com.veltadex.pay.book.BookPayWorker;

final class PayClickListener
    implements android.content.DialogInterface.OnClickListener
{

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        BookPayWorker paytask = new BookPayWorker(activity.context, goodsId);
        paytask.setListener(activity);
        paytask.start();
        
        OfflineBaseActivity.showBuyingDialog(activity);
    }

    private final String goodsId;
    final OfflineBaseActivity activity;

    PayClickListener(OfflineBaseActivity offlinebaseactivity, String s)
    {
        activity = offlinebaseactivity;
        goodsId = s;
    }
}
