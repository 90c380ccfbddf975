/*
 * Forwards a click on an ad to GdtHandler.a. Before that it calls a() on the dwell-time statistics
 * object and stores the video's current playback position in params.a_2.
 */
package unnamed;

import android.view.View;

import com.veltadex.reader.view.advertisement.TextureVideoView;
import com.tencent.gdtad.aditem.GdtHandler;
import com.tencent.gdtad.statistics.GdtDwellTimeStatisticsAfterClick;

public final class AdClickDwellListener implements View.OnClickListener {

    final GdtDwellTimeStatisticsAfterClick dwellStatistics;
    final GdtHandler.Params params;
    final TextureVideoView videoView;

    public AdClickDwellListener(GdtDwellTimeStatisticsAfterClick dwellStatistics,
                                GdtHandler.Params params, TextureVideoView videoView) {
        this.dwellStatistics = dwellStatistics;
        this.params = params;
        this.videoView = videoView;
    }

    public void onClick(View view) {
        dwellStatistics.a();
        // The position is read at click time, so each click overwrites the value that an earlier
        // click left on the shared params object.
        params.a_2 = videoView.getCurrentPosition();
        GdtHandler.a(params);
    }
}
