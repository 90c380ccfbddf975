/*
 * Maps top action bar ids to the presenter's setting-action listener: 1000 back, 1003 share, 1004
 * more, 1006 search, 1008 bookmark toggle and 1009 add bookmark. Each case checks for a listener
 * first and does nothing without one, and unknown ids are ignored.
 */
package unnamed;

import android.view.View;

import com.veltadex.reader.controller.ReaderSettingPresenter;
import com.veltadex.reader.view.menu.ReadPageTopDialog.ReadPageTopActionBarListener;

public class TopActionBarListener implements ReadPageTopActionBarListener {

    public TopActionBarListener(ReaderSettingPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onAction(int actionId, View view) {
        // Only actionId is compared; view is not used.
        switch (actionId) {
            case 1000:
                if (ReaderSettingPresenter.getSettingActionListener(this.presenter) != null) {
                    ReaderSettingPresenter.getSettingActionListener(this.presenter).onBack();
                }
                break;
            case 1003:
                if (ReaderSettingPresenter.getSettingActionListener(this.presenter) != null) {
                    ReaderSettingPresenter.getSettingActionListener(this.presenter).onShare();
                }
                break;
            case 1004:
                if (ReaderSettingPresenter.getSettingActionListener(this.presenter) != null) {
                    ReaderSettingPresenter.getSettingActionListener(this.presenter).onMore();
                }
                break;
            case 1006:
                if (ReaderSettingPresenter.getSettingActionListener(this.presenter) != null) {
                    ReaderSettingPresenter.getSettingActionListener(this.presenter).onSearch();
                }
                break;
            case 1008:
                // Unlike the other cases, the bookmark toggle also changes presenter state, and it
                // is skipped entirely when no listener is set.
                if (ReaderSettingPresenter.getSettingActionListener(this.presenter) != null) {
                    // After the toggle callback the presenter's bookmark state flips, and the top
                    // dialog is marked checked only while the page has a bookmark.
                    ReaderSettingPresenter.getSettingActionListener(this.presenter).onBookmarkToggled();
                    // The flip is local: true becomes false and the top dialog is then unchecked.
                    this.presenter.setHasBookmark(!this.presenter.hasBookmark());
                    ReaderSettingPresenter.getTopDialog(this.presenter).setBookmarkChecked(this.presenter.hasBookmark());
                }
                break;
            case 1009:
                if (ReaderSettingPresenter.getSettingActionListener(this.presenter) != null) {
                    // Adding a bookmark only notifies the listener and leaves hasBookmark and the
                    // checkbox unchanged.
                    ReaderSettingPresenter.getSettingActionListener(this.presenter).onAddBookmark();
                }
                break;
            default:
                break;
        }
    }

    final ReaderSettingPresenter presenter;
}
