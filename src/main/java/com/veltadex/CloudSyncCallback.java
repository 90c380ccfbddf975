/*
 * Cloud action listener that reconciles the page's reading position with a position reported by
 * the cloud. Result code 100 only sends message 10010 to the page handler. Action type 31 merges
 * the remote position after a sync and can post message 2000. Type 32 adopts the remote position
 * outright. Apart from the first-position case in type 31, the matching record stored in
 * CloudBookManager, when present, also receives the remote position, sync type and status.
 */
package com.veltadex;

import android.os.Message;

import com.veltadex.cloud.CloudAction;
import com.veltadex.cloud.CloudActionListener;
import com.veltadex.cloud.CloudBookInfo;
import com.veltadex.cloud.CloudBookManager;

final class CloudSyncCallback
  implements CloudActionListener
{
  final IReaderPage page;
  
  CloudSyncCallback(IReaderPage paramIReaderPage)
  {
    this.page = paramIReaderPage;
  }
  
  @Override
  public final void onActionResult(CloudAction action, boolean paramBoolean)
  {
    if (action.getResultCode() == 100)
    {
      this.page.handler.sendEmptyMessage(10010);
    }
    else if (action.getActionType() == 31)
    {
      IReaderPage.handleCloudSync(this.page);
      // For type 31, a zero result code stops here, once handleCloudSync has run.
      if (action.getResultCode() != 0)
      {
        // With no local position yet (0), a sync type of 0 or 1 and status 0, the remote position
        // is simply taken and the stored record is left alone.
        if (this.page.cloudBookInfo.getPosition() == 0L
            && (action.getSyncType() == 1 || action.getSyncType() == 0)
            && action.getStatus() == 0)
        {
          this.page.cloudBookInfo.setPosition(action.getPosition());
        }
        else
        {
          CloudBookInfo remoteInfo = new CloudBookInfo(action.getBookId(), action.getPosition());
          remoteInfo.setSyncType(action.getSyncType());
          remoteInfo.setStatus(action.getStatus());
          if (this.page.cloudBookInfo.isSameBook(remoteInfo))
          {
            // Both branches make the local position the remote one. Only a negative comparison
            // also posts the action as message 2000. A different book leaves the local position
            // untouched.
            if (this.page.cloudBookInfo.comparePosition(remoteInfo) >= 0)
            {
              this.page.cloudBookInfo.setPosition(action.getPosition());
            }
            else
            {
              this.page.cloudBookInfo.setPosition(action.getPosition());
              Message localMessage = new Message();
              localMessage.what = 2000;
              localMessage.obj = action;
              this.page.handler.sendMessage(localMessage);
            }
          }
          CloudBookInfo savedInfo = CloudBookManager.getInstance(this.page.pageSwitcher.getContext()).getBook(action.getBookId());
          if (savedInfo != null)
          {
            savedInfo.setPosition(action.getPosition());
            savedInfo.setSyncType(action.getSyncType());
            savedInfo.setStatus(action.getStatus());
            CloudBookManager.getInstance(this.page.pageSwitcher.getContext()).update(savedInfo);
          }
        }
      }
    }
    else if (action.getActionType() == 32)
    {
      // Type 32 takes the remote position with no book or position check.
      CloudBookInfo remoteInfo = new CloudBookInfo(action.getBookId(), action.getPosition());
      this.page.cloudBookInfo.setPosition(remoteInfo.getPosition());
      CloudBookInfo savedInfo = CloudBookManager.getInstance(this.page.pageSwitcher.getContext()).getBook(action.getBookId());
      if (savedInfo != null)
      {
        savedInfo.setPosition(action.getPosition());
        savedInfo.setSyncType(action.getSyncType());
        savedInfo.setStatus(action.getStatus());
        CloudBookManager.getInstance(this.page.pageSwitcher.getContext()).update(savedInfo);
      }
    }
  }
}
