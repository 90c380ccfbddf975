/*
 * Decides, once per book, whether to show the dialog asking for network to update chapters; a
 * default preference keyed by the book's net ID records that it was shown.
 */
package unnamed;

import android.preference.PreferenceManager;

import com.veltadex.reader.controller.QRReaderManager;

import rx.functions.Action1;

public class UpdateResultHandler implements Action1 {
    final QRReaderManager manager;
    final int referenceChapterId;
    public UpdateResultHandler(QRReaderManager qrReaderManager, int referenceChapterId) {
        this.manager = qrReaderManager;
        this.referenceChapterId = referenceChapterId;
    }

    public void call(Object updateResult) {
        handleUpdateResult((String) updateResult);
    }

    public void handleUpdateResult(String updateResult) {
        if (!PreferenceManager.getDefaultSharedPreferences(QRReaderManager.getReaderPageOf(this.manager)).getBoolean(String.valueOf(QRReaderManager.getReaderPageOf(this.manager).getBookNetID()), false)) {
            if (!"noNetwork".equals(updateResult)) {
                // Any result other than "noNetwork" sets the pending chapter to
                // referenceChapterId, so the ±5 test below then fails; the dialog can only follow
                // a "noNetwork" result.
                QRReaderManager.setPendingChapterId(this.manager, this.referenceChapterId);
            }

            // For example, pending 10 from an earlier call with reference 15 passes when the
            // checker reports an update for chapter 15.
            if (QRReaderManager.getPendingChapterId(this.manager) >= 0 && (
                    this.referenceChapterId == QRReaderManager.getPendingChapterId(this.manager) - 5
                    || this.referenceChapterId == QRReaderManager.getPendingChapterId(this.manager) + 5
            ) && QRReaderManager.getUpdateChecker(this.manager).hasChapterUpdate(this.referenceChapterId)) {
                PreferenceManager.getDefaultSharedPreferences(QRReaderManager.getReaderPageOf(this.manager)).edit().putBoolean(String.valueOf(QRReaderManager.getReaderPageOf(this.manager).getBookNetID()), true).apply();
                QRReaderManager.getReaderPageOf(this.manager).showNeedNetworkToUpdateChapterDialog();
            }

        }
    }
}
