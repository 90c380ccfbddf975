/*
 * Flips the ad video's mute state on each tap and swaps the icon to match: ad_video_stop while
 * sound is on, ad_video_mute while muted.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;

import com.veltadex.R;
import com.veltadex.reader.view.advertisement.TextureVideoView;

public final class VideoMuteClickListener implements View.OnClickListener {

    final TextureVideoView videoView;
    final ImageView muteIcon;

    public VideoMuteClickListener(TextureVideoView videoView, ImageView muteIcon) {
        this.videoView = videoView;
        this.muteIcon = muteIcon;
    }

    /**
     * The mute flag is read from the video view, so the icon follows that flag even if something
     * else changed it.
     */
    public void onClick(View v) {
        // 静音时开声，否则静音
        if (videoView.isVideoMute()) {
            // 取消静音
            videoView.setVideoMute(false);
            // 按钮状态设置为播放
            muteIcon.setImageResource(R.drawable.ad_video_stop);
        } else {
            videoView.setVideoMute(true);
            muteIcon.setImageResource(R.drawable.ad_video_mute);
        }
    }
}
