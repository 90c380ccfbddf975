/*
 * Forwards an ad click to GdtHandler.a the same way AdClickDwellListener does. The difference is
 * that the video position is copied into params.a_2 only when the wrapped ad has a video.
 */
package unnamed;

import android.view.View;

import com.veltadex.advertisement.ReaderAdWrapper;
import com.veltadex.reader.view.advertisement.TextureVideoView;
import com.tencent.gdtad.aditem.GdtHandler;
import com.tencent.gdtad.statistics.GdtDwellTimeStatisticsAfterClick;

public final class AdDwellClickListener implements View.OnClickListener {

    final GdtDwellTimeStatisticsAfterClick dwellStatistics;
    final ReaderAdWrapper wrapper;
    final GdtHandler.Params params;
    final TextureVideoView videoView;

    public AdDwellClickListener(GdtDwellTimeStatisticsAfterClick dwellStatistics,
                                ReaderAdWrapper wrapper, GdtHandler.Params params, TextureVideoView videoView) {
        this.dwellStatistics = dwellStatistics;
        this.wrapper = wrapper;
        this.params = params;
        this.videoView = videoView;
    }

    public void onClick(View view) {
        // This runs on every click before the params are handed on, including clicks on ads
        // without video.
        dwellStatistics.a();
        // Without a video, a_2 keeps whatever value the params object already held.
        if(wrapper.hasVideo()) {
            params.a_2 = videoView.getCurrentPosition();
        }
        GdtHandler.a(params);
    }
}
