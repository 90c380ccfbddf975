/*
 * Handles the button of the playback error dialog built by VideoErrorListener: pressing it reports
 * completion to the video view's completion listener, if one is set, and passes the view's media
 * player.
 */
package unnamed;

import android.content.DialogInterface;

import com.veltadex.reader.view.advertisement.TextureVideoView;

class ErrorDialogClickListener implements DialogInterface.OnClickListener {
    final VideoErrorListener owner;

    ErrorDialogClickListener(VideoErrorListener listener) {
        owner = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        if (TextureVideoView.getOnCompletionListener(owner.videoView) != null) {
            TextureVideoView.getOnCompletionListener(owner.videoView).onCompletion(TextureVideoView.getMediaPlayer(owner.videoView));
        }
    }
}
