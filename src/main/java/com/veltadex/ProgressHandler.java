/*
 * Handler that applies progress updates and queue changes to the shared progress dialog while
 * holding ProgressDialogManager.lock.
 */
package com.veltadex;

import android.os.Handler;
import android.os.Message;

final class ProgressHandler
  extends Handler
{
  @Override
  public final void handleMessage(Message msg)
  {
    try
    {
      synchronized (ProgressDialogManager.lock)
      {
        if (msg.what == 1)
        {
          // Progress updates are dropped while no dialog exists.
          if (ProgressDialogManager.progressDialog != null) {
            ProgressDialogManager.progressDialog.setProgress(msg.arg1);
          }
        }
        else
        {
          // Any other code closes the dialog once the queue is empty. Otherwise it shows the head
          // message without removing it.
          if (ProgressDialogManager.messageQueue.isEmpty())
          {
            ProgressDialogManager.progressDialog.dismiss();
            ProgressDialogManager.clearProgressDialog();
          }
          else
          {
            ProgressDialogManager.progressDialog.setMessage(
                ((ProgressDialogManager.PendingMessage)ProgressDialogManager.messageQueue.peek()).message);
          }
          // Wakes one thread waiting on the lock, if any; this runs only for non-progress
          // messages.
          ProgressDialogManager.lock.notify();
        }
      }
    }
    catch (Exception e) {}
  }
}
