package unnamed;

import android.content.DialogInterface;
import android.os.Bundle;

import com.veltadex.webview.activity.ReaderBaseWebViewActivity;

/**
 * Dialog button handler that reads the pf, number and from strings out of the stored bundle and
 * passes them with the activity to ReaderBaseWebViewActivity.pay. Bundle.getString yields null for
 * any absent key.
 */
public class PayResultDialogListener implements DialogInterface.OnClickListener
{
  final ReaderBaseWebViewActivity activity;
  final Bundle bundle;

  public PayResultDialogListener(ReaderBaseWebViewActivity activity, Bundle bundle)
  {
    this.activity = activity;
    this.bundle = bundle;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    String pf = bundle.getString("pf");
    String number = bundle.getString("number");
    String from = bundle.getString("from");
    ReaderBaseWebViewActivity.pay(activity, pf, number, from);
  }
}
