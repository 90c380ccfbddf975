/*
 * Ties the video view's playback to its TextureView surface: an available texture is wrapped in a
 * Surface and the video is opened, a resize starts playback when the view is ready, and
 * destruction releases the Surface and marks it destroyed.
 */
package unnamed;

import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;

import com.veltadex.reader.view.advertisement.TextureVideoView;

public class VideoSurfaceListener implements TextureView.SurfaceTextureListener {
    final TextureVideoView videoView;

    public VideoSurfaceListener(TextureVideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        boolean isValidState = (TextureVideoView.getCurrentState(videoView) == 3);
        boolean hasValidSize = (width > 0 && height > 0);
        // Playback starts only when there is a player, the current state equals 3, and both width
        // and height are positive.
        if (TextureVideoView.getMediaPlayer(videoView) != null && isValidState && hasValidSize) {
            // A stored seek of 0 is skipped; any other stored value is applied before start.
            if (TextureVideoView.getSeekWhenPrepared(videoView) != 0) {
                videoView.seekTo(TextureVideoView.getSeekWhenPrepared(videoView));
            }
            videoView.start();
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        TextureVideoView.setSurface(videoView, new Surface(surface));
        TextureVideoView.openVideo(videoView);
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        if (TextureVideoView.getSurface(videoView) != null) {
            TextureVideoView.getSurface(videoView).release();
            TextureVideoView.setSurface(videoView, null);
        }
        if (TextureVideoView.getMediaController(videoView) != null) {
            TextureVideoView.getMediaController(videoView).hide();
        }
        TextureVideoView.setSurfaceDestroyed(videoView, true);
        // Returning true tells the TextureView to release the SurfaceTexture itself, after the
        // Surface wrapper has been released here.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
