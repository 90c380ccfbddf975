/*
 * Reacts to light sensor readings by suggesting night mode when the surroundings are dark, logging
 * every reading it receives.
 */
package unnamed;

import com.veltadex.IReaderPage;
import com.veltadex.config.Log;
import com.veltadex.reader.util.LightSensorOperator;
import com.veltadex.utils.Utility;
import com.tencent.mobileqq.widget.QQToast;

/**
 * 光线传感器切换到夜间模式的提示回调
 */
public class NightModeHintListener implements LightSensorOperator.OnLightChanged {
    private final IReaderPage page;
    public NightModeHintListener(IReaderPage page) { this.page = page; }

    @Override
    public void onLightChanged(float lightAccuracy, float lightVal) {
        Log.e(IReaderPage.class.getSimpleName(), "light val:" + lightVal);
        // The hint needs a reading of 8 or below, mHint set and night mode off. Clearing mHint
        // stops further hints, and message 9010 is posted 30 minutes (1,800,000 ms) later.
        if (lightVal <= 8f && page.mHint && !Utility.isNightMode(page)) {
            QQToast.makeText(page, 0, "周围好黑，切换夜间模式看书更舒服哦~", 5 * 1000).show();
            page.mHint = false;
            page.mHandler.sendEmptyMessageDelayed(9010, 30 * 60 * 1000);
        }
    }
}
