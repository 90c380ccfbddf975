/*
 * Passes online-read callbacks on to the reader container: only the cached-tag and read-result
 * callbacks act, and both hand their result with the presenter to
 * ReaderPageContainer.accessPostPayPageUpdate.
 */
package unnamed;

import com.veltadex.config.Log;
import com.veltadex.online.OnlineListener;
import com.veltadex.online.OnlineTag;
import com.veltadex.reader.file.ReadOnline;
import com.veltadex.reader.model.ReadOnlineResult;
import com.veltadex.reader.paint.presenter.QRPagePresenter;
import com.veltadex.reader.view.container.ReaderPageContainer;

import java.util.List;

public class PageOnlineListener implements OnlineListener {
    final ReaderPageContainer container;
    final QRPagePresenter presenter;

    public PageOnlineListener(ReaderPageContainer container, QRPagePresenter presenter) {
        this.container = container;
        this.presenter = presenter;
    }

    /**
     * Ready, read-result, saved, failed and files-ready tag events are ignored, so a failed tag
     * triggers no page update.
     */
    @Override
    public void onTagReady(OnlineTag tag) {
    }

    @Override
    public void onTagReadResult(OnlineTag tag, ReadOnlineResult result) {
    }

    @Override
    public void onTagCached(OnlineTag tag, ReadOnlineResult result) {
        // A cached result follows the same update path as onReadResult, only without the log line.
        ReaderPageContainer.accessPostPayPageUpdate(container, presenter, result);
    }

    @Override
    public void onTagSaved(OnlineTag tag, ReadOnlineResult result) {
    }

    @Override
    public void onTagFailed(OnlineTag tag) {
    }

    @Override
    public void onFilesReady(List<ReadOnline.ReadOnlineFile> sortedFiles) {
    }

    @Override
    public void onReadResult(ReadOnlineResult onlineResult) {
        Log.error("ReaderPageContainer", "onReadOnlineResult");
        ReaderPageContainer.accessPostPayPageUpdate(container, presenter, onlineResult);
    }
}
