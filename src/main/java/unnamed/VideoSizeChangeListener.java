/*
 * Keeps the texture video view's recorded size in step with the player. On each size change it
 * stores the player's width and height, and when both are nonzero it resizes the surface buffer
 * and requests a new layout.
 */
package unnamed;

import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;

import com.veltadex.reader.view.advertisement.TextureVideoView;

public class VideoSizeChangeListener implements MediaPlayer.OnVideoSizeChangedListener {

    final TextureVideoView videoView;

    public VideoSizeChangeListener(TextureVideoView videoView) {
        this.videoView = videoView;
    }

    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        // The size is read from mp rather than from the width and height arguments.
        TextureVideoView.setVideoWidth(videoView, mp.getVideoWidth());
        TextureVideoView.setVideoHeight(videoView, mp.getVideoHeight());
        if (TextureVideoView.getVideoWidth(videoView) != 0 && TextureVideoView.getVideoHeight(videoView) != 0) {
            // 获取SurfaceTexture.
            SurfaceTexture surfaceTexture = videoView.getSurfaceTexture();
            surfaceTexture.setDefaultBufferSize(TextureVideoView.getVideoWidth(videoView), TextureVideoView.getVideoHeight(videoView));
            // 请求重新绘制布局.
            videoView.requestLayout();
        }
    }
}
