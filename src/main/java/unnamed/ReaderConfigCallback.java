/*
 * Callback for a config request. An error clears Constant.isReportSuccess. A response sets that
 * flag when mode is 3; for any other mode it sets the red touch type to -1 in shared preferences
 * instead.
 */
package unnamed;

import android.content.Context;

import com.veltadex.config.Constant;
import com.veltadex.net.BaseCgiTask;
import com.veltadex.net.ReaderCgiNetThreadCallback;
import com.veltadex.net.ReaderCgiResponse;
import com.veltadex.utils.SharedPrefrenceForQQ;

public final class ReaderConfigCallback
  extends ReaderCgiNetThreadCallback
{
  final int mode;
  final Context context;

  public ReaderConfigCallback(int reportMode, Context ctx)
  {
    mode = reportMode;
    context = ctx;
  }
  
  @Override
  public final void onError(BaseCgiTask task, String error)
  {
    Constant.isReportSuccess = false;
  }
  
  @Override
  public final void onResponse(ReaderCgiResponse response)
  {
    // Only mode 3 reports success; any other mode changes the preference and leaves the flag as it
    // was.
    if (mode == 3) {
      Constant.isReportSuccess = true;
    } else {
      SharedPrefrenceForQQ.setRedtouchType(context, -1);
    }
  }
}
