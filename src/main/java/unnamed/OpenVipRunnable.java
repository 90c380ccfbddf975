/*
 * Runnable that opens the host's VIP purchase screen by reflection: it loads a host activity class
 * through the context's class loader and builds a Bundle with request code 3, the user's uin, an
 * offer id and a pf string. It then invokes the static start method with the host activity and
 * code 10002. Any failure, including a missing class or method or a context that is not a
 * ReaderPluginBase, is caught and only printed.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;

import com.veltadex.config.Config;
import com.veltadex.pluginterface.ReaderPluginBase;
import com.veltadex.web.helper.ReaderPayHelper;

import java.lang.reflect.Method;

public class OpenVipRunnable implements Runnable
{
  final ReaderPayHelper helper;
  final String pf;

  public OpenVipRunnable(ReaderPayHelper helper, String pf)
  {
    this.helper = helper;
    this.pf = pf;
  }

  @Override
  public void run()
  {
    ClassLoader classLoader = helper.context.getClassLoader();
    try
    {
      Method startMethod = classLoader.loadClass("com.tencent.mobileqq.activity.PayBridgeActivity").getDeclaredMethod("startOpenVeltaDexVip", new Class[] { Activity.class, Bundle.class, Integer.TYPE });
      Bundle bundle = new Bundle();
      bundle.putInt("pay_requestcode", 3);
      bundle.putString("uin", Config.UserConfig.getUin(helper.context));
      bundle.putString("offerid", "YOUR_OFFER_ID");
      // A null pf leaves the suffix off; pf "x" appends "-x" to the base string.
      if (pf != null) {
        bundle.putString("pf", "openmobile_android-1000-android-android-" + pf);
      } else {
        bundle.putString("pf", "openmobile_android-1000-android-android");
      }
      startMethod.invoke(null, new Object[] { ((ReaderPluginBase)helper.context).getHostActivity(), bundle, Integer.valueOf(10002) });
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
}
