/*
 * Reports an ad impression for a view when the view's tag under ad_statistics_has_start_video_play
 * holds a GdtAd; a missing tag or any other object is ignored.
 */
package unnamed;

import android.view.View;

import com.veltadex.R;
import com.veltadex.net.ReadAdReportTask;
import com.tencent.gdtad.aditem.GdtAd;
import com.tencent.gdtad.statistics.GdtImpressionPolicy;

public final class AdViewReportListener implements GdtImpressionPolicy.ReportListener {

    public void a(View view) {
        Object o = view.getTag(R.id.ad_statistics_has_start_video_play);
        if (o instanceof GdtAd) {
            // 上报
            ReadAdReportTask.reportImpression((GdtAd) o);
        }
    }
}
