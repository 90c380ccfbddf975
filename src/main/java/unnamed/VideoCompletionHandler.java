/*
 * Handles playback completion for the texture video view. It sets both the current and target
 * state to 5, hides any media controller, then notifies the play-state listener and the outer
 * completion listener.
 */
package unnamed;

import android.media.MediaPlayer;

import com.veltadex.reader.view.advertisement.TextureVideoView;

public class VideoCompletionHandler implements MediaPlayer.OnCompletionListener {

    final TextureVideoView videoView;

    public VideoCompletionHandler(TextureVideoView videoView) {
        this.videoView = videoView;
    }

    public void onCompletion(MediaPlayer mp) {
        TextureVideoView.setCurrentState(videoView, 5);
        TextureVideoView.setTargetState(videoView, 5);
        if(TextureVideoView.getMediaController(videoView) != null) {
            TextureVideoView.getMediaController(videoView).hide();
        }
        if(TextureVideoView.getOnPlayStateListener(videoView) != null) {
            // Passes the current position and duration as onPlayEnd's startAt and endAt, so
            // AdPlayStateListener reports that range.
            TextureVideoView.getOnPlayStateListener(videoView).onPlayEnd(videoView.getCurrentPosition(), videoView.getDuration());
        }
        if(TextureVideoView.getOnCompletionListener(videoView) != null) {
            // Forwards the view's own MediaPlayer rather than mp.
            TextureVideoView.getOnCompletionListener(videoView).onCompletion(TextureVideoView.getMediaPlayer(videoView));
        }
    }

}
