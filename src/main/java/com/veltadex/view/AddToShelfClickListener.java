/*
 * Shows a timed toast describing the dialog's shelf result, then reports the click.
 */
package com.veltadex.view;

import android.view.View;

import com.veltadex.report.ReportHelper;

final class AddToShelfClickListener
  implements View.OnClickListener
{
  final BookmarkDialog owner;

  AddToShelfClickListener(BookmarkDialog dialog)
  {
    owner = dialog;
  }

  @Override
  public final void onClick(View view)
  {
    // Without a callback no toast appears, but the report below still runs.
    if (owner.callback != null)
    {
      int statusCode = owner.callback.getStatusCode();
      TimedToastDialog toast;
      // Zero means the book was added, a negative code means an error, and any positive code means
      // it is already on the shelf.
      if (statusCode == 0)
        toast = TimedToastDialog.makeText(owner.activity, "已添加到书架", 1500);
      else if (statusCode < 0)
        toast = TimedToastDialog.makeText(owner.activity, "添加到书架错误", 1500);
      else
        toast = TimedToastDialog.makeText(owner.activity, "书架上面已经有这本书", 1500);
      toast.showTimed();
    }
    ReportHelper.getInstance();
    ReportHelper.report(2);
  }
}
