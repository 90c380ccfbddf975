/*
 * Drives the reading-progress seek bar in the bottom menu. While the user drags, formatValue
 * labels each value with a chapter title or a formatted text offset and disables seeking.
 * onValueCommitted and the tracking callbacks redraw the displayed progress, and committing also
 * passes the current read position to ReaderSettingPresenter.setPosition. onDismiss compares the
 * presenter's saved position with the current one, asks the listener to restore it when they
 * differ, and then re-enables seeking.
 */
package unnamed;

import com.veltadex.reader.controller.QRReaderManager;
import com.veltadex.reader.controller.ReaderSettingPresenter;
import com.veltadex.reader.model.IBook;
import com.veltadex.reader.model.QTextPosition;
import com.veltadex.reader.view.menu.ReaderPageBottomMenu.SeekBarListener;

public class ProgressSeekListener implements SeekBarListener {

    public ProgressSeekListener(ReaderSettingPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onValueCommitted(double value) {
        // The manager is fetched first, but the position is read from it only after the listener
        // has handled the new value.
        QRReaderManager qrReaderManager = ReaderSettingPresenter.getDataProvider(this.presenter).getReaderManager();
        if (ReaderSettingPresenter.getSettingActionListener(this.presenter) != null) {
            ReaderSettingPresenter.getSettingActionListener(this.presenter).onProgressChanged(value);
        }
        // The progress text comes from the provider's current index and total count, not from
        // value.
        ReaderSettingPresenter.getBottomMenu(this.presenter).updateProgress(ReaderSettingPresenter.getDataProvider(this.presenter).getCurrentIndex(), ReaderSettingPresenter.getDataProvider(this.presenter).getTotalCount());
        //记录位置；
        ReaderSettingPresenter.setPosition(this.presenter, qrReaderManager.getCurReadPosition());
    }

    @Override
    public void onTrackingStart() {
        if (ReaderSettingPresenter.getSettingActionListener(this.presenter) != null) {
            ReaderSettingPresenter.getSettingActionListener(this.presenter).onSeekStart();
        }
        ReaderSettingPresenter.getBottomMenu(this.presenter).updateProgress(ReaderSettingPresenter.getDataProvider(this.presenter).getCurrentIndex(), ReaderSettingPresenter.getDataProvider(this.presenter).getTotalCount());
        // Both tracking callbacks notify the listener first, then redraw the progress and the seek
        // bar.
        ReaderSettingPresenter.getBottomMenu(this.presenter).refreshSeekBar();
    }

    @Override
    public void onTrackingStop() {
        if (ReaderSettingPresenter.getSettingActionListener(this.presenter) != null) {
            ReaderSettingPresenter.getSettingActionListener(this.presenter).onSeekEnd();
        }
        ReaderSettingPresenter.getBottomMenu(this.presenter).updateProgress(ReaderSettingPresenter.getDataProvider(this.presenter).getCurrentIndex(), ReaderSettingPresenter.getDataProvider(this.presenter).getTotalCount());
        ReaderSettingPresenter.getBottomMenu(this.presenter).refreshSeekBar();
    }

    @Override
    public String formatValue(double value) {
        // Seeking stays disabled until onDismiss turns it back on.
        ReaderSettingPresenter.getBottomMenu(this.presenter).setSeekEnabled(false);
        // Chapter mode labels each value by chapter title; otherwise the label is the text offset
        // as formatted by the provider.
        if (ReaderSettingPresenter.getDataProvider(this.presenter).isChapterMode()) {
            QTextPosition pos = ReaderSettingPresenter.getDataProvider(this.presenter).getReaderManager().positionByPercent(value);
            // A percentage with no matching position gives an empty label rather than null.
            if (pos == null) {
                return "";
            }
            return ReaderSettingPresenter.getDataProvider(this.presenter).getChapterTitle(pos.getChapterIndex());
        } else {
            QTextPosition pos = ReaderSettingPresenter.getDataProvider(this.presenter).getReaderManager().positionByPercent(value);
            if (pos == null) {
                return "";
            }
            long offset = pos.getTextOffset();
            return ReaderSettingPresenter.getDataProvider(this.presenter).formatOffset(offset);
        }
    }

    @Override
    public Double getCurrentValue() {
        return ReaderSettingPresenter.getDataProvider(this.presenter).getReaderManager().getReadProgress();
    }

    @Override
    public String getDefaultText() {
        if (ReaderSettingPresenter.getDataProvider(this.presenter).isChapterMode()) {
            IBook book = ReaderSettingPresenter.getDataProvider(this.presenter).getCurrentBook();
            // In chapter mode without a current book there is no default text, so null is
            // returned.
            if (book == null) {
                return null;
            }
            int index = book.getCurIndex();
            return ReaderSettingPresenter.getDataProvider(this.presenter).getChapterTitle(index);
        } else {
            QTextPosition pos = ReaderSettingPresenter.getDataProvider(this.presenter).getReaderManager().getCurReadPosition();
            long offset = pos.getTextOffset();
            return ReaderSettingPresenter.getDataProvider(this.presenter).formatOffset(offset);
        }
    }

    @Override
    public void onDismiss() {
        QTextPosition start = ReaderSettingPresenter.getSavedPosition(this.presenter);
        // With no saved position there is nothing to compare, and seeking is left as it is.
        if (start == null) {
            return;
        }
        QRReaderManager qrReaderManager = ReaderSettingPresenter.getDataProvider(this.presenter).getReaderManager();
        //阅读位置与记录的位置不同时才恢复；
        QTextPosition pos = qrReaderManager.getCurReadPosition();
        if (!pos.equals(start)) {
            if (ReaderSettingPresenter.getSettingActionListener(this.presenter) != null) {
                ReaderSettingPresenter.getSettingActionListener(this.presenter).onRestorePosition(ReaderSettingPresenter.getSavedPosition(this.presenter));
            }
            ReaderSettingPresenter.getBottomMenu(this.presenter).refreshSeekBar();
            //记录位置；
            ReaderSettingPresenter.setPosition(this.presenter, qrReaderManager.getCurReadPosition());
        }
        ReaderSettingPresenter.getBottomMenu(this.presenter).setSeekEnabled(true);
    }

    final ReaderSettingPresenter presenter;
}
