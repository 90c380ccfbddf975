/*
 * Dispatches bottom-menu item clicks for the reader settings presenter. Items 5 and 9 are toggles:
 * each redraws both items' icons and selection, so at most one of them looks selected. Items 11,
 * 14 and 15 hand off to the setting-action listener and close the menu. Items 12 and 13 leave the
 * switch and fall through to a shared tail, which clears both selections, reapplies a background
 * style through the presenter's bgStyleListener and refreshes the menu. Every path returns true.
 */
package unnamed;

import android.os.Message;
import android.util.DisplayMetrics;

import com.veltadex.IReaderPage;
import com.veltadex.config.Config;
import com.veltadex.dtask.service.UC;
import com.veltadex.reader.controller.ReaderSettingPresenter;
import com.veltadex.reader.view.menu.ReaderPageBottomMenu.OnMenuListener;
import com.veltadex.redtouch.ReaderRedTouchManager;
import com.veltadex.utils.JumpUtils;

public class BottomMenuListener implements OnMenuListener {

    public BottomMenuListener(ReaderSettingPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public boolean onMenuItemClick(int id) {
        switch (id) {
            case 5:
                // Mode 0 selects item 5 and gives it its alternate icon; any other mode shows the
                // plain icon with nothing selected. Item 9 is reset in both cases.
                if (ReaderSettingPresenter.getBottomMenu(this.presenter).getMode() == 0) {
                    ReaderSettingPresenter.getBottomMenu(this.presenter).setMenuItem(5, ReaderSettingPresenter.getActivity(this.presenter).getString(2097742064), 2097283111, false);
                    ReaderSettingPresenter.getBottomMenu(this.presenter).setMenuItemSelected(9, false);
                    ReaderSettingPresenter.getBottomMenu(this.presenter).setMenuItemSelected(5, true);
                } else {
                    ReaderSettingPresenter.getBottomMenu(this.presenter).setMenuItem(5, ReaderSettingPresenter.getActivity(this.presenter).getString(2097742064), 2097283110, false);
                    ReaderSettingPresenter.getBottomMenu(this.presenter).setMenuItemSelected(9, false);
                    ReaderSettingPresenter.getBottomMenu(this.presenter).setMenuItemSelected(5, false);
                }
                ReaderSettingPresenter.getBottomMenu(this.presenter).setMenuItem(9, ReaderSettingPresenter.getActivity(this.presenter).getString(2097742065), 2097283112, false);
                return true;
            // Item 13 does nothing here except reach the shared tail after the switch.
            case 13:
                break;
            case 9:
                // A non-zero state turns item 9 off; state 0 turns it on, updates the indicator
                // and clears the red-touch marker.
                if (ReaderSettingPresenter.getBottomMenu(this.presenter).getState() != 0) {
                    ReaderSettingPresenter.getBottomMenu(this.presenter).setMenuItem(9, ReaderSettingPresenter.getActivity(this.presenter).getString(2097742065), 2097283112, false);
                    ReaderSettingPresenter.getBottomMenu(this.presenter).setMenuItemSelected(9, false);
                    ReaderSettingPresenter.getBottomMenu(this.presenter).setMenuItemSelected(5, false);
                } else {
                    ReaderSettingPresenter.getBottomMenu(this.presenter).setMenuItem(9, ReaderSettingPresenter.getActivity(this.presenter).getString(2097742065), 2097283113, false);
                    ReaderSettingPresenter.getBottomMenu(this.presenter).setMenuItemSelected(9, true);
                    ReaderSettingPresenter.getBottomMenu(this.presenter).setMenuItemSelected(5, false);
                    ReaderRedTouchManager mgr = ReaderSettingPresenter.getDataProvider(this.presenter).getRedTouchManager();
                    // Indicator visibility follows the sub-key check, separate from the clearing
                    // below.
                    boolean hasGhostTouch = mgr.hasRedTouch(ReaderSettingPresenter.getActivity(this.presenter).mInterface, "769.100960.100961");
                    ReaderSettingPresenter.getBottomMenu(this.presenter).getIndicatorView().setIndicatorVisible(hasGhostTouch);
                    // Runs when either the stored flag is set or the manager still holds the key;
                    // both are then cleared and item 9 is disabled.
                    if (Config.UserConfig.isRedTouchShown(ReaderSettingPresenter.getActivity(this.presenter)) || mgr.hasRedTouch(ReaderSettingPresenter.getActivity(this.presenter).mInterface, "769.100960")) {
                        Config.UserConfig.setRedTouchShown(ReaderSettingPresenter.getActivity(this.presenter), false);
                        mgr.clearRedTouch(ReaderSettingPresenter.getActivity(this.presenter).mInterface, "769.100960");
                        ReaderSettingPresenter.getBottomMenu(this.presenter).setMenuItemEnabled(9, false);
                    }
                    if (ReaderSettingPresenter.getSettingActionListener(this.presenter) != null) {
                        ReaderSettingPresenter.getSettingActionListener(this.presenter).onRedTouchToggled();
                    }
                }
                // Item 5 is reset to its plain icon on both branches of item 9.
                ReaderSettingPresenter.getBottomMenu(this.presenter).setMenuItem(5, ReaderSettingPresenter.getActivity(this.presenter).getString(2097742064), 2097283110, false);
                return true;
            case 14:
                ReaderSettingPresenter.getBottomMenu(this.presenter).dismiss();
                if (ReaderSettingPresenter.getSettingActionListener(this.presenter) != null) {
                    ReaderSettingPresenter.getSettingActionListener(this.presenter).onCatalog();
                }
                return true;
            case 15:
                ReaderSettingPresenter.getBottomMenu(this.presenter).dismiss();
                if (ReaderSettingPresenter.getSettingActionListener(this.presenter) != null) {
                    ReaderSettingPresenter.getSettingActionListener(this.presenter).onNote();
                }
                return true;
            case 11:
                if (ReaderSettingPresenter.getSettingActionListener(this.presenter) != null) {
                    ReaderSettingPresenter.getSettingActionListener(this.presenter).onJump();
                }
                // The listener is notified before the jump, and the menu is dismissed only after
                // JumpUtils.jump returns.
                JumpUtils.jump(ReaderSettingPresenter.getActivity(this.presenter), ReaderSettingPresenter.getDataProvider(this.presenter), ReaderSettingPresenter.getDataProvider(this.presenter).getJumpTarget());
                ReaderSettingPresenter.getBottomMenu(this.presenter).dismiss();
                return true;
            case 12:
                // Item 12 rotates the screen: it reports setting 102, then asks the listener for
                // the orientation opposite to the current one.
                ReaderSettingPresenter.getDataProvider(this.presenter).notifySettingChanged(102);
                int orientation;
                DisplayMetrics metrics = ReaderSettingPresenter.getActivity(this.presenter).getResources().getDisplayMetrics();
                //横屏为0，竖屏为1；
                if (metrics.widthPixels > metrics.heightPixels) {
                    orientation = 0;
                } else {
                    orientation = 1;
                }
                Message msg1 = new Message();
                msg1.what = 1114;
                if (ReaderSettingPresenter.getSettingActionListener(this.presenter) != null) {
                    // Request the opposite: 1920 wide by 1080 high gives 0 and asks for 1; a
                    // square or taller display gives 1 and asks for 0.
                    if (orientation == 0) {
                        ReaderSettingPresenter.getSettingActionListener(this.presenter).setOrientation(1);
                    } else {
                        ReaderSettingPresenter.getSettingActionListener(this.presenter).setOrientation(0);
                    }
                }
                break;
            default:
                return true;
        }
        //12、13号菜单：清除选中状态并重新应用背景风格；
        ReaderSettingPresenter.getBottomMenu(this.presenter).setMenuItemSelected(9, false);
        ReaderSettingPresenter.getBottomMenu(this.presenter).setMenuItemSelected(5, false);
        // When UC.isReaderStyleUnset() is false, brightness is reported with true and style -1 is
        // applied, which in BgStyleChangeListener caps brightness at 20.
        if (!UC.isReaderStyleUnset()) {
            ReaderSettingPresenter.reportBrightnessFromPresenter(this.presenter, true);
            this.presenter.bgStyleListener.onBgStyleChanged(-1);
        } else {
            // Otherwise a reader page restores its last saved background style, and any other
            // activity falls back to style 0.
            ReaderSettingPresenter.reportBrightnessFromPresenter(this.presenter, false);
            if (ReaderSettingPresenter.getActivity(this.presenter) instanceof IReaderPage) {
                int style = Config.UserConfig.getLastBgStyle(ReaderSettingPresenter.getActivity(this.presenter).mContext);
                this.presenter.bgStyleListener.onBgStyleChanged(style);
            } else {
                this.presenter.bgStyleListener.onBgStyleChanged(0);
            }
        }
        // The refresh comes last, after both selections and the style have changed.
        ReaderSettingPresenter.getBottomMenu(this.presenter).refreshMenu();
        return true;
    }

    /**
     * Shared presenter whose menu, activity, data provider and listener are read through static
     * accessors on each click.
     */
    final ReaderSettingPresenter presenter;
}
