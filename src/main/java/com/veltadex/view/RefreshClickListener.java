/*
 * Closes the owning dialog through its close method whenever the attached view is tapped.
 */
package com.veltadex.view;

import android.view.View;

final class RefreshClickListener
  implements View.OnClickListener
{
  final BookmarkDialog owner;

  RefreshClickListener(BookmarkDialog dialog)
  {
    owner = dialog;
  }

  @Override
  public final void onClick(View view)
  {
    owner.close();
  }
}
