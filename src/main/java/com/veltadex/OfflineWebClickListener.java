/*
 * Dialog click handler that opens the offline contents browser for the current book when the
 * reading type is 1 and an online provider exists. The page is finished in every case.
 */
package com.veltadex;

import android.content.DialogInterface;
import android.content.Intent;

import com.veltadex.common.BookRouter;

final class OfflineWebClickListener
  implements DialogInterface.OnClickListener
{
  final ReaderPage page;
  
  OfflineWebClickListener(ReaderPage readerPage)
  {
    this.page = readerPage;
  }
  
  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    if ((this.page.mReadType == 1) && (this.page.getOnlineProvider() != null))
    {
      Intent intent = new Intent();
      intent.setClass(this.page.getHostActivity(), WebBrowserForContentsOffline.class);
      // The provider's current tag must hold a book id that parses as a long. Otherwise
      // Long.parseLong throws before the activity starts and before finish runs.
      intent.putExtra("com.qq.reader.WebContent",
          "http://books.example" + BookRouter.getContentsPath(this.page.getInActivity(),
              Long.parseLong(this.page.getOnlineProvider().getCurTag().getBookId())));
      intent.setFlags(67108864);
      this.page.startActivity(intent);
    }
    this.page.finish();
  }
}
