/*
 * Receiver that forwards a broadcast's extras to the page handler as message 6001. It does so only
 * while the page has window focus and its menu is absent or hidden.
 */
package com.veltadex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

final class NewMessageReceiver
  extends BroadcastReceiver
{
  final IReaderPage page;
  
  NewMessageReceiver(IReaderPage paramIReaderPage)
  {
    this.page = paramIReaderPage;
  }
  
  @Override
  public final void onReceive(Context paramContext, Intent paramIntent)
  {
    // All three checks must pass, and a broadcast that fails one is dropped, not queued. The
    // extras Bundle is posted as is, even when it is null.
    if (this.page.hasWindowFocus && "com.tencent.msg.newmessage".equals(paramIntent.getAction())
        && (this.page.menu == null || !this.page.menu.isShowing()))
    {
      Bundle extras = paramIntent.getExtras();
      Message message = Message.obtain();
      message.what = 6001;
      message.obj = extras;
      this.page.handler.sendMessage(message);
    }
  }
}
