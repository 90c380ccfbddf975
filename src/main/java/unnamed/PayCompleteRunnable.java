package unnamed;

import com.veltadex.pluginterface.ReaderHostGenerator;
import com.veltadex.web.helper.ReaderPayHelper;

public class PayCompleteRunnable implements Runnable
{
  final ReaderPayHelper helper;

  public PayCompleteRunnable(ReaderPayHelper helper)
  {
    this.helper = helper;
  }

  /**
   * Starts the host charge flow, then reports a pay cancel to the helper.
   */
  @Override
  public void run()
  {
    ReaderHostGenerator.getInstance().startCharge(helper.context);
    helper.notifyPayCancel();
  }
}
