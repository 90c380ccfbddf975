/*
 * Handler that passes every message it receives, unchanged, to the owning ReaderBaseActivity's
 * handleMessage method.
 */
package com.veltadex;

import android.os.Handler;
import android.os.Message;

final class ActivityHandler
  extends Handler
{
  final ReaderBaseActivity activity;
  
  ActivityHandler(ReaderBaseActivity baseActivity)
  {
    this.activity = baseActivity;
  }
  
  @Override
  public final void handleMessage(Message msg)
  {
    this.activity.handleMessage(msg);
  }
}
