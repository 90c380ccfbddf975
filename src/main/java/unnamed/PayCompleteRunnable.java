package unnamed;

import com.veltadex.pluginterface.ReaderHostFactory;
import com.veltadex.web.helper.ReaderPayHelper;

/**
 * Runnable that asks the host factory to start a charge with the helper's context, then calls
 * notifyPayCancel on the helper.
 */
public class PayCompleteRunnable implements Runnable
{
  final ReaderPayHelper helper;

  public PayCompleteRunnable(ReaderPayHelper helper)
  {
    this.helper = helper;
  }

  @Override
  public void run()
  {
    ReaderHostFactory.getInstance().charge(helper.context);
    helper.notifyPayCancel();
  }
}
