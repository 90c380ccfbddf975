package com.veltadex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Every broadcast received rebuilds the activity views; the action is not checked.
 */
final class ActivityRefreshReceiver
  extends BroadcastReceiver
{
  final ReaderBaseActivity activity;
  
  ActivityRefreshReceiver(ReaderBaseActivity paramReaderBaseActivity)
  {
    this.activity = paramReaderBaseActivity;
  }
  
  @Override
  public final void onReceive(Context paramContext, Intent paramIntent)
  {
    this.activity.onSetupViews();
  }
}
