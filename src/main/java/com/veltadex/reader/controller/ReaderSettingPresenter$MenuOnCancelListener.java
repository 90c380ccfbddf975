package com.veltadex.reader.controller;

import android.app.Activity;
import android.content.DialogInterface;

import com.veltadex.IReaderPage;
import com.veltadex.config.Config$UserConfig;

import java.lang.ref.WeakReference;

/**
 * Cancel handler for the bottom menu. It hides the menu panels, cancels the top dialog if it is
 * showing, clears window flag 2048 in full-screen mode, optionally restores settings, and
 * unregisters the brightness observer.
 */
public class ReaderSettingPresenter$MenuOnCancelListener
  implements DialogInterface.OnCancelListener
{
  final ReaderSettingPresenter presenter;
  /**
   * Held weakly so the listener does not keep the activity alive. onCancel returns early once the
   * activity has been collected.
   */
  WeakReference<Activity> activityRef = null;
  
  ReaderSettingPresenter$MenuOnCancelListener(ReaderSettingPresenter presenter, Activity paramActivity)
  {
    this.presenter = presenter;
    this.activityRef = new WeakReference<>(paramActivity);
  }
  
  @Override
  public void onCancel(DialogInterface paramDialogInterface)
  {
    if (this.activityRef.get() == null) {
      return;
    }
    if (ReaderSettingPresenter.getBottomMenu(presenter) != null) {
      ReaderSettingPresenter.getBottomMenu(presenter).hideAllPanels();
    }
    if ((ReaderSettingPresenter.getTopDialog(presenter) != null) && (ReaderSettingPresenter.getTopDialog(presenter).isDialogShowing())) {
      ReaderSettingPresenter.getTopDialog(presenter).cancelDialog();
    }
    // The activity is expected to implement IReaderPage, since it is cast without a check.
    boolean bool = Config$UserConfig.isFullScreen(((IReaderPage) this.activityRef.get()).getReaderApplicationContext());
    if (bool) {
      this.activityRef.get().getWindow().clearFlags(2048);
    }
    IReaderPage readerPage = (IReaderPage) this.activityRef.get();
    if (readerPage != null)
    {
      readerPage.getWindow().closeAllPanels();
      readerPage.hideNavigationBar();
      if ((presenter.restoreOnCancel) && (ReaderSettingPresenter.getSettingActionListener(presenter) != null)) {
        ReaderSettingPresenter.getSettingActionListener(presenter).restoreSetting();
      }
      // Unregistered last, pairing with the registration in showBottomMenu.
      presenter.unregisterBrightnessObserver(readerPage);
    }
  }
}
