/*
 * Light bar listener that switches night mode, reapplies the brightness to the host activity,
 * resets the setting dialog's minimum brightness with false, and logs stat event 10.
 */
package com.veltadex;

import com.veltadex.common.AccountUtils;
import com.veltadex.stat.StatLogger;
import com.veltadex.view.ReaderSettingDialog;

final class ReaderLightBarListener
  implements ReaderSettingDialog.LightBarListener
{
  final IReaderPage page;
  
  ReaderLightBarListener(IReaderPage paramIReaderPage)
  {
    this.page = paramIReaderPage;
  }
  
  @Override
  public final void onTurnLight()
  {
    AccountUtils.AccountUtil.switchNightMode(this.page.getBaseActivity());
    BookUtils.updateBrightness(this.page.getHostActivity());
    this.page.settingDialog.setTheMinBrightness(this.page.getBaseActivity(), false);
    StatLogger.log(10, 1);
  }
}
