/*
 * Handles the media player's prepared event for the texture video view. It sets state 2, enables
 * pausing and seeking, notifies the outer prepared listener, records the video size and applies
 * any pending seek. With a known size it sizes the surface buffer, then either starts playback if
 * the target state is 3 or shows the controller when a position is already set. With an unknown
 * size it only starts playback when the target is 3.
 */
package unnamed;

import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;

import com.veltadex.reader.view.advertisement.TextureVideoView;

public class VideoPreparedHandler implements MediaPlayer.OnPreparedListener {

    final TextureVideoView videoView;

    public VideoPreparedHandler(TextureVideoView videoView) {
        this.videoView = videoView;
    }

    // 准备完毕
    public void onPrepared(MediaPlayer mp) {
        TextureVideoView.setCurrentState(videoView, 2);
        // Each setter's return value feeds the next one, starting from true, so pause, seek-back
        // and seek-forward are set in that order.
        TextureVideoView.setCanSeekForward(videoView,
                TextureVideoView.setCanSeekBack(videoView, TextureVideoView.setCanPause(videoView, true)));
        if (TextureVideoView.getOnPreparedListener(videoView) != null) {
            TextureVideoView.getOnPreparedListener(videoView).onPrepared(TextureVideoView.getMediaPlayer(videoView));
        }

        if (TextureVideoView.getMediaController(videoView) != null) {
            TextureVideoView.getMediaController(videoView).setEnabled(true);
        }

        TextureVideoView.setVideoWidth(videoView, mp.getVideoWidth());
        TextureVideoView.setVideoHeight(videoView, mp.getVideoHeight());

        // A value of 0 means no seek is pending; any other value is applied now that the player is
        // prepared.
        int seekPosition = TextureVideoView.getSeekWhenPrepared(videoView);
        if (seekPosition != 0) {
            videoView.seekTo(seekPosition);
        }

        // If either dimension is 0, the buffer is left unsized and only the target state decides
        // whether playback starts.
        if (TextureVideoView.getVideoWidth(videoView) != 0 && TextureVideoView.getVideoHeight(videoView) != 0) {
            SurfaceTexture surfaceTexture = videoView.getSurfaceTexture();
            surfaceTexture.setDefaultBufferSize(TextureVideoView.getVideoWidth(videoView), TextureVideoView.getVideoHeight(videoView));
            if(TextureVideoView.getTargetState(videoView) == 3) {
                videoView.start();
                if(TextureVideoView.getMediaController(videoView) != null) {
                    TextureVideoView.getMediaController(videoView).show();
                }
            } else if (!videoView.isPlaying() && (seekPosition != 0 || videoView.getCurrentPosition() > 0) && TextureVideoView.getMediaController(videoView) != null) {
                TextureVideoView.getMediaController(videoView).show(0);
            }
        } else if (TextureVideoView.getTargetState(videoView) == 3) {
            videoView.start();
        }
    }

}
