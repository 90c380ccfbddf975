/*
 * Reacts to a page background style change. It updates the presenter's brightness items, adjusts
 * system brightness when the indicator allows it, and then forwards the style id to the
 * presenter's setting-action listener.
 */
package unnamed;

import android.content.Context;

import com.veltadex.reader.controller.ReaderPageSettingHandle.OnReaderBgStyleChangedListener;
import com.veltadex.reader.controller.ReaderSettingPresenter;
import com.veltadex.utils.Utility;

public class BgStyleChangeListener implements OnReaderBgStyleChangedListener {

    public BgStyleChangeListener(ReaderSettingPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * 当前页面的背景样式改变；
     *
     * @param styleId 新背景样式；
     */
    @Override
    public void onBgStyleChanged(int styleId) {
        // Runs whether or not brightness can be adjusted.
        ReaderSettingPresenter.applyBrightnessItems(this.presenter, styleId);
        if (ReaderSettingPresenter.getBottomMenu(this.presenter).getIndicatorView().isBrightnessAdjustable(ReaderSettingPresenter.getActivity(this.presenter).mContext)) {
            // Style -1 caps brightness at 20: a system value of 35 becomes 20, while 12 stays 12.
            if (styleId == -1) {
                int brightness = Utility.getSystemBrightness((Context) ReaderSettingPresenter.getActivity(this.presenter).mContext);
                int defBrightness = 20;
                //若系统亮度值低于默认值则取当前亮度值，否则取默认值；
                if (brightness <= defBrightness) {
                    defBrightness = brightness;
                }
                Utility.setSystemBrightness(ReaderSettingPresenter.getActivity(this.presenter).mContext, defBrightness);
            } else {
                // Other styles raise brightness to at least 150: 90 becomes 150, while 200 stays
                // 200.
                int brightness = Utility.getSystemBrightness((Context) ReaderSettingPresenter.getActivity(this.presenter).mContext);
                int defBrightness = 150;
                //亮度不低于默认值；
                if (brightness < defBrightness) {
                    brightness = defBrightness;
                }
                Utility.setSystemBrightness(ReaderSettingPresenter.getActivity(this.presenter).mContext, brightness);
            }
        }
        // The listener is optional; without one the style is still applied but not reported.
        if (ReaderSettingPresenter.getSettingActionListener(this.presenter) != null) {
            ReaderSettingPresenter.getSettingActionListener(this.presenter).onBgStyleApplied(styleId);
        }
    }

    final ReaderSettingPresenter presenter;
}
