/*
 * Broadcast receiver that rebuilds the activity's views on every broadcast it gets. It never
 * checks the intent's action or extras, so any filtering has to come from how it is registered.
 */
package com.veltadex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ActivityRefreshReceiver
  extends BroadcastReceiver
{
  final ReaderBaseActivity activity;
  
  ActivityRefreshReceiver(ReaderBaseActivity baseActivity)
  {
    this.activity = baseActivity;
  }
  
  @Override
  public final void onReceive(Context context, Intent intent)
  {
    this.activity.onSetupViews();
  }
}
