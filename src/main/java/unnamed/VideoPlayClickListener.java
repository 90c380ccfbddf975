/*
 * Starts the ad video when its play button is tapped and the view reports that it can play. The
 * cover is hidden, the button shows ad_video_stop, and the video is made visible, started and
 * unmuted.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;

import com.veltadex.R;
import com.veltadex.reader.view.advertisement.TextureVideoView;

public final class VideoPlayClickListener implements View.OnClickListener {

    final TextureVideoView videoView;
    final ImageView coverView;
    final ImageView playButton;

    public VideoPlayClickListener(TextureVideoView videoView, ImageView coverView, ImageView playButton) {
        this.videoView = videoView;
        this.coverView = coverView;
        this.playButton = playButton;
    }

    /**
     * A tap does nothing while canPlay is false. Clearing the prepared listener stops a later
     * prepare from running one such as VideoPreparedListener, which would mute the video again.
     */
    public void onClick(View v) {
        // 当按钮被点击时
        if (videoView.canPlay()) {
            // 隐藏封面图
            coverView.setVisibility(View.GONE);
            // 按钮状态设置为播放
            playButton.setImageResource(R.drawable.ad_video_stop);
            // 视频准备监听设置为null
            videoView.setOnPreparedListener(null);
            // 视频设置为可见.
            videoView.setVisibility(View.VISIBLE);
            // 开始播放视频.
            videoView.start();
            // 设置视频为非静音
            videoView.setVideoMute(false);
        }
    }
}
