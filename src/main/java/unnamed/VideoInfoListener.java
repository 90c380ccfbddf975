/*
 * Forwards media-player info events to the video view's own info listener when one is set.
 */
package unnamed;

import android.media.MediaPlayer;

import com.veltadex.reader.view.advertisement.TextureVideoView;

public class VideoInfoListener implements MediaPlayer.OnInfoListener {

    final TextureVideoView videoView;

    public VideoInfoListener(TextureVideoView videoView) {
        this.videoView = videoView;
    }

    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        if(TextureVideoView.getOnInfoListener(videoView) != null) {
            TextureVideoView.getOnInfoListener(videoView).onInfo(mp, what, extra);
        }
        // Returning true tells MediaPlayer the info was handled, even when no listener was set.
        return true;
    }

}
