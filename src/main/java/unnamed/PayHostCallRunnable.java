package unnamed;

import com.veltadex.pluginterface.ReaderHostGenerator;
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
   * Forwards pf, number and from unchanged to the host pay call. A pay cancel is always reported
   * afterwards.
   */
  @Override
  public void run()
  {
    ReaderHostGenerator.getInstance().startPay(helper.context, pf, number, from);
    helper.notifyPayCancel();
  }
}
