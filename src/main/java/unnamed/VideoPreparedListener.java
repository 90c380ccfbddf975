/*
 * Once the video is prepared, mutes it and sets the given image view to the ad_video_mute
 * drawable, so the icon shows the muted state.
 */
package unnamed;

import android.media.MediaPlayer;
import android.widget.ImageView;

import com.veltadex.R;
import com.veltadex.reader.view.advertisement.TextureVideoView;

public final class VideoPreparedListener implements MediaPlayer.OnPreparedListener {

    final TextureVideoView video;
    final ImageView coverImage;

    public VideoPreparedListener(TextureVideoView video, ImageView coverImage) {
        this.video = video;
        this.coverImage = coverImage;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        video.setVideoMute(true);
        coverImage.setImageResource(R.drawable.ad_video_mute);
    }
}
