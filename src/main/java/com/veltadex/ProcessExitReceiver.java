/*
 * Receiver that kills the current process in response to account and exit broadcasts. Logout and
 * exit actions kill it at once. An account change kills it only when the signed-in account differs
 * from the one in the intent. A process-exit broadcast kills it only when its verify tag is valid
 * and the current process is listed. Other actions are ignored.
 */
package com.veltadex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.veltadex.common.AccountUtils;
import com.veltadex.task.TaskModuleCenter;

import java.util.ArrayList;

final class ProcessExitReceiver
  extends BroadcastReceiver
{
  final ReaderBaseActivity activity;
  
  ProcessExitReceiver(ReaderBaseActivity baseActivity)
  {
    this.activity = baseActivity;
  }
  
  @Override
  public final void onReceive(Context context, Intent intent)
  {
    String action = intent.getAction();
    // These two action names are compared ignoring case, while the process-exit action below uses
    // an exact equals.
    if (!"mqq.intent.action.LOGOUT".equalsIgnoreCase(action)
        && !"mqq.intent.action.EXIT_com.tencent.mobileqq".equalsIgnoreCase(action))
    {
      if ("mqq.intent.action.ACCOUNT_CHANGED".equalsIgnoreCase(action))
      {
        // A missing account extra yields null, which never matches, so it also leads to the kill.
        if (!AccountUtils.AccountUtil.getAccount(context).equalsIgnoreCase(intent.getStringExtra("account")))
        {
          // The download tasks are stopped before the process is killed in every kill path.
          TaskModuleCenter.getDelegate(1001).stopService();
          android.os.Process.killProcess(android.os.Process.myPid());
        }
      }
      else if ("com.tencent.process.exit".equals(action))
      {
        ArrayList<String> procNameList = intent.getExtras().getStringArrayList("procNameList");
        String verify = intent.getExtras().getString("verify");
        // Both checks must pass. The name list and verify string are read from the extras and
        // passed on unchanged.
        if (ReaderBaseActivity.isExitTagValid(verify, procNameList)
            && ReaderBaseActivity.isCurrentProcessListed(this.activity, procNameList))
        {
          TaskModuleCenter.getDelegate(1001).stopService();
          android.os.Process.killProcess(android.os.Process.myPid());
        }
      }
    }
    else
    {
      TaskModuleCenter.getDelegate(1001).stopService();
      android.os.Process.killProcess(android.os.Process.myPid());
    }
  }
}
