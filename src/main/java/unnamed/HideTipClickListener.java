/*
 * Click handler that retires the more-settings tip: if the tip is still due or currently shown, it
 * saves the flag as off, hides the tip view and sets a 3 dp drawable padding on the more-setting
 * view.
 */
package unnamed;

import android.view.View;

import com.veltadex.config.Config;
import com.veltadex.reader.controller.ReaderPageSettingHandle;
import com.veltadex.utils.QRUIUtil;

public class HideTipClickListener implements View.OnClickListener {
    final ReaderPageSettingHandle handle;
    public HideTipClickListener(ReaderPageSettingHandle readerPageSettingHandle) {
        this.handle = readerPageSettingHandle;
    }

    public void onClick(View view) {
        if (Config.UserConfig.shouldShowMoreSettingTip(ReaderPageSettingHandle.getActivity(this.handle)) || ReaderPageSettingHandle.isTipShowing(this.handle)) {
            Config.UserConfig.setShowMoreSettingTip(ReaderPageSettingHandle.getActivity(this.handle), false);
            ReaderPageSettingHandle.setTipShowing(this.handle, false);
            ReaderPageSettingHandle.getTipView(this.handle).setVisibility(View.GONE);
            ReaderPageSettingHandle.getMoreSettingView(this.handle).setCompoundDrawablePadding((int) QRUIUtil.dpToPx(ReaderPageSettingHandle.getContext(this.handle), 3.0f));
        }
        // Reported on every click, whether or not the tip was hidden.
        handle.reportEvent(9003);
    }

}
