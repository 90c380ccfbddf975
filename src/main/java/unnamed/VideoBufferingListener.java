/*
 * Records the media player's buffering progress on the video view, where percent is the buffered
 * share of the content, from 0 to 100.
 */
package unnamed;

import android.media.MediaPlayer;

import com.veltadex.reader.view.advertisement.TextureVideoView;

public class VideoBufferingListener implements MediaPlayer.OnBufferingUpdateListener {
    final TextureVideoView videoView;

    public VideoBufferingListener(TextureVideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        TextureVideoView.setBufferPercent(videoView, percent);
    }
}
