/*
 * Handles playback errors for TextureVideoView: it resets the view's seek and state, hides the
 * controller, and lets a client error listener claim the error. Otherwise it shows a
 * non-cancelable error dialog whose button reports completion through ErrorDialogClickListener.
 */
package unnamed;

import android.app.AlertDialog;
import android.media.MediaPlayer;
import android.util.Log;

import com.veltadex.reader.view.advertisement.TextureVideoView;

public class VideoErrorListener implements MediaPlayer.OnErrorListener {
    final TextureVideoView videoView;

    public VideoErrorListener(TextureVideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public boolean onError(MediaPlayer mp, int framework_err, int impl_err) {
        Log.d("TextureVideoView", "Error: " + framework_err + "," + impl_err);
        // Both fields are set to -1 before any listener runs, so a client listener already sees
        // the reset view.
        TextureVideoView.setSeekWhenPrepared(videoView, -1);
        TextureVideoView.setCurrentState(videoView, -1);
        if (TextureVideoView.getMediaController(videoView) != null) {
            TextureVideoView.getMediaController(videoView).hide();
        }
        /*   错误消息框的弹出   */
        if (TextureVideoView.getOnErrorListener(videoView) != null) {
            // A client listener returning true suppresses the dialog.
            if (TextureVideoView.getOnErrorListener(videoView)
                    .onError(TextureVideoView.getMediaPlayer(videoView), framework_err, impl_err)) {
                return true;
            }
        }
        // Without a window token the view is detached, so no dialog is shown, but the error is
        // still reported as handled.
        if (videoView.getWindowToken() != null) {
            videoView.getContext().getResources();
            int messageId;
            if (framework_err == MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK) {
                messageId = android.R.string.VideoView_error_text_invalid_progressive_playback;
            } else {
                messageId = android.R.string.VideoView_error_text_unknown;
            }
            new AlertDialog.Builder(videoView.getContext())
                    .setMessage(messageId)
                    .setPositiveButton(android.R.string.VideoView_error_button,
                            new ErrorDialogClickListener(this))
                    .setCancelable(false).show();
        }
        // Every path returns true, so MediaPlayer does not go on to call its completion listener
        // for this error.
        return true;
    }
}
