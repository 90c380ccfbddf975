/*
 * Makes the given image view visible when the media player reports that playback has completed.
 */
package unnamed;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;

public final class VideoCompletionListener implements MediaPlayer.OnCompletionListener {

    final ImageView imageView;

    public VideoCompletionListener(ImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        imageView.setVisibility(View.VISIBLE);
    }
}
