/*
 * No-op dialog button handler tied to a ReaderBaseWebViewActivity; onClick ignores the dialog, the
 * button index and the stored activity alike.
 */
package unnamed;

import android.content.DialogInterface;

import com.veltadex.webview.activity.ReaderBaseWebViewActivity;

public class BuyNoOpListener implements DialogInterface.OnClickListener
{
  final ReaderBaseWebViewActivity activity;

  public BuyNoOpListener(ReaderBaseWebViewActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {}
}
