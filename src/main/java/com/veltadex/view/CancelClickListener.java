/*
 * Cancels the owning dialog's underlying dialog when tapped, then reports the click through
 * ReportHelper.
 */
package com.veltadex.view;

import android.view.View;

import com.veltadex.report.ReportHelper;

final class CancelClickListener
  implements View.OnClickListener
{
  final BookmarkDialog owner;

  CancelClickListener(BookmarkDialog dialog)
  {
    owner = dialog;
  }

  @Override
  public final void onClick(View view)
  {
    owner.dialog.cancel();
    ReportHelper.getInstance();
    ReportHelper.report(1);
  }
}
