/*
 * Receiver that turns a follow-status broadcast into a MESSAGE_FOLLOW_PUBLIC_ACCOUNT message for
 * the activity's uiHandler, carrying the follow flag in arg1.
 */
package com.veltadex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

final class FollowAccountReceiver
  extends BroadcastReceiver
{
  final ReaderBaseActivity activity;
  
  FollowAccountReceiver(ReaderBaseActivity baseActivity)
  {
    this.activity = baseActivity;
  }
  
  @Override
  public final void onReceive(Context context, Intent intent)
  {
    // The action is matched ignoring case, and nothing is sent while uiHandler is null.
    if ("com.veltadex.follow.publicaccount".equalsIgnoreCase(intent.getAction()) && this.activity.uiHandler != null)
    {
      // A missing extra counts as false, so arg1 is 1 only when the extra is true and 0 otherwise.
      if (intent.getBooleanExtra("follow_public_account_status", false))
      {
        Message message = this.activity.uiHandler.obtainMessage();
        message.what = Constant.MESSAGE_FOLLOW_PUBLIC_ACCOUNT;
        message.arg1 = 1;
        this.activity.uiHandler.sendMessage(message);
      }
      else
      {
        Message message = this.activity.uiHandler.obtainMessage();
        message.what = Constant.MESSAGE_FOLLOW_PUBLIC_ACCOUNT;
        message.arg1 = 0;
        this.activity.uiHandler.sendMessage(message);
      }
    }
  }
}
