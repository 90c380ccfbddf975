/*
 * Ties a video's play events to an ad: a playback start records its start time on the ad, and a
 * playback end reports the played range and then sets that time back to -1.
 */
package unnamed;

import com.veltadex.advertisement.ReaderAdWrapper;
import com.veltadex.net.ReadAdReportTask;
import com.veltadex.reader.view.advertisement.TextureVideoView;

public final class AdPlayStateListener implements TextureVideoView.OnPlayStateListener {

    final ReaderAdWrapper ad;

    public AdPlayStateListener(ReaderAdWrapper ad) {
        this.ad = ad;
    }

    @Override
    public void onPlayStart(long startAt) {
        ad.setShownAt(startAt);
    }

    @Override
    public void onPlayEnd(long startAt, long endAt) {
        // 广告上报
        ReadAdReportTask.reportVideoPlay(ad, startAt, endAt);
        ad.setShownAt(-1L);
    }
}
