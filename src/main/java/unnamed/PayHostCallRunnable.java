package unnamed;

import com.veltadex.web.helper.ReaderPayHelper;

public class PayHostCallRunnable implements Runnable
{
  final ReaderPayHelper helper;
  final String pf;
  final String number;
  final String from;

  public PayHostCallRunnable(ReaderPayHelper helper, String pf, String number, String from)
  {
    this.helper = helper;
    this.pf = pf;
    this.number = number;
    this.from = from;
  }

  /**
   * Opens the charge page with pf, number and from unchanged. A pay cancel is always reported
   * afterwards.
   */
  @Override
  public void run()
  {
    helper.startChargeActivity(helper.context, pf, number, from);
    helper.notifyPayCancel();
  }
}
