/*
 * Shared static state for a single progress dialog. Progress updates from callers are posted to
 * ProgressHandler, which reads and changes the dialog, queue and lock declared here.
 */
package com.veltadex;

import android.os.Handler;
import android.os.Message;

import com.veltadex.view.ProgressDialogMe;

import java.util.LinkedList;
import java.util.Queue;

public abstract class ProgressDialogManager
{
  static final Object lock = new Object();
  /**
   * Built with the no-argument constructor during class initialization, so it is bound to the
   * looper of the thread that first loads this class.
   */
  private static final Handler progressHandler = new ProgressHandler();
  static ProgressDialogMe progressDialog;
  static final Queue messageQueue = new LinkedList<>();
  
  public static void updateProgress(int progress)
  {
    // Message code 1 tells ProgressHandler to set the dialog's progress to arg1.
    Message msg = new Message();
    msg.what = 1;
    msg.arg1 = progress;
    progressHandler.sendMessage(msg);
  }
  
  static void clearProgressDialog()
  {
    progressDialog = null;
  }
  
  static final class PendingMessage
  {
    String message;
  }
}
