/*
 * Drives the reader's settings UI: a lazily built top dialog and bottom menu, plus a content
 * observer on the system screen-brightness setting. showTopDialog and showBottomMenu create their
 * component on first use, then refresh its items from the data provider, the saved brightness
 * value and the current theme. showBottomMenu also captures the read position and registers the
 * brightness observer. MenuOnCancelListener, attached when the bottom menu is created, undoes this
 * on cancel: it hides panels and the top dialog, optionally restores settings, and unregisters the
 * observer. Static accessors expose private state to helper objects that receive this presenter.
 */
package com.veltadex.reader.controller;

import android.app.Application;
import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;
import android.provider.Settings;

import com.veltadex.ReaderApplication;
import com.veltadex.ReaderBaseActivity;
import com.veltadex.config.Config;
import com.veltadex.reader.model.IBook;
import com.veltadex.reader.model.QTextPosition;
import com.veltadex.reader.paint.LayoutSetting;
import com.veltadex.reader.view.ISettingActionListener;
import com.veltadex.reader.view.menu.ReadPageTopDialog;
import com.veltadex.reader.view.menu.ReaderPageBottomMenu;
import com.veltadex.utils.ReportUtils;
import com.veltadex.utils.Utility;
import com.veltadex.view.style.ViewStyleManager;
import com.veltadex.view.style.ViewStylePreviewDialog;

import unnamed.BgStyleChangeListener;
import unnamed.BottomMenuListener;
import unnamed.ProgressSeekListener;
import unnamed.ReaderDialogTouchListener;
import unnamed.SettingsContentObserver;
import unnamed.TopActionBarListener;
import unnamed.ZoomChangeListener;
import android.app.Activity;
import android.content.DialogInterface;
import com.veltadex.IReaderPage;
import java.lang.ref.WeakReference;

/**
 * Manages the reader's top dialog, the bottom setting menu and the screen brightness observer.
 */
public class ReaderSettingPresenter {

	/**
	 * Guards the observer so repeated showBottomMenu calls register it only once, and
	 * unregistering happens only after a registration.
	 */
	private boolean observerRegistered;

	/**
	 * Read by MenuOnCancelListener: when true and a setting listener is set, cancelling the bottom
	 * menu calls restoreSetting.
	 */
	boolean restoreOnCancel;
	private ReaderPageBottomMenu bottomMenu;
	private ReadPageTopDialog topDialog;
    /**
     * Computed once, when the top dialog is built (stored bookmark present and no pending reload),
     * and overridable through setHasBookmark; every getOrCreateTopDialog call shows the panel
     * while it is true.
     */
    private boolean hasBookmark;
    /**
     * Passed to the bottom menu when it is built and rendered as text through
     * Utility.getBrightnessText on item 14.
     */
    private int brightness;
	/**
	 * Used only when the bottom menu is first built; a later setFontFamily does not reach an
	 * existing menu.
	 */
	private String fontFamily;

	private ISettingActionListener settingActionListener;

	public boolean isTopDialogShowing() {
		return topDialog != null && topDialog.isDialogShowing();
	}

	private ReaderBaseActivity activity;
	private ReaderDataProvider dataProvider;

	/**
	 * Both listeners are re-attached to the menu's setting handle on every getOrCreateBottomMenu
	 * call, not just at creation.
	 */
	public ReaderPageSettingHandle.OnReaderBgStyleChangedListener bgStyleListener = new BgStyleChangeListener(this);
	private ReaderPageSettingHandle.ZoomListener zoomListener = new ZoomChangeListener(this);

    /**
     * new Handler() binds to the looper of the thread that constructs the presenter, so brightness
     * change callbacks are delivered on that thread.
     */
    private ContentObserver brightnessObserver = new SettingsContentObserver(this, new Handler());
	/**
	 * Updated through setPosition; savedPosition keeps the position captured when the bottom menu
	 * was last shown.
	 */
	private QTextPosition position;
	private QTextPosition savedPosition;

	/**
	 * These static accessors let code holding a presenter reference, such as MenuOnCancelListener
	 * below, read or change private fields.
	 */
	public static ReaderBaseActivity getActivity(ReaderSettingPresenter presenter) {
		return presenter.activity;
	}

	public static ReaderDataProvider getDataProvider(ReaderSettingPresenter presenter) {
		return presenter.dataProvider;
	}

	public static QTextPosition getSavedPosition(ReaderSettingPresenter presenter) {
		return presenter.savedPosition;
	}

	/**
	 * Returns the value it stored, so a caller can assign and use it in one expression.
	 */
	public static QTextPosition setPosition(ReaderSettingPresenter presenter, QTextPosition position) {
		presenter.position = position;
		return position;
	}

	public static ISettingActionListener getSettingActionListener(ReaderSettingPresenter presenter) {
		return presenter.settingActionListener;
	}

	public static ReadPageTopDialog getTopDialog(ReaderSettingPresenter presenter) {
		return presenter.topDialog;
	}

	public static ReaderPageBottomMenu getBottomMenu(ReaderSettingPresenter presenter) {
		return presenter.bottomMenu;
	}

	public static void applyBrightnessItems(ReaderSettingPresenter presenter, int brightnessValue) {
		presenter.updateBrightnessItems(brightnessValue);
	}

	public static void reportBrightnessFromPresenter(ReaderSettingPresenter presenter, boolean systemDefault) {
		presenter.reportBrightness(systemDefault);
	}

	/**
	 * Like setPosition, returns the stored flag.
	 */
	public static boolean setRestoreOnCancel(ReaderSettingPresenter presenter, boolean restoreOnCancel) {
		presenter.restoreOnCancel = restoreOnCancel;
		return restoreOnCancel;
	}

    public ReaderSettingPresenter(ReaderBaseActivity activity, ReaderDataProvider dataProvider) {
        this.dataProvider = dataProvider;
        this.activity = activity;
    }
	public void setSettingActionListener(ISettingActionListener listener) {
		this.settingActionListener = listener;
	}

	/**
	 * Reloads line, paragraph and margin spacing from user config into the shared static fields,
	 * and calls LayoutSetting.updateSpacing only after all three hold fresh values.
	 */
	public void applyUserConfig() {
		Application ctx = ReaderApplication.getInstance();
		Config.UserConfig.lineSpace = Config.UserConfig.getLineSpace(ctx);
		Config.UserConfig.paragraphSpace = Config.UserConfig.getParagraphSpace(ctx);
		Config.UserConfig.pageMargin = Config.UserConfig.getPageMargin(ctx);
		LayoutSetting.updateSpacing(ctx);
	}

	/**
	 * Pushes the given style mode to whichever of the two menus has been created; either may still
	 * be null because both are built lazily.
	 */
	public void updateBrightness(int mode) {
		final ReaderPageBottomMenu menu = bottomMenu;
		if (menu != null) {
			menu.setStyleMode(mode);
		}
		if (topDialog != null) {
			topDialog.applyStyle(mode);
		}
	}

	/**
	 * Built on the first call: the bookmark query, the tool icon in cache mode and the action-bar
	 * listener are set up only then. Later calls only re-show the panel when hasBookmark is true.
	 */
	public ReadPageTopDialog getOrCreateTopDialog() {
		ReadPageTopDialog dlg;
		if (topDialog == null) {
			topDialog = new ReadPageTopDialog(activity);
			hasBookmark = ReaderDbHandle.getInstance().hasBookmark(dataProvider) && !dataProvider.isPendingReload();
			if (!hasBookmark) {
				topDialog.hidePanel(false);
			}
			if (dataProvider.isUseCache()) {
				topDialog.showToolIcon();
			}
			topDialog.setActionBarListener(new TopActionBarListener(this));
		}
		dlg = topDialog;
		if (hasBookmark) {
			topDialog.showPanel(false);
		}
		return dlg;
	}

	/**
	 * The detail button is enabled when either the user config or the remote switch allows it.
	 * Cancel, touch, menu and seek listeners are attached once at creation.
	 */
	public ReaderPageBottomMenu getOrCreateBottomMenu() {
		if (bottomMenu == null) {
			bottomMenu = new ReaderPageBottomMenu(activity, 2097741927, dataProvider);
			boolean hasDetailBtn = Config.UserConfig.isDetailButtonEnabled(activity) || dataProvider.getSwitchManager()
					.isSwitchOn(activity.mInterface, "769.100960");
			bottomMenu.setupMenuItems(hasDetailBtn, brightness, fontFamily);
			bottomMenu.setDialogTouchListener(new ReaderDialogTouchListener(this));
			bottomMenu.setMenuListener(new BottomMenuListener(this));
			ReaderSettingPresenter.MenuOnCancelListener cancelListener = new ReaderSettingPresenter.MenuOnCancelListener(this, activity);
			bottomMenu.setCancelListener(cancelListener);
			bottomMenu.setSeekBarListener(new ProgressSeekListener(this));
		}
		// Zoom and background listeners are set on every call, so the handle always points at this
		// presenter's listeners.
		ReaderPageSettingHandle handle = bottomMenu.getSettingHandle();
		handle.setZoomListener(zoomListener);
		handle.setBgStyleListener(bgStyleListener);
		return bottomMenu;
	}

	/**
	 * bottomMenu is dereferenced without a check, so this may only run after the bottom menu
	 * exists. A value of -1 enables item 13 and refreshes items 9, 5 and 13; any other value
	 * disables item 13 and gives it a different icon.
	 */
	private void updateBrightnessItems(int brightnessValue) {
		if (brightnessValue == -1) {
			bottomMenu.setMenuItemEnabled(13, true);
			bottomMenu.updateMenuItem(9,
				 activity.getString(2097742065),
				 2097283112, false);
			bottomMenu.updateMenuItem(5,
				 activity.getString(2097742064),
				 2097283110, false);
			bottomMenu.updateMenuItem(13,
				 activity.getString(2097742068),
				 2097283109, false);
		} else {
			bottomMenu.setMenuItemEnabled(13, false);
			bottomMenu.updateMenuItem(13,
				 activity.getString(2097742068),
				 2097283108, false);
		}
	}

	/**
	 * The two reports send the same network, resolution, book id and trailing fields, and differ
	 * only in the event code chosen by systemDefault.
	 */
	private void reportBrightness(boolean systemDefault) {
		if (systemDefault) {
			ReportUtils.reportPage52(activity.getNetWorkTypeName(),
				activity.getResolution(), "179",
				String.valueOf(dataProvider.getBookNetId()), "3", "");
		} else {
			ReportUtils.reportPage52(activity.getNetWorkTypeName(),
				activity.getResolution(), "230",
				String.valueOf(dataProvider.getBookNetId()), "3", "");
		}
	}

	/**
	 * The value is always stored; the menu text is updated only if the menu exists, otherwise it
	 * is applied when the menu is built or shown.
	 */
	public void setBrightness(int value) {
		brightness = value;
		if (bottomMenu != null) {
			bottomMenu.setMenuItemText(14, Utility.getBrightnessText(value));
		}
	}

	/**
	 * Unlike creation, which can only show the tool icon, each show sets it from the current cache
	 * mode, so it is hidden again if caching stops.
	 */
	public void showTopDialog() {
		final boolean hasDetailBtn = dataProvider.getSwitchManager().isSwitchOn(activity.mInterface, "769.100965");
		final ReadPageTopDialog dialog = getOrCreateTopDialog();
		dialog.setThirdIconVisible(hasDetailBtn);

		if (dataProvider.isUseCache()) {
			topDialog.showToolIcon();
		} else {
			topDialog.hideToolIcon();
		}

		dialog.showDialog();
	}

	/**
	 * Does nothing, and registers no observer, when the data provider has no reader manager.
	 * Progress is a fraction scaled to a percentage; for example 0.375 is shown as 37.5.
	 */
	public void showBottomMenu() {
		QRReaderManager mgr = dataProvider.getReaderManager();
		if (dataProvider.getReaderManager() != null) {
			double pageProgress = mgr.getReadProgress();
			position = mgr.getCurReadPosition();
			QTextPosition pos = position;
			savedPosition = pos;
			final ReaderPageBottomMenu menu = getOrCreateBottomMenu();
			menu.showProgress(pageProgress * 100.0);
			IBook book = dataProvider.getBook();
			if (dataProvider.isReadOnline() && book != null) {
				// Online reading makes the seek bar step by file count, so it moves in whole-file
				// units.
				menu.setStepSize(book.getFileCount());
			}
			menu.setCloseButtonHidden(true);
			menu.onPanelStateChanged(dataProvider.hasPreviousFile(), dataProvider.hasNextFile());
			menu.updateMenuItem(5, activity.getString(2097742064),
				 2097283110, false);
			menu.updateMenuItemWithExtra(14,
				 activity.getString(2097742066), 2097283107, false,
				 Utility.getBrightnessText(brightness));
			menu.updateMenuItem(9,
				 activity.getString(2097742065), 2097283112, false);
			menu.updateMenuItem(11,
				 activity.getString(2097742063), 2097283106, false);
			// Items 5 and 9 are reset and disabled on every show; item 13 is re-enabled only under
			// the default theme.
			menu.setMenuItemEnabled(5, false);
			menu.setMenuItemEnabled(9, false);
			if (ViewStyleManager.getInstance().isDefaultTheme()) {
				menu.updateMenuItem(13,
					 activity.getString(2097742068), 2097283109, false);
				menu.setMenuItemEnabled(13, true);
			}
			// Called after all items are refreshed, then the brightness observer is registered;
			// MenuOnCancelListener unregisters it.
			bottomMenu.getSettingHandle().onMenuShown();
			registerBrightnessObserver(activity);
		}
	}

	public void dismissStylePanel() {
		if (bottomMenu != null) {
			bottomMenu.getSettingHandle().dismissPanel();
		}
	}

	public boolean hasBookmark() {
		return hasBookmark;
	}
	public void setHasBookmark(boolean hasBookmark) {
		this.hasBookmark = hasBookmark;
	}
	public void setFontFamily(String fontFamily) {
		this.fontFamily = fontFamily;
	}

	/**
	 * Returns null until the bottom menu has been built.
	 */
	public ViewStylePreviewDialog getStylePreviewDialog() {
		return bottomMenu != null
				? bottomMenu.getSettingHandle().getPreviewDialog()
				: null;
	}

	public void setStyle(String label) {
		if (bottomMenu != null) {
			bottomMenu.getSettingHandle().setStyle(label);
		}
	}

	public void hideStylePreview() {
		if (bottomMenu != null) {
			bottomMenu.getSettingHandle().hidePreview();
		}
	}

	/**
	 * Observes the system screen_brightness setting with descendants included; the flag makes a
	 * second call a no-op.
	 */
	public void registerBrightnessObserver(Context context) {
		if (!observerRegistered) {
			context.getContentResolver().registerContentObserver(
				Settings.System.getUriFor("screen_brightness"),
				true, brightnessObserver);
			observerRegistered = true;
		}
	}
	public void unregisterBrightnessObserver(Context context) {
		if (observerRegistered) {
			context.getContentResolver().unregisterContentObserver(brightnessObserver);
			observerRegistered = false;
		}
	}

	/**
	 * Holds the activity weakly so the menu's cancel listener does not keep a finished activity
	 * alive. The activity is cast to IReaderPage, so it must implement that interface.
	 */
	public static class MenuOnCancelListener
	  implements DialogInterface.OnCancelListener
	{
	  final ReaderSettingPresenter presenter;
	  WeakReference<Activity> activityRef = null;

	  MenuOnCancelListener(ReaderSettingPresenter presenter, Activity paramActivity)
	  {
	    this.presenter = presenter;
	    this.activityRef = new WeakReference<>(paramActivity);
	  }

	  @Override
	  public void onCancel(DialogInterface paramDialogInterface)
	  {
	    // Nothing is torn down once the activity has been collected.
	    if (this.activityRef.get() == null) {
	      return;
	    }
	    if (ReaderSettingPresenter.getBottomMenu(presenter) != null) {
	      ReaderSettingPresenter.getBottomMenu(presenter).hideAllPanels();
	    }
	    // The top dialog is cancelled only while it is showing.
	    if ((ReaderSettingPresenter.getTopDialog(presenter) != null) && (ReaderSettingPresenter.getTopDialog(presenter).isDialogShowing())) {
	      ReaderSettingPresenter.getTopDialog(presenter).cancelDialog();
	    }
	    // In full-screen mode, clears window flag 2048 before panels are closed and the navigation
	    // bar is hidden.
	    boolean bool = Config.UserConfig.isFullScreen(((IReaderPage) this.activityRef.get()).getReaderApplicationContext());
	    if (bool) {
	      this.activityRef.get().getWindow().clearFlags(2048);
	    }
	    IReaderPage readerPage = (IReaderPage) this.activityRef.get();
	    if (readerPage != null)
	    {
	      readerPage.getWindow().closeAllPanels();
	      readerPage.hideNavigationBar();
	      // Settings are restored only when restoreOnCancel was set and a listener exists.
	      if ((presenter.restoreOnCancel) && (ReaderSettingPresenter.getSettingActionListener(presenter) != null)) {
	        ReaderSettingPresenter.getSettingActionListener(presenter).restoreSetting();
	      }
	      // Unregisters with the same activity that showBottomMenu used to register, which keeps
	      // observerRegistered in step.
	      presenter.unregisterBrightnessObserver(readerPage);
	    }
	  }
	}
}
