/*
 * Handles a tap on an ad's close control: it reports the click for the wrapped ad, stops the video
 * if it is playing, then hides the close view.
 */
package unnamed;

import android.view.View;

import com.veltadex.advertisement.ReaderAdWrapper;
import com.veltadex.net.ReadAdReportTask;
import com.veltadex.reader.view.advertisement.TextureVideoView;

public final class AdCloseClickListener implements View.OnClickListener {

    final ReaderAdWrapper wrapper;
    final TextureVideoView videoView;
    final View closeView;

    public AdCloseClickListener(ReaderAdWrapper wrapper, TextureVideoView videoView, View closeView) {
        this.wrapper = wrapper;
        this.videoView = videoView;
        this.closeView = closeView;
    }

    public void onClick(View view) {
        ReadAdReportTask.reportClick(wrapper);
        if(videoView.isPlaying()) {
            videoView.stopPlayback();
        }
        // GONE, unlike INVISIBLE, also gives up the view's space in the layout.
        closeView.setVisibility(View.GONE);
    }
}
